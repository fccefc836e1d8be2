// Stand-in for an R8-renamed androidx.fragment saved state read from a Parcel.
package androidx.fragment.app;

import android.os.Parcel;
import android.view.AbsSavedState;

public class F_2 extends AbsSavedState {
    public F_2(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
