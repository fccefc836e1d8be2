package textfield;

import android.text.Editable;

/**
 * Watches a field for its delegate (owner) and keeps the last text seen.
 */
public final class AutoCompleteWatcher extends TextWatcherAdapter {
    public final Object owner;
    public String lastText;

    public AutoCompleteWatcher(Object owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        lastText = s.toString();
    }
}
