package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.torvodor.app.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * A settings page that offers the values of an enum setting as radio buttons (in the layout's
 * radioGroup). The checked button is the page's item; confirming stores it in the preference.
 * Each button's id is set to its constant's code, so a checked id maps back through the resolver.
 */
public abstract class RadioSettingFragment extends TopTextFragment<Object>
        implements RadioGroup.OnCheckedChangeListener {

    public final CodedEnum.Resolver<? extends CodedEnum> valueFactory;
    public RadioGroup radioGroup;
    public Preference2<Object> preference;
    /** Set once the page is destroyed. */
    public boolean destroyed;

    public RadioSettingFragment(CodedEnum.Resolver<? extends CodedEnum> factory) {
        this.valueFactory = factory;
    }

    /** Takes a chosen value: makes it the item, updates the valid state and shows it. */
    public void bind(Object value) {
        setItem(value);
    }

    /** True when the value can be stored: any chosen value. */
    public boolean isValid(Object value) {
        return value != null;
    }

    /** Checks the value's button, or clears the group for null. */
    public void showValue(Object value) {
        if (radioGroup == null) {
            return;
        }
        int checked = value == null ? -1 : ((CodedEnum) value).getId();
        if (radioGroup.getCheckedRadioButtonId() != checked) {
            radioGroup.check(checked);
        }
    }

    @Override
    public boolean isValidItem(Object item) {
        return isValid(item);
    }

    @Override
    public void onItemBound(Object item) {
        showValue(item);
    }

    @Override
    public void inject(ComponentHolder holder) {
        injectComponent(holder);
    }

    /** Reads the page's preferences from the component. */
    public void injectComponent(ComponentHolder holder) {
    }

    /** Gives a button the id of its value. */
    public void assignRadioId(int radioButtonId, CodedEnum value) {
        radioGroup.findViewById(radioButtonId).setId(value.getId());
    }

    /** Shows the preference's stored value, or nothing chosen when none is stored. */
    @SuppressWarnings("unchecked")
    public void setPreference(Preference2<?> newPreference) {
        this.preference = (Preference2<Object>) newPreference;
        bind(newPreference.isSet() ? newPreference.get() : null);
    }

    /** Stores the item, then gives true once and completes. */
    public void subscribe(ObservableEmitter<? super Boolean> emitter) {
        preference.set(item);
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> onConfirm() {
        return Observable.create(this::subscribe);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Object value = valueFactory.fromId(checkedId);
        if (value != item) {
            bind(value);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
    }
}
