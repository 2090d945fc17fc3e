/*
 * Spinner adapter that labels each meal-type value with the string the notes entry screen
 * resolves.
 */
package unnamed;

import android.content.Context;

import com.torvodor.app.ui.notes.NotesEntryActivity;

public class EnumLabelAdapter extends EnumSpinnerAdapter {

    private final NotesEntryActivity notesEntryActivity;

    public EnumLabelAdapter(NotesEntryActivity notesEntryActivity, Context context, Class cls) {
        super(context, cls);
        this.notesEntryActivity = notesEntryActivity;
    }

    /**
     * The item must be a MealType; any other enum fails the cast.
     */
    @Override
    public String getLabel(Enum item) {
        MealType mealType = (MealType) item;
        return this.notesEntryActivity.getString(AppUtils.getFoodTypeStringRes(mealType));
    }
}
