/*
 * Base step fragment that shows either a setup prompt or a default prompt in its top text and
 * reports whether a valid item is bound. Subclasses supply the text resources, the validity test
 * and the bound-item hook.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class TopTextFragment<T> extends FragmentModule.StepCallback {

    /**
     * Starts at false, and as a BehaviorSubject it replays the latest validity to each new
     * subscriber.
     */
    public final BehaviorSubject<Boolean> isSet = BehaviorSubject.createDefault(false);

    public TextView topText;

    public T item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        topText = (TextView) view.findViewById(R.id.topText);

        // Text is left as laid out when there is no topText view or no arguments; a missing
        // isSetup flag counts as false.
        if (topText != null && getArguments() != null) {
            if (getArguments().getBoolean("isSetup", false)) {
                topText.setText(getSetupTextRes());
            } else {
                topText.setText(getDefaultTextRes());
            }
        }

    }

    @Override
    public Observable<Boolean> observeIsSet() {
        return isSet.hide();
    }

    public void setItem(T item) {
        this.item = item;
        // Validity is published before onItemBound runs, so subscribers are notified ahead of the
        // subclass hook.
        isSet.onNext(isValidItem(item));
        onItemBound(item);
    }

    public abstract int getDefaultTextRes();
    public abstract int getSetupTextRes();
    public abstract void onItemBound(T item);
    public abstract boolean isValidItem(T item);
}
