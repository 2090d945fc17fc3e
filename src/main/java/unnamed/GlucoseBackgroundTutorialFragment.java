package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * Setup step explaining the colours behind a glucose reading, drawn for the user's unit.
 * Finishing it stores true in the step's first-start flag.
 */
public class GlucoseBackgroundTutorialFragment extends TopTextFragment<Boolean> {

    public Preference2<Boolean> preference;
    public GlucoseUnit glucoseUnit;

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        preferences = component.preferenceProvider.get();
        preference = component.vibrateOnAlarmProvider.get();
        glucoseUnit = component.getGlucoseUnit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Any unit other than mg/dL, null included, shows the mmol/L drawing.
        int layout = glucoseUnit == GlucoseUnit.MG_PER_DECILITER
                ? R.layout.fragment_glucose_background_mg_tutorial
                : R.layout.fragment_glucose_background_mmol_tutorial;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setItem(true);
    }

    /** Stores true in the flag, then gives true once. */
    @Override
    public Observable<Boolean> onConfirm() {
        return Observable.create(e -> {
            preference.set(true);
            e.onNext(true);
            e.onComplete();
        });
    }

    @Override
    public int getDefaultTextRes() {
        return R.string.backgroundGlucoseColorsTitle;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.backgroundGlucoseColorsTitle;
    }

    @Override
    public void onItemBound(Boolean item) {
    }

    @Override
    public boolean isValidItem(Boolean item) {
        return item != null;
    }
}
