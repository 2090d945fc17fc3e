/*
 * Lets the user create, edit or remove a note about food, fast and slow insulin, exercise and a
 * free comment, optionally tied to a sensor glucose reading. onCreate reads the intent extras into
 * dateTime, realtimeGlucose and note, fills the form from any existing note, then wires check
 * boxes, spinners and text fields into Rx streams. Those streams toggle sections, show field
 * errors and enable Done. Done or Discard builds a fresh NoteEntity with buildNote, maps it to a
 * result code through doneResult or discardResult, writes or deletes it through navigation, and
 * finishes with the code and note as the activity result. injectDependencies must supply
 * glucoseSettings, carbUnitStream and servingSize before onCreate reads them, and onDestroy
 * disposes every subscription gathered in disposables.
 */
package com.torvodor.app.ui.notes;

import static unnamed.RxExtensions.checkedChanges;
import static unnamed.RxExtensions.clicks;
import static unnamed.RxExtensions.textChanges;
import static unnamed.RxExtensions.visibilityOf;
import static unnamed.ViewIdentity.forView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.ui.widget.GlucoseStateLayout;
import com.torvodor.app.ui.widget.GlucoseTrendView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import unnamed.AlertDialogHelper;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.AccountEvents;
import unnamed.BaseActivity;
import unnamed.BaseSensorActivity;
import unnamed.CarbUnit;
import unnamed.DateTimeHelper;
import unnamed.DecimalInputWatcher;
import unnamed.DialogFactory;
import io.reactivex.disposables.Disposable;
import unnamed.EnumLabelAdapter;
import unnamed.EnumSpinnerAdapter;
import unnamed.ExerciseIntensity;
import unnamed.FoodSpinnerListener;
import unnamed.FslEventBundle;
import unnamed.GlucoseRangeClassifier;
import unnamed.GlucoseReading2;
import unnamed.Logger;
import unnamed.MealType;
import unnamed.NotesEntryLabelFormatter;
import unnamed.NotesSpinnerListener;
import unnamed.ObjectDefaults;
import unnamed.ProviderHolder2;
import io.reactivex.Observable;
import unnamed.Preconditions;
import unnamed.RxExtensions;
import unnamed.Provider2;
import unnamed.RangeValue;
import unnamed.SensorDefaults;
import android.util.Pair;
import io.reactivex.subjects.BehaviorSubject;
import unnamed.ViewBinder;

/**
 * Activity for the note entry view
 *
 */
@BaseActivity.MenuResource(R.menu.default_menu)
public class NotesEntryActivity extends BaseSensorActivity {

    /**
     * Intent extra keys. The static create...Intent factories write them and onCreate reads them,
     * and EXTRA_NOTE also carries the built note back in the result Intent.
     */
    private static final String EXTRA_DATETIME = "com.freestylelibre2.app.ca.extras.DATE_TIME";
    private static final String EXTRA_SENSOR_GLUCOSE = "com.freestylelibre2.app.ca.extras.REALTIME_GLUCOSE";
    private static final String EXTRA_NOTE = "com.freestylelibre2.app.ca.extras.NOTE";

    /**
     * Sentinel that the error streams emit in place of a message when a field is valid;
     * subscribers compare against it and clear the field error instead of showing text.
     */
    private static final String DISCARD_ORIENT_ZERO = "_no_error_";

    /**
     * Result codes passed to setResult. The save step creates or updates the note for RESULT_DONE,
     * deletes it for RESULT_DELETE and writes nothing for RESULT_CANCEL, which has the same value
     * as Activity.RESULT_CANCELED.
     */
    private static final int RESULT_CANCEL = 0;
    private static final int RESULT_DELETE = 100;
    private static final int RESULT_DONE = 101;

    public GlucoseStateLayout glucoseStateLayout;
    public GlucoseTrendView trendView;
    public TextView scanResultTimeText;
    public TextView scanResultDateText;
    public TextView noteTimeText;
    public TextView noteDateText;
    public ImageView notActionableIcon;
    public ViewGroup headerGroup;

    public CheckBox foodCheckBox;
    public ViewGroup foodGroup;
    public ViewGroup foodCarbsGroup;
    public Spinner foodTypeSpinner;
    public EditText foodCarbsField;
    public TextView carbTypeText;
    public CheckBox fastInsulinCheckBox;
    public ViewGroup rapidInsulinGroup;
    public EditText rapidInsulinField;
    public CheckBox slowInsulinCheckBox;
    public ViewGroup slowInsulinGroup;
    public EditText slowInsulinField;
    public CheckBox exerciseCheckBox;
    public ViewGroup exerciseGroup;
    public ViewGroup exerciseTimeGroup;
    public Spinner exerciseIntensitySpinner;
    public NumberPicker exerciseHoursPicker;
    public NumberPicker exerciseMinutesPicker;
    public EditText commentField;
    public Button discardButton;
    public Button doneButton;

    /**
     * Moment the note belongs to. onCreate sets it from whichever extras are present, and a later
     * extra overrides an earlier one.
     */
    public DateTime dateTime;
    public GlucoseReading2<DateTime> realtimeGlucose;
    /**
     * True when the note belongs to a scan; buildNote copies realtimeGlucose into the note only
     * when this is set.
     */
    public boolean isAssociatedToScan;
    /**
     * Note being edited, or null for a new one. When set, it supplies the form's starting values
     * and the timestamp and zone that buildNote keeps.
     */
    public NoteEntity note;

    /**
     * Shared check-box streams. Each is subscribed several times (visibility, validity and form
     * completion), so they are built with replay and refCount.
     */
    public Observable<Boolean> foodChecked;
    public EnumSpinnerAdapter<MealType> foodAdapter;
    public Observable<Boolean> foodCarbsEnabled;
    public Observable<Boolean> fastInsulinChecked;
    public Observable<Boolean> slowInsulinChecked;
    public Observable<Boolean> exerciseChecked;
    public EnumSpinnerAdapter<ExerciseIntensity> exerciseAdapter;
    public Observable<Boolean> commentNotEmpty;

    /**
     * Both subjects start at NONE, so streams that combine them have a value before any spinner
     * selection. The spinners' selection listeners are given this activity.
     */
    public final BehaviorSubject<ExerciseIntensity> exerciseIntensitySubject = BehaviorSubject
            .createDefault(ExerciseIntensity.NONE);
    public final BehaviorSubject<MealType> foodTypeSubject = BehaviorSubject.createDefault(MealType.NONE);

    public ProviderHolder2 glucoseSettings;
    /**
     * Carb unit that drives the carb input rules. It is injected from the app setting, but
     * onCreate replaces it with a single-value stream of the note's own unit when an edited note
     * has food with a unit.
     */
    public Observable<CarbUnit> carbUnitStream;
    /**
     * Serving size stored with the note: the note's value when editing, the provider's current
     * value for a new note, and refreshed from servingSize on every user edit of the carb field.
     */
    public Float selectedServingSize;
    public Provider2<Float> servingSize;

    /**
     * Accepts digits with at most one fraction digit after a dot, comma or Arabic decimal
     * separator; for example "12", "12.5", "12," and "" match while "1.25" does not.
     */
    public static final Pattern DECIMAL_PATTERN = Pattern.compile("^\\d*([.,٫]\\d?)?$");

    /**
     * Every subscription made by onCreate and buildNote is added here so onDestroy can dispose it.
     */
    public ArrayList<Disposable> disposables = new ArrayList<>();

    /**
     * Static accessors that return the given activity's adapters and selection subjects to code
     * that holds only the activity.
     */
    public static EnumSpinnerAdapter getFoodAdapter(NotesEntryActivity activity) {
        return activity.foodAdapter;
    }

    public static BehaviorSubject getFoodTypeSubject(NotesEntryActivity activity) {
        return activity.foodTypeSubject;
    }

    public static EnumSpinnerAdapter getExerciseAdapter(NotesEntryActivity activity) {
        return activity.exerciseAdapter;
    }

    public static BehaviorSubject getExerciseIntensitySubject(NotesEntryActivity activity) {
        return activity.exerciseIntensitySubject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.noteentry_activity);

        // The view lookups must come after setContentView, and all later setup reads these fields.
        glucoseStateLayout = findViewById(R.id.scanResultState);
        trendView = findViewById(R.id.scanResultTrend);
        scanResultTimeText = findViewById(R.id.scanResultTime);
        noteTimeText = findViewById(R.id.noteTime);
        scanResultDateText = findViewById(R.id.scanResultDate);
        noteDateText = findViewById(R.id.noteDate);
        notActionableIcon = findViewById(R.id.ic_nai);
        foodCheckBox = findViewById(R.id.cbox_food_note);
        foodGroup = findViewById(R.id.group_food);
        foodCarbsGroup = findViewById(R.id.foodCarbGroup);
        foodTypeSpinner = findViewById(R.id.spinner_food_type);
        foodCarbsField = findViewById(R.id.etext_food_carbs);
        carbTypeText = findViewById(R.id.text_carb_type);
        fastInsulinCheckBox = findViewById(R.id.cbox_fast_insulin_note);
        rapidInsulinGroup = findViewById(R.id.rapidInsulinGroup);
        rapidInsulinField = findViewById(R.id.rapidInsulinField);
        slowInsulinCheckBox = findViewById(R.id.cbox_slow_insulin_note);
        slowInsulinGroup = findViewById(R.id.slowInsulinGroup);
        slowInsulinField = findViewById(R.id.slowInsulinField);
        exerciseCheckBox = findViewById(R.id.cbox_exercise_note);
        exerciseGroup = findViewById(R.id.group_exercise);
        exerciseTimeGroup = findViewById(R.id.exerciseTimeGroup);
        exerciseIntensitySpinner = findViewById(R.id.spinner_exercise_intensity);
        exerciseHoursPicker = findViewById(R.id.picker_exercise_hours);
        exerciseMinutesPicker = findViewById(R.id.picker_exercise_minutes);
        commentField = findViewById(R.id.etext_note_comments);
        discardButton = findViewById(R.id.note_discard);
        doneButton = findViewById(R.id.note_done);
        headerGroup = findViewById(R.id.notedetail_header);

        // The picker values are saved and restored by this activity itself
        exerciseHoursPicker.setSaveFromParentEnabled(false);
        exerciseMinutesPicker.setSaveFromParentEnabled(false);

        setupToolbarNavigation();

        // ACTION_INSERT and any unknown action get the add title, and ACTION_EDIT gets the edit
        // title; a null action leaves the default title.
        String action = getIntent().getAction();
        if (action != null) {
            switch (action) {
                case Intent.ACTION_INSERT:
                default:
                    setTitle(R.string.addNote);
                    break;
                case Intent.ACTION_EDIT:
                    setTitle(R.string.editNote);
                    break;
            }
        }

        // The extras are read in a fixed order: the note's time wins over the reading's, which
        // wins over EXTRA_DATETIME. createEditIntent sends both a note and a reading, so an edited
        // note keeps its own time while still showing the reading in the header.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(EXTRA_DATETIME)) {
                dateTime = (DateTime) args.getSerializable(EXTRA_DATETIME);
            }

            if (args.containsKey(EXTRA_SENSOR_GLUCOSE)) {
                realtimeGlucose = args.getParcelable(EXTRA_SENSOR_GLUCOSE);
                if (realtimeGlucose != null) {
                    dateTime = realtimeGlucose.timestampLocal;
                    isAssociatedToScan = true;
                } else {
                    // The reading key was present but held null, so the note falls back to the
                    // current time in the device zone.
                    dateTime = new DateTime().withZone(DateTimeZone.getDefault());
                }
            }

            if (args.containsKey(EXTRA_NOTE)) {
                note = args.getParcelable(EXTRA_NOTE);
                if (note != null) {
                    // The stored UTC millis are shown in the zone saved with the note, not in the
                    // device zone.
                    dateTime = new DateTime(note.timestampUTC)
                            .withZone(DateTimeZone.forID(note.timeZoneLocal));
                    isAssociatedToScan = note.isAssociatedToScan;
                    // Discard shows Delete for an existing note; discardResult likewise maps
                    // Discard to RESULT_DELETE for ACTION_EDIT intents.
                    discardButton.setText(R.string.delete);
                }
            }
        }

        if (dateTime == null) {
            Exception exception = new Exception("mDateTime has not been set");
            Logger.instance.warn(exception);
        }

        // With a reading, the header shows its range state against the glucose settings' minimum
        // and maximum, the trend and the reading's time, plus an icon when the reading is not
        // actionable. Without one, the state layout is hidden and the plain header shows the
        // note's time.
        if (realtimeGlucose != null) {
            glucoseStateLayout.setGlucoseState(GlucoseRangeClassifier.classify(
                    realtimeGlucose.glucoseValue,
                    glucoseSettings.minValueProvider.get(),
                    glucoseSettings.maxValueProvider.get(),
                    glucoseSettings.getProvider()));
            trendView.setSensorGlucose(realtimeGlucose, glucoseSettings);
            setDateTimeText(scanResultDateText, scanResultTimeText, dateTime);
            if (!realtimeGlucose.isActionable) {
                notActionableIcon.setVisibility(View.VISIBLE);
            }
        } else {
            glucoseStateLayout.setVisibility(View.GONE);
            headerGroup.setVisibility(View.VISIBLE);
            setDateTimeText(noteDateText, noteTimeText, dateTime);
        }

        // Setup food group

        foodCheckBox.setChecked(false);
        // The food section starts empty and unchecked before any note values are applied.
        foodTypeSpinner.setSelection(0);
        foodCarbsField.setText(null);
        foodCarbsField.addTextChangedListener(new DecimalInputWatcher());
        foodAdapter = new EnumLabelAdapter(this, this, MealType.class);
        foodTypeSpinner.setAdapter(foodAdapter);

        // Existing food values overwrite the defaults. The carb unit swap must happen here, before
        // the carbUnitStream subscriptions below are created.
        if (note != null) {
            selectedServingSize = note.servingSize;
            if (note.hasFood()) {
                foodCheckBox.setChecked(true);
                foodTypeSpinner.setSelection(note.foodType.ordinal());
                if (note.carbUnit != null)
                    carbUnitStream = Observable.just(note.carbUnit);
            }
        } else {
            selectedServingSize = servingSize.get();
        }

        foodTypeSpinner.setOnItemSelectedListener(new FoodSpinnerListener(this));

        // replay(1).refCount() shares one listener on the check box and hands the latest state to
        // each later subscriber; distinctUntilChanged drops repeated states.
        foodChecked = checkedChanges(foodCheckBox)
                .replay(1).refCount()
                .distinctUntilChanged();
        disposables.add(foodChecked
                .compose(forView(foodCheckBox))
                .subscribe(visibilityOf(foodGroup)));

        // Carb entry is shown only when food is checked and a meal type other than NONE is chosen.
        foodCarbsEnabled = RxExtensions.allTrue(foodChecked, foodTypeSubject.map(mealType -> mealType != MealType.NONE));
        disposables.add(foodCarbsEnabled
                .compose(forView(foodCarbsGroup))
                .subscribe(visibilityOf(foodCarbsGroup)));

        // The rule for the current unit supplies the characters that the carb field's key listener
        // accepts.
        disposables.add(carbUnitStream.map(carbUnit -> CarbRule.forCarbUnit(carbUnit).inputHintRes)
                .compose(forView(foodCarbsField))
                .subscribe(inputHintResource -> {
                    foodCarbsField.setKeyListener(DigitsKeyListener.getInstance(getString(inputHintResource)));
                    foodCarbsField.addTextChangedListener(new DecimalInputWatcher());
                }));

        disposables.add(carbUnitStream.map(Preconditions::labelRes)
                .compose(forView(carbTypeText))
                .subscribe(carbTypeText::setText));

        // Fills the carb field with the note's formatted carbs, or with a single space when there
        // are none; the validation streams below trim that space to empty.
        disposables.add(carbUnitStream.map(carbUnit -> note != null && note.foodCarbs != null ? Preconditions.formatCarbs(carbUnit, note.foodCarbs) : " ")
                .compose(forView(foodCarbsField))
                .subscribe(foodCarbsField::setText));

        // The value filled in above is skipped, so only edits take the current serving size
        disposables.add(textChanges(foodCarbsField)
                .skip(1)
                .compose(forView(foodCarbsField))
                .subscribe(ignored -> selectedServingSize = servingSize.get()));

        // Setup insulin group

        boolean hasFastInsulin = note != null && note.hasFastInsulin();
        boolean hasSlowInsulin = note != null && note.hasSlowInsulin();

        // The check boxes start from the note's flags, and a saved dose fills its field only when
        // it is non-zero, so a zero dose shows as an empty field.
        fastInsulinCheckBox.setChecked(hasFastInsulin);
        slowInsulinCheckBox.setChecked(hasSlowInsulin);

        // Both insulin fields accept only the characters in that string resource and pass through
        // a DecimalInputWatcher.
        rapidInsulinField.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.editTextDigitsDecimalSeparators)));
        rapidInsulinField.addTextChangedListener(new DecimalInputWatcher());
        slowInsulinField.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.editTextDigitsDecimalSeparators)));
        slowInsulinField.addTextChangedListener(new DecimalInputWatcher());

        if (hasFastInsulin && note.fastInsulinDose != 0.0) {
            rapidInsulinField.setText(Preconditions.formatDouble(note.fastInsulinDose));
        }
        if (hasSlowInsulin && note.slowInsulinDose != 0.0) {
            slowInsulinField.setText(Preconditions.formatDouble(note.slowInsulinDose));
        }

        fastInsulinChecked = checkedChanges(fastInsulinCheckBox)
                .replay(1).refCount()
                .distinctUntilChanged();
        disposables.add(fastInsulinChecked
                .compose(forView(rapidInsulinGroup))
                .subscribe(visibilityOf(rapidInsulinGroup))
        );

        slowInsulinChecked = checkedChanges(slowInsulinCheckBox)
                .replay(1).refCount()
                .distinctUntilChanged();
        disposables.add(slowInsulinChecked
                .compose(forView(slowInsulinGroup))
                .subscribe(visibilityOf(slowInsulinGroup))
        );

        // Setup exercise section

        exerciseCheckBox.setChecked(false);
        exerciseIntensitySpinner.setSelection(0);
        // Hours run from 0 to 12 and minutes from 0 to 59, each starting at 0 and shown with
        // plural labels.
        setupPicker(exerciseHoursPicker, 0, 12, 0, R.plurals.abbrevDurationHrs);
        setupPicker(exerciseMinutesPicker, 0, 59, 0, R.plurals.abbrevDurationMins);
        exerciseAdapter = new NotesEntryLabelFormatter(this, this, ExerciseIntensity.class);
        exerciseIntensitySpinner.setAdapter(exerciseAdapter);

        if (note != null && note.hasExercise()) {
            exerciseCheckBox.setChecked(true);
            exerciseIntensitySpinner.setSelection(note.exerciseIntensity.ordinal());
            // Stored minutes are split across the pickers; for example, 95 minutes gives 1 hour
            // and 35 minutes.
            exerciseHoursPicker.setValue(note.exerciseMinutes / 60);
            exerciseMinutesPicker.setValue(note.exerciseMinutes % 60);
        }

        exerciseIntensitySpinner.setOnItemSelectedListener(new NotesSpinnerListener(this));

        // The duration pickers are shown only while an intensity other than NONE is selected.
        disposables.add(exerciseIntensitySubject
                .map(exerciseIntensity -> exerciseIntensity != ExerciseIntensity.NONE)
                .compose(forView(exerciseTimeGroup))
                .subscribe(visibilityOf(exerciseTimeGroup)));

        exerciseChecked = checkedChanges(exerciseCheckBox)
                .replay(1).refCount()
                .distinctUntilChanged();
        disposables.add(exerciseChecked
                .compose(forView(exerciseGroup))
                .subscribe(visibilityOf(exerciseGroup)));

        // Setup comment field

        commentField.setHorizontallyScrolling(false);
        // The comment wraps onto as many lines as needed instead of scrolling sideways.
        commentField.setMaxLines(Integer.MAX_VALUE);

        commentField.setText(null);
        if (note != null) {
            commentField.setText(note.comment);
        }

        // Whitespace-only text counts as empty, so it does not complete the form on its own.
        commentNotEmpty = textChanges(commentField).map(text -> TextUtils.getTrimmedLength(text) > 0);

        // Set up save and discard actions

        Observable<String> carbValues = textChanges(foodCarbsField).map(CharSequence::toString).map(String::trim);
        // Text that parseDouble turns into null becomes -1, a marker the range check below
        // accepts, so text that does not parse is left to the pattern check.
        Observable<Double> carbValuesParsed = carbValues.map(carbs -> {
            Double carbDouble = Preconditions.parseDouble(carbs);
            return carbDouble == null ? -1.0 : carbDouble;
        });

        // Accept half servings
        Observable<Boolean> carbServingsValid = carbValuesParsed.map(value -> value % 0.5 == 0);

        // Accept a decimal number
        Observable<Boolean> carbValuesValid = Observable.combineLatest(
                carbValues,
                carbUnitStream.map(CarbRule::forCarbUnit),
                (carbs, rule) -> TextUtils.isEmpty(carbs) || carbs.matches(rule.pattern)
        );

        // Carbs are valid when the value is -1 or inside the unit's range, is a multiple of 0.5,
        // and matches the unit's pattern; a hidden carb section always counts as valid. For
        // servings, "1.3" matches the pattern but 1.3 % 0.5 is not 0, so it fails, while "2.5"
        // passes if it is in range.
        Observable<Boolean> carbsValid = RxExtensions.anyTrue(RxExtensions.allTrue(new Observable[]{
                Observable.combineLatest(
                        carbValuesParsed,
                        carbUnitStream.map(carbUnit -> CarbRule.forCarbUnit(carbUnit).range),
                        (carbs, range) -> carbs == -1 || range.contains(carbs)),
                carbServingsValid,
                carbValuesValid
        }), foodCarbsEnabled.map(enabled -> !enabled)); // Don't show error for disabled carbs fields

        // The message shows the range bounds with up to one fraction digit, so bounds of 5.0 and
        // 2.5 print as "5" and "2.5". It is paired with validity so that a valid state emits the
        // sentinel instead.
        disposables.add(Observable.combineLatest(
                carbUnitStream.map(CarbRule::forCarbUnit)
                        .map(rule -> {
                            DecimalFormat format = new DecimalFormat();
                            format.setMinimumFractionDigits(0);
                            format.setMaximumFractionDigits(1);
                            return getString(rule.errorMessage, format.format(rule.range.lower), format.format(rule.range.upper));
                        }),
                carbsValid,
                (errorResource, carbsValidBoolean) ->
                        carbsValidBoolean ? DISCARD_ORIENT_ZERO : errorResource)
                .compose(forView(foodCarbsField))
                .subscribe(errorResource -> {
                    if (errorResource.equals(DISCARD_ORIENT_ZERO)) {
                        foodCarbsField.setError(null);
                    } else {
                        foodCarbsField.setError(errorResource);
                    }
                })
        );

        // The insulin error text takes 200 as its argument, the same upper bound that
        // decimalInputValid enforces.
        Observable<Boolean> rapidInsulinValid = decimalInputValid(fastInsulinChecked, rapidInsulinField);
        disposables.add(rapidInsulinValid
                .map(decimalInputValid -> decimalInputValid ? DISCARD_ORIENT_ZERO : getString(R.string.insulinDoseError, 200))
                .compose(forView(rapidInsulinField))
                .subscribe(errorResource -> {
                    if (errorResource.equals(DISCARD_ORIENT_ZERO)) {
                        rapidInsulinField.setError(null);
                    } else {
                        rapidInsulinField.setError(errorResource);
                    }
                })
        );
        Observable<Boolean> slowInsulinValid = decimalInputValid(slowInsulinChecked, slowInsulinField);
        disposables.add(slowInsulinValid
                .map(decimalInputValid -> decimalInputValid ? DISCARD_ORIENT_ZERO : getString(R.string.insulinDoseError, 200))
                .compose(forView(slowInsulinField))
                .subscribe(errorResource -> {
                    if (errorResource.equals(DISCARD_ORIENT_ZERO)) {
                        slowInsulinField.setError(null);
                    } else {
                        slowInsulinField.setError(errorResource);
                    }
                })
        );

        // Done needs at least one section checked or a non-blank comment, and every visible field
        // must be valid.
        Observable<Boolean> formCompleted = RxExtensions.anyTrue(foodChecked,
                fastInsulinChecked,
                slowInsulinChecked,
                exerciseChecked,
                commentNotEmpty);
        disposables.add(RxExtensions.allTrue(
                carbsValid,
                rapidInsulinValid,
                slowInsulinValid,
                formCompleted
        ).compose(forView(doneButton))
                .subscribe(doneButton::setEnabled));

        // Each click builds the note from the current form and turns it into a pair of result code
        // and note; both buttons feed one save pipeline.
        Observable<Pair<Integer, NoteEntity>> doneClicks = clicks(doneButton)
                .map(ignored -> buildNote())
                .map(this::doneResult);

        Observable<Pair<Integer, NoteEntity>> discardClicks = clicks(discardButton)
                .map(ignored -> buildNote())
                .map(this::discardResult);

        Observable<Pair<Integer, NoteEntity>> saveResult = Observable.merge(
                doneClicks,
                discardClicks
        );

        // Save note

        disposables.add(saveResult
                .flatMap(task -> Observable.<Pair<Integer, NoteEntity>>create(emitter -> {
                    // The database work runs inside Observable.create, so an SQLException arrives
                    // as an error event rather than escaping the click stream.
                    try {
                        Integer result = task.first;
                        NoteEntity updatedNote = task.second;
                        if (result != null) {
                            switch (result) {
                                case RESULT_DONE:
                                    navigation.createOrUpdateNote(note, updatedNote);
                                    break;
                                case RESULT_DELETE:
                                    navigation.deleteNote(note);
                                    break;
                            }
                        }

                        // Old notes are purged after every button press, including cancels.
                        navigation.purgeOldNotes();
                        emitter.onNext(task);
                        emitter.onComplete();
                    } catch (SQLException exception) {
                        emitter.onError(exception);
                    }
                    // A failed save shows its error and becomes empty, so Done and Discard still act.
                }).doOnError(this::showSaveError).onErrorResumeNext(Observable.empty()))
                .compose(forView(doneButton))
                .subscribe(task -> {
                    // After a successful save, the result carries the code and the built note
                    // under EXTRA_NOTE, and the activity closes.
                    ViewBinder.makeSecure(getWindow());
                    setResult(task.first, new Intent()
                            .putExtra(EXTRA_NOTE, task.second));
                    finish();
                }, this::showSaveError));
    }

    /**
     * Shows the unexpected-system-error dialog and logs that event's code; it handles both a
     * failed database step and an error that reaches the subscriber.
     */
    private void showSaveError(Throwable exception) {
        AccountEvents.EventType eventType = AccountEvents.EventType.SYS_UNEXPECTED;
        AlertDialogHelper.showDialogByResId(this, 0, Preconditions.getMessageRes(eventType), 0, DialogFactory.dismissListener).show();
        EventLogService.logError(this, eventType.code);
    }

    /**
     * Records which note types were checked, then returns RESULT_DONE when the built note has
     * data. An existing note left empty becomes RESULT_DELETE, and an empty new note becomes
     * RESULT_CANCEL; each outcome dispatches its own event through dataStore.
     */
    public final Pair<Integer, NoteEntity> doneResult(NoteEntity note) {
        trackNoteTypes();
        if (note.hasData()) {
            ((FslEventBundle) dataStore.createEvent("didPress_addNote_done")).dispatch();
            return new Pair<>(RESULT_DONE, note);
        } else if (this.note != null) {
            ((FslEventBundle) dataStore.createEvent("didPress_addNote_delete")).dispatch();
            return new Pair<>(RESULT_DELETE, note);
        } else {
            ((FslEventBundle) dataStore.createEvent("didPress_addNote_cancel")).dispatch();
            return new Pair<>(RESULT_CANCEL, note);
        }
    }

    /**
     * Discard deletes only for ACTION_EDIT intents, which createEditIntent sets; otherwise it
     * cancels and nothing is written.
     */
    public final Pair<Integer, NoteEntity> discardResult(NoteEntity note) {
        if (Intent.ACTION_EDIT.equals(getIntent().getAction())) {
            ((FslEventBundle) dataStore.createEvent("didPress_addNote_delete")).dispatch();
            return new Pair<>(RESULT_DELETE, note);
        } else {
            ((FslEventBundle) dataStore.createEvent("didPress_addNote_cancel")).dispatch();
            return new Pair<>(RESULT_CANCEL, note);
        }
    }

    /**
     * Dispatches one event per checked section and one for a comment. Unlike commentNotEmpty, a
     * comment of spaces counts here because the text is not trimmed.
     */
    public void trackNoteTypes() {
        if (foodCheckBox.isChecked()) {
            ((FslEventBundle) dataStore.createEvent("didAddNoteType_food")).dispatch();
        }

        if (fastInsulinCheckBox.isChecked()) {
            ((FslEventBundle) dataStore.createEvent("didAddNoteType_fastInsulin")).dispatch();
        }

        if (slowInsulinCheckBox.isChecked()) {
            ((FslEventBundle) dataStore.createEvent("didAddNoteType_slowInsulin")).dispatch();
        }

        if (exerciseCheckBox.isChecked()) {
            ((FslEventBundle) dataStore.createEvent("didAddNoteType_exercise")).dispatch();
        }

        if (!commentField.getText().toString().isEmpty()) {
            ((FslEventBundle) dataStore.createEvent("didAddNoteType_comment")).dispatch();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes every subscription, including those that buildNote added, before the base class
        // tears down.
        for (Disposable disposable : disposables) {
            Preconditions.dispose(disposable);
        }
        super.onDestroy();
    }

    /**
     * Creates a new entity from the form rather than changing note. Unchecked sections leave their
     * fields null, or exercise minutes at 0, so clearing a box clears that data.
     */
    public final NoteEntity buildNote() {
        NoteEntity updatedNote = new NoteEntity();

        // A new note takes its time and zone from dateTime; an edited one keeps its stored values.
        if (note == null) {
            updatedNote.timestampUTC = dateTime.getMillis();
            updatedNote.timeZoneLocal = dateTime.getZone().getID();
        } else {
            updatedNote.timestampUTC = note.timestampUTC;
            updatedNote.timeZoneLocal = note.timeZoneLocal;
        }

        // Takes the first carb unit the stream offers, which for an edited food note is the note's
        // own saved unit.
        disposables.add(carbUnitStream.firstElement().subscribe(carbUnit -> updatedNote.carbUnit = carbUnit));

        updatedNote.foodType = null;
        updatedNote.foodCarbs = null;
        // Carbs are kept only with a meal type other than NONE and non-blank text; otherwise
        // foodCarbs stays null.
        if (foodCheckBox.isChecked()) {
            updatedNote.foodType = foodAdapter.getItem(foodTypeSpinner.getSelectedItemPosition());

            // Only save carbs value if type IS NOT NONE and IS NOT BLANK
            if (updatedNote.foodType != MealType.NONE && TextUtils.getTrimmedLength(foodCarbsField.getText()) > 0) {
                updatedNote.foodCarbs = Preconditions.parseDouble(foodCarbsField.getText().toString().trim());
            }

        }

        // The serving size is saved whether or not food is checked.
        updatedNote.servingSize = selectedServingSize;

        updatedNote.fastInsulinDose = null;
        // A checked box whose text does not parse saves a dose of 0 rather than null.
        if (fastInsulinCheckBox.isChecked()) {
            Double fastInsulinDose = Preconditions.parseDouble(rapidInsulinField.getText().toString());

            updatedNote.fastInsulinDose = fastInsulinDose == null ? 0 : fastInsulinDose;
        }

        updatedNote.slowInsulinDose = null;
        if (slowInsulinCheckBox.isChecked()) {
            Double slowInsulinDose = Preconditions.parseDouble(slowInsulinField.getText().toString());

            updatedNote.slowInsulinDose = slowInsulinDose == null ? 0 : slowInsulinDose;
        }

        updatedNote.isAssociatedToScan = isAssociatedToScan;
        // The reading is attached only to notes tied to a scan.
        if (updatedNote.isAssociatedToScan) {
            updatedNote.realTimeGlucose = realtimeGlucose;
        }

        updatedNote.exerciseIntensity = null;
        updatedNote.exerciseMinutes = 0;
        if (exerciseCheckBox.isChecked()) {
            updatedNote.exerciseIntensity =
                    exerciseAdapter.getItem(exerciseIntensitySpinner.getSelectedItemPosition());

            // Duration counts only with an intensity: for example, 2 hours and 15 minutes gives
            // 135 minutes, while intensity NONE gives 0.
            updatedNote.exerciseMinutes = updatedNote.exerciseIntensity != ExerciseIntensity.NONE ?
                    exerciseHoursPicker.getValue() * 60 + exerciseMinutesPicker.getValue() : 0;
        }

        // The comment is saved untrimmed.
        updatedNote.comment = commentField.getText().toString();

        return updatedNote;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the restored picker values replace those taken from the note.
        super.onRestoreInstanceState(savedInstanceState);

        exerciseHoursPicker.setValue(savedInstanceState.getInt("hours"));
        exerciseMinutesPicker.setValue(savedInstanceState.getInt("minutes"));
        // The restored carbohydrate text is no user edit: the note keeps the serving size it had.
        selectedServingSize = (Float) savedInstanceState.getSerializable("servingSize");
    }

    /**
     * The pickers have parent saving turned off in onCreate, so their values are kept here, with
     * the note's serving size.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState.
        super.onSaveInstanceState(outState);

        outState.putInt("hours", exerciseHoursPicker.getValue());
        outState.putInt("minutes", exerciseMinutesPicker.getValue());
        outState.putSerializable("servingSize", selectedServingSize);
    }

    /**
     * Sets the picker's range and start value, then gives it one plural label per value, each
     * formatted with the value itself. For 0 to 59 that makes 60 labels, where index i shows min +
     * i.
     */
    public final void setupPicker(NumberPicker picker, int min, int max, int initialValue, int pluralResId) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(initialValue);
        String[] displayedValues = new String[max - min + 1];

        for (int i = 0; i < displayedValues.length; i++) {
            int value = min + i;
            displayedValues[i] = getResources().getQuantityString(pluralResId, value, value);
        }

        picker.setDisplayedValues(displayedValues);
    }

    /**
     * Insert intent for a chosen time with no reading; the note starts unassociated with a scan.
     */
    public static Intent createInsertIntent(Context context, DateTime dateTime) {
        Intent intent = new Intent(context, NotesEntryActivity.class);
        intent.setAction(Intent.ACTION_INSERT);
        intent.putExtra(EXTRA_DATETIME, dateTime);
        return intent;
    }

    /**
     * Insert intent from a reading. onCreate takes the note time from the reading's local
     * timestamp and marks the note as tied to the scan.
     */
    public static Intent createRealtimeInsertIntent(
            Context context,
            GlucoseReading2<DateTime> realtimeGlucose) {

        Intent intent = new Intent(context, NotesEntryActivity.class);
        intent.setAction(Intent.ACTION_INSERT);
        intent.putExtra(EXTRA_SENSOR_GLUCOSE, realtimeGlucose);
        return intent;
    }

    /**
     * Edit intent. ACTION_EDIT makes Discard delete, and the reading, if given, is shown in the
     * header while the time comes from the note.
     */
    public static Intent createEditIntent(
            Context context,
            NoteEntity note,
            GlucoseReading2<DateTime> realtimeGlucose) {

        Intent intent = new Intent(context, NotesEntryActivity.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra(EXTRA_NOTE, note);
        intent.putExtra(EXTRA_SENSOR_GLUCOSE, realtimeGlucose);
        return intent;
    }

    @Override
    public void injectDependencies(ComponentHolder component) {
        AppComponent componentImpl = (AppComponent) component;
        navigation = componentImpl.jobSessionProvider.get();
        clock = componentImpl.timeFunctionsProvider.get();
        layoutProvider = componentImpl.jobFactoryProvider.get();
        sensorType = componentImpl.trendSetting;
        agreementService = componentImpl.webApiProvider.get();
        pendingTouVersion = componentImpl.intProvider.get();
        pendingPnVersion = componentImpl.intTwoProvider.get();
        lastAgreementCheck = componentImpl.longProvider.get();
        currentIntent = componentImpl.notificationIntent;
        pendingAgreements = componentImpl.countMapProvider;
        alarmDefaultsApplied = componentImpl.pendingFlagProvider.get();
        networkTimeEnabled = componentImpl.pendingFlag;
        userSession = componentImpl.uploadRequestProvider.get();
        dataStore = componentImpl.preferenceProvider.get();
        sensorSession = componentImpl.timerProvider.get();
        glucoseSettings = componentImpl.glucoseSettingsProvider.get();
        carbUnitStream = componentImpl.carbUnitStreamProvider.get();
        servingSize = componentImpl.servingSizeProvider;
    }

    /**
     * The date shows the abbreviated weekday and month, and the time goes to its own view.
     */
    public final void setDateTimeText(TextView dateView, TextView timeView, DateTime dateTime) {
        int flags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;
        dateView.setText(DateTimeHelper.formatPartial(this, dateTime.toLocalDate(), flags));
        timeView.setText(DateTimeHelper.formatPartial(this, dateTime.toLocalTime(), DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * Valid when the box is unchecked, or when the trimmed text matches DECIMAL_PATTERN and is
     * either unparseable or greater than 0 and at most 200. For example, "0" and "250" fail while
     * "12.5" passes; both insulin boxes use this check.
     */
    public static Observable<Boolean> decimalInputValid(Observable<Boolean> fastInsulinChecked, EditText field) {
        Observable<String> insulinValues = textChanges(field).map(CharSequence::toString).map(String::trim);
        return RxExtensions.anyTrue(
                RxExtensions.allTrue(
                        insulinValues.map(insulin -> TextUtils.isEmpty(insulin) || DECIMAL_PATTERN.matcher(insulin).matches()),
                        insulinValues.map(insulin -> {
                            Double value = Preconditions.parseDouble(insulin);
                            return value == null ? -1.0 : value;
                        }).map(value -> value == -1 || (value > 0.0 && value <= 200))
                ),
                fastInsulinChecked.map(checked -> !checked)
        );
    }

    /**
     * Input rules for one carb unit: the accepted characters, the allowed range, the regex for the
     * whole text and the error message resource.
     */
    private static class CarbRule {
        public final int inputHintRes;
        public final RangeValue<Double> range;
        public final String pattern;
        public final int errorMessage;

        public CarbRule(int inputHintRes, RangeValue<Double> range, String pattern, int errorMessage) {
            this.inputHintRes = inputHintRes;
            this.range = range;
            this.pattern = pattern;
            this.errorMessage = errorMessage;
        }

        /**
         * A null unit falls back to GRAMS before the ordinal test. The other rule accepts only one
         * to three digits, such as "120", while the servings rule allows one fraction digit, such
         * as "1.5", and has its own range and message.
         */
        public static CarbRule forCarbUnit(CarbUnit carbUnit) {
            // Only the unit with ordinal 1 uses the servings rule
            if (ObjectDefaults.valueOrDefault(carbUnit, CarbUnit.GRAMS).ordinal() != 1) {
                return new CarbRule(
                        R.string.editTextDigitsDecimalSeparators,
                        SensorDefaults.RangeDefaults.glucoseRange,
                        "^\\d{1,3}$",
                        R.string.carbsGramsError);
            }
            return new CarbRule(
                    R.string.editTextDigitsDecimalSeparators,
                    SensorDefaults.RangeDefaults.lowRange,
                    "^\\d*([.,٫]\\d?)?$",
                    R.string.carbsServingsError);
        }
    }
}
