/*
 * Input state restored from a parcel through SavedStateBase; its CREATOR is the shared
 * ParcelableCreator built with 5.
 */
package input;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;
import savedstate.SavedStateBase;

public class InputSavedState extends SavedStateBase {
    public static final Parcelable.Creator<InputSavedState> CREATOR = new ParcelableCreator(5);

    public InputSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
