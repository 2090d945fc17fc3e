package unnamed;

/**
 * A downloaded and unpacked agreement: the path of its HTML page and the agreement version the
 * server reported for it.
 */
public final class DownloadResult {
    public final String htmlFile;
    public final int version;

    public DownloadResult(String htmlFile, int version) {
        this.htmlFile = htmlFile;
        this.version = version;
    }
}
