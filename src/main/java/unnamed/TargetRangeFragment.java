package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvodor.app.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParsePosition;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The page of the glucose target-range setting ({@link AlarmSettingItem}): two fields for the low
 * and high ends, in the current glucose unit. The ends are stored in that unit; the page can be
 * confirmed while both fields hold numbers and low is below high.
 */
public class TargetRangeFragment extends FragmentModule.StepCallback {
    public Preference2<Float> low;
    public Preference2<Float> high;
    public SessionManager units;
    public GlucoseUnit unit = GlucoseUnit.MG_PER_DECILITER;
    public EditText lowField;
    public EditText highField;
    public final BehaviorSubject<Boolean> isSet = BehaviorSubject.createDefault(false);

    @Override
    public void inject(ComponentHolder component) {
        AppComponent appComponent = (AppComponent) component;
        preferenceProvider = appComponent.preferenceProvider.get();
        low = appComponent.provideLowThresholdProvider.get();
        high = appComponent.provideHighThresholdProvider.get();
        units = appComponent.provideUnitManagerProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_target_range, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lowField = view.findViewById(R.id.rangeLow);
        highField = view.findViewById(R.id.rangeHigh);
        GlucoseUnit current = units == null ? null : units.units.blockingFirst(GlucoseUnit.MG_PER_DECILITER);
        unit = current == null ? GlucoseUnit.MG_PER_DECILITER : current;
        // The range is held in the chosen unit; unset, it shows the defaults AlarmSettingsHelper
        // stores, 70 to 180 mg/dL in that unit.
        lowField.setText(GlucoseFormat.formatterFor(unit).format(low.isSet() ? low.get() : unit.convert(70.0, GlucoseUnit.MG_PER_DECILITER)));
        highField.setText(GlucoseFormat.formatterFor(unit).format(high.isSet() ? high.get() : unit.convert(180.0, GlucoseUnit.MG_PER_DECILITER)));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isSet.onNext(isValid());
            }
        };
        lowField.addTextChangedListener(watcher);
        highField.addTextChangedListener(watcher);
        isSet.onNext(isValid());
    }

    @Override
    public Observable<Boolean> observeIsSet() {
        return isSet.hide();
    }

    /** Stores both ends in the page's unit; gives false, storing nothing, while the fields are not valid. */
    @Override
    public Observable<Boolean> onConfirm() {
        if (!isValid()) {
            return Observable.just(false);
        }
        ((StoredPreference<Float>) low).set(valueOf(lowField));
        ((StoredPreference<Float>) high).set(valueOf(highField));
        return Observable.just(true);
    }

    private boolean isValid() {
        Float lowValue = valueOf(lowField);
        Float highValue = valueOf(highField);
        return lowValue != null && highValue != null && lowValue > 0f && lowValue < highValue;
    }

    /**
     * The field's number, in the page's unit, rounded as the page and the settings row show it
     * (whole mg/dL, one decimal of mmol/L); null when it holds none. A comma or the Arabic
     * decimal separator is taken as the point; otherwise the whole text must be a number in the
     * locale's own digits, as the page writes it.
     */
    private Float valueOf(EditText field) {
        if (field == null) {
            return null;
        }
        String text = field.getText().toString().trim();
        try {
            return shown(Float.parseFloat(text.replace(',', '.').replace('\u066B', '.')), unit);
        } catch (NumberFormatException e) {
            NumberFormat format = NumberFormat.getInstance();
            format.setGroupingUsed(false);
            ParsePosition end = new ParsePosition(0);
            Number value = format.parse(text, end);
            return value == null || end.getIndex() != text.length() ? null : shown(value.floatValue(), unit);
        }
    }

    /** The value rounded to the digits the unit is shown with; one too large for a float has none to round. */
    private static Float shown(double value, GlucoseUnit unit) {
        if (Double.isInfinite(value)) {
            return (float) value;
        }
        int digits = GlucoseFormat.formatterFor(unit).getMaximumFractionDigits();
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_EVEN).floatValue();
    }
}
