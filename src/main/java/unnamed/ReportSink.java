package unnamed;

/**
 * Receives item types to add and error messages to report.
 */
public interface ReportSink {
    void addItems(ItemType... itemTypeArr);

    void reportError(String str);
}
