package unnamed;

import io.reactivex.Observable;

/**
 * The glucose unit as it changes, for the settings that show glucose values: the target-range
 * item formats its summary in the unit this stream last gave.
 */
public final class SessionManager {
    public final Observable<GlucoseUnit> units;

    public SessionManager(Observable<GlucoseUnit> units) {
        this.units = units;
    }

    /** A formatter for each unit the stream gives. */
    public Observable<GlucoseFormat> formats() {
        return units.map(unit -> new GlucoseFormat(() -> unit));
    }
}
