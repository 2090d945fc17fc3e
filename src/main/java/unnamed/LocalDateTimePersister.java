/*
 * An ORMLite data type that keeps joda LocalDateTime and LocalTime fields in a LONG column.
 * javaToSqlArg turns a value into a millisecond count on write, resultToSqlArg reads the raw long
 * back (or null for a SQL NULL), and sqlArgToJava picks the joda type from the field's declared
 * type.
 */
package unnamed;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

/**
 * Stores the zone-less joda times: a LocalTime column as its milliseconds of the day, a
 * LocalDateTime column as the milliseconds of that wall-clock time read as UTC.
 */
public final class LocalDateTimePersister extends BaseDataType
{
    public static final LocalDateTimePersister INSTANCE = new LocalDateTimePersister();

    private LocalDateTimePersister()
    {
        super(SqlType.LONG, new Class<?>[] {LocalDateTime.class, LocalTime.class});
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr)
    {
        return Long.parseLong(defaultStr);
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException
    {
        return results.wasNull(columnPos) ? null : results.getLong(columnPos);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject)
    {
        if (javaObject instanceof LocalTime)
        {
            return (long) ((LocalTime) javaObject).getMillisOfDay();
        }

        // Reading the wall-clock time as UTC makes the stored count independent of the device
        // zone: 1970-01-01T00:00:01 always stores 1000, and sqlArgToJava rebuilds it with UTC as
        // well.
        return ((LocalDateTime) javaObject).toDateTime(DateTimeZone.UTC).getMillis();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos)
    {
        long millis = ((Number) sqlArg).longValue();

        // With no field type, or any declared type other than LocalTime, the count is read as a
        // LocalDateTime. For a LocalTime field, 3,600,000 becomes 01:00.
        if (fieldType != null && fieldType.getType() == LocalTime.class)
        {
            return LocalTime.fromMillisOfDay(millis);
        }

        return new LocalDateTime(millis, DateTimeZone.UTC);
    }

    @Override
    public boolean isEscapedValue()
    {
        return false;
    }

    @Override
    public Class<?> getPrimaryClass()
    {
        return LocalDateTime.class;
    }
}
