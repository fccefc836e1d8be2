/*
 * Drives a bottom sheet settle frame by frame: each run reposts itself while the behavior's
 * SwipeState keeps settling, otherwise passes targetState to the behavior's z method, and clears
 * posted either way.
 */
package feedback.ui;

import drag.SwipeState;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SettleRunnable implements Runnable {
   public final BottomSheetBehavior behavior;
   public boolean posted;
   public int targetState;
   public final View view;
   public SettleRunnable(BottomSheetBehavior behavior, View view, int targetState) {
      this.behavior = behavior;
      this.view = view;
      this.targetState = targetState;
   }

   @Override
   public final void run() {
      SwipeState swipeState = this.behavior.z;
      if(swipeState != null && swipeState.continueSettling()) {
         this.view.postOnAnimation(this);
      } else {
         this.behavior.z(this.targetState);
      }

      this.posted = false;
   }
}
