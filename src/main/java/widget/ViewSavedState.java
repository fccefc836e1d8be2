/*
 * Adds no fields to SavedStateBase, so its Parcel holds only the super state; the platform reads
 * it back through its static CREATOR.
 */
package widget;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;
import savedstate.SavedStateBase;

public class ViewSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new ParcelableCreator(8);

    public ViewSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
