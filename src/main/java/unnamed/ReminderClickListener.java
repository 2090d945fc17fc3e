package unnamed;

/**
 * Told when the user taps a row of the reminder list; the item is the row's timer, alarm or
 * section header.
 */
public interface ReminderClickListener {
    void onItemClicked(Object item);
}
