// Stand-in for Sentry's PersistingScopeObserver (R8 static b: persist a scope's span context).
package io.sentry.cache;

import io.sentry.IScope;
import io.sentry.SpanContext;
import java.util.HashMap;
import java.util.Map;

public class PersistingScopeObserver {
    public final Map<IScope, SpanContext> persisted = new HashMap<>();

    public static void b(PersistingScopeObserver observer, SpanContext trace, IScope scope) {
        observer.persisted.put(scope, trace);
    }
}
