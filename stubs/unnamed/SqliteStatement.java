// Stand-in for an internal of the Room/SQLite support library (no served library holds it under this name): a compiled statement; only the member SQLiteStatementWrapper implements, over the bind calls of SupportSQLiteProgram.
package unnamed;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * A compiled SQL statement that can be bound and run as an UPDATE or DELETE.
 */
public interface SqliteStatement extends SupportSQLiteProgram {
    /** Runs the statement and returns the number of rows it changed. */
    int executeUpdateDelete();
}
