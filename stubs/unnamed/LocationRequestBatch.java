// Stand-in for an internal of the location services client library (no served library holds it under this name): only the members that LocationRequestParcelCreator uses.
package unnamed;

import java.util.List;

/**
 * The location requests read back from a parcel, with the two flags and the account that came
 * with them (fields 1, 2, 3 and 5).
 */
public final class LocationRequestBatch {
    public final List<?> requests;
    public final boolean firstOption;
    public final boolean secondOption;
    public final AccountInfo accountInfo;

    public LocationRequestBatch(List<?> requests, boolean firstOption, boolean secondOption,
            AccountInfo accountInfo) {
        this.requests = requests;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.accountInfo = accountInfo;
    }
}
