package transport;

import java.util.HashMap;
import java.util.Map;

/** The data sent along with an event; backends add theirs. */
public class EventContext {
    public final Map<String, String> fields = new HashMap<>();
}
