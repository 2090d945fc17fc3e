package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.torvodor.app.ui.charts.LLLineChartView;

/**
 * The note balloon for a NoteEntry on the glucose chart: lists the model's notes, one row each,
 * pointing at the highlighted point. The rows and placement are those of NoteBalloonMarker.
 */
public class NoteBalloonView implements BalloonSource {

    public final NoteListModel model;
    private final NoteBalloonMarker marker;

    public NoteBalloonView(NoteListModel model, Highlight highlight, LLLineChartView chart,
                           Context context, AlarmStore dataStore) {
        this.model = model;
        this.marker = new NoteBalloonMarker(model.toBalloonModel(), highlight, chart, context, dataStore);
    }

    @Override
    public void update() {
        marker.update();
    }

    @Override
    public void showBalloon(ScrollView balloonScroll) {
        marker.showBalloon(balloonScroll);
    }

    @Override
    public ViewGroup getChartView() {
        return marker.getChartView();
    }

    @Override
    public float getX() {
        return marker.getX();
    }

    @Override
    public float getY() {
        return marker.getY();
    }

    @Override
    public Object getModel() {
        return model;
    }
}
