/*
 * Lets a user pick one value of a coded enum from a radio group, where each radio button's view id
 * is made equal to its value's getId. Because of this, ids and values map straight onto each other
 * in both directions. Checking a button resolves its id to a value and stores it with setItem;
 * binding an item checks the matching button; confirming writes the held item into the preference.
 * onViewCreated must run before items are bound, and setPreference before confirming, since each
 * uses a field the other sets.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.freestylelibre2.app.ca.R;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

/**
 * Abstract screen which displays a list of radio buttons
 * showing all possible values for an enum option.
 */
public abstract class EnumRadioGroupFragment<T extends Enum<T> & CodedEnum>
        extends TopTextFragment
        implements RadioGroup.OnCheckedChangeListener {

  public final CodedEnum.Resolver<T> valueFactory;
  public RadioGroup radioGroup;
  public Preference2<T> preference;

  public EnumRadioGroupFragment(CodedEnum.Resolver<T> factory) {
    this.valueFactory = factory;
  }

  @Override
  public boolean isValidItem (Object item) {
    return item != null;
  }

  @Override
  public void onItemBound (Object item) {
    T value = (T)item;
    // A null value maps to -1, which RadioGroup.check treats as clearing the selection.
    int checked = value == null ? -1 : value.getId();
    if (radioGroup.getCheckedRadioButtonId() != checked) {
      radioGroup.check(checked);
    }
  }

  public void assignRadioId (int radioButtonId, T value) {
    // After this, the button is found only by the enum id, which is what onCheckedChanged hands to
    // fromId.
    radioGroup.findViewById(radioButtonId).setId(value.getId());
  }

  /**
   * Runs once per subscription because Observable.create calls it for each subscriber; it writes
   * the held item, then emits true and completes.
   */
  public void subscribe(ObservableEmitter<? super Boolean> subscriber) {
    preference.set((T) item);
    subscriber.onNext(true);
    subscriber.onComplete();
  }

  public void setPreference(Preference2<T> newPreference) {
    this.preference = newPreference;
    // An unset preference clears the item with null rather than reading any value from it.
    if (newPreference.isSet()) {
      setItem(newPreference.get());
    } else {
      setItem(null);
    }
  }

  @Override
  public Observable<Boolean> onConfirm() {
    return Observable.create(this::subscribe);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    setItem(valueFactory.fromId(checkedId));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    radioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
    radioGroup.setOnCheckedChangeListener(this);
  }
}
