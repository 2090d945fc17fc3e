/*
 * Each test starts the servers and points the app's preferences at them. The test opens the splash
 * screen once to download the config, then registers through the app's own AccountManagerImpl. It
 * feeds handleErrorStatus status 20 twice, moving the stored error time back eleven days between
 * calls. It then reopens the splash screen to check where the app lands, and that the logged-out
 * message shows once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.torvodor.app.ui.account.RegistrationTest.follow;
import static com.torvodor.app.ui.account.RegistrationTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.apptour.AppTourActivity;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServers;

/**
 * Status 20 (device no longer valid) from the account server: the first one only starts the grace
 * period; one after ten days without a sensor logs the user out, and the next start shows the app
 * tour saying why, once.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {
    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
    }

    @After
    public void stopServers() {
        servers.close();
    }

    @Test
    public void statusTwentyLogsOutOnlyAfterTheGracePeriod() throws Exception {
        // open starts the activity for the intent and follow walks on through the activities each
        // one starts, returning the last.
        follow(open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class))); // downloads the config
        // Cast to AccountManagerImpl to reach handleErrorStatus and isLoggedIn.
        AccountManagerImpl accounts = (AccountManagerImpl) ((AppComponent) App.appComponent).flowProvider.get();
        assertTrue(accounts.register("Ada", "Lovelace", null, null, "Secret123!", "ada@example.org",
                new LocalDate(1980, 5, 17), "CA", false).blockingFirst());
        assertTrue(accounts.isLoggedIn());
        NumeraWebApi.ApiResult<Object> invalidDevice = new NumeraWebApi.ApiResult<>();
        invalidDevice.status = 20;

        // The first status 20 throws AccountEvents yet leaves the user logged in.
        assertThrows(AccountEvents.class, () -> accounts.handleErrorStatus(invalidDevice, null));
        assertTrue(accounts.isLoggedIn());

        // 11 × 24 × 60 × 60 × 1000 = 950,400,000 ms, one day past the ten-day limit.
        long elevenDays = 11L * 24 * 60 * 60 * 1000;
        // Moving the stored time back this far makes the next status 20 count as after the grace
        // period; apply updates the in-memory preferences at once.
        App.prefs.edit().putLong("last_newyu_error_stamp", System.currentTimeMillis() - elevenDays).apply();
        assertThrows(AccountEvents.class, () -> accounts.handleErrorStatus(invalidDevice, null));
        assertFalse(accounts.isLoggedIn());

        Activity shown = follow(open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)));
        assertEquals(AppTourActivity.class, shown.getClass());
        assertTrue(shown.getIntent().getBooleanExtra(AppTourActivity.EXTRA_REPORT_AUTH_FAILURE, false));
        // It says so once: the tour recreated from its saved state (turned) does not say it again.
        assertEquals(shown.getString(R.string.appTourLoggedOutMessage),
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        // Clears the recorded dialogs, so the null check below sees only a dialog shown by the
        // recreated tour.
        ShadowDialog.reset();
        // Same intent, still carrying the auth-failure extra, but with a saved-state bundle, as
        // when the tour is recreated.
        Robolectric.buildActivity(AppTourActivity.class, shown.getIntent()).setup(new Bundle());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
