package com.torvodor.app.ui.account;

import static com.torvodor.app.ui.account.RegistrationTest.choose;
import static com.torvodor.app.ui.account.RegistrationTest.follow;
import static com.torvodor.app.ui.account.RegistrationTest.home;
import static com.torvodor.app.ui.account.RegistrationTest.register;
import static com.torvodor.app.ui.account.RegistrationTest.waitFor;
import static com.torvodor.app.ui.account.RegistrationTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.torvodor.app.R;
import com.torvodor.app.core.App;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import standin.AccountServer;
import standin.StandInServers;

/**
 * The profile opened from the options menu of a logged-in user's screen shows the account as the
 * server holds it; a changed name is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileUpdateTest {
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
    public void fetchesChangesAndSavesTheProfile() throws Exception {
        follow(waitStarted(register(servers, "ada@example.org", "Secret123!", new LocalDate(1980, 5, 31), null)));
        Activity home = home();
        choose(home, R.id.action_account_profile);
        ActivityController<AccountProfileUpdateActivity> screen = Robolectric.buildActivity(
                AccountProfileUpdateActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> screen.get().findViewById(R.id.firstName) != null); // the form follows the fetched account
        assertEquals("Ada", ((EditText) screen.get().findViewById(R.id.firstName)).getText().toString());
        // Its waiting dialog (the latest one with a bar, not an earlier screen's) moves while it waits: no empty bar at 0%.
        ProgressBar waiting = ShadowDialog.getShownDialogs().stream()
                .map(dialog -> (ProgressBar) dialog.findViewById(R.id.ll_alertDialog_determ_progress_bar))
                .filter(bar -> bar != null).reduce((earlier, later) -> later).get();
        assertTrue(waiting.isIndeterminate());

        // Turned (the screen recreated from its saved state), the form still takes a save.
        Activity profile = screen.recreate().get();
        // An adult's account (no guardian) picking a child's birth date is refused at once.
        DatePickerDialog.OnDateSetListener dates = (DatePickerDialog.OnDateSetListener) profile;
        dates.onDateSet(new DatePickerDialog(), new LocalDate().getYear() - 10, 0, 1);
        assertEquals(profile.getString(R.string.invalidProfileDOB), RegistrationTest.dialogMessage());
        dates.onDateSet(new DatePickerDialog(), 1980, 4, 31);
        EditText firstName = profile.findViewById(R.id.firstName);
        firstName.setText("Augusta");
        ((EditText) profile.findViewById(R.id.password)).setText("Secret123!");
        assertTrue(profile.findViewById(R.id.submit).isEnabled());
        // Checking the password leaves the account on the phone it was moved to: nothing is saved.
        AccountServer.Account account = servers.account.account("ada@example.org");
        String phone = account.deviceId;
        account.deviceId = "other-phone";
        profile.findViewById(R.id.submit).performClick();
        waitFor(() -> profile.getString(R.string.eventSessionExpired).equals(RegistrationTest.dialogMessage()));
        assertEquals("other-phone", account.deviceId);
        assertEquals("Ada", account.firstName);
        account.deviceId = phone;
        profile.findViewById(R.id.submit).performClick();
        waitFor(() -> "Augusta".equals(servers.account.account("ada@example.org").firstName));

        // The birth date is set by its picker only: a key typed into the field changes nothing.
        EditText birth = profile.findViewById(R.id.dateOfBirth);
        String shown = birth.getText().toString();
        birth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals(shown, birth.getText().toString());

        // The birth-date picker opens on the stored 31 May (its months count from 0).
        profile.findViewById(R.id.dateOfBirth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) profile).getSupportFragmentManager()
                .findFragmentByTag("calendar_picker");
        MonthAdapter.CalendarDay day = picker.getSelectedDay();
        assertEquals("1980-4-31", day.getYear() + "-" + day.getMonth() + "-" + day.getDay());
    }
}
