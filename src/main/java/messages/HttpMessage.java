package messages;

/**
 * A message carried over HTTP.
 */
public interface HttpMessage {
}
