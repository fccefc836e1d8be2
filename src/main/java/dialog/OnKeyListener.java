/*
 * Names DialogInterface.OnKeyListener within this package and adds no methods.
 */
package dialog;

import android.content.DialogInterface;

public interface OnKeyListener extends DialogInterface.OnKeyListener {
}
