/*
 * Retrofit interface with two calls: a form-encoded token request that sends an assertion and
 * grant type, and a log upload that posts a raw body with Authorization and FileName headers. Gson
 * fills the nested response classes from the JSON keys named in their annotations.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LogUploadApi {


    @FormUrlEncoded
    @POST("oauth2/token")
    Call<TokenResponse> requestToken(
            @Field("assertion") String assertion,
            @Field("grant_type") String grantType
    );

    /**
     * The authorization string is sent as given, so any scheme prefix must already be in it.
     */
    @POST("apexrest/UploadZipLogs")
    Call<UploadResponse> uploadZipLogs(
            @Header("Authorization") String authorization,
            @Header("FileName") String fileName,
            @Body RequestBody body
    );

    class TokenResponse {
        @SerializedName("access_token")
        public String accessToken;

        @SerializedName("token_type")
        public String tokenType;
    }

    class UploadResponse {
        /**
         * Gson leaves code at 0 when the reply has no "Code" key.
         */
        @SerializedName("Code")
        public int code;

        @SerializedName("Message")
        public String message;
    }
}
