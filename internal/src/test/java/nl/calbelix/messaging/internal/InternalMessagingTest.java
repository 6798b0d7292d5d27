/*
 * Checks that the internal producer runs processors off the caller's thread with sequential ids.
 * It also checks that the pool size comes from the messaging.internal.pool.size setting, with a
 * default of three.
 */
package nl.calbelix.messaging.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.core.settings.ApplicationSettings;
import nl.calbelix.core.settings.Settings;
import nl.calbelix.messaging.core.Message;
import nl.calbelix.messaging.core.MessagePayload;
import nl.calbelix.messaging.core.MessageProcessor;
import nl.calbelix.messaging.core.MessageQueue;
import nl.calbelix.security.auth.core.contexts.SecurityContext;

class InternalMessagingTest {
	static class Text implements MessagePayload {
	}

	static class Recorder implements MessageProcessor<Text> {
		/**
		 * Concurrent map because it is written on a pool thread and read on the test thread.
		 */
		final Map<Id, Thread> threads = new ConcurrentHashMap<>();
		/**
		 * Opened by the two sends in the first test.
		 */
		final CountDownLatch latch = new CountDownLatch(2);

		@Override
		public MessageQueue getQueue() {
			return MessageQueue.withName("q");
		}

		@Override
		public Class<Text> getPayloadClass() {
			return Text.class;
		}

		@Override
		public void process(final Message<Text> message) {
			this.threads.put(message.getId(), Thread.currentThread());
			this.latch.countDown();
		}
	}

	private static Settings poolSize(final String size) {
		final Properties properties = new Properties();
		properties.setProperty("messaging.internal.pool.size", size);
		return new Settings(properties);
	}

	@Test
	void sendRunsProcessorOnPoolWithBusIds() throws InterruptedException {
		final Recorder recorder = new Recorder();
		final InternalMessageProducer producer = Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(SecurityContext.class).toInstance(new SecurityContext("alice", "nl"));
				bind(ApplicationSettings.class).toInstance(new ApplicationSettings("app"));
				// A single pool thread forces both messages onto the same thread, which the last
				// assertion relies on.
				bind(Settings.class).toInstance(poolSize("1"));
				bind(Recorder.class).toInstance(recorder);
			}
		}).getInstance(InternalMessageProducer.class);

		producer.send(new Text(), MessageQueue.withName("q"));
		producer.send(new Text(), MessageQueue.withName("q"));

		// Waits up to ten seconds so a lost message fails the test instead of hanging it.
		assertTrue(recorder.latch.await(10, TimeUnit.SECONDS));
		// Ids 1 and 2 match what the consumer's counter yields on its first two calls.
		assertEquals(Set.of(new Id("1"), new Id("2")), recorder.threads.keySet());
		final Thread first = recorder.threads.get(new Id("1"));
		// Processing happened on a pool thread, not the caller's.
		assertNotEquals(Thread.currentThread(), first);
		assertEquals(first, recorder.threads.get(new Id("2")));
	}

	@Test
	void poolSizeComesFromSettingOrDefaultsToThree() {
		assertEquals(5, new InternalMessagingSettings(poolSize("5")).getPoolSize());
		// With no setting present, the size falls back to 3.
		assertEquals(3, new InternalMessagingSettings(new Settings(new Properties())).getPoolSize());
	}
}
