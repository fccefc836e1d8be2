// Stand-in for AndroidX StaggeredGridLayoutManager: w0() is its posted check for gaps between spans.
package androidx.recyclerview.widget;

import android.view.View;

import java.util.Arrays;

public class StaggeredGridLayoutManager {
    public final View host;
    public final int[] spanTops;

    public StaggeredGridLayoutManager(View host, int spanCount) {
        this.host = host;
        this.spanTops = new int[spanCount];
    }

    /**
     * When the spans do not start level, lines them up and asks the host for a new layout.
     */
    public boolean w0() {
        int min = Arrays.stream(spanTops).min().orElse(0);
        if (Arrays.stream(spanTops).allMatch(top -> top == min)) {
            return false;
        }
        Arrays.fill(spanTops, min);
        host.requestLayout();
        return true;
    }
}
