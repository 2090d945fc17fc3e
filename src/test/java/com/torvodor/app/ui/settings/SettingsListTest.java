package com.torvodor.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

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
        int position = rowOf(rows, R.string.carbohydrateUnitsTitle);
        assertTrue(chooseCarbUnit(list, CarbUnit.GRAMS).isFinishing());

        AppComponent component = (AppComponent) App.appComponent;
        assertEquals(CarbUnit.GRAMS, ((PreferenceAdapter<?>) component.carbUnitListProvider.get()).get());
        // Stored by Done, not only the default read back.
        assertTrue(((PreferenceAdapter<?>) component.carbUnitListProvider.get()).hasValue());
        View row = rows.getAdapter().getView(position, null, rows);
        AppRun.await(() -> ((TextView) row.findViewById(R.id.textSecondary)).length() > 0);
        assertEquals(app.getString(R.string.grams), ((TextView) row.findViewById(R.id.textSecondary)).getText().toString());
    }

    /** Rows scrolled out of sight and back keep their own summaries when another setting changes. */
    @Test
    @Config(qualifiers = "land")
    public void rowsScrolledOutOfSightKeepTheirOwnSummaries() throws Exception {
        SettingsListActivity list = (SettingsListActivity) AppRun.open(SettingsListActivity.newIntent(RuntimeEnvironment.getApplication()));
        ListView rows = list.settingsList;
        for (int i = 0; i < 3; i++) {
            rows.scrollListBy(2000);
            rows.scrollListBy(-2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        chooseCarbUnit(list, CarbUnit.SERVINGS);
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> summaries = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            summaries.add(((TextView) rows.getChildAt(i).findViewById(R.id.textSecondary)).getText().toString());
        }
        assertEquals(summaries.toString(), rows.getChildCount(), summaries.size());
    }

    /**
     * In mmol/L the target range page shows, stores and lists its ends in mmol/L, to the one decimal
     * it shows: 4.16 is kept as the 4.2 that the list reads.
     */
    @Test
    public void targetRangeInMmolPerLitreIsEditedAndShownAsEntered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = (AppComponent) App.appComponent;
        AppSession.useMillimolesPerLitre();
        SettingsListActivity list = (SettingsListActivity) AppRun.open(SettingsListActivity.newIntent(app));
        ListView rows = list.settingsList;
        int position = rowOf(rows, R.string.targetGlucoseRangeTitle);
        ActivityController<SettingsActivity> screen = openRow(list, position);
        EditText low = screen.get().fragment.getView().findViewById(R.id.rangeLow);
        EditText high = screen.get().fragment.getView().findViewById(R.id.rangeHigh);
        assertEquals("3.9", low.getText().toString());
        assertEquals("10.0", high.getText().toString());
        low.setText("4.16");
        high.setText("9.0");
        // Turned (recreated from its saved state), the page keeps what was entered and saves it.
        SettingsActivity setting = screen.recreate().get();
        setting.doneButton.performClick();
        AppRun.await(setting::isFinishing);

        assertEquals(4.2f, component.provideLowThresholdProvider.get().get(), 0.001f);
        View row = rows.getAdapter().getView(position, null, rows);
        AppRun.await(() -> ((TextView) row.findViewById(R.id.textSecondary)).length() > 0);
        assertEquals(app.getString(R.string.glucoseRangeFormat, "4.2", "9.0", app.getString(R.string.mmol)),
                ((TextView) row.findViewById(R.id.textSecondary)).getText().toString());
    }

    /**
     * On an Egyptian Arabic phone the page writes its ends in that locale's digits and separator; it takes
     * them back unchanged, and the Arabic separator typed into them. A stray comma makes no number.
     */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void targetRangeTakesTheNumbersItShowsAndTypedSeparators() throws Exception {
        AppSession.useMillimolesPerLitre();
        SettingsListActivity list = (SettingsListActivity) AppRun.open(SettingsListActivity.newIntent(RuntimeEnvironment.getApplication()));
        SettingsActivity setting = openRow(list, rowOf(list.settingsList, R.string.targetGlucoseRangeTitle)).get();
        EditText high = setting.fragment.getView().findViewById(R.id.rangeHigh);
        assertEquals("\u0661\u0660\u066b\u0660", high.getText().toString());
        // Typed, so that the field's input filters apply (setText would pass them by).
        high.getText().clear();
        high.getText().append("9,5,");
        setting.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(setting.isFinishing());
        high.getText().clear();
        high.getText().append("9\u066b5");
        setting.doneButton.performClick();
        AppRun.await(setting::isFinishing);

        assertEquals(9.5f, ((AppComponent) App.appComponent).provideHighThresholdProvider.get().get(), 0.001f);
        assertEquals(3.9f, ((AppComponent) App.appComponent).provideLowThresholdProvider.get().get(), 0.001f);
    }

    /** Taps the list's row at the position and opens the setting's page it starts. */
    private static ActivityController<SettingsActivity> openRow(SettingsListActivity list, int position) {
        list.settingsList.performItemClick(null, position, position);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    /** Taps the list's carbohydrate units row, picks the unit and taps Done; returns the setting's screen. */
    private static SettingsActivity chooseCarbUnit(SettingsListActivity list, CarbUnit unit) throws Exception {
        int position = rowOf(list.settingsList, R.string.carbohydrateUnitsTitle);
        list.settingsList.performItemClick(null, position, position);
        SettingsActivity setting = (SettingsActivity) AppRun.started(list);
        RadioButton radio = setting.fragment.getView().findViewById(unit.getId());
        assertEquals(setting.getString(unit == CarbUnit.GRAMS ? R.string.grams : R.string.servings), radio.getText().toString());
        radio.setChecked(true);
        setting.doneButton.performClick();
        AppRun.await(setting::isFinishing);
        return setting;
    }

    private static int rowOf(ListView rows, int title) {
        int position = 0;
        while (((FragmentModule) rows.getItemAtPosition(position)).getTitle() != title) {
            position++;
        }
        return position;
    }
}
