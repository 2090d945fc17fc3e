package com.torvodor.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.account.ParentPasswordActivity;
import com.torvodor.app.ui.account.RegistrationTest;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import standin.AccountServer;
import standin.AppSession;
import standin.StandInServers;
import unnamed.SensorScanTest;

/**
 * The drawer's connected-apps item opens its web page; for an account holder under the server's age
 * of majority the page first asks for the parent password, which the account's password answers
 * (another one is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedAppsTest {
    private StandInServers servers;
    private int dialogsBeforePage;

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
    public void adultGetsThePage() throws Exception {
        Activity page = openConnectedApps(new LocalDate(1980, 5, 17), null);
        // The account check runs under the page's loading dialog, which closes when it ends.
        Dialog loading = null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(dialogsBeforePage, shown.size())) {
            StringBuilder texts = new StringBuilder();
            SensorScanTest.texts(dialog.getWindow().getDecorView(), texts);
            loading = texts.indexOf(page.getString(R.string.loading)) >= 0 ? dialog : loading;
        }
        assertNotNull(loading);
        AppRun.await(() -> false);
        assertFalse(loading.isShowing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView_core)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(servers.account.url()) && loaded.endsWith("share"));
    }

    @Test
    public void minorIsAskedForTheParentPasswordFirst() throws Exception {
        Activity page = openConnectedApps(LocalDate.now().minusYears(15), "Mary");
        AppRun.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent asked = shadowOf(page).getNextStartedActivity();
        assertEquals(ParentPasswordActivity.class.getName(), asked.getComponent().getClassName());

        // The account's password, typed on that screen, is checked with the server and lets the page on.
        Activity parent = AppRun.open(asked);
        EditText password = parent.findViewById(R.id.password);
        // The screen is named for the page it opens, its field for what it asks.
        assertEquals(parent.getString(R.string.menuConnectedApps), String.valueOf(((AppCompatActivity) parent).getSupportActionBar().getTitle()));
        assertEquals(parent.getString(R.string.loginPasswordHint), String.valueOf(password.getHint()));
        password.setText("Other123!");
        parent.findViewById(R.id.submit).performClick();
        // A refused password gets the server's answer in the app's error dialog.
        AppRun.await(() -> parent.getString(R.string.eventInvalidCredentials).equals(RegistrationTest.dialogMessage()));
        assertEquals(parent.getString(R.string.eventInvalidCredentials), RegistrationTest.dialogMessage());
        assertFalse(parent.isFinishing());
        // Checking the password leaves the account on the phone it was moved to: this session ends.
        AccountServer.Account account = servers.account.account("kim@example.org");
        String phone = account.deviceId;
        account.deviceId = "other-phone";
        password.setText("Secret123!");
        parent.findViewById(R.id.submit).performClick();
        AppRun.await(() -> parent.getString(R.string.eventSessionExpired).equals(RegistrationTest.dialogMessage()));
        assertEquals(parent.getString(R.string.eventSessionExpired), RegistrationTest.dialogMessage());
        assertEquals("other-phone", account.deviceId);
        account.deviceId = phone;
        // A reset asked for another address (the parent's own, with no account) leaves the check on the account's.
        parent.findViewById(R.id.forgotPassword).performClick();
        AppRun.await(() -> false);
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.ll_alertDialog_email)).setText("mary@example.org");
        forgot.findViewById(R.id.ll_alertDialog_accept).performClick();
        AppRun.await(() -> parent.getString(R.string.eventUserDoesNotExist).equals(RegistrationTest.dialogMessage()));
        assertEquals(parent.getString(R.string.eventUserDoesNotExist), RegistrationTest.dialogMessage());
        parent.findViewById(R.id.submit).performClick();
        AppRun.await(parent::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(parent).getResultCode());
        shadowOf(page).receiveResult(asked, shadowOf(parent).getResultCode(), shadowOf(parent).getResultIntent());
        assertFalse(page.isFinishing());
    }

    private Activity openConnectedApps(LocalDate birth, String guardian) throws Exception {
        RegistrationTest.register(servers, "kim@example.org", "Secret123!", birth, guardian);
        AppSession.completeSetup();
        AppRun.await(() -> false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeActivity home = (HomeActivity) AppRun.open(HomeActivity.createIntent(RuntimeEnvironment.getApplication()));
        home.handleNavigationItem(home.navigationView.getMenu().findItem(R.id.navigation_item_share));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        dialogsBeforePage = ShadowDialog.getShownDialogs().size();
        return AppRun.open(started);
    }
}
