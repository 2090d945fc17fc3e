/*
 * Drives a welcome screen that inflates its own layout, binds a logo, and shows a clickable
 * safety-information row only when the app state enables that key. Once the view exists the item
 * is fixed to true and its validity pushed to isSet. onConfirm returns an observable that stores
 * true in the preference set by inject and emits it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class WelcomeTutorialFragment
        extends TopTextFragment
        implements View.OnClickListener {

    public ImageView logoView;
    public LinearLayout safetyInfoContainer;

    public Preference2<Boolean> preference;

    @Override
    public boolean isValidItem(Object object) {
        // Any non-null Boolean is valid, true or false; a non-Boolean throws ClassCastException.
        return (Boolean) object != null;
    }

    @Override
    public void onItemBound(Object object) {
        Boolean result = (Boolean) object;
    }

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        this.preferenceProvider = component.preferenceProvider.get();
        this.preference = component.soundFlagPreferenceProvider.get();
    }

    @Override
    public Observable<Boolean> onConfirm() {
        // Observable.create defers the work: nothing is written when onConfirm is called, and the
        // preference is set again on every subscription.
        return Observable.create((ObservableOnSubscribe<Boolean>) this::onSubscribe);
    }

    public final void onSubscribe(ObservableEmitter<? super Boolean> emitter) {
        Boolean newState = true;
        // The value is stored before it is emitted, so subscribers reacting to true already find
        // it saved.
        this.preference.set(newState);
        emitter.onNext(newState);
        emitter.onComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_safety_info_container:
                Intent appIntent = IntentFactory.safetyInformation(getActivity());

                // The intent starts only when some activity can handle it, which avoids
                // ActivityNotFoundException; clicks on any other view are ignored.
                if (appIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    Logger.tree.d("StartingActvity: %s", appIntent);
                    startActivity(appIntent, null);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view from the base call is discarded, and this layout's view is the one returned.
        View view = inflater.inflate(R.layout.fragment_welcome_tutorial, container, false);

        this.logoView = (ImageView) view.findViewById(R.id.fragmentWelcomeTutorial_fsllLogo);
        this.safetyInfoContainer = (LinearLayout) view.findViewById(R.id.ll_safety_info_container);
        this.safetyInfoContainer.setVisibility(
                App.appState.isEnabled(ConfigKey.EnableSafetyInformation)
                        ? View.VISIBLE
                        : View.GONE
        );

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.item = true;
        this.isSet.onNext(isValidItem(this.item));
        this.onItemBound(this.item);
        this.safetyInfoContainer.setOnClickListener(this);

        final Activity activity = getActivity();
        if (activity != null) {
            // runOnUiThread runs the lambda at once when already on the UI thread and posts it
            // otherwise; without an activity the logo is not bound.
            activity.runOnUiThread(() -> LogoHelper.bindLogo(getContext(), logoView));
        }
    }

    @Override public int getDefaultTextRes() {
        return R.string.blank;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.blank;
    }
}
