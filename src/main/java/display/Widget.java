/*
 * Draws the front activity's whole window into a bitmap and hands that screenshot to a
 * FeedbackController opened in the given mode, with the shared feedback state as its target.
 */
package display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.card.FeedbackState;

import feedback.ui.FeedbackController;
import feedback.ui.ResponseCache;

import tracking.ActivityTracker;

/** Opens the widget over the activity in front, with a screenshot of it. */
public class Widget {
    public void show(int mode) {
        Activity activity = ActivityTracker.getCurrentActivity();
        View root = activity.getWindow().getDecorView().getRootView();
        // Each side is clamped to at least 1 pixel because createBitmap throws on a zero size,
        // which a view that is not yet laid out would give.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        ResponseCache holder = new ResponseCache(1, false);
        holder.target = FeedbackState.getInstance();
        new FeedbackController(holder, mode).openWithScreenshot(shot);
    }
}
