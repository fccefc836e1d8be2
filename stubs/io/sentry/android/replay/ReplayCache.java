// Stand-in for Sentry's ReplayCache: keeps what was last persisted.
package io.sentry.android.replay;

import java.util.ArrayList;
import java.util.List;

public class ReplayCache {
    public List<Object> persisted = new ArrayList<>();
}
