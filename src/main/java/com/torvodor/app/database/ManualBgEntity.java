/*
 * Maps one manually entered blood glucose reading to the manualBgReadings table through ORMLite.
 * It stores the instant as UTC millis, the wall-clock time in a separate field, and the zone ID,
 * so the reading's local context can be rebuilt.
 */
package com.torvodor.app.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

@DatabaseTable(tableName = "manualBgReadings")
public class ManualBgEntity {

    @DatabaseField(generatedId = true, index = true, columnName = "manualBgId", canBeNull = false)
    public int manualBgId;

    @DatabaseField(index = true, canBeNull = false)
    public long timestampLocal; // Uses UTC kind of DateTime to store fields

    @DatabaseField(canBeNull = false)
    public long timestampUtc;

    @DatabaseField(canBeNull = false)
    public String timeZone;

    @DatabaseField(canBeNull = false)
    public int value;

    public int getId() {
        return this.manualBgId;
    }

    public DateTimeZone getTimeZone() {
        return DateTimeZone.forID(this.timeZone);
    }

    public int getValue() {
        return this.value;
    }

    public DateTime getTimestampUtc() {
        return new DateTime(this.timestampUtc, DateTimeZone.UTC);
    }

    public ManualBgEntity(LocalDateTime timestampLocal, DateTime timestampUtc, DateTimeZone timeZone, int value) {
        // The local wall-clock fields are pinned to UTC before taking millis, so 08:30 local is
        // stored as the millis of 08:30 UTC whatever the real zone is.
        this.timestampLocal = timestampLocal.toDateTime(DateTimeZone.UTC).getMillis(); // Use a UTC kind of DateTime to store fields
        this.timestampUtc = timestampUtc.getMillis();
        this.timeZone = timeZone.getID();
        this.value = value;
    }

    /**
     * ORMLite builds rows through a no-arg constructor; application code uses the four-argument
     * one.
     */
    @Deprecated
    public ManualBgEntity() {

    }
}
