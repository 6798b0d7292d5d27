/*
 * Exercises the core messaging types in three ways: a JSON round trip through MessageMapper, the
 * routing rules of a processor's inherited canProcess, and a bypass send that reaches only the
 * processor bound for the target queue.
 */
package nl.calbelix.messaging.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.name.Names;

import nl.calbelix.core.datatype.Id;
import nl.calbelix.core.settings.ApplicationSettings;
import nl.calbelix.messaging.core.bypass.BypassMessageProducer;
import nl.calbelix.security.auth.core.contexts.SecurityContext;

class MessagingTest {
	record Text(String text) implements MessagePayload {
	}

	/**
	 * Records the last message it processed and the thread that ran it; canProcess is not
	 * overridden, so the tests check the interface's own routing.
	 */
	static class Recorder implements MessageProcessor<Text> {
		private final MessageQueue queue;
		Message<Text> received;
		Thread thread;

		Recorder(final MessageQueue queue) {
			this.queue = queue;
		}

		@Override
		public MessageQueue getQueue() {
			return this.queue;
		}

		@Override
		public Class<Text> getPayloadClass() {
			return Text.class;
		}

		@Override
		public void process(final Message<Text> message) {
			this.received = message;
			this.thread = Thread.currentThread();
		}
	}

	@Test
	void jsonRoundTripKeepsPayloadClassAndMetadata() throws Exception {
		final MessageMapper mapper = new MessageMapper(new ObjectMapper());
		final Message<Text> message = Message.forPayload(new Text("hi"))
				.withId(new Id("a1")).withQueue("q").withIdentity("alice");

		// fromJson yields a wildcard message, so the cast to Text below only works if the
		// payload's class survived the round trip.
		final Message<? extends MessagePayload> back = mapper.fromJson(mapper.toJson(message));

		assertEquals("hi", ((Text) back.getPayload()).text());
		assertEquals(new Id("a1"), back.getId());
		assertEquals("q", back.getQueue());
		assertEquals("alice", back.getIdentity());
	}

	@Test
	void canProcessRoutesByQueuePayloadClassAndRealm() {
		final Recorder plain = new Recorder(MessageQueue.withName("q"));
		final Recorder realmed = new Recorder(MessageQueue.withName("q").withRealm("r"));
		final Message<Text> message = Message.forPayload(new Text("hi")).withQueue("q");

		assertFalse(plain.canProcess(Message.forPayload(new Text("hi")).withQueue("other")));
		// An anonymous payload class on the right queue is still rejected, since it is not Text.
		assertFalse(plain.canProcess(Message.forPayload(new MessagePayload() {
		}).withQueue("q")));
		// A processor whose queue has no realm accepts a message in any realm, while one with
		// realm r accepts only realm r.
		assertTrue(plain.canProcess(message.withRealm("x")));
		assertFalse(realmed.canProcess(message.withRealm("x")));
		assertTrue(realmed.canProcess(message.withRealm("r")));
		// A null payload makes canProcess throw rather than return false.
		assertThrows(NullPointerException.class, () -> plain.canProcess(Message.forPayload(null).withQueue("q")));
	}

	@Test
	void bypassSendRunsMatchingProcessorsOnCallersThread() {
		final Recorder onQueue = new Recorder(MessageQueue.withName("q"));
		final Recorder elsewhere = new Recorder(MessageQueue.withName("other"));
		final BypassMessageProducer producer = Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(SecurityContext.class).toInstance(new SecurityContext("alice", "nl"));
				bind(ApplicationSettings.class).toInstance(new ApplicationSettings("app"));
				bind(Recorder.class).toInstance(onQueue);
				// Two Recorders are bound, the second under a name, so the consumer's scan over
				// the injector's bindings meets both and must pick by queue.
				bind(Recorder.class).annotatedWith(Names.named("other")).toInstance(elsewhere);
			}
		}).getInstance(BypassMessageProducer.class);

		producer.send(new Text("hi"), MessageQueue.withName("q"));

		// The processor ran on the test's own thread, so the bypass producer processes the message
		// before send returns.
		assertEquals(Thread.currentThread(), onQueue.thread);
		final Message<Text> m = onQueue.received;
		assertEquals(List.of("hi", "alice", "nl", "app", "q"),
				List.of(m.getPayload().text(), m.getIdentity(), m.getLocaleId(), m.getSourceId(), m.getQueue()));
		assertNotNull(m.getId());
		// processedAt is stamped by MessageConsumer.consume just before processors run.
		assertNotNull(m.getProcessedAt());
		assertNull(elsewhere.received);
	}
}
