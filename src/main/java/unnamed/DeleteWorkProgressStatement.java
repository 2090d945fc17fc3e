/*
 * Gives Room a reusable statement that deletes the WorkProgress rows of one work spec, whose id is
 * bound to the single placeholder.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.work.impl.model.WorkProgressDao_Impl;

public class DeleteWorkProgressStatement extends SharedSQLiteStatement {
    public DeleteWorkProgressStatement(WorkProgressDao_Impl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE from WorkProgress where work_spec_id=?";
    }
}
