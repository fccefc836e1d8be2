/*
 * Decodes a bitmap from a content Uri through the context's ContentResolver. When it is done, it
 * sets complete and calls notifyAll on this object, which wakes any thread waiting on the loader.
 */
package app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

/** Loads one bitmap from a Uri; complete once the load has finished. */
public class BitmapLoader {
    public final Context context;
    public boolean loading = true;
    public boolean complete;
    public Bitmap bitmap;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * notifyAll requires holding this object's monitor, and a waiter synchronized on the loader
     * sees complete already set when it wakes.
     */
    public synchronized void setComplete(boolean complete) {
        this.complete = complete;
        notifyAll();
    }

    public void impl(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            // This is in a finally block, so a failed open or decode still marks the loader
            // complete and wakes waiters; bitmap then stays null or holds whatever decodeStream
            // returned, and the IOException still propagates.
            setComplete(true);
        }
    }
}
