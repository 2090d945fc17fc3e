package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import org.joda.time.DateTime;

/**
 * A list of glucose readings (historic and real-time alike) that a chart or summary works on.
 */
public class EventList extends ArrayList<GlucoseReading<DateTime>> {

    public EventList() {
        super();
    }

    public EventList(Collection<? extends GlucoseReading<DateTime>> readings) {
        super(readings == null ? new ArrayList<GlucoseReading<DateTime>>() : readings);
    }
}
