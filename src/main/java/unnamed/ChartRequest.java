package unnamed;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * One request for chart data: the time window to show and how its times are compared. The window
 * is given by an end and a period before it (start null), or by a start and a period after it
 * (end not after the start, as the logbook asks for a whole day). The readings are read with
 * extraHours more on each side, so the graph's line runs on to the window's edges.
 */
public class ChartRequest {

    public final DateTime startDate;
    public final DateTime endDate;
    public final Period period;
    public final int extraHours;
    public final DataSource source;

    public ChartRequest(DateTime startDate, DateTime endDate, Period period, int extraHours, DataSource source) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.period = period;
        this.extraHours = extraHours;
        this.source = source;
    }

    /** The start as given (null when the window is counted back from the end). */
    public DateTime getStartDate() {
        return startDate;
    }

    /** The end as given. */
    public DateTime getEndDate() {
        return endDate;
    }

    /** The first instant of the window. */
    public DateTime getStartTime() {
        if (startDate != null) {
            return startDate;
        }
        return period == null ? endDate : endDate.minus(period);
    }

    /** The end of the window: the start plus the period when the end is not after the start. */
    public DateTime getEndTime() {
        if (startDate != null && period != null && (endDate == null || !endDate.isAfter(startDate))) {
            return startDate.plus(period);
        }
        return endDate;
    }

    /** How reading times are compared with the window: by wall-clock time or by instant. */
    public DisplayZone getFilter() {
        return source == DataSource.LOCAL ? DisplayZone.LOCAL : DisplayZone.UTC;
    }

    public DateTime getHistoricStart() {
        return getStartTime().minusHours(extraHours);
    }

    public DateTime getHistoricEnd() {
        return getEndTime().plusHours(extraHours);
    }

    public DateTime getRealtimeStart() {
        return getStartTime().minusHours(extraHours);
    }

    public DateTime getRealtimeEnd() {
        return getEndTime().plusHours(extraHours);
    }

    @Override
    public String toString() {
        return "ChartRequest(" + getStartTime() + " to " + getEndTime() + ", " + period + ", " + source + ")";
    }
}
