/*
 * Shows one logbook entry, either a real-time glucose reading with its range state and trend or a
 * note with its header, together with its date, time and a one-day chart. The activity holds the
 * selected reading, note and selectedTime, and copies reading and note into the chart fragment's
 * public fields so its highlights match. Selections come back from the chart through the
 * ChartListener callbacks: picking a reading clears the note and looks up a matching note on an
 * I/O thread, while picking a note balloon clears the reading. Adding or editing a note goes
 * through NotesEntryActivity, and the result comes back to onActivityResult, which reloads the
 * chart.
 */
package com.torvodor.app.ui.logbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.ui.charts.LLLineChartView;
import com.torvodor.app.ui.notes.NotesEntryActivity;
import com.torvodor.app.ui.widget.GlucoseStateLayout;
import com.torvodor.app.ui.widget.GlucoseTrendView;
import com.torvodor.app.ui.widget.mpchart.datadecorators.NoteBalloonFrame;

import java.sql.SQLException;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import unnamed.AccountEvents;
import unnamed.AlertDialogHelper;
import unnamed.AppComponent;
import unnamed.Logger;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.DateTimeHelper;
import unnamed.DialogFactory;
import unnamed.GlucoseChartFragment;
import unnamed.GlucoseRangeClassifier;
import unnamed.GlucoseReading;
import unnamed.GlucoseUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NoteBalloonMarker;
import unnamed.NoteSummaryFormatter;
import unnamed.PreferenceAdapter;
import unnamed.Preconditions;
import unnamed.ProviderHolder2;
import io.reactivex.Observable;
import unnamed.GlucoseReading2;
import unnamed.Provider2;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class LogbookDetailActivity extends BaseActivity implements GlucoseChartFragment.ChartListener {

    /**
     * Shared by onAddEditNote and onActivityResult; that screen's results 100 and 101 are handled
     * as delete and save.
     */
    private static final int REQUEST_EDIT_NOTE = 102;

    public LogbookChartFragment chartFragment;
    @SuppressWarnings("WeakerAccess")
    public GlucoseStateLayout glucoseStateLayout;
    public GlucoseTrendView glucoseTrendView;
    public TextView readingDate;
    public TextView noteDate;
    public TextView readingTime;
    public TextView noteTime;
    public ImageView naiIcon;
    public TextView noteDescription;
    public Button noteButton;
    public ViewGroup noteHeader;
    /**
     * Set true on each resume and false after a chart selection; while true, a note selection does
     * not show the balloon frame.
     */
    public boolean firstLoad = true;

    public GlucoseReading2<DateTime> realTimeReading;
    public NoteEntity note;
    /**
     * The time the screen shows, taken by updateDate from the reading or the note; it is also the
     * chart's current date and the time given to a plain insert.
     */
    public DateTime selectedTime;
    /**
     * Only the latest note lookup is kept; a new reading selection disposes the previous one, and
     * onDestroy disposes the last.
     */
    public Disposable loadSubscription;
    public ProviderHolder2 rangeSettings;
    public NoteBalloonFrame frame;

    /**
     * A null note gives an intent with no extras, and the screen then opens on the current time;
     * the reading extra is only added when the note carries one.
     */
    public static Intent newIntent(Context context, NoteEntity note) {
        final Intent intent = new Intent(context, LogbookDetailActivity.class);
        if (note != null) {
            intent.putExtra("com.freestylelibre2.app.ca.extras.NOTE", note);
            if (note.realTimeGlucose != null) {
                intent.putExtra("com.freestylelibre2.app.ca.extras.REALTIME_GLUCOSE", note.realTimeGlucose);
            }
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logbook_detail_activity);

        glucoseStateLayout = (GlucoseStateLayout) findViewById(R.id.scanResultState);
        glucoseTrendView = (GlucoseTrendView) findViewById(R.id.scanResultTrend);
        readingDate = (TextView) findViewById(R.id.scanResultDate);
        noteDate = (TextView) findViewById(R.id.noteDate);
        readingTime = (TextView) findViewById(R.id.scanResultTime);
        noteTime = (TextView) findViewById(R.id.noteTime);
        naiIcon = (ImageView) findViewById(R.id.ic_nai);

        noteDescription = (TextView) findViewById(R.id.lbdetail_note_description);
        noteButton = (Button) findViewById(R.id.lbdetail_note_btn);
        LLLineChartView lineChartView = (LLLineChartView) findViewById(R.id.glucose_line_chart);
        noteHeader = (ViewGroup) findViewById(R.id.notedetail_header);
        frame = (NoteBalloonFrame)findViewById(R.id.note_balloon_frame);

        noteButton.setOnClickListener(this::onAddEditNote);

        setupToolbarNavigation();

        chartFragment = (LogbookChartFragment) getSupportFragmentManager().findFragmentById(R.id.lbdetail_chart);

        // Each value read here is also pushed into the fragment, so its highlights agree with what
        // this screen shows.
        if (getIntent().hasExtra("com.freestylelibre2.app.ca.extras.REALTIME_GLUCOSE")) {
            realTimeReading = getIntent().getParcelableExtra("com.freestylelibre2.app.ca.extras.REALTIME_GLUCOSE");

            chartFragment.realTimeReading = realTimeReading;
        }
        if (getIntent().hasExtra("com.freestylelibre2.app.ca.extras.NOTE")) {
            note = getIntent().getParcelableExtra("com.freestylelibre2.app.ca.extras.NOTE");
            chartFragment.note = note;
        }
        // A recreated screen shows the reading and note it showed, which an edit may have replaced since the intent.
        if (savedInstanceState != null) {
            realTimeReading = savedInstanceState.getParcelable("realTimeReading");
            chartFragment.realTimeReading = realTimeReading;
            note = savedInstanceState.getParcelable("note");
            chartFragment.note = note;
        }
        if (realTimeReading != null && !realTimeReading.isActionable) {
            naiIcon.setVisibility(View.VISIBLE);
        }

        // updateDate must run before setCurrentDate so that selectedTime is set; with neither a
        // reading nor a note it falls back to now.
        updateGlucoseState();
        updateNoteText(note);
        updateDate();

        // Hands the chart the time chosen above, which decides the day it loads.
        chartFragment.setCurrentDate(selectedTime);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Either value may be null; on restore, null is then set on both the activity and the
        // fragment.
        outState.putParcelable("realTimeReading", realTimeReading);
        outState.putParcelable("note", note);
    }

    @Override
    public void onDestroy() {
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the first-selection guard, so the first chart selection after returning does not
        // pop up the balloon frame.
        firstLoad = true;
    }

    @Override
    public void injectDependencies(ComponentHolder holder) {
        AppComponent appComponent = (AppComponent) holder;
        appDatabase = appComponent.appDatabaseProvider.get();
        clock = appComponent.timeFunctionsProvider.get();
        layoutProvider = appComponent.jobFactoryProvider.get();
        sensorType = appComponent.trendSetting;
        agreementService = appComponent.webApiProvider.get();
        pendingTouVersion = appComponent.pendingTouVersionProvider.get();
        pendingPnVersion = appComponent.pendingPnVersionProvider.get();
        lastAgreementCheck = appComponent.lastAgreementCheckProvider.get();
        currentIntent = appComponent.notificationIntent;
        pendingAgreements = appComponent.countMapProvider;
        alarmDefaultsApplied = appComponent.pendingFlagProvider.get();
        networkTimeEnabled = appComponent.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitProvider = appComponent.glucoseUnitSetting;
        userSession = appComponent.userSessionProvider.get();
        dataStore = appComponent.preferenceProvider.get();
        sensorSession = appComponent.timerProvider.get();
        uploadHelper = appComponent.uploadHelperProvider.get();
        uploadWorker = appComponent.uploadWorkerProvider.get();
        // rangeSettings supplies the low and high limits used in updateGlucoseState.
        rangeSettings = appComponent.formatterProvider.get();
    }

    public final void updateGlucoseState() {

        if (realTimeReading != null) {
            // The value is classified against the configured minimum and maximum, and the result
            // sets how the state layout looks.
            GlucoseRangeClassifier rangeClassifier = GlucoseRangeClassifier.classify(realTimeReading.glucoseValue,
                    rangeSettings.minValueProvider.get(), rangeSettings.maxValueProvider.get(),
                    rangeSettings.getProvider());

            glucoseStateLayout.setGlucoseState(rangeClassifier);
            glucoseTrendView.setSensorGlucose(realTimeReading, rangeSettings);
            // The marker follows the reading shown, also when another one is selected.
            naiIcon.setVisibility(realTimeReading.isActionable ? View.GONE : View.VISIBLE);
            // The reading view and the note header never show together: a reading hides the
            // header, and no reading shows it.
            noteHeader.setVisibility(View.GONE);
            glucoseStateLayout.setVisibility(View.VISIBLE);
        }
        else {
            noteHeader.setVisibility(View.VISIBLE);
            glucoseStateLayout.setVisibility(View.GONE);
        }
    }

    public final void updateNoteText(final NoteEntity note) {

        // A note with no data counts as absent, so the button offers to add rather than to edit.
        if (note == null || !note.hasData()) {
            noteButton.setText(getString(R.string.addNote));
            noteDescription.setText(null);
        }
        else {
            noteButton.setText(getString(R.string.editNote));
            // The summary is HTML built from the note's parts, joined by the
            // logbookDetailSeparator string and rendered with Html.fromHtml.
            noteDescription.setText(Html.fromHtml(NoteSummaryFormatter.summarizeNote(this, note, R.string.logbookDetailSeparator)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // If the user edited or added a note...
        if (requestCode == REQUEST_EDIT_NOTE) {
            // If they deleted a note
            if (resultCode == 100) {
                // With no reading there is nothing left to show once the note is gone, so the
                // screen closes.
                note = null;
                if (realTimeReading == null) {
                    finish();
                }
            }
            // If they changed a note or created a new one
            if (resultCode == 101 && intent.hasExtra("com.freestylelibre2.app.ca.extras.NOTE")) {
                note = intent.getParcelableExtra("com.freestylelibre2.app.ca.extras.NOTE");
                chartFragment.note = this.note;
            }

            // Runs for every result with this request code, cancel included, so the chart reads
            // its data again each time.
            chartFragment.reload();
            updateNoteText(note);
        }
    }

    @SuppressWarnings("UnusedParameters")
    public void onAddEditNote(final View view) {
        // The edit intent is the default; it is replaced by an insert intent when the note is
        // missing or empty, tied to the reading if there is one and to selectedTime otherwise.
        Intent intent = NotesEntryActivity.createEditIntent(this, note, realTimeReading);
        if (note == null || !note.hasData()) {
            if (realTimeReading == null) {
                intent = NotesEntryActivity.createInsertIntent(this, selectedTime);
            }
            else {
                intent = NotesEntryActivity.createRealtimeInsertIntent(this, realTimeReading);
            }
        }

        Logger.tree.d("StartingActvity: %s", intent);
        startActivityForResult(intent, REQUEST_EDIT_NOTE);
    }

    public final void updateDate() {

        if (realTimeReading != null) {
            // The reading's local timestamp takes precedence over the note. If both are null,
            // selectedTime keeps its earlier value, or is the current time when it has none.
            selectedTime = realTimeReading.timestampLocal;
        }
        else if (note != null) {
            // The note's UTC instant is shown in the zone it was recorded in; for example, a 12:00
            // UTC note stored with zone America/Toronto in winter shows 07:00.
            selectedTime = new DateTime(note.timestampUTC).withZone(DateTimeZone.forID(note.timeZoneLocal));
        }
        else if (selectedTime == null) {
            selectedTime = DateTime.now();
        }

        final DateTime date = selectedTime;

        // Without a reading, the note header's date and time views are filled; with one, the
        // reading's views are.
        if (realTimeReading == null) {
            setDateTimeText(date, noteDate, noteTime);
        } else {
            setDateTimeText(date, readingDate, readingTime);
        }
    }

    public final void setDateTimeText(final DateTime date, TextView dateView, TextView timeView) {
        // The date shows an abbreviated weekday, month and day, and the next call gives the time
        // alone; both take the fields in the DateTime's own zone.
        final CharSequence localDateText = DateTimeHelper.formatPartial(this, date.toLocalDate(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
        final CharSequence localTimeText = DateTimeHelper.formatPartial(this, date.toLocalTime(),
                DateUtils.FORMAT_SHOW_TIME);

        dateView.setText(localDateText);
        timeView.setText(localTimeText);
    }

    @Override
    public void onDateSelected(final GlucoseReading<DateTime> glucoseReading, boolean forceShow) {
        // Selecting a reading drops the current note first; a matching note is looked up below.
        note = null;
        this.chartFragment.note = null;
        // The chart must deliver a GlucoseReading2 here, or the cast throws a
        // ClassCastException.
        realTimeReading = (GlucoseReading2<DateTime>) glucoseReading;
        this.chartFragment.realTimeReading = realTimeReading;

        updateGlucoseState();

        final DateTime selectedTime = realTimeReading.timestampLocal;
        if (realTimeReading == null) {
            setDateTimeText(selectedTime, noteDate, noteTime);
        } else {
            setDateTimeText(selectedTime, readingDate, readingTime);
        }

        // Disposing the earlier lookup keeps an older, slower query from setting the note after
        // this selection.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        loadSubscription = Observable.create((ObservableOnSubscribe<NoteEntity>)emitter -> {
            try {
                // Looks for notes at exactly the reading's local time, and the first match becomes
                // the note.
                final List<NoteEntity> entities = ((AppDatabaseImpl)appDatabase).getNotesBetween(selectedTime, selectedTime);
                if (entities == null || entities.isEmpty()) {
                    // An empty result emits nothing, so the note text is cleared by posting
                    // straight to the main thread, and onComplete then ends the stream.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        updateNoteText(null);
                    });
                } else {
                    emitter.onNext(entities.get(0));
                }

                emitter.onComplete();

            } catch (final SQLException e) {
                // A database failure reaches the error handler below on the main thread, which
                // logs it, shows the unexpected-error dialog and records the event code.
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe( ent -> {
                    // Runs on the main thread because of observeOn, so the views can be updated
                    // directly.
                    note = ent;
                    updateNoteText(note);
                    }, e -> {
                    Logger.tree.e(e, "error loading home fragment fragment");
                    AccountEvents.EventType eventType = AccountEvents.EventType.SYS_UNEXPECTED;
                    AlertDialogHelper.showDialogByResId(this, 0,
                            Preconditions.getMessageRes(eventType),
                            0, DialogFactory.defaultListener)
                            .show();
                    EventLogService.logError(this, eventType.code);
                });
        // Clears the first-selection guard, so a later note selection shows its balloon.
        firstLoad = false;
    }

    @Override
    public void onDetailSelected(final NoteBalloonMarker markerView, final boolean forceShow) {
        // Selecting a note balloon drops the reading, so updateGlucoseState switches the screen to
        // the note header.
        this.realTimeReading = null;

        final List<NoteEntity> notes = markerView.noteGroup.notes;

        // if the currently selected note isn't in the new list, select a different note
        if (!notes.contains(this.note)) {
            // For instance, with notes A and B in the group, A stays if A was selected, and A is
            // chosen if C was selected; an empty group leaves no note.
            this.note = notes.isEmpty() ? null : notes.get(0);
        }

        updateGlucoseState();
        updateNoteText(note);
        // updateDate runs after the note is chosen, so selectedTime moves to the note's local
        // time, or keeps its value when the group is empty.
        updateDate();
        if (! firstLoad) {
            // Deferred by posting, so the frame is shown on a later main-thread turn, anchored to
            // the tapped marker.
            new Handler(Looper.getMainLooper()).post(() -> {
                frame.setReferenceView(markerView);
                frame.setVisibility(View.VISIBLE);
                frame.bringToFront();
                frame.forceLayout();
            });
        }
        firstLoad = false;
    }
}
