package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.LocalDate;

/**
 * Collection of Timeline item events, organized by date.
 *
 * <p>The events of each date are kept with the most recently added first.
 */
public class EventStore2 {

  /**
   * TreeMap keeps the dates ascending, so getDates returns them in date order.
   */
  public final Map<LocalDate, List<TimelineItem>> eventsByDate = new TreeMap<>();

  public EventStore2() {
  }

  /**
   * Adds a Timeline event to the store.
   *
   * @param event the event to add.
   */
  public void addEvent(TimelineItem event) {
    LocalDate date = event.getDateTime().toLocalDate();
    List<TimelineItem> itemsForDate = eventsByDate.get(date);
    if (itemsForDate == null) {
      // The first event on a date creates its list. A LinkedList keeps inserting at the head
      // cheap.
      itemsForDate = new LinkedList<>();
    }
    // Inserting at index 0 keeps the most recently added event first.
    itemsForDate.add(0, event);
    eventsByDate.put(date, itemsForDate);
  }

  /**
   * Returns the Timeline events recorded on the supplied date.
   *
   * @param date the date to search for
   * @return all events for the date, most recently added first
   */
  public List<TimelineItem> getEventsOn(LocalDate date) {
    List<TimelineItem> items = eventsByDate.get(date);
    // Returns a read-only view, not a copy, so later addEvent calls on the same date show through
    // it.
    return items != null
        ? Collections.unmodifiableList(items)
        : Collections.emptyList();
  }

  public List<LocalDate> getDates() {
    return new ArrayList<>(eventsByDate.keySet());
  }
}
