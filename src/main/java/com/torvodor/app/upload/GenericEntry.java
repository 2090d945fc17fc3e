package com.torvodor.app.upload;

import org.joda.time.DateTime;

import unnamed.JsonObjectElement;
import com.google.gson.annotations.SerializedName;

/**
 * Record identified by a free-form type string. UniversalUpload.isEmpty treats entries of the
 * sensor-start type as carrying no data.
 */
public final class GenericEntry extends Entry {

    @SerializedName("type")
    public final String type;

    /**
     * @param recordNumber   record number of this entry
     * @param deleted        true if the event is deleted, false otherwise
     * @param timestamp      timestamp of the original event
     * @param deletionOrEdit time when event was edited or deleted
     * @param type           type of this entry
     */
    public GenericEntry(long recordNumber,
                        boolean deleted,
                        DateTime timestamp,
                        DateTime deletionOrEdit,
                        String type) {
        // This form adds only factoryTimestamp and, when deleted, action to extendedProperties.
        super(recordNumber, deleted, timestamp, deletionOrEdit);
        this.type = type;
    }

    /**
     * @param recordNumber         record number of this entry
     * @param type                 type of this entry
     * @param additionalProperties type-specific content for this entry, copied into its extended properties
     */
    public GenericEntry(long recordNumber,
                        boolean deleted,
                        DateTime timestamp,
                        DateTime deletionOrEdit,
                        String type,
                        JsonObjectElement additionalProperties) {
        super(recordNumber, deleted, timestamp, deletionOrEdit, additionalProperties);
        this.type = type;
    }

    /**
     * Same as the form with the deleted flag, but fixed to false, so no action property is ever
     * added.
     */
    public GenericEntry(long recordNumber,
                        DateTime factoryTimestamp,
                        DateTime editedOrDeletedTimeStamp,
                        String type,
                        JsonObjectElement additionalProperties) {
        super(recordNumber, false, factoryTimestamp, editedOrDeletedTimeStamp, additionalProperties);
        this.type = type;
    }
}
