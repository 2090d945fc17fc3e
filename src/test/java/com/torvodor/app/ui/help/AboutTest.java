package com.torvodor.app.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;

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
        assertFalse(version == null || version.isEmpty());
        AboutActivity about = (AboutActivity) AppRun.open(AboutActivity.newIntent(app));
        assertEquals(app.getString(R.string.app_name) + " " + version,
                ((TextView) about.findViewById(R.id.about_appName)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.about_logo)).getDrawable());
    }
}
