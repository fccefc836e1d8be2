// Stand-in for Sentry's PersistableLinkedList (R8 static a: add a recording and persist the list to the cache).
package io.sentry.android.replay.util;

import io.sentry.ReplayRecording;
import io.sentry.android.replay.ReplayCache;
import java.util.ArrayList;
import java.util.LinkedList;

public class PersistableLinkedList<T> extends LinkedList<T> {
    @SuppressWarnings("unchecked")
    public static void a(PersistableLinkedList list, ReplayRecording recording, ReplayCache cache) {
        list.add(recording);
        cache.persisted = new ArrayList<Object>(list);
    }
}
