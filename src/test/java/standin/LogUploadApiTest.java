/*
 * Each test starts the servers, reads the served config, and builds the log-upload client whose
 * base URL comes from that config. The test signs two JWT assertions with the settings' HMAC key:
 * one expired, which must be refused, and one valid, which buys a bearer token. A one-entry zip
 * made in memory is then uploaded with that token. The test checks the server kept the file name
 * and the entry names it read from inside the zip.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.spec.SecretKeySpec;

import com.torvodor.app.services.SendTroubleshootingDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import unnamed.AppConfigValues;
import unnamed.DocumentApiFactory;
import unnamed.LogUploadApi;
import unnamed.ReminderFactory;
import unnamed.ServerClients;
import unnamed.SigningAlgorithm;

/**
 * The app's log-upload client (LogUploadApi from ReminderFactory, base URL from the served config)
 * against the log-upload stand-in: a JWT assertion buys a token, the token carries a zip upload.
 */
public class LogUploadApiTest {
    private StandInServers servers;
    private AppConfigValues config;
    private LogUploadApi api;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start(StandInServers.dataDir(), null);
        String json = DocumentApiFactory.create(new OkHttpClient(), servers.documents.url())
                .fetchConfig("App", "2.5", "CA").blockingFirst();
        config = ServerClients.wireGson().fromJson(json, AppConfigValues.class);
        // ReminderFactory builds the LogUploadApi from the config supplier and a plain
        // OkHttpClient; the null first argument is passed as is.
        api = new ReminderFactory(null, () -> config, OkHttpClient::new).get();
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void tradesAnAssertionForATokenAndKeepsTheZip() throws Exception {
        // exp is in seconds since the epoch: milliseconds divided by 1000, then minus 60, puts it
        // a minute in the past.
        String expired = jwt(config.oneStepIssuer, System.currentTimeMillis() / 1000 - 60);
        assertFalse(api.requestToken(expired, LogUploadServer.JWT_BEARER).execute().isSuccessful());

        // Plus 300 seconds gives an assertion valid for five more minutes.
        String assertion = jwt(config.oneStepIssuer, System.currentTimeMillis() / 1000 + 300);
        LogUploadApi.TokenResponse token = api.requestToken(assertion, LogUploadServer.JWT_BEARER).execute().body();
        assertEquals("Bearer", token.tokenType);

        // The zip is built in memory with one entry; closing the stream writes the zip's
        // directory, so the bytes are taken only after the try block.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("app.log"));
            out.write("12:00 scan ok\n".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        RequestBody body = RequestBody.create(zip.toByteArray(), MediaType.get("application/zip"));
        // The token goes in as an Authorization-style value: the word Bearer, a space, then the
        // access token.
        LogUploadApi.UploadResponse response = api.uploadZipLogs("Bearer " + token.accessToken, "logs.zip", body).execute().body();
        assertEquals(200, response.code);
        LogUploadServer.LogUpload kept = servers.logUpload.uploads().get(0);
        assertEquals("logs.zip", kept.fileName);
        assertEquals(Collections.singletonList("app.log"), kept.entries);
    }

    /**
     * Builds header.claims from base64url text without padding, signs that string with HS256
     * through the app's own MacMessageSigner, and appends the signature as the third part. Issuer,
     * subject and audience come from the config, so the server accepts or refuses the token on exp
     * alone.
     */
    private String jwt(String issuer, long expiresAt) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";
        String claims = "{\"iss\":\"" + issuer + "\",\"sub\":\"" + config.oneStepSubject + "\",\"aud\":\""
                + config.oneStepAudience + "\",\"exp\":" + expiresAt + "}";
        String signed = encoder.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        // The key bytes are the UTF-8 form of the logUpload.hmacKey setting the server reads, so
        // both sides sign with the same key.
        Key key = new SecretKeySpec(servers.settings.getProperty("logUpload.hmacKey").getBytes(StandardCharsets.UTF_8),
                SigningAlgorithm.HS256.jcaName);
        // Base64url output is pure ASCII, so US_ASCII gives the exact bytes that were encoded.
        return signed + "." + encoder.encodeToString(new SendTroubleshootingDataService.MacMessageSigner(SigningAlgorithm.HS256, key)
                .sign(signed.getBytes(StandardCharsets.US_ASCII)));
    }
}
