/*
 * A processor names its queue and its payload class, and canProcess uses the message's queue name,
 * payload class and realm to decide whether process should receive it.
 */
package nl.calbelix.messaging.core;

import java.util.Objects;

/**
 * Interface for processing (consuming) messages
 *
 * @param <P> The class extension of a message payload
 */
public interface MessageProcessor<P extends MessagePayload> {
	MessageQueue getQueue();

	Class<P> getPayloadClass();

	default boolean canProcess(final Message<? extends MessagePayload> candidate) {
		final MessageQueue queue = this.getQueue();

		Objects.requireNonNull(candidate);
		Objects.requireNonNull(candidate.getPayload());
		Objects.requireNonNull(queue);

		// The payload class must match exactly, so a subclass is rejected, and a queue with no
		// realm accepts a message with any realm, including null.
		return Objects.equals(candidate.getQueue(), queue.getName())
				&& Objects.equals(candidate.getPayload().getClass(), this.getPayloadClass())
				&& queue.getRealm().map(realm -> realm.equals(candidate.getRealm())).orElse(true);
	}

	void process(final Message<P> message);
}
