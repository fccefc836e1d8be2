package feedback.ui;

import compat.ViewTagCache;

import drag.SwipeState;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.WeakHashMap;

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
      BottomSheetBehavior sheetBehavior = this.behavior;
      SwipeState swipeState = sheetBehavior.z;
      if(swipeState != null && swipeState.continueSettling()) {
         WeakHashMap cache = ViewTagCache.entries;
         this.view.postOnAnimation(this);
      } else {
         sheetBehavior.z(this.targetState);
      }

      // posted is cleared after every run, whether or not the task reposted itself.
      this.posted = false;
   }
}
