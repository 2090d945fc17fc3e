/*
 * Transition listener that, in its c callback, detaches itself, hides one view and makes a list of
 * other views visible; its other callbacks do nothing.
 */
package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;

public class VisibilityTransitionListener implements Transition.TransitionListener {

    public final View view;
    public final ArrayList views;

    public VisibilityTransitionListener(TransitionImpl visibility, View view, ArrayList views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public void c(Transition transition) {
        // The listener removes itself first, so the swap runs once per registration.
        transition.b(this);
        view.setVisibility(View.GONE);
        int count = views.size();
        // Each element of views must be a View, otherwise the cast throws partway through the
        // list.
        for (int i = 0; i < count; i++)
            ((View) views.get(i)).setVisibility(View.VISIBLE);
    }

    @Override
    public void a(Transition transition) {

    }

    @Override
    public void b(Transition transition) {

    }

    @Override
    public void d(Transition transition) {

    }

    @Override
    public void e(Transition transition) {

    }
}
