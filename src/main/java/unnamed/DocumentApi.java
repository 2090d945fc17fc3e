/*
 * Declares the Retrofit endpoints for downloading app documents: a JSON config, zipped labeling,
 * agreement and manual bundles, and small text files that give each bundle's version. Each version
 * file shares its zip's name stem, with _version.txt in place of .zip, so the same arguments
 * address both. Paths combine the app name with version and country, or with a locale, plus a type
 * or unit segment.
 */
package unnamed;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/**
 * Paths are relative, and each {name} is filled from the matching Path argument.
 */
public interface DocumentApi {
    /**
     * Only the config is returned as an Observable. The other calls return a Call.
     */
    @GET("Config/{app_name}_Android_{version}_{country}_config.json")
    Observable<String> fetchConfig(
            @Path("app_name") String appName,
            @Path("version") String version,
            @Path("country") String country);

    /**
     * Streaming keeps Retrofit from buffering the whole zip in memory, so the caller must read and
     * close the response body.
     */
    @GET("Labeling/{app_name}_Android_{version}_{country}_{labelingType}.zip")
    @Streaming
    Call<ResponseBody> fetchLabelingZip(
            @Path("app_name") String appName,
            @Path("version") String version,
            @Path("country") String country,
            @Path("labelingType") String labelingType);

    /**
     * Agreements are keyed by locale and type, with no app version or country segment, unlike
     * labeling and manuals.
     */
    @GET("Agreement/{app_name}_Android_{locale}_{type}.zip")
    @Streaming
    Call<ResponseBody> fetchAgreementZip(
            @Path("app_name") String appName,
            @Path("locale") String locale,
            @Path("type") String type);

    @GET("Manual/{app_name}_Android_{version}_{country}_{uom}_manual.zip")
    @Streaming
    Call<ResponseBody> fetchManualZip(
            @Path("app_name") String appName,
            @Path("version") String version,
            @Path("country") String country,
            @Path("uom") String uom);

    /**
     * The String result type needs a converter that can produce String to be registered on the
     * Retrofit instance, and the Observable config call needs an RxJava call adapter.
     */
    @GET("Manual/{app_name}_Android_{version}_{country}_{uom}_manual_version.txt")
    Call<String> fetchManualVersion(
            @Path("app_name") String appName,
            @Path("version") String version,
            @Path("country") String country,
            @Path("uom") String uom);

    @GET("Labeling/{app_name}_Android_{version}_{country}_{labelingType}_version.txt")
    Call<String> fetchLabelingVersion(
            @Path("app_name") String appName,
            @Path("version") String version,
            @Path("country") String country,
            @Path("labelingType") String labelingType);

    @GET("Agreement/{app_name}_Android_{locale}_{type}_version.txt")
    Call<String> fetchAgreementVersion(
            @Path("app_name") String appName,
            @Path("locale") String locale,
            @Path("type") String type);
}
