package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * AppCompat activity under the short names the sensor screens use: the toolbar as action bar,
 * the support fragment manager, the AppCompat delegate, the back dispatcher, and the point where
 * hosted fragments are resumed (Jc, which subclasses extend).
 */
public abstract class P extends AppCompatActivity {

    /**
     * The dispatcher that back presses go to; callbacks registered on it run before the activity
     * finishes.
     */
    public final OnBackPressedDispatcher vc;

    public P() {
        super();
        vc = getOnBackPressedDispatcher();
    }

    /**
     * Resumes the hosted fragments. Called from onResumeFragments; subclasses that override it
     * call super.Jc() first.
     */
    public void Jc() {
        super.onResumeFragments();
    }

    @Override
    protected void onResumeFragments() {
        Jc();
    }

    /**
     * The action bar that the toolbar set through {@link #a(Toolbar)} provides, or null.
     */
    public ActionBar Lc() {
        return getSupportActionBar();
    }

    /**
     * Makes the toolbar this activity's action bar.
     */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * The fragment manager of this activity.
     */
    public FragmentManager Ic() {
        return getSupportFragmentManager();
    }

    /**
     * The AppCompat delegate that owns the window content and the action bar.
     */
    public AppCompatDelegate uc() {
        return getDelegate();
    }
}
