/*
 * STAND-IN launcher for the app's three servers (account/data, document/labeling, log upload):
 * starts AccountServer, DocumentServer and LogUploadServer on this machine and points the app at
 * them. The app reaches the document server through the setting DocumentApiFactory.SERVER_URL_PREF;
 * the config JSON that server hands out names the other two (newYuUrl, oneStepBaseUrl).
 */
package standin;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.torvodor.app.services.SendTroubleshootingDataService;

import unnamed.DocumentApiFactory;

/**
 * The three stand-in servers together. Data come from the directory named by the system property
 * standin.data (default stubs/standin/data, relative to the working directory) and its
 * standin.properties; uploads are also written under standin.state when that property is set.
 */
public final class StandInServers implements AutoCloseable {
    public final Properties settings;
    public final AccountServer account;
    public final DocumentServer documents;
    public final LogUploadServer logUpload;

    private StandInServers(File dataDir, File stateDir) throws IOException {
        settings = new Properties();
        try (InputStream in = new FileInputStream(new File(dataDir, "standin.properties"))) {
            settings.load(in);
        }
        account = new AccountServer(settings, stateDir);
        logUpload = new LogUploadServer(settings, stateDir);
        account.start(0);
        logUpload.start(0);
        Map<String, String> values = new LinkedHashMap<>();
        values.put("ACCOUNT_URL", account.url());
        values.put("LOG_UPLOAD_URL", logUpload.url());
        for (String name : settings.stringPropertyNames()) {
            values.put(name, settings.getProperty(name));
        }
        documents = new DocumentServer(dataDir, values);
        documents.start(0);
    }

    /** Starts the three servers with the data and state directories the system properties name. */
    public static StandInServers start() throws IOException {
        String state = System.getProperty("standin.state");
        return start(dataDir(), state == null ? null : new File(state));
    }

    public static StandInServers start(File dataDir, File stateDir) throws IOException {
        return new StandInServers(dataDir, stateDir);
    }

    /** The data directory: system property standin.data, else stubs/standin/data. */
    public static File dataDir() {
        File dir = new File(System.getProperty("standin.data", "stubs/standin/data"));
        if (!new File(dir, "standin.properties").isFile()) {
            throw new IllegalStateException("No stand-in data in " + dir.getAbsolutePath()
                    + " (set -Dstandin.data=<project>/stubs/standin/data)");
        }
        return dir;
    }

    /**
     * Points the app at the stand-ins: writes the document server's URL into the app's preferences
     * (App.prefs) under DocumentApiFactory.SERVER_URL_PREF, and the log-upload server's signing key
     * (logUpload.hmacKey) under SendTroubleshootingDataService.SIGNING_KEY_PREF.
     */
    public void pointApp(SharedPreferences appPrefs) {
        appPrefs.edit().putString(DocumentApiFactory.SERVER_URL_PREF, documents.url())
                .putString(SendTroubleshootingDataService.SIGNING_KEY_PREF, settings.getProperty("logUpload.hmacKey"))
                .commit();
    }

    @Override
    public void close() {
        documents.stop();
        logUpload.stop();
        account.stop();
    }

    /**
     * Runs the three servers until the process ends and prints their addresses; the state of the
     * account server is at &lt;account&gt;_standin/state.
     */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("standin.state") == null) {
            System.setProperty("standin.state", "target/standin-state");
        }
        StandInServers servers = start();
        System.out.println("document server:   " + servers.documents.url());
        System.out.println("account server:    " + servers.account.url());
        System.out.println("log-upload server: " + servers.logUpload.url());
        System.out.println("point the app at the document server: App.prefs " + DocumentApiFactory.SERVER_URL_PREF
                + " = " + servers.documents.url() + ", " + SendTroubleshootingDataService.SIGNING_KEY_PREF + " = "
                + servers.settings.getProperty("logUpload.hmacKey"));
        Runtime.getRuntime().addShutdownHook(new Thread(servers::close));
        Thread.currentThread().join();
    }
}
