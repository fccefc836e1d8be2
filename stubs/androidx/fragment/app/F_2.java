// Stand-in for an R8-renamed androidx.fragment saved state read from a Parcel.
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import feedback.ui.ParcelableCreator;

public class F_2 extends AbsSavedState {
    public static final Parcelable.Creator<F_2> CREATOR = new ParcelableCreator(6);

    public F_2(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
