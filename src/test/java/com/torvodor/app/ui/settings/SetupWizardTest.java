package com.torvodor.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.account.RegistrationTest;
import com.torvodor.app.ui.stats.ReportShareTest;
import com.torvodor.app.ui.stats.StatsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NfcVSensor;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.AppPrefs;
import unnamed.CarbUnit;
import unnamed.CarbohydrateUnitsFragment;
import unnamed.GlucoseUnit;
import unnamed.SettingsUnitsFragment;
import unnamed.PreferenceAdapter;
import unnamed.SensorScanTest;
import unnamed.TargetRangeFragment;
import unnamed.TreatmentDecisionsStep;
import unnamed.UnitSelectionStep;

/**
 * After a fresh registration the setup wizard (opened by the intent the routing builds) walks its pages,
 * stays on a page until a choice is made, stores each choice and ends on the screen the routing
 * gives next, where readings then show in the chosen unit.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    private StandInServers servers;
    private Intent routed;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
        RegistrationTest.register(servers, "pat@example.com", "Secret123");
        // The registration screen, once the server has answered, starts the screen the routing gives.
        Application app = RuntimeEnvironment.getApplication();
        AppRun.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        routed = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stop() {
        servers.close();
    }

    /** Presses the wizard's button and lets the page's stored value and the next page settle. */
    private static void next(SetupWizardActivity wizard) throws InterruptedException {
        wizard.nextButton.performClick();
        AppRun.await(() -> true);
    }

    @Test
    public void wizardStoresEachChoiceAndEndsOnTheRoutedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = (AppComponent) App.appComponent;
        assertEquals(SetupWizardActivity.class.getName(), routed.getComponent().getClassName());
        SetupWizardActivity wizard = (SetupWizardActivity) AppRun.open(routed);

        // The glucose unit page opens first (the account's country fixes the unit); done stores it.
        assertEquals(0, wizard.currentPage);
        assertTrue(wizard.currentFragment instanceof SettingsUnitsFragment);
        next(wizard);
        assertEquals(GlucoseUnit.MMOL_PER_LITER_APPROXIMATE, ((PreferenceAdapter<?>) component.unitPreferenceProvider.get()).get());

        // The carbohydrate unit page keeps its button off until a unit is chosen.
        assertTrue(wizard.currentFragment instanceof CarbohydrateUnitsFragment);
        // The toolbar's up arrow shows the unit page again, the carbohydrate page no longer over it.
        wizard.onClick(null);
        AppRun.await(() -> true);
        assertTrue(wizard.currentFragment instanceof SettingsUnitsFragment);
        assertEquals(1, wizard.getSupportFragmentManager().getFragments().size());
        next(wizard);
        assertTrue(wizard.currentFragment instanceof CarbohydrateUnitsFragment);
        assertFalse(wizard.nextButton.isEnabled());
        ((RadioButton) wizard.currentFragment.getView().findViewById(CarbUnit.GRAMS.getId())).setChecked(true);
        AppRun.await(wizard.nextButton::isEnabled);
        next(wizard);
        assertEquals(CarbUnit.GRAMS, ((PreferenceAdapter<?>) component.carbUnitListProvider.get()).get());

        Intent ended = null;
        StringBuilder said = new StringBuilder();
        for (int page = 2; page < wizard.pages.size() && ended == null; page++) {
            assertEquals(page, wizard.currentPage);
            SensorScanTest.texts(wizard.currentFragment.getView(), said);
            RadioGroup group = wizard.currentFragment.getView().findViewById(R.id.radioGroup);
            if (group != null) {
                group.check(group.getChildAt(0).getId());
            }
            next(wizard);
            ended = shadowOf(wizard).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), ended.getComponent().getClassName());
        assertTrue(wizard.isFinishing()); // Back from home does not show the finished setup again
        // The trend arrow page said its explanation, once.
        String trend = app.getString(R.string.trendExplanationTopText);
        assertTrue(said.indexOf(trend) >= 0 && said.indexOf(trend) == said.lastIndexOf(trend));

        // The home screen it ends on opens; its drawer offers ordering sensors at the shipped
        // configuration's address (a bare host, which the item opens over https).
        HomeActivity home = (HomeActivity) AppRun.open(ended);
        // Its title reads on its coloured toolbar.
        Toolbar toolbar = home.findViewById(R.id.toolbar_actionbar);
        int bar = ((ColorDrawable) toolbar.getBackground()).getColor();
        TextView title = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView && ((TextView) toolbar.getChildAt(i)).getText().equals(toolbar.getTitle())) {
                title = (TextView) toolbar.getChildAt(i);
            }
        }
        int text = ColorUtils.compositeColors(title.getCurrentTextColor(), bar);
        assertTrue("title contrast", ColorUtils.calculateContrast(text, bar) >= 4.5);
        MenuItem orderSensors = home.navigationView.getMenu().findItem(R.id.navigation_item_order_sensor);
        assertTrue(orderSensors.isVisible());
        home.handleNavigationItem(orderSensors);
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertEquals("https://example.org/order-sensors", order.getDataString());
        StatsActivity stats = (StatsActivity) AppRun.open(StatsActivity.createIntent(app, R.id.navigation_item_daily_patterns));
        MenuItem reportsOrderSensors = stats.navigationView.getMenu().findItem(R.id.navigation_item_order_sensor);
        assertTrue(reportsOrderSensors.isVisible());
        stats.handleNavigationItem(reportsOrderSensors);
        assertEquals("https://example.org/order-sensors", shadowOf(stats).getNextStartedActivity().getDataString());

        // A sensor applied two hours ago and scanned now: the home screen shows its readings in the
        // chosen unit (142 mg/dL is 7.9 mmol/L), the target range held in it too. One of the eight
        // quarter-hour readings was 40: 7 of 8 in target (87.5%, shown whole), 129.25 mg/dL on average.
        SensorScanTest.phoneWithNfc();
        SensorScanTest.scanAgo(NfcVSensor.running(0x242424, 5, 142), 2 * 3600_000L);
        NfcVSensor later = NfcVSensor.running(0x242424, 125, 142);
        later.memory[124 + 6 * 3] = 40;
        SensorScanTest.scanAgo(later, 0);
        HomeActivity withReadings = (HomeActivity) AppRun.open(new Intent(app, HomeActivity.class));
        String shown = SensorScanTest.textsOnceShown(withReadings, "Average\n7.2");
        assertTrue(shown, shown.contains("Last Scan\n7.9\nmillimoles"));
        assertTrue(shown, shown.contains("Time in Target\n88\n"));
        assertTrue(shown, shown.contains("Average\n7.2"));

        // A later scan below the sensor's range (a scan's time is kept in whole seconds): home's last
        // scan shows LO, as the scan result does.
        Thread.sleep(1100);
        SensorScanTest.scanAgo(NfcVSensor.running(0x242424, 127, 30), 0);
        HomeActivity afterLow = (HomeActivity) AppRun.open(new Intent(app, HomeActivity.class));
        String lastScanLow = "Last Scan\n" + app.getString(R.string.low) + "\n";
        shown = SensorScanTest.textsOnceShown(afterLow, lastScanLow);
        assertTrue(shown, shown.contains(lastScanLow));

        // The sensor reports at its next scan that it has ended early: home shows it ended.
        NfcVSensor failed = NfcVSensor.running(0x242424, 130, 142);
        failed.memory[4] = 6;
        SensorScanTest.scanAgo(failed, 0);
        HomeActivity afterFailure = (HomeActivity) AppRun.open(new Intent(app, HomeActivity.class));
        shown = SensorScanTest.textsOnceShown(afterFailure, app.getString(R.string.sensorHasEnded));
        assertTrue(shown, shown.contains(app.getString(R.string.startNewSensor)));
        assertTrue(shown, shown.contains(app.getString(R.string.sensorHasEnded)));
    }

    /**
     * A country that offers both units lets setup choose one; going back and choosing the other
     * keeps the target range (stored in the unit once one is chosen) in the unit now chosen.
     */
    @Test
    public void aUnitChosenAgainKeepsTheTargetRangeInIt() throws Exception {
        App.appState.jsonObject.put("UnitOfMeasure", "both");
        AppComponent component = (AppComponent) App.appComponent;
        SetupWizardActivity wizard = (SetupWizardActivity) AppRun.open(routed);
        assertTrue(wizard.currentFragment instanceof UnitSelectionStep);
        ((RadioButton) wizard.currentFragment.getView().findViewById(R.id.unitMgdl)).setChecked(true);
        AppRun.await(wizard.nextButton::isEnabled);
        next(wizard);
        assertEquals(70f, component.provideLowThresholdProvider.get().get(), 0.01f);
        wizard.onClick(null);
        AppRun.await(() -> true);
        // Back on the unit page, the stored unit is shown and Next goes on with it.
        assertTrue(((RadioButton) wizard.currentFragment.getView().findViewById(R.id.unitMgdl)).isChecked());
        AppRun.await(wizard.nextButton::isEnabled);
        assertTrue(wizard.nextButton.isEnabled());
        ((RadioButton) wizard.currentFragment.getView().findViewById(R.id.unitMmol)).setChecked(true);
        AppRun.await(wizard.nextButton::isEnabled);
        next(wizard);
        assertEquals(GlucoseUnit.MMOL_PER_LITER_APPROXIMATE, ((PreferenceAdapter<?>) component.unitPreferenceProvider.get()).get());
        assertEquals(3.9f, component.provideLowThresholdProvider.get().get(), 0.05f);
        assertEquals(10f, component.provideHighThresholdProvider.get().get(), 0.05f);
        // Back again, the page shows the unit now stored (not the default mg/dL).
        wizard.onClick(null);
        AppRun.await(() -> true);
        assertTrue(((RadioButton) wizard.currentFragment.getView().findViewById(R.id.unitMmol)).isChecked());
    }

    /**
     * A country without alarms sets the target range on a page of its own (the defaults shown in the
     * chosen unit); one that asks about symptoms that don't match the readings adds that page, and
     * each stores what setup needs to end.
     */
    @Test
    public void pagesACountryAddsAreStoredSoSetupEnds() throws Exception {
        App.appState.jsonObject.put("EnableAlarms", false);
        App.appState.jsonObject.put("SymptionsDontMatch", true);
        SetupWizardActivity wizard = (SetupWizardActivity) AppRun.open(routed);
        Intent ended = null;
        StringBuilder symptoms = new StringBuilder();
        for (int page = 0; page < wizard.pages.size() && ended == null; page++) {
            View shown = wizard.currentFragment.getView();
            if (wizard.currentFragment instanceof TargetRangeFragment) {
                assertEquals("3.9", ((TextView) shown.findViewById(R.id.rangeLow)).getText().toString());
                assertEquals("10.0", ((TextView) shown.findViewById(R.id.rangeHigh)).getText().toString());
            } else if (wizard.currentFragment instanceof CarbohydrateUnitsFragment) {
                ((RadioButton) shown.findViewById(CarbUnit.GRAMS.getId())).setChecked(true);
            } else if (wizard.currentFragment instanceof TreatmentDecisionsStep) {
                AppRun.await(() -> {
                    SensorScanTest.texts(shown, symptoms);
                    return symptoms.indexOf(wizard.getString(R.string.treatmentDecisionsTest)) >= 0;
                });
            }
            RadioGroup group = shown.findViewById(R.id.radioGroup);
            if (group != null) {
                group.check(group.getChildAt(0).getId());
            }
            // Each page, once answered, lets its button be tapped.
            AppRun.await(wizard.nextButton::isEnabled);
            assertTrue(wizard.currentFragment.getClass().getSimpleName(), wizard.nextButton.isEnabled());
            next(wizard);
            ended = shadowOf(wizard).getNextStartedActivity();
        }
        assertTrue(symptoms.indexOf(wizard.getString(R.string.treatmentDecisionsTest)) >= 0);
        assertEquals(HomeActivity.class.getName(), ended.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(),
                ((AppComponent) App.appComponent).startIntentProvider.get().getComponent().getClassName());
        assertTrue(AppPrefs.isAlarmTutorialCompletedOnce(wizard)); // set up without alarms: the tutorial counts as done

        // The range was stored as its page showed it (3.9 mmol/L, 70.2 mg/dL): readings of 70, shown as
        // 3.9, are in target on a note's header, in the home screen's Time in Target and in the low
        // glucose events report.
        SensorScanTest.phoneWithNfc();
        SensorScanTest.scanAgo(NfcVSensor.running(0x343434, 5, 70), 2 * 3600_000L);
        Activity result = AppRun.open(SensorScanTest.scanAgo(NfcVSensor.running(0x343434, 125, 70), 0));
        AppRun.await(() -> result.findViewById(R.id.scan_result_add_note).isEnabled());
        result.findViewById(R.id.scan_result_add_note).performClick();
        Activity note = AppRun.open(shadowOf(result).getNextStartedActivity());
        assertEquals("#" + Integer.toHexString(note.getColor(R.color.theme_glucose_ok)),
                String.valueOf(note.findViewById(R.id.scanResultState).getContentDescription()));
        HomeActivity home = (HomeActivity) AppRun.open(ended);
        String shown = SensorScanTest.textsOnceShown(home, "Average\n3.9");
        assertTrue(shown, shown.contains("Time in Target\n100\n"));
        assertEquals(home.getString(R.string.total_events, 0), ReportShareTest.lowGlucoseEvents(home.getApplication()));
    }
}
