/*
 * Delivers messages in-process, because sendMessage passes each message directly to the injected
 * BypassMessageConsumer's consume method. The security context and the application settings are
 * held only so that the getters required by MessageProducer can return them.
 */
package nl.calbelix.messaging.core.bypass;

import com.google.inject.Inject;

import nl.calbelix.core.settings.ApplicationSettings;
import nl.calbelix.messaging.core.Message;
import nl.calbelix.messaging.core.MessagePayload;
import nl.calbelix.messaging.core.MessageProducer;
import nl.calbelix.messaging.core.MessageQueue;
import nl.calbelix.security.auth.core.contexts.SecurityContext;

public class BypassMessageProducer implements MessageProducer {
	private final SecurityContext context;
	private final ApplicationSettings settings;

	private final BypassMessageConsumer consumer;

	@Inject
	public BypassMessageProducer(
			final SecurityContext context,
			final ApplicationSettings settings,
			final BypassMessageConsumer consumer) {

		this.context = context;
		this.settings = settings;

		this.consumer = consumer;
	}

	@Override
	public SecurityContext getSecurityContext() {
		return this.context;
	}

	@Override
	public ApplicationSettings getApplicationSettings() {
		return this.settings;
	}

	@Override
	public void sendMessage(final Message<MessagePayload> message, final MessageQueue queue) {
		// Any exception thrown by consume reaches the caller of sendMessage, since nothing here
		// catches it.
		this.consumer.consume(message);
	}
}
