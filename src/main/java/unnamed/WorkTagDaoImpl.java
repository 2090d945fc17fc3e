/*
 * Reads and inserts rows of the worktag table for Room. getTagsForWorkSpecId binds one id into a
 * pooled statement, runs it on the calling thread and collects the distinct tags.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WorkTagDaoImpl implements WorkTagDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<WorkTag> insertionAdapter;

    public WorkTagDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new WorkTagInsertionAdapter(this, database);
    }

    public List<String> getTagsForWorkSpecId(String workSpecId) {
        // A pooled statement with one bind slot; it must be released, which the finally block
        // does.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        // A null id binds SQL NULL, and "= NULL" never matches in SQL, so the result is an empty
        // list.
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        // Room's guard against running this blocking query inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(this.database, statement, false, null);
        try {
            // Sized to the row count; column 0 is the selected tag.
            List<String> result = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
            return result;
        } finally {
            // The cursor is closed and the statement returned to the pool even when reading fails.
            c.close();
            statement.release();
        }
    }
}
