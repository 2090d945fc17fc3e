package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkProgressDao_Impl;

public class WorkProgressInsertAdapter extends EntityInsertionAdapter {

    public WorkProgressInsertAdapter(WorkProgressDao_Impl dao, RoomDatabase database) {
        super(database);
    }

    /**
     * Returns the statement used to insert or replace a work progress row.
     */
    @Override
    public String createQuery() {
        // OR REPLACE overwrites a conflicting row instead of failing. The placeholder order must
        // match bind indices 1 and 2 below.
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    /**
     * Bind the given item into the {@code supportSQLiteStatement}.
     *
     * @param item                The item from which the values are given.
     * @param supportSQLiteStatement  The statement to bind the values into.
     */
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object item) {
        // The item must be a WorkProgressRecord; any other type throws ClassCastException.
        WorkProgress workProgressRecord = (WorkProgress) item;
        if (workProgressRecord.getWorkSpecId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, workProgressRecord.getWorkSpecId());
        }

        byte[] bytes = Data.toByteArrayInternal(workProgressRecord.getProgress());
        // If progress encodes to null, SQL NULL is stored instead of a blob.
        if (bytes == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindBlob(2, bytes);
        }
    }
}
