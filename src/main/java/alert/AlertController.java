/*
 * Holds the title, icon, positive button and list of one dialog in public fields, then builds the
 * views from them in installContent. The fields must be set before installContent runs, because
 * each view is filled once from what they hold at that moment. A click on the positive button
 * first sends a copy of positiveButtonMessage, then sends message 1 to the handler. The handler
 * runs on the main looper and shares these messages with button listeners.
 */
package alert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.card.R;

// Content of an AlertDialog, put into its views when the dialog is created.
public class AlertController {
    final Dialog dialog;
    public final Handler handler;
    public final int listLayout = R.layout.select_dialog;
    public final int singleChoiceItemLayout = android.R.layout.simple_list_item_single_choice;
    public final int listItemLayout = android.R.layout.simple_list_item_1;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public TextView titleView;
    public ImageView iconView;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public ListAdapter adapter;
    /**
     * -1 means no row is checked; installContent only checks a row when the value is above -1.
     */
    public int checkedItem = -1;
    public ListView listView;

    public AlertController(Dialog dialog) {
        this.dialog = dialog;
        // what 1 dismisses the dialog; a button's message goes to its listener.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1) {
                dialog.dismiss();
            } else {
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
            }
            return true;
        });
    }

    void installContent() {
        dialog.setContentView(R.layout.alert_dialog);
        ViewGroup titleTemplate = dialog.findViewById(R.id.title_template);
        // A custom title replaces every child of the template, so titleView and iconView stay null
        // on this path.
        if (customTitleView != null) {
            titleTemplate.removeAllViews();
            titleTemplate.addView(customTitleView);
        } else {
            titleView = titleTemplate.findViewById(R.id.alertTitle);
            iconView = titleTemplate.findViewById(R.id.icon);
            titleView.setText(title);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        Button button = dialog.findViewById(R.id.button1);
        if (positiveButtonText != null) {
            button.setText(positiveButtonText);
            button.setOnClickListener(v -> {
                if (positiveButtonMessage != null) {
                    // A copy is sent because a sent Message can't be sent again, so the stored one
                    // stays usable for later clicks.
                    Message.obtain(positiveButtonMessage).sendToTarget();
                }
                // Queued after the button's message, so when both go to this handler the listener
                // runs before the dialog is dismissed.
                handler.obtainMessage(1).sendToTarget();
            });
        } else {
            button.setVisibility(View.GONE);
        }
        // The list is shown only when both the ListView and the adapter are set; otherwise the
        // content panel is left as inflated.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                // setSelection scrolls so that the checked row is visible when the dialog opens.
                listView.setSelection(checkedItem);
            }
            ((ViewGroup) dialog.findViewById(R.id.contentPanel)).addView(listView);
        }
    }
}
