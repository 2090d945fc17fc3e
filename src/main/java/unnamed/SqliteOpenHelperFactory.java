/*
 * Turns a SupportSQLiteOpenHelper configuration into a FrameworkSQLiteOpenHelper. It forwards the
 * configuration's context, database name, callback and no-backup-directory choice, and returns a
 * new helper on each call.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

/**
 * Creates {@link SqliteOpenHelper} instances from a {@link SupportOpenHelper.Configuration}.
 */
public final class SqliteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelper(
                configuration.context,
                configuration.name,
                configuration.callback,
                configuration.useNoBackupDirectory
        );
    }
}
