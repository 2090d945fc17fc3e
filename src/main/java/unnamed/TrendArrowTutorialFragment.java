/*
 * Tutorial page explaining trend arrows: injection supplies the preferences and the tutorial flag,
 * and the view shows the trend explanation with the title hidden. Confirming sets the flag to true
 * and emits true once.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import io.reactivex.Observable;

public class TrendArrowTutorialFragment extends TopTextFragment {

    public Preference2<Boolean> preference;

    public TextView title;
    public TextView message;

    @Override
    public int getSetupTextRes() {
        return R.string.trendExplanationTopText;
    }

    @Override
    public int getDefaultTextRes() {
        return R.string.trendExplanationTopText;
    }

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        preferences = component.preferenceProvider.get();
        preference = component.trendArrowTutorialFlagProvider.get();
    }

    @Override
    public boolean isValidItem(Object value) {
        // Any non-null value is accepted; a value that is not a Boolean makes the cast throw
        // ClassCastException.
        return (Boolean) value != null;
    }

    @Override
    public void onItemBound(Object value) {
        Boolean result = (Boolean) value;
    }

    @Override
    public Observable<Boolean> onConfirm() {
        // The flag write runs on each subscription, not when onConfirm is called; it then emits
        // true and completes.
        return Observable.create(e -> {
            preference.set(true);
            e.onNext(true);
            e.onComplete();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Superclass setup still runs, but the returned view comes from this fragment's own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trend_arrow_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setItem(true);

        // Set the appropriate title and text
        title = view.findViewById(com.facebook.stetho.R.id.title);
        title.setVisibility(View.GONE);
        message = view.findViewById(R.id.trend_arrow_text);
        message.setText(R.string.trendExplanationTopText);
        message.setVisibility(View.VISIBLE);
    }
}
