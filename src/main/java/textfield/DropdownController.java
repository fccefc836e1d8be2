package textfield;

/**
 * Dropdown end-icon delegate: the icon is checked while the popup shows.
 */
public final class DropdownController {
    public final AutoCompleteWatcher textWatcher = new AutoCompleteWatcher(this);
    public boolean popupShowing;
    public boolean endIconChecked;

    public void updateEndIcon(boolean checked) {
        endIconChecked = checked;
    }
}
