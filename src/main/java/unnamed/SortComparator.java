/*
 * Sorts three record kinds in ascending order by one numeric key, chosen by classId at
 * construction: 0 compares NoteEntity timestamps, 1 compares GlucoseRecord record numbers and 2
 * compares GlucoseReading record numbers.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;
import com.torvodor.app.database.NoteEntity;

import java.util.Comparator;

public final class SortComparator<T> implements Comparator<T> {
    // Selects which record type and ordering this comparator applies.
    public final int classId;

    @Override
    public final int compare(T obj, T obj2) {
        // Both arguments must be of the type that classId selects, or the casts throw
        // ClassCastException. For example, with classId 1, record numbers 7 and 3 give a positive
        // result, so 3 sorts first. Any other classId throws NullPointerException through throw
        // null.
        switch (this.classId) {
            case 0:
                return ComparisonsKt.compareValues(Long.valueOf(((NoteEntity) obj).timestampUTC), Long.valueOf(((NoteEntity) obj2).timestampUTC));
            case 1:
                GlucoseRecord it = (GlucoseRecord) obj;
                Integer firstNumber = Integer.valueOf(it.recordNumber);
                GlucoseRecord it2 = (GlucoseRecord) obj2;
                return ComparisonsKt.compareValues(firstNumber, Integer.valueOf(it2.recordNumber));
            case 2:
                return ComparisonsKt.compareValues(Integer.valueOf(((GlucoseReading) obj).getRecordNumber()), Integer.valueOf(((GlucoseReading) obj2).getRecordNumber()));
            default:
                throw null;
        }
    }

    public SortComparator(int classId) {
        this.classId = classId;
    }
}
