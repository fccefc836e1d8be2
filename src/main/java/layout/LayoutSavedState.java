/*
 * Layout state restored from a parcel through SavedStateBase; its CREATOR is the shared
 * ParcelableCreator built with 2.
 */
package layout;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;
import savedstate.SavedStateBase;

public class LayoutSavedState extends SavedStateBase {
    public static final Parcelable.Creator<LayoutSavedState> CREATOR = new ParcelableCreator(2);

    public LayoutSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
