package textfield;

import android.text.Editable;

/**
 * Clear-text delegate: its clear icon shows while the field has text.
 */
public final class FieldWatcherHolder {
    public boolean clearIconVisible;
    public final TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            clearIconVisible = s.length() > 0;
        }
    };
}
