/*
 * An immutable Gson record of six device strings, each written under the name in its
 * @SerializedName; UniversalUpload.setDevice places it in the upload header.
 */
package com.torvodor.app.upload;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
public final class Device {

    @SerializedName("modelName")
    public final String modelName;

    @SerializedName("hardwareDescriptor")
    public final String hardwareDescriptor;

    @SerializedName("osVersion")
    public final String osVersion;

    @SerializedName("uniqueIdentifier")
    public final String uniqueIdentifier;

    @SerializedName("osType")
    public final String osType;

    @SerializedName("hardwareName")
    public final String hardwareName;

    // Parameters run modelName, hardwareDescriptor, osVersion, uniqueIdentifier, osType,
    // hardwareName; all are strings, so a caller that swaps two still compiles.
    public Device(String modelName, String hardwareDescriptor, String osVersion, String uniqueIdentifier, String osType, String hardwareName) {
        this.osType = osType;
        this.hardwareDescriptor = hardwareDescriptor;
        this.osVersion = osVersion;
        this.modelName = modelName;
        this.uniqueIdentifier = uniqueIdentifier;
        this.hardwareName = hardwareName;
    }
}
