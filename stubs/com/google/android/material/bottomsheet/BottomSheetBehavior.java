// Stand-in for Material's BottomSheetBehavior: state y, peek height d, flags b v w, drag helper z.
package com.google.android.material.bottomsheet;

import drag.SwipeState;
import feedback.ui.SettleRunnable;

public class BottomSheetBehavior {
    public int y = 4;
    public int d;
    public boolean b = true;
    public boolean v;
    public boolean w;
    public SwipeState z;

    // setState: with a drag helper the sheet settles (state 2) toward the state, else it is set.
    public void y(int state) {
        if (z == null) {
            z(state);
            return;
        }
        z(2);
        z.view.postOnAnimation(new SettleRunnable(this, z.view, state));
    }

    // setStateInternal
    public void z(int state) {
        y = state;
    }
}
