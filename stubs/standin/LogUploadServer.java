/*
 * STAND-IN for the support log-upload server behind LogUploadApi (an OAuth2 JWT-bearer token
 * endpoint and a zipped-log upload endpoint), which can't be reached from here. It checks the
 * JWT assertion's structure and claims (issuer, subject, audience, expiry; the HMAC signature too
 * when a key is set), hands out bearer tokens, and keeps each uploaded zip after checking that
 * it is one (in memory, and as a file when a state directory is given).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The log-upload server. Settings (from standin.properties): logUpload.issuer, logUpload.subject,
 * logUpload.audience, and optionally logUpload.hmacKey to check HS256 signatures.
 */
public class LogUploadServer extends StandInServer {
    public static final String JWT_BEARER = "urn:ietf:params:oauth:grant-type:jwt-bearer";

    /** One zip as received. */
    public static final class LogUpload {
        public final String fileName;
        public final byte[] zip;
        public final List<String> entries;

        LogUpload(String fileName, byte[] zip, List<String> entries) {
            this.fileName = fileName;
            this.zip = zip;
            this.entries = entries;
        }
    }

    private final Properties settings;
    private final File stateDir;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = new HashSet<>();
    private final List<LogUpload> uploads = new ArrayList<>();

    public LogUploadServer(Properties settings, File stateDir) {
        super("log-upload server");
        this.settings = settings;
        this.stateDir = stateDir;
    }

    public synchronized List<LogUpload> uploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    protected synchronized int handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + path(exchange);
        if ("POST oauth2/token".equals(route)) {
            return token(exchange);
        }
        if ("POST apexrest/UploadZipLogs".equals(route)) {
            return upload(exchange);
        }
        return sendText(exchange, 404, "text/plain", "No endpoint " + route);
    }

    private int token(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(new String(readBody(exchange), StandardCharsets.UTF_8));
        if (!JWT_BEARER.equals(form.get("grant_type"))) {
            return oauthError(exchange, "unsupported_grant_type", "grant_type must be " + JWT_BEARER);
        }
        String problem = checkAssertion(form.get("assertion"));
        if (problem != null) {
            return oauthError(exchange, "invalid_grant", problem);
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.add(token);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("access_token", token);
        response.put("token_type", "Bearer");
        return sendJson(exchange, 200, response);
    }

    /** Why the JWT is refused, or null when it is accepted. */
    private String checkAssertion(String assertion) {
        if (assertion == null) {
            return "assertion missing";
        }
        String[] parts = assertion.split("\\.", -1);
        if (parts.length != 3) {
            return "assertion is not a JWT";
        }
        JsonObject header;
        JsonObject claims;
        try {
            header = JsonParser.parseString(decode(parts[0])).getAsJsonObject();
            claims = JsonParser.parseString(decode(parts[1])).getAsJsonObject();
        } catch (RuntimeException e) {
            return "assertion is not a JWT: " + e.getMessage();
        }
        String alg = header.has("alg") ? header.get("alg").getAsString() : "none";
        if ("none".equalsIgnoreCase(alg)) {
            return "unsigned assertion";
        }
        String key = settings.getProperty("logUpload.hmacKey", "");
        if (!key.isEmpty()) {
            if (!"HS256".equals(alg) || !validHs256(parts, key)) {
                return "bad signature";
            }
        }
        for (String claim : new String[]{"iss", "sub", "aud"}) {
            String expected = settings.getProperty("logUpload." + name(claim), "");
            if (!claims.has(claim) || !expected.equals(claims.get(claim).getAsString())) {
                return "claim " + claim + " does not match";
            }
        }
        if (!claims.has("exp") || claims.get("exp").getAsLong() * 1000L < System.currentTimeMillis()) {
            return "assertion expired";
        }
        return null;
    }

    private static String name(String claim) {
        switch (claim) {
            case "iss":
                return "issuer";
            case "sub":
                return "subject";
            default:
                return "audience";
        }
    }

    private static boolean validHs256(String[] parts, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            return MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private int upload(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? null : authorization.replaceFirst("^(Bearer|OAuth)\\s+", "");
        if (token == null || !tokens.contains(token)) {
            return uploadResult(exchange, 401, "Session expired or invalid");
        }
        String fileName = exchange.getRequestHeaders().getFirst("FileName");
        if (fileName == null || fileName.isEmpty()) {
            return uploadResult(exchange, 400, "FileName header missing");
        }
        fileName = new File(fileName).getName();
        byte[] zip = readBody(exchange);
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                entries.add(entry.getName());
            }
        } catch (IOException e) {
            entries.clear();
        }
        if (entries.isEmpty()) {
            return uploadResult(exchange, 400, "Body is not a zip with entries");
        }
        uploads.add(new LogUpload(fileName, zip, entries));
        if (stateDir != null) {
            File dir = new File(stateDir, "logs");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Cannot create " + dir);
            }
            Files.write(new File(dir, fileName).toPath(), zip);
        }
        return uploadResult(exchange, 200, "Received " + fileName + " (" + entries.size() + " entries)");
    }

    private static int uploadResult(HttpExchange exchange, int code, String message) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Code", code);
        body.put("Message", message);
        return sendJson(exchange, code, body);
    }

    private static int oauthError(HttpExchange exchange, String error, String description) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("error_description", description);
        return sendJson(exchange, 400, body);
    }

    private static String decode(String part) {
        return new String(Base64.getUrlDecoder().decode(part), StandardCharsets.UTF_8);
    }
}
