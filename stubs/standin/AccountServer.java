/*
 * STAND-IN for the account/data server behind NumeraWebApi (accounts, registration, login,
 * password change and reset, profile, minor check, measurement upload, version), which can't be
 * reached from here. It keeps accounts, sessions and uploads in memory (uploads also as files
 * when a state directory is given), checks passwords against salted PBKDF2 hashes and answers
 * each endpoint of NumeraWebApi with the ApiResult envelope {status, result, reason} and the
 * status codes AccountManagerImpl.handleErrorStatus understands.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The account/data server. Settings (from standin.properties): account.domain, account.gateway,
 * account.apiKey (checked against the x-api-key header when set), account.minimumVersion,
 * account.currentVersion, account.adultAge (default 18) and account.adultAge.CC per country.
 */
public class AccountServer extends StandInServer {
    public static final int OK = 0;
    public static final int INVALID_TOKEN = 5;
    public static final int INVALID_USER = 10;
    public static final int DUPLICATE_USER = 11;
    public static final int INVALID_DOMAIN = 15;
    public static final int INVALID_APP_KEY = 16;
    public static final int INVALID_DEVICE = 20;
    public static final int INVALID_PASSWORD = 25;
    public static final int USER_DOES_NOT_EXIST = 27;
    public static final int INVALID_USER_NAME = 29;
    public static final int INVALID_REGISTRATION = 30;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter BASIC_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    /** One account as the server keeps it. */
    public static final class Account {
        public final String accountId = UUID.randomUUID().toString();
        public String userName;
        public String email;
        public String firstName;
        public String lastName;
        public String guardianFirstName;
        public String guardianLastName;
        public String country;
        public String dateOfBirth;
        public String culture;
        public String timezone;
        public String phoneLanguage;
        public String deviceId;
        public boolean crmAgreement;
        public int minorRule;
        public JsonObject domainData = new JsonObject();
        private byte[] salt;
        private byte[] passwordHash;
    }

    /** One measurement upload as received. */
    public static final class Upload {
        public final String accountId;
        public final long receivedAt;
        public final JsonObject deviceData;

        Upload(String accountId, JsonObject deviceData) {
            this.accountId = accountId;
            this.receivedAt = System.currentTimeMillis();
            this.deviceData = deviceData;
        }
    }

    private final Properties settings;
    private final File stateDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** The device each session was opened on; another device taking the account over leaves it invalid. */
    private final Map<String, String> sessionDevices = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();

    /**
     * @param stateDir where uploads are also written as JSON files; null keeps them in memory only
     */
    public AccountServer(Properties settings, File stateDir) {
        super("account server");
        this.settings = settings;
        this.stateDir = stateDir;
    }

    // ---- state, for tests and the state page ----

    public synchronized Account account(String userName) {
        return userName == null ? null : accounts.get(userName.toLowerCase(Locale.ROOT));
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** Whether the password is the account's current one. */
    public synchronized boolean checkPassword(String userName, String password) {
        Account account = account(userName);
        return account != null && matches(account, password);
    }

    // ---- requests ----

    @Override
    protected synchronized int handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = path(exchange);
        if ("GET".equals(method) && "_standin/state".equals(path)) {
            return sendJson(exchange, 200, snapshot());
        }
        if ("GET".equals(method) && "share".equals(path)) {
            return sendText(exchange, 200, "text/html",
                    "<html><body><h1>Connected apps</h1><p>No connected apps (stand-in).</p></body></html>");
        }
        String apiKey = settings.getProperty("account.apiKey", "");
        if (!apiKey.isEmpty() && !apiKey.equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
            return result(exchange, INVALID_APP_KEY, null, "Unknown API key");
        }
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        JsonObject body = "GET".equals(method) ? new JsonObject() : parseBody(readBody(exchange));
        if (body == null) {
            return sendText(exchange, 400, "text/plain", "Body is not a JSON object");
        }
        switch (method + " " + path) {
            case "GET api/version":
                return version(exchange, query);
            case "GET api/passwordreset":
                return requestPasswordReset(exchange, query);
            case "GET api/rules/CheckMinor":
                return checkMinor(exchange, query);
            case "POST api/nisperson/getauthentication":
                return authenticate(exchange, body);
            case "POST api/passwordreset/updateKnownPassword":
                return updateKnownPassword(exchange, body);
            case "POST api/nisperson/getAccountInfo":
                return accountInfo(exchange, body);
            case "PUT api/nisperson":
                return updatePerson(exchange, body);
            case "POST api/nisperson/register":
                return register(exchange, body);
            case "POST api/measurements":
                return measurements(exchange, body);
            default:
                return sendText(exchange, 404, "text/plain", "No endpoint " + method + " /" + path);
        }
    }

    private int version(HttpExchange exchange, Map<String, String> query) throws IOException {
        Integer denied = checkRealm(query.get("Domain"), query.get("GatewayType"), true);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        JsonObject version = new JsonObject();
        version.addProperty("MinimumVersion", settings.getProperty("account.minimumVersion", "0.0.0"));
        version.addProperty("CurrentVersion", settings.getProperty("account.currentVersion", "0.0.0"));
        return result(exchange, OK, version, null);
    }

    private int requestPasswordReset(HttpExchange exchange, Map<String, String> query) throws IOException {
        Integer denied = checkRealm(query.get("Domain"), query.get("GatewayType"), true);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        Account account = account(query.get("Email"));
        if (account == null) {
            return result(exchange, USER_DOES_NOT_EXIST, null, "No account for that email");
        }
        passwordResets.add(account.email);
        return result(exchange, OK, null, null);
    }

    private int checkMinor(HttpExchange exchange, Map<String, String> query) throws IOException {
        Integer denied = checkRealm(null, query.get("GatewayType"), false);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown gateway");
        }
        LocalDate birth = parseDate(query.get("DateOfBirth"));
        if (birth == null) {
            return result(exchange, INVALID_REGISTRATION, null, "DateOfBirth must be yyyyMMdd");
        }
        return result(exchange, OK, isMinor(query.get("Country"), birth), null);
    }

    private int authenticate(HttpExchange exchange, JsonObject body) throws IOException {
        Integer denied = checkRealm(body);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        Account account = account(string(body, "UserName"));
        if (account == null) {
            return result(exchange, USER_DOES_NOT_EXIST, null, "No such user");
        }
        if (!matches(account, string(body, "Password"))) {
            return result(exchange, INVALID_PASSWORD, null, "Wrong password");
        }
        String deviceId = string(body, "DeviceId");
        boolean setDevice = body.has("SetDevice") && body.get("SetDevice").getAsBoolean();
        if (account.deviceId != null && deviceId != null && !account.deviceId.equals(deviceId) && !setDevice) {
            return result(exchange, INVALID_DEVICE, null, "The account is bound to another device");
        }
        if (deviceId != null && (setDevice || account.deviceId == null)) {
            account.deviceId = deviceId;
        }
        if (string(body, "Culture") != null) {
            account.culture = string(body, "Culture");
        }
        return result(exchange, OK, person(account, newSession(account)), null);
    }

    private int updateKnownPassword(HttpExchange exchange, JsonObject body) throws IOException {
        Integer denied = checkRealm(body);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        Account account = session(body);
        if (account == null) {
            return result(exchange, INVALID_TOKEN, null, "Unknown or expired token");
        }
        String userName = string(body, "UserName");
        if (userName != null && !userName.equalsIgnoreCase(account.userName)) {
            return result(exchange, INVALID_USER, null, "Token and user name do not match");
        }
        String password = string(body, "NewPassword");
        if (!strongEnough(password)) {
            return result(exchange, INVALID_PASSWORD, null, "Password does not meet the rules");
        }
        setPassword(account, password);
        JsonObject accountBase = new JsonObject();
        accountBase.addProperty("AccountId", account.accountId);
        return result(exchange, OK, accountBase, null);
    }

    private int accountInfo(HttpExchange exchange, JsonObject body) throws IOException {
        Integer denied = checkRealm(body);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        Account account = session(body);
        if (account == null) {
            return result(exchange, INVALID_TOKEN, null, "Unknown or expired token");
        }
        return result(exchange, OK, person(account, string(body, "UserToken")), null);
    }

    /**
     * PUT api/nisperson: sets what the body carries. DomainData members are merged into the
     * account's (the active sensor goes this way); profile fields replace the stored ones.
     */
    private int updatePerson(HttpExchange exchange, JsonObject body) throws IOException {
        Integer denied = checkRealm(body);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        Account account = session(body);
        if (account == null) {
            return result(exchange, INVALID_TOKEN, null, "Unknown or expired token");
        }
        String domainData = string(body, "DomainData");
        if (domainData != null) {
            JsonObject update = parseBody(domainData.getBytes(StandardCharsets.UTF_8));
            if (update == null) {
                return result(exchange, INVALID_REGISTRATION, null, "DomainData is not a JSON object");
            }
            for (Map.Entry<String, JsonElement> member : update.entrySet()) {
                account.domainData.add(member.getKey(), member.getValue());
            }
        }
        String email = string(body, "Email");
        if (email != null && !email.equalsIgnoreCase(account.email)) {
            if (!EMAIL.matcher(email).matches()) {
                return result(exchange, INVALID_USER_NAME, null, "Not an email address");
            }
            if (account(email) != null) {
                return result(exchange, DUPLICATE_USER, null, "Email already registered");
            }
            accounts.remove(account.userName.toLowerCase(Locale.ROOT));
            account.email = email;
            account.userName = email;
            accounts.put(email.toLowerCase(Locale.ROOT), account);
        }
        if (string(body, "DateOfBirth") != null && parseDate(string(body, "DateOfBirth")) == null) {
            return result(exchange, INVALID_REGISTRATION, null, "DateOfBirth must be yyyyMMdd");
        }
        account.firstName = orKeep(body, "FirstName", account.firstName);
        account.lastName = orKeep(body, "LastName", account.lastName);
        account.guardianFirstName = orKeep(body, "GuardianFirstName", account.guardianFirstName);
        account.guardianLastName = orKeep(body, "GuardianLastName", account.guardianLastName);
        account.country = orKeep(body, "Country", account.country);
        account.dateOfBirth = orKeep(body, "DateOfBirth", account.dateOfBirth);
        account.culture = orKeep(body, "Culture", account.culture);
        account.minorRule = adultAge(account.country);
        return result(exchange, OK, person(account, string(body, "UserToken")), null);
    }

    private int register(HttpExchange exchange, JsonObject body) throws IOException {
        Integer denied = checkRealm(body);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        String email = string(body, "Email");
        String userName = string(body, "UserName") != null ? string(body, "UserName") : email;
        if (userName == null || !EMAIL.matcher(userName).matches()) {
            return result(exchange, INVALID_USER_NAME, null, "The user name must be an email address");
        }
        if (account(userName) != null) {
            return result(exchange, DUPLICATE_USER, null, "Email already registered");
        }
        LocalDate birth = parseDate(string(body, "DateOfBirth"));
        String country = string(body, "Country");
        if (birth == null || country == null || string(body, "FirstName") == null || string(body, "LastName") == null) {
            return result(exchange, INVALID_REGISTRATION, null, "Name, country and date of birth are required");
        }
        boolean minor = isMinor(country, birth);
        if (minor && (string(body, "GuardianFirstName") == null || string(body, "GuardianLastName") == null)) {
            return result(exchange, INVALID_REGISTRATION, null, "A minor needs a guardian");
        }
        String password = string(body, "Password");
        if (!strongEnough(password)) {
            return result(exchange, INVALID_REGISTRATION, null, "Password does not meet the rules");
        }
        Account account = new Account();
        account.userName = userName;
        account.email = email != null ? email : userName;
        account.firstName = string(body, "FirstName");
        account.lastName = string(body, "LastName");
        account.guardianFirstName = string(body, "GuardianFirstName");
        account.guardianLastName = string(body, "GuardianLastName");
        account.country = country;
        account.dateOfBirth = string(body, "DateOfBirth");
        account.culture = string(body, "Culture");
        account.timezone = string(body, "Timezone");
        account.phoneLanguage = string(body, "PhoneLanguage");
        account.deviceId = string(body, "DeviceId");
        account.crmAgreement = body.has("CrmAgreement") && body.get("CrmAgreement").getAsBoolean();
        account.minorRule = adultAge(country);
        setPassword(account, password);
        accounts.put(userName.toLowerCase(Locale.ROOT), account);
        return result(exchange, OK, person(account, newSession(account)), null);
    }

    private int measurements(HttpExchange exchange, JsonObject body) throws IOException {
        Integer denied = checkRealm(body);
        if (denied != null) {
            return result(exchange, denied, null, "Unknown domain or gateway");
        }
        Account account = session(body);
        if (account == null) {
            return result(exchange, INVALID_TOKEN, null, "Unknown or expired token");
        }
        if (account.deviceId != null && !account.deviceId.equals(sessionDevices.get(string(body, "UserToken")))) {
            return result(exchange, INVALID_DEVICE, null, "The account is bound to another device");
        }
        JsonElement deviceData = body.get("DeviceData");
        if (deviceData == null || !deviceData.isJsonObject()) {
            return result(exchange, INVALID_REGISTRATION, null, "DeviceData missing");
        }
        Upload upload = new Upload(account.accountId, deviceData.getAsJsonObject());
        uploads.add(upload);
        if (stateDir != null) {
            File dir = new File(stateDir, "measurements/" + account.accountId);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Cannot create " + dir);
            }
            Files.write(new File(dir, uploads.size() + ".json").toPath(),
                    GSON.toJson(upload.deviceData).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("UploadId", uploads.size());
        return result(exchange, OK, stored, null);
    }

    // ---- helpers ----

    private int result(HttpExchange exchange, int status, Object result, String reason) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("result", result);
        envelope.put("reason", reason);
        return sendJson(exchange, 200, envelope);
    }

    private Integer checkRealm(JsonObject body) {
        return checkRealm(string(body, "Domain"), string(body, "GatewayType"), true);
    }

    /** INVALID_DOMAIN when the domain (if required) or the gateway is not this server's. */
    private Integer checkRealm(String domain, String gateway, boolean domainRequired) {
        if (domainRequired && !settings.getProperty("account.domain", "").equals(domain)) {
            return INVALID_DOMAIN;
        }
        if (!settings.getProperty("account.gateway", "").equals(gateway)) {
            return INVALID_DOMAIN;
        }
        return null;
    }

    private Account session(JsonObject body) {
        String token = string(body, "UserToken");
        String accountId = token == null ? null : sessions.get(token);
        if (accountId == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.accountId.equals(accountId)) {
                return account;
            }
        }
        return null;
    }

    private String newSession(Account account) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        sessions.put(token, account.accountId);
        sessionDevices.put(token, account.deviceId);
        return token;
    }

    private static JsonObject person(Account account, String token) {
        JsonObject person = new JsonObject();
        person.addProperty("AccountId", account.accountId);
        person.addProperty("UserToken", token);
        person.addProperty("UserName", account.userName);
        person.addProperty("DomainData", GSON.toJson(account.domainData));
        person.addProperty("Culture", account.culture);
        person.addProperty("MinorRule", account.minorRule);
        person.addProperty("Country", account.country);
        person.addProperty("DateOfBirth", account.dateOfBirth);
        person.addProperty("Email", account.email);
        person.addProperty("FirstName", account.firstName);
        person.addProperty("LastName", account.lastName);
        // An account with no guardian has blank guardian names, as the profile screen reads them.
        person.addProperty("GuardianFirstName", account.guardianFirstName != null ? account.guardianFirstName : "");
        person.addProperty("GuardianLastName", account.guardianLastName != null ? account.guardianLastName : "");
        person.addProperty("Timezone", account.timezone);
        return person;
    }

    private Map<String, Object> snapshot() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account account : accounts.values()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("accountId", account.accountId);
            entry.put("userName", account.userName);
            entry.put("firstName", account.firstName);
            entry.put("lastName", account.lastName);
            entry.put("country", account.country);
            entry.put("dateOfBirth", account.dateOfBirth);
            entry.put("deviceId", account.deviceId);
            entry.put("domainData", account.domainData);
            long count = uploads.stream().filter(u -> u.accountId.equals(account.accountId)).count();
            entry.put("uploads", count);
            list.add(entry);
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("accounts", list);
        state.put("passwordResets", passwordResets);
        state.put("requests", requestLog());
        return state;
    }

    private boolean isMinor(String country, LocalDate birth) {
        if (birth == null) {
            return false;
        }
        return Period.between(birth, LocalDate.now()).getYears() < adultAge(country);
    }

    /** The age of majority in years in the given country (the app reads it as MinorRule). */
    private int adultAge(String country) {
        String age = settings.getProperty("account.adultAge." + (country == null ? "" : country.toUpperCase(Locale.ROOT)),
                settings.getProperty("account.adultAge", "18"));
        return Integer.parseInt(age.trim());
    }

    private static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return LocalDate.parse(text, BASIC_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The app's own rule (AccountManagerImpl.validatePassword): 8 to 36 characters, upper, lower, digit. */
    static boolean strongEnough(String password) {
        return password != null && password.length() >= 8 && password.length() <= 36
                && password.chars().anyMatch(Character::isUpperCase)
                && password.chars().anyMatch(Character::isLowerCase)
                && password.chars().anyMatch(Character::isDigit);
    }

    private void setPassword(Account account, String password) {
        account.salt = new byte[16];
        random.nextBytes(account.salt);
        account.passwordHash = hash(password, account.salt);
    }

    private static boolean matches(Account account, String password) {
        return password != null && MessageDigest.isEqual(account.passwordHash, hash(password, account.salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject parseBody(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String orKeep(JsonObject body, String name, String current) {
        String value = string(body, name);
        return value != null ? value : current;
    }
}
