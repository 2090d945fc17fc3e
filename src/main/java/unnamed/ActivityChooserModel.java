/*
 * Declares activity-chooser queries by index and by ResolveInfo, a default activity and a history
 * size on top of DataSetObservable, whose registered observers can be told of data changes. The
 * nested listener interface declares no methods.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;

import java.util.HashMap;

public class ActivityChooserModel extends DataSetObservable {

    static {
        new Object();
        new HashMap<>();
    }

    public Intent getIntent(int index) {
        throw null;
    }

    public int getActivityCount() {
        throw null;
    }

    public ResolveInfo getActivity(int index) {
        throw null;
    }

    public int getActivityIndex(ResolveInfo activity) {
        throw null;
    }

    public void setDefaultActivity(int index) {
        throw null;
    }

    public ResolveInfo getDefaultActivity() {
        throw null;
    }

    public int getHistorySize() {
        throw null;
    }

    /**
     * Interface for callback to be invoked when an activity is chosen.
     */
    public interface OnChooseActivityListener {
    }
}
