package nl.calbelix.core.settings;

/**
 * Stand-in for the maker's library: the settings of the running application.
 */
public class ApplicationSettings {
	private final String applicationId;

	public ApplicationSettings(final String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationId() {
		return this.applicationId;
	}
}
