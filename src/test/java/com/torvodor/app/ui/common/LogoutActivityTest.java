/*
 * Registers an account with RegistrationTest's helpers and signs out from Home's options menu. It
 * confirms the dialog, then checks that LogoutActivity finished itself, that the account manager
 * reports no user, and that following it leads to the app tour. Servers start and close around
 * each test.
 */
package com.torvodor.app.ui.common;

import static com.torvodor.app.ui.account.RegistrationTest.choose;
import static com.torvodor.app.ui.account.RegistrationTest.follow;
import static com.torvodor.app.ui.account.RegistrationTest.home;
import static com.torvodor.app.ui.account.RegistrationTest.idle;
import static com.torvodor.app.ui.account.RegistrationTest.open;
import static com.torvodor.app.ui.account.RegistrationTest.register;
import static com.torvodor.app.ui.account.RegistrationTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.apptour.AppTourActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServers;
import unnamed.AccountManagerImpl;
import unnamed.AppComponent;

/**
 * Signing out from the options menu, once confirmed, clears the user and returns to the start,
 * which is then the app tour.
 */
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
    public void signOutFromTheMenuReturnsToTheAppTour() throws Exception {
        // Follows on from the activity that registration starts, so the account is signed in
        // before Home is opened.
        follow(waitStarted(register(servers, "ada@example.org", "Secret123!")));
        // Cast to AccountManagerImpl to reach isLoggedIn, which is checked before and after
        // signing out.
        AccountManagerImpl accounts = (AccountManagerImpl) ((AppComponent) App.appComponent).flowProvider.get();
        assertTrue(accounts.isLoggedIn());

        Activity home = home();
        choose(home, R.id.action_sign_out);
        // Runs pending main-thread work so the confirmation dialog is shown before it is read.
        idle();
        // The accept button confirms; the LogoutActivity read on the next line is the activity
        // Home starts after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alertDialog_accept).performClick();
        Activity logout = open(shadowOf(home).getNextStartedActivity());
        assertEquals(LogoutActivity.class, logout.getClass());
        // LogoutActivity clears the user while starting and finishes itself, so it is already
        // finishing when open returns it.
        assertTrue(logout.isFinishing());
        assertFalse(accounts.isLoggedIn());
        // follow resolves the activity that LogoutActivity started on its way out.
        assertEquals(AppTourActivity.class, follow(logout).getClass());
    }
}
