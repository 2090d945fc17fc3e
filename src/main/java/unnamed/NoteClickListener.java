package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.ui.notes.NotesEntryActivity;

import org.joda.time.DateTime;

/**
 * The edit button of one note row in a note balloon: a click records the press and opens the note
 * for editing (with the real-time reading it belongs to, if any); while the button is touched it
 * is drawn dimmed.
 */
public class NoteClickListener implements View.OnClickListener, View.OnTouchListener {

    public final NoteEntity note;
    public final GlucoseReading2<DateTime> realtimeReading;
    private final Context context;
    private final AlarmStore analytics;

    public NoteClickListener(NoteEntity note, GlucoseReading2<DateTime> realtimeReading, Context context,
                             AlarmStore analytics) {
        this.note = note;
        this.realtimeReading = realtimeReading;
        this.context = context;
        this.analytics = analytics;
    }

    @Override
    public void onClick(View view) {
        if (analytics != null) {
            AlarmStore.EventListener event = analytics.createEvent("didPress_noteBalloon_edit");
            if (event instanceof FslEventBundle) {
                ((FslEventBundle) event).dispatch();
            }
        }
        Intent intent = NotesEntryActivity.createEditIntent(context, note, realtimeReading);
        if (context instanceof Activity) {
            // The balloons' screens take the edited note back under their note request code (102).
            ((Activity) context).startActivityForResult(intent, 102);
        } else {
            context.startActivity(intent);
        }
    }

    /** Dims the button while pressed; the click itself is left to onClick. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
