/*
 * Keeps an array of CharSequence items, handing the layout, the text view id and the items
 * straight to ArrayAdapter.
 */
package alert;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    public CheckedItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items);
    }
}
