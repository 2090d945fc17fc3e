/*
 * Each test registers an account through the shared RegistrationTest helpers, opens the home
 * screen and submits the password form from the options menu. submit fills the form, recreates it
 * from saved state and clicks submit on the recreated screen. The first test checks the server's
 * stored password, then logs out and logs in through AccountManagerImpl. The second expects the
 * invalid-credentials dialog and an unchanged password. It then changes the account's e-mail
 * through the profile screen and runs a change that must land under the new address.
 */
package com.torvodor.app.ui.account;

import static com.torvodor.app.ui.account.RegistrationTest.choose;
import static com.torvodor.app.ui.account.RegistrationTest.dialogMessage;
import static com.torvodor.app.ui.account.RegistrationTest.follow;
import static com.torvodor.app.ui.account.RegistrationTest.home;
import static com.torvodor.app.ui.account.RegistrationTest.register;
import static com.torvodor.app.ui.account.RegistrationTest.waitFor;
import static com.torvodor.app.ui.account.RegistrationTest.waitStarted;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.torvodor.app.R;
import com.torvodor.app.core.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServers;
import unnamed.AccountEvents;
import unnamed.AccountManagerImpl;
import unnamed.AppComponent;

/**
 * The password change opened from the options menu of a logged-in user's screen: the account
 * server ends up with the new password, which a new login then needs; a wrong current password is
 * refused and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangePasswordTest {
    /**
     * Created anew before each test and closed after it, so no account carries over between tests.
     */
    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.start();
        // Points the app's preferences at these servers, so every request the screens make reaches
        // them.
        servers.pointApp(App.prefs);
    }

    @After
    public void stopServers() {
        servers.close();
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        change("Secret123!", "Newer456!");
        // Waits for the server to hold the new password; once it does, the old one must fail.
        waitFor(() -> servers.account.checkPassword("ada@example.org", "Newer456!"));
        assertTrue(!servers.account.checkPassword("ada@example.org", "Secret123!"));

        // Logged out, a new login needs the new password.
        AccountManagerImpl accounts = (AccountManagerImpl) ((AppComponent) App.appComponent).flowProvider.get();
        // Ends the session, so the logins below have to check the password.
        accounts.logout();
        // With the old password the login is refused, and logsIn turns the refusal into false.
        assertFalse(logsIn(accounts, "Secret123!"));
        assertTrue(logsIn(accounts, "Newer456!"));
        assertTrue(accounts.isLoggedIn());
    }

    /**
     * blockingFirst waits for the login's first result, so the caller sees a plain yes or no.
     */
    private static boolean logsIn(AccountManagerImpl accounts, String password) {
        try {
            return accounts.login("ada@example.org", password, false, false).blockingFirst();
        } catch (AccountEvents refused) { // the server's "invalid password"
            return false;
        }
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        // A wrong current password with a valid new one: only the current password is at fault.
        Activity screen = change("Guess000!", "Newer456!");
        // The refusal is shown as a dialog with the invalid-credentials text.
        waitFor(() -> screen.getString(R.string.eventInvalidCredentials).equals(dialogMessage()));
        // The refused change leaves the registered password in place.
        assertTrue(servers.account.checkPassword("ada@example.org", "Secret123!"));

        // After the e-mail is changed in the profile, a change signs in under the new address.
        Activity home = home();
        choose(home, R.id.action_account_profile);
        // Built from the intent the options item started, so the screen gets what the app passed
        // it.
        Activity profile = Robolectric.buildActivity(AccountProfileUpdateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The form only has fields once the fetched account arrives, so edits wait for them.
        waitFor(() -> profile.findViewById(R.id.firstName) != null);
        ((EditText) profile.findViewById(R.id.email)).setText("ada.new@example.org");
        ((EditText) profile.findViewById(R.id.password)).setText("Secret123!");
        // The current password is given because the profile form asks for it to save.
        profile.findViewById(R.id.submit).performClick();
        // Waits until the server holds the account under the new address.
        waitFor(() -> servers.account.account("ada.new@example.org") != null);
        // Same home screen as before; no new login happens.
        submit(home, "Secret123!", "Newer456!");
        // The change must land on the account under its new e-mail.
        waitFor(() -> servers.account.checkPassword("ada.new@example.org", "Newer456!"));
    }

    private Activity change(String current, String newPassword) throws Exception {
        // Registers the account and opens the screen registration starts, before the home screen
        // is used.
        follow(waitStarted(register(servers, "ada@example.org", "Secret123!")));
        return submit(home(), current, newPassword);
    }

    /**
     * Opens the form from home's options menu, fills all three fields with the confirmation equal
     * to the new password, recreates it and submits.
     */
    private static Activity submit(Activity home, String current, String newPassword) throws Exception {
        choose(home, R.id.action_change_password);
        ActivityController<AccountChangePasswordActivity> form = Robolectric.buildActivity(
                AccountChangePasswordActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ((EditText) form.get().findViewById(R.id.currentPassword)).setText(current);
        ((EditText) form.get().findViewById(R.id.password)).setText(newPassword);
        ((EditText) form.get().findViewById(R.id.confirm)).setText(newPassword);
        // Turned (recreated from its saved state), the filled form can still be submitted.
        Activity screen = form.recreate().get();
        // The restored fields must still count as filled, or submit would stay disabled.
        assertTrue(screen.findViewById(R.id.submit).isEnabled());
        screen.findViewById(R.id.submit).performClick();
        // The recreated screen is returned so the caller can read its strings and dialog.
        return screen;
    }
}
