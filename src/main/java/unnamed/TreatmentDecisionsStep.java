package unnamed;

import android.os.Bundle;
import android.view.View;

import com.torvodor.app.R;

/**
 * The setup page for symptoms that don't match the sensor's readings: it asks for a blood glucose
 * test then, and done marks the page as seen (KEY_SYMPTOMS_DONT_MATCH_SEEN).
 */
public class TreatmentDecisionsStep extends TreatmentDecisionsTutorialFragment {
    @Override
    public void inject(ComponentHolder componentHolder) {
        super.inject(componentHolder);
        preference = ((AppComponent) componentHolder).inRangeAlarmTriggersActiveProvider.get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound after the treatment-decisions content, on the same scope, so this content shows.
        ViewBinder2.bind(new CoreViews(getContext(), view, topTextView, image, title, message),
                new DataHolder(R.id.core_tutorial_topText, R.id.core_tutorial_image, R.id.core_tutorial_title, R.id.core_tutorial_message),
                new EmptyStateResources(R.string.blank, R.drawable.glucose_test_graphic, R.string.treatmentDecisions, R.string.treatmentDecisionsTest), scope);
    }
}
