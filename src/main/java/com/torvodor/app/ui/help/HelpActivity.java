/*
 * Builds the help menu as rows, each pairing a string resource id with an Intent built in advance.
 * Fixed rows come first, mixed with optional rows that appear only when their app-state config
 * flag is on or a compatible-sensor URL exists. The event-log row follows, then one row per
 * agreement that inject supplies. A tap records an analytics event chosen by the row's title id
 * and starts the intent only if some activity can handle it. helpItems must be set by inject
 * before onCreate streams it.
 */
package com.torvodor.app.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.settings.AgreementView;

import java.util.List;

import unnamed.AppComponent;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.ConfigKey;
import unnamed.FslEventBundle;
import unnamed.GlucoseUnit;
import unnamed.IntentFactory;
import unnamed.LabelingService;
import unnamed.LicenseAgreement;
import unnamed.Logger;
import unnamed.Provider2;

/**
 * The help and information screen. Lists several menu items to link out to
 * help content. The main responsibility of this activity is to list the help content and
 * to route to the help item screens by creating the appropriate intents.
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ListView helpListView;

    /**
     * Filled once in onCreate. The order of the add calls is the order of the rows on screen.
     */
    public ArrayAdapter<HelpItem> helpAdapter;

    /**
     * Agreements from stateListProvider. Each one becomes a help row after the built-in rows.
     */
    public List<LicenseAgreement> helpItems;

    public static Intent createIntent(final Context context) {
        return new Intent(context, HelpActivity.class).setAction(Intent.ACTION_VIEW);
    }

    @Override
    public void inject(final ComponentHolder holder) {
        final AppComponent component = (AppComponent) holder;
        super.navigation = component.jobSessionProvider.get();
        clock = component.timeFunctionsProvider.get();
        layoutProvider = component.jobFactoryProvider.get();
        sensorType = component.trendSetting;
        agreementService = component.webApiProvider.get();
        pendingTouVersion = component.intProvider.get();
        pendingPnVersion = component.intTwoProvider.get();
        lastAgreementCheck = component.longProvider.get();
        currentIntent = component.notificationIntent;
        pendingAgreements = component.countMapProvider;
        alarmDefaultsApplied = component.pendingFlagProvider.get();
        networkTimeEnabled = component.pendingFlag;
        final Provider2<GlucoseUnit> configurable = component.glucoseUnitSetting;
        userSession = component.uploadRequestProvider.get();
        analyticsTracker = component.preferenceProvider.get();
        sensorSession = component.timerProvider.get();
        settingsRouter = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();

        final LabelingService optIns = component.webApiProvider.get();
        this.helpItems = component.stateListProvider.get();
        component.getDeviceId();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        setupToolbarNavigation();

        helpListView = (ListView) findViewById(R.id.helpItemList);

        // With a plain row layout, ArrayAdapter shows each item's toString(), which HelpItem
        // resolves to its title string.
        helpAdapter = new ArrayAdapter<>(this, R.layout.row_help_activity_item);
        helpAdapter.add(new HelpItem(R.string.helpItemTitleApplySensor, IntentFactory.applySensorHelp(this)));
        helpAdapter.add(new HelpItem(R.string.helpItemTitleScanSensor, IntentFactory.scanSensorHelp(this)));
        helpAdapter.add(new HelpItem(R.string.helpItemTitleGlucoseHelp, IntentFactory.glucoseHelp(this)));
        // Optional rows are added only when their flag is on, so the row count and positions
        // change with config; nothing depends on fixed positions.
        if (App.appState.isEnabled(ConfigKey.EnableAlarms)) {
            helpAdapter.add(new HelpItem(R.string.alarms, AlarmTutorialActivity.createIntent(this, true, false, true)));
        }
        if (App.appState.isEnabled(ConfigKey.EnableQuickStartGuide)) {
            helpAdapter.add(new HelpItem(R.string.quickStartGuide, IntentFactory.quickStartGuide(this)));
        }
        if (App.appState.isEnabled(ConfigKey.EnableQuickReferenceGuide)) {
            helpAdapter.add(new HelpItem(R.string.quickReferenceGuide, IntentFactory.quickReferenceGuide(this)));
        }
        helpAdapter.add(new HelpItem(R.string.helpItemTitleUserGuide, IntentFactory.userGuide(this)));
        // This row depends on AppUtils.hasCompatibleSensorUrl rather than a config flag.
        if (AppUtils.hasCompatibleSensorUrl()) {
            helpAdapter.add(new HelpItem(R.string.helpItemTitleCompatibleSensors, IntentFactory.compatibleSensors(this)));
        }
        if (App.appState.isEnabled(ConfigKey.HELP_MENU_PRODUCT_INSERT)) {
            helpAdapter.add(new HelpItem(R.string.product_insert, IntentFactory.productInsert(this)));
        }
        if (App.appState.isEnabled(ConfigKey.EnableSafetyInformation)) {
            helpAdapter.add(new HelpItem(R.string.safetyInformation, IntentFactory.safetyInformation(this)));
        }
        // Added after all optional built-in rows and before any agreement rows.
        helpAdapter.add(new HelpItem(R.string.helpItemTitleEventLog, EventLogActivity.createIntent(this)));

        helpItems.stream()
                .map(agreement -> {
                    // An agreement whose identifier is exactly "hipaa" is labelled with
                    // hipaa_auth, and any other uses its own title resource. The chosen id is also
                    // passed to createHelpIntent.
                    final int helpTextId = ((LicenseAgreement) agreement).identifier.equals("hipaa") ? R.string.hipaa_auth : ((LicenseAgreement) agreement).title;
                    return new HelpItem(helpTextId, AgreementView.Companion.createHelpIntent(this, agreement, helpTextId, null));

                })
                .forEach(helpAdapter::add);

        helpListView.setAdapter(helpAdapter);
        helpListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // The item is taken from the adapter by position, so it matches the row that was drawn
        // even when optional rows were left out.
        final HelpItem item = (HelpItem) parent.getItemAtPosition(pos);
        // The analytics event fires before the resolve check, so a press is counted even when no
        // activity can open the intent.
        trackHelpPress(item);

        final Intent intent = item.intent;
        // If no activity resolves the intent, the tap does nothing and shows no message.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Logger.TREE.d("StartingActvity: %s", new Object[]{intent});
            startActivity(intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // *** Hide the help action for the help activity.
        menu.removeItem(R.id.action_help);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Chooses the event name from the row's title resource id. Any id without a case sends
     * nothing; for example, an agreement row whose title is neither privacyNoticeTitle nor
     * termsOfUseTitle is not tracked.
     */
    public void trackHelpPress(HelpActivity.HelpItem helpItem) {
        switch (helpItem.title) {
            case R.string.helpItemTitleApplySensor:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_howToApplyASensor")).dispatch();
                break;
            case R.string.helpItemTitleCompatibleSensors:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_compatibleSensors")).dispatch();
                break;
            case R.string.helpItemTitleEventLog:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_eventLog")).dispatch();
                break;
            case R.string.helpItemTitleGlucoseHelp:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_glucoseReadings")).dispatch();
                break;
            case R.string.helpItemTitleScanSensor:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_howToScanASensor")).dispatch();
                break;
            case R.string.helpItemTitleUserGuide:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_usersManual")).dispatch();
                break;
            case R.string.alarms:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_alarms")).dispatch();
                break;
            case R.string.quickStartGuide:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_quickStartGuide")).dispatch();
                break;
            case R.string.quickReferenceGuide:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_quickReferenceGuide")).dispatch();
                break;
            case R.string.product_insert:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_productInsert")).dispatch();
                break;
            case R.string.safetyInformation:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_safetyInformation")).dispatch();
                break;
            case R.string.privacyNoticeTitle:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_privacyNotice")).dispatch();
                break;
            case R.string.termsOfUseTitle:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_termsOfUse")).dispatch();
                break;
            case R.string.hipaa_auth:
                ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didPress_help_hipaa")).dispatch();
                break;
        }
    }

    /**
     * Helper class for the help item listview.
     */
    private class HelpItem {

        /**
         * String resource id, used both as the row label and as the analytics key in
         * trackHelpPress.
         */
        public final int title;

        /**
         * Built in onCreate before any tap, so every row's intent exists even if it is never
         * pressed.
         */
        public final Intent intent;

        public HelpItem(int title, Intent intent) {
            this.title = title;
            this.intent = intent;
        }

        @Override
        public String toString() {
            // Uses the enclosing activity's getString, which is why this is an inner class. The
            // result is the text ArrayAdapter displays.
            return getString(title);
        }
    }
}
