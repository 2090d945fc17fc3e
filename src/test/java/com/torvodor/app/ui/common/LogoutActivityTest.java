package com.torvodor.app.ui.common;

import static com.torvodor.app.ui.account.RegistrationTest.follow;
import static com.torvodor.app.ui.account.RegistrationTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torvodor.app.core.App;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.apptour.AppTourActivity;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;
import unnamed.AccountManagerImpl;
import unnamed.AppComponent;

/** Logging out clears the user and returns to the start, which is then the app tour. */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {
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
    public void logoutReturnsToTheAppTour() throws Exception {
        follow(open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class))); // downloads the config
        AccountManagerImpl accounts = (AccountManagerImpl) ((AppComponent) App.appComponent).flowProvider.get();
        assertTrue(accounts.register("Ada", "Lovelace", null, null, "Secret123!", "ada@example.org",
                new LocalDate(1980, 5, 17), "CA", false).blockingFirst());

        Activity logout = open(new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class));
        assertTrue(logout.isFinishing());
        assertFalse(accounts.isLoggedIn());
        assertEquals(AppTourActivity.class, follow(logout).getClass());
    }
}
