/*
 * A dialog button listener type that adds nothing to DialogInterface.OnClickListener.
 */
package app.card;

import android.content.DialogInterface;

public interface DialogButtonListener extends DialogInterface.OnClickListener {
}
