package unnamed;

/**
 * Paths are relative, and each {name} is filled from the matching PathValue argument.
 */
public interface DocumentApi {
    /**
     * Only the config is returned as an Observable. The other calls return a RequestCall.
     */
    @GetRequest("Config/{app_name}_Android_{version}_{country}_config.json")
    Observable<String> fetchConfig(
            @PathValue("app_name") String appName,
            @PathValue("version") String version,
            @PathValue("country") String country);

    /**
     * Each zip has a matching _version.txt built from the same parts, so the version can be
     * checked before downloading.
     */
    @GetRequest("Labeling/{app_name}_Android_{version}_{country}_{labelingType}.zip")
    @MethodMarker
    RequestCall<ResponseContent> fetchLabelingZip(
            @PathValue("app_name") String appName,
            @PathValue("version") String version,
            @PathValue("country") String country,
            @PathValue("labelingType") String labelingType);

    /**
     * Agreements are keyed by locale and type, without an app version or country.
     */
    @GetRequest("Agreement/{app_name}_Android_{locale}_{type}.zip")
    @MethodMarker
    RequestCall<ResponseContent> fetchAgreementZip(
            @PathValue("app_name") String appName,
            @PathValue("locale") String locale,
            @PathValue("type") String type);

    @GetRequest("Manual/{app_name}_Android_{version}_{country}_{uom}_manual.zip")
    @MethodMarker
    RequestCall<ResponseContent> fetchManualZip(
            @PathValue("app_name") String appName,
            @PathValue("version") String version,
            @PathValue("country") String country,
            @PathValue("uom") String uom);

    @GetRequest("Manual/{app_name}_Android_{version}_{country}_{uom}_manual_version.txt")
    RequestCall<String> fetchManualVersion(
            @PathValue("app_name") String appName,
            @PathValue("version") String version,
            @PathValue("country") String country,
            @PathValue("uom") String uom);

    @GetRequest("Labeling/{app_name}_Android_{version}_{country}_{labelingType}_version.txt")
    RequestCall<String> fetchLabelingVersion(
            @PathValue("app_name") String appName,
            @PathValue("version") String version,
            @PathValue("country") String country,
            @PathValue("labelingType") String labelingType);

    @GetRequest("Agreement/{app_name}_Android_{locale}_{type}_version.txt")
    RequestCall<String> fetchAgreementVersion(
            @PathValue("app_name") String appName,
            @PathValue("locale") String locale,
            @PathValue("type") String type);
}
