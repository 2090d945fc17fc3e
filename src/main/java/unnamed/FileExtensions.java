package unnamed;

/**
 * File name helpers.
 */
public final class FileExtensions {

    private FileExtensions() {
    }

    /**
     * Returns the extension of a file name without its dot ("png" for "a.b.png"), or "" when the
     * last path segment has no dot.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        return dot > slash ? fileName.substring(dot + 1) : "";
    }
}
