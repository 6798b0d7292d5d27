package nl.calbelix.core.settings;

import java.util.Optional;
import java.util.Properties;

/**
 * Stand-in for the maker's library: settings read from the properties it is given.
 */
public class Settings {
	private final Properties properties;

	public Settings(final Properties properties) {
		this.properties = properties;
	}

	public Optional<Integer> getInteger(final String key) {
		return Optional.ofNullable(this.properties.getProperty(key)).map(Integer::valueOf);
	}
}
