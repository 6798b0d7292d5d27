/*
 * Hands each queued message to a fixed thread pool, where MessageConsumer.consume stamps it and
 * runs every matching processor. It also issues sequential ids from a counter. Being a singleton,
 * one pool and one counter serve the whole injector.
 */
package nl.calbelix.messaging.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.google.inject.Injector;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.messaging.core.Message;
import nl.calbelix.messaging.core.MessageConsumer;
import nl.calbelix.messaging.core.MessagePayload;

/**
 * In-process consumer that processes queued messages on a fixed thread pool, shared by every producer of an injector.
 */
@Singleton
public class InternalMessageConsumer extends MessageConsumer {
	private final ExecutorService pool;
	private final AtomicLong sequence = new AtomicLong();

	@Inject
	public InternalMessageConsumer(final Injector injector, final InternalMessagingSettings settings) {
		super(injector);
		// A pool size of zero or less makes newFixedThreadPool throw IllegalArgumentException.
		this.pool = Executors.newFixedThreadPool(settings.getPoolSize());
	}

	public void queueMessage(final Message<MessagePayload> message) {
		// Returns at once; the message is consumed later on a pool thread.
		this.pool.execute(() -> this.consume(message));
	}

	public Id getNewId() {
		// incrementAndGet makes the first id 1 and keeps ids distinct across threads; numbering
		// restarts with each new injector.
		return new Id(String.valueOf(this.sequence.incrementAndGet()));
	}
}
