/*
 * Serves as one Parcelable creator for ten saved-state classes, choosing the class by the type
 * number fixed at construction. Both createFromParcel forms map the same numbers to the same
 * constructors, the one-argument form passing a null class loader, and newArray maps them to
 * matching array types, so a new type must be added to all three switches together.
 */
package feedback.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.F_2;

import components.ComponentSavedState;

import input.InputSavedState;

import layout.LayoutSavedState;

import list.ListSavedState;

import panel.PanelSavedState;

import savedstate.SavedStateBase;

import widget.BarSavedState;
import widget.ViewSavedState;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
   /**
    * Fixed per instance; BottomSheetSavedState uses 0.
    */
   public final int type;
   public ParcelableCreator(int type) {
      this.type = type;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      switch(this.type) {
         case 0:
            return new BottomSheetSavedState(parcel, null);
         case 1:
            return new ComponentSavedState(parcel, null);
         case 2:
            return new LayoutSavedState(parcel, null);
         case 3:
            return new PanelSavedState(parcel, null);
         case 4:
            return new ListSavedState(parcel, null);
         case 5:
            return new InputSavedState(parcel, null);
         case 6:
            return new F_2(parcel, null);
         case 7:
            // Type 7 stands for the empty state: the parcel must hold a null parent state, and the
            // shared EMPTY_STATE is returned instead of a new object; a non-null parent state
            // throws.
            if(parcel.readParcelable(null) == null) {
               return SavedStateBase.EMPTY_STATE;
            } else {
               throw new IllegalStateException("superState must be null");
            }
         case 8:
            return new ViewSavedState(parcel, null);
         // Every other number, including negatives and anything above 8, builds a BarSavedState.
         default:
            return new BarSavedState(parcel, null);
      }
   }

   @Override
   public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
      switch(this.type) {
         case 0:
            return new BottomSheetSavedState(parcel, loader);
         case 1:
            return new ComponentSavedState(parcel, loader);
         case 2:
            return new LayoutSavedState(parcel, loader);
         case 3:
            return new PanelSavedState(parcel, loader);
         case 4:
            return new ListSavedState(parcel, loader);
         case 5:
            return new InputSavedState(parcel, loader);
         case 6:
            return new F_2(parcel, loader);
         case 7:
            // Same rule as the loader-less form, but the parent state is read with the given
            // loader.
            if(parcel.readParcelable(loader) == null) {
               return SavedStateBase.EMPTY_STATE;
            } else {
               throw new IllegalStateException("superState must be null");
            }
         case 8:
            return new ViewSavedState(parcel, loader);
         default:
            return new BarSavedState(parcel, loader);
      }
   }

   @Override
   public final Object[] newArray(int length) {
      switch(this.type) {
         case 0:
            return new BottomSheetSavedState[length];
         case 1:
            return new ComponentSavedState[length];
         case 2:
            return new LayoutSavedState[length];
         case 3:
            return new PanelSavedState[length];
         case 4:
            return new ListSavedState[length];
         case 5:
            return new InputSavedState[length];
         case 6:
            return new F_2[length];
         case 7:
            return new SavedStateBase[length];
         case 8:
            return new ViewSavedState[length];
         default:
            return new BarSavedState[length];
      }
   }
}
