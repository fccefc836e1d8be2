/*
 * Adds nothing to SavedStateBase; the platform reads it back from a Parcel through its own static
 * CREATOR.
 */
package widget;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;
import savedstate.SavedStateBase;

public class BarSavedState extends SavedStateBase {
    public static final Parcelable.Creator<BarSavedState> CREATOR = new ParcelableCreator(9);

    public BarSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
