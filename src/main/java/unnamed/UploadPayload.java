package unnamed;

import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.upload.UniversalUpload;

public class UploadPayload extends NumeraWebApi.BaseRequest {

    /**
     * These strings are the wire names, so renaming the fields is harmless but the annotation
     * values must stay.
     */
    @SerializedField("UserToken")
    public String userToken;

    @SerializedField("DeviceData")
    public UniversalUpload deviceData;
}
