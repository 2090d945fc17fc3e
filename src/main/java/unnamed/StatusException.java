/*
 * Checked API exception built directly from a Status result.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class StatusException extends ApiException {

    public StatusException(Status status) {
        super(status);
    }

}
