/*
 * A glucose reading in mg/dL; it always passes deleted as false to Entry, so no action key is
 * added, and it copies the caller's additional properties.
 */
package com.torvodor.app.upload;

import org.joda.time.DateTime;

import unnamed.JsonObjectElement;
import com.google.gson.annotations.SerializedName;

public final class GlucoseEntry extends Entry {

    @SerializedName("valueInMgPerDl")
    public final double valueInMgPerDl;

    public GlucoseEntry(long recordNumber,
                        DateTime factoryTimestamp,
                        DateTime editOrDeletedTimeStamp,
                        double valueInMgPerDl,
                        JsonObjectElement additionalProperties) {
        super(recordNumber, false, factoryTimestamp, editOrDeletedTimeStamp, additionalProperties);
        this.valueInMgPerDl = valueInMgPerDl;
    }
}
