/*
 * Enum spinner adapter whose labels come from the activity's string resources, using each value's
 * labelRes.
 */
package unnamed;

import android.content.Context;

import com.torvodor.app.ui.notes.NotesEntryActivity;

public class NotesEntryLabelFormatter extends EnumSpinnerAdapter {
    public final NotesEntryActivity activity;

    public NotesEntryLabelFormatter(NotesEntryActivity activity, Context context, Class enumClass) {
        super(context, enumClass);
        this.activity = activity;
    }

    @Override
    public String getLabel(Enum value) {
        // An enum other than ExerciseIntensity fails this cast with a ClassCastException.
        return this.activity.getString(((ExerciseIntensity) value).labelRes);
    }
}
