/*
 * Shows a tutorial page whose picture depends on the user's glucose unit and whose confirm step
 * stores true in a preference. inject must run before onViewCreated and onConfirm, because they
 * read the unit and the preference it sets. onViewCreated marks the item as set, picks the
 * drawable, finds the text and image views in the host activity, and hands views, IDs and
 * resources to ViewBinder2 along with the coroutine scope. onDestroy cancels that scope before
 * calling the superclass.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class TreatmentDecisionsTutorialFragment extends TopTextFragment<Boolean> {
    public GlucoseUnit glucoseUnit;
    public Preference2<Boolean> preference;

    public kotlinx.coroutines.CoroutineScope scope = JobHelpers.createNamedJob("TreatmentDecisionsSymbolFragment");
    public TextView message;
    public ImageView image;
    public TextView title;
    public int graphicRes;
    public TextView topTextView;

    @Override
    public boolean isValidItem(Boolean item) {
        return item != null;
    }

    @Override
    public void onItemBound(Boolean isAccepted) {

    }

    @Override
    public int getDefaultTextRes() {
        return R.string.blank;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.blank;
    }

    @Override
    public void inject(ComponentHolder componentHolder) {
        // The holder is cast directly, so anything other than an AppComponent fails with
        // ClassCastException.
        AppComponent appComponent = (AppComponent) componentHolder;
        preferences = appComponent.preferenceProvider.get();
        preference = appComponent.urgentFlagProvider.get();
        glucoseUnit = appComponent.getGlucoseUnit();
    }

    public final void subscribe(ObservableEmitter<? super Boolean> it) {
        // The preference is written before true is emitted, so subscribers only see the value
        // after it has been stored.
        preference.set(true);
        it.onNext(true);
        it.onComplete();
    }

    @Override
    public Observable<Boolean> onConfirm() {
        // Observable.create is cold, so the preference is written again on each subscription, not
        // when onConfirm is called.
        Observable<Boolean> observable = Observable.create(this::subscribe);
        return observable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The superclass's view is discarded, and the inflated tutorial layout is returned
        // instead.
        return inflater.inflate(R.layout.fragment_core_tutorial, container, false);
    }

    @Override
    public void onDestroy() {
        JobHelpers.cancelScope(scope, "calling onDestroy() of TreatmentDecisionsSymbolFragment");
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigning item = true means isValidItem always sees true here, so isSet receives true.
        isSet.onNext(isValidItem(item = true));
        if (glucoseUnit == GlucoseUnit.MG_PER_DECILITER) {
            graphicRes = R.drawable.treatment_decisions_graphic_mgdl;
        } else {
            graphicRes = R.drawable.treatment_decisions_graphic_mmol;
        }

        // Views are only looked up while attached to an activity
        Activity activity = this.getActivity();
        if (activity != null) {
            // The views are looked up in the activity's hierarchy, not in the view passed to this
            // method.
            topTextView = (TextView) activity.findViewById(R.id.core_tutorial_topText);
            image = (ImageView) activity.findViewById(R.id.core_tutorial_image);
            title = (TextView) activity.findViewById(R.id.core_tutorial_title);
            message = (TextView) activity.findViewById(R.id.core_tutorial_message);
        }

        // If there was no activity, the view fields keep their previous values, which are null on
        // the first call, and are passed to CoreViews as they are.
        ViewBinder2.bind(new CoreViews(this.getContext(), view, topTextView, image, title, message), new DataHolder(R.id.core_tutorial_topText, R.id.core_tutorial_image, R.id.core_tutorial_title, R.id.core_tutorial_message), new EmptyStateResources(R.string.blank, graphicRes, R.string.treatmentDecisions, R.string.check_bg_tutorial_msg), scope);
    }
}
