/*
 * Defines a callback that handles a click on a view and returns a boolean.
 */
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean onClick(View view);
}
