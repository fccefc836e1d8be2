/*
 * Panel state restored from a parcel through SavedStateBase; its CREATOR is the shared
 * ParcelableCreator built with 3.
 */
package panel;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;
import savedstate.SavedStateBase;

public class PanelSavedState extends SavedStateBase {
    public static final Parcelable.Creator<PanelSavedState> CREATOR = new ParcelableCreator(3);

    public PanelSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
