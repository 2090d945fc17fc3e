// Stand-in for an internal of a JSON library (no served library holds it under this name): the accessor AccessibilityHelper picks on Java 9 and later.
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import sun.misc.Unsafe;

/**
 * Makes a member accessible without the module check that setAccessible applies from Java 9 on:
 * it sets the member's override flag through Unsafe, and falls back to setAccessible when Unsafe
 * or the flag can't be had.
 */
public final class ModernAccessor extends AccessibilityHelper {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        try {
            Unsafe unsafe = new UnsafeLoader().run();
            Field override = AccessibleObject.class.getDeclaredField("override");
            unsafe.putBoolean(accessibleObject, unsafe.objectFieldOffset(override), true);
        } catch (Exception e) {
            accessibleObject.setAccessible(true);
        }
    }
}
