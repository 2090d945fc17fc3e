/*
 * Immutable map key for an Api and its options. The hash of both values is computed once in the
 * constructor. equals compares api and options with JsonUtils.objectsEqual and is false whenever
 * either key is disabled; since the constructor always sets disabled to false, equality here rests
 * on api and options alone.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import java.util.Arrays;

public final class ApiKey<O extends Api.ApiOptions> {
    public final boolean disabled;
    public final Api<O> api;
    public final O options;
    public final int hash;

    public ApiKey(Api<O> api, O options) {
        this.disabled = false;
        this.api = api;
        this.options = options;
        this.hash = Arrays.hashCode(new Object[] { this.api, this.options});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ApiKey)) {
            return false;
        }

        ApiKey other = (ApiKey) obj;
        return !this.disabled && !other.disabled && JsonUtils.objectsEqual(this.api,
                other.api) && JsonUtils.objectsEqual(this.options, other.options);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

}
