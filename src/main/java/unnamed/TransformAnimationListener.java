/*
 * On each animator frame, pushes the drawable's animator progress into its root layer; nothing
 * happens until the drawable has one. The transform and mask animations get the raw progress. The
 * layer's own animations and its matte layer get that progress divided by the layer's time
 * stretch. Child layers get a progress that time remapping may replace, that is again divided by
 * the stretch, and that is then shifted back by the layer's start frame.
 */
package unnamed;

import android.animation.ValueAnimator;

public class TransformAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CompositionDrawable animationDrawable;

    public TransformAnimationListener(CompositionDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (CompositionDrawable.getRootLayer(animationDrawable) != null) {
            GroupLayer animationLayer =
                    CompositionDrawable.getRootLayer(animationDrawable);
            float progress = CompositionDrawable.getAnimator(animationDrawable).getProgress();

            LayerTransform transformAnimation = animationLayer.transform;
            transformAnimation.anchorPoint
                    .setProgress(progress);
            transformAnimation.position.setProgress(progress);
            transformAnimation.scale
                    .setProgress(progress);
            transformAnimation.rotation
                    .setProgress(progress);
            transformAnimation
                    .opacity.setProgress(progress);
            if (transformAnimation.startOpacity != null) {
                transformAnimation.startOpacity
                        .setProgress(progress);
            }
            if (transformAnimation.endOpacity != null) {
                transformAnimation.endOpacity
                        .setProgress(progress);
            }

            if (animationLayer.mask != null) {
                for (int i = 0; i < animationLayer.mask.maskAnimations.size(); i++) {
                    animationLayer.mask.maskAnimations.get(i).setProgress(progress);
                }
            }

            // A zero timeStretch leaves progress unscaled; otherwise, progress 0.5 with
            // timeStretch 2 gives 0.25.
            float layerProgress = progress;
            if (animationLayer.layerModel.timeStretch != 0) {
                layerProgress /= animationLayer.layerModel.timeStretch;
            }

            if (animationLayer.matteLayer != null) {
                // The matte layer's progress is multiplied back by its own timeStretch; for
                // example, 0.25 with a matte stretch of 2 gives 0.5.
                animationLayer.matteLayer
                        .setProgress(
                                animationLayer.matteLayer.layerModel.timeStretch * layerProgress);
            }
            for (int i = 0; i < animationLayer.animations.size(); i++) {
                animationLayer.animations.get(i).setProgress(layerProgress);
            }
            if (animationLayer.timeRemapping != null) {
                // Time remapping replaces the progress for the child layers
                float endFrame = animationLayer.drawable.composition.getDuration();
                // The remapped value is scaled by 1000, truncated to a whole number and divided by
                // the composition duration; for example, 1.5 with duration 3000 gives 1500/3000 =
                // 0.5.
                progress = (long) (animationLayer.timeRemapping.getValue() * 1000) / endFrame;
            }

            layerProgress = progress;
            if (animationLayer.layerModel.timeStretch != 0) {
                layerProgress /= animationLayer.layerModel.timeStretch;
            }
            // Shifts progress back by the layer's start frame as a share of the composition's
            // frame count, so children start counting from the layer's start.
            layerProgress -= (animationLayer.layerModel.startFrame
                    / animationLayer.layerModel.composition.getDurationFrames());
            // Child layers are updated from the last to the first.
            for (int i = animationLayer.layers.size() - 1; i >= 0; i--) {
                animationLayer.layers.get(i).setProgress(layerProgress);
            }
        }
    }
}
