/*
 * Floating action button behavior built on the platform's elevation and StateListAnimator support.
 * createBackground layers an optional stroked border under a tinted shape and wraps both in a
 * ripple that becomes the content background. setElevations installs per-state animators for
 * elevation and translationZ and then refreshes the padding. getPadding sizes the button's insets
 * from the elevation or from the minimum touch target, depending on a flag read through the shadow
 * delegate and on shouldExpandBoundsForA11y.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class FabImplLollipop extends MatrixAnimator {

    /** Duration for the elevation animation that is played upon a state change. */
    private static final long ELEVATION_ANIM_DURATION = 100;

    public FabImplLollipop(
        FloatingActionButton view,
        ShadowDelegate shadowDelegate
          ) {
        
        super(view, shadowDelegate);
    }

    @Override
    public void refreshShadow() {
        // Shadows here come from the view's own elevation, so a refresh only recomputes the
        // padding.
        updatePadding();
    }

    @Override
    public boolean hasShadowPadding() {
        // True when the delegate's flag is set or bounds are not expanded for accessibility;
        // getPadding branches on the same two tests.
        return ((FloatingActionButton.b) shadowDelegate).this$0.cC || !shouldExpandBoundsForA11y();
    }

    @Override
    public void createBackground(ColorStateList backgroundTint,
                          PorterDuff.Mode backgroundTintMode,
                          ColorStateList rippleColor,
                          int borderW
                        ) {
        Drawable rippleContent;

        ShapeAppearanceModel shapeAppearance = this.shapeAppearance;
        ContextCompat.checkNotNull(shapeAppearance);
        // A new stateful shape is created on every call, replacing any earlier one.
        shapeDrawable = new StatefulShadowDrawable(shapeAppearance);
        shapeDrawable.setTintList(backgroundTint);

        // A null mode leaves the drawable's default tint mode in place.
        if (backgroundTintMode != null) {
            shapeDrawable.setTintMode(backgroundTintMode);
        }

        shapeDrawable.applyContext(view.getContext());
        // A positive width adds a border ring; zero or a negative width removes it by nulling
        // borderDrawable.
        if (borderW > 0) {
            Context context = view.getContext();
            ShapeAppearanceModel borderShape = this.shapeAppearance;
            ContextCompat.checkNotNull(borderShape);
            BorderDrawable border = new BorderDrawable(borderShape);

            int topOuterColor = ColorCompat.getColor(context, ColorIds.design_fab_stroke_top_outer_color);
            int topInnerColor = ColorCompat.getColor(context, ColorIds.design_fab_stroke_top_inner_color);
            int endInnerColor = ColorCompat.getColor(context, ColorIds.design_fab_stroke_end_inner_color);
            int endOuterColor = ColorCompat.getColor(context, ColorIds.design_fab_stroke_end_outer_color);
            border.topOuterStrokeColor = topOuterColor;
            border.topInnerStrokeColor = topInnerColor;
            border.endInnerStrokeColor = endInnerColor;
            border.endOuterStrokeColor = endOuterColor;

            float width = borderW;
            // The stroke is rebuilt only when the width changes; the paint width is scaled by
            // 1.3333, so a width of 3 gives a stroke of about 4.
            if (border.borderWidth != width) {
                border.borderWidth = width;
                border.borderPaint.setStrokeWidth(width * 1.3333F);
                border.invalidateShader = true;
                border.invalidateSelf();
            }
            border.setBorderTint(backgroundTint);
            borderDrawable = border;
            
            // The border goes first and the shape second, so LayerDrawable draws the shape over
            // the border.
            final Drawable[] layers = new Drawable[2];
            
            BorderDrawable borderLayer = this.borderDrawable;
            ContextCompat.checkNotNull(borderLayer);
            
            layers[0] = (Drawable) borderLayer;
            
            ShapedDrawable shapeLayer = this.shapeDrawable;
            ContextCompat.checkNotNull(shapeLayer);
            
            layers[1] = (Drawable) shapeLayer;
            rippleContent = new LayerDrawable(layers);
            
        } else {
            borderDrawable = null;
            
            // Without a border, the shape alone is the ripple content.
            rippleContent = this.shapeDrawable;
        }

        // With a null mask, the ripple is confined to the content layers.
        final RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.sanitizeColor(rippleColor), rippleContent, null);
        
        ripple = rippleDrawable;
        // The ripple serves as the view's content background, which lets setRippleColor recolor it
        // later.
        contentBackground = ripple;
    }

    @Override
    public float getElevation() {
        // Reads the live platform elevation, which does not include translationZ from the
        // animators.
        return view.getElevation();
    }

    @Override
    public void getPadding(Rect rect) {
        // With the delegate's flag set, the padding follows elevation plus pressed translationZ,
        // with the touch-target outset as the minimum. For example, a minTouchTargetSize of 48 and
        // a size of 40 give an outset of 4; an elevation of 6 plus a pressedTranslationZ of 6
        // gives 12, so the left and right padding are 12 and the top and bottom are ceil(18) = 18.
        if (((FloatingActionButton.b) shadowDelegate).this$0.cC) {
            int outset = ensureMinTouchTargetSize ? (minTouchTargetSize - view.getSizeDimension()) / 2 : 0;

            final float elevationOrPreDrawOffset = shadowPaddingEnabled ? getElevation() + pressedTranslationZ : 0;

            final int hPadding = Math.max(outset, (int) Math.ceil(elevationOrPreDrawOffset));
            final int vPadding = Math.max(outset, (int) Math.ceil(elevationOrPreDrawOffset * 1.5F));
            
            rect.set(hPadding, vPadding, hPadding, vPadding);
        } else if (!shouldExpandBoundsForA11y()) {
            int paddingValue = (minTouchTargetSize - view.getSizeDimension()) / 2;
            rect.set(paddingValue, paddingValue, paddingValue, paddingValue);
        } else {
            // With bounds expanded for accessibility, no padding is added.
            rect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onCompatShadowChanged() {
        // No-op.
    }

    @Override
    public void onDisabled() {
        // No-op.
    }

    @Override
    public void onStateChanged(int[] states) {
        int sdk = Build.VERSION.SDK_INT;
    }

    @Override
    public void setElevations(
        float elevation,
        float hoveredFocusedTranslationZ,
        float pressedTranslationZ) {
      // The animator uses the first listed state set that matches, so the pressed entry must
      // precede the hover and focus entries, and ENABLED must follow them.
      StateListAnimator stateListAnimator = new StateListAnimator();

      // Animate elevation and translationZ to our layered elevation values when pressed
      stateListAnimator.addState(PRESSED_ENABLED_STATE_SET,
                                 createElevationAnimator(elevation, pressedTranslationZ));

      // Same deal for when we're focused/hovered.
      stateListAnimator.addState(HOVERED_FOCUSED_ENABLED_STATE_SET,
                                 createElevationAnimator(elevation, hoveredFocusedTranslationZ));
      stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET,
                                 createElevationAnimator(elevation, hoveredFocusedTranslationZ));
      stateListAnimator.addState(HOVERED_ENABLED_STATE_SET,
                                 createElevationAnimator(elevation, hoveredFocusedTranslationZ));

      {
        // In the plain enabled state, elevation snaps to its value and then translationZ settles
        // back to 0 over ELEVATION_ANIM_DURATION, played one after the other.
        final AnimatorSet set = new AnimatorSet();

        final ArrayList<Animator> animators = new ArrayList<>();

        animators.add(
            ObjectAnimator.ofFloat(view, "elevation", elevation)
                          .setDuration(0L));

        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0f).setDuration(ELEVATION_ANIM_DURATION));

        set.playSequentially(animators.toArray(new Animator[0]));
        set.setInterpolator(MatrixAnimator.ELEVATION_ANIM_INTERPOLATOR);

        stateListAnimator.addState(ENABLED_STATE_SET, set);
      }

      // Default state: no elevation and no translationZ.
      stateListAnimator.addState(EMPTY_STATE_SET, createElevationAnimator(0f, 0f));

      // Replaces any animator installed by an earlier call.
      view.setStateListAnimator(stateListAnimator);

      // The padding is refreshed only when the delegate reports so or bounds are not expanded for
      // accessibility.
      boolean enabled = ((FloatingActionButton.b) shadowDelegate).Hz() || !shouldExpandBoundsForA11y();

      if (enabled) {
        updatePadding();
      }
    }

    @Override
    public boolean isCompatPaddingEnabled() {
        return false;
    }

    @Override
    public void setRippleColor(ColorStateList rippleColor) {
        // A RippleDrawable takes the sanitized color directly; any other background is tinted with
        // it instead.
        if (ripple instanceof RippleDrawable) {
            ((RippleDrawable) ripple).setColor(RippleUtils.sanitizeColor(rippleColor));
        } else if (ripple != null) {
            ColorStateList sanitized = RippleUtils.sanitizeColor(rippleColor);

            ripple.setTintList(sanitized);
        }
    }

    /**
     * Elevation jumps at once (duration 0) while translationZ animates alongside it over
     * ELEVATION_ANIM_DURATION, both using the shared interpolator.
     */
    public final Animator createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder animation = set.play(ObjectAnimator.ofFloat(view, "elevation", elevation)
                                            .setDuration(0L));

        animation.with(ObjectAnimator.ofFloat(
            view,
            View.TRANSLATION_Z,
            translationZ
        ).setDuration(ELEVATION_ANIM_DURATION));
        set.setInterpolator(MatrixAnimator.ELEVATION_ANIM_INTERPOLATOR);

        return set;
    }

    /**
     * Reports itself as stateful so the view forwards its drawable state, letting the shape
     * respond to pressed or focused states.
     */
    static class StatefulShadowDrawable extends ShapedDrawable {

        public StatefulShadowDrawable(ShapeAppearanceModel shapeAppearanceModel) {
            super(shapeAppearanceModel);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
