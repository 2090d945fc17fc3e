package com.torvodor.app.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.gson.JsonObject;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.AppErrorEntity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import unnamed.AccountEvents;
import unnamed.AppComponent;
import unnamed.AppConfigValues;
import unnamed.AppDatabase;
import unnamed.BackgroundIntentService;
import unnamed.LogUploadApi;
import unnamed.Logger;
import unnamed.MessageSigner;
import unnamed.SignerSource;
import unnamed.SigningAlgorithm;

/**
 * Sends the troubleshooting data, after the user's consent, to the support log server: the event
 * log and the app and device facts are zipped, a bearer token is asked for with a signed JWT
 * assertion (issuer, subject and audience from the app configuration), and the zip is uploaded
 * with it. The outcome goes back to the caller's {@link ResultReceiver}.
 */
public class SendTroubleshootingDataService extends BackgroundIntentService {

    /** The work id of this service; EventLogService has 1003, AccountIdService 1002. */
    public static final int JOB_ID = 1004;

    private static final String SEND_ACTION = "sendTroubleshootingDataAction";
    private static final String RESULT_RECEIVER_EXTRA = "resultReceiver";

    /** Result codes sent to the receiver. */
    public static final int RESULT_SENT = 1;
    public static final int RESULT_FAILED = 2;

    /** The result data key of the uploaded file's name. */
    public static final String FILE_NAME_KEY = "fileName";

    /** The result data key of the failure's reason. */
    public static final String ERROR_KEY = "error";

    /**
     * The preference (in the app's own preferences file) holding the key the token assertion is
     * signed with; it is given to the app with its log-server settings.
     */
    public static final String SIGNING_KEY_PREF = "log_upload_signing_key";

    public static final String JWT_BEARER_GRANT = "urn:ietf:params:oauth:grant-type:jwt-bearer";

    /** How long a token assertion stays valid, in seconds. */
    public static final int ASSERTION_LIFETIME_SECONDS = 300;

    public AppDatabase database;
    public LogUploadApi logUploadApi;
    public AppConfigValues config;

    /**
     * Queues the upload; {@code receiver} (may be null) hears RESULT_SENT or RESULT_FAILED.
     */
    public static void send(Context context, ResultReceiver receiver) {
        Intent intent = new Intent(context, SendTroubleshootingDataService.class)
                .setAction(SEND_ACTION)
                .putExtra(RESULT_RECEIVER_EXTRA, receiver);
        BackgroundIntentService.enqueueWork(context, SendTroubleshootingDataService.class, JOB_ID, intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (!SEND_ACTION.equals(intent.getAction())) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra(RESULT_RECEIVER_EXTRA);
        AppComponent component = (AppComponent) App.appComponent;
        if (database == null) {
            database = component.jobSessionProvider.get();
        }
        if (logUploadApi == null) {
            logUploadApi = component.provideLogUploaderProvider.get();
        }
        if (config == null) {
            config = component.provideLocalUserStorageProvider.get();
        }

        Bundle result = new Bundle();
        File zip = null;
        try {
            zip = writeZip(this, database);
            String fileName = upload(zip);
            result.putString(FILE_NAME_KEY, fileName);
            Logger.i("Troubleshooting data sent as %s", fileName);
            if (receiver != null) {
                receiver.send(RESULT_SENT, result);
            }
        } catch (Exception e) {
            Logger.e(e, "Sending the troubleshooting data failed");
            EventLogService.logError(this, AccountEvents.EventType.SYS_UNEXPECTED.code);
            result.putString(ERROR_KEY, String.valueOf(e.getMessage()));
            if (receiver != null) {
                receiver.send(RESULT_FAILED, result);
            }
        } finally {
            if (zip != null && !zip.delete()) {
                zip.deleteOnExit();
            }
        }
    }

    /**
     * Asks for a token and uploads the zip with it; gives the name the server stored it under.
     */
    public String upload(File zip) throws IOException, GeneralSecurityException {
        if (config == null) {
            throw new IllegalStateException("The app configuration has not been downloaded yet");
        }
        String assertion = createAssertion(config, signingKey(this), DateTime.now(DateTimeZone.UTC));
        Response<LogUploadApi.TokenResponse> tokenResponse =
                logUploadApi.requestToken(assertion, JWT_BEARER_GRANT).execute();
        LogUploadApi.TokenResponse token = tokenResponse.body();
        if (!tokenResponse.isSuccessful() || token == null || TextUtils.isEmpty(token.accessToken)) {
            throw new IOException("Token request refused: HTTP " + tokenResponse.code());
        }
        String scheme = TextUtils.isEmpty(token.tokenType) ? "Bearer" : token.tokenType;
        Response<LogUploadApi.UploadResponse> uploadResponse = logUploadApi.uploadZipLogs(
                scheme + " " + token.accessToken,
                zip.getName(),
                RequestBody.create(zip, MediaType.get("application/zip"))).execute();
        LogUploadApi.UploadResponse answer = uploadResponse.body();
        if (!uploadResponse.isSuccessful() || answer == null || answer.code != 200) {
            throw new IOException("Upload refused: HTTP " + uploadResponse.code()
                    + (answer != null ? " " + answer.message : ""));
        }
        return zip.getName();
    }

    /**
     * The signing key from the app's preferences; without one nothing can be sent.
     */
    public static Key signingKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String key = prefs.getString(SIGNING_KEY_PREF, null);
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("No signing key for the log server is set");
        }
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), SigningAlgorithm.HS256.jcaName);
    }

    /**
     * The JWT-bearer assertion: issuer, subject and audience from the app configuration, issued
     * now and valid for {@link #ASSERTION_LIFETIME_SECONDS}, signed with HS256.
     */
    public static String createAssertion(AppConfigValues config, Key key, DateTime now) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", SigningAlgorithm.HS256.value);
        header.addProperty("typ", "JWT");
        long issuedAt = now.getMillis() / 1000L;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", config.oneStepIssuer);
        claims.addProperty("sub", config.oneStepSubject);
        claims.addProperty("aud", config.oneStepAudience);
        claims.addProperty("iat", issuedAt);
        claims.addProperty("exp", issuedAt + ASSERTION_LIFETIME_SECONDS);
        String signingInput = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
        MessageSigner signer = new SignerSourceImpl().createSigner(SigningAlgorithm.HS256, key);
        return signingInput + "." + encode(signer.sign(signingInput.getBytes(StandardCharsets.US_ASCII)));
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Writes the zip to the cache directory: event_log.txt (every logged error, newest first) and
     * app_info.txt (app version, device and system).
     */
    public static File writeZip(Context context, AppDatabase database) throws IOException {
        DateTime now = DateTime.now(DateTimeZone.UTC);
        File zip = new File(context.getCacheDir(),
                "troubleshooting_" + now.toString("yyyyMMdd'T'HHmmss'Z'") + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            putEntry(out, "event_log.txt", eventLog(database));
            putEntry(out, "app_info.txt", appInfo(context, now));
        }
        return zip;
    }

    private static void putEntry(ZipOutputStream out, String name, String text) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    /**
     * One line per logged error: its time, its code and the event it stands for.
     */
    public static String eventLog(AppDatabase database) throws IOException {
        StringBuilder text = new StringBuilder();
        try {
            QueryBuilder<AppErrorEntity, Integer> builder = ((AppDatabaseImpl) database).appErrorDao.queryBuilder();
            builder.orderBy("dateTime", false);
            List<AppErrorEntity> errors = builder.query();
            for (AppErrorEntity error : errors) {
                AccountEvents.EventType type = null;
                for (AccountEvents.EventType candidate : AccountEvents.EventType.values()) {
                    if (AccountEvents.EventType.isFromCode(error.getErrorCode(), candidate)) {
                        type = candidate;
                        break;
                    }
                }
                text.append(error.getDateTime()).append(',')
                        .append(error.getErrorCode()).append(',')
                        .append(type != null ? type.name() : "UNKNOWN").append('\n');
            }
        } catch (java.sql.SQLException e) {
            throw new IOException("Reading the event log failed", e);
        }
        return text.toString();
    }

    private static String appInfo(Context context, DateTime now) {
        String version = "unknown";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            versionCode = PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e, "No package info");
        }
        return String.format(Locale.US,
                "created=%s%nappVersion=%s (%d)%nandroid=%s (API %d)%ndevice=%s %s%nlocale=%s%ntimeZone=%s%n",
                now, version, versionCode, Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
                Build.MANUFACTURER, Build.MODEL, Locale.getDefault(), DateTimeZone.getDefault().getID());
    }

    /**
     * Makes the MAC signers of signed tokens.
     */
    public static class SignerSourceImpl implements SignerSource {
        @Override
        public MessageSigner createSigner(SigningAlgorithm algorithm, Key key) {
            return new MacMessageSigner(algorithm, key);
        }
    }

    /**
     * Signs with the JCA MAC the algorithm names, keyed with {@code key}.
     */
    public static class MacMessageSigner implements MessageSigner {
        public final SigningAlgorithm algorithm;
        public final Key key;

        public MacMessageSigner(SigningAlgorithm algorithm, Key key) {
            if (algorithm == null || key == null) {
                throw new IllegalArgumentException("Algorithm and key are required");
            }
            this.algorithm = algorithm;
            this.key = key;
        }

        @Override
        public byte[] sign(byte[] data) {
            try {
                Mac mac = Mac.getInstance(algorithm.jcaName);
                mac.init(key);
                return mac.doFinal(data);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Unable to sign with " + algorithm.jcaName, e);
            }
        }
    }
}
