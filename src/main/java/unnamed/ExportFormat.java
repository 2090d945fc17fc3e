/*
 * Lists export formats, each holding its file extension. toString returns the extension, and
 * getTempFileName prefixes ".temp", so Zip gives ".temp.zip".
 */
package unnamed;

public enum ExportFormat {
    Json(".json"),
    Zip(".zip");

    public final String extension;

    ExportFormat(String fileExtension) {
        this.extension = fileExtension;
    }

    public String getTempFileName() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
