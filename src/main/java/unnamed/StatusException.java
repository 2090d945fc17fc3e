package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends StatusBasedException {

    public StatusException(Status status) {
        super(status);
    }

}
