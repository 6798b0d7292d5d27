/*
 * Builds a message around a payload and hands it to sendMessage, the one step each implementation
 * must supply. The queue gives the name and realm, getNewId gives the id, the security context
 * gives the identity and locale, and the application settings give the source id.
 */
package nl.calbelix.messaging.core;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.core.settings.ApplicationSettings;
import nl.calbelix.security.auth.core.contexts.SecurityContext;

/**
 * Interface for sending messages to a message queue. It stamps a payload with its metadata and hands the message on.
 */
public interface MessageProducer {
	SecurityContext getSecurityContext();

	ApplicationSettings getApplicationSettings();

	void sendMessage(final Message<MessagePayload> message, final MessageQueue queue);

	/**
	 * Ignores the payload and returns a fresh random UUID-based id; implementations may override
	 * it to number messages their own way.
	 */
	default Id getNewId(final MessagePayload payload) {
		return Id.random();
	}

	/**
	 * A queue without a realm leaves the message's realm null.
	 */
	default void send(final MessagePayload payload, final MessageQueue queue) {
		final SecurityContext context = this.getSecurityContext();
		final Message<MessagePayload> message = Message.forPayload(payload)
				.withQueue(queue.getName())
				.withRealm(queue.getRealm().orElse(null))
				.withId(this.getNewId(payload))
				.withIdentity(context.getIdentity())
				.withLocale(context.getLocaleId())
				.withSourceId(this.getApplicationSettings().getApplicationId());

		this.sendMessage(message, queue);
	}
}
