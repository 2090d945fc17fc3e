package com.torvodor.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.CarbUnit;
import unnamed.FragmentModule;
import unnamed.PreferenceAdapter;

/** A setting opened from the settings list is changed, stored, and shown changed in the list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
        AppSession.signIn("sam@example.com");
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void carbohydrateUnitChangedFromTheListIsStoredAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsListActivity list = (SettingsListActivity) AppRun.open(SettingsListActivity.newIntent(app));
        ListView rows = list.settingsList;
        int position = 0;
        while (((FragmentModule) rows.getItemAtPosition(position)).getTitle() != R.string.carbohydrateUnitsTitle) {
            position++;
        }
        rows.performItemClick(null, position, position);
        SettingsActivity setting = (SettingsActivity) AppRun.started(list);
        ((RadioButton) setting.fragment.getView().findViewById(CarbUnit.GRAMS.getId())).setChecked(true);
        setting.doneButton.performClick();
        AppRun.await(setting::isFinishing);
        assertTrue(setting.isFinishing());

        AppComponent component = (AppComponent) App.appComponent;
        assertEquals(CarbUnit.GRAMS, ((PreferenceAdapter<?>) component.carbUnitListProvider.get()).get());
        View row = rows.getAdapter().getView(position, null, rows);
        AppRun.await(() -> ((TextView) row.findViewById(R.id.textSecondary)).length() > 0);
        assertEquals(app.getString(R.string.grams), ((TextView) row.findViewById(R.id.textSecondary)).getText().toString());
    }
}
