/*
 * Chooses once, when the class loads, how reflective members are made accessible: AccessibleSetter
 * on Java versions below 9, ModernAccessor from 9 on, shared through INSTANCE.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityHelper {
    public static final AccessibilityHelper INSTANCE;

    static {
        AccessibilityHelper access;
        if (JavaVersion.JAVA_VERSION_MAJOR < 9) {
            access = new AccessibleSetter();
        } else {
            access = new ModernAccessor();
        }
        INSTANCE = access;
    }

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
