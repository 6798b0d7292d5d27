/*
 * Reads the internal messaging pool size from the injected settings, using a default of three when
 * no value is configured under its key.
 */
package nl.calbelix.messaging.internal;

import javax.inject.Inject;

import nl.calbelix.core.settings.Settings;

public class InternalMessagingSettings {

	private static final String KEY_POOL_SIZE = "messaging.internal.pool.size";
	private static final int DEFAULT_POOL_SIZE = 3;

	private final Settings settings;

	@Inject
	public InternalMessagingSettings(final Settings settings) {
		this.settings = settings;
	}

	public int getPoolSize() {
		// An absent key yields 3; any configured value, even zero or negative, is returned as is.
		return this.settings.getInteger(KEY_POOL_SIZE).orElse(DEFAULT_POOL_SIZE);
	}
}
