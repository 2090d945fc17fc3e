/*
 * Constructs a SinkSetup as a side effect when the interface is initialized.
 */
package unnamed;

public interface Sink2 {

    boolean initialized = initialize();

    static boolean initialize() {
        new SinkSetup();
        return true;
    }

    void handle(String tag);

}
