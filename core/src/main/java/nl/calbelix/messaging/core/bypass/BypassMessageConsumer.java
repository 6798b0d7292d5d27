/*
 * A MessageConsumer that only hands the Guice Injector to its parent and adds nothing else.
 */
package nl.calbelix.messaging.core.bypass;

import com.google.inject.Inject;
import com.google.inject.Injector;

import nl.calbelix.messaging.core.MessageConsumer;

public class BypassMessageConsumer extends MessageConsumer {
	@Inject
	public BypassMessageConsumer(final Injector injector) {
		super(injector);
	}
}
