/*
 * Settings step that shows the user's country and glucose unit and saves the unit on confirm.
 * inject takes the unit preference, the enabled-flag provider, a preset unit and the country name
 * from the AppComponent. onCreateView inflates the layout, and onViewCreated fills the two text
 * views. onConfirm and onCancel return the step's result as observables that emit true. inject
 * must run before onViewCreated and onConfirm, because both read the fields it sets.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SettingsUnitsFragment extends FragmentModule.StepCallback {

    public TextView countryView;
    public TextView unitsView;
    public Preference2<GlucoseUnit> preference;
    /**
     * Kept as a provider, so the flag is read each time onConfirm's observable is subscribed, not
     * once at injection.
     */
    public Provider2<Boolean> enabledProvider;
    /**
     * Preset unit from the component; when it is null, the view falls back to the stored
     * preference.
     */
    public GlucoseUnit unitOfMeasurement;
    public String countryName;


    @Override
    public void inject(ComponentHolder componentHolder) {
        final AppComponent component = (AppComponent)componentHolder;
        this.preferenceManager = component.preferenceManagerProvider.get();
        this.preference = component.unitPreferenceProvider.get();
        this.enabledProvider = component.enabledProvider;
        this.unitOfMeasurement = component.unitOfMeasurementProvider.get();
        this.countryName = component.countryProvider.get();
    }

    @Override
    public Observable<Boolean> onConfirm() {
        // Observable.create runs this body once per subscriber, so each subscription can write the
        // preference again.
        return Observable.create((ObservableOnSubscribe<Boolean>) subscriber -> {
            // The preset unit is written only when the flag is false; either way the step confirms
            // with a single true value.
            if(!enabledProvider.get()){
                 ((PreferenceAdapter) preference).set(unitOfMeasurement);
            }
            ObservableEmitter<Boolean> emitter = subscriber;
            emitter.onNext(Boolean.valueOf(true));
            emitter.onComplete();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_settings_one_unit_of_measurement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity != null) {
            // Both views are looked up in the activity's view hierarchy, not in the view passed to
            // this method.
            this.countryView = activity.findViewById(R.id.country);
            this.unitsView = activity.findViewById(R.id.units);
        }
        this.countryView.setText(countryName);
        if (this.unitOfMeasurement == null) {

            // With no preset unit, the label comes from the saved preference, or from null when
            // nothing has been saved yet.
            this.unitsView.setText(GlucoseFormat.unitLabelRes(
                    ((PreferenceAdapter) this.preference).hasValue()
                            ? (GlucoseUnit) ((PreferenceAdapter) this.preference).get()
                            : null
            ));
        } else {
            this.unitsView.setText(GlucoseFormat.unitLabelRes(this.unitOfMeasurement));
        }
    }

    @Override
    public Observable<Boolean> onCancel() {
        // Cancelling always succeeds: it emits one true value and then completes.
        return Observable.just(true);
    }

    @Override
    public int getButtonTextRes() {
        return R.string.ok;
    }
}
