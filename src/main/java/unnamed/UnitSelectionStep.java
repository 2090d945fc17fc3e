package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * The setup page where the glucose unit is chosen the first time (mg/dL or mmol/L). Nothing is
 * chosen at first, so the page stays unset until a unit is picked; confirming stores the unit in
 * the glucose unit preference, which the page shows when it is opened again.
 */
public class UnitSelectionStep extends TopTextFragment<GlucoseUnit> implements RadioGroup.OnCheckedChangeListener {

    public Preference2<GlucoseUnit> preference;
    public Preference2<Float> low;
    public Preference2<Float> high;
    public RadioGroup radioGroup;

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        this.preferenceManager = component.preferenceManagerProvider.get();
        this.preference = component.unitPreferenceProvider.get();
        this.low = component.provideLowThresholdProvider.get();
        this.high = component.provideHighThresholdProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_settings_unit_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        ((RadioButton) view.findViewById(R.id.unitMgdl))
                .setText(GlucoseFormat.unitLabelRes(GlucoseUnit.MG_PER_DECILITER));
        ((RadioButton) view.findViewById(R.id.unitMmol))
                .setText(GlucoseFormat.unitLabelRes(GlucoseUnit.MMOL_PER_LITER_APPROXIMATE));
        radioGroup.setOnCheckedChangeListener(this);
        if (item != null) {
            onItemBound(item);
        } else if (preference.isSet()) {
            // Shown again (the wizard's up arrow), the page starts from the unit already stored.
            setItem(preference.get());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.unitMgdl) {
            setItem(GlucoseUnit.MG_PER_DECILITER);
        } else if (checkedId == R.id.unitMmol) {
            setItem(GlucoseUnit.MMOL_PER_LITER_APPROXIMATE);
        } else {
            setItem(null);
        }
    }

    @Override
    public Observable<Boolean> onConfirm() {
        return Observable.create(emitter -> {
            if (item != null) {
                GlucoseUnit before = preference.isSet() ? preference.get() : null;
                preference.set(item);
                // The target range is held in the chosen unit: one stored before keeps its values.
                if (before != null && before != item) {
                    for (Preference2<Float> end : Arrays.asList(low, high)) {
                        if (end.isSet()) {
                            end.set((float) item.convert(end.get(), before));
                        }
                    }
                }
            }
            emitter.onNext(item != null);
            emitter.onComplete();
        });
    }

    @Override
    public void onItemBound(GlucoseUnit unit) {
        if (radioGroup == null) {
            return;
        }
        int checked = unit == null ? -1
                : unit == GlucoseUnit.MG_PER_DECILITER ? R.id.unitMgdl : R.id.unitMmol;
        if (radioGroup.getCheckedRadioButtonId() != checked) {
            radioGroup.check(checked);
        }
    }

    @Override
    public boolean isValidItem(GlucoseUnit unit) {
        return unit != null;
    }

    @Override
    public int getDefaultTextRes() {
        return R.string.unitSelectionTopText;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.unitSelectionTopText;
    }
}
