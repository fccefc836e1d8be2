/*
 * Converts dp to rounded pixels by display density, using system resources when the activity is
 * null; 50 dp at density 2 gives 100.
 */
package util;

import android.app.Activity;
import android.content.res.Resources;

public class DateFormatter {
    public static int dpToPx(float dp, Activity activity) {
        Resources res = activity != null ? activity.getResources() : Resources.getSystem();
        return Math.round(dp * res.getDisplayMetrics().density);
    }
}
