package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvodor.app.ui.notes.NotesEntryActivity;

/**
 * Meal-type spinner listener of the note entry screen: pushes the chosen meal type into the
 * activity's meal-type subject, which shows or hides the carbohydrate field.
 */
public class FoodSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final NotesEntryActivity activity;

    public FoodSpinnerListener(NotesEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NotesEntryActivity.getFoodTypeSubject(activity).onNext(NotesEntryActivity.getFoodAdapter(activity).getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // The last chosen meal type stays in the subject.
    }
}
