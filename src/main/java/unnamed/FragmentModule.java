package unnamed;

import android.content.Context;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * One setting the app asks for: a page of the first-start setup wizard and a row of the settings
 * list. The component builds the lists (AlarmSettingsHelper); SetupWizardActivity and
 * SettingsActivity show the item's page, a {@link StepCallback} fragment.
 */
public interface FragmentModule {

    /** String resource of the setting's name. */
    int getTitle();

    /** The setting's current value as text, again after each change. */
    Observable<? extends CharSequence> getSummary(Context context);

    /** The page that edits the setting. */
    Class<? extends StepCallback> getFragmentClass();

    /** True once the user has set the setting; the wizard opens at the first item that is not. */
    boolean isComplete();

    /**
     * The page of a setting. The hosting screen enables its next or done button while
     * {@link #observeNextEnabled} gives true, and moves on once {@link #getDoneSignal} gives true,
     * after the page has stored its value in {@link #onConfirm}.
     */
    abstract class StepCallback extends BaseFragment {

        /**
         * The analytics sink, under the names the pages assign it (each reads the component's
         * preferenceProvider).
         */
        public AlarmStore preferences, preferenceManager, settings, preferenceProvider;

        /** Hands the component to {@link #inject}, the hook the pages override. */
        @Override
        public void injectDependencies(ComponentHolder component) {
            inject(component);
        }

        /** Reads the page's dependencies from the component. Pages that need nothing keep this. */
        public void inject(ComponentHolder component) {
        }

        /** Gives true while the page holds a value it can store. Pages that always can keep this. */
        public Observable<Boolean> observeIsSet() {
            return Observable.just(true);
        }

        /** Whether the hosting screen's button is enabled; follows {@link #observeIsSet}. */
        public Observable<Boolean> observeNextEnabled() {
            return observeIsSet();
        }

        /** Stores the page's value; gives true when it is stored. */
        public Observable<Boolean> onConfirm() {
            return Observable.just(true);
        }

        /** Leaves the page without storing; gives true when the page may be left. */
        public Observable<Boolean> onCancel() {
            return Observable.just(true);
        }

        /** Stores the value and gives true once, when the hosting screen may move on. */
        public Observable<Boolean> getDoneSignal() {
            return onConfirm().filter(done -> done).take(1);
        }

        /** String resource of the hosting screen's button on this page. */
        public int getButtonTextRes() {
            return R.string.done;
        }

        public CharSequence getButtonLabel() {
            return getString(getButtonTextRes());
        }
    }
}
