/*
 * Carries a payload together with routing and tracing metadata as one envelope that Jackson can
 * serialise. A message is created through forPayload, which stamps the creation time. It is then
 * filled in by chained with-methods, each of which sets one field on the same instance and returns
 * it, so the envelope is mutable rather than copied. The getters return the fields as stored, and
 * any field that was never set stays null.
 */
package nl.calbelix.messaging.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import nl.calbelix.core.datatype.Id;

/**
 * Class for sending messages to a message queue. It consists of the message itself, and metadata attached to the
 * message.
 *
 * @param <P> The class extension of a message payload.
 */
public class Message<P extends MessagePayload> {
	@JsonProperty private String queue;
	@JsonProperty private String realm;
	@JsonProperty private Id id;
	@JsonProperty private Id firstId;
	@JsonProperty private Id previousId;
	@JsonProperty private Id batchId;
	@JsonProperty private Long createdAt;
	@JsonProperty private Long processedAt;

	@JsonProperty private String identity;
	@JsonProperty private String sourceId;
	@JsonProperty private String localeId;

	/**
	 * The payload's concrete class name is written as a sibling "payloadType" property next to
	 * "payload", so that reading the JSON back can rebuild the right payload type even though the
	 * generic type is erased.
	 */
	@JsonProperty
	@JsonTypeInfo(
			use = JsonTypeInfo.Id.CLASS,
			include = JsonTypeInfo.As.EXTERNAL_PROPERTY,
			property = "payloadType")
	private P payload;

	/**
	 * Jackson uses this constructor when deserialising, and it leaves createdAt null until the
	 * JSON supplies a value.
	 */
	protected Message() {
	}

	private Message(final P payload) {
		this.payload = payload;
		// createdAt is set only here, in epoch milliseconds, and no with-method changes it
		// afterwards.
		this.createdAt = System.currentTimeMillis();
	}

	public String getQueue() {
		return queue;
	}

	public String getRealm() {
		return realm;
	}

	public Id getId() {
		return id;
	}

	public Id getFirstId() {
		return firstId;
	}

	public Id getPreviousId() {
		return previousId;
	}

	public Id getBatchId() {
		return batchId;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public Long getProcessedAt() {
		return processedAt;
	}

	public String getIdentity() {
		return identity;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getLocaleId() {
		return localeId;
	}

	public P getPayload() {
		return payload;
	}

	public Message<P> withQueue(final String queue) {
		this.queue = queue;
		return this;
	}

	public Message<P> withRealm(final String realm) {
		this.realm = realm;
		return this;
	}

	public Message<P> withId(final Id id) {
		this.id = id;
		return this;
	}

	public Message<P> withFirstId(final Id id) {
		this.firstId = id;
		return this;
	}

	public Message<P> withPreviousId(final Id id) {
		this.previousId = id;
		return this;
	}

	public Message<P> withBatchId(final Id id) {
		this.batchId = id;
		return this;
	}

	public Message<P> withProcessedAt(final Long processedAt) {
		this.processedAt = processedAt;
		return this;
	}

	public Message<P> withIdentity(final String identity) {
		this.identity = identity;
		return this;
	}

	public Message<P> withSourceId(final String sourceId) {
		this.sourceId = sourceId;
		return this;
	}

	/**
	 * Despite the shorter method name, this sets the localeId field.
	 */
	public Message<P> withLocale(final String localeId) {
		this.localeId = localeId;
		return this;
	}

	public static <R extends MessagePayload> Message<R> forPayload(final R payload) {
		return new Message<>(payload);
	}
}
