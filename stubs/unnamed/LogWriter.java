// Stand-in for an internal of the measurement client library (no served library holds it under this name): only the member that LogEmitter calls.
package unnamed;

/**
 * Writes one log message at a level, with up to three arguments that are formatted into it.
 */
public interface LogWriter {
    void write(int level, boolean truncate, boolean forceLog, String message, Object arg1, Object arg2,
            Object arg3);
}
