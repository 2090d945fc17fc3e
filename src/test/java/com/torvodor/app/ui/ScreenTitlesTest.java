/*
 * Opens the home screen signed in and picks drawer and options-menu entries one by one. After each
 * pick, the screen it started must carry the entry's text as its action-bar title. The
 * daily-patterns entry expects the reports label instead of its own text. The test then walks
 * help, the event log and the troubleshooting opt-in with its follow-on screen. Servers are closed
 * in a finally block, so they stop even when an assertion fails.
 */
package com.torvodor.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.ui.help.EventLogActivity;
import com.torvodor.app.ui.help.HelpActivity;
import com.torvodor.app.ui.help.HelpManualTest;
import com.torvodor.app.ui.help.SendTroubleshootingDataOptInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppSession;
import standin.StandInServers;

/**
 * A screen opened from the drawer, the overflow menu or the help list is titled as the entry that
 * opened it, not with the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTitlesTest {
    @Test
    public void screensAreTitledAsTheEntriesThatOpenThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the running servers; they are closed in the finally below.
        StandInServers servers = AppSession.startSignedIn();
        try {
            HomeActivity home = (HomeActivity) AppRun.open(HomeActivity.createIntent(app));
            Menu drawer = home.navigationView.getMenu();
            // For these two entries the expected title is the drawer item's own title.
            for (int id : new int[]{R.id.navigation_item_logbook, R.id.navigation_item_reminders}) {
                home.handleNavigationItem(drawer.findItem(id));
                assertTitled(drawer.findItem(id).getTitle(), AppRun.started(home));
            }
            // This entry is expected under the reports label, not its own text.
            home.handleNavigationItem(drawer.findItem(R.id.navigation_item_daily_patterns));
            assertTitled(app.getString(R.string.navigation_drawer_reports), AppRun.started(home));

            // Read from the shadow, which holds the options menu the activity created.
            Menu options = shadowOf(home).getOptionsMenu();
            for (int id : new int[]{R.id.action_settings, R.id.action_help, R.id.action_about, R.id.action_account_profile, R.id.action_change_password}) {
                MenuItem item = options.findItem(id);
                // Each item must start a screen titled with that item's text.
                home.onOptionsItemSelected(item);
                assertTitled(item.getTitle(), AppRun.started(home));
            }

            // Starts the help list fresh, apart from the home screen.
            HelpActivity help = (HelpActivity) AppRun.open(HelpActivity.createIntent(app));
            // The event-log screen is opened from its help item, so its title must match that
            // item's label.
            EventLogActivity events = (EventLogActivity) HelpManualTest.openItem(help, R.string.helpItemTitleEventLog);
            assertTitled(app.getString(R.string.helpItemTitleEventLog), events);
            events.openTroubleshootingOptIn();
            SendTroubleshootingDataOptInActivity optIn = (SendTroubleshootingDataOptInActivity) AppRun.started(events);
            assertTitled(app.getString(R.string.sendTroubleshootingData), optIn);
            // The sending screen that its Accept opens goes on under the same name.
            optIn.accept.performClick();
            // The screen opened by Accept keeps the opt-in screen's title.
            assertTitled(app.getString(R.string.sendTroubleshootingData), AppRun.started(optIn));
        } finally {
            servers.close();
        }
    }

    /**
     * The screen's simple class name is the failure message, so a failed check names the screen.
     * The cast needs an AppCompatActivity with a support action bar.
     */
    private static void assertTitled(CharSequence entry, Activity screen) {
        assertEquals(screen.getClass().getSimpleName(), entry.toString(),
                String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle()));
    }
}
