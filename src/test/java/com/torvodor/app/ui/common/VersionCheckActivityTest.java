/*
 * Opens the splash once so the configuration gets downloaded. The account manager then handles an
 * error result with status 37, which throws AccountEvents. The next splash start is expected to
 * route to VersionCheckActivity, which leads to the app tour, as does a later plain start.
 */
package com.torvodor.app.ui.common;

import static com.torvodor.app.ui.account.RegistrationTest.follow;
import static com.torvodor.app.ui.account.RegistrationTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torvodor.app.core.App;
import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.apptour.AppTourActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;
import unnamed.AccountEvents;
import unnamed.AccountManagerImpl;
import unnamed.AppComponent;

/**
 * After the account server once said this version must be updated (status 37), the next start
 * checks the version again; the stand-in accepts it, so the flag clears and the start goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckActivityTest {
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
    public void updateRequiredStartChecksTheVersionAgain() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        follow(open(start)); // downloads the config
        AccountManagerImpl accounts = ((AppComponent) App.appComponent).accountManagerProvider.get();
        // Only the status is set; handleErrorStatus is given no second argument.
        NumeraWebApi.ApiResult<Object> outdated = new NumeraWebApi.ApiResult<>();
        outdated.status = 37;
        // assertThrows also fails the test if handleErrorStatus returns normally for this status.
        assertThrows(AccountEvents.class, () -> accounts.handleErrorStatus(outdated, null));

        Activity splash = open(start);
        // The splash routes through posted main-thread work; idling the looper runs it so the
        // activity it starts is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Activity check = open(shadowOf(splash).getNextStartedActivity());
        assertEquals(VersionCheckActivity.class, check.getClass());
        assertEquals(AppTourActivity.class, follow(check).getClass());
        // A third start goes straight to the tour, so the check cleared the state rather than
        // being skipped just once.
        assertEquals(AppTourActivity.class, follow(open(start)).getClass());
    }
}
