/*
 * Callback that receives a Typeface once it has loaded.
 */
package fonts;

import android.graphics.Typeface;

public interface FontLoader {
    void onTypefaceLoaded(Typeface typeface);
}
