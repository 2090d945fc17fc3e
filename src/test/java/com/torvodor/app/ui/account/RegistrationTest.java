/*
 * Tests registration from a fresh start and holds the navigation helpers that the login and alarm
 * tests import. The helpers follow one pattern: each drains Robolectric's record of started
 * intents with getNextStartedActivity and builds the named activity itself through open, so the
 * caller always holds the screen now in front. Only Robolectric's main looper is run; work on
 * other threads is awaited by idling and sleeping in rounds until a condition holds or a bound
 * runs out. Tests read their outcome from the account server's stored account, the
 * licenseAgreements preferences, dialog messages and the intents that were started. Each test gets
 * its own servers, which serveCopyOfData can swap mid-test for servers over a writable copy of
 * their data.
 */
package com.torvodor.app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvodor.app.R;
import com.torvodor.app.AppRun;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.ManualBgEntity;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.common.AppConfigurationDownloadActivity;
import com.torvodor.app.ui.apptour.AppTourActivity;
import com.torvodor.app.ui.settings.AgreementView;
import com.torvodor.app.ui.settings.SetupWizardActivity;
import com.torvodor.app.ui.setup.CountrySelectionActivity;
import com.torvodor.app.ui.setup.NameAndBirthDateActivity;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.AppSession;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.BaseSensorActivity;
import unnamed.PreferenceWriter;
import unnamed.ViewIds;

/**
 * From a fresh install: app tour, create account, country, agreements, name and birth date,
 * registration; the new account stands in the account server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * serveCopyOfData may replace this mid-test, so stopServers closes whichever instance is
     * current.
     */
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
    public void appTourRegistersAnAdult() throws Exception {
        Activity registration = register(servers, "ada@example.org", "Secret123!");
        AccountServer.Account account = servers.account.account("ada@example.org");
        assertEquals("Ada", account.firstName);
        assertTrue(servers.account.checkPassword("ada@example.org", "Secret123!"));
        // waitStarted opens the screen that registration starts, and follow carries on from it to
        // the setup wizard.
        assertEquals(SetupWizardActivity.class, follow(waitStarted(registration)).getClass());
        // Canada's configuration has no HipaaAuth: terms of use and privacy notice were accepted.
        SharedPreferences accepted = registration.getSharedPreferences("licenseAgreements", Context.MODE_PRIVATE);
        assertTrue(accepted.contains("terms_of_use"));
        assertTrue(accepted.contains("privacy_notice"));
        assertFalse(accepted.contains("hipaa"));
        // Each stores the version the document server gave with it.
        assertEquals(1, accepted.getInt("terms_of_use", 0));
        assertEquals(1, accepted.getInt("privacy_notice", 0));
        // Each is fetched and stored in the app's locale.
        assertEquals(registration.getString(R.string.appLocale), accepted.getString("terms_of_use_language", null));
        assertEquals(registration.getString(R.string.appLocale), accepted.getString("privacy_notice_language", null));
    }

    /**
     * Registering an address that already has an account offers to sign in with it; the refused
     * registration leaves the signed-out account's readings on the phone.
     */
    @Test
    public void anAddressAlreadyRegisteredOffersToSignIn() throws Exception {
        // The first registration is followed to its end, so the reading below is saved while the
        // account is signed in.
        follow(waitStarted(register(servers, "ada@example.org", "Secret123!")));
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        DateTime now = DateTime.now();
        // One manual reading of 97 is saved; the count of 1 after the refused registration shows
        // that the refusal left it in place.
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 97));
        ((AppComponent) App.appComponent).flowProvider.get().logout();
        Activity registration = register(servers, "ada@example.org", "Other456!");
        // The duplicate answer comes from the server, so its dialog is polled for.
        waitFor(() -> registration.getString(R.string.eventDuplicateUser).equals(dialogMessage()));
        assertEquals(1, db.manualBgDao.countOf());
        Button signIn = ShadowDialog.getLatestDialog().findViewById(R.id.ll_alertDialog_accept);
        assertEquals(registration.getString(R.string.alreadyRegisteredSignInButtonText), signIn.getText().toString());
        signIn.performClick();
        // next fails with the screen's name if the sign-in button started nothing.
        assertEquals(AccountLoginActivity.class, next(registration).getClass());
    }

    /** A newer terms of use that Home's daily check finds is asked for at the next start, while no sensor runs. */
    @Test
    public void newerTermsOfUseAreAskedForOnHome() throws Exception {
        // A copy is served because the version file below is rewritten, and the shared data must
        // stay unchanged.
        File data = serveCopyOfData();
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Activity registration = register(servers, "ada@example.org", "Secret123!");
        // Setup and the alarm tutorial are marked done so that the later starts reach Home itself.
        AppSession.completeSetup();
        PreferenceWriter.setAlarmTutorialCompleted(registration, true);
        // Registration stored version 1 of the terms of use, as appTourRegistersAnAdult checks;
        // the served version now reads 2.
        Files.write(new File(data, "Agreement/terms_of_use_version.txt").toPath(), "2".getBytes());

        startHome();
        // The first Home start runs the check. AppRun.await holds until a positive time is stored
        // as the last agreement check.
        AppRun.await(() -> ((AppComponent) App.appComponent).lastAgreementCheckProvider.get().get() > 0);
        Intent next;
        // Home is built once, in the loop's initializer; the loop then drains its started intents
        // until the agreement screen's intent turns up. If none matches, next ends up null, which
        // the assertion below catches.
        for (Activity home = startHome(); (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(AgreementView.class.getName())) break;
        }
        assertNotNull(next);
        // Only the new version is pending, not the one already accepted.
        assertEquals(List.of(2), next.getIntegerArrayListExtra("pending_versions"));
    }

    /**
     * A first start whose configuration answer is no configuration (a Wi-Fi sign-in page in its
     * place) offers the retry, and a later start downloads it again.
     */
    @Test
    public void anAnswerThatIsNoConfigurationIsNotKept() throws Exception {
        Path served = new File(serveCopyOfData(), "Config/2.5_CA_config.json").toPath();
        // The real configuration's bytes are kept so they can be restored before the retry.
        byte[] configuration = Files.readAllBytes(served);
        Files.write(served, "<html><body>Sign in to the Wi-Fi</body></html>".getBytes());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // follow stops at the download screen, because that screen starts nothing while its
        // failure dialog shows.
        Activity download = follow(open(start));
        assertEquals(AppConfigurationDownloadActivity.class, download.getClass());
        assertEquals(download.getString(R.string.appConfigDownloadFailed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Restored before Retry, so the retry downloads a valid configuration.
        Files.write(served, configuration);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // Retry
        assertEquals(AppTourActivity.class, follow(download).getClass());
        // A fresh start also reaches the tour, which shows that the HTML answer was not kept as
        // the configuration.
        assertEquals(AppTourActivity.class, follow(open(start)).getClass());
    }

    /** Serves a copy of the stand-in servers' data, which a test may change; the copy's folder. */
    private File serveCopyOfData() throws Exception {
        // A new temporary folder on each call.
        File data = Files.createTempDirectory("standin-data").toFile();
        Path from = StandInServers.dataDir().toPath();
        // Files.walk yields the root first and each folder before its contents, so every folder
        // exists before files are copied into it. Copying a folder creates an empty one, and
        // REPLACE_EXISTING lets the root overwrite the empty temporary folder.
        try (Stream<Path> files = Files.walk(from)) {
            // The cast lets the Stream's iterator drive a for-each loop.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.toPath().resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The old servers are closed before new ones start over the copy, and the app's
        // preferences are pointed at the new ones again.
        servers.close();
        servers = StandInServers.start(data, null);
        servers.pointApp(App.prefs);
        return data;
    }

    /** Opens Home as a fresh start of the app does. */
    private static Activity startHome() {
        // Both statics are zeroed so Home starts as after a fresh app start, with no earlier pause
        // or start recorded.
        BaseSensorActivity.lastPauseTime = 0;
        BaseSensorActivity.startCount = 0;
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void hipaaAuthorizationAnswersTheHiddenContactChoice() throws Exception {
        // A country configuration with HipaaAuth adds the HIPAA authorization (answered Yes) and hides
        // the form's contact opt-in, which the registration then sends from that answer.
        App.appState.jsonObject.put("HipaaAuth", true);
        Activity registration = register(servers, "ada@example.org", "Secret123!");
        assertTrue(registration.getSharedPreferences("licenseAgreements", Context.MODE_PRIVATE).contains("hipaa"));
        // acceptAll answers the HIPAA dialog's Yes radio button, and that answer arrives at the
        // server as crmAgreement.
        assertTrue(servers.account.account("ada@example.org").crmAgreement);
    }

    @Test
    public void minorRegistersWithAGuardian() throws Exception {
        // Fifteen years before today makes the user a minor, so the form asks for a guardian.
        LocalDate fifteen = LocalDate.now().minusYears(15);
        register(servers, "ada@example.org", "Secret123!", fifteen, "Anne");
        AccountServer.Account account = servers.account.account("ada@example.org");
        assertEquals("Anne", account.guardianFirstName);
        // register always fills the guardian's last name the same way when a guardian is given.
        assertEquals("Byron", account.guardianLastName);
    }

    @Test
    public void backFromTheSecondAgreementShowsTheFirstAgain() throws Exception {
        // The chain is walked by hand instead of through register so the test can stop partway
        // through the agreements.
        Activity tour = follow(open(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)));
        tour.findViewById(R.id.appTourCreateAccount).performClick();
        Activity country = next(tour);
        country.findViewById(R.id.next).performClick();
        AgreementView agreements = (AgreementView) next(country);
        WebView terms = agreements.findViewById(R.id.contentRegular);
        // The terms page must have loaded before the test accepts it.
        waitFor(() -> shadowOf(terms).getLastLoadedUrl() != null);
        agreements.findViewById(R.id.acceptRegular).performClick();
        idle();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alertDialog_accept).performClick();
        idle();
        agreements.onBackPressed();
        idle();
        // The fragment is found by its tag; a null view would mean it was torn down instead of
        // shown again.
        View shown = agreements.getSupportFragmentManager().findFragmentByTag("terms_of_use").getView();
        assertNotNull(shown);
        assertTrue(shown.isShown());
        assertTrue(shown.findViewById(R.id.acceptRegular).isShown());
        // The second agreement no longer covers it.
        assertTrue(agreements.getSupportFragmentManager().findFragmentByTag("privacy_notice").isHidden());
    }

    /**
     * Registers an adult through the app's chain from a fresh start (app tour, create account,
     * country, agreements, name and birth date, registration); returns the registration screen
     * once the account server holds the account.
     */
    public static Activity register(StandInServers servers, String email, String password) throws Exception {
        // A birth date that makes the user an adult, and no guardian.
        return register(servers, email, password, new LocalDate(1980, 5, 17), null);
    }

    /** As above with the given birth date; a minor's form gets the guardian's first name (last: Byron). */
    public static Activity register(StandInServers servers, String email, String password, LocalDate birth,
                             String guardian) throws Exception {
        Activity tour = follow(open(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)));
        assertEquals(AppTourActivity.class, tour.getClass());
        tour.findViewById(R.id.appTourCreateAccount).performClick();
        Activity country = next(tour);
        assertEquals(CountrySelectionActivity.class, country.getClass());
        // The country screen's button must carry the plain "next" label.
        assertEquals(country.getString(R.string.next), ((TextView) country.findViewById(R.id.next)).getText().toString());
        country.findViewById(R.id.next).performClick();
        Activity agreements = next(country);
        assertEquals(AgreementView.class, agreements.getClass());
        // acceptAll returns the screen that the last accept starts.
        Activity names = acceptAll(agreements);
        assertEquals(NameAndBirthDateActivity.class, names.getClass());

        NameAndBirthDateActivity nameScreen = (NameAndBirthDateActivity) names;
        nameScreen.firstName.setText("Ada");
        nameScreen.lastName.setText("Lovelace");
        nameScreen.setBirthDate(birth);
        nameScreen.submit.performClick();
        // The next screen may start only after asynchronous work, so it is polled for.
        Activity registration = waitStarted(names);
        assertEquals(RegistrationActivity.class, registration.getClass());

        ((EditText) registration.findViewById(ViewIds.email)).setText(email);
        ((EditText) registration.findViewById(ViewIds.password)).setText(password);
        ((EditText) registration.findViewById(ViewIds.confirm)).setText(password);
        // The guardian fields are filled only for a minor's form; pass null for an adult.
        if (guardian != null) {
            ((EditText) registration.findViewById(ViewIds.firstNameParent)).setText(guardian);
            ((EditText) registration.findViewById(ViewIds.lastNameParent)).setText("Byron");
        }
        registration.findViewById(ViewIds.submit).performClick();
        // Returns as soon as the server holds the account. The app's next screen may not have
        // started yet, so callers use waitStarted.
        waitFor(() -> servers.account.account(email) != null);
        return registration;
    }

    /** Clicks each agreement's accept button until the screen starts another one. */
    static Activity acceptAll(Activity agreements) throws Exception {
        // Each round either returns the screen the last accept started or accepts one more
        // agreement. After five rounds with nothing started, the method throws.
        for (int i = 0; i < 5; i++) {
            idle();
            // Checked first, so once the last accept has run, the following round returns the
            // screen that accept started.
            Intent started = shadowOf(agreements).getNextStartedActivity();
            if (started != null) {
                return open(started);
            }
            // The agreement on top, the one the user sees (each next one is added over the last).
            List<Fragment> pages = ((FragmentActivity) agreements).getSupportFragmentManager().getFragments();
            View top = pages.get(pages.size() - 1).getView();
            View accept = top.findViewById(R.id.acceptRegular);
            // A missing or hidden regular accept means the top page is the HIPAA authorization.
            if (accept == null || !accept.isShown()) {
                accept = top.findViewById(R.id.acceptHipaa);
            }
            assertNotNull("no accept button", accept);
            // The downloaded agreement's page shows (not the storage-full or network error).
            WebView page = top.findViewById(accept.getId() == R.id.acceptRegular ? R.id.contentRegular : R.id.contentHipaa);
            waitFor(() -> shadowOf(page).getLastLoadedUrl() != null); // the download from the document server
            String shown = String.valueOf(shadowOf(page).getLastLoadedUrl());
            // A file: URL means the downloaded copy is shown. The URL itself is the failure
            // message.
            assertTrue(shown, shown.startsWith("file:"));
            accept.performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View box = dialog.findViewById(R.id.checkBox);
            // The box is ticked only if the dialog shows it.
            if (box != null && box.isShown()) {
                ((CheckBox) box).setChecked(true);
            }
            // Only the HIPAA dialog has this button; choosing Yes is what sets the account's
            // crmAgreement.
            View yes = dialog.findViewById(R.id.radioButtonHipaaYes);
            if (yes != null) {
                ((RadioButton) yes).setChecked(true);
            }
            // Accept, enabled by the choice, no longer shows the disabled grey.
            Button ok = dialog.findViewById(R.id.ll_alertDialog_accept);
            assertTrue(ok.isEnabled());
            // The grey used for a disabled button must be gone.
            assertNotEquals(agreements.getColor(R.color.bg_grey_button_disabled), ok.getCurrentTextColor());
            ok.performClick();
        }
        throw new AssertionError("agreements never ended");
    }

    public static Activity follow(Activity activity) throws Exception {
        // At most 10 hops. Each hop waits up to 100 rounds of about 50 ms, roughly 5 s, for a
        // start.
        for (int hop = 0; hop < 10; hop++) {
            Intent started = null;
            for (int wait = 0; wait < 100 && started == null; wait++) { // downloads run in the background
                idle();
                started = shadowOf(activity).getNextStartedActivity();
                if (started == null) {
                    Thread.sleep(50);
                }
            }
            // Stops when nothing started, or when the intent names no component, since open can
            // only build an explicitly named activity.
            if (started == null || started.getComponent() == null) {
                return activity;
            }
            activity = open(started);
        }
        // After 10 hops it returns the last screen opened, even if that screen would start more.
        return activity;
    }

    /**
     * Unlike waitStarted, next idles once and does not wait, so it only suits starts that happen
     * on the main looper.
     */
    static Activity next(Activity activity) throws Exception {
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", started);
        return open(started);
    }

    /** Home, once the setup the wizard asks for is done and the screens it started are passed. */
    public static Activity home() throws Exception {
        // Setup is completed before Home opens, so Home does not send the user back to the wizard.
        AppSession.completeSetup();
        Activity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idle();
        // The screens Home started are drained without being opened, and Home itself is returned.
        while (shadowOf(home).getNextStartedActivity() != null) {
            idle();
        }
        return home;
    }

    /** Chooses the item of the activity's options menu, built as the platform builds it, as a tap on it does. */
    public static void choose(Activity activity, int itemId) {
        // A PopupMenu supplies a real Menu for the activity to fill.
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        // Both callbacks must return true, since the platform only shows the menu when both do.
        assertTrue(activity.onCreateOptionsMenu(menu) && activity.onPrepareOptionsMenu(menu));
        MenuItem item = menu.findItem(itemId);
        String name = activity.getResources().getResourceEntryName(itemId);
        assertTrue(name + " is not in the menu", item != null && item.isVisible());
        // Feature id 0 is Window.FEATURE_OPTIONS_PANEL, the options menu.
        activity.onMenuItemSelected(0, item);
    }

    public static Activity waitStarted(Activity activity) throws Exception {
        // A one-element array lets the lambda hand back the intent it found, because a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms sleep, about 10 s plus idling time, before the method fails.
        for (int i = 0; i < 200; i++) {
            idle();
            // Checked after idling, so tasks posted by earlier clicks have run first.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The message of the app's latest dialog, or "" when none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs without this message view also give "".
        TextView message = dialog == null ? null : dialog.findViewById(ViewIds.ll_alertDialog_message);
        return message == null ? "" : message.getText().toString();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper now. It does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly, or getComponent returns null and this
        // line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed in so its extras reach the activity. setup takes the activity
        // through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
