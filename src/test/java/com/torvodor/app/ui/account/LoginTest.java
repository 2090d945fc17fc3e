/*
 * Drives the login screen under Robolectric and checks what each kind of login input leads to.
 * Each test reaches that screen the same way: it registers an account, logs out and restarts at
 * the app tour. Each test gets its own servers, started before it and closed after it. The helpers
 * imported from RegistrationTest run the main looper and build each started activity in turn.
 * Outcomes are read from the next started activity, the latest dialog's message, a field's error
 * or the account manager's logged-in flag.
 */
package com.torvodor.app.ui.account;

import static com.torvodor.app.ui.account.RegistrationTest.acceptAll;
import static com.torvodor.app.ui.account.RegistrationTest.dialogMessage;
import static com.torvodor.app.ui.account.RegistrationTest.follow;
import static com.torvodor.app.ui.account.RegistrationTest.idle;
import static com.torvodor.app.ui.account.RegistrationTest.next;
import static com.torvodor.app.ui.account.RegistrationTest.open;
import static com.torvodor.app.ui.account.RegistrationTest.register;
import static com.torvodor.app.ui.account.RegistrationTest.waitFor;
import static com.torvodor.app.ui.account.RegistrationTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.apptour.AppTourActivity;
import com.torvodor.app.ui.settings.AgreementView;
import com.torvodor.app.ui.settings.SetupWizardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AccountManagerImpl;
import unnamed.AppComponent;
import unnamed.PreferenceWriter;
import unnamed.ViewIds;

/**
 * Logging in from the app tour with an account registered through the app: the right password
 * leads through the agreements to the setup wizard, a wrong one gets the app's error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new instance for each test: startServers sets it and stopServers closes it.
     */
    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.start();
        // This runs before any activity is built, so every screen the test opens sees the settings
        // these servers write into the app's preferences.
        servers.pointApp(App.prefs);
    }

    @After
    public void stopServers() {
        // As an @After method this runs even when the test fails, so a failed test still closes
        // its servers.
        servers.close();
    }

    @Test
    public void registeredUserLogsInToSetupWizard() throws Exception {
        Activity login = loginScreenOfRegisteredUser();
        enter(login, "ada@example.org", "Secret123!");
        // The login answer arrives asynchronously, so waitStarted polls for the next started
        // activity: up to 200 rounds of idling plus 50 ms sleep, about 10 s.
        Activity agreements = waitStarted(login);
        assertEquals(AgreementView.class, agreements.getClass());
        // acceptAll accepts each agreement and opens whatever the last accept starts; follow then
        // opens any further screens until one starts nothing.
        assertEquals(SetupWizardActivity.class, follow(acceptAll(agreements)).getClass());
    }

    /**
     * Where the HIPAA authorization applies, a signed-in user on a set-up phone passes it unasked and
     * Home replaces the agreement screen, so Back can't return to it.
     */
    @Test
    public void hipaaCountryLoginLeavesNoAgreementScreenBehind() throws Exception {
        // Set before the login screen opens, so the agreement chain that follows the login
        // includes the HIPAA authorization.
        App.appState.jsonObject.put("HipaaAuth", true);
        Activity login = loginScreenOfRegisteredUser();
        // Setup and the alarm tutorial are marked done here, so accepting the agreements leads to
        // Home rather than to the setup wizard.
        AppSession.completeSetup();
        PreferenceWriter.setAlarmTutorialCompleted(login, true);
        enter(login, "ada@example.org", "Secret123!");
        Activity home = acceptAll(waitStarted(login));
        assertEquals(HomeActivity.class, home.getClass());
        // FLAG_ACTIVITY_CLEAR_TASK on Home's intent is what removes the agreement screen from the
        // task.
        assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsDialog() throws Exception {
        Activity login = loginScreenOfRegisteredUser();
        enter(login, "ada@example.org", "Wrong456!");
        // The dialog only appears once the server has answered, so the message is polled rather
        // than read once.
        waitFor(() -> login.getString(R.string.eventInvalidCredentials).equals(dialogMessage()));
        assertFalse(accounts().isLoggedIn());
    }

    @Test
    public void addressTheFormRefusesGetsTheFieldsError() throws Exception {
        Activity login = loginScreenOfRegisteredUser();
        enter(login, "ada@example.org ", "Secret123!"); // a keyboard's trailing space
        // The form rejects the address before any request is sent, and enter has already idled the
        // looper, so the field error can be read at once without waiting.
        assertEquals(login.getString(R.string.invalidEmailAddressErrorMessage),
                String.valueOf(((EditText) login.findViewById(ViewIds.email)).getError()));
        assertFalse(accounts().isLoggedIn());
    }

    @Test
    public void loginThatCannotReachTheServerGetsTheNetworkMessage() throws Exception {
        Activity login = loginScreenOfRegisteredUser();
        // Only the account server is stopped; the other servers keep answering.
        servers.account.stop(); // the phone is online, the account server is not
        enter(login, "ada@example.org", "Secret123!");
        waitFor(() -> login.getString(R.string.networkNotConnectedSetup).equals(dialogMessage()));
    }

    @Test
    public void forgottenPasswordAsksTheServerForAReset() throws Exception {
        Activity login = loginScreenOfRegisteredUser();
        ((EditText) login.findViewById(ViewIds.email)).setText("ada@example.org");
        login.findViewById(ViewIds.forgotPassword).performClick();
        // Lets the click's dialog show before getLatestDialog reads it.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens on the address typed on the login screen, ready to send.
        assertEquals("ada@example.org", ((EditText) dialog.findViewById(R.id.ll_alertDialog_email)).getText().toString());
        Button done = dialog.findViewById(R.id.ll_alertDialog_accept);
        assertTrue(done.isEnabled());
        assertEquals(login.getColor(R.color.blue), done.getCurrentTextColor());
        // Its Cancel is written in a colour that shows on the dialog's white.
        assertNotEquals(android.graphics.Color.WHITE, ((Button) dialog.findViewById(R.id.ll_alertDialog_cancel)).getCurrentTextColor());
        done.performClick();
        // passwordResets records each address the account server received a reset request for; the
        // dialog comes after that answer.
        waitFor(() -> servers.account.passwordResets().contains("ada@example.org"));
        waitFor(() -> login.getString(R.string.passwordResetSent).equals(dialogMessage()));

        // An address with no account is answered with the app's dialog for that answer.
        login.findViewById(ViewIds.forgotPassword).performClick();
        idle();
        // getLatestDialog now returns the second dialog, not the one closed above.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.ll_alertDialog_email)).setText("ado@example.org");
        again.findViewById(R.id.ll_alertDialog_accept).performClick();
        waitFor(() -> login.getString(R.string.eventUserDoesNotExist).equals(dialogMessage()));
    }

    /** Registers through the app, logs out, starts again and opens the login screen from the tour. */
    private Activity loginScreenOfRegisteredUser() throws Exception {
        // register returns once the server holds the account. Waiting for the screen it starts
        // lets that sign-in finish before the logout that follows.
        waitStarted(register(servers, "ada@example.org", "Secret123!")); // registration ends logged in
        accounts().logout();
        assertFalse(accounts().isLoggedIn());
        // Starts from the splash screen with ACTION_MAIN, as a launch does. follow opens each
        // screen in turn until one starts nothing, which for a signed-out user is the tour.
        Activity tour = follow(open(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)));
        assertEquals(AppTourActivity.class, tour.getClass());
        tour.findViewById(R.id.appTourLogin).performClick();
        Activity login = next(tour);
        assertEquals(AccountLoginActivity.class, login.getClass());
        return login;
    }

    /**
     * Fills both fields, submits and idles once. Results that depend on the server still need
     * waitFor afterwards.
     */
    private static void enter(Activity login, String email, String password) {
        ((EditText) login.findViewById(ViewIds.email)).setText(email);
        ((EditText) login.findViewById(ViewIds.password)).setText(password);
        login.findViewById(ViewIds.submit).performClick();
        idle();
    }

    private static AccountManagerImpl accounts() {
        // Read from the app component's provider on each call; the cast gives access to isLoggedIn
        // and logout.
        return (AccountManagerImpl) ((AppComponent) App.appComponent).flowProvider.get();
    }
}
