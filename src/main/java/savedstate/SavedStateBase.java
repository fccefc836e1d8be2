/*
 * Base for saved view state that carries a parent view's super state through a Parcel, with the
 * EMPTY_STATE singleton standing for none.
 */
package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import feedback.ui.ParcelableCreator;

// Writes and reads the super state first; EMPTY_STATE stands for "no super state".
public abstract class SavedStateBase implements Parcelable {
    public static final SavedStateBase EMPTY_STATE = new SavedStateBase() {
    };
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new ParcelableCreator(7);

    public final Parcelable superState;

    /**
     * Only EMPTY_STATE uses this constructor, and it has no super state.
     */
    private SavedStateBase() {
        superState = null;
    }

    public SavedStateBase(Parcelable superState) {
        // Wrapping EMPTY_STATE stores null, so writeToParcel writes null for it.
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    public SavedStateBase(Parcel parcel, ClassLoader loader) {
        Parcelable state = parcel.readParcelable(loader);
        // A null read comes back as EMPTY_STATE, so restored objects never hold null.
        superState = state != null ? state : EMPTY_STATE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(superState, flags);
    }
}
