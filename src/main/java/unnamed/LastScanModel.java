package unnamed;

import org.joda.time.DateTime;

import java.util.Collections;
import java.util.List;

/**
 * The home chart's last-scan summary: the readings of the summary window, the last scanned
 * (real-time) reading with the unit to show it in, the time of the last scan, and the chart's
 * time (whose zone the scan time is shown in).
 */
public class LastScanModel {

    /** Readings the time-in-target and average summary is computed from. */
    public final List<GlucoseReading<DateTime>> events;
    /** The last scanned reading; null when there is none. */
    public final GlucoseReading2<DateTime> glucoseReading;
    public final GlucoseUnit uom;
    /** When the last scan happened; null when unknown. */
    public final DateTime lastScanTimestamp;
    /** The chart's current time; its zone is the zone the scan time is shown in. */
    public final DateTime graphTime;

    public LastScanModel(List<GlucoseReading<DateTime>> events, GlucoseReading2<DateTime> glucoseReading,
                         GlucoseUnit uom, DateTime lastScanTimestamp, DateTime graphTime) {
        this.events = events == null ? Collections.emptyList() : events;
        this.glucoseReading = glucoseReading;
        this.uom = uom;
        this.lastScanTimestamp = lastScanTimestamp;
        this.graphTime = graphTime;
    }

    /**
     * A glucose value as shown: the formatted number and the unit label to show beside it (null
     * hides the unit, for values outside the displayable range).
     */
    public static class Reading {
        public final String glucoseValue;
        public final GlucoseUnit uom;

        public Reading(String glucoseValue, GlucoseUnit uom) {
            this.glucoseValue = glucoseValue;
            this.uom = uom;
        }
    }
}
