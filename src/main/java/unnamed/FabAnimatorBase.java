/*
 * Builds an AnimatorSet for an ExtendedFloatingActionButton from a MotionSpec and records the
 * running animator in the AnimatorTracker passed in. createAnimator gets the spec from
 * getMotionSpec, which prefers customSpec and otherwise loads and caches a default from
 * getMotionSpecResId. It then turns each property the spec defines into animators played together.
 * onAnimationStart cancels any animator the tracker still holds before storing the new one, and
 * onAnimationEnd and clearAnimator empty it, so the tracker keeps at most one animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public abstract class FabAnimatorBase implements AnimatorProvider {

    public MotionSpec defaultSpec;
    public MotionSpec customSpec;

    public final Context context;
    public final ExtendedFloatingActionButton fab;
    public final ArrayList<Animator.AnimatorListener> listeners = new ArrayList<>();
    public final AnimatorTracker tracker;

    public FabAnimatorBase(ExtendedFloatingActionButton fab, AnimatorTracker tracker) {
        this.fab = fab;
        this.context = fab.getContext();
        this.tracker = tracker;
    }

    public final MotionSpec getMotionSpec() {
        MotionSpec customSpec = this.customSpec;
        // customSpec is checked on every call, so setting it later takes effect even after a
        // default has been cached.
        if (customSpec != null) {
            return customSpec;
        }
        // The default spec is created once and then reused.
        if (this.defaultSpec == null) {
            this.defaultSpec = MotionSpec.createFromAttribute(this.context, this.getMotionSpecResId());
        }
        MotionSpec defaultSpec = this.defaultSpec;
        NullChecks.requireNonNull(defaultSpec);
        return defaultSpec;
    }

    @Override
    public AnimatorSet createAnimator() {
        MotionSpec spec = this.getMotionSpec();
        return this.createAnimatorSet(spec);
    }

    public AnimatorSet createAnimatorSet(MotionSpec spec) {
        List<Animator> animators = new ArrayList<>();
        if (spec.has("opacity")) {
            animators.add(spec.getAnimator("opacity", fab, View.ALPHA));
        }
        if (spec.has("scale")) {
            // A scale entry yields two animators, Y then X, from the same spec entry. A spec with
            // opacity and scale gives three animators; one naming none of the four properties
            // gives an empty set.
            animators.add(spec.getAnimator("scale", fab, View.SCALE_Y));
            animators.add(spec.getAnimator("scale", fab, View.SCALE_X));
        }
        if (spec.has("width")) {
            animators.add(spec.getAnimator("width", fab, ExtendedFloatingActionButton.WIDTH));
        }
        if (spec.has("height")) {
            animators.add(spec.getAnimator("height", fab, ExtendedFloatingActionButton.HEIGHT));
        }
        AnimatorSet set = new AnimatorSet();
        MiscUtils.playTogether(set, animators);
        return set;
    }

    @Override
    public void clearAnimator() {
        this.tracker.animator = null;
    }

    @Override
    public void onAnimationEnd() {
        this.tracker.animator = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        AnimatorTracker tracker = this.tracker;
        if (tracker.animator != null) {
            tracker.animator.cancel();
        }
        this.tracker.animator = animation;
    }

}
