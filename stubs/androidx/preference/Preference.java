// Stand-in for androidx.preference.Preference, exposing its context.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context mContext;

    public Preference(Context context) {
        mContext = context;
    }
}
