package com.torvodor.app.ui.help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.TimeZone;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.ObserverRegistry;

/**
 * About's Support button, reached from Home's options menu, opens a dialog whose choices open the
 * application log and share a copy of the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSupportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServers servers;
    private AboutActivity about;

    @Before
    public void start() throws Exception {
        servers = AppSession.startSignedIn();
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void applicationLogListsWhatTheAppLogged() throws Exception {
        // The log holds what the app logged since it started; earlier tests' lines are let go, so it
        // shows this test's steps.
        ObserverRegistry.getInstance().observers.clear();
        support().clickOnItem(0);
        ApplicationLogActivity log = (ApplicationLogActivity) AppRun.started(about);
        ViewGroup rows = log.findViewById(R.id.event_log_ll);
        boolean listed = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String message = ((TextView) rows.getChildAt(i).findViewById(R.id.row_event_log_tv_message)).getText().toString();
            // Home's menu logs each activity it starts.
            listed |= message.startsWith("StartingActivity: ") && message.contains(AboutActivity.class.getName());
        }
        assertTrue(rows.getChildCount() + " rows, none is Home starting About", listed);
    }

    @Test
    public void exportSharesTheDatabase() throws Exception {
        File database = noteInTheDatabase();
        assertTrue(database.exists());
        support().clickOnItem(1);
        Intent[] chooser = new Intent[1];
        AppSession.waitFor(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", copy.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(copy)) {
            assertArrayEquals(Files.readAllBytes(database.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void exportWithoutTheDatabaseSaysWhy() throws Exception {
        ShadowAlertDialog dialog = support();
        // The app keeps its database open, so the file stays gone.
        assertTrue(noteInTheDatabase().delete());
        int toasts = ShadowToast.shownToastCount();
        dialog.clickOnItem(1);
        AppSession.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Failed to export: Error, No access to apollo.db", ShadowToast.getTextOfLatestToast());
    }

    /** The share's answer reaches the log screen made again meanwhile, which still deletes the log's copy. */
    @Test
    public void logCopyIsDeletedWhenTheShareAnswersARecreatedScreen() throws Exception {
        ActivityController<ApplicationLogActivity> shown = Robolectric.buildActivity(ApplicationLogActivity.class).setup();
        // As the share button's export names it (sharing itself goes to Bluetooth, which is not here).
        File copy = File.createTempFile("torvodor_", ".log", app.getCacheDir());
        shown.get().logFileName = copy.getName();
        shown.recreate();
        shown.get().onActivityResult(101, Activity.RESULT_OK, null);
        assertFalse(copy.exists());
    }

    /** Has the app keep a note in its database, which opens it; gives the database's file. */
    private File noteInTheDatabase() throws Exception {
        NoteEntity note = new NoteEntity();
        note.timestampUTC = System.currentTimeMillis();
        note.timeZoneLocal = TimeZone.getDefault().getID();
        note.comment = "Exported";
        ((AppComponent) App.appComponent).provideAppDatabaseProvider.get().createOrUpdateNote(null, note);
        return new File(app.getFilesDir(), "apollo.db");
    }

    /** Home's options menu, About, then About's Support button: the dialog it shows. */
    private ShadowAlertDialog support() throws Exception {
        HomeActivity home = (HomeActivity) AppRun.open(HomeActivity.createIntent(app));
        home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.action_about));
        about = (AboutActivity) AppRun.started(home);
        about.findViewById(R.id.about_support).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog);
    }
}
