/*
 * Builds one UniversalUpload payload from the app's stored glucose readings, notes, sensor
 * sessions, app errors, manual blood-glucose values and alarm records. createUniversalUpload is
 * the entry point. It maps each input list through a per-kind factory method and sorts the results
 * into scheduled and unscheduled glucose entries, blood glucose, food, insulin and one shared list
 * of generic entries. It then attaches device info, a capability list from resources and device
 * settings. Most record ids come from EntryType.toRecordId, which packs the source id above a type
 * byte, so two packed ids with the same source id but different kinds differ. The glucose range
 * limits are read from the global App.appState on every call.
 */
package com.torvodor.app.services;

import android.app.Application;
import android.os.Build;

import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;
import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AlarmSettingEntity;
import com.torvodor.app.database.AlarmsStateEntity;
import com.torvodor.app.database.AppErrorEntity;
import com.torvodor.app.database.ManualBgEntity;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.upload.Device;
import com.torvodor.app.upload.DeviceSettings;
import com.torvodor.app.upload.FoodEntry;
import com.torvodor.app.upload.GenericEntry;
import com.torvodor.app.upload.GlucoseEntry;
import com.torvodor.app.upload.InsulinEntry;
import com.torvodor.app.upload.InsulinType;
import com.torvodor.app.upload.UniversalUpload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import unnamed.ConfigKey;
import unnamed.CarbUnit;
import unnamed.ExerciseIntensity;
import unnamed.GlucoseRangeClassifier;
import unnamed.GlucoseRecord2;
import unnamed.GlucoseReading2;
import unnamed.GlucoseUnit;
import unnamed.JsonObjectElement;
import unnamed.ObjectDefaults;
import unnamed.PrimitiveValue;
import unnamed.Provider2;
import unnamed.RangeValue;
import unnamed.SensorSession;
import unnamed.TimeSource;

public class UniversalUploadFactory {

    /**
     * Masking a long to its low 32 bits turns a negative int id into its unsigned value, so -1
     * becomes 4294967295 instead of sign-extending to all ones.
     */
    public static final long UNSIGNED_INT_MASK = 0xFFFFFFFFL;

    /**
     * Each constant's baseId becomes the low byte of a packed record id. Every baseId here is
     * distinct and below 256, so the low byte is exactly the baseId and never carries into the
     * shifted id.
     */
    private enum EntryType {
        GLUCOSE(0),
        RAPID_ACTING_INSULIN(1),
        LONG_ACTING_INSULIN(3),
        FOOD(4),
        EXERCISE(5),
        ALARM(7),
        SMART_TAG(16),
        SENSOR_START(32),
        ERROR(33),
        IS_F_GLUCOSE_ALARM(11),
        ALARM_SETTING(12);

        public final int baseId;

        EntryType(int baseId) {
            this.baseId = baseId;
        }

        /**
         * Example: FOOD with id 5 gives (5 << 8) + 4 = 1284, and EXERCISE with id 5 gives 1285.
         * FOOD with id -1 gives 4294967295 * 256 + 4 = 1099511627524, which is still positive.
         */
        public long toRecordId(int originalId) {
            // The id is read as unsigned and shifted above the low byte, which holds the entry type.
            return (((long) originalId & UNSIGNED_INT_MASK) << 8) + baseId;
        }
    }

    public static final String OS_TYPE = "Android";

    /**
     * The GENERIC_ strings are the entryType values put on GenericEntry objects. The four alarm
     * strings are picked by getAlarmGenericEntryType, and each other string is used by its
     * matching create method.
     */
    public static final String GENERIC_ALARM_HIGH = "com.renrorix.informatics.ondemandalarm.high";

    public static final String GENERIC_ALARM_LOW = "com.renrorix.informatics.ondemandalarm.low";

    public static final String GENERIC_ALARM_PROJECTED_HIGH = "com.renrorix.informatics.ondemandalarm.projectedhigh";

    public static final String GENERIC_ALARM_PROJECTED_LOW = "com.renrorix.informatics.ondemandalarm.projectedlow";

    public static final String GENERIC_EXERCISE = "com.renrorix.informatics.exercise";

    public static final String GENERIC_NOTE = "com.renrorix.informatics.customnote";

    public static final String GENERIC_SENSOR_START = "com.renrorix.informatics.sensorstart";

    public static final String GENERIC_ERROR = "com.renrorix.informatics.error";

    public static final String GENERIC_ALARM_SETTINGS = "com.renrorix.informatics.alarmSetting";

    public static final String GENERIC_F_GLUCOSE_ALARM = "com.renrorix.informatics.isfGlucoseAlarm";

    public static final String MODEL_NAME = "TorvoDor";

    /**
     * These are the per-alarm keys inside the nested objects built by createIsFGlucoseAlarmEntry.
     * Their values are sent as the strings "true" or "false", not as booleans.
     */
    public static final String IS_IN_EPISODE =  "IsInEpisode";
    public static final String IS_CLEARED = "IsCleared";
    public static final String IS_USER_CLEARED = "IsUserCleared";
    public static final String IS_PRESENTED = "IsPresented";
    public static final String IS_DISMISSED = "IsDismissed";
    public static final String IS_AUTO_DISMISSED = "IsAutoDismissed";
    public static final String IS_USER_DISMISSED = "IsUserDismissed";

    /**
     * All of these except deviceId are dereferenced without checks in createUniversalUpload or
     * createDeviceSettings, so they must be set before either runs. deviceId is passed straight
     * into Device.
     */
    public Application application;
    public Provider2<CarbUnit> mCarbohydrateUnitsSetting;
    public Provider2<GlucoseUnit> mGlucoseUnitSetting;
    public Provider2<RangeValue<Float>> glucoseTarget;
    public TimeSource timeFunctions;
    public String deviceId;

    /**
     * These are the keys of the data object built by createAlarmSettingEntry. The thresholds are
     * sent in mg/dL as stored on the entity.
     */
    public static final String IS_HIGH_GLUCOSE_ALAEM_ENABLED = "isHighGlucoseEnabled";
    public static final String IS_LOW_GLUCOSE_ALAEM_ENABLED = "isLowGlucoseEnabled";
    public static final String IS_SIGNAL_LOSS_GLUCOSE_ALAEM_ENABLED = "isSignalLossAlarmEnabled";
    public static final String HIGH_GLUCOSE_THRESHOLD_IN_MGDL = "highGlucoseThresholdInMgDl";
    public static final String LOW_GLUCOSE_THRESHOLD_IN_MGDL = "lowGlucoseThresholdInMgDl";

    /**
     * These are the names of the four nested objects, one per alarm kind, in the alarm-state
     * entry.
     */
    public static final String LOW_GLUCOSE_ALARM = "lowGlucoseAlarm";
    public static final String HIGH_GLUCOSE_ALARM = "highGlucoseAlarm";
    public static final String FIXED_LOW_GLUCOSE_ALARM = "fixedLowGlucoseAlarm";
    public static final String SIGNAL_LOSS_ALARM = "signalLossAlarm";

    /**
     * These flags are set on both kinds of glucose entry from the range class of the reading.
     */
    public static final String LOW_OUT_OF_RANGE = "lowOutOfRange";
    public static final String HIGH_OUT_OF_RANGE = "highOutOfRange";

    /**
     * These are the data keys for exercise duration and intensity, the food serving size, and the
     * free text of a comment entry.
     */
    public static final String DURATION_IN_MINUTES = "durationInMinutes";
    public static final String SERVING_SIZE_IN_GRAMS = "servingSizeInGrams";
    public static final String TEXT = "text";
    public static final String INTENSITY = "intensity";

    /**
     * GMIN through PRODUCT_TYPE are the data keys written by createSensorStartEntry. All of them
     * carry string values.
     */
    public static final String GMIN = "gmin";
    public static final String GMAX = "gmax";
    public static final String WEAR_DURATION = "wearDuration";
    public static final String WARMUP_TIME = "warmupTime";
    public static final String PRODUCT_TYPE = "productType";
    public static final String SENSOR_MODEL = "sensorModel";

    /**
     * The providers are read on each call, so the settings always reflect the unit, target and
     * carb choice current at upload time. The unit goes into factoryConfig and everything else
     * goes into miscellaneous.
     */
    private DeviceSettings createDeviceSettings() {
        DeviceSettings settings = new DeviceSettings();

        String versionName = "2.5.3";

        settings.firmwareVersion = versionName;
        // new DateTime(long) places the instant in the default zone, so toString gives an ISO 8601
        // text with the local offset.
        settings.timestamp = new DateTime(timeFunctions.now()).toString();

        JsonObjectElement factory = settings.factoryConfig;
        // mg/dL maps to "mg/dL", and every other unit maps to "mmol/L".
        factory.add("UOM", factory.wrap(transformGlucoseUnit(mGlucoseUnitSetting.get())));

        JsonObjectElement misc = settings.miscellaneous;
        // The value is language and country joined by an underscore, such as en_US. With no
        // country set, getCountry is empty and the value ends in an underscore, such as "en_".
        misc.add("selectedLanguage", misc.wrap(Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry()));
        // The target is held as a float in the chosen unit; it is sent in mg/dL, converted in the
        // float's precision (the stored 3.8888888 mmol/L is 70, not 69.99999) and truncated, so 70.9
        // is sent as 70.
        misc.add("valueGlucoseTargetRangeLowInMgPerDl", misc.wrap((int) (float) GlucoseUnit.MG_PER_DECILITER.convert(glucoseTarget.get().lower, mGlucoseUnitSetting.get())));
        // The upper bound is converted and truncated in the same way as the lower bound,
        // independently of it.
        misc.add("valueGlucoseTargetRangeHighInMgPerDl", misc.wrap((int) (float) GlucoseUnit.MG_PER_DECILITER.convert(glucoseTarget.get().upper, mGlucoseUnitSetting.get())));
        // is24HourFormat follows the device's 24-hour clock setting for this context.
        misc.add("selectedTimeFormat", misc.wrap(android.text.format.DateFormat.is24HourFormat(application)
                ? "24hr" : "12hr"));
        // A null carb unit is reported as grams.
        misc.add("selectedCarbType", misc.wrap(transformCarbohydrateUnit(mCarbohydrateUnitsSetting.get())));

        return settings;
    }

    /**
     * Every list is streamed or iterated directly, so none may be null. An empty list only leaves
     * its section empty. The unscheduled readings feed two outputs: glucose entries, and alarm
     * entries for those that carry an alarm. Generic entries come out in a fixed order: alarms,
     * alarm settings, alarm states, exercise and comment entries in note order, sensor starts,
     * then app errors.
     */
    public UniversalUpload createUniversalUpload(List<GlucoseRecord2<DateTime>> scheduledReadings,
                                                 List<GlucoseReading2<DateTime>> unscheduledGSensorRecords,
                                                 List<NoteEntity> notes,
                                                 List<SensorSession<DateTime>> sessions,
                                                 List<AppErrorEntity> appErrors,
                                                 List<ManualBgEntity> bgEntityList,
                                                 List<AlarmsStateEntity> alarmsStateList,
                                                 List<AlarmSettingEntity> alarmSettingList) {
        UniversalUpload upload = new UniversalUpload();

        // The device is described by the application id, the hardware model, the SDK level as a
        // string, the injected device id, the OS name and the manufacturer.
        Device device = new Device(
                "com.freestylelibre2.app.ca",
                Build.MODEL,
                String.valueOf(Build.VERSION.SDK_INT),
                deviceId,
                OS_TYPE,
                Build.MANUFACTURER);
        upload.setDevice(device);

        // The method reference resolves by element type.
        // UniversalUploadFactory::createGlucoseEntry picks the static GlucoseRecord2 overload,
        // while this::createGlucoseEntry below picks the instance overload for GlucoseReading2.
        upload.setScheduledContinuousGlucoseEntries(
                scheduledReadings.stream()
                        .map(UniversalUploadFactory::createGlucoseEntry)
                        .collect(Collectors.toList()));

        upload.setUnscheduledContinuousGlucoseEntries(
                unscheduledGSensorRecords.stream()
                        .map(this::createGlucoseEntry)
                        .collect(Collectors.toList()));

        upload.setBloodGlucoseEntries(bgEntityList.stream()
                .map(UniversalUploadFactory::createBgEntry)
                .collect(Collectors.toList()));

        // Readings whose alarm maps to no generic type yield null and are dropped here. This list
        // then collects every other generic entry.
        List<GenericEntry> genericEntries = unscheduledGSensorRecords.stream()
                .map(this::createAlarmEntry)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // Alarm setting entries are appended after all reading alarms.
        alarmSettingList.stream().map(this::createAlarmSettingEntry)
                .filter(Objects::nonNull)
                .forEach(genericEntries::add);

        alarmsStateList.stream().map(this::createIsFGlucoseAlarmEntry)
                .filter(Objects::nonNull)
                .forEach(genericEntries::add);

        // One note can yield up to five entries, one for each kind it holds. Each entry packs the
        // same noteId with a different type byte, so their ids still differ.
        List<FoodEntry> foodEntries = new ArrayList<>();
        List<InsulinEntry> insulinEntries = new ArrayList<>();
        for (NoteEntity note : notes) {
            if (note.hasFood()) {
                foodEntries.add(createFoodEntry(note));
            }
            // A note with both fast and slow insulin produces two insulin entries, told apart by
            // the RAPID_ACTING_INSULIN and LONG_ACTING_INSULIN type bytes.
            if (note.hasFastInsulin()) {
                insulinEntries.add(getRapidInsulinEntry(note));
            }
            if (note.hasSlowInsulin()) {
                insulinEntries.add(getSlowInsulinEntry(note));
            }
            if (note.hasExercise()) {
                genericEntries.add(createExerciseEntry(note));
            }
            if (note.hasComment()) {
                genericEntries.add(createCommentEntry(note));
            }
        }

        // Sensor start entries keep the raw sessionId as their id instead of a packed one.
        sessions.stream().map(this::createSensorStartEntry).forEach(genericEntries::add);

        appErrors.stream().map(UniversalUploadFactory::createAppErrorEntry).forEach(genericEntries::add);

        upload.setFoodEntries(foodEntries);
        upload.setInsulinEntries(insulinEntries);
        // The ketone section is always sent as an empty list.
        upload.setKetoneEntries(new ArrayList<>());
        upload.setGenericEntries(genericEntries);
        // The capability names come from a string-array resource, so changing them needs no code
        // change.
        List<String> capabilities = Arrays.asList(application.getResources().getStringArray(R.array.numera_upload_capabilities));
        upload.setCapabilities(capabilities);
        // Device settings are built last and reflect the providers at this moment.
        upload.setDeviceSettings(createDeviceSettings());

        return upload;
    }

    /**
     * A record becomes an alarm entry only when getAlarmGenericEntryType maps its alarm. Otherwise
     * the method returns null for the caller to filter out. The entry is never marked deleted and
     * has no data object.
     */
    private GenericEntry createAlarmEntry(GlucoseReading2<DateTime> record) {
        long recordId = EntryType.ALARM.toRecordId(record.recordNumber);

        String entryType = getAlarmGenericEntryType(record);

        if (entryType == null) {
            return null;
        }

        // The UTC time is the same instant shown in UTC. The local time is rebuilt in the
        // reading's own zone, which DateTimeZone.forID looks up by id and rejects with
        // IllegalArgumentException if Joda does not know it.
        DateTime timestamp = record.timestampUTC.toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = record.timestampLocal
                .toDateTime(DateTimeZone.forID(record.timeZone.getID()));

        return new GenericEntry(recordId, false,
                timestamp, dateTimeLocal, entryType);

    }

    /**
     * Only the low, high, projected low and projected high alarms have a generic type. Any other
     * alarm value returns null, which createAlarmEntry passes on so the reading is skipped.
     */
    public String getAlarmGenericEntryType(GlucoseReading2<?> oreoGlucoseRecord) {
        switch (oreoGlucoseRecord.alarm) {
            case LOW_GLUCOSE:
                return GENERIC_ALARM_LOW;
            case HIGH_GLUCOSE:
                return GENERIC_ALARM_HIGH;
            case PROJECTED_LOW_GLUCOSE:
                return GENERIC_ALARM_PROJECTED_LOW;
            case PROJECTED_HIGH_GLUCOSE:
                return GENERIC_ALARM_PROJECTED_HIGH;
            default:
                return null;
        }
    }

    /**
     * Settings entries use the GenericEntry constructor without a deleted flag. Thresholds and
     * enabled flags are wrapped as their raw values, not converted to strings.
     */
    private GenericEntry createAlarmSettingEntry(AlarmSettingEntity note) {
        long recordId = EntryType.ALARM_SETTING.toRecordId(note.id);
        String entryType = GENERIC_ALARM_SETTINGS;

        // The stored UTC time becomes an instant and is then placed in the UTC zone. The local
        // time comes from the entity itself.
        DateTime timestamp = new DateTime(note.timestampUTC).toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = note.getDateTime();
        JsonObjectElement data = new JsonObjectElement();
        data.add(LOW_GLUCOSE_THRESHOLD_IN_MGDL, data.wrap(note.lowGlucoseThresholdMgdl));
        data.add(HIGH_GLUCOSE_THRESHOLD_IN_MGDL, data.wrap(note.highGlucoseThresholdMgdl));
        data.add(IS_HIGH_GLUCOSE_ALAEM_ENABLED,  data.wrap(note.highGlucoseAlarmEnabled));
        data.add(IS_LOW_GLUCOSE_ALAEM_ENABLED,  data.wrap(note.lowGlucoseAlarmEnabled));
        data.add(IS_SIGNAL_LOSS_GLUCOSE_ALAEM_ENABLED,  data.wrap(note.signalLossAlarmEnabled));

        return new GenericEntry(recordId,
                timestamp, dateTimeLocal, entryType, data);

    }

    /**
     * The alarm state is split into four nested objects keyed by alarm kind. Every flag is turned
     * into the string "true" or "false" by String.valueOf, unlike the alarm-setting entry, which
     * wraps raw values.
     */
    private GenericEntry createIsFGlucoseAlarmEntry(AlarmsStateEntity note) {
        long recordId = EntryType.IS_F_GLUCOSE_ALARM.toRecordId(note.id);
        String entryType = GENERIC_F_GLUCOSE_ALARM;

        DateTime timestamp = new DateTime(note.timestampUTC).toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = note.getDateTime();
        JsonObjectElement data = new JsonObjectElement();

        JsonObjectElement fixLowData = new JsonObjectElement();
        fixLowData.add(IS_IN_EPISODE, fixLowData.wrap(String.valueOf(note.isFixLowEpisodeOngoing)));
        fixLowData.add(IS_CLEARED, fixLowData.wrap(String.valueOf(note.isFixLowAlarmCleared)));
        fixLowData.add(IS_USER_CLEARED, fixLowData.wrap(String.valueOf(note.isFixLowAlarmUserCleared)));
        fixLowData.add(IS_PRESENTED, fixLowData.wrap(String.valueOf(note.isFixLowAlarmPresented)));
        fixLowData.add(IS_DISMISSED, fixLowData.wrap(String.valueOf(note.isFixLowAlarmDismissed)));

        data.add(FIXED_LOW_GLUCOSE_ALARM, fixLowData);

        JsonObjectElement lowData = new JsonObjectElement();
        lowData.add(IS_IN_EPISODE, lowData.wrap(String.valueOf(note.isLowEpisodeOngoing)));
        lowData.add(IS_CLEARED, lowData.wrap(String.valueOf(note.isLowAlarmCleared)));
        lowData.add(IS_USER_CLEARED, lowData.wrap(String.valueOf(note.isLowAlarmUserCleared)));
        lowData.add(IS_PRESENTED, lowData.wrap(String.valueOf(note.isLowAlarmPresented)));
        lowData.add(IS_DISMISSED, lowData.wrap(String.valueOf(note.isLowAlarmDismissed)));

        data.add(LOW_GLUCOSE_ALARM, lowData);

        JsonObjectElement highData = new JsonObjectElement();
        highData.add(IS_IN_EPISODE, highData.wrap(String.valueOf(note.isHighEpisodeOngoing)));
        highData.add(IS_CLEARED, highData.wrap(String.valueOf(note.isHighAlarmCleared)));
        highData.add(IS_USER_CLEARED, highData.wrap(String.valueOf(note.isHighAlarmUserCleared)));
        highData.add(IS_PRESENTED, highData.wrap(String.valueOf(note.isHighAlarmPresented)));
        highData.add(IS_DISMISSED, highData.wrap(String.valueOf(note.isHighAlarmDismissed)));

        data.add(HIGH_GLUCOSE_ALARM, highData);

        // The signal-loss group has no IsDismissed key. It reports auto and user dismissal
        // separately instead, and adds its episode flag last.
        JsonObjectElement signalLossData = new JsonObjectElement();
        signalLossData.add(IS_CLEARED, signalLossData.wrap(String.valueOf(note.isSignalLossAlarmCleared)));
        signalLossData.add(IS_USER_CLEARED, signalLossData.wrap(String.valueOf(note.isSignalLossAlarmUserCleared)));
        signalLossData.add(IS_PRESENTED, signalLossData.wrap(String.valueOf(note.isSignalLossAlarmPresented)));
        signalLossData.add(IS_AUTO_DISMISSED, signalLossData.wrap(String.valueOf(note.isSignalLossAlarmAutoDismissed)));
        signalLossData.add(IS_USER_DISMISSED, signalLossData.wrap(String.valueOf(note.isSignalLossAlarmUserDismissed)));
        signalLossData.add(IS_IN_EPISODE, signalLossData.wrap(String.valueOf(note.isSignalLossEpisodeOngoing)));

        data.add(SIGNAL_LOSS_ALARM, signalLossData);

        return new GenericEntry(recordId,
                timestamp, dateTimeLocal, entryType, data);

    }

    /**
     * Intensity is left out when it is null or NONE, and duration is left out when it is zero or
     * negative. A note with neither still produces an entry, with an empty data object.
     */
    private GenericEntry createExerciseEntry(NoteEntity note) {
        long recordId = EntryType.EXERCISE.toRecordId(note.noteId);
        String entryType = GENERIC_EXERCISE;

        DateTime timestamp = new DateTime(note.timestampUTC).toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = note.getDateTime();
        JsonObjectElement data = new JsonObjectElement();
        ExerciseIntensity exerciseIntensity = note.exerciseIntensity;
        if (exerciseIntensity != null && exerciseIntensity != ExerciseIntensity.NONE) {
            data.add(INTENSITY, data.wrap(transformExerciseType(exerciseIntensity)));
        }
        if (note.exerciseMinutes > 0) {
            data.add(DURATION_IN_MINUTES, data.wrap(note.exerciseMinutes));
        }

        return new GenericEntry(recordId, note.deleted,
                timestamp, dateTimeLocal, entryType, data);
    }

    /**
     * Comment entries use the SMART_TAG type byte and send the note text unchanged under the text
     * key.
     */
    public GenericEntry createCommentEntry(NoteEntity note) {
        long recordId = EntryType.SMART_TAG.toRecordId(note.noteId);
        String entryType = GENERIC_NOTE;
        boolean deleted = note.deleted;

        DateTime timestamp = new DateTime(note.timestampUTC).toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = note.getDateTime();
        JsonObjectElement data = new JsonObjectElement();
        data.add(TEXT, data.wrap(note.comment));

        return new GenericEntry(recordId, deleted,
                timestamp, dateTimeLocal, entryType, data);
    }

    /**
     * The food entry takes one of two shapes. With null or non-positive carbs, the carb value is
     * null. For SERVINGS, foodCarbs counts servings, and grams are servings times the serving
     * size: 2 servings of 12.5 g give 25.0. Those grams go where the other constructor takes
     * carbs, and the serving count follows them. For any other unit, the value is sent as carbs
     * directly.
     */
    public static FoodEntry createFoodEntry(NoteEntity note) {
        long utId = EntryType.FOOD.toRecordId(note.noteId);
        boolean deleted = note.deleted;

        DateTime timestamp = new DateTime(note.timestampUTC).toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = note.getDateTime();
        JsonObjectElement data = new JsonObjectElement();
        Double totalFoodCarbs = null;

        Double foodCarbs = note.foodCarbs;
        if (foodCarbs != null && foodCarbs > 0) {
            CarbUnit carbUnit = note.carbUnit;
            switch (carbUnit) {
                case SERVINGS:
                    Double totalFoodGrams = null;
                    // Without a serving size, the gram total stays null and no
                    // SERVING_SIZE_IN_GRAMS key is added. The serving size is narrowed to float
                    // before the multiplication.
                    if (note.servingSize != null) {
                        totalFoodGrams = foodCarbs * note.servingSize.floatValue();
                        data.add(SERVING_SIZE_IN_GRAMS, data.wrap(note.servingSize));
                    }
                    return new FoodEntry(utId, deleted, timestamp,
                            dateTimeLocal, note.foodType, totalFoodGrams, foodCarbs, data);
                default:
                    totalFoodCarbs = foodCarbs;
            }
        }

        return new FoodEntry(utId, deleted, timestamp,
                dateTimeLocal, note.foodType, totalFoodCarbs, data);
    }

    /**
     * This wrapper only fixes the type byte and insulin type for the fast dose. The slow-dose
     * wrapper below does the same for the long-acting dose.
     */
    private InsulinEntry getRapidInsulinEntry(NoteEntity note) {
        return createInsulinEntry(note, EntryType.RAPID_ACTING_INSULIN, InsulinType.RapidActing,
                note.fastInsulinDose);
    }

    private InsulinEntry getSlowInsulinEntry(NoteEntity note) {
        return createInsulinEntry(note, EntryType.LONG_ACTING_INSULIN, InsulinType.LongActing,
                note.slowInsulinDose);
    }

    /**
     * The insulin entry is built from the note's id, deleted flag and times. A dose of zero or
     * less is sent as null: 0.0 becomes null, while 4.5 stays 4.5.
     */
    private InsulinEntry createInsulinEntry(NoteEntity note, EntryType entryType,
                                            InsulinType insulinType, Double insulinDose) {
        long recordId = entryType.toRecordId(note.noteId);
        boolean deleted = note.deleted;

        DateTime timestamp = new DateTime(note.timestampUTC).toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = note.getDateTime();

        return new InsulinEntry(recordId, deleted, timestamp, dateTimeLocal,
                insulinType, (insulinDose <= 0) ? null : insulinDose);
    }

    /**
     * Manual blood-glucose entries keep the entity id unpacked. The one stored UTC instant is
     * shown twice, once in UTC and once in the entity's zone, since withZone keeps the instant and
     * changes only the zone. The data object is always empty.
     */
    public static GlucoseEntry createBgEntry(ManualBgEntity bg) {
        DateTime utc = bg.getTimestampUtc();
        return new GlucoseEntry(bg.getId(),
                utc.withZone(DateTimeZone.UTC),
                utc.withZone(bg.getTimeZone()),
                bg.getValue(),
                new JsonObjectElement());
    }

    /**
     * The model is chosen by the serial number's first character, "3" or "0". Any other start,
     * including an empty serial, gives "Unknown".
     */
    private String getSensorModel(SensorSession<DateTime> session) {
        String serialNumber = session.serialNumber;

        if (serialNumber.startsWith("3")) {
            return "FreeStyleLibre2";
        } else if (serialNumber.startsWith("0")) {
            return "FreeStyleLibre";
        } else {
            return "Unknown";
        }
    }

    /**
     * The sensor start entry is never deleted. It carries the app's glucose range limits, the wear
     * and warm-up lengths in minutes, and the serial's first character as product type when the
     * serial is not empty.
     */
    public GenericEntry createSensorStartEntry(SensorSession<DateTime> session) {
        long recordId = session.sessionId;

        boolean deleted = false;
        JsonObjectElement data = new JsonObjectElement();

        DateTime timestamp = session.sensorStartTimestampUTC;
        DateTime dateTimeLocal = session.sensorStartTimestampLocal;

        // The range limits are read from global app state at build time, not from the session.
        int glucoseRangeMin = App.appState.getInt(ConfigKey.GlucoseMin);
        int glucoseRangeMax = App.appState.getInt(ConfigKey.GlucoseMax);

        data.add(GMIN, data.wrap(Integer.toString(glucoseRangeMin)));
        data.add(GMAX, data.wrap(Integer.toString(glucoseRangeMax)));

        long wearEnd = session.getWearEndDate().getTime() - session.startDate.getTime();
        long warmupEnd = session.getWarmupEndDate().getTime() - session.startDate.getTime();

        // Adding 30000 ms before integer division rounds to the nearest minute. For example,
        // 1,230,000 ms becomes 1,260,000 / 60000 = 21 minutes, while 1,229,999 ms gives 20.
        wearEnd = (wearEnd + 30000) / 1000 / 60; //Rounding milliseconds to nearest minute.
        warmupEnd = (warmupEnd + 30000) / 1000 / 60;

        data.add(WEAR_DURATION, data.wrap(Long.toString(wearEnd)));
        data.add(WARMUP_TIME, data.wrap(Long.toString(warmupEnd)));

        String serialNumber = session.serialNumber;
        if (!serialNumber.isEmpty()) {
            data.add(PRODUCT_TYPE, data.wrap(String.valueOf(serialNumber.charAt(0))));
        }

        return new GenericEntry(recordId, deleted,
                timestamp, dateTimeLocal, GENERIC_SENSOR_START, data);
    }

    /**
     * The error entry is never deleted. The entity's one DateTime fills both the UTC slot and the
     * local slot.
     */
    public static GenericEntry createAppErrorEntry(AppErrorEntity appErrorEntity) {
        long recordId = EntryType.ERROR.toRecordId(appErrorEntity.getId());
        boolean deleted = false;
        JsonObjectElement data = new JsonObjectElement();

        data.add("errorCode", data.wrap(appErrorEntity.getErrorCode()));

        return new GenericEntry(recordId, deleted,
                appErrorEntity.getDateTime(), appErrorEntity.getDateTime(), GENERIC_ERROR, data);
    }

    /**
     * A null unit is treated as GRAMS by orDefault. Any unit other than SERVINGS also gives the
     * grams label.
     */
    public String transformCarbohydrateUnit(CarbUnit permittedUnit) {
        switch (ObjectDefaults.orDefault(permittedUnit, CarbUnit.GRAMS)) {
            case GRAMS:
                return "grams of carbs";
            case SERVINGS:
                return "servings";
            default:
                return "grams of carbs";
        }
    }

    /**
     * Any trend not listed here is sent as "Undetermined".
     */
    private String transformTrendArrow(TrendArrow trendArrow) {
        switch (trendArrow) {
            case RISING_QUICKLY:
                return "RisingQuickly";
            case RISING:
                return "Rising";
            case STABLE:
                return "Stable";
            case FALLING:
                return "Falling";
            case FALLING_QUICKLY:
                return "FallingQuickly";
            default:
                return "Undetermined";
        }
    }

    /**
     * Every value other than MG_PER_DECILITER, null included, is reported as "mmol/L".
     */
    public static String transformGlucoseUnit(GlucoseUnit glucoseUnit) {
        return glucoseUnit == GlucoseUnit.MG_PER_DECILITER ? "mg/dL" : "mmol/L";
    }

    /**
     * MODERATE is sent as "medium". NONE and any other value return null, which is why
     * createExerciseEntry filters out NONE before calling this.
     */
    public String transformExerciseType(ExerciseIntensity exerciseIntensity) {
        switch (exerciseIntensity) {
            case LOW:
                return "low";
            case MODERATE:
                return "medium";
            case HIGH:
                return "high";
            default:
                return null;
        }
    }

    /**
     * Unscheduled readings get a packed GLUCOSE id and, unlike scheduled ones, also carry the
     * trend arrow and the actionable flag. The glucose value is classified as mg/dL against the
     * app-state range limits.
     */
    private GlucoseEntry createGlucoseEntry(GlucoseReading2<DateTime> record) {
        long recordId = EntryType.GLUCOSE.toRecordId(record.recordNumber);

        DateTime dateTimeUtc = record.timestampUTC.toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = record.timestampLocal.toDateTime(DateTimeZone.forID(record.timeZone.getID()));
        JsonObjectElement data = new JsonObjectElement();

        // The flags depend on the declaration order of the classifier's enum through ordinal(), so
        // reordering its constants would change which readings count as out of range.
        int rangeIndex = GlucoseRangeClassifier.classify(record.glucoseValue, App.appState.getInt(ConfigKey.GlucoseMin), App.appState.getInt(ConfigKey.GlucoseMax), GlucoseUnit.MG_PER_DECILITER).ordinal();
        String lowOor = "false";
        String highOor = "false";
        // Only the lowest and the highest range class count as out of range.
        if (rangeIndex == 0) {
            lowOor = "true";
        } else if (rangeIndex == 6) {
            highOor = "true";
        }

        data.add(LOW_OUT_OF_RANGE, data.wrap(lowOor));
        data.add(HIGH_OUT_OF_RANGE, data.wrap(highOor));
        // These two values are built as PrimitiveValue directly rather than through wrap.
        data.add("trendArrow", new PrimitiveValue(transformTrendArrow(record.trendArrow)));
        data.add("isActionable", new PrimitiveValue(Boolean.valueOf(record.isActionable)));
        // This is true whenever the recorded clock change (receivedTime) is nonzero.
        data.add("isFirstAfterTimeChange", data.wrap(record.receivedTime != 0));

        return new GlucoseEntry(
                recordId,
                dateTimeUtc,
                dateTimeLocal,
                record.glucoseValue,
                data
        );
    }

    /**
     * Creates a glucose entry for a scheduled reading.
     */
    public static GlucoseEntry createGlucoseEntry(GlucoseRecord2<DateTime> record) {

        // Scheduled readings use systemTimeMillis itself as the record id, without packing or a
        // type byte.
        long recordId = record.systemTimeMillis;

        boolean deleted = false;

        DateTime dateTimeUtc = record.timestampUTC.toDateTime(DateTimeZone.UTC);
        DateTime dateTimeLocal = record.timestampLocal.toDateTime(DateTimeZone.forID(record.timeZone.getID()));
        JsonObjectElement data = new JsonObjectElement();

        // The classification and out-of-range logic matches the unscheduled overload, using the
        // same app-state limits.
        int rangeIndex = GlucoseRangeClassifier.classify(record.glucoseValue, App.appState.getInt(ConfigKey.GlucoseMin), App.appState.getInt(ConfigKey.GlucoseMax), GlucoseUnit.MG_PER_DECILITER).ordinal();
        String lowOor = "false";
        String highOor = "false";
        // Only the lowest and the highest range class count as out of range.
        if (rangeIndex == 0) {
            lowOor = "true";
        } else if (rangeIndex == 6) {
            highOor = "true";
        }

        data.add(LOW_OUT_OF_RANGE, data.wrap(lowOor));
        data.add(HIGH_OUT_OF_RANGE, data.wrap(highOor));
        // Here the time-change flag comes from displayTimeMillis being nonzero.
        data.add("isFirstAfterTimeChange", data.wrap(record.displayTimeMillis != 0));
        // Every scheduled entry is marked mergeable with the string "true". No trend arrow is
        // added for these readings.
        data.add("canMerge", data.wrap("true"));

        return new GlucoseEntry(
                recordId,
                dateTimeUtc,
                dateTimeLocal,
                record.glucoseValue,
                data
        );
    }
}
