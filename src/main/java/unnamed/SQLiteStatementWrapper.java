/*
 * Wraps a platform SQLiteStatement: binding comes from FrameworkSQLiteProgram, and
 * executeUpdateDelete returns the row count that the platform statement reports for its UPDATE or
 * DELETE.
 */
package unnamed;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;
import android.database.sqlite.SQLiteStatement;

public class SQLiteStatementWrapper extends FrameworkSQLiteProgram implements SqliteStatement {
    public final SQLiteStatement mDelegate;

    public SQLiteStatementWrapper(SQLiteStatement delegate) {
        super(delegate);
        mDelegate = delegate;
    }

    public int executeUpdateDelete() {
        return mDelegate.executeUpdateDelete();
    }
}
