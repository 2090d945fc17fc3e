/*
 * Binds a LogWriter to a fixed level and fixed truncate and force flags, so callers pass only a
 * message and up to three arguments. Each method forwards to write and fills unused argument slots
 * with null. For example, logSingle(s, x) writes (level, truncate, forceLog, s, x, null, null).
 */
package unnamed;

public final class LogEmitter {
    public final LogWriter logger;
    public final int logLevel;
    public final boolean truncate;
    public final boolean forceLog;

    public LogEmitter(LogWriter logger, int logLevel, boolean truncate, boolean forceLog) {
        this.logger = logger;
        this.logLevel = logLevel;
        this.truncate = truncate;
        this.forceLog = forceLog;
    }

    public final void logPair(String str, Object arg1, Object arg2) {
        logger.write(logLevel, truncate, forceLog, str, arg1, arg2, null);
    }

    public final void logSingle(String str, Object arg2) {
        logger.write(logLevel, truncate, forceLog, str, arg2, null, null);
    }

    public final void logMessage(String str) {
        logger.write(logLevel, truncate, forceLog, str, null, null, null);
    }

    public final void logTriple(String s, Object o1, Object o2, Object o3) {
        logger.write(logLevel, truncate, forceLog, s, o1, o2, o3);
    }
}
