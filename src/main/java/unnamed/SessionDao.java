/*
 * Deletes work-progress rows from a local database, either one row by uuid or all rows, using two
 * reusable statements built in the constructor. Each delete checks the calling thread, acquires
 * its statement and runs executeUpdateDelete inside a transaction. It marks the transaction
 * successful only after the update returns. In finally it ends the transaction and clears the
 * statement's locked flag when the statement it used is the cached one.
 */
package unnamed;

public final class SessionDao implements ProgressDao {

    public final LocalDatabase database;

    public final RoomStatement deleteAllStatement;
    public final RoomStatement deleteStatement;

    public SessionDao(LocalDatabase database) {
        this.database = database;
        new WorkProgressInsertAdapter(this, database);
        this.deleteStatement = new DeleteWorkProgressStatement(this, database);
        this.deleteAllStatement = new DeleteAllWorkProgressStatement(this, database);
    }

    @Override
    public void delete(String uuid) {
        // Runs before the statement is acquired, so if it throws, no statement is left locked.
        this.database.assertValidThread();
        SqliteStatement acquire = this.deleteStatement.acquire();
        // Parameter 1 is the uuid placeholder, and a null uuid is bound as SQL NULL.
        if (uuid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, uuid);
        }
        this.database.beginTransaction();
        NativeSqliteStatement updateStatement = (NativeSqliteStatement) acquire;
        try {
            updateStatement.executeUpdateDelete();
            // Reached only when the update does not throw; otherwise the transaction ends without
            // being marked successful.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // releases the shared statement so it can be acquired again
            RoomStatement statement = this.deleteStatement;
            if (updateStatement == statement.cachedStatement) {
                statement.locked.set(false);
            }
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertValidThread();
        // This statement takes no parameters, so nothing is bound before the transaction starts.
        SqliteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        NativeSqliteStatement updateStatement = (NativeSqliteStatement) acquire;
        try {
            updateStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // releases the shared statement so it can be acquired again
            RoomStatement statement = this.deleteAllStatement;
            if (updateStatement == statement.cachedStatement) {
                statement.locked.set(false);
            }
        }
    }
}
