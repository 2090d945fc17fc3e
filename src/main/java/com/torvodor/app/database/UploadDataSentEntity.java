/*
 * Keeps, in the uploadRecords table, the highest id of each record kind that has been sent:
 * historic and real-time glucose, notes, deleted notes, app errors, manual readings, alarm states
 * and alarm settings. Each update method raises one mark with Math.max, and each updateAll method
 * feeds an iterable through it, so marks only grow and the order of records does not matter.
 * logSentIds writes all eight marks to the verbose log.
 */
package com.torvodor.app.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.GlucoseReading2;
import unnamed.GlucoseRecord2;
import unnamed.Logger;

@DatabaseTable(tableName = "uploadRecords")
public class UploadDataSentEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    public int id;

    @DatabaseField
    public int maxNoteId;

    @DatabaseField
    public int maxDeletedNoteId;

    @DatabaseField
    public int maxAppErrorId;

    @DatabaseField
    public int maxAlarmsStateId;

    @DatabaseField
    public int maxHistoricId;

    @DatabaseField
    public int maxRealtimeReadingId;

    @DatabaseField
    public int maxManualBgId;

    @DatabaseField
    public int maxAlarmsSettingId;

    public int getMaxAlarmsSettingId() {
        return this.maxAlarmsSettingId;
    }

    public int getMaxAlarmsStateId() {
        return this.maxAlarmsStateId;
    }

    public int getMaxAppErrorId() {
        return this.maxAppErrorId;
    }

    public int getMaxDeletedNoteId() {
        return this.maxDeletedNoteId;
    }

    public int getMaxHistoricId() {
        return this.maxHistoricId;
    }

    public int getMaxManualBgId() {
        return this.maxManualBgId;
    }

    public int getMaxNoteId() {
        return this.maxNoteId;
    }

    public int getMaxRealtimeReadingId() {
        return this.maxRealtimeReadingId;
    }

    /**
     * pendingUpload has no DatabaseField annotation, so ORMLite does not store it, and it stays
     * null until set.
     */
    public Boolean pendingUpload;

    public <T> void updateHistoricId(GlucoseRecord2<T> glucoseReading) {
        // Historic and real-time readings are both tracked by recordNumber, each in its own mark.
        this.maxHistoricId = Math.max(this.maxHistoricId, glucoseReading.recordNumber);
    }

    public void updateAppErrorId(AppErrorEntity appError) {
        this.maxAppErrorId = Math.max(this.maxAppErrorId, appError.id);
    }

    public void updateAlarmsStateId(AlarmsStateEntity alarmState) {
        this.maxAlarmsStateId = Math.max(this.maxAlarmsStateId, alarmState.id);
    }

    public void updateNoteId(NoteEntity note) {
        // Notes built from a manual reading carry manualBgId shifted left by 20 bits, so one such
        // note lifts maxNoteId to that value, for example 3145728 for manual id 3.
        this.maxNoteId = Math.max(this.maxNoteId, note.noteId);
    }

    /**
     * A null iterable leaves the marks unchanged and null elements are skipped; with
     * maxAlarmsStateId at 5 and states with ids 3, 9 and 7, the mark ends at 9, and a repeat of id
     * 9 changes nothing.
     */
    public void updateAllAlarmsStateIds(Iterable<AlarmsStateEntity> alarmStates) {
        if (alarmStates != null) {
            alarmStates.forEach(x -> {
                if (x != null) {
                    this.updateAlarmsStateId(x);
                }
            });
        }
    }

    public void updateAllDeletedNoteIds(Iterable<DeletedNoteEntity> deletedNotes) {
        if (deletedNotes != null) {
            deletedNotes.forEach(x -> {
                if (x != null) {
                    this.updateDeletedNoteId(x);
                }
            });
        }
    }

    public void updateAllAppErrorIds(Iterable<AppErrorEntity> appErrors) {
        if (appErrors != null) {
            appErrors.forEach(x -> {
                if (x != null) {
                    this.updateAppErrorId(x);
                }
            });
        }
    }

    public <T> void updateAllHistoricIds(Iterable<GlucoseRecord2<T>> glucoseReadings) {
        if (glucoseReadings != null) {
            glucoseReadings.forEach(x -> {
                if (x != null) {
                    this.updateHistoricId(x);
                }
            });
        }
    }

    public void updateAllManualBgIds(Iterable<ManualBgEntity> manualBgReadings) {
        if (manualBgReadings != null) {
            manualBgReadings.forEach(x -> {
                if (x != null) {
                    this.updateManualBgId(x);
                }
            });
        }
    }

    public void updateAllNoteIds(Iterable<NoteEntity> notes) {
        if (notes != null) {
            notes.forEach(x -> {
                if (x != null) {
                    this.updateNoteId(x);
                }
            });
        }
    }

    public <T> void updateAllRealtimeReadingIds(Iterable<GlucoseReading2<T>> realtimeReadings) {
        if (realtimeReadings != null) {
            realtimeReadings.forEach(x -> {
                if (x != null) {
                    this.updateRealtimeReadingId(x);
                }
            });
        }
    }

    public <T> void updateRealtimeReadingId(GlucoseReading2<T> glucoseReading) {
        // A new object starts every mark at 0, so records with id 0 or below never move it.
        this.maxRealtimeReadingId = Math.max(this.maxRealtimeReadingId, glucoseReading.recordNumber);
    }

    public void updateDeletedNoteId(DeletedNoteEntity note) {
        // Deleted notes are tracked by deletionId, not by the note's own id.
        this.maxDeletedNoteId = Math.max(this.maxDeletedNoteId, note.deletionId);
    }

    public void updateManualBgId(ManualBgEntity manualBg) {
        this.maxManualBgId = Math.max(this.maxManualBgId, manualBg.manualBgId);
    }

    public void updateAlarmsSettingId(AlarmSettingEntity alarmSetting) {
        this.maxAlarmsSettingId = Math.max(this.maxAlarmsSettingId, alarmSetting.id);
    }

    public void updateAllAlarmsSettingIds(Iterable<AlarmSettingEntity> alarmSettings) {
        if (alarmSettings != null) {
            alarmSettings.forEach(x -> {
                if (x != null) {
                    this.updateAlarmsSettingId(x);
                }
            });
        }
    }

    public static void logSentIds(UploadDataSentEntity entity) {
        // Placeholders and arguments pair by position, so reordering either list mislabels the
        // logged marks.
        Logger.INSTANCE.v("NewYu sentIds: Hg %d , Rg %d, N %d, Dn %d, Ae %d, Mb %d, Ast %d, Ase %d",
          entity.maxHistoricId, entity.maxRealtimeReadingId, entity.maxNoteId, entity.maxDeletedNoteId, entity.maxAppErrorId, entity.maxManualBgId,
          entity.maxAlarmsStateId, entity.maxAlarmsSettingId);
    }

}
