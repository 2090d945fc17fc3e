/*
 * Each test starts its own servers from the data directory, fetches the app config from the
 * document server and parses it, then builds the account client from that config, so its base URL
 * and API key are the ones this run serves. The first test walks one account through registration,
 * login, profile data, password change and a glucose upload in that order. Each step reuses the
 * token or the stored Account record from the step before. Every step checks both the client's
 * reply and what the account server recorded. The second test covers the minor check and a token
 * that was never issued.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.upload.Device;
import com.torvodor.app.upload.GlucoseEntry;
import com.torvodor.app.upload.UniversalUpload;

import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import unnamed.AlertFactory;
import unnamed.ApiKeyInterceptor;
import unnamed.AppConfigValues;
import unnamed.DocumentApiFactory;
import unnamed.JsonObjectElement;
import unnamed.NumeraApiFactory;
import unnamed.ServerClients;
import unnamed.UploadPayload;

/**
 * The app's account client (NumeraWebApi, built by AlertFactory and NumeraApiFactory from the
 * config the document stand-in hands out) against the account stand-in.
 */
public class AccountApiTest {
    /**
     * Started before each test and closed after it, so no account or upload carries over between
     * tests.
     */
    private StandInServers servers;
    private AppConfigValues config;
    private NumeraWebApi api;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start(StandInServers.dataDir(), null);
        // The config has to come first: the account client's base URL, API key, domain and gateway
        // are all read from it.
        String json = DocumentApiFactory.create(new OkHttpClient(), servers.documents.url())
                .fetchConfig("App", "2.5", "CA").blockingFirst();
        config = ServerClients.wireGson().fromJson(json, AppConfigValues.class);
        // The suppliers read the config field each time they are called rather than capturing its
        // value, so they see the config assigned above; the result is the Retrofit adapter the
        // account client is built on.
        Retrofit restAdapter = new AlertFactory(null, () -> config, OkHttpClient.Builder::new,
                () -> new ApiKeyInterceptor(() -> config)).get();
        // Wraps that adapter into the NumeraWebApi every test calls; blockingFirst below waits for
        // each call's first emission.
        api = new NumeraApiFactory(null, () -> restAdapter).get();
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void registersLogsInUpdatesChangesPasswordAndUploads() {
        // Domain and gateway come from the served config, and the user name is the e-mail, as in
        // every request below.
        NumeraWebApi.RegisterRequest register = new NumeraWebApi.RegisterRequest();
        register.domain = config.newYuDomain;
        register.gatewayType = config.newYuGateway;
        register.userName = "pat@example.org";
        register.email = "pat@example.org";
        register.password = "Secret123";
        register.firstName = "Pat";
        register.lastName = "Doe";
        register.country = "CA";
        register.dateOfBirth = new LocalDate(1980, 1, 2);
        register.deviceId = "device-1";
        NumeraWebApi.ApiResult<NumeraWebApi.PersonDetails> registered = api.registerPerson(register).blockingFirst();
        // Status 0 is the success value these tests expect from every call.
        assertEquals(0, registered.getStatus());
        assertEquals(new LocalDate(1980, 1, 2), registered.getResult().dateOfBirth);
        // The client sends and gets back a LocalDate, while the server keeps yyyyMMdd text, so
        // both sides of that conversion are checked.
        AccountServer.Account stored = servers.account.account("pat@example.org");
        assertEquals("19800102", stored.dateOfBirth);
        assertEquals("device-1", stored.deviceId);

        NumeraWebApi.LoginRequest login = new NumeraWebApi.LoginRequest();
        login.domain = config.newYuDomain;
        login.gatewayType = config.newYuGateway;
        login.userName = "pat@example.org";
        // A wrong password is tried first and gets INVALID_PASSWORD instead of 0; the same request
        // is then reused with the right one.
        login.password = "wrong-Pass1";
        login.deviceId = "device-1";
        assertEquals(AccountServer.INVALID_PASSWORD, api.authenticate(login).blockingFirst().getStatus());
        login.password = "Secret123";
        NumeraWebApi.ApiResult<NumeraWebApi.PersonDetails> session = api.authenticate(login).blockingFirst();
        assertEquals(0, session.getStatus());
        // This token carries the session into the profile, password and upload calls.
        String token = session.getResult().userToken;
        assertEquals(stored.accountId, session.getResult().accountId);

        NumeraWebApi.CreatePersonRequest person = new NumeraWebApi.CreatePersonRequest();
        person.domain = config.newYuDomain;
        person.gatewayType = config.newYuGateway;
        person.userToken = token;
        // domainData goes over as JSON text; the server keeps it parsed, so a single property can
        // be read back.
        person.domainData = "{\"activeSensor\":\"SENSOR-7\"}";
        assertEquals(0, api.createPerson(person).blockingFirst().getStatus());
        // The Account fetched after registering is read again here, so the check relies on the
        // server updating that record in place.
        assertEquals("SENSOR-7", stored.domainData.get("activeSensor").getAsString());

        NumeraWebApi.ChangePasswordRequest change = new NumeraWebApi.ChangePasswordRequest();
        change.domain = config.newYuDomain;
        change.gateway = config.newYuGateway;
        // The password-change request names its fields gateway and preferenceValue, and the
        // session token goes in preferenceValue.
        change.preferenceValue = token;
        change.password = "Changed456";
        assertEquals(0, api.changePassword(change).blockingFirst().getStatus());
        // The new password must pass and the old one must fail, so the change replaced it rather
        // than adding a second.
        assertTrue(servers.account.checkPassword("pat@example.org", "Changed456"));
        assertFalse(servers.account.checkPassword("pat@example.org", "Secret123"));

        UniversalUpload upload = new UniversalUpload();
        // The install identifier given here is checked below as header.device.uniqueIdentifier.
        upload.setDevice(new Device("model", "hardware", "15", "install-1", "Android", "name"));
        JsonObjectElement extra = new JsonObjectElement();
        // Only trendArrow is set; factoryTimestamp is checked below as well, so the entry or its
        // serialization must add it.
        extra.add("trendArrow", extra.wrap("Stable"));
        DateTime at = new DateTime(2024, 5, 6, 7, 8, DateTimeZone.UTC);
        upload.setScheduledContinuousGlucoseEntries(Collections.singletonList(new GlucoseEntry(1, at, at, 123.0, extra)));
        UploadPayload payload = new UploadPayload();
        payload.domain = config.newYuDomain;
        payload.gatewayType = config.newYuGateway;
        payload.userToken = token;
        payload.deviceData = upload;
        assertEquals(0, api.uploadMeasurements(payload).blockingFirst().getStatus());
        // The first upload the server recorded, as raw JSON, so the test checks the wire shape:
        // entries sit under measurementLog.
        JsonObject sent = servers.account.uploads().get(0).deviceData;
        JsonObject entry = sent.getAsJsonObject("measurementLog")
                .getAsJsonArray("scheduledContinuousGlucoseEntries").get(0).getAsJsonObject();
        // Compared with zero tolerance because 123.0 is sent unchanged.
        assertEquals(123.0, entry.get("valueInMgPerDl").getAsDouble(), 0.0);
        assertEquals("Stable", entry.getAsJsonObject("extendedProperties").get("trendArrow").getAsString());
        assertNotNull(entry.getAsJsonObject("extendedProperties").get("factoryTimestamp"));
        assertEquals("install-1", sent.getAsJsonObject("header").getAsJsonObject("device").get("uniqueIdentifier").getAsString());
    }

    @Test
    public void checksMinorsAndRefusesAnUnknownToken() {
        // A birth date ten years before today, sent as yyyyMMdd, must count as a minor; a fixed
        // early date must not.
        assertTrue(api.checkMinor(config.newYuGateway, "CA", LocalDate.now().minusYears(10).toString("yyyyMMdd")).blockingFirst().getResult());
        assertFalse(api.checkMinor(config.newYuGateway, "CA", "19700101").blockingFirst().getResult());

        NumeraWebApi.AccountInfoRequest info = new NumeraWebApi.AccountInfoRequest();
        info.domain = config.newYuDomain;
        info.gatewayType = config.newYuGateway;
        // A token no login returned; the server must answer INVALID_TOKEN rather than 0.
        info.userToken = "not-a-session";
        assertEquals(AccountServer.INVALID_TOKEN, api.getAccountInfo(info).blockingFirst().getStatus());
    }
}
