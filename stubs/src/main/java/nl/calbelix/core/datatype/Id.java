package nl.calbelix.core.datatype;

import java.util.UUID;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Stand-in for the maker's library: an identifier, written to JSON as its plain string.
 */
public class Id {
	private final String value;

	@JsonCreator
	public Id(final String value) {
		this.value = value;
	}

	public static Id random() {
		return new Id(UUID.randomUUID().toString());
	}

	@JsonValue
	@Override
	public String toString() {
		return this.value;
	}

	@Override
	public boolean equals(final Object obj) {
		return (obj instanceof Id) && this.value.equals(((Id) obj).value);
	}

	@Override
	public int hashCode() {
		return this.value.hashCode();
	}
}
