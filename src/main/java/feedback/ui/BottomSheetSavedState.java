/*
 * Keeps five bottom sheet settings so they survive view state saving and can be rebuilt from a
 * Parcel. One constructor copies them from a live behavior, writeToParcel appends them after the
 * parent state, and the Parcel constructor reads them back in that same order. Booleans travel as
 * ints.
 */
package feedback.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import savedstate.SavedStateBase;

public final class BottomSheetSavedState extends SavedStateBase {
   /**
    * Type 0 of the shared creator rebuilds this class, with or without a class loader.
    */
   public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new ParcelableCreator(0);
   public final int state;
   public final int peekHeight;
   public final boolean fitToContents;
   public final boolean hideable;
   public final boolean skipCollapsed;

   public BottomSheetSavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      this.state = parcel.readInt();
      this.peekHeight = parcel.readInt();
      boolean flag;
      // Only the value 1 reads as true; any other int, not just 0, reads as false.
      if(parcel.readInt() == 1) {
         flag = true;
      } else {
         flag = false;
      }

      this.fitToContents = flag;
      if(parcel.readInt() == 1) {
         flag = true;
      } else {
         flag = false;
      }

      this.hideable = flag;
      boolean lastFlag;
      if(parcel.readInt() == 1) {
         lastFlag = true;
      } else {
         lastFlag = false;
      }

      this.skipCollapsed = lastFlag;
   }

   public BottomSheetSavedState(AbsSavedState superState, BottomSheetBehavior behavior) {
      super(superState);
      this.state = behavior.y;
      this.peekHeight = behavior.d;
      this.fitToContents = behavior.b;
      this.hideable = behavior.v;
      this.skipCollapsed = behavior.w;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      // The order must match the Parcel constructor; changing one side alone shifts every later
      // field.
      parcel.writeInt(this.state);
      parcel.writeInt(this.peekHeight);
      parcel.writeInt(this.fitToContents ? 1 : 0);
      parcel.writeInt(this.hideable ? 1 : 0);
      parcel.writeInt(this.skipCollapsed ? 1 : 0);
   }
}
