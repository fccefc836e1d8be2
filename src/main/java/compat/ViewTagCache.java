/*
 * Shared map whose keys drop out once nothing else strongly references them.
 */
package compat;

import java.util.WeakHashMap;

public final class ViewTagCache {
    public static final WeakHashMap entries = new WeakHashMap();
}
