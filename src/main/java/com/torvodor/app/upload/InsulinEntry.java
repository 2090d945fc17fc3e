/*
 * An insulin record with an InsulinType and a boxed unit count. It uses the Entry constructor
 * without additional properties, so its extended properties hold only factoryTimestamp and, when
 * deleted, the action key.
 */
package com.torvodor.app.upload;

import org.joda.time.DateTime;

import com.google.gson.annotations.SerializedName;

public final class InsulinEntry extends Entry {

    public InsulinEntry(long recordNumber,
                        boolean deleted,
                        DateTime factoryTimestamp,
                        DateTime editedOrDeletedTimeStamp,
                        InsulinType type,
                        Double units) {
        super(recordNumber, deleted, factoryTimestamp, editedOrDeletedTimeStamp);
        this.insulinType = type;
        this.units = units;
    }

    @SerializedName("insulinType")
    public final InsulinType insulinType;

    @SerializedName("units")
    public final Double units;
}
