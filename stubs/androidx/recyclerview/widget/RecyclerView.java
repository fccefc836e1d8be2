// Stand-in for AndroidX RecyclerView: R_3 is its item animator, s0 whether the animator runner is posted.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

import recycler.ItemAnimator;

public class RecyclerView extends ViewGroup {
    public ItemAnimator R_3;
    public boolean s0;

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
