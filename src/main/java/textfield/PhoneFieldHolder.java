/*
 * Gives a phone field delegate its own watcher, which records the field's latest text.
 */
package textfield;

/**
 * Phone-number field delegate.
 */
public final class PhoneFieldHolder {
    public final AutoCompleteWatcher textWatcher = new AutoCompleteWatcher(this);
}
