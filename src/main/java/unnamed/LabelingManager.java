/*
 * Keeps local copies of labeling documents, a user manual and agreements that a server sends as
 * zip archives, and returns the path of the HTML file found in each. Every download asks
 * labelingServerApi for a version string, saves the zip to the cache through saveResponseBody,
 * checks with requireInside that the target directory stays under its base, clears that directory
 * and unzips into it. Labeling and manual downloads also compare the version with one kept in a
 * preference and skip the download when the two match. They record the new version only after
 * unzipping, and they return the existing copy when the server, the storage check or the download
 * fails.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.torvodor.app.core.App;
import com.torvodor.app.ui.common.WebViewActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class LabelingManager implements LabelingService {
    /**
     * Built once at class load by joining groups 1 and 2 of AppUtils.VERSION_PATTERN with a dot.
     * It is part of all three preference keys and of the labeling and manual paths, but not of
     * agreement paths.
     */
    public static final String majorMinorVersion;
    public final Context context;
    public final Config prefs;
    public final DocumentApi labelingServerApi;
    /**
     * Read once from App.appState in the constructor and sent with each labeling and manual
     * request. A later change in the store is not seen unless this field is reassigned.
     */
    public String countryCode;

    static {
        String versionName = "2.5.3";
        Matcher versionMatcher = AppUtils.VERSION_PATTERN.matcher(versionName);
        // A mismatch throws inside the static initializer, so the first use of the class fails
        // with ExceptionInInitializerError.
        if (versionMatcher.matches()) {
            majorMinorVersion = new StringBuilder().append(versionMatcher.group(1)).append(".").append(versionMatcher.group(2)).toString();
        } else {
            throw new RuntimeException("version is not in x.y.z format");
        }
    }

    public LabelingManager(Context context, Config prefs, DocumentApi labelingServerApi2) {
        ConfigKey configKey;
        this.context = context;
        this.prefs = prefs;
        this.labelingServerApi = labelingServerApi2;
        AppUtils.getUrlAppName();
        CountryConfig store = App.appState;
        configKey = ConfigKey.CountryCode;
        this.countryCode = store.getString(configKey);
    }

    public static Boolean isNotEmpty(String it) {
        return Boolean.valueOf(!it.isEmpty());
    }

    /**
     * The key has no version part, so only one manual version is stored per majorMinorVersion,
     * whatever version downloadUserManual is asked for.
     */
    public final Preference2<String> getManualVersionPref() {
        return new PreferenceAdapter<>(this.prefs.getString(new StringBuilder().append("pref_manual_version_").append(majorMinorVersion).toString()));
    }

    public final File getManualFile(String version) {
        return new File(this.context.getFilesDir().getPath() + "/" + majorMinorVersion + "/manual/" + version);
    }

    /**
     * The key is "pref_", then the identifier, an underscore and majorMinorVersion.
     * downloadLabeling passes its version argument here, so each requested version keeps its own
     * stored labeling version.
     */
    public final Preference2<String> getLabelingVersionPref(String productIdentifier) {
        StringBuilder sb = new StringBuilder();
        sb.append("pref_").append(productIdentifier).append("_");
        sb.append(majorMinorVersion);
        return new PreferenceAdapter<>(this.prefs.getString(sb.toString()));
    }

    public final Preference2<String> getAppConfigurationPref() {
        return new PreferenceAdapter<>(this.prefs.getString("pref_app_configuration_" + majorMinorVersion + "." + 6373));
    }

    /**
     * Nothing is fetched until the Observable is subscribed. The request then runs synchronously
     * through execute(), and each failure reaches the subscriber as an error.
     */
    public Observable<Integer> getLatestAgreementVersion(String productIdentifier, String version) {
        return Observable.fromCallable(() -> {
            String agreementVersion;
            try {
                Logger.tree.d("Downloading agreement version [" + version + "]", new Object[0]);
                Response<String> response = this.labelingServerApi.fetchAgreementVersion(AppUtils.getUrlAppName(), productIdentifier, version).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    throw new NetworkErrorException("Bad response getLatestAgreementVersionSynchronous, code: " + response.code());
                }
                agreementVersion = response.body().trim();
            } catch (IOException e) {
                throw new NetworkErrorException("Network error getLatestAgreementVersionSynchronous", e);
            }
            // The trimmed body must be a decimal integer; for example, " 7\n" gives 7. Anything
            // else makes parseInt throw NumberFormatException, which also becomes an error.
            return Integer.parseInt(agreementVersion);
        });
    }

    public boolean hasAppConfiguration() {
        return ((PreferenceAdapter) getAppConfigurationPref()).hasValue();
    }

    public void setAppConfiguration(String appConfiguration) {
        ((PreferenceAdapter) getAppConfigurationPref()).set(appConfiguration);
    }

    /**
     * Keeps no stored version, so it downloads and unzips on every call. No exception is caught
     * here apart from the rethrow after requireInside, so every failure reaches the caller.
     */
    public DownloadResult downloadAgreement(String productIdentifier, String version) throws NetworkErrorException, IOException {
        Logger.tree.d("Downloading agreement version [" + version + "]", new Object[0]);
        Response<String> versionResponse = this.labelingServerApi.fetchAgreementVersion(AppUtils.getUrlAppName(), productIdentifier, version).execute();
        if (!versionResponse.isSuccessful() || versionResponse.body() == null) {
            throw new NetworkErrorException("Server returned " + versionResponse.code());
        }
        // Only newlines are removed, so "12\n" becomes "12". Any other whitespace stays in the
        // directory name and in the string given to parseInt.
        String agreementVersion = versionResponse.body().replace("\n", "");
        // The free-space limit is 5242880 bytes (5 × 1024 × 1024), and it is checked before the
        // zip request.
        if (AppUtils.getFreeStorageBytes(this.context) < 5242880L) {
            throw new InsufficientStorageException();
        }
        Logger.tree.d("Downloading agreement [" + version + "]", new Object[0]);
        File zipFile = saveResponseBody(this.labelingServerApi.fetchAgreementZip(AppUtils.getUrlAppName(), productIdentifier, version).execute(), (WebViewActivity.GuideCallback) null);
        // Because of the argument order, this resolves to filesDir/version/agreementVersion.
        File file = getFilesDirFile(agreementVersion, version);
        try {
            // A version string that leads outside filesDir/version, for example through "..", is
            // rejected here. The zip is deleted by hand because the finally block below does not
            // yet apply.
            requireInside(new File(this.context.getFilesDir().getPath() + "/" + version), file);
        } catch (IOException e) {
            zipFile.delete();
            throw e;
        }
        try {
            AppUtils.clearDirectory(file);
            Extensions.unzip(zipFile, file);
            String findHtmlFile = AppUtils.findHtmlFile(file);
            int parseInt = Integer.parseInt(agreementVersion);
            return new DownloadResult(findHtmlFile, parseInt);
        } catch (IOException e) {
            // IOExceptions in this block leave as an unchecked RuntimeException, and a non-numeric
            // version leaves as NumberFormatException. In each case the finally block still
            // deletes the zip.
            throw new RuntimeException("Error unzipping.", e);
        } finally {
            zipFile.delete();
        }
    }

    /**
     * Returns the HTML path of the labeling for version. It downloads only when nothing is stored
     * or the remote version differs from the stored one. Otherwise, or after a failed download
     * when a stored copy exists, it returns the stored copy.
     */
    public String downloadLabeling(String version, WebViewActivity.GuideCallback callback) throws NetworkErrorException {
        File zipFile = null;
        Response<String> response;
        try {
            // A network failure becomes a null response, so the decision below can still fall back
            // to a stored copy.
            response = this.labelingServerApi.fetchLabelingVersion(AppUtils.getUrlAppName(), majorMinorVersion, this.countryCode, version).execute();
        } catch (IOException e2) {
            Logger.tree.e(e2, "Retrofit response error labelingServerApi.getLabelingVersion", new Object[0]);
            response = null;
        }
        String localVersion;
        if (((PreferenceAdapter) getLabelingVersionPref(version)).hasValue()) {
            localVersion = (String) ((PreferenceAdapter) getLabelingVersionPref(version)).get();
            // When a copy is stored, a failed or unsuccessful version request returns that copy
            // unchanged.
            if (response == null || !response.isSuccessful()) {
                return AppUtils.findHtmlFile(getVersionedFile(version, localVersion));
            }
        } else {
            localVersion = null;
        }
        if (response == null || !response.isSuccessful() || response.body() == null) {
            throw new NetworkErrorException("Failed to get labeling version");
        }
        String newRemoteVersion = response.body().trim();
        // Equal versions skip the download and fall through to the final return of the stored
        // copy.
        if (localVersion == null || !newRemoteVersion.equals(localVersion)) {
            // The limit is 104857600 bytes (100 × 1024 × 1024). Below it, the stored copy is
            // returned if one exists; otherwise the call throws.
            if (AppUtils.getFreeStorageBytes(this.context) < 104857600L) {
                if (localVersion == null) {
                    throw new InsufficientStorageException();
                }
                Logger.tree.e("Device storage full while attempting to download new labeling, falling back to previous version.", new Object[0]);
                return AppUtils.findHtmlFile(getVersionedFile(version, localVersion));
            }
            try {
                zipFile = saveResponseBody(this.labelingServerApi.fetchLabelingZip(AppUtils.getUrlAppName(), majorMinorVersion, this.countryCode, version).execute(), callback);
                File newDownloadedDir = getVersionedFile(version, newRemoteVersion);
                // The base is filesDir/majorMinorVersion/version. A remote version string that
                // leads outside it throws IOException, which the catch below handles.
                requireInside(new File(this.context.getFilesDir().getPath() + "/" + majorMinorVersion + "/" + version), newDownloadedDir);
                AppUtils.clearDirectory(newDownloadedDir);
                Extensions.unzip(zipFile, newDownloadedDir);
                ((PreferenceAdapter) getLabelingVersionPref(version)).set(newRemoteVersion);
                // The old directory is deleted only after the preference names the new one. A
                // failure in any earlier step therefore leaves the previous copy and its
                // preference as they were.
                kotlin.io.FilesKt.deleteRecursively(getVersionedFile(version, localVersion));
                return AppUtils.findHtmlFile(newDownloadedDir);
            } catch (NetworkErrorException e3) {
                if (localVersion == null) {
                    throw e3;
                }
                Logger.tree.e(e3, "Error downloading updated labeling, falling back to previous version", new Object[0]);
            } catch (IOException e4) {
                Logger.tree.e(e4, "Labeling server error: getLabelingResourceSynchronous()", new Object[0]);
                if (localVersion == null) {
                    throw new NetworkErrorException("Error downloading labeling", e4);
                }
            } finally {
                if (zipFile != null) {
                    zipFile.delete();
                }
            }
        }
        return AppUtils.findHtmlFile(getVersionedFile(version, localVersion));
    }

    /**
     * Follows the same flow as downloadLabeling, with two differences. An unsuccessful code, a
     * null body and an IOException all collapse into a null remoteVersion. Each manual is unpacked
     * under filesDir/majorMinorVersion/manual, with a single stored version.
     */
    public String downloadUserManual(String version, WebViewActivity.GuideCallback callback) throws NetworkErrorException {
        File zipFile = null;
        String remoteVersion = null;
        try {
            Response<String> response = this.labelingServerApi.fetchManualVersion(AppUtils.getUrlAppName(), majorMinorVersion, this.countryCode, version).execute();
            if (response.isSuccessful()) {
                String body = response.body();
                remoteVersion = body != null ? body.trim() : null;
            } else {
                Logger.tree.e("Bad response for user manual version, code: %s", response.code());
                remoteVersion = null;
            }
        } catch (IOException e2) {
            Logger.tree.e(e2, "Network error calling labelingServerApi.getManualVersion", new Object[0]);
        }
        String localVersion;
        if (((PreferenceAdapter) getManualVersionPref()).hasValue()) {
            localVersion = (String) ((PreferenceAdapter) getManualVersionPref()).get();
            if (remoteVersion == null) {
                return AppUtils.findHtmlFile(getManualFile(localVersion));
            }
        } else {
            localVersion = null;
        }
        if (remoteVersion == null) {
            throw new NetworkErrorException("Failed to get user manual version");
        }
        if (localVersion == null || !remoteVersion.equals(localVersion)) {
            if (AppUtils.getFreeStorageBytes(this.context) < 104857600L) {
                if (localVersion == null) {
                    throw new InsufficientStorageException();
                }
                Logger.tree.e("Device storage full while attempting to download new user manual, falling back to previous version.", new Object[0]);
                return AppUtils.findHtmlFile(getManualFile(localVersion));
            }
            try {
                zipFile = saveResponseBody(this.labelingServerApi.fetchManualZip(AppUtils.getUrlAppName(), majorMinorVersion, this.countryCode, version).execute(), callback);
                File newDownloadedDir = getManualFile(remoteVersion);
                requireInside(new File(this.context.getFilesDir().getPath() + "/" + majorMinorVersion + "/manual"), newDownloadedDir);
                AppUtils.clearDirectory(newDownloadedDir);
                Extensions.unzip(zipFile, newDownloadedDir);
                ((PreferenceAdapter) getManualVersionPref()).set(remoteVersion);
                kotlin.io.FilesKt.deleteRecursively(getManualFile(localVersion));
                return AppUtils.findHtmlFile(newDownloadedDir);
            } catch (NetworkErrorException e3) {
                if (localVersion == null) {
                    throw e3;
                }
                Logger.tree.e(e3, "Error downloading updated manual, falling back to previous version", new Object[0]);
            } catch (IOException e4) {
                Logger.tree.e(e4, "Labeling server error: getUserManualSynchronous()", new Object[0]);
                if (localVersion == null) {
                    throw new NetworkErrorException("Error downloading user manual", e4);
                }
            } finally {
                if (zipFile != null) {
                    zipFile.delete();
                }
            }
        }
        return AppUtils.findHtmlFile(getManualFile(localVersion));
    }

    /**
     * Streams a successful body into a new temporary .zip in the cache directory and returns that
     * file, reporting whole-percent progress when a callback is given. An unsuccessful reply or a
     * null body throws NetworkErrorException. Any body that is present gets closed.
     */
    public final File saveResponseBody(Response<ResponseBody> response, WebViewActivity.GuideCallback callback) throws NetworkErrorException, IOException {
        if (response.isSuccessful()) {
            if (response.body() == null) {
                throw new NetworkErrorException("Null response body");
            }
            File tempFile = File.createTempFile("downloadedZip", ".zip", this.context.getCacheDir());
            // A broken download's IOException goes on to the callers' fallback to the saved copy.
            try {
                try (BufferedInputStream inputStream = new BufferedInputStream(response.body().source().inputStream(), 8192);
                     FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[4096];
                    long fileSize = response.body().contentLength();
                    long downloadedSize = 0;
                    int oldProgress = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        // Progress counts the bytes written before this chunk. If each read
                        // returns 4096 bytes of a 10000-byte body, the values are 0, 40 and 81 by
                        // integer division.
                        int progress = (int) ((downloadedSize * 100) / fileSize);
                        downloadedSize += (long) read;
                        outputStream.write(buffer, 0, read);
                        // An update is sent only when the percentage changes. Because oldProgress
                        // starts at 0, a 0 is never sent. The callback must be a
                        // WebViewActivityListener, or the cast throws ClassCastException.
                        if (callback != null && oldProgress != progress) {
                            WebViewActivity webViewActivity = ((WebViewActivityListener) callback).getActivity();
                            DialogFactory.updateProgress(webViewActivity.loadingDialog, progress);
                            oldProgress = progress;
                        }
                    }
                }
                return tempFile;
            } catch (IOException e) {
                tempFile.delete();
                throw e;
            } finally {
                response.body().close();
            }
        } else {
            if (response.body() != null) {
                response.body().close();
            }
            throw new NetworkErrorException("Server communication error, response: " + response.code());
        }
    }

    public final File getVersionedFile(String version, String labelingVersion) {
        return new File(this.context.getFilesDir().getPath() + "/" + majorMinorVersion + "/" + version + "/" + labelingVersion);
    }

    public final File getFilesDirFile(String versionFile, String version) {
        return new File(this.context.getFilesDir().getPath() + "/" + version + "/" + versionFile);
    }

    private static void requireInside(File baseDir, File target) throws IOException {
        // Appending the separator makes the target lie strictly below baseDir. With base /f/a, the
        // path /f/a/x passes, while /f/ab/x, /f/a itself and /f/a/../b (which becomes /f/b) all
        // fail.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Path is outside of " + baseDir.getPath());
        }
    }
}
