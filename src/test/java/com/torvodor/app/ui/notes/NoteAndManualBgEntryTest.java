package com.torvodor.app.ui.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrorix.flashglucose.sensorabstractionservice.Alarm;
import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.ManualBgEntity;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.ui.common.AppConfigurationDownloadActivity;
import com.torvodor.app.ui.logbook.LogbookDetailActivity;
import com.torvodor.app.ui.logbook.LogbookListActivity;
import com.torvodor.app.ui.reminders.ReminderTimerFlowTest;
import com.torvodor.app.ui.stats.ReportShareTest;

import com.squareup.timessquare.CalendarCellView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.CarbUnit;
import unnamed.GlucoseReading2;
import unnamed.Preference2;
import unnamed.CalendarPickerDialog;
import unnamed.LabelingManager;
import unnamed.SasDatabase;
import unnamed.SensorRepository;

/**
 * Notes and manual blood glucose values entered on their screens are stored in the app's database;
 * a value outside the accepted range is refused with the app's message; a note in servings keeps
 * its serving size when edited. The app first downloads
 * its configuration (serving size) from the stand-in server, as on its first start.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteAndManualBgEntryTest {
    private StandInServers servers;
    private AppDatabaseImpl database;
    private Application app;
    /** The phone's time zone before a test moves it; put back after each test. */
    private final TimeZone phone = TimeZone.getDefault();

    @Before
    public void startApp() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
        app = RuntimeEnvironment.getApplication();
        AppComponent component = (AppComponent) App.appComponent;
        database = (AppDatabaseImpl) component.databaseProvider.get();
        Robolectric.buildActivity(AppConfigurationDownloadActivity.class).setup();
        LabelingManager labeling = (LabelingManager) component.provideAccountWebServiceProvider.get();
        for (int i = 0; i < 200 && !labeling.hasAppConfiguration(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(labeling.hasAppConfiguration());
    }

    @After
    public void stopServers() {
        servers.close();
        DateTimeUtils.setCurrentMillisSystem();
        ReminderTimerFlowTest.useTimeZone(phone.getID());
    }

    @Test
    public void noteAndManualValueAreStoredAndBadValueRefused() throws Exception {
        DateTime now = DateTime.now();
        NotesEntryActivity notes = Robolectric.buildActivity(NotesEntryActivity.class,
                NotesEntryActivity.createInsertIntent(app, now)).setup().get();
        ((CheckBox) notes.findViewById(R.id.cbox_fast_insulin_note)).setChecked(true);
        ((EditText) notes.findViewById(R.id.rapidInsulinField)).setText("4.5");
        ((EditText) notes.findViewById(R.id.etext_note_comments)).setText("Lunch, BG<100");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notes.findViewById(R.id.note_done).isEnabled());
        notes.findViewById(R.id.note_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notes.isFinishing());
        List<NoteEntity> stored = database.getAllNotes();
        assertEquals(1, stored.size());
        assertEquals(4.5, stored.get(0).fastInsulinDose, 0.0);
        assertEquals("Lunch, BG<100", stored.get(0).comment);

        // The logbook's detail screen, as a tap on the note's row opens it, shows the note.
        LogbookDetailActivity detail = Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, stored.get(0))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String summary = ((TextView) detail.findViewById(R.id.lbdetail_note_description)).getText().toString();
        assertTrue(summary, summary.contains("Lunch, BG<100"));
        assertEquals(app.getString(R.string.editNote), ((TextView) detail.findViewById(R.id.lbdetail_note_btn)).getText().toString());

        // An empty or out-of-range value is refused with the app's message and nothing is stored.
        for (String refused : new String[]{"9999", ""}) {
            ManualBgEntryActivity manual = enterManualValue(now, refused);
            EditText number = manual.findViewById(R.id.manualbg_number);
            assertEquals(app.getString(R.string.manualBgError, "20", "500"), String.valueOf(number.getError()));
            // The field names the unit it takes (whole mg/dL, as the message's bounds).
            assertEquals(app.getString(R.string.mgdl), String.valueOf(number.getHint()));
            assertTrue(!manual.isFinishing());
        }
        assertTrue(database.manualBgDao.queryForAll().isEmpty());

        ManualBgEntryActivity manual = enterManualValue(now, "123");
        for (int i = 0; i < 200 && !manual.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<ManualBgEntity> values = database.manualBgDao.queryForAll();
        assertEquals(1, values.size());
        assertEquals(123, values.get(0).getValue());
    }

    @Test
    public void noteThatFailedToSaveIsSavedByTheNextDone() throws Exception {
        NotesEntryActivity notes = Robolectric.buildActivity(NotesEntryActivity.class,
                NotesEntryActivity.createInsertIntent(app, DateTime.now())).setup().get();
        ((EditText) notes.findViewById(R.id.etext_note_comments)).setText("After lunch");
        shadowOf(Looper.getMainLooper()).idle();
        // The first save fails (the notes table can't be written) and shows the error; the screen stays.
        database.noteDao.executeRaw("ALTER TABLE notes RENAME TO notes_away");
        notes.findViewById(R.id.note_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        database.noteDao.executeRaw("ALTER TABLE notes_away RENAME TO notes");
        assertFalse(notes.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        // Done again saves the note and closes the screen.
        notes.findViewById(R.id.note_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notes.isFinishing());
        assertEquals("After lunch", database.getAllNotes().get(0).comment);
    }

    @Test
    public void manualValueThatCannotBeStoredKeepsTheScreenOpen() throws Exception {
        // The write fails (its table is gone): the error is consumed, not handed to the thread.
        database.manualBgDao.executeRaw("DROP TABLE manualBgReadings");
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            ManualBgEntryActivity manual = enterManualValue(DateTime.now(), "123");
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of(), uncaught);
            assertFalse(manual.isFinishing());
            assertEquals("123", ((EditText) manual.findViewById(R.id.manualbg_number)).getText().toString());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void noteAndManualValueShowInTheDaysLogbook() throws Exception {
        DateTime now = DateTime.now();
        writeNote(now, "Dinner");
        ManualBgEntryActivity manual = enterManualValue(now, "123");
        for (int i = 0; i < 200 && !manual.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A scan of a reading that is not actionable (too soon after the sensor's start).
        SasDatabase sas = ((SensorRepository.Impl) ((AppComponent) App.appComponent).dataSourceProvider.get()).sasDatabase;
        long scanned = Math.max(now.minusMinutes(5).getMillis(), now.withTimeAtStartOfDay().getMillis()); // today's, even just after midnight
        if (phone.getOffset(scanned) != phone.getOffset(now.getMillis())) {
            scanned = now.getMillis() - 1; // at the note's offset, just after a daylight-saving change (a scan at its very time joins its row)
        }
        SensorEntity sensor = ReportShareTest.selectedSensor(sas, "0M0000TEST2", scanned - 3600_000L, scanned, 4);
        // Scanned where the phone is, as the note and the value were.
        sas.realTimeReadingDao.create(new RealTimeReadingEntity(sensor, scanned, scanned + phone.getOffset(scanned), phone,
                88, 0, TrendArrow.STABLE, Alarm.NOT_DETERMINED, false));

        // The logbook as the drawer opens it lists today's note, manual value and scan.
        LogbookListActivity logbook = Robolectric.buildActivity(LogbookListActivity.class,
                LogbookListActivity.createListIntent(app)).setup().visible().get();
        ListView list = logbook.findViewById(R.id.logbook_list);
        // With manual values on, its button and the note button beside it can be told apart.
        ImageButton bgButton = logbook.findViewById(R.id.logbook_bg_btn);
        ImageButton noteButton = logbook.findViewById(R.id.logbook_note_btn);
        assertTrue(bgButton.isShown() && noteButton.isShown());
        assertNotEquals(((GradientDrawable) noteButton.getDrawable()).getColor().getDefaultColor(),
                ((GradientDrawable) bgButton.getDrawable()).getColor().getDefaultColor());
        for (int i = 0; i < 600 && list.getChildCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getChildCount());
        View noteRow = null;
        View scanRow = null;
        String values = "";
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            values += row.findViewById(R.id.logbook_item_trend).isShown() ? ((TextView) row.findViewById(R.id.logbook_item_value)).getText() : "";
            // The trend view shows the row's value; the row doesn't show it a second time.
            assertFalse(row.findViewById(R.id.logbook_item_value).isShown() && row.findViewById(R.id.logbook_item_trend).isShown());
            if (((TextView) row.findViewById(R.id.logbook_item_note)).getText().toString().contains("Dinner")) {
                noteRow = row;
            } else if (((TextView) row.findViewById(R.id.logbook_item_value)).getText().toString().equals("88")) {
                scanRow = row;
            }
        }
        assertTrue(values, values.contains("123"));
        assertNotNull(noteRow);

        // A finger's tap on the scan's row opens its detail; the row marks the reading not actionable.
        assertEquals(View.VISIBLE, scanRow.findViewById(R.id.logbook_item_status).getVisibility());
        long down = SystemClock.uptimeMillis();
        float x = scanRow.getLeft() + scanRow.getWidth() / 2f;
        float y = scanRow.getTop() + scanRow.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String started = "";
        for (Intent next; (next = shadowOf(logbook).getNextStartedActivity()) != null; ) {
            started += next.getComponent().getClassName() + " ";
        }
        assertTrue(started, started.contains(LogbookDetailActivity.class.getName()));

        // A tap on the note's row opens the day's detail showing it.
        int position = list.getPositionForView(noteRow);
        list.performItemClick(noteRow, position, list.getItemIdAtPosition(position));
        Intent opened = shadowOf(logbook).getNextStartedActivity();
        LogbookDetailActivity detail = Robolectric.buildActivity(LogbookDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String summary = ((TextView) detail.findViewById(R.id.lbdetail_note_description)).getText().toString();
        assertTrue(summary, summary.contains("Dinner"));
        // The detail goes on under the logbook's name, not the app's.
        assertEquals(String.valueOf(logbook.getSupportActionBar().getTitle()), String.valueOf(detail.getSupportActionBar().getTitle()));

        // The date bar opens the calendar picker; picking yesterday shows that day, which has none.
        CalendarPickerDialog picker = openCalendar(logbook);
        findCell(picker.calendarView, now.minusDays(1).getDayOfMonth()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, logbook.findViewById(R.id.logbook_empty).getVisibility());
    }

    /** Taps the logbook's date bar and returns the calendar picker it opens. */
    private static CalendarPickerDialog openCalendar(LogbookListActivity logbook) throws Exception {
        logbook.findViewById(R.id.logbook_datebar).performClick();
        AppSession.waitFor(() -> logbook.getSupportFragmentManager().findFragmentByTag("calendar_picker") != null);
        return (CalendarPickerDialog) logbook.getSupportFragmentManager().findFragmentByTag("calendar_picker");
    }

    /** Left on its oldest day (89 days back) until after midnight, the logbook still opens its calendar. */
    @Test
    public void calendarOpensOnTheOldestDayAfterMidnight() throws Exception {
        writeNote(DateTime.now().minusDays(89), "Oldest");
        ActivityController<LogbookListActivity> shown = Robolectric.buildActivity(LogbookListActivity.class,
                LogbookListActivity.createListIntent(app)).setup().visible();
        View back = shown.get().findViewById(R.id.backButton);
        AppSession.waitFor(() -> back.getVisibility() == View.VISIBLE);
        for (int day = 0; day < 200 && back.getVisibility() == View.VISIBLE; day++) {
            back.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not on the oldest day", back.getVisibility() != View.VISIBLE);
        DateTimeUtils.setCurrentMillisOffset(24 * 3600_000L);
        shown.pause().resume();
        assertTrue(openCalendar(shown.get()).getDialog().isShowing());
    }

    /** Left on today while the phone's clock is set back a day, the logbook still opens its calendar. */
    @Test
    public void calendarOpensAfterTheClockIsSetBackADay() throws Exception {
        writeNote(DateTime.now(), "Today");
        ActivityController<LogbookListActivity> shown = Robolectric.buildActivity(LogbookListActivity.class,
                LogbookListActivity.createListIntent(app)).setup().visible();
        AppSession.waitFor(() -> shown.get().findViewById(R.id.logbook_list).getVisibility() == View.VISIBLE);
        DateTimeUtils.setCurrentMillisOffset(-24 * 3600_000L);
        shown.pause().resume();
        assertTrue(openCalendar(shown.get()).getDialog().isShowing());
    }

    @Test
    public void noteTakenAfterMidnightShowsOnItsDaysGraph() throws Exception {
        ReminderTimerFlowTest.useTimeZone("America/Toronto");
        DateTime twoAm = DateTime.now().minusDays(1).withTime(2, 0, 0, 0);
        NoteEntity snack = writeNote(twoAm, "Snack");

        // The day's graph (local time, midnight to midnight) draws the note and highlights it.
        LogbookDetailActivity detail = Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, snack)).setup().get();
        ReportShareTest.loadedPage(detail);
        assertEquals(View.GONE, detail.chartFragment.notEnoughDataText.getVisibility());
        assertNotNull(detail.chartFragment.chartView.getHighlighted());
    }

    /**
     * The edit button in the graph's note balloon edits the note the detail screen then shows; back on the
     * screen the balloon of the replaced note is closed, and the turned screen still shows the saved note.
     */
    @Test
    public void noteEditedFromItsGraphBalloonShowsOnTheDetailScreen() throws Exception {
        NoteEntity lunch = writeNote(DateTime.now().minusHours(1), "Lunch");
        ActivityController<LogbookDetailActivity> screen = Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, lunch)).setup();
        LogbookDetailActivity detail = screen.get();
        ReportShareTest.loadedPage(detail);
        detail.chartFragment.chartView.highlightNote(lunch, true); // a tap on the note after the first load
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.noteButton).performClick();

        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertNotNull(edit);
        screen.pause().stop();
        NotesEntryActivity editor = Robolectric.buildActivity(NotesEntryActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.etext_note_comments)).setText("Dinner");
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.note_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.restart();
        shadowOf(detail).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        screen.resume();
        String summary = ((TextView) detail.findViewById(R.id.lbdetail_note_description)).getText().toString();
        assertTrue(summary, summary.contains("Dinner"));
        assertEquals(View.GONE, detail.findViewById(R.id.balloon_scroll).getVisibility());

        detail = screen.recreate().get();
        summary = ((TextView) detail.findViewById(R.id.lbdetail_note_description)).getText().toString();
        assertTrue(summary, summary.contains("Dinner"));
    }

    /** Back from the note editor, the detail screen loads its graph once and leaves the note balloon closed. */
    @Test
    public void detailScreenBackFromTheEditorKeepsItsBalloonClosed() throws Exception {
        ActivityController<LogbookDetailActivity> screen = Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, writeNote(DateTime.now().minusHours(1), "Lunch"))).setup();
        LogbookDetailActivity detail = screen.get();
        ReportShareTest.loadedPage(detail);
        detail.findViewById(R.id.lbdetail_note_btn).performClick();

        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        screen.pause().stop();
        NotesEntryActivity editor = Robolectric.buildActivity(NotesEntryActivity.class, edit.intent).setup().get();
        editor.onBackPressed();
        screen.restart();
        shadowOf(detail).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        screen.resume();
        for (int i = 0; i < 75; i++) { // the graph's loads run on a background thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, detail.findViewById(R.id.note_balloon_frame).getVisibility());
    }

    /** Writes a note with only a comment, taken at the given time, as its screen does, and returns it stored. */
    private NoteEntity writeNote(DateTime at, String comment) throws Exception {
        NotesEntryActivity notes = Robolectric.buildActivity(NotesEntryActivity.class,
                NotesEntryActivity.createInsertIntent(app, at)).setup().get();
        ((EditText) notes.findViewById(R.id.etext_note_comments)).setText(comment);
        shadowOf(Looper.getMainLooper()).idle();
        notes.findViewById(R.id.note_done).performClick();
        return database.getAllNotes().get(0);
    }

    @Test
    public void reopenedServingsNoteKeepsItsServingSize() throws Exception {
        AppComponent component = (AppComponent) App.appComponent;
        component.carbUnitListProvider.get().set(CarbUnit.SERVINGS);
        Preference2<Float> gramsPerServing = component.scaleProvider.get();
        gramsPerServing.set(15f);
        NotesEntryActivity notes = Robolectric.buildActivity(NotesEntryActivity.class,
                NotesEntryActivity.createInsertIntent(app, DateTime.now())).setup().get();
        ((CheckBox) notes.findViewById(R.id.cbox_food_note)).setChecked(true);
        ((Spinner) notes.findViewById(R.id.spinner_food_type)).setSelection(1);
        ((EditText) notes.findViewById(R.id.etext_food_carbs)).setText("2");
        shadowOf(Looper.getMainLooper()).idle();
        notes.findViewById(R.id.note_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoteEntity stored = database.getAllNotes().get(0);
        assertEquals(15f, stored.servingSize, 0f);

        // The serving size changes; the note reopened for another comment (and the screen turned, recreated
        // from its saved state) keeps the one it was entered with.
        gramsPerServing.set(10f);
        NotesEntryActivity edit = Robolectric.buildActivity(NotesEntryActivity.class,
                NotesEntryActivity.createEditIntent(app, stored, null)).setup().recreate().get();
        ((EditText) edit.findViewById(R.id.etext_note_comments)).setText("Breakfast");
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.note_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoteEntity edited = database.getAllNotes().get(0);
        assertEquals("Breakfast", edited.comment);
        assertEquals(15f, edited.servingSize, 0f);
    }

    /**
     * In Arabic, a saved dose reopens in digits its field accepts, so the unchanged note can be saved again;
     * the logbook shows it in the phone's own digits.
     */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void savedDoseReopensAcceptedAndIsShownInArabic() throws Exception {
        NotesEntryActivity notes = Robolectric.buildActivity(NotesEntryActivity.class,
                NotesEntryActivity.createInsertIntent(app, DateTime.now())).setup().get();
        ((CheckBox) notes.findViewById(R.id.cbox_fast_insulin_note)).setChecked(true);
        ((EditText) notes.findViewById(R.id.rapidInsulinField)).setText("2.5");
        shadowOf(Looper.getMainLooper()).idle();
        notes.findViewById(R.id.note_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotesEntryActivity edit = Robolectric.buildActivity(NotesEntryActivity.class,
                NotesEntryActivity.createEditIntent(app, database.getAllNotes().get(0), null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText dose = edit.findViewById(R.id.rapidInsulinField);
        assertEquals("2\u066B5", dose.getText().toString());
        assertNull(dose.getError());
        assertTrue(edit.findViewById(R.id.note_done).isEnabled());
        // The logbook writes it in the phone's digits, as it writes the readings beside it.
        LogbookDetailActivity detail = Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, database.getAllNotes().get(0))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String summary = ((TextView) detail.findViewById(R.id.lbdetail_note_description)).getText().toString();
        assertTrue(summary, summary.contains("\u0662\u066B\u0665"));
    }

    /** On an Arabic phone the logbook's row for a time-zone change writes the offsets in the phone's digits. */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void timeZoneChangeRowWritesItsOffsetsInArabic() throws Exception {
        String[] zones = {"Etc/GMT+5", "Etc/GMT+6"};
        // Midday on a phone in the first note's zone, so that the notes, filed by their own zones' dates, fall on
        // the logbook's today.
        ReminderTimerFlowTest.useTimeZone(zones[0]);
        DateTimeUtils.setCurrentMillisOffset(DateTime.now().withTimeAtStartOfDay().plusHours(12).getMillis() - System.currentTimeMillis());
        DateTime now = DateTime.now();
        for (int i = 0; i < zones.length; i++) {
            NoteEntity note = new NoteEntity();
            note.timestampUTC = now.minusMinutes(20 - 10 * i).getMillis();
            note.timeZoneLocal = zones[i];
            note.comment = "Note";
            database.noteDao.create(note);
        }
        ListView list = Robolectric.buildActivity(LogbookListActivity.class,
                LogbookListActivity.createListIntent(app)).setup().visible().get().findViewById(R.id.logbook_list);
        TextView change = null;
        for (int i = 0; i < 600 && change == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (int row = 0; row < list.getChildCount() && change == null; row++) {
                change = list.getChildAt(row).findViewById(R.id.tzchange_text);
            }
        }
        // UTC-05:00 and UTC-06:00
        String text = change.getText().toString();
        assertTrue(text, text.contains("\u0660\u0665:\u0660\u0660") && text.contains("\u0660\u0666:\u0660\u0660"));
    }

    /** The detail's "not actionable" marker follows the reading selected on its chart. */
    @Test
    public void detailMarksOnlyTheNotActionableReading() throws Exception {
        DateTime at = DateTime.now().minusHours(1);
        GlucoseReading2<DateTime> notActionable = new GlucoseReading2<>(1, null, at, at, TimeZone.getDefault(), 142, 0,
                TrendArrow.STABLE, null, false, 0, false);
        NoteEntity note = new NoteEntity(notActionable);
        LogbookDetailActivity detail = Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, note)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ic_nai).getVisibility());
        detail.onDateSelected(new GlucoseReading2<>(2, null, at.plusMinutes(15), at.plusMinutes(15), TimeZone.getDefault(),
                150, 0, TrendArrow.STABLE, null, true, 0, false), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.findViewById(R.id.ic_nai).getVisibility());
    }

    /** The picker's last selectable cell of the given day of month (that of the latest month shown). */
    private static CalendarCellView findCell(View view, int dayOfMonth) {
        CalendarCellView found = null;
        if (view instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) view;
            boolean day = String.valueOf(dayOfMonth).equals(cell.getDayOfMonthTextView().getText().toString());
            return day && cell.isCurrentMonth() && cell.isSelectable() ? cell : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CalendarCellView cell = findCell(((ViewGroup) view).getChildAt(i), dayOfMonth);
            found = cell != null ? cell : found;
        }
        return found;
    }

    private ManualBgEntryActivity enterManualValue(DateTime when, String value) {
        ManualBgEntryActivity manual = Robolectric.buildActivity(ManualBgEntryActivity.class,
                ManualBgEntryActivity.newIntent(app, when)).setup().get();
        ((EditText) manual.findViewById(R.id.manualbg_number)).setText(value);
        manual.findViewById(R.id.manualbg_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return manual;
    }
}
