/*
 * Each test starts the servers and points the app's preferences at them. The test reads the
 * analytics back-end from the app component, checks the user properties and version key stored at
 * start, presses the help list's first item, then looks at the last logged event.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.torvodor.app.core.App;
import com.torvodor.app.ui.help.HelpActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;

/**
 * The app's analytics: the start's per-version user properties and a screen's event (a press on the
 * help screen's first item) reach the analytics back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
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
    public void startPropertiesAndHelpPressReachTheBackend() {
        // The tracker from the app component is cast to Analytics to reach the back-end object
        // that records what was sent.
        AnalyticsBackend backend = ((Analytics) ((AppComponent) App.appComponent).analyticsTrackerProvider.get()).eventLogger;
        Map<String, String> properties = backend.getUserProperties();
        // Keys and values are copied into lists and compared in order, so the properties must keep
        // the order they were added in.
        assertEquals(Arrays.asList("low_glucose_alarm", "high_glucose_alarm", "signal_loss_alarm"),
                new ArrayList<>(properties.keySet()));
        // A fresh install has every alarm off, and says so.
        assertEquals(Arrays.asList("off", "off", "off"), new ArrayList<>(properties.values()));
        // The app stores the version it last sent start properties for under this preference key.
        assertEquals("2.5.3.6373", App.prefs.getString("_analytics_last_initialized_version_key_", null));

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.helpListView;
        // Position 0 and id 0 match the first child; idling the main looper runs posted work
        // before the events are read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        List<AnalyticsBackend.LoggedEvent> events = backend.getEvents();
        assertEquals("didPress_help_howToApplyASensor", events.get(events.size() - 1).name);
    }
}
