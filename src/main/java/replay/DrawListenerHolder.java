package replay;

import android.view.ViewTreeObserver;

/** Keeps the draw listener put on a decor view, so it can be removed later. */
public class DrawListenerHolder {
    public final ViewTreeObserver.OnDrawListener listener;

    public DrawListenerHolder(ViewTreeObserver.OnDrawListener listener) {
        this.listener = listener;
    }
}
