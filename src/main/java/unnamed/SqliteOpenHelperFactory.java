package unnamed;

/**
 * Creates {@link SqliteOpenHelper} instances from a {@link SupportOpenHelper.Configuration}.
 */
public final class SqliteOpenHelperFactory implements SupportOpenHelper.Factory {
    @Override
    public SupportOpenHelper create(SupportOpenHelper.Configuration configuration) {
        // Each call builds a new helper, copying the configuration's fields; nothing is cached or
        // shared.
        return new SqliteOpenHelper(
                configuration.context,
                configuration.name,
                configuration.callback,
                configuration.useNoBackupDirectory
        );
    }
}
