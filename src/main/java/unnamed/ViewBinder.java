package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.function.Consumer;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Small view helpers the screens share: walking a group's children, showing, hiding and labelling
 * views on behalf of a screen's UI scope (nothing happens once that scope is cancelled), setting
 * up a screen's toolbar, marking a window secure and putting a fragment into a container.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    /** Calls the action for each direct child of the group, in drawing order. */
    public static void forEachChild(ViewGroup group, Consumer<View> action) {
        for (int i = 0; i < group.getChildCount(); i++) {
            action.accept(group.getChildAt(i));
        }
    }

    /** Makes the view visible, while the scope is active. */
    public static void show(CoroutineScope scope, View view) {
        setVisibility(scope, view, View.VISIBLE);
    }

    /** Hides the view (GONE), while the scope is active. */
    public static void hide(CoroutineScope scope, View view) {
        setVisibility(scope, view, View.GONE);
    }

    /** Shows a view that applies only when a compatible-sensor link exists (the link is there). */
    public static void bindCompatible(CoroutineScope scope, View view) {
        show(scope, view);
    }

    /** Hides a view that applies only when a compatible-sensor link exists (there is none). */
    public static void bindDefault(CoroutineScope scope, View view) {
        hide(scope, view);
    }

    /** Sets the button's text from a string resource, while the scope is active. */
    public static void setButtonText(CoroutineScope scope, Button button, int textRes) {
        if (button != null) {
            onUi(scope, button, () -> button.setText(textRes));
        }
    }

    private static void setVisibility(CoroutineScope scope, View view, int visibility) {
        if (view != null) {
            onUi(scope, view, () -> view.setVisibility(visibility));
        }
    }

    /** Runs the change now on the main thread, else posts it to the view; skipped once the scope ends. */
    private static void onUi(CoroutineScope scope, View view, Runnable change) {
        Runnable guarded = () -> {
            if (scope == null || CoroutineScopeKt.isActive(scope)) {
                change.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            view.post(guarded);
        }
    }

    /**
     * Makes the toolbar with the config's id the activity's action bar, titled with the config's
     * text, with an up arrow whose tap runs the config's back action.
     */
    public static void applyToolbar(ToolbarConfig config) {
        AppCompatActivity activity = config.getActivity();
        if (activity == null) {
            return;
        }
        Toolbar toolbar = activity.findViewById(config.getToolbarId());
        if (toolbar == null) {
            return;
        }
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            if (config.getTextId() != 0) {
                actionBar.setTitle(config.getTextId());
            }
        }
        toolbar.setNavigationOnClickListener(config.getOnBackPressed());
    }

    /** Same as {@link #applyToolbar}. */
    public static void bind(ToolbarConfig config) {
        applyToolbar(config);
    }

    /** Keeps the window's content out of screenshots and the recent-apps preview. */
    public static void makeSecure(Window window) {
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Adds the given fragment to the container, over the ones already there, under the tag, with the
     * arguments (when given), and records the change on the back stack under the name.
     */
    public static void bindFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                    String tag, String backStackName, Bundle arguments) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(backStackName)
                .commit();
    }
}
