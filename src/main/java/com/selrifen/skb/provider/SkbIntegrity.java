package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;

/**
 * Self check run by every service constructor: the secure-key-box engine must have been loaded
 * by the provider's own class loader, not substituted from elsewhere. Checked once per process.
 */
public final class SkbIntegrity {
    private static volatile boolean checked;

    private SkbIntegrity() {
    }

    public static void selfIntegrityChecking() {
        if (checked) {
            return;
        }
        if (Engine.class.getClassLoader() != SkbIntegrity.class.getClassLoader()) {
            throw new SecurityException("Secure-key-box engine was not loaded with the provider");
        }
        checked = true;
    }
}
