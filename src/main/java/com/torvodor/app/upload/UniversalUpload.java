/*
 * The whole upload document: a header holding the Device, the device settings, and a measurement
 * log of capabilities plus seven entry lists. Each list getter and setter reads or replaces the
 * matching holder field by reference, so the list passed in is the one later read and checked. No
 * list is created up front, so the six typed lists must be set before isEmpty is called. A static
 * block registers Gson serializers for DateTime and two enum types.
 */
package com.torvodor.app.upload;

import java.util.List;

import org.joda.time.DateTime;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import unnamed.MealType;
import unnamed.IterableUtils;
import unnamed.Predicates;
import unnamed.TypedPredicate;
import com.google.gson.GsonBuilder;

@SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
public final class UniversalUpload {

    // Returns true for null and for a non-empty upload, and false only for a non-null upload whose
    // isEmpty is true.
    public static boolean isNotNullAndEmpty(UniversalUpload upload) {
        boolean result = true;
        if (upload != null) {
            result = !upload.isEmpty();
        }
        return result;
    }

    @SerializedName("header")
    public final Header header = new Header();

    @SerializedName("deviceSettings")
    public DeviceSettings deviceSettings;

    public final MeasurementLogHolder measurementLog = new MeasurementLogHolder();

    public List<GlucoseEntry> getBloodGlucoseEntries() {
        return measurementLog.bloodGlucoseEntries;
    }

    public List<FoodEntry> getFoodEntries() {
        return measurementLog.foodEntries;
    }

    public List<GenericEntry> getGenericEntries() {
        return measurementLog.genericEntries;
    }

    public List<InsulinEntry> getInsulinEntries() {
        return measurementLog.insulinEntries;
    }

    public List<Object> getKetoneEntries() {
        return measurementLog.ketoneEntries;
    }

    public List<GlucoseEntry> getScheduledContinuousGlucoseEntries() {
        return measurementLog.scheduledContinuousGlucoseEntries;
    }

    public List<GlucoseEntry> getUnscheduledContinuousGlucoseEntries() {
        return measurementLog.unscheduledContinuousGlucoseEntries;
    }

    public boolean isEmpty() {
        // The six typed lists are checked first; if any of them has entries, the result is false
        // and the generic list is never examined.
        if (getScheduledContinuousGlucoseEntries().isEmpty() && getUnscheduledContinuousGlucoseEntries().isEmpty()
                && getBloodGlucoseEntries().isEmpty() && getKetoneEntries().isEmpty()
                && getInsulinEntries().isEmpty() && getFoodEntries().isEmpty()) {

            List<GenericEntry> genericEntries = getGenericEntries();
            // generic entries that are only sensor starts still count as empty
            TypedPredicate<GenericEntry> notSensorStart =
                    genericEntry -> !"com.renrorix.informatics.sensorstart".equals(genericEntry.type);
            // The result is true only when Predicates.any reports false for notSensorStart over
            // the generic list.
            if (!Predicates.any(genericEntries, notSensorStart)) {
                return true;
            }
        }
        return false;
    }

    public void setBloodGlucoseEntries(List<GlucoseEntry> bloodGlucoseEntries) {
        measurementLog.bloodGlucoseEntries = bloodGlucoseEntries;
    }

    public void setCapabilities(List<String> capabilities) {
        measurementLog.capabilities = capabilities;
    }

    public void setDevice(Device device) {
        header.device = device;
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public void setFoodEntries(List<FoodEntry> foodEntries) {
        measurementLog.foodEntries = foodEntries;
    }

    public void setGenericEntries(List<GenericEntry> genericEntries) {
        measurementLog.genericEntries = genericEntries;
    }

    public void setInsulinEntries(List<InsulinEntry> insulinEntries) {
        measurementLog.insulinEntries = insulinEntries;
    }

    public void setKetoneEntries(List<Object> ketoneEntries) {
        measurementLog.ketoneEntries = ketoneEntries;
    }

    public void setScheduledContinuousGlucoseEntries(List<GlucoseEntry> scheduledContinuousGlucoseEntries) {
        measurementLog.scheduledContinuousGlucoseEntries = scheduledContinuousGlucoseEntries;
    }

    public void setUnscheduledContinuousGlucoseEntries(List<GlucoseEntry> unscheduledContinuousGlucoseEntries) {
        measurementLog.unscheduledContinuousGlucoseEntries = unscheduledContinuousGlucoseEntries;
    }

    static {
        GsonBuilder serializationGsonBuilder = new GsonBuilder();

        // DateTime values are written as their toString text, and InsulinType and MealType as
        // their constant names.
        serializationGsonBuilder.registerTypeAdapter(DateTime.class,
                (JsonSerializer<DateTime>) (src, type, context) -> new JsonPrimitive(src.toString()));

        serializationGsonBuilder.registerTypeAdapter(InsulinType.class,
                (JsonSerializer<InsulinType>) (src, type, context) -> new JsonPrimitive(src.name()));

        serializationGsonBuilder.registerTypeAdapter(MealType.class,
                (JsonSerializer<MealType>) (src, type, context) -> new JsonPrimitive(src.name()));

        serializationGsonBuilder.create();
    }

    // Serialized under header, with the Device under device.
    static class Header {
        @SerializedName("device")
        public Device device;
    }

    // Fields without @SerializedName use their Java field names as JSON keys under Gson's default
    // naming.
    private static class MeasurementLogHolder {

        @SerializedName("capabilities")
        public List<String> capabilities;

        public List<GlucoseEntry> scheduledContinuousGlucoseEntries;

        public List<GlucoseEntry> unscheduledContinuousGlucoseEntries;

        public List<GlucoseEntry> bloodGlucoseEntries;

        /**
         * Ketone entries are untyped objects; this class only checks whether the list is empty.
         */
        public List<Object> ketoneEntries;

        public List<InsulinEntry> insulinEntries;

        public List<FoodEntry> foodEntries;

        public List<GenericEntry> genericEntries;
    }

}
