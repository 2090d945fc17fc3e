package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.torvodor.app.core.App;

/**
 * Base of the app's fragments (AndroidX). When it attaches it hands the app component to
 * {@link #injectDependencies}, once per instance, and it keeps the fragment's arguments and its
 * parent fragment in fields for the subclasses.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The fragment's arguments: the same bundle {@link #getArguments()} returns once the fragment
     * is attached.
     */
    public Bundle arguments;

    /**
     * The fragment this one is nested in, when that is a BaseFragment; null otherwise. Set when
     * the fragment attaches.
     */
    public BaseFragment parentFragment;

    /**
     * Analytics sink; callers cast it to the analytics class they need.
     */
    public AlarmStore analytics;

    /**
     * Analytics sink of the chart fragments (also passed to the note balloons they open).
     */
    public AlarmStore dataStore;

    /**
     * Formats the report figures (the dashboard's 24 h average).
     */
    public GlucoseFormat statsBar;

    public boolean injected = false;

    /** The fragment's view: a holder for the layout given to setContentView, under a progress indicator. */
    private FrameLayout contentHolder;
    private ProgressBar progress;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        arguments = args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A bundle put straight into the field (not through setArguments) becomes the
        // fragment's arguments here, so the framework keeps it across re-creation.
        Bundle own = getArguments();
        if (own == null && arguments != null) {
            super.setArguments(arguments);
        } else {
            arguments = own;
        }
        Fragment parent = getParentFragment();
        parentFragment = parent instanceof BaseFragment ? (BaseFragment) parent : null;
        if (!injected) {
            injectDependencies(App.appComponent);
            injected = true;
        }
    }

    /**
     * Reads the fragment's dependencies from the app component. Fragments that need nothing from
     * it keep this.
     */
    public void injectDependencies(ComponentHolder component) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentHolder = new FrameLayout(inflater.getContext());
        progress = new ProgressBar(inflater.getContext());
        progress.setVisibility(View.GONE);
        contentHolder.addView(progress, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return contentHolder;
    }

    /** Inflates the layout into the fragment's view, under the progress indicator. */
    public void setContentView(int layoutRes) {
        contentHolder.addView(LayoutInflater.from(getContext()).inflate(layoutRes, contentHolder, false), 0);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
