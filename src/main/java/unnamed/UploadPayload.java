/*
 * Request body whose two fields Gson writes under the JSON names UserToken and DeviceData.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.upload.UniversalUpload;

public class UploadPayload extends NumeraWebApi.BaseRequest {

    @SerializedName("UserToken")
    public String userToken;

    @SerializedName("DeviceData")
    public UniversalUpload deviceData;
}
