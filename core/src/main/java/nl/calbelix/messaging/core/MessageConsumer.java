package nl.calbelix.messaging.core;

import com.google.inject.Binding;
import com.google.inject.Injector;

/**
 * Class for consuming messages: it hands each message to every processor bound in the injector that can process it.
 */
public abstract class MessageConsumer {
	private final Injector injector;

	protected MessageConsumer(final Injector injector) {
		this.injector = injector;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void consume(final Message<? extends MessagePayload> message) {
		// Stamped once, before any processor runs, so every processor of this message sees the
		// same time.
		message.withProcessedAt(System.currentTimeMillis());

		// Each call scans all bindings and calls get() per processor binding, so an unscoped
		// processor is a fresh instance per message. A throwing processor stops the ones after it.
		for (final Binding<?> binding : this.injector.getBindings().values()) {
			if (MessageProcessor.class.isAssignableFrom(binding.getKey().getTypeLiteral().getRawType())) {
				final MessageProcessor processor = (MessageProcessor) binding.getProvider().get();

				if (processor.canProcess(message)) {
					processor.process(message);
				}
			}
		}
	}
}
