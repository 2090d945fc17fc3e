/*
 * Reads the installed versionName from the package manager, opens the logbook, and chooses About
 * from its options menu. It checks that About's name line is the app name, one space, then that
 * version, and that the logo view holds a drawable.
 */
package com.torvodor.app.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.ui.account.RegistrationTest;
import com.torvodor.app.ui.logbook.LogbookListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about screen, opened by the intent the options menu builds, shows the app's logo and names the app and its installed version. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // A null or empty version would let the comparison below pass against a line that does not
        // name a version.
        assertFalse(version == null || version.isEmpty());
        Activity logbook = AppRun.open(LogbookListActivity.createListIntent(app));
        // Drops the activities started while the logbook opened, so AppRun.started below returns
        // the one the About item starts.
        shadowOf(logbook).clearNextStartedActivities();
        RegistrationTest.choose(logbook, R.id.action_about);
        AboutActivity about = (AboutActivity) AppRun.started(logbook);
        assertEquals(app.getString(R.string.app_name) + " " + version,
                ((TextView) about.findViewById(R.id.about_appName)).getText().toString());
        // Checks only that a drawable is set, not which one.
        assertNotNull(((ImageView) about.findViewById(R.id.about_logo)).getDrawable());
    }
}
