/*
 * Makes a reflected member accessible by switching off Java language access checks for it.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class AccessibleSetter extends AccessibilityHelper {
    @Override
    public void makeAccessible(AccessibleObject acc) {
        acc.setAccessible(true);
    }
}
