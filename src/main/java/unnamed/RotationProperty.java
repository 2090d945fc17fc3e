/*
 * Animatable property that reads and writes a view's rotation. The object passed in must be a
 * View, or the casts fail.
 */
package unnamed;

import android.view.View;

public final class RotationProperty extends ViewAnimation.ViewProperty {
    public RotationProperty(String name) {
        // Only the name is passed to the base; its second argument is null.
        super(name, null);
    }

    @Override // unnamed.ViewAnimation.ViewProperty
    public float getValue(Object object) {
        return ((View) object).getRotation();
    }

    @Override // unnamed.ViewAnimation.ViewProperty
    public void setValue(Object object, float value) {
        ((View) object).setRotation(value);
    }
}
