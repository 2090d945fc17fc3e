package com.torvodor.app.jobs;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.ManualBgEntity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountServer;
import standin.AppSession;
import standin.StandInServers;
import unnamed.AppComponent;

/**
 * A manual reading saved as the entry screen saves it schedules DataUploadJob; WorkManager runs it
 * and the reading reaches the account stand-in, once.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUploadJobTest {
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void savedReadingIsUploadedOnce() throws Exception {
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        DateTime now = DateTime.now();
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 123));
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of(123.0), uploadedBloodGlucose());

        DataUploadJob.Companion.schedule(RuntimeEnvironment.getApplication());
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of(123.0), uploadedBloodGlucose());
    }

    private List<Double> uploadedBloodGlucose() {
        List<Double> values = new ArrayList<>();
        for (AccountServer.Upload upload : servers.account.uploads()) {
            JsonElement entries = upload.deviceData.getAsJsonObject("measurementLog").get("bloodGlucoseEntries");
            if (entries != null && entries.isJsonArray()) {
                for (JsonElement entry : (JsonArray) entries) {
                    values.add(entry.getAsJsonObject().get("valueInMgPerDl").getAsDouble());
                }
            }
        }
        return values;
    }
}
