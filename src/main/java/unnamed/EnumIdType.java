/*
 * Stores enums in ORMLite integer columns by each constant's code, not its ordinal or name,
 * sharing one instance.
 */
package unnamed;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.EnumIntegerType;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class EnumIdType extends EnumIntegerType {
	public static final EnumIdType singleTon = new EnumIdType();

	public EnumIdType() {
		super(SqlType.INTEGER, new Class[0]);
	}

	public static EnumIdType getSingleton() {
		return singleTon;
	}

	/**
	 * The field value must implement CodedEnum, and its code is what gets written.
	 */
	@Override
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
		return ((CodedEnum) javaObject).getCode();
	}

	/**
	 * Builds the code-to-constant lookup used when reading rows; if two constants share a code,
	 * the later one wins, and a non-enum field type gives null constants and throws SQLException.
	 */
	@Override
	public Object makeConfigObject(FieldType fieldType) throws SQLException {
		Map<Object, Enum<?>> map = new HashMap();

		@SuppressWarnings("unchecked")
		Enum<?>[] enums = (Enum[])fieldType.getType().getEnumConstants();

		if (enums == null) {
			throw new SQLException(String.format("Field %s improperly configured as type %s", new Object[] { fieldType, this }));
			} else {
			for (Enum<?> e : enums) {
				map.put(((CodedEnum) e).getCode(), e);
			}
			return map;
		}
	}
}
