/*
 * Reads the thumb position straight from the mD field of the SwitchCompat, but writes it only
 * through setThumbPosition, so that setter's work runs on every write.
 */
package unnamed;

import android.util.Property;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Property for animating the thumb position of a SwitchCompat.
 */
public final class ThumbPositionProperty extends Property<SwitchCompat, Float> {

  public ThumbPositionProperty(Class<Float> type, String name) {
    super(type, name);
  }

  @Override
  public Float get(SwitchCompat switchCompat) {
    return switchCompat.mD;
  }

  @Override
  public void set(SwitchCompat switchCompat, Float value) {
    switchCompat.setThumbPosition(value);
  }
}
