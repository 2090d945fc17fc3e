/*
 * Serves app files through the androidx FileProvider and also keeps its own file-to-URI mapping,
 * which subclasses read through the strategy field once attachInfo has run. attachInfo builds that
 * mapping from the first authority's paths meta-data: each named, recognised tag becomes a
 * canonical root directory. getUriForFile picks the root with the longest path that contains the
 * file and encodes its name plus the rest of the path. getFileForUri reverses this and refuses any
 * path that leaves its root once canonicalised.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The androidx FileProvider (which serves and grants the files) plus the path mapping a subclass
 * needs to find the file behind a content URI in its own query. The mapping is read from the same
 * android.support.FILE_PROVIDER_PATHS meta-data as the FileProvider's.
 */
public class FileProviderBase extends FileProvider {

    /** Columns a query returns when the caller asks for none. */
    public static final String[] DEFAULT_PROJECTION = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    /** Maps between files and content URIs of this provider. */
    public interface PathStrategy {
        Uri getUriForFile(File file);

        File getFileForUri(Uri uri);
    }

    public PathStrategy strategy;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // An authority attribute can list several authorities separated by ';', and only the first
        // is mapped: "a.files;a.other" gives "a.files".
        String authority = info.authority.split(";")[0];
        try {
            strategy = parsePathStrategy(context, authority);
        } catch (IOException | XmlPullParserException e) {
            // A malformed paths file becomes an IllegalArgumentException, so the provider fails
            // while attaching rather than at its first query.
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        }
    }

    private static PathStrategy parsePathStrategy(Context context, String authority)
            throws IOException, XmlPullParserException {
        SimplePathStrategy result = new SimplePathStrategy(authority);
        // The info a device hands attachInfo carries no meta-data; the package manager gives it.
        PackageManager packageManager = context.getPackageManager();
        XmlResourceParser in = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(packageManager, META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }
        int type;
        // Only start tags are read; end tags, text and other events are skipped.
        while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = in.getName();
            String name = in.getAttributeValue(null, "name");
            String path = in.getAttributeValue(null, "path");
            File target = null;
            // An unknown tag leaves target null, and the check below then ignores that entry, as
            // it does one without a name or a null external directory.
            if ("root-path".equals(tag)) {
                target = new File("/");
            } else if ("files-path".equals(tag)) {
                target = context.getFilesDir();
            } else if ("cache-path".equals(tag)) {
                target = context.getCacheDir();
            } else if ("external-path".equals(tag)) {
                target = Environment.getExternalStorageDirectory();
            } else if ("external-files-path".equals(tag)) {
                target = context.getExternalFilesDir(null);
            } else if ("external-cache-path".equals(tag)) {
                target = context.getExternalCacheDir();
            }
            if (target != null && name != null) {
                // The path attribute is taken relative to the tag's base directory: cache-path
                // with name "exports" and path "out" maps "exports" to cacheDir/out.
                result.addRoot(name, path == null ? target : new File(target, path));
            }
        }
        in.close();
        return result;
    }

    /** Maps a file to the root whose path is its longest prefix: content://authority/name/rest. */
    static class SimplePathStrategy implements PathStrategy {
        private final String authority;
        /**
         * Root name to canonical directory; a second root with the same name replaces the first.
         */
        private final Map<String, File> roots = new HashMap<>();

        SimplePathStrategy(String authority) {
            this.authority = authority;
        }

        void addRoot(String name, File root) {
            try {
                // Roots are stored canonical so they compare directly with the canonical file
                // paths worked out below.
                roots.put(name, root.getCanonicalFile());
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
            }
        }

        @Override
        public Uri getUriForFile(File file) {
            String path;
            try {
                // Canonicalising resolves ".." and symbolic links before the file is matched
                // against the roots.
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            Map.Entry<String, File> mostSpecific = null;
            for (Map.Entry<String, File> root : roots.entrySet()) {
                String rootPath = root.getValue().getPath();
                // The longest matching root wins: with roots "cache" = /d/c and "exp" = /d/c/exp,
                // the file /d/c/exp/a.csv maps under "exp".
                if (isUnder(path, rootPath) && (mostSpecific == null
                        || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                    mostSpecific = root;
                }
            }
            if (mostSpecific == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            String rootPath = mostSpecific.getValue().getPath();
            // Skips the root and the slash after it: root /d/c (4 characters) and path /d/c/x.db
            // give substring(5) = "x.db". Root "/" already ends in a slash, so only its length is
            // skipped.
            String rest = path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
            String encoded = Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(rest, "/");
            return new Uri.Builder().scheme("content").authority(authority).encodedPath(encoded).build();
        }

        @Override
        public File getFileForUri(Uri uri) {
            String path = uri.getEncodedPath();
            // The encoded path starts with "/", and its first segment is the root name:
            // "/exp/a%20b.csv" gives tag "exp" and path "a b.csv".
            int splitIndex = path.indexOf('/', 1);
            String tag = Uri.decode(path.substring(1, splitIndex));
            path = Uri.decode(path.substring(splitIndex + 1));
            File root = roots.get(tag);
            if (root == null) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            File file = new File(root, path);
            try {
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // Canonicalising turns a URI such as /exp/../../x into a real path, and this check
            // rejects it when that path lies outside the root.
            if (!isUnder(file.getPath(), root.getPath())) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        }

        private static boolean isUnder(String path, String rootPath) {
            // The slash boundary keeps /d/cache2 from counting as under /d/cache.
            return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
        }
    }
}
