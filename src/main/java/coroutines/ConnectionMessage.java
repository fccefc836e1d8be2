package coroutines;

/**
 * A message about the state of a connection.
 */
public interface ConnectionMessage {
}
