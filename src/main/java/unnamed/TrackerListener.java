/*
 * Tracks outstanding cancel signals per fragment in the owner's exitSignals map. addRequest
 * registers a signal and onRequestFinished removes it. When a fragment's last signal goes, its
 * entry is dropped; a fragment below state 3 also has its exit cleared and is moved to its target
 * state.
 */
package unnamed;

import java.util.HashSet;

public class TrackerListener implements TransitionHelper.Callback {

    public final FragmentStateHost owner;

    public TrackerListener(FragmentStateHost owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFinished(BaseFragment fragment, CancelSignal request) {
        // A canceled request is ignored and stays in the set.
        if (request.isCanceled()) {
            return;
        }
        FragmentStateHost tracker = this.owner;
        HashSet<CancelSignal> requests = tracker.exitSignals.get(fragment);
        // Continues only if the signal was present and was the last one; a repeated finish finds
        // nothing to remove.
        if (requests != null && requests.remove(request) && requests.isEmpty()) {
            tracker.exitSignals.remove(fragment);
            if (fragment.mState < 3) {
                tracker.clearExit(fragment);
                tracker.moveToState(fragment, fragment.getTargetState());
            }
        }
    }

    /**
     * Records a pending {@code request} for {@code fragment}.
     */
    public void addRequest(BaseFragment fragment, CancelSignal request) {
        FragmentStateHost tracker = this.owner;
        // Creates the set on first use; adding the same request twice keeps a single entry.
        if (tracker.exitSignals.get(fragment) == null) {
            tracker.exitSignals.put(fragment, new HashSet<>());
        }

        tracker.exitSignals.get(fragment).add(request);
    }
}
