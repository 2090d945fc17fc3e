package unnamed;

import android.widget.TextView;

import io.reactivex.Observable;

/**
 * Checks that several text views really show what was put into them on screen (the view runtime
 * checks run on the scan result); {@link TextViewValidator} is the implementation.
 */
public interface MultiValidator {

    /**
     * Gives one combined result, true only when every view passed, once all views have reported.
     */
    Observable<Boolean> validateAll(TextView... views);
}
