/*
 * Callback that receives a captured screenshot bitmap through its single method.
 */
package app.card;

import android.graphics.Bitmap;

public interface ScreenshotCallback {
    void openWithScreenshot(Bitmap screenshot);
}
