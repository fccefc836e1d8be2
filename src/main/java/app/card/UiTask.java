/*
 * Runnable whose effect is chosen by its kind; only kind 3 changes anything, by setting the
 * activity's static isOpen flag, and every other kind does nothing.
 */
package app.card;

import io.gleap.GleapMainActivity;

public class UiTask implements Runnable {
    public final int kind;

    public UiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // 3: the widget is opening
        if (kind == 3) GleapMainActivity.isOpen = true;
    }
}
