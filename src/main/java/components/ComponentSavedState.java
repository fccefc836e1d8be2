/*
 * Component state restored from a parcel through SavedStateBase; its CREATOR is a
 * ParcelableCreator built with 1, while the other saved-state classes use 2 to 5.
 */
package components;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;
import savedstate.SavedStateBase;

public class ComponentSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ComponentSavedState> CREATOR = new ParcelableCreator(1);

    public ComponentSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
