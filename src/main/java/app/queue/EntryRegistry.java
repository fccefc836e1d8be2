package app.queue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Pending and active entries, entries by key; dispatching an entry runs its update. */
public class EntryRegistry {
    public final Set<Entry> pending = new HashSet<>();
    public final Set<Entry> active = new HashSet<>();
    public final Map<Object, Entry> byKey = new HashMap<>();

    public void dispatch(Entry entry) {
        entry.onUpdate.run();
    }
}
