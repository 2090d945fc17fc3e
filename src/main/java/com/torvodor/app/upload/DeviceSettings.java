/*
 * Device settings for the upload: timestamp and firmware version strings plus two JSON object
 * containers that start empty.
 */
package com.torvodor.app.upload;

import unnamed.JsonObjectElement;
import com.google.gson.annotations.SerializedName;

public final class DeviceSettings {

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("firmwareVersion")
    public String firmwareVersion;

    public final JsonObjectElement miscellaneous = new JsonObjectElement();

    public JsonObjectElement factoryConfig = new JsonObjectElement();

}
