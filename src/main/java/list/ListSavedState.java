/*
 * List state restored from a parcel through SavedStateBase; its CREATOR is the shared
 * ParcelableCreator built with 4.
 */
package list;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;
import savedstate.SavedStateBase;

public class ListSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ListSavedState> CREATOR = new ParcelableCreator(4);

    public ListSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
