// Stand-in for Material's SwipeDismissBehavior: a is the drag helper that settles the swiped view.
package com.google.android.material.behavior;

import drag.SwipeState;

public class SwipeDismissBehavior {
    public SwipeState a;
}
