/*
 * Base for every upload record: a record number, an ISO 8601 timestamp of the edit or deletion,
 * and extended properties. Those properties hold the factory timestamp, an action of deleted for
 * deleted records, and any keys the caller supplies.
 */
package com.torvodor.app.upload;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.JsonElement;
import unnamed.JsonObjectElement;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
public abstract class Entry {

    @SerializedName("recordNumber")
    public long recordNumber;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("extendedProperties")
    public final JsonObjectElement extendedProperties = new JsonObjectElement();

    public Entry() {
    }

    public Entry(long recordNumber, boolean deleted,
                 DateTime factoryTimestamp, DateTime editedOrDeletedTimeStamp,
                 JsonObjectElement additionalProperties) {
        this(recordNumber, deleted, factoryTimestamp, editedOrDeletedTimeStamp);
        // Caller keys are added after the base keys, including any that reuse the names
        // factoryTimestamp or action.
        for (Map.Entry<String, JsonElement> extensionProperty : additionalProperties.entrySet()) {
            extendedProperties.add(extensionProperty.getKey(), extensionProperty.getValue());
        }
    }

    public Entry(long recordNumber, boolean deleted,
                 DateTime factoryTimestamp, DateTime editedOrDeletedTimeStamp) {
        this.recordNumber = recordNumber;
        // Both DateTime arguments must be non-null, since toString is called on each.
        this.timestamp = editedOrDeletedTimeStamp.toString(ISODateTimeFormat.dateTime());
        extendedProperties.add("factoryTimestamp", extendedProperties.wrap(factoryTimestamp.toString(ISODateTimeFormat.dateTime())));
        if (deleted) {
            extendedProperties.add("action", extendedProperties.wrap("deleted"));
        }
    }
}
