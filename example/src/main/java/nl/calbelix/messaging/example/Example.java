/*
 * Wires a security context, application settings, system-property settings and a Printer processor
 * into one injector. It then sends three greetings to the greetings queue: one through the bypass
 * producer and two through the internal producer. It also prints the JSON of an unsent message and
 * waits for the three greetings to be counted before exiting.
 */
package nl.calbelix.messaging.example;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import nl.calbelix.core.settings.ApplicationSettings;
import nl.calbelix.core.settings.Settings;
import nl.calbelix.messaging.core.Message;
import nl.calbelix.messaging.core.MessageMapper;
import nl.calbelix.messaging.core.MessagePayload;
import nl.calbelix.messaging.core.MessageProcessor;
import nl.calbelix.messaging.core.MessageQueue;
import nl.calbelix.messaging.core.bypass.BypassMessageProducer;
import nl.calbelix.messaging.internal.InternalMessageProducer;
import nl.calbelix.security.auth.core.contexts.SecurityContext;

/**
 * Example of a caller of this library: it sends greetings through both producers to a processor of its own.
 */
public class Example {
	private static final MessageQueue QUEUE = MessageQueue.withName("greetings");
	/**
	 * Counts the three sent greetings; the JSON-only message is never sent, so it is not counted.
	 */
	private static final CountDownLatch RECEIVED = new CountDownLatch(3);

	public record Greeting(String text) implements MessagePayload {
	}

	/**
	 * Bound without a scope, so each consume that scans the bindings gets a fresh Printer from the
	 * binding's provider.
	 */
	public static class Printer implements MessageProcessor<Greeting> {
		@Override
		public MessageQueue getQueue() {
			return QUEUE;
		}

		@Override
		public Class<Greeting> getPayloadClass() {
			return Greeting.class;
		}

		@Override
		public void process(final Message<Greeting> message) {
			// The thread name shows whether a greeting was handled on the caller's thread or on a
			// pool thread.
			System.out.println(Thread.currentThread().getName() + " received " + message.getId() + " from "
					+ message.getIdentity() + ": " + message.getPayload().text());
			RECEIVED.countDown();
		}
	}

	public static void main(final String[] args) throws Exception {
		final Injector injector = Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(SecurityContext.class).toInstance(new SecurityContext("alice", "en"));
				bind(ApplicationSettings.class).toInstance(new ApplicationSettings("example"));
				// System properties feed Settings, so the internal pool size can be set with
				// -Dmessaging.internal.pool.size.
				bind(Settings.class).toInstance(new Settings(System.getProperties()));
				bind(Printer.class);
			}
		});

		injector.getInstance(BypassMessageProducer.class).send(new Greeting("bypass"), QUEUE);
		final InternalMessageProducer internal = injector.getInstance(InternalMessageProducer.class);
		internal.send(new Greeting("internal 1"), QUEUE);
		internal.send(new Greeting("internal 2"), QUEUE);
		System.out.println(injector.getInstance(MessageMapper.class).toJson(Message.forPayload(new Greeting("json"))));

		// Exits explicitly because the fixed pool's non-daemon threads would keep the JVM alive;
		// status 1 means fewer than three greetings arrived within ten seconds.
		System.exit(RECEIVED.await(10, TimeUnit.SECONDS) ? 0 : 1);
	}
}
