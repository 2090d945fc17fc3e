/*
 * Drives the licence check in two ways under Robolectric. The first test waits for the work tagged
 * for the licence check to finish, then launches the splash screen and expects it to forward to
 * LicenseCheckActivity. The second opens LicenseCheckActivity directly and twice waits for a
 * refusal dialog and presses its retry button. Both tests poll by idling the main looper and
 * sleeping, because the results arrive asynchronously.
 */
package com.torvodor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torvodor.app.R;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.common.LicenseCheckActivity;

import com.torvodor.app.core.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/**
 * The licence check App.init schedules runs against the licence stand-in, which refuses; the
 * refusal marks the licence as required and the next start routes to LicenseCheckActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckJobTest {

    @Test
    public void refusalRoutesNextStartToLicenseCheck() throws Exception {
        TestApp.connectNetwork();
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        WorkInfo.State state = null;
        // Polls at most 200 times at 50 ms each, about ten seconds. A null state means no work
        // info is under the tag yet, so polling continues until some state reports finished.
        for (int i = 0; i < 200 && (state == null || !state.isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = work.getWorkInfosByTag("license_check_tag").get();
            // Only the first info under the tag is read.
            state = infos.isEmpty() ? null : infos.get(0).getState();
            Thread.sleep(50);
        }
        // A refused licence still has to end as SUCCEEDED. A timeout leaves the state null or
        // unfinished, and the assertion fails.
        assertEquals(WorkInfo.State.SUCCEEDED, state);

        // The launcher intent mimics a normal app start, and setup runs the activity through
        // create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Idling runs whatever routing the splash screen posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LicenseCheckActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void licenceScreenShowsTheRefusalAndRetryRefusesAgain() throws Exception {
        LicenseCheckActivity screen = Robolectric.buildActivity(LicenseCheckActivity.class,
                LicenseCheckActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        String refused = screen.getString(R.string.licenseNotValid);
        // Each attempt must end on a new refusal dialog, not the previous one.
        AlertDialog last = null;
        // The first attempt ends on the refusal from opening the screen, the second on the refusal
        // that follows pressing retry.
        for (int attempt = 0; attempt < 2; attempt++) {
            AlertDialog dialog = null;
            // Polls up to 100 times at 50 ms each per attempt.
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                // ProgressDialog is a subclass of AlertDialog, so it is excluded to skip the
                // waiting dialog. Comparing with the last dialog rejects the previous attempt's
                // refusal, which may still be held in the field.
                dialog = screen.dialog instanceof AlertDialog && !(screen.dialog instanceof ProgressDialog)
                        && screen.dialog != last ? (AlertDialog) screen.dialog : null;
            }
            assertNotNull("no new refusal dialog", dialog);
            last = dialog;
            assertEquals(refused, String.valueOf(shadowOf(dialog).getMessage()));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // retry
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After two refusals the screen has started nothing and is still open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
