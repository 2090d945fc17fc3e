/*
 * Each test starts the servers and aims the document client at the document server's URL. One test
 * checks the served config, two version fetches, a labeling zip that is saved and unpacked, a
 * refused agreement name, and the server's record of requested paths.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import unnamed.AppConfigValues;
import unnamed.DocumentApi;
import unnamed.DocumentApiFactory;
import unnamed.Extensions;
import unnamed.ServerClients;

/**
 * The app's document client (DocumentApi from DocumentApiFactory) against the document stand-in:
 * the config names the other stand-ins, versions come as text and bundles as zips the app unpacks.
 */
public class DocumentApiTest {
    /**
     * Holds the downloaded zip and its unpacked folder; JUnit removes both after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServers servers;
    private DocumentApi api;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start(StandInServers.dataDir(), null);
        api = DocumentApiFactory.create(new OkHttpClient(), servers.documents.url());
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void servesConfigVersionsAndBundles() throws Exception {
        AppConfigValues config = ServerClients.wireGson().fromJson(
                api.fetchConfig("App", "2.5", "CA").blockingFirst(), AppConfigValues.class);
        // The config names this run's account and log-upload URLs and the account API key from the
        // settings, so clients built from it reach these same servers.
        assertEquals(servers.account.url(), config.newYuUrl);
        assertEquals(servers.logUpload.url(), config.oneStepBaseUrl);
        assertEquals(servers.settings.getProperty("account.apiKey"), config.newYuApiKey);

        // Versions come back as plain text; trim drops surrounding whitespace such as a trailing
        // newline.
        assertEquals("1", api.fetchAgreementVersion("App", "en-CA", "terms_of_use").execute().body().trim());
        assertEquals("1.0", api.fetchManualVersion("App", "2.5", "CA", "mmol").execute().body().trim());

        Response<ResponseBody> zip = api.fetchLabelingZip("App", "2.5", "CA", "quick_start_guide").execute();
        assertTrue(zip.isSuccessful());
        // Extensions.unzip works on files, so the response bytes are written to disk first.
        File zipFile = folder.newFile("bundle.zip");
        Files.write(zipFile.toPath(), zip.body().bytes());
        File unpacked = folder.newFolder("bundle");
        Extensions.unzip(zipFile, unpacked);
        String html = new String(Files.readAllBytes(new File(unpacked, "index.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("Quick start guide"));

        // execute returns a Response without throwing on an HTTP error status, so an unknown name
        // shows up as an unsuccessful response.
        assertFalse(api.fetchAgreementZip("App", "en-CA", "no_such_agreement").execute().isSuccessful());
        // served() records requested paths; this path shows the bundle came from the server.
        assertTrue(servers.documents.served().contains("Labeling/quick_start_guide/"));
    }
}
