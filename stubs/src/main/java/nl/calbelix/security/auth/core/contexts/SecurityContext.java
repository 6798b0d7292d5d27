package nl.calbelix.security.auth.core.contexts;

/**
 * Stand-in for the maker's library: who is acting, and in which locale.
 */
public class SecurityContext {
	private final String identity;
	private final String localeId;

	public SecurityContext(final String identity, final String localeId) {
		this.identity = identity;
		this.localeId = localeId;
	}

	public String getIdentity() {
		return this.identity;
	}

	public String getLocaleId() {
		return this.localeId;
	}
}
