package nl.calbelix.messaging.core;

/**
 * Interface to give all message payloads a common base.
 */
public interface MessagePayload {
}
