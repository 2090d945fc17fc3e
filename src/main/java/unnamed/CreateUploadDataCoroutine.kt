/*
 * Builds one upload batch from data not yet sent. Sensor readings come from the job's upload flow;
 * notes, deleted notes, app errors, manual Bg entries, alarm states and alarm settings come from
 * the job's database, each starting after the matching maximum id held in the entity. Each kind is
 * capped near a thousand records, and when more remain the entity's pendingUpload flag is set.
 * Once all lists are loaded, the entity's id markers are updated from them, deleted notes are
 * merged into the note list, and the upload factory assembles the result. Any failure yields null
 * instead of an upload.
 */
package unnamed

import com.torvodor.app.database.AlarmSettingEntity
import com.torvodor.app.database.AlarmsStateEntity
import com.torvodor.app.database.AppErrorEntity
import com.torvodor.app.database.DeletedNoteEntity
import com.torvodor.app.database.ManualBgEntity
import com.torvodor.app.database.NoteEntity
import com.torvodor.app.database.UploadDataSentEntity
import com.torvodor.app.jobs.DataUploadJob
import com.torvodor.app.services.EventLogService
import kotlinx.coroutines.CoroutineScope
import com.torvodor.app.upload.UniversalUpload
import org.joda.time.DateTime

/** Most records of one kind sent in one upload batch. */
private object SENSORDEFAULTS { const val MAX_ENTRIES_IN_UPLOAD = 1000L }

/**
 * Holds the job, which supplies the upload flow, database, factory and context, and the sent-data
 * entity, whose id markers and pendingUpload flag invoke changes in place.
 */
class CreateUploadDataCoroutine (private val job: DataUploadJob,
                                 private val entity: UploadDataSentEntity) {

    /**
     * Returns the assembled upload, or null when any step throws, after logging the error and
     * recording an event.
     */
    suspend fun invoke( scope: CoroutineScope): UniversalUpload? {
        var upload: UniversalUpload?
        try {
            // A null flow value leaves sensorManager null, so historic readings, realtime readings
            // and sensors all stay null. A value of another type throws and ends in the catch
            // below.
            val sensorManager = job.uploadFlow.get() as SensorRepository.Impl?
            entity.pendingUpload = false
            Logger.d("Creating upload lists")
            // Logged again after the markers are updated, so the two entries show the ids before
            // and after this batch.
            UploadDataSentEntity.logSentIds(entity)

            var historic: List<GlucoseRecord2<DateTime>>? = sensorManager?.getLatestHistoricReadings(entity.maxHistoricId, ReadingScope.ONLY_SELECTED)
            // Only an oversized list is cut. The trimmed list keeps the leading readings, and the
            // flag records that the rest waits for a later batch.
            if (historic != null && historic.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD) {
                val limitedHistoric = historic.subList(0, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD.toInt() - 1)
                if (!limitedHistoric.isEmpty()) {
                    entity.pendingUpload = true

                    Logger.v("Segmenting historic %s", (limitedHistoric.last() as GlucoseRecord2<DateTime>).recordNumber)
                    historic = limitedHistoric
                }
                else {
                    Logger.e("Unable to extract sublist when expected")
                }
            }

            if (historic != null && !historic.isEmpty()) {
                Logger.d("NewYu historic from ${(historic[0] as GlucoseRecord2<DateTime>).recordNumber} count ${historic.size}")
            }

            var realtime: List<GlucoseReading2<DateTime>>? = null
            if (sensorManager != null) {
                realtime = sensorManager.getLatestRealTimeReadings(entity.maxRealtimeReadingId, ReadingScope.ONLY_SELECTED)
            }

            if (realtime != null && realtime.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD) {
                // Example: 1500 readings give a 1000-entry view of the first readings,
                // pendingUpload becomes true, and the log names the id of the last kept reading.
                val limitedRealtime = realtime.subList(0, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD.toInt())
                if (!limitedRealtime.isEmpty()) {
                    entity.pendingUpload = true
                    Logger.v("NewYu Segmenting realtime at id %s", limitedRealtime.last().recordNumber)
                    realtime = limitedRealtime
                }
                else {
                    Logger.e("Unable to extract sublist when expected")
                }
            }
            if (realtime != null && !realtime.isEmpty()) {
                Logger.d("NewYu realtime from ${realtime[0].recordNumber} count ${realtime.size}")
            }

            // Asking for one row more than the cap lets a result larger than the cap show that
            // more rows remain. The returned list itself is passed on whole, not trimmed.
            var notes: List<NoteEntity>? = job.database.getNotesAfterId(entity.maxNoteId, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD + 1)
            if (notes == null) {
                // A missing result becomes an empty list, so the id update and the merge below can
                // use notes without a null check.
                notes = ArrayList()
            }

            if (notes.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD) {
                entity.pendingUpload = true
            }
            Logger.d("NewYu  Loading notes from ${entity.maxNoteId} count ${notes.size}")

            // A null result here and in the following queries is passed on as null to the id
            // updates and to the factory.
            val deletedNotes: List<DeletedNoteEntity>? = job.database.getDeletedNotesAfterId(entity.maxDeletedNoteId, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD + 1)
            if (deletedNotes != null) {
                if (deletedNotes.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD.toInt()) {
                    entity.pendingUpload = true
                }
                Logger.d("NewYu  Loading deleted notes from ${entity.maxDeletedNoteId} count ${deletedNotes.size}")
            }

            val sensors = sensorManager?.sensors

            val appErrors: List<AppErrorEntity>? = job.database.getAppErrorsAfterId(entity.maxAppErrorId, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD + 1)
            if (appErrors != null) {
                if (appErrors.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD) {
                    entity.pendingUpload = true
                }
                Logger.d("NewYu  Loading errors from ${entity.maxAppErrorId} count ${appErrors.size}")
            }

            val manualBg: List<ManualBgEntity>? = job.database.getManualBgAfter(entity.maxManualBgId, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD + 1)
            if (manualBg != null) {
                if (manualBg.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD) {
                    entity.pendingUpload = true
                }
                Logger.d("NewYu  Loading manual Bg from ${entity.maxManualBgId} count ${manualBg.size}")
            }

            val alarmsStates: List<AlarmsStateEntity>? = job.database.getAlarmStatesAfter(entity.maxAlarmsStateId, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD + 1)
            if (alarmsStates != null) {
                if (alarmsStates.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD) {
                    entity.pendingUpload = true
                }
                Logger.d("NewYu  Loading alarm state from ${entity.maxAlarmsStateId} count ${alarmsStates.size}")
            }

            val alarmsSettings: List<AlarmSettingEntity>? = job.database.getAlarmSettingsAfter(entity.maxAlarmsSettingId, SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD + 1)
            if (alarmsSettings != null) {
                if (alarmsSettings.size > SENSORDEFAULTS.MAX_ENTRIES_IN_UPLOAD) {
                    entity.pendingUpload = true
                }
                Logger.d("NewYu  Loading alarm setting from ${entity.maxAlarmsSettingId} count ${alarmsSettings.size}")
            }

            // Markers are taken from the lists as they stand at this point, so note ids come only
            // from regular notes, before the deleted notes are added below.
            entity.updateAllHistoricIds(historic)
            entity.updateAllRealtimeReadingIds(realtime)
            entity.updateAllNoteIds(notes)
            entity.updateAllDeletedNoteIds(deletedNotes)
            entity.updateAllAppErrorIds(appErrors)
            entity.updateAllManualBgIds(manualBg)
            entity.updateAllAlarmsStateIds(alarmsStates)
            entity.updateAllAlarmsSettingIds(alarmsSettings)


            // the notes of deleted entries are appended to the uploaded notes
            if (deletedNotes != null) {
                val deletedIds: MutableList<NoteEntity> = ArrayList(deletedNotes.size)
                for (deletedNote in deletedNotes) {
                    deletedIds.add(deletedNote.getNote())
                }
                // Builds a new list with the regular notes first. For example, 3 notes and 2
                // deleted notes give 5 entries sent as notes.
                notes = notes + deletedIds
            }

            Logger.d("NewYu  Loaded JSON structure (segmented?  ${entity.pendingUpload})")
            UploadDataSentEntity.logSentIds(entity)

            // Historic, realtime, sensors and the database lists other than notes may be null
            // here.
            upload = job.uploadFactory.createUniversalUpload(historic, realtime, notes, sensors, appErrors, manualBg, alarmsStates, alarmsSettings)
        }
        catch (e: Throwable) {
            Logger.e(e, "Failed to create upload data")
            EventLogService.logError(job.applicationContext, AccountEvents.EventType.SYS_UNEXPECTED.code)
            upload = null
        }

        return upload
    }
}
