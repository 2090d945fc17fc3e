/*
 * Room insertion adapter that writes NamedPath objects into the WorkName table. It binds name to
 * the name column and path to work_spec_id, and INSERT OR IGNORE skips rows whose insert would
 * conflict.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.SystemIdInfoDao;

public class WorkNameInsertAdapter extends EntityInsertionAdapter {
    public WorkNameInsertAdapter(SystemIdInfoDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object obj) {
        NamedPath namedPath = (NamedPath) obj;
        String str = namedPath.name;
        // A null field is bound as SQL NULL and anything else as text. The 1-based indices follow
        // the column order in createQuery.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        String str2 = namedPath.path;
        if (str2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str2);
        }
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
    }
}
