/*
 * Shows the vitamin C warning as a setup page with a fixed item. The view comes from its own
 * layout, the item is set to true once the view exists, and onConfirm writes the flag. inject must
 * run before onConfirm, since preference is assigned only there.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * Setup step warning that vitamin C can raise sensor readings. Finishing it stores true in the
 * step's first-start flag.
 */
public class VitaminCWarningFragment extends TopTextFragment<Boolean> {

    public Preference2<Boolean> preference;

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        preferences = component.preferenceProvider.get();
        preference = component.trendAlarmTriggersActiveProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_vitamin_c_warning, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page offers no choice, so the item is set at once. true passes isValidItem below.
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
        return R.string.vitaminC_warning_message;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.vitaminC_warning_message;
    }

    /**
     * There is nothing to show for the item, so binding it changes no view.
     */
    @Override
    public void onItemBound(Boolean item) {
    }

    @Override
    public boolean isValidItem(Boolean item) {
        return item != null;
    }
}
