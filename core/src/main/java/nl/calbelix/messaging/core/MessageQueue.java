/*
 * Identifies a queue by name and an optional realm, where withRealm changes this instance and
 * returns it. Equality and hashing use both fields, so queues that differ only in realm are
 * distinct.
 */
package nl.calbelix.messaging.core;

import java.util.Objects;
import java.util.Optional;

public class MessageQueue {
	private final String name;
	private String realm;

	protected MessageQueue(final String name) {
		this.name = name;
		this.realm = null;
	}

	public String getName() {
		return this.name;
	}

	public Optional<String> getRealm() {
		return Optional.ofNullable(this.realm);
	}

	public static MessageQueue withName(final String name) {
		return new MessageQueue(name);
	}

	public MessageQueue withRealm(final String realm) {
		this.realm = realm;
		return this;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}

		final MessageQueue other = (MessageQueue) obj;
		// The name must not be null or this call throws, while two null realms compare as equal.
		return this.name.equals(other.name) && Objects.equals(this.realm, other.realm);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.name, this.realm);
	}
}
