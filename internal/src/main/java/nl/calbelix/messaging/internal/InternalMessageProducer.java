package nl.calbelix.messaging.internal;

import javax.inject.Inject;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.core.settings.ApplicationSettings;
import nl.calbelix.messaging.core.Message;
import nl.calbelix.messaging.core.MessagePayload;
import nl.calbelix.messaging.core.MessageProducer;
import nl.calbelix.messaging.core.MessageQueue;
import nl.calbelix.security.auth.core.contexts.SecurityContext;

/**
 * Producer that hands messages to an in-process consumer instead of an external broker.
 */
public class InternalMessageProducer implements MessageProducer {

	private final InternalMessageConsumer bus;
	private final SecurityContext context;
	private final ApplicationSettings settings;

	@Inject
	public InternalMessageProducer(InternalMessageConsumer bus, SecurityContext context,	ApplicationSettings settings) {
		this.bus = bus;
		this.context = context;
		this.settings = settings;
	}

	@Override
	public SecurityContext getSecurityContext() {
		return context;
	}

	@Override
	public ApplicationSettings getApplicationSettings() {
		return settings;
	}

	@Override
	public void sendMessage(Message<MessagePayload> message, MessageQueue messageQueue) {
		// The queue argument is ignored; every message goes to the same in-process consumer, which
		// routes it by the queue and realm that send() stamped on it.
		this.bus.queueMessage(message);
	}

	@Override
	public Id getNewId(MessagePayload payload) {
		return this.bus.getNewId();
	}
}
