/*
 * When a transition ends, calls Qq on the stored started transition, then passes this listener to
 * the ended transition's b method.
 */
package unnamed;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;

public class TransitionSetListener extends TransitionCallbacks {
    
    public final Transition transition;
    
    public TransitionSetListener(TransitionSet transitionSet, Transition startedTransition) {
        transition = startedTransition;
    }

    @Override
    public void onTransitionEnd(Transition t) {
        transition.Qq();
        t.b(this);
    }
}
