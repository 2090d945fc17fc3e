/*
 * Stores the context, start id and dispatcher for a constraints command, and builds a
 * ConstraintsTracker from the context and the dispatcher's task executor.
 */
package unnamed;

import android.content.Context;

public class ConstraintsCmdHandler {
    public static final String TAG = LogTagUtils.createTag("ConstraintsCmdHandler");
    public final Context mContext;
    public final int startId;
    public final WorkTaskInfo dispatcher;
    public final ConstraintsTracker constraintsTracker;

    public ConstraintsCmdHandler(Context mContext, int startId, WorkTaskInfo dispatcher) {
        this.mContext = mContext;
        this.startId = startId;
        this.dispatcher = dispatcher;
        WorkTaskExecutor taskExecutor = this.dispatcher.taskExecutor;
        // The third tracker argument is passed as null.
        constraintsTracker = new ConstraintsTracker(this.mContext, taskExecutor, null);
    }
}
