package unnamed;

public interface LogUploadApi {


    /**
     * Sends assertion and grant_type as form fields.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    RequestCall<TokenResponse> requestToken(
            @Field("assertion") String assertion,
            @Field("grant_type") String grantType
    );

    /**
     * The Authorization value is sent as given, so the caller adds any scheme prefix.
     */
    @POST("apexrest/UploadZipLogs")
    RequestCall<UploadResponse> uploadZipLogs(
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
        @SerializedName("Code")
        public int code;

        @SerializedName("Message")
        public String message;
    }
}
