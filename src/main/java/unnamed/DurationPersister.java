/*
 * An ORMLite data type that maps Duration fields to a LONG column holding the length in
 * milliseconds. For example, a 90-second Duration is stored as 90000 and read back as new
 * Duration(90000).
 */
package unnamed;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

import org.joda.time.Duration;

/**
 * Stores a joda Duration column as its length in milliseconds.
 */
public final class DurationPersister extends BaseDataType
{
    public static final DurationPersister INSTANCE = new DurationPersister();

    private DurationPersister()
    {
        super(SqlType.LONG, new Class<?>[] {Duration.class});
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr)
    {
        // A text default must be a decimal millisecond count, or Long.parseLong throws
        // NumberFormatException.
        return Long.parseLong(defaultStr);
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException
    {
        // A NULL column stays null instead of becoming a zero-length Duration.
        return results.wasNull(columnPos) ? null : results.getLong(columnPos);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject)
    {
        return ((Duration) javaObject).getMillis();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos)
    {
        return new Duration(((Number) sqlArg).longValue());
    }

    @Override
    public boolean isEscapedValue()
    {
        // The value is a plain number, so it is written into SQL without quotes.
        return false;
    }

    @Override
    public Class<?> getPrimaryClass()
    {
        return Duration.class;
    }
}
