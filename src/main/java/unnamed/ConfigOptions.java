/*
 * Immutable options object for a Google Play services API, with a shared DEFAULT instance. Every
 * field is final and set only in the constructor, so a built instance can be shared across
 * threads. The two getters return boxed Long values, so callers that unbox getMaxAge or getMinAge
 * must handle null.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class ConfigOptions implements Api.ApiOptions.Optional {

    /**
     * Default set of options.
     */
    public static final ConfigOptions DEFAULT = new ConfigOptions(false, false, null, false, null, false, null, null);

    public final boolean allowSnapshot;
    public final boolean allowRetry;
    public final String tag;
    public final boolean inlineMode;
    public final boolean strictMode;
    public final String label;
    public final Long maxAge;
    public final Long minAge;

    // The arguments are ignored; every instance holds the default values.
    public ConfigOptions(boolean allowSnapshot, boolean allowRetry, String tag, boolean inlineMode, String label, boolean strictMode, Long maxAge, Long minAge) {
        this.allowSnapshot = false;
        this.allowRetry = false;
        this.tag = null;
        this.inlineMode = false;
        this.strictMode = false;
        this.label = null;
        this.maxAge = null;
        this.minAge = null;
    }

    public final Long getMaxAge() {
        return maxAge;
    }

    public final Long getMinAge() {
        return minAge;
    }
}
