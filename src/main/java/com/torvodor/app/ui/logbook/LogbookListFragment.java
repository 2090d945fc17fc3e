/*
 * Shows a day-by-day logbook of notes, sensor readings and manual blood-glucose entries, and lets
 * the user move between days and add entries. On each resume, loadLogbook reads notes from the
 * database and real-time readings from the repository on background threads, merges them with
 * manual entries into one sorted set, and buildLogbook turns that set into an EventStore2;
 * setLogbook stores it and redraws through updateLogbookView only while the fragment is resumed.
 * logbookDate is the shared selected day: the back and forward buttons and the calendar picker all
 * change it through onDateSet, and it is saved across recreation. Adding an entry first asks for a
 * time of day, and resolveEntryTime picks the zone for that time from neighbouring entries before
 * the entry screen is launched.
 */
package com.torvodor.app.ui.logbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.ManualBgEntity;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.ui.notes.ManualBgEntryActivity;
import com.torvodor.app.ui.notes.NotesEntryActivity;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import unnamed.Marker2;
import unnamed.DateTimeHelper;
import unnamed.ViewIdentity;
import unnamed.ComponentHolder;
import unnamed.AppComponent;
import unnamed.SortedSets;
import unnamed.Preconditions;
import unnamed.RxExtensions;
import unnamed.AppDatabase;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.plugins.RxJavaPlugins;
import unnamed.TimeSource;
import unnamed.DisplayZone;
import unnamed.CalendarPickerDialog;
import unnamed.EventStore2;
import unnamed.AccountEvents;
import unnamed.EventList;
import unnamed.BaseFragment;
import unnamed.TimelineItem;
import io.reactivex.Single;
import unnamed.Logger;
import unnamed.LogbookListAdapter;
import unnamed.NoteTimestamp;
import unnamed.FslEventBundle;
import unnamed.Analytics;
import unnamed.SensorRepository;
import unnamed.AlertDialogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.ConfigKey;
import unnamed.DialogFactory;
import androidx.fragment.app.FragmentManager;
import io.reactivex.schedulers.Schedulers;
import unnamed.ProviderHolder2;
import unnamed.ReadingScope;

public class LogbookListFragment extends BaseFragment implements
        CalendarPickerDialog.DateSetListener {

    /**
     * Lower bound for back navigation and the calendar picker: with today as day 0, the earliest
     * reachable day is day -89, so 90 days in all.
     */
    private static final int MAX_DAYS_IN_PAST = 89;
    /**
     * Applies only to the date bar, not to the back and forward buttons.
     */
    private static final int DEBOUNCE_DURATION_SECS = 2;

    public ImageButton backButton;
    public ImageButton forwardButton;

    public View dateBar;

    public View emptyView;
    public ListView logbookList;

    public ImageButton noteButton;
    public Button noteButtonWithText;
    public ImageButton bgButton;

    /**
     * All four subscriptions are disposed in onDestroy when still live.
     */
    public Disposable dateBarSubscription;
    public Disposable forwardSubscription;
    public Disposable backSubscription;
    public Disposable loadSubscription;

    public Marker2 entryRepository;
    public AppDatabase database;

    public ProviderHolder2 glucoseUnit;
    public TextView dateText;

    public TimeSource clock;
    /**
     * Refreshed in onCreate and onResume, so a fragment resumed after midnight works from the new
     * day.
     */
    public DateTime todayTime;
    /**
     * The day on screen; it is set in onActivityCreated from saved state or today.
     */
    public LocalDate logbookDate;
    /**
     * Null until the first load succeeds or fails, so onDateSet, resolveEntryTime and
     * showCalendarPicker check for null before using it.
     */
    public EventStore2 logbook;

    @Override
    public void injectDependencies(ComponentHolder kta) {
        // Each field is taken from its component provider; analytics is a field declared outside
        // this class.
        AppComponent mta = (AppComponent) kta;
        analytics = ((AppComponent) mta).preferenceProvider.get();
        this.clock = ((AppComponent) mta).timeFunctionsProvider.get();
        this.database = ((AppComponent) mta).jobSessionProvider.get();
        this.glucoseUnit = ((AppComponent) mta).formatterProvider.get();
        this.entryRepository = ((AppComponent) mta).uploadRequestProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.todayTime = Preconditions.currentDateTime(this.clock);
        Logger.tree.i("onCreate(): mTodayDate.toLocalDate()==%s",
                todayTime.toLocalDate());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(R.layout.logbook_list_fragment);
        View view = this.getView();

        if (view != null) {
            this.backButton = (ImageButton) view.findViewById(R.id.backButton);
            this.forwardButton = (ImageButton) view.findViewById(R.id.forwardButton);
            this.dateBar = view.findViewById(R.id.logbook_datebar);
            this.dateText = (TextView) view.findViewById(R.id.logbook_date_text);
            this.logbookList = (ListView) view.findViewById(R.id.logbook_list);
            this.emptyView = view.findViewById(R.id.logbook_empty);
            this.noteButton = (ImageButton) view.findViewById(R.id.logbook_note_btn);
            this.noteButtonWithText = (Button) view.findViewById(R.id.logbook_note_btn_with_text);
            this.bgButton = (ImageButton) view.findViewById(R.id.logbook_bg_btn);
        }

        noteButton.setOnClickListener(v -> startNoteEntry());
        noteButtonWithText.setOnClickListener(v -> startNoteEntry());
        bgButton.setOnClickListener(v -> startManualBgEntry());

        // With manual blood-glucose entry enabled, the two icon buttons replace the text button;
        // otherwise the layout's own visibilities stay.
        if (App.appState.isEnabled(ConfigKey.EnableManualBg)) {
            bgButton.setVisibility(View.VISIBLE);
            noteButton.setVisibility(View.VISIBLE);
            noteButtonWithText.setVisibility(View.GONE);
        }

        // Tints the arrow icons to the date text colour so both match in any theme.
        Stream.of(backButton, forwardButton).map(ImageView::getDrawable)
                .forEach(it -> it.setTint(dateText.getCurrentTextColor()));

        // A restored date wins over today; when it is absent the fallback below uses the day from
        // todayTime.
        if (savedInstanceState != null) {
            this.logbookDate = (LocalDate) savedInstanceState
                    .getSerializable(LogbookListFragment.ARG_LOGBOOK_DATE);
        }
        if (this.logbookDate == null) {
            this.logbookDate = this.todayTime.toLocalDate();
        }

        dateText.setText(DateTimeHelper.formatPartial(getActivity(), logbookDate, 20));

        // Only notes without a manual blood-glucose value open the detail screen; taps on manual
        // entries and on other item types do nothing.
        this.logbookList.setOnItemClickListener((parent, v, position, id) -> {
            final TimelineItem item = (TimelineItem) logbookList.getItemAtPosition(position);
            if (item.getType() == TimelineItem.ItemType.NOTE) {
                final NoteEntity noteEntity = (NoteEntity) item.note;
                if (noteEntity.manualBg == null) {
                    Intent i = LogbookDetailActivity.newIntent(getActivity(), noteEntity);
                    Logger.tree.d("StartingActivity: %s", i);
                    startActivity(LogbookDetailActivity.newIntent(getActivity(), noteEntity));
                }
            }
        });

        // debounce emits only after 2 seconds with no further click, so repeated taps open one
        // picker; it emits on the computation scheduler, hence the switch to the main thread
        // before the dialog is shown.
        dateBarSubscription = RxExtensions.clicks(this.dateBar)
                .debounce(DEBOUNCE_DURATION_SECS, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ViewIdentity.untilDetached(this.dateBar))
                .subscribe(ignored -> showCalendarPicker());
        // The previous day is computed from logbookDate at click time and goes through onDateSet
        // like a calendar choice; no range check is done here, so the limit comes only from the
        // button's visibility.
        backSubscription = RxExtensions.clicks(this.backButton)
                .map(ignored -> logbookDate.minusDays(1))
                .map(CalendarPickerDialog.DateSetEvent::new)
                .compose(ViewIdentity.untilDetached(this.backButton))
                .subscribe(this::onDateSet);
        forwardSubscription = RxExtensions.clicks(this.forwardButton)
                .map(ignored -> logbookDate.plusDays(1))
                .map(CalendarPickerDialog.DateSetEvent::new)
                .compose(ViewIdentity.untilDetached(this.forwardButton))
                .subscribe(this::onDateSet);
    }

    @Override
    public void onDestroy() {
        if (dateBarSubscription != null && !dateBarSubscription.isDisposed()) {
            dateBarSubscription.dispose();
        }
        if (backSubscription != null && !backSubscription.isDisposed()) {
            backSubscription.dispose();
        }
        if (forwardSubscription != null && !forwardSubscription.isDisposed()) {
            forwardSubscription.dispose();
        }
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logbook is reloaded on every resume, so entries added in the entry screens appear on
        // return.
        this.todayTime = Preconditions.currentDateTime(this.clock);
        loadLogbook();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(LogbookListFragment.ARG_LOGBOOK_DATE, this.logbookDate);
    }

    /**
     * Before the first load completes only the date is stored; setLogbook draws that date once the
     * data arrives.
     */
    @Override
    public void onDateSet(CalendarPickerDialog.DateSetEvent event) {
        this.logbookDate = event.date;
        if (this.logbook != null) {
            this.updateLogbookView();
        }
    }

    public void loadLogbook() {
        Single<List<NoteEntity>> db = Single
                .fromCallable(database::getAllNotes)
                .subscribeOn(Schedulers.io());

        // Starting at the epoch with an Integer.MAX_VALUE limit asks for every selected real-time
        // reading in one call.
        DateTime epoch1970 = new DateTime(0L, DateTimeZone.UTC);

        Single<EventList> sensorReadings = RxJavaPlugins
                .onAssembly(new SingleJust<>(epoch1970)) // start date
                .map(start -> ((SensorRepository.Impl) this.entryRepository).getRealTimeReadingsAfter(
                        start,
                        DisplayZone.UTC,
                        Integer.MAX_VALUE, // limit
                        ReadingScope.ONLY_SELECTED))
                .map(EventList::new) // wrap
                .subscribeOn(Schedulers.io());

        // No scheduler of its own: the later subscribeOn(Schedulers.io()) moves the subscription,
        // and so this query, off the main thread.
        Single<List<ManualBgEntity>> manualReadings = Single
                .fromCallable(() -> ((AppDatabaseImpl) database).manualBgDao.queryForAll());

        // zipWith waits for both sources; notes become a sorted set and the readings are merged
        // into it, then manual entries are added and the result becomes an EventStore2.
        loadSubscription = db
                .zipWith(sensorReadings, (notes, readings) -> {
                    SortedSet<NoteEntity> merged = SortedSets.of(notes);
                    Preconditions.mergeReadings(merged, readings, true);
                    return merged;
                })
                .zipWith(manualReadings, LogbookListFragment::addManualBgEntries)
                .map(this::buildLogbook)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> this.showProgress())
                .subscribe(this::setLogbook, this::onLoadError);
    }

    /**
     * Wraps each manual reading as a NoteEntity and adds it to the given set, mutating and
     * returning that same set; where it lands, and whether an equal entry is kept, depends on the
     * set's ordering.
     */
    public static SortedSet<NoteEntity> addManualBgEntries(SortedSet<NoteEntity> notes,
                                                           List<ManualBgEntity> manualReadings) {
        for (ManualBgEntity bg : manualReadings) {
            notes.add(new NoteEntity(bg));
        }
        return notes;
    }

    /**
     * Walks the sorted notes in order and emits one item per note; when two consecutive notes
     * carry different UTC offsets, a NoteTimestamp marker built from both goes in before the later
     * one. Example: a note at +01:00 followed by one at +02:00 gives note, marker, note. An empty
     * set gives an empty store.
     */
    public final EventStore2 buildLogbook(SortedSet<NoteEntity> notes) {
        final EventStore2 logbook = new EventStore2();

        NoteEntity previous = null;
        for (NoteEntity note : notes) {
            Logger.tree.i("createLogbook() note.timeZoneLocal ==" + note.timeZoneLocal
                    + " && entryTime==" + note.getDateTime());

            if (previous != null && Preconditions.compareOffsets(previous.getDateTime(), note.getDateTime()) != 0) {
                Logger.tree.i("createLogbook() offset changed");
                logbook.addEvent(new TimelineItem<>(new NoteTimestamp(previous, note, getContext())));
            }
            logbook.addEvent(new TimelineItem<>(note));
            previous = note;
        }
        return logbook;
    }

    /**
     * Shows a generic alert and logs the event code, then installs an empty logbook so day
     * navigation and time resolution keep working without data.
     */
    public final void onLoadError(Throwable throwable) {
        Logger.tree.e(throwable, "Failed to load logbook");
        AccountEvents.EventType eventType = AccountEvents.EventType.SYS_UNEXPECTED;
        int messageId = Preconditions.getMessageRes(eventType);
        // Show Alert Dialog
        AlertDialogHelper.showDialogByResId(
                getActivity(),
                0,
                messageId,
                0,
                DialogFactory.DEFAULT).show();
        // log the event
        EventLogService.logError(getActivity(), eventType.code);

        logbook = new EventStore2();
        if (this.isResumed()) {
            updateLogbookView();
        }
    }

    public void startManualBgEntry() {
        // The chosen time is resolved against the selected day before the manual entry screen
        // opens; the seconds from the picker are ignored.
        showTimePicker((view, hourOfDay, minute, second) -> {
            DateTime time = resolveEntryTime(hourOfDay, minute);

            Intent i = ManualBgEntryActivity.newIntent(getActivity(), time);
            Logger.tree.d("StartingActvity: %s", i);
            startActivity(i);
        });
    }

    public void startNoteEntry() {
        ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_addNote_add")).dispatch();
        showTimePicker((view, hourOfDay, minute, second) -> {
            DateTime time = resolveEntryTime(hourOfDay, minute);

            Intent i = NotesEntryActivity.createInsertIntent(getActivity(), time);
            Logger.tree.d("StartingActivity: %s", i);
            startActivity(i);
        });
    }

    /**
     * Builds the picked time on logbookDate in the default zone. With no logbook, or when the time
     * falls after every existing entry, that is the result. Otherwise it collects event times from
     * the day before, the day itself, the day after and the first later date with events, and uses
     * the zone of the first event whose wall-clock time is later than the picked one. Example:
     * entries at 10:00 and 14:00 recorded at +09:00; picking 12:00 finds 14:00 and builds 12:00 at
     * +09:00.
     */
    public DateTime resolveEntryTime(int hour, int minute) {
        DateTime time = toDateTime(hour, minute, null); // entry time in the current TZ
        LocalDate date = time.toLocalDate();
        if (logbook == null) {
            return time;
        }

        // True only when no later date holds events and no event on the same date is after the
        // picked instant.
        boolean isAfterAll = !logbook.getDates().stream()
                .anyMatch(d -> d.isAfter(date)) &&
                logbook.getEventsOn(date).stream()
                        .noneMatch(l -> l.getDateTime().isAfter(time));
        if (isAfterAll) {
            Logger.tree.i("Note is after all entries, using current TZ");
            return time;
        }
        // A wall-clock value, so it can be compared with events recorded in other zones.
        LocalDateTime requested = this.logbookDate.toLocalDateTime(new LocalTime(hour, minute));

        List<DateTime> sample = new ArrayList<>();
        Optional.ofNullable(logbook.getEventsOn(logbookDate.minusDays(1)))
                .ifPresent(l -> l.stream()
                        .map(TimelineItem::getDateTime)
                        .forEach(sample::add));

        Optional.ofNullable(logbook.getEventsOn(logbookDate))
                .ifPresent(l -> l.stream()
                        .map(TimelineItem::getDateTime)
                        .forEach(sample::add));

        Optional.ofNullable(logbook.getEventsOn(logbookDate.plusDays(1)))
                .ifPresent(l -> l.stream()
                        .map(TimelineItem::getDateTime)
                        .forEach(sample::add));

        // Adds the events of the first date after the day after that getDates yields, so a time
        // can still borrow a zone when the next entry lies several days ahead.
        logbook.getDates().stream()
                .filter(d -> d.isAfter(logbookDate.plusDays(1)))
                .findFirst()
                .ifPresent(f -> logbook.getEventsOn(f).stream()
                        .map(TimelineItem::getDateTime)
                        .forEach(sample::add));

        // Sorting by wall-clock time, not instant, keeps the order the user sees in the list.
        sample.sort((lhs, rhs) -> lhs.toLocalDateTime().compareTo(rhs.toLocalDateTime()));

        Optional<DateTime> nextEvent = sample.stream()
                .filter(e -> e.toLocalDateTime().isAfter(requested))
                .findFirst();
        if (nextEvent.isPresent()) {
            return toDateTime(hour, minute, nextEvent.get().getZone());
        }
        return time;
    }

    public final void updateLogbookView() {
        // The first key of eventsByDate is taken as the oldest date with entries; an empty logbook
        // gives null, which hides the back button.
        LocalDate oldestLogbookDate = (LocalDate) logbook.eventsByDate.keySet().stream()
                .findFirst()
                .orElse(null);
        Logger.tree.i("showLogbook(): mLogbookDate==" + this.logbookDate.toString() + " && mTodayDate==" + this.todayTime.toLocalDate().toString());
        // Back shows only when older entries exist and the day is still after today minus 89.
        // Example: on day -89 the second test fails and the button hides; forward shows on any day
        // before today.
        boolean backButtonVisible = oldestLogbookDate != null && this.logbookDate
                .isAfter(oldestLogbookDate) && this.logbookDate
                .isAfter(this.todayTime.minusDays(MAX_DAYS_IN_PAST).toLocalDate());
        boolean forwardButtonVisibility = this.logbookDate.isBefore(this.todayTime.toLocalDate());
        this.backButton.setVisibility(backButtonVisible ? View.VISIBLE : View.INVISIBLE);
        this.forwardButton.setVisibility(forwardButtonVisibility ? View.VISIBLE : View.INVISIBLE);

        // An empty day list shows the empty view in place of the list.
        List<TimelineItem> dayLogs = this.logbook.getEventsOn(this.logbookDate);
        this.logbookList.setAdapter(new LogbookListAdapter(this.getActivity(), dayLogs, glucoseUnit));
        this.logbookList.setVisibility(dayLogs.isEmpty() ? View.GONE : View.VISIBLE);
        this.emptyView.setVisibility(dayLogs.isEmpty() ? View.VISIBLE : View.GONE);
        this.dateText.setText(DateTimeHelper.formatPartial(getActivity(), logbookDate, 20));
        hideProgress();
    }

    /**
     * The picker starts at the current hour and minute with seconds 0, follows the device's
     * 24-hour setting, closes when the screen pauses, and is not shown without a fragment manager.
     */
    public final void showTimePicker(TimePickerDialog.OnTimeSetListener listener) {
        // current time of day as the picker's default
        LocalTime localTime = new LocalTime(this.clock.now());
        final int currentHour = localTime.getHourOfDay();
        final int currentMinute = localTime.getMinuteOfHour();

        boolean is24Hour = DateFormat.is24HourFormat(getActivity());
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.initialize(listener, currentHour, currentMinute, 0, is24Hour);
        timePickerDialog.dismissOnPause(true);
        final FragmentManager fmngr = getFragmentManager();
        if (fmngr != null) {
            timePickerDialog.show(fmngr, "time_picker");
        }
    }

    public void showCalendarPicker() {
        // The window runs from today minus 89 to today; only dates with entries inside it are
        // highlighted.
        LocalDate oldester = this.todayTime.minusDays(MAX_DAYS_IN_PAST).toLocalDate();
        LocalDate newester = this.todayTime.toLocalDate();

        List<LocalDate> filteredEntryDates = new ArrayList<>();
        if (this.logbook != null) {
            for(LocalDate d : this.logbook.getDates()) {
                if(!d.isBefore(oldester) && !d.isAfter(newester)){
                    filteredEntryDates.add(d);
                }
            }
        }

        Logger.tree.i("filteredEntryDates==%s", filteredEntryDates);

        // The upper date passed is today plus one, while the preselected day is clamped into the
        // window. Example: a saved date after today starts the picker on today.
        CalendarPickerDialog calendarPickerDialog = CalendarPickerDialog.newInstance(
                oldester,
                this.todayTime.plusDays(1).toLocalDate(),
                this.logbookDate.isBefore(oldester) ? oldester : this.logbookDate.isAfter(newester) ? newester : this.logbookDate);
        if (!filteredEntryDates.isEmpty()) {
            calendarPickerDialog.setHighlightedDates(filteredEntryDates);
        }
        // Makes this fragment the dialog's target fragment so the dialog can report back to it.
        calendarPickerDialog.setTargetFragment(this, 0);
        calendarPickerDialog.show(getFragmentManager(), "calendar_picker");
    }


    /**
     * @param hour   - hour
     * @param minute - minute
     * @return converts to a date based on the local logbookDate for the fragment with hour and minutes
     */
    public final DateTime toDateTime(int hour, int minute, DateTimeZone zone) {
        DateTime requestedDateTime;
        // A null zone makes Joda use the default zone.
        try {
            requestedDateTime = logbookDate.toDateTime(new LocalTime(hour, minute), zone);
        } catch (IllegalArgumentException e) {
            // the local time does not exist in the zone (DST gap)
            requestedDateTime = logbookDate.toDateTimeAtStartOfDay(zone)
                    .plusMillis(minute * 60000 + hour * 3600000);
        }
        return requestedDateTime;
    }

    /**
     * When not resumed the store is only kept; the next onResume reloads and draws it anyway.
     */
    public final void setLogbook(EventStore2 logbook) {
        this.logbook = logbook;
        if (this.isResumed()) {
            this.updateLogbookView();
        }
    }

    /**
     * Bundle key under which logbookDate is saved and restored.
     */
    private final static String ARG_LOGBOOK_DATE = "ARG_LOGBOOK_DATE";
}
