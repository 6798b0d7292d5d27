/*
 * Converts messages to and from JSON strings with an injected Jackson ObjectMapper, and throws
 * JsonProcessingException when either direction fails.
 */
package nl.calbelix.messaging.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

public class MessageMapper {
	private final ObjectMapper mapper;

	@Inject
	public MessageMapper(final ObjectMapper mapper) {
		this.mapper = mapper;
	}

	public String toJson(final Message<? extends MessagePayload> message) throws JsonProcessingException {
		return this.mapper.writeValueAsString(message);
	}

	public Message<? extends MessagePayload> fromJson(final String serial) throws JsonProcessingException {
		// The JSON is read as a raw Message, and the payload type comes from the payloadType
		// property rather than from a type argument.
		return this.mapper.readValue(serial, Message.class);
	}
}
