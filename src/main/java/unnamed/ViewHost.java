package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * A screen that hosts fragment pages.
 */
public interface ViewHost {

    /**
     * Told when the host's fragment back stack changes. Implementations that only need to be
     * registered (such as AgreementViewCallback) keep the default, which changes nothing.
     */
    interface Callback extends FragmentManager.OnBackStackChangedListener {
        @Override
        default void onBackStackChanged() {
        }
    }
}
