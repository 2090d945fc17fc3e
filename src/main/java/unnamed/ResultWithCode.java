/*
 * Immutable pairing of a ConnectionResult, passed through JsonUtils.checkNotNull before being
 * stored, with an int result code.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ResultWithCode {

    public final ConnectionResult result;

    public final int resultCode;

    public ResultWithCode(ConnectionResult result, int resultCode) {
        JsonUtils.checkNotNull(result);
        this.result = result;
        this.resultCode = resultCode;
    }

}
