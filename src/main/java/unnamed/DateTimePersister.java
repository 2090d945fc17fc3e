/*
 * An ORMLite data type that maps DateTime fields to a LONG column. javaToSqlArg writes the
 * instant's milliseconds, resultToSqlArg reads the long, and sqlArgToJava wraps it in a new
 * DateTime. The stored value keeps no zone, so a value written in one zone comes back with the
 * same instant in the default zone.
 */
package unnamed;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

import org.joda.time.DateTime;

/**
 * Stores a joda DateTime column as its UTC milliseconds; read back in the device's zone.
 */
public final class DateTimePersister extends BaseDataType
{
    public static final DateTimePersister INSTANCE = new DateTimePersister();

    private DateTimePersister()
    {
        super(SqlType.LONG, new Class<?>[] {DateTime.class});
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr)
    {
        // A column default given as text must be a decimal millisecond count, or Long.parseLong
        // throws NumberFormatException.
        return Long.parseLong(defaultStr);
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException
    {
        // A NULL column stays null instead of being read as a number.
        return results.wasNull(columnPos) ? null : results.getLong(columnPos);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject)
    {
        return ((DateTime) javaObject).getMillis();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos)
    {
        return new DateTime(((Number) sqlArg).longValue());
    }

    @Override
    public boolean isEscapedValue()
    {
        // The value is a number, so it goes into SQL without quotes.
        return false;
    }

    @Override
    public Class<?> getPrimaryClass()
    {
        return DateTime.class;
    }
}
