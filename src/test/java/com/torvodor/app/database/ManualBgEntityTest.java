/*
 * Creates the ManualBgEntity table in an in-memory SQLite database through ORMLite, stores one
 * reading built from a zoned time, then reads it back. The test checks that the value, the
 * instant, the zone and the local wall-clock field each survive the round trip.
 */
package com.torvodor.app.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;


import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A manual blood glucose value stored through ORMLite keeps its wall-clock time apart from its instant. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManualBgEntityTest {

    @Test
    public void storesLocalWallClockAndInstant() throws Exception {
        // The database lives only in memory, so each run starts with an empty table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        AndroidConnectionSource source = new AndroidConnectionSource(db);
        TableUtils.createTable(source, ManualBgEntity.class);
        Dao<ManualBgEntity, Integer> dao = DaoManager.createDao(source, ManualBgEntity.class);

        DateTimeZone toronto = DateTimeZone.forID("America/Toronto");
        DateTime instant = new DateTime(2021, 2, 20, 8, 30, toronto);
        dao.create(new ManualBgEntity(instant.toLocalDateTime(), instant, toronto, 123));

        // On that fresh table the one created row is the only row, so index 0 is the reading just
        // stored.
        ManualBgEntity stored = dao.queryForAll().get(0);
        assertEquals(123, stored.getValue());
        assertEquals(instant.getMillis(), stored.getTimestampUtc().getMillis());
        assertEquals(toronto, stored.getTimeZone());
        // The local wall-clock time is expected as its fields read as if in UTC. The stored number
        // therefore means 8:30 whatever the zone, and it differs from the instant's millis by the
        // Toronto offset on that day.
        assertEquals(new LocalDateTime(2021, 2, 20, 8, 30).toDateTime(DateTimeZone.UTC).getMillis(), stored.timestampLocal);
    }
}
