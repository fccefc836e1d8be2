package backend;

import transport.EventContext;

/** A named transport backend. */
public class BackendFactory {
    public final String name;

    public BackendFactory(String name) {
        this.name = name;
    }

    /** Returns a copy of the context with this backend's name added. */
    public EventContext decorate(EventContext context) {
        EventContext decorated = new EventContext();
        if (context != null) {
            decorated.fields.putAll(context.fields);
        }
        decorated.fields.put("backend", name);
        return decorated;
    }
}
