/*
 * Lets the user enter one blood-glucose value for a moment chosen by the caller and saves it.
 * newIntent puts a DateTime into the Intent, and onCreate reads it back into dateTime. When Done
 * is pressed, saveReading checks the typed text. A valid value is stored together with that moment
 * on an io thread, and the screen closes on the main thread once the write succeeds. An invalid
 * value instead leaves the screen open with an error on the field.
 */
package com.torvodor.app.ui.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.ManualBgEntity;

import java.sql.SQLException;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import unnamed.GlucoseUnit;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.Provider2;
import io.reactivex.schedulers.Schedulers;
import unnamed.SensorDefaults;

@BaseSensorActivity.MenuResource(R.menu.default_menu)
public class ManualBgEntryActivity extends BaseActivity
{
    /**
     * Matches one to three ASCII digits and nothing else, such as "95" or "120". It rejects
     * "1000", "-5" and "9.5", so the Integer.parseInt calls after a match cannot throw.
     */
    public static final Pattern numberPattern = Pattern.compile("^\\d{1,3}$");
    public EditText numberField;
    public Button doneButton;
    public Button discardButton;
    /**
     * Filled in onCreate from the Intent extra and read by saveReading for the entity's timestamp
     * and zone; stays null when the extra is absent.
     */
    public DateTime dateTime;

    public static Intent newIntent(Context context, DateTime dateTime)
    {
        Intent intent = new Intent(context, ManualBgEntryActivity.class);
        // The key must equal the one onCreate reads; Joda DateTime is Serializable, so it travels
        // through the Bundle as a serializable extra.
        intent.putExtra("com.freestylelibre2.app.ca.extras.DATE_TIME", dateTime);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manualbgentry_activity);

        numberField = findViewById(R.id.manualbg_number);
        doneButton = findViewById(R.id.manualbg_done);
        discardButton = findViewById(R.id.manualbg_discard);

        discardButton.setOnClickListener((v) -> discard());
        doneButton.setOnClickListener((v) -> saveReading());

        setupToolbarNavigation();
        setTitle(R.string.manualBgTitle);

        // getExtras returns null for an Intent without extras, hence the check before reading the
        // key.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            dateTime = (DateTime) extras.getSerializable("com.freestylelibre2.app.ca.extras.DATE_TIME");
        }

        // A missing moment is only logged; the screen stays open and usable.
        if (dateTime == null)
        {
            Logger.TREE.e(new Exception("mDateTime has not been set"), "mDateTime has not been set");
        }
    }

    public void discard()
    {
        finish();
    }

    public void saveReading()
    {
        // Trimming lets " 120 " pass the pattern, which has no room for spaces.
        String text = numberField.getText().toString().trim();
        boolean valueIsValid = false;

        // The pattern runs first so parseInt only sees short digit strings. A bounded number is
        // then checked against the shared valid range; for example "abc" fails here and "999" can
        // still fail the range.
        if (numberPattern.matcher(text).matches())
        {
            if (SensorDefaults.ThresholdDefaults.validRange.contains(Integer.parseInt(text)))
            {
                valueIsValid = true;
            }
        }

        if (valueIsValid)
        {
            // The write runs inside Observable.create on the io scheduler. Success emits the
            // entity, and on the main thread that closes the screen.
            Observable.just(database)
                    .flatMap((db) -> Observable.<ManualBgEntity>create((emitter) -> {
                        // Stores the local wall-clock time, the instant and its zone separately,
                        // with the value parsed from the already validated text.
                        ManualBgEntity bgEntity = new ManualBgEntity(dateTime.toLocalDateTime(), dateTime, dateTime.getZone(), Integer.parseInt(text));

                        try
                        {
                            ((AppDatabaseImpl) db).saveManualBg(bgEntity);
                        }
                        catch (SQLException e)
                        {
                            // Returning here keeps onNext and onComplete from firing after an
                            // error, so the screen is not closed on a failed write.
                            emitter.onError(e);
                            return;
                        }

                        emitter.onNext(bgEntity);
                        emitter.onComplete();
                    }))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError((e) -> Logger.TREE.e(e, "error saving BG"))
                    // The error is logged above; consuming it here keeps the screen open.
                    .subscribe(n -> finish(), e -> { });
        }
        else
        {
            // The error message receives the lower and upper bounds of the same range used for
            // validation, so the hint always matches the check.
            numberField.setError(getString(R.string.manualBgError, Integer.toString(SensorDefaults.ThresholdDefaults.validRange.lower), Integer.toString(SensorDefaults.ThresholdDefaults.validRange.upper)));
        }
    }

    /**
     * Casts the holder to AppComponent and fills the inherited dependency fields. Most are
     * resolved now with get(), while trendSetting, notificationIntent, countMap and pendingFlag
     * keep the provider itself for later lookups.
     */
    @Override
    public void inject(ComponentHolder componentHolder)
    {
        // Inject dependencies
        AppComponent appComponent = (AppComponent) componentHolder;

        this.database = appComponent.databaseProvider.get();
        this.clock = appComponent.clockProvider.get();
        this.jobFactory = appComponent.jobFactoryProvider.get();
        this.trendSetting = appComponent.trendSettingProvider;
        this.webApi = appComponent.webApiProvider.get();
        this.intValue = appComponent.intValueProvider.get();
        this.intTwoValue = appComponent.intTwoValueProvider.get();
        this.longValue = appComponent.longValueProvider.get();
        this.notificationIntent = appComponent.notificationIntentProvider;
        this.countMap = appComponent.countMapProvider;
        this.pendingFlagValue = appComponent.pendingFlagValueProvider.get();
        this.pendingFlag = appComponent.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitSetting = appComponent.glucoseUnitSettingProvider;
        this.uploadRequest = appComponent.uploadRequestProvider.get();
        this.tracker = appComponent.trackerProvider.get();
        this.timer = appComponent.timerProvider.get();
        this.alarmController = appComponent.alarmControllerProvider.get();
        this.uploadWorker = appComponent.uploadWorkerProvider.get();
    }
}
