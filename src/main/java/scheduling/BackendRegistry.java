/*
 * Maps backend names to their factories.
 */
package scheduling;

import backend.BackendFactory;
import java.util.HashMap;
import java.util.Map;

/** The transport backends by name. */
public class BackendRegistry {
    public final Map<String, BackendFactory> backends = new HashMap<>();

    /**
     * Returns null when no backend was put under that name.
     */
    public BackendFactory find(String name) {
        return backends.get(name);
    }
}
