/*
 * Settings screen for choosing carbohydrate units, grams or servings, with a serving-size seek bar
 * that bind enables only for SERVINGS. Injected preferences supply the unit choice and the stored
 * serving size. onViewCreated maps the radio ids to units, sizes the bar from the configured range
 * and keeps a label in step with the bar. The size is written back only in subscribe, and the
 * label subscription is disposed in onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.jakewharton.rxbinding3.widget.RxSeekBar;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

public class CarbohydrateUnitsFragment extends RadioSettingFragment {
    public Preference2<Float> servingSize;
    public Preference2<CarbUnit> preference;
    public TextView servingSizeText;
    public TextView servingSizeMessage;
    public SeekBar servingSizeBar;
    public Disposable servingSizeSubscription;

    public CarbohydrateUnitsFragment() {
        super(CarbUnit::fromNumber);
    }

    // The seek bar moves in half steps, starting at the configured minimum serving size.
    public static float progressToServingSize(int progress) {
        // For example, with a minimum of 5, progress 3 gives 5 + 0.5 × 3 = 6.5.
        return AppConfig.INSTANCE.servingSizeRange.minimum.floatValue() + .5f * progress;
    }

    @Override
    public void bind(Object o) {
        CarbUnit item = (CarbUnit) o;
        this.item = item;
        isSet.onNext(isValid(item));
        showValue(item);
        // GRAMS disables the serving-size text, bar and message but leaves their last values
        // shown.
        boolean enableServingSizeControls = item == CarbUnit.SERVINGS;
        servingSizeText    .setEnabled(enableServingSizeControls);
        servingSizeBar     .setEnabled(enableServingSizeControls);
        servingSizeMessage.setEnabled(enableServingSizeControls);
    }

    @Override
    public void injectComponent(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        // These fields are read by onViewCreated (servingSize and preference), so injection must
        // happen before the view is created.
        preferences = component.preferenceProvider.get();
        preference = component.carbUnitListProvider.get();
        servingSize = component.scaleProvider.get();
    }

    @Override
    public void subscribe(ObservableEmitter<? super Boolean> observer) {
        ((StoredPreference) servingSize).set(progressToServingSize(servingSizeBar.getProgress()));
        super.subscribe(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_settings_carbohydrate_units, container, false);
    }

    @Override
    public void onDestroy() {
        RxExtensions.disposeSafely(servingSizeSubscription);
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioButton servings = view.findViewById(R.id.servings);
        servingSizeText    = view.findViewById(R.id.servingSizeText);
        servingSizeMessage = view.findViewById(R.id.servingSizeMessage);
        servingSizeBar     = view.findViewById(R.id.servingSizeBar);
        assignRadioId(R.id.grams, CarbUnit.GRAMS);
        assignRadioId(R.id.servings, CarbUnit.SERVINGS);
        // Max is the range width in half steps: for a range of 5 to 30 it is (30 − 5) / 0.5 = 50.
        // The cast drops any leftover fraction.
        servingSizeBar.setMax((int) ((AppConfig.INSTANCE.servingSizeRange.maximum.floatValue() - AppConfig.INSTANCE.servingSizeRange.minimum.floatValue()) / .5f));
        // Inverts progressToServingSize to place the thumb at the stored size. A size between half
        // steps is truncated to the step below it.
        servingSizeBar.setProgress((int) (((Float) ((StoredPreference) servingSize).get() - AppConfig.INSTANCE.servingSizeRange.minimum.floatValue()) / .5f));
        // RxSeekBar.changes emits the current progress as soon as it is subscribed, so the label
        // is filled in before the user moves the bar.
        servingSizeSubscription = RxSeekBar.changes(servingSizeBar)
                .map(CarbohydrateUnitsFragment::progressToServingSize)
                .map(this::getServingSizeText)
                .subscribe((Consumer2<String>) servingSizeText::setText);
        setPreference(preference);
    }

    private String getServingSizeText(float servingSize) {
        return getString(R.string.serving_size_in_grams, servingSize);
    }

    @Override
    public int getDefaultTextRes() {
        return R.string.carbohydrateUnitsTopText;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.carbohydrateUnitsTopTextForSetup;
    }
}
