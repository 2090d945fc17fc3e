package unnamed;

import org.joda.time.DateTime;

/**
 * A class that wraps a note, so that items can be sorted by time,
 * with time zone changes placed before notes at the same time.
 */
public class TimelineItem<T extends ZonedTimestamped> implements Comparable {

    public enum ItemType {
        NOTE, TIME_ZONE_CHANGE
    }

    public final T note;

    public TimelineItem(T note) {
        this.note = note;
    }

    /**
     * Sorts by time. At equal times a time-zone change sorts before a note, and two items of the
     * same type compare equal.
     */
    @Override
    public int compareTo(Object o) {
        TimelineItem timelineItem = (TimelineItem) o;
        int result = getDateTime().compareTo(timelineItem.getDateTime());
        if (result == 0 && getType() != timelineItem.getType()) {
            if (getType() == ItemType.TIME_ZONE_CHANGE) {
                result = -1;
            } else if (timelineItem.getType() == ItemType.TIME_ZONE_CHANGE) {
                result = 1;
            }
        }
        return result;
    }

    public ItemType getType() {
        // The type comes only from the runtime class of the wrapped object.
        return this.note instanceof NoteTimestamp ? ItemType.TIME_ZONE_CHANGE : ItemType.NOTE;
    }

    public DateTime getDateTime() {
        return this.note.getDateTime();
    }

}
