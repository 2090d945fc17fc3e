/*
 * Inserts one entity through a shared compiled statement that subclasses fill in via bind.
 */
package unnamed;

public abstract class EntityInsertionAdapter<T> extends RoomStatement {
    public abstract void bind(SqliteStatement supportSQLiteStatement, T t);

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(T t) {
        SqliteStatement acquire = acquire();
        try {
            bind(acquire, t);
            ((FrameworkSqliteStatement) acquire).mDelegate.executeInsert();
        } catch (Throwable e) {
            // On failure the statement is released before rethrowing; on success only a cached
            // statement has its in-use flag cleared.
            release(acquire);
            throw e;
        }
        if (acquire == cachedStatement) {
            inUse.set(false);
        }
    }
}
