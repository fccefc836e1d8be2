/*
 * Builds a Dialog on a resolved theme and gives it an AlertController, whose installContent fills
 * the views in onCreate, so the controller's fields must be set before the dialog is first shown.
 */
package alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

public class AlertDialog extends Dialog {
    public final AlertController controller;

    public AlertDialog(Context context, int theme) {
        super(context, resolveDialogTheme(context, theme));
        controller = new AlertController(this);
    }

    // A resource id is kept; 0 or an attribute falls back to the theme's alert dialog theme.
    public static int resolveDialogTheme(Context context, int theme) {
        // For example, 0 >>> 24 is 0, so a theme of 0 is replaced by the resourceId of
        // android.R.attr.alertDialogTheme.
        if (theme >>> 24 >= 1) {
            return theme;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }
}
