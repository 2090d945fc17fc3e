/*
 * Plain holder for a remote input's settings; the fields are public and set directly, with getters
 * only for the result key, label and extras.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

public final class RemoteInput {
    public Set<String> allowedDataTypes;
    public boolean allowFreeFormInput;
    public CharSequence[] choices;
    public Bundle extras;
    public int flags;
    public CharSequence label;
    public String resultKey;

    public Bundle getExtras() {
        return this.extras;
    }

    public CharSequence getLabel() {
        return this.label;
    }

    public String getResultKey() {
        return this.resultKey;
    }
}
