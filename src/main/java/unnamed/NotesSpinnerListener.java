/*
 * Forwards spinner selections to the notes entry activity. The adapter item at the selected
 * position is pushed onto the activity's exercise intensity subject, and a cleared selection emits
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torvodor.app.ui.notes.NotesEntryActivity;

public class NotesSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final NotesEntryActivity activity;

    public NotesSpinnerListener(NotesEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NotesEntryActivity.getExerciseIntensitySubject(activity).onNext(NotesEntryActivity.getExerciseAdapter(activity).getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
