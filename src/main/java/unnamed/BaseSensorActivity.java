/*
 * Base activity for the sensor screens: it ties NFC tag scanning to the lifecycle, warns when NFC
 * or network time is off, and on the home screen checks at most once a day for new terms-of-use
 * and privacy-notice versions, then opens the agreement screen for pending ones. onCreate calls
 * the abstract injectDependencies, which must fill the fields that later callbacks read. The
 * resume hook Jc enables either NFC reader mode, which sends tags to startSensorScan, or
 * foreground dispatch to ScanSensorActivity, depending on sensorType; onPause disables the same
 * one. The static startCount and lastPauseTime are shared by all instances and gate the resume
 * checks.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.account.AccountChangePasswordActivity;
import com.torvodor.app.ui.account.AccountProfileUpdateActivity;
import com.torvodor.app.ui.common.LogoutActivity;
import com.torvodor.app.ui.common.ScanSensorActivity;
import com.torvodor.app.ui.help.AboutActivity;
import com.torvodor.app.ui.help.HelpActivity;
import com.torvodor.app.ui.settings.AgreementView;
import com.torvodor.app.ui.settings.SettingsListActivity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;

import timber.log.Timber;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * Subclasses opt in with the RequiresNfc and MenuResource annotations, which are read by
 * reflection from the runtime class at resume and when the menu is created.
 */
public abstract class BaseSensorActivity extends P {

    /**
     * Minimum time the sensorSession stopwatch must show before a tapped tag opens a new scan;
     * because the test is compareTo >= 0, a tag at 3 s is ignored and one at exactly 5 s is
     * handled.
     */
    public static final Duration pollInterval = Duration.standardSeconds(5);

    // Amount of time the app must be paused before the expiry check is performed.
    public static long lastPauseTime = 0;
    /**
     * 5,000 ms. The resume check compares now - lastPauseTime with a strict >, so a pause of
     * exactly 5,000 ms does not qualify and one of 5,001 ms does.
     */
    public static final long pauseThresholdMillis = TimeUnit.SECONDS.toMillis(5);

    // Only perform the agreement check once per day
    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * Kept as a provider and read on each call to isSensorReaderMode; VIBE_ONLY selects reader
     * mode and every other value selects foreground dispatch.
     */
    public Provider2<GlucoseMode> sensorType;

    /**
     * Latest versions from the labeling service: terms of use is written first, and privacy notice
     * (the next field) only after the second request succeeds.
     */
    public Preference2<Integer> pendingTouVersion;

    public Preference2<Integer> pendingPnVersion;

    /**
     * Epoch millis of the last completed agreement fetch. A null value is read as 0, so the next
     * eligible resume fetches, because now - 0 is far more than one day.
     */
    public Preference2<Long> lastAgreementCheck;

    /**
     * Reset to false in onCreate of the home screen whenever the low or the high alarm default
     * config key is enabled.
     */
    public Preference2<Boolean> alarmDefaultsApplied;

    /**
     * When get() returns false, every resume shows the network-time dialog and skips the agreement
     * fetch.
     */
    public Provider2<Boolean> networkTimeEnabled;

    /**
     * Agreements mapped to their pending versions; each entry becomes one item in the agreement
     * screen's list and one value in its pending_versions extra, in map iteration order.
     */
    public Provider2<Map<ParcelableModel, Integer>> pendingAgreements;

    public Provider2<Intent> currentIntent;

    public LabelingService agreementService;

    /**
     * Static count of instances between onStart and onStop. Android stops the previous screen only
     * after the next one resumes, so going from one of these screens to another resumes with 2 and
     * skips the checks, while returning from outside the app resumes with 1.
     */
    public static long startCount = 0;

    public Toolbar toolbar;
    /**
     * Cast to SensorRepository.Impl in the resume check to read the current sensor, whose
     * SensorState decides whether agreement updates may be shown.
     */
    public Marker2 userSession;

    public Marker sensorSession;
    public AppDatabase navigation;
    public AlarmStore dataStore;
    /**
     * When non-null and hasCustomLayout() returns true, setContentView places the requested layout
     * inside the layout this provider supplies.
     */
    public LayoutProvider layoutProvider;
    public TimeSource clock;

    public static Unit dismissDialog(DialogInterface dialog, Integer  which) {
        dialog.dismiss();
        return null;
    }

    /**
     * Runs the resume checks in a fixed order: NFC availability, enabling the scan path, the
     * network-time prompt, the daily agreement fetch, and then launching the agreement screen.
     * Dialogs do not block, so the later steps still run in the same call.
     */
    @Override
    public void Jc() {
        // Dispatch the resume to the hosted fragments
        super.Jc();
        Timber.v("%s -> onResumeFragments()", getClass().getSimpleName());
        // Only classes annotated RequiresNfc with required true get these dialogs; the scan setup
        // below runs whether or not the annotation is present.
        RequiresNfc nfc = getClass().getAnnotation(RequiresNfc.class);
        if (nfc != null && nfc.required()) {
            // With no adapter the device has no NFC, and the dialog's callback is finishActivity,
            // which closes this screen.
            if (NfcAdapter.getDefaultAdapter(this) == null) {
                AlertDialogHelper.showDialogByResId(
                        this,
                        R.string.error_nfc_unsupported,
                        R.string.nfcUnsupported,
                        R.drawable.ic_dialog_warning,
                        this::finishActivity)
                        .show();
            } else {
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
                // NFC exists but is off: the yes action opens the system NFC settings, and the no
                // action uses DialogFactory.INSTANCE.
                if (adapter == null || !adapter.isEnabled()) {
                    AlertDialogHelper.showYesNoDialog(this,
                            R.string.error_nfc_disabled,
                            R.string.turnOnNfcPrompt,
                            R.drawable.ic_dialog_warning,
                            this::openNfcSettings,
                            DialogFactory.INSTANCE)
                            .show();
                }
            }
        }

        if (isSensorReaderMode()) {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            if (adapter != null) {
                Timber.d("Enabling NFC reader mode");
                // Reader mode sends every discovered tag of the listed technologies to
                // startSensorScan, skipping the NDEF check and the platform sounds;
                // startSensorScan keeps only tags that support NfcV.
                adapter.enableReaderMode(this, this::startSensorScan,
                        NfcAdapter.FLAG_READER_NFC_A
                                | NfcAdapter.FLAG_READER_NFC_B
                                | NfcAdapter.FLAG_READER_NFC_F
                                | NfcAdapter.FLAG_READER_NFC_V
                                | NfcAdapter.FLAG_READER_NFC_BARCODE
                                | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
                                | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS,
                        Bundle.EMPTY);
            }
        } else {
            // Cancels any existing PendingIntent for the scan intent so that the getActivity call
            // below creates a new one; any failure is ignored and dispatch is still enabled.
            try {
                PendingIntent pendingIntent = createScanPendingIntent();
                pendingIntent.cancel();
            } catch (Throwable ignored) {
            }

            IntentFilter[] filters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
            String[][] techLists = new String[][]{new String[]{NfcV.class.getName()}};
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            if (adapter != null) {
                Timber.v("enabling foreground dispatch (pid:%d uid:%d)", Process.myPid(), Process.myUid());
                adapter.enableForegroundDispatch(this, createScanPendingIntent(), filters, techLists);
            }
        }

        Date now = clock.now().toDate();

        // On the first resume in a process lastPauseTime is 0, so this difference is the full
        // epoch time and passes the threshold.
        long timeSincePause = now.getTime() - lastPauseTime;
        // Don't bother performing expiry check if the app isn't new and hasn't been paused. Also, if
        // the startCount is 1 we're guaranteed to be in a new Activity.
        boolean shouldCheck = startCount == 1 && timeSincePause > pauseThresholdMillis;

        // Ensure we have network time enabled
        boolean networkTimeEnabledValid = networkTimeEnabled.get();
        // The dialog appears again on each resume until network time is on; its other action,
        // goHome, sends the user to the launcher.
        if (!networkTimeEnabledValid) {
            AlertDialogHelper.showYesNoDialog(this,
                    R.string.error_networktime_disabled,
                    R.string.enableNetworkTime,
                    R.drawable.ic_dialog_warning,
                    this::openDateSettings,
                    this::goHome)
                    .show();
        }

        // The fetch needs network time, a start count of 1 and a pause of more than five seconds.
        if (networkTimeEnabledValid && shouldCheck && now.getTime() - lastPauseTime > pauseThresholdMillis) {
            Long lastAgreement = lastAgreementCheck.get();
            // A missing stamp is taken as 0, so the first check after install is due.
            if (lastAgreement == null) {
                lastAgreement = 0L;
            }
            Date lastCheck = new Date(lastAgreement);
            // Check if it's time to look for new agreements.
            boolean checkExpired = now.getTime() - lastCheck.getTime() > oneDayMillis;

            // Only check for labels while at HomeActivity.
            if (checkExpired && isHomeActivity()) {
                // The two requests run one after the other: terms of use first, then privacy
                // notice from onAgreementVersionFetched. Both run on the io scheduler and deliver
                // on the main thread, and errors are dropped, so a failure leaves
                // lastAgreementCheck unchanged and a later eligible resume tries again.
                Timber.d("Checking with labeling service for new agreements");
                Observable touObservable = agreementService.getLatestAgreementVersion(
                        getString(R.string.appLocale), "terms_of_use");
                Observable pnObservable = agreementService.getLatestAgreementVersion(
                        getString(R.string.appLocale), "privacy_notice");

                touObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (Consumer<Integer>) touLatest -> onAgreementVersionFetched(pnObservable, now, touLatest),
                                (Consumer<Throwable>) BaseSensorActivity::ignoreError);
            }
        }

        // Check for any changed agreements
        if (shouldCheck) {
            Map<ParcelableModel, Integer> pending = pendingAgreements.get();
            boolean loggedIn = !android.text.TextUtils.isEmpty(AppPrefs.getDefaultUserToken(this));
            Timber.d("Are we logged in? %s", loggedIn);
            // Verify we have updated agreements and that we're at home activity
            if (pending != null && isHomeActivity()) {
                // Ordinals 2 and 3 are NONE and ENDED, the states in which updates are listed, so
                // reordering SensorState changes this test.
                int state = SensorState.of(((SensorRepository.Impl) userSession).getCurrentSensor(), clock).ordinal();
                boolean noRunningSensor = state == 2 || state == 3;
                // Agreements are shown only when no sensor is running and the user is logged in (a
                // non-empty default user token). The two lists are filled together, so index i of
                // each refers to the same agreement.
                if (noRunningSensor && loggedIn) {
                    List<ParcelableModel> changedAgreements = new ArrayList<>();
                    ArrayList<Integer> pendingVersions = new ArrayList<>();
                    pending.forEach((agreement, pendingVersion) -> collectAgreement(changedAgreements, pendingVersions, agreement, pendingVersion));
                    Intent agreementIntent = AgreementView.Companion.createIntent(this, changedAgreements);

                    // createIntent may return null; in that case the extras are skipped and the
                    // startActivity override ignores the null intent.
                    if (agreementIntent != null) {
                        agreementIntent.putIntegerArrayListExtra("pending_versions", pendingVersions);
                        // NEW_TASK with CLEAR_TASK replaces the whole task with the agreement
                        // screen, so Back cannot return to the home screen behind it.
                        agreementIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    Timber.d("StartingActivity: %s", agreementIntent);
                    startActivity(agreementIntent);
                }
            }
        }
    }

    /**
     * Subclasses return false to make setContentView use their layout directly, without the
     * layoutProvider wrapper.
     */
    public boolean hasCustomLayout() {
        return true;
    }

    /**
     * Does nothing when Lc() returns null; otherwise the toolbar's navigation icon calls
     * onBackPressed, which leaves without an animation.
     */
    public void setupToolbarNavigation() {
        if (Lc() != null) {
            Lc().setHomeButtonEnabled(true);
            Lc().setDisplayHomeAsUpEnabled(true);
            getToolbar().setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Returns false when currentIntent was never injected or the intent has no explicit component;
     * otherwise it compares fully qualified class names.
     */
    public final boolean isHomeActivity() {
        if (currentIntent == null) return false;
        Intent current = currentIntent.get();
        ComponentName currentComp = current.getComponent();
        return currentComp != null && currentComp.getClassName().equals(HomeActivity.class.getName());
    }

    /**
     * Finds the toolbar lazily and caches it. A null result is not cached, so a call made before a
     * layout is set tries again on the next call.
     */
    public Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                a(toolbar);
            }
        }

        return toolbar;
    }

    /**
     * Request code 0 with no flags makes equal scan intents resolve to the same PendingIntent, so
     * the resume code cancels it first to get a new one.
     */
    public final PendingIntent createScanPendingIntent() {
        Intent intent = ScanSensorActivity.newIntent(this);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    public final boolean isSensorReaderMode() {
        return this.sensorType.get() == GlucoseMode.VIBE_ONLY;
    }

    public Unit openDateSettings(DialogInterface dialog, Integer  which) {
        Intent settingsIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
        Timber.d("StartingActivity: %s", settingsIntent);
        dialog.dismiss();
        startActivity(settingsIntent);
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        Timber.v("%s -> attachBaseContext()", getClass().getSimpleName());
        super.attachBaseContext(base);
    }

    public Unit goHome(DialogInterface dialog, Integer  which) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Timber.d("StartingActivity: %s", homeIntent);
        dialog.dismiss();
        startActivity(homeIntent);
        return null;
    }

    public Unit finishActivity(DialogInterface dialog, Integer  which) {
        finish();
        return null;
    }

    public Unit openNfcSettings(DialogInterface dialog, Integer  which) {
        dialog.dismiss();
        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        return null;
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(0, 0);
        vc.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Dependencies are injected right after super.onCreate, so a subclass that calls this first
     * finds the fields set. Volume keys on this screen control the notification stream.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.v("%s -> onCreate()", getClass().getSimpleName());
        super.onCreate(savedInstanceState);

        injectDependencies(App.appComponent);
        setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);

        // On the home screen, an enabled low or high alarm default clears alarmDefaultsApplied
        // each time the activity is created.
        if (isHomeActivity()
                && (App.appState.isEnabled(ConfigKey.LowAlarmDefaultEnabled)
                || App.appState.isEnabled(ConfigKey.HighAlarmDefaultEnabled))) {
            alarmDefaultsApplied.set(false);
        }
    }

    /** Fills this base's fields from the app component: the inject step the sensor screens share. */
    public final void injectSensorBase(AppComponent component) {
        navigation = component.jobSessionProvider.get();
        clock = component.timeFunctionsProvider.get();
        layoutProvider = component.jobFactoryProvider.get();
        // sensorType, currentIntent, pendingAgreements and networkTimeEnabled keep the provider
        // itself and are read on each use; the other fields take the value get() returns now.
        sensorType = component.trendSetting;
        agreementService = component.webApiProvider.get();
        pendingTouVersion = component.intProvider.get();
        pendingPnVersion = component.intTwoProvider.get();
        lastAgreementCheck = component.longProvider.get();
        currentIntent = component.notificationIntent;
        pendingAgreements = component.countMapProvider;
        alarmDefaultsApplied = component.pendingFlagProvider.get();
        networkTimeEnabled = component.pendingFlag;
        userSession = component.uploadRequestProvider.get();
        sensorSession = component.timerProvider.get();
    }

    /**
     * Called from onCreate; it must set clock, sensorType, networkTimeEnabled and the other fields
     * read at resume and pause, for example through injectSensorBase.
     */
    public abstract void injectDependencies(ComponentHolder component);

    /**
     * The menu comes from the MenuResource annotation on the runtime class; without it this
     * returns false and no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        Timber.v("%s -> onCreateOptionsMenu()", getClass().getSimpleName());

        MenuResource resource = getClass().getAnnotation(MenuResource.class);
        if (resource != null) {
            getMenuInflater().inflate(resource.value(), menu);
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        Timber.v("%s -> onDestroy()", getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.v(getClass().getSimpleName() + " -> onNewIntent(intent=" + intent + ")");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.v("%s -> onOptionsItemSelected()", getClass().getSimpleName());

        switch (item.getItemId()) {
            case R.id.action_settings: {
                Intent intent = SettingsListActivity.newIntent(this);
                Timber.d("StartingActivity: %s", intent);
                startActivity(intent);
                return true;
            }

            case R.id.action_about: {
                Intent intent = AboutActivity.newIntent(this);
                Timber.d("StartingActivity: %s", intent);
                startActivity(intent);
                return true;
            }

            case R.id.action_help: {
                Intent intent = HelpActivity.createIntent(this);
                Timber.d("StartingActivity: %s", intent);
                startActivity(intent);
                return true;
            }

            case R.id.action_account_profile: {
                // A nonzero value stored under this preference key blocks the account screens and
                // shows a feature-unavailable dialog; the default of 0 means no value is stored.
                long stamp = App.prefs.getLong("last_newyu_error_stamp", 0);
                if (stamp != 0) {
                    AlertDialogHelper.showDialogByResId(this, 0, R.string.feature_unavailable, 0, DialogFactory.INSTANCE).show();
                } else {
                    Intent intent = AccountProfileUpdateActivity.IntentFactory.createIntent(this);
                    Timber.d("StartingActivity: %s", intent);
                    startActivity(intent);
                }

                invalidateOptionsMenu();
                return true;
            }

            case R.id.action_change_password: {
                long stamp = App.prefs.getLong("last_newyu_error_stamp", 0);
                if (stamp != 0) {
                    AlertDialogHelper.showDialogByResId(this, 0, R.string.feature_unavailable, 0, DialogFactory.INSTANCE).show();
                } else {
                    Intent intent = AccountChangePasswordActivity.IntentFactory.createIntent(this);
                    Timber.d("StartingActivity: %s", intent);
                    startActivity(intent);
                }

                return true;
            }

            case R.id.action_sign_out: {
                // Asked first; LogoutActivity logs out and returns to the start.
                AlertDialogHelper.showSignOutDialog(this, getString(R.string.signOut), null, 0, (dialog, which) -> {
                    startActivity(new Intent(this, LogoutActivity.class));
                    return null;
                }).show();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Store the time when we pause - used by the checks on resume
        if (!(this instanceof AgreementView)) {
            // AgreementView is excluded, so pausing the agreement screen does not reset the time
            // that the resume check reads.
            lastPauseTime = clock.now().getMillis();
        }

        // Undoes the scan path Jc set up: in reader mode, any ScanSensorFragment is removed before
        // reader mode is turned off; otherwise foreground dispatch is disabled, before
        // super.onPause.
        if (isSensorReaderMode()) {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            if (adapter != null) {
                FragmentManager fm = Ic();
                Fragment fragment = fm.findFragmentByTag("ScanSensorFragment");
                if (fragment != null) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                }
                Timber.d("Disabling NFC reader mode");
                adapter.disableReaderMode(this);
            }
        } else {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            if (adapter != null) {
                Timber.v("disabling foreground dispatch (pid:%d uid:%d)", Process.myPid(), Process.myUid());
                adapter.disableForegroundDispatch(this);
            }
        }

        Timber.v("%s -> onPause()", getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward the result to the fragment that made the request
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int res;

        if (requestCode == 1 && grantResults.length > 0) {
            res = grantResults[0];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.v("%s -> onResume()", getClass().getSimpleName());
    }

    /**
     * startCount is raised after super.onStart and lowered in onStop before super.onStop, so it
     * equals the number of started instances.
     */
    @Override
    public void onStart() {
        super.onStart();
        startCount++;
        Timber.v("%s -> onStart()", getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        startCount--;
        Timber.v("%s -> onStop()", getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        // With a provider, the provider's layout becomes the content and the requested layout is
        // inflated into its container; getToolbar then finds the toolbar in either case.
        if (layoutProvider != null && hasCustomLayout()) {
            int layout = layoutProvider.getLayoutId();
            uc()
                    .setContentView(layout);
            ViewGroup layoutContainer = layoutProvider.getContentContainer(this, App.get(this));
            getLayoutInflater().inflate(layoutResID, layoutContainer);
        } else {
            uc()
                    .setContentView(layoutResID);
        }

        getToolbar();
    }

    @Override
    public void startActivity(Intent intent) {
        // Null intents are ignored, which the agreement launch depends on; other intents start
        // with the transition set to none before and after.
        if (intent == null) {
            return;
        }

        overridePendingTransition(0, 0);
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * MG_PER_DECILITER gives the mg/dL string; any other value, null included, gives the mmol
     * string.
     */
    public String transformGlucoseUnit(GlucoseUnit glucoseUnit) {
        return glucoseUnit == GlucoseUnit.MG_PER_DECILITER
                ? this.getResources().getString(R.string.mgdl)
                : this.getResources().getString(R.string.mmol);
    }

    public void startSensorScan(Tag tag) {
        // Acts only on NfcV tags, and only after pollInterval has elapsed on the sensorSession
        // stopwatch, so a tap at 4 s is ignored. Any existing ScanSensorFragment is removed and
        // the new one added in one transaction, so only one fragment holds the tag.
        if (NfcV.get(tag) != null && ((Stopwatch) sensorSession).elapsed().compareTo(pollInterval) >= 0) {
            FragmentManager fm = Ic();
            Fragment prev = fm.findFragmentByTag("ScanSensorFragment");
            FragmentTransaction transaction = fm.beginTransaction();
            if (prev != null) {
                transaction.remove(prev);
            }
            Fragment newFragment = ScanSensorFragment.newInstance(tag, true);
            transaction.add(newFragment, "ScanSensorFragment");
            transaction.commit();
        }
    }

    /**
     * Stores the terms-of-use version, then starts the privacy-notice request. lastAgreementCheck
     * is stamped with the resume time passed in, not the completion time, and only on success.
     */
    public void onAgreementVersionFetched(Observable pnObservable, Date now, Integer touLatest) {
        pendingTouVersion.set(touLatest);
        Timber.v("Pending tou set to: %d", touLatest);

        pnObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) pnLatest -> {
                            pendingPnVersion.set(pnLatest);
                            Timber.d("Agreement check complete, pending pn set to: %d", pnLatest);
                            lastAgreementCheck.set(now.getTime());
                        },
                        (Consumer<Throwable>) throwable -> {});
    }

    /**
     * Appends to both lists at once, keeping them parallel by index.
     */
    public static void collectAgreement(List<ParcelableModel> changedAgreements, ArrayList<Integer> pendingVersions, ParcelableModel agreement, Integer pendingVersion) {
        changedAgreements.add(agreement);
        pendingVersions.add(pendingVersion);
    }

    public static void ignoreError(Throwable throwable) {
    }

    /**
     * Runtime retention is needed because onCreateOptionsMenu reads this with getAnnotation; value
     * is the menu resource to inflate.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface MenuResource {
        int value();
    }

    /**
     * The default of true makes a bare RequiresNfc turn on the NFC checks in the resume hook, and
     * required = false behaves like having no annotation.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface RequiresNfc {
        boolean required() default true;
    }
}
