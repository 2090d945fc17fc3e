/*
 * STAND-IN for the document/labeling server behind DocumentApi (server-side app configuration,
 * labeling, agreement and manual bundles with their version files), which can't be reached from
 * here. It serves files from a data directory (stubs/standin/data): text files as they are, the
 * config JSON with the other stand-ins' addresses filled in, and each bundle directory zipped on
 * request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers GET Kind/&lt;app&gt;_Android_&lt;rest&gt; for the kinds Config, Labeling, Agreement and
 * Manual. &lt;rest&gt; is looked up in data/Kind/ from the most specific name down, dropping one
 * leading "_" part at a time: "2.5_CA_terms_of_use_version.txt" is served from
 * "2.5_CA_terms_of_use_version.txt" if present, else "CA_terms_of_use_version.txt", else
 * "terms_of_use_version.txt". A ".zip" is a zip file of that name or a directory of the name
 * without ".zip", zipped. Config files may hold ${NAME} placeholders, filled from the
 * substitutions given. A page the configuration names by a plain path, such as
 * "compatible-sensors.html", is served from the top of the data directory.
 */
public class DocumentServer extends StandInServer {
    private static final String[] KINDS = {"Config", "Labeling", "Agreement", "Manual"};

    private final File dataDir;
    private final Map<String, String> substitutions;
    private final List<String> served = new ArrayList<>();

    /**
     * @param dataDir       the directory holding Config/, Labeling/, Agreement/ and Manual/
     * @param substitutions values for the ${NAME} placeholders of config files
     */
    public DocumentServer(File dataDir, Map<String, String> substitutions) {
        super("document server");
        this.dataDir = dataDir;
        this.substitutions = substitutions;
    }

    /** The data files served so far, relative to the data directory. */
    public synchronized List<String> served() {
        return new ArrayList<>(served);
    }

    @Override
    protected int handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            return sendText(exchange, 405, "text/plain", "Only GET");
        }
        String path = path(exchange);
        File page = new File(dataDir, path);
        if (path.endsWith(".html") && !path.contains("/") && page.isFile()) {
            record(path);
            return sendText(exchange, 200, "text/html", read(page));
        }
        int slash = path.indexOf('/');
        String kind = slash < 0 ? "" : path.substring(0, slash);
        String file = slash < 0 ? "" : path.substring(slash + 1);
        int marker = file.indexOf("_Android_");
        if (!isKind(kind) || marker <= 0 || file.contains("/") || file.contains("..")) {
            return sendText(exchange, 404, "text/plain", "Not found: /" + path);
        }
        String rest = file.substring(marker + "_Android_".length());
        File kindDir = new File(dataDir, kind);
        for (String candidate = rest; candidate != null; candidate = dropFirstPart(candidate)) {
            File match = new File(kindDir, candidate);
            if (match.isFile()) {
                record(kind + "/" + candidate);
                if ("Config".equals(kind)) {
                    return sendText(exchange, 200, "application/json", substitute(read(match)));
                }
                if (candidate.endsWith(".zip")) {
                    return sendBytes(exchange, 200, "application/zip", Files.readAllBytes(match.toPath()));
                }
                return sendText(exchange, 200, "text/plain", read(match));
            }
            if (candidate.endsWith(".zip")) {
                File bundle = new File(kindDir, candidate.substring(0, candidate.length() - ".zip".length()));
                if (bundle.isDirectory()) {
                    record(kind + "/" + bundle.getName() + "/");
                    return sendBytes(exchange, 200, "application/zip", zip(bundle));
                }
            }
        }
        return sendText(exchange, 404, "text/plain", "Not found: /" + path);
    }

    private synchronized void record(String name) {
        served.add(name);
    }

    private static boolean isKind(String kind) {
        for (String known : KINDS) {
            if (known.equals(kind)) {
                return true;
            }
        }
        return false;
    }

    private static String dropFirstPart(String name) {
        int underscore = name.indexOf('_');
        return underscore < 0 ? null : name.substring(underscore + 1);
    }

    private String substitute(String text) {
        for (Map.Entry<String, String> entry : substitutions.entrySet()) {
            text = text.replace("${" + entry.getKey() + "}", entry.getValue());
        }
        return text;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The directory's files as a zip, paths relative to the directory, in name order. */
    static byte[] zip(File directory) throws IOException {
        Path base = directory.toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(base)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(base.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
