/*
 * Shows the result of a glucose scan using a detail fragment and a chart fragment. On each resume
 * the chart's loadResults stream is subscribed, and every ReadingsChart model it emits updates the
 * shown reading and the note button. Each model can also speak the reading, and it runs view
 * checks on the value and units text, posting a notification if they fail. A deadline one minute
 * after first creation is saved across recreation; onStart runs a TimeoutTimer for the remaining
 * time and onStop cancels it. onDestroy shuts down text-to-speech and disposes both subscriptions.
 */
package com.torvodor.app.ui.scanresult

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.freestylelibre2.app.ca.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torvodor.app.database.NoteEntity
import com.torvodor.app.ui.HomeActivity
import com.torvodor.app.ui.alarm.AlarmsSettingsActivity
import com.torvodor.app.ui.help.AlarmTutorialActivity
import com.torvodor.app.ui.notes.NotesEntryActivity
import com.torvodor.app.ui.stats.ScanResultChartFragment
import com.torvodor.app.ui.widget.mpchart.datadecorators.NoteBalloonFrame

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Minutes

import unnamed.AlarmAvailability
import unnamed.AlertDialogHelper
import unnamed.AppComponent
import unnamed.BaseScanActivity
import unnamed.BaseSensorActivity
import unnamed.ChartModel
import unnamed.ComponentHolder
import unnamed.ContentTextBuilder
import io.reactivex.disposables.Disposable
import unnamed.GlucoseChartFragment
import unnamed.GlucoseReading
import unnamed.GlucoseReading2
import unnamed.GlucoseUnit
import unnamed.LogoHelper
import unnamed.Logger
import unnamed.NoteBalloonMarker
import unnamed.NotificationSettings
import unnamed.Provider2
import unnamed.ReadingsChart
import unnamed.SpeechAnnouncer
import unnamed.TextToSpeechMode
import unnamed.TextViewValidator
import unnamed.TimeSource
import unnamed.TimeoutTimer
import unnamed.MultiValidator
import unnamed.AppPrefs
import unnamed.GlucoseFormat
import unnamed.Preconditions.now

/**
 * onCreateOptionsMenu reads this annotation by reflection to decide which menu to inflate.
 */
@BaseSensorActivity.MenuResource(R.menu.alarm_unavailable_menu)
class ScanResultActivity : BaseScanActivity(), GlucoseChartFragment.ChartListener {

    /**
     * Cast to TextViewValidator in handleChartModel, so the injected instance has to be of that
     * type.
     */
    lateinit var viewChecks: MultiValidator

    /**
     * Read once for each chart model; a value of ON allows the reading to be spoken.
     */
    lateinit var alarmSetting: Provider2<TextToSpeechMode>

    private lateinit var addNoteButton: Button
    private lateinit var nonActionableFab: FloatingActionButton
    private var currentNote: NoteEntity? = null
    private var currentReading: GlucoseReading2<DateTime>? = null
    private lateinit var detailFragment: ScanResultDetailFragment
    private lateinit var chartFragment: ScanResultChartFragment
    private var timeoutTimer: CountDownTimer? = null
    /**
     * True only when onCreate ran without saved state, and cleared after the first announcement.
     */
    private var isFreshStart: Boolean = false
    /**
     * Absolute deadline for this screen; after recreation it is restored rather than recomputed.
     */
    private var timeout: DateTime? = null
    private var speaker: SpeechAnnouncer? = null
    private lateinit var frame: NoteBalloonFrame
    private var chartSubscription: Disposable? = null
    private var vrcSubscription: Disposable? = null
    lateinit var timeSource: TimeSource
    lateinit var glucoseUnit: GlucoseUnit

    /**
     * Fills the base-class fields and this class's late-init fields from AppComponent; onCreate
     * reads timeSource, so this must have run by then.
     */
    override fun injectDependencies(component: ComponentHolder) {
        val appComponent = (component as AppComponent)
        navigation = appComponent.navigationProvider.get()
        clock = appComponent.clockProvider.get()
        layoutProvider = appComponent.layoutProviderProvider.get()
        sensorType = appComponent.sensorTypeProvider
        agreementService = appComponent.agreementServiceProvider.get()
        pendingTouVersion = appComponent.pendingTouVersionProvider.get()
        pendingPnVersion = appComponent.pendingPnVersionProvider.get()
        lastAgreementCheck = appComponent.lastAgreementCheckProvider.get()
        currentIntent = appComponent.currentIntentProvider
        pendingAgreements = appComponent.pendingAgreementsProvider
        alarmDefaultsApplied = appComponent.alarmDefaultsAppliedProvider.get()
        networkTimeEnabled = appComponent.networkTimeEnabledProvider
        userSession = appComponent.userSessionProvider.get()
        dataStore = appComponent.dataStoreProvider.get()
        sensorSession = appComponent.sensorSessionProvider.get()
        alarmStatus = appComponent.alarmStatusProvider.get()
        uploadWorker = appComponent.uploadWorkerProvider.get()
        // Taken from the same clockProvider as the base-class clock.
        timeSource = appComponent.clockProvider.get()
        glucoseUnit = appComponent.getGlucoseUnit()
        viewChecks = appComponent.appModule.getViewChecks()
        alarmSetting = appComponent.readingsSetting
    }

    override fun setupToolbarNavigation() {
        super.setupToolbarNavigation()
        // The navigation icon opens Home in this screen's place instead of going back.
        getToolbar().setNavigationOnClickListener {
            startActivity(HomeActivity.IntentFactory.createIntent(this))
            finish()
        }
    }

    override fun refreshContent() {
        invalidateOptionsMenu()
    }

    /**
     * Handles one emission of the chart stream; null events and models whose chart isn't a
     * ReadingsChart are ignored.
     */
    private fun handleChartModel(event: ChartModel?) {
        event ?: return
        val chartHolder = event.chart
        if(chartHolder !is ReadingsChart) return
        val model = event
        currentReading = model.realTimeReading
        currentReading?.let {
            detailFragment.showReading(it, true)
            // Any earlier announcer's engine is stopped and shut down before a new one can be
            // created, so at most one is alive.
            speaker?.let { announcer ->
                announcer.textToSpeech?.let { tts ->
                    tts.stop()
                    tts.shutdown()
                }
                speaker = null
            }
            if (alarmSetting.get() == TextToSpeechMode.ON) {
                // Only announced once, on the first load of an activity not restored from saved
                // state, so neither a reload on resume nor recreation speaks the reading again.
                if (isFreshStart) {
                    speaker = SpeechAnnouncer(this, it, glucoseUnit)
                    isFreshStart = false
                }
            }
        }

        currentNote = model.latestNote
        // A note can only be added when there is a reading to attach it to; the label follows
        // isEditingNote.
        addNoteButton.isEnabled = currentReading != null
        addNoteButton.setText(if (isEditingNote) R.string.editNote else R.string.addNote)

        // Checks the value and units views and emits a boolean; each model assigns a new
        // subscription here.
        vrcSubscription = (viewChecks as TextViewValidator).validateAll(
            findViewById<TextView>(R.id.value),
            findViewById<TextView>(R.id.units)
        ).subscribe { vrcResult ->
            Logger.i("View Runtime Checks complete, result = %b", vrcResult)
            // A notification is posted only when the check fails and a reading exists. Its text is
            // the formatted value, the unit label and a trend character: ordinals 1 to 5 each map
            // to an arrow, and any other ordinal adds an empty string.
            if (!vrcResult && currentReading != null) {
                val launcherIcon = LogoHelper.getLauncherIconRes(this)
                val builder = ContentTextBuilder(this, "sensorStatus")
                builder.setContentTitle(getString(R.string.vrcFailedTitle))
                builder.setContentText(
                    getString(R.string.vrcFailedText,
                        GlucoseFormat.formatValue(currentReading!!.glucoseValue, glucoseUnit) + " " +
                                getString(GlucoseFormat.unitLabelRes(glucoseUnit)) + " " +
                                when (currentReading!!.trendArrow.ordinal) {
                                    1 -> "\u2193"
                                    2 -> "\u2198"
                                    3 -> "\u2192"
                                    4 -> "\u2197"
                                    5 -> "\u2191"
                                    else -> ""
                                }
                    )
                )
                builder.setLargeIcon(BitmapFactory.decodeResource(this.resources, launcherIcon))
                builder.setSmallIcon(R.drawable.ic_error_white_24dp)
                builder.setPriority(4)
                builder.setDefaults(Notification.DEFAULT_ALL)
                val notification = builder.build()
                NotificationSettings(this@ScanResultActivity)
                    .notify("VrcFailure", 0, notification)
            }
        }
    }

    /**
     * Shows the note balloon frame anchored to the selected marker and raises it above the chart.
     */
    override fun onDetailSelected(marker: NoteBalloonMarker?, updateAxisRange: Boolean) {
        frame.setReferenceView(marker)
        frame.visibility = View.VISIBLE
        frame.bringToFront()
        frame.forceLayout()
    }

    /**
     * Date selection needs no handling here.
     */
    override fun onDateSelected(date: GlucoseReading<DateTime>?, updateAxisRange: Boolean) {
    }

    /**
     * True only when both a reading and a note exist and the note's timestampUTC equals the
     * reading's local timestamp in millis. For example, 1000 and 1000 means edit; a missing note
     * gives false. The inner return exits the getter directly.
     */
    private val isEditingNote: Boolean
        get () {
            return currentReading?.let { reading ->
                currentNote?.let { note ->
                    return note.timestampUTC == reading.timestampLocal.millis
                }
            } ?: false
        }

    /**
     * Opens the notes screen for editing or for a new entry, whichever isEditingNote selects; the
     * request code makes onActivityResult reload the chart.
     */
    private fun openAddNote() {
        val activity = if (isEditingNote)
            NotesEntryActivity.createEditIntent(this, currentNote, currentReading)
            else
            NotesEntryActivity.createRealtimeInsertIntent(this, currentReading)
        Logger.d("StartingActvity: %s", activity)
        // Refresh chart upon return
        startActivityForResult(activity, CODE_NOTES)
    }

    private fun showBloodGlucoseCheckDialog() {
        AlertDialogHelper.showDialogByResId(
            this,
            R.string.checkBloodGlucoseTitle,
            R.string.checkBloodGlucoseMessage,
            R.drawable.ic_nonactionable_result_default
        ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }.show()
    }

    /**
     * Returning from notes reloads the chart; the CODE_DOZE results are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_NOTES) {
            chartFragment.reload()
        }
        if (requestCode == CODE_DOZE) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.d("Changed Doze Settings. User clicked \"Yes\". Request Code: $requestCode ; Result Code: $resultCode ; Data: $data")
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.d("Changed Doze Settings. User clicked \"No\". Request Code: $requestCode ; Result Code: $resultCode ; Data: $data")
            } else if (resultCode == 1) {
                Logger.d("Changed Doze Settings. Other action performed. Request Code: $requestCode ; Result Code: $resultCode ; Data: $data")
            } else {
                Logger.d("Changed Doze Settings. Else condition reached. Request Code: $requestCode ; Result Code: $resultCode ; Data: $data")
            }
        }
    }

    /**
     * Views are looked up only after setContentView. The deadline starts one minute from now; with
     * saved state holding KEY_TIMEOUT, the saved deadline is used instead, so rotating at 10:00:40
     * keeps a 10:01:00 deadline and does not extend it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scanresult_activity)
        setupToolbarNavigation()
        addNoteButton = requireViewById(R.id.scan_result_add_note)
        frame = requireViewById(R.id.note_balloon_frame)
        nonActionableFab = requireViewById(R.id.nonactionable_icon)
        addNoteButton.setOnClickListener {
            openAddNote()
        }
        nonActionableFab.setOnClickListener {
            showBloodGlucoseCheckDialog()
        }
        supportActionBar?.setTitle(R.string.yourGlucose)
        isFreshStart = savedInstanceState == null
        timeout = timeSource.now().plus(TIMEOUT_MINUTES)
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TIMEOUT)) {
            timeout = savedInstanceState.getSerializable(KEY_TIMEOUT) as DateTime
        }
        // Both fragments come from the layout, so the casts rely on those ids being declared there
        // with these types.
        detailFragment = supportFragmentManager
            .findFragmentById(R.id.scan_result_detail) as ScanResultDetailFragment
        chartFragment = supportFragmentManager
            .findFragmentById(R.id.scan_result_chart) as ScanResultChartFragment
    }

    /**
     * Returns false when the class has no MenuResource annotation. The alarm-unavailable item is
     * shown whenever the episode availability is anything other than AVAILABLE, and refreshContent
     * re-runs this through invalidateOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        Logger.d("%s -> onCreateOptionsMenu()", ScanResultActivity::class.java.simpleName)
        val annotation = ScanResultActivity::class.java.getAnnotation(BaseSensorActivity.MenuResource::class.java)
        return if (annotation != null) {
            menuInflater.inflate(annotation.value, menu)
            val unavailable = menu?.findItem(R.id.action_alarm_unavailable)
            unavailable?.setVisible(alarmStatus.episodeState.availability != AlarmAvailability.AVAILABLE)
            true
        } else {
            false
        }
    }

    /**
     * Releases the speech engine and disposes any live subscription before the base teardown.
     */
    override fun onDestroy() {
        speaker?.let {
            it.textToSpeech?.let { tts ->
                tts.stop()
                tts.shutdown()
            }
            speaker = null
        }
        chartSubscription?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
        vrcSubscription?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item?.itemId) {
            R.id.action_alarm_unavailable -> {
                // The completed-once flag chooses between the tutorial intent and alarm settings.
                val alarmsEnabled = AppPrefs.isAlarmTutorialCompletedOnce(this)
                var activity = AlarmTutorialActivity.createIntent(this, false, true, false)
                // Once the alarm tutorial has been completed this opens alarm settings; before
                // that, the tutorial.
                if (alarmsEnabled) activity = AlarmsSettingsActivity.createIntent(this)
                Logger.d("StartingActvity: %s", activity)
                startActivity(activity)
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A new chart subscription is made on every resume; stream errors are logged instead of being
     * passed on.
     */
    override fun onPostResume() {
        super.onPostResume()
        chartSubscription = chartFragment.loadResults().subscribe(
            ::handleChartModel,
            { e -> Logger.e(e, "Error updating ScanResultActivity") })
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stores the deadline so onCreate can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_TIMEOUT, timeout)
    }

    /**
     * The timer length is the time left until the deadline, for example a 10:01:00 deadline at
     * 10:00:20 gives 40000 ms, ticking every 1000 ms. A deadline already past gives a negative
     * interval.
     */
    override fun onStart() {
        super.onStart()

        //Initialize a new countdown for the scan result timeout
        val interval = timeSource.now().let { now ->
            Duration(now, timeout)
        }.millis
        timeoutTimer = TimeoutTimer(this, interval, 1000)
        timeoutTimer?.start()
    }

    /**
     * Cancelled while the screen is not visible; onStart builds a new timer from the remaining
     * time.
     */
    override fun onStop() {
        super.onStop()
        timeoutTimer?.cancel()
        timeoutTimer = null
    }

    companion object {

        /**
         * Length of the result timeout, added to the current time in onCreate.
         */
        private val TIMEOUT_MINUTES = Minutes.ONE

        private const val CODE_NOTES = 102

        private const val CODE_DOZE = 13579

        private const val KEY_TIMEOUT = "timeout"

        /**
         * NEW_TASK with CLEAR_TASK clears the existing task, so this screen starts as the root of
         * a fresh task.
         */
        fun createIntent(context: Context) = Intent(context, ScanResultActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
    }
}
