/*
 * Handles a failed result for a started ErrorDialogCallback, using the first branch that fits. A
 * result with a resolution launches GoogleApiActivity with request code 1. A user-resolvable error
 * code shows an error dialog whose redirect uses request code 2. Code 18 shows an updating dialog
 * and registers a listener that holds it. Anything else goes to the owner's failure handler with
 * the request's result code.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class ErrorResolutionTask implements Runnable {

    public final ErrorDialogCallback lifecycleHelper;
    public final ResultWithCode resolveRequest;

    public ErrorResolutionTask(ErrorDialogCallback lifecycle, ResultWithCode data) {
        this.lifecycleHelper = lifecycle;
        this.resolveRequest = data;
    }

    @Override
    public final void run() {
        // When mStarted is false, nothing happens: no activity is launched, no dialog is shown and
        // the failure handler is not called.
        if (!lifecycleHelper.mStarted) {
            return;
        }
        ResultData result = resolveRequest.result;
        if (result.hasResolution()) {
            LifecycleCallback callback = lifecycleHelper;
            // The branches return in order, so a result with a resolution never reaches the dialog
            // or failure paths.
            callback.mLifecycleFragment.startActivityForResult(GoogleApiActivity.a(callback.getActivity(), result.resolution, resolveRequest.resultCode, false), 1);
            return;
        }
        if (lifecycleHelper.apiAvailability.isUserResolvableError(result.errorCode)) {
            ErrorDialogCallback owner = lifecycleHelper;
            ApiAvailability availability = owner.apiAvailability;
            Activity activity = owner.getActivity();
            ErrorDialogCallback cancelListener = lifecycleHelper;
            LifecycleHost lifecycleHost = cancelListener.mLifecycleFragment;
            int errorCode = result.errorCode;
            // The helper serves as the dialog's cancel listener, and the redirect sends the
            // resolution intent to the lifecycle host with request code 2.
            Dialog dialog = ApiAvailability.createErrorDialog(activity, errorCode, ResolutionRedirect.forHost(lifecycleHost, availability.getErrorResolutionIntent(activity, errorCode, ""), 2), cancelListener);
            // If no dialog is created, the task just returns, and the failure handler is not
            // called for this result either.
            if (dialog != null) {
                ApiAvailability.showErrorDialog(activity, dialog, "GooglePlayServicesErrorDialog", cancelListener);
                return;
            }
            return;
        }
        if (result.errorCode == 18) {
            Dialog dialog = ApiAvailability.createUpdatingDialog(lifecycleHelper.getActivity(), lifecycleHelper);
            ErrorDialogCallback owner = lifecycleHelper;
            // The listener is given the updating dialog and registered on the application context,
            // not the activity.
            owner.apiAvailability.registerUpdateListener(owner.getActivity().getApplicationContext(), new UpdatingDialogListener(this, dialog));
            return;
        }
        // Fallback: the helper must be a ManagedErrorCallback here, or the cast throws
        // ClassCastException.
        ErrorDialogCallback owner = lifecycleHelper;
        int resultCode = resolveRequest.resultCode;
        ((ManagedErrorCallback) owner).failureHandler.handleFailure(result, resultCode);
    }
}
