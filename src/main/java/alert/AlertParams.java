/*
 * Holds the settings of an alert in public fields, with a LayoutInflater made from the given
 * context at construction. checkedItem starts at -1, which means no row is preselected.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import app.card.DialogButtonListener;
import dialog.OnKeyListener;

public class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public CharSequence positiveButtonText;
    public DialogButtonListener positiveButtonListener;
    public ListAdapter adapter;
    /**
     * AlertItemClickListener reads this after each row click: when false, it dismisses the dialog.
     */
    public boolean isSingleChoice;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener itemClickListener;
    public OnKeyListener onKeyListener;

    public AlertParams(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
}
