package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torvodor.app.R;
import com.torvodor.app.ui.account.AccountLoginActivity;
import com.torvodor.app.ui.account.RegistrationActivity;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app's error dialog for a failed account or server request. The failure is read as an
 * {@link AccountEvents} event (its own, or one found among its causes); the dialog shows the
 * event's title and message. A failure that never reached the server (no network, or an I/O
 * error on the way) shows the network message the caller names instead.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /**
     * Shows the error dialog for {@code error} on {@code context} when it is a live activity; any
     * other context only logs it.
     */
    public static void report(Context context, Throwable error) {
        if (context instanceof Activity) {
            showErrorDialog((Activity) context, error, R.string.defaultNetworkErrorMessage, null);
        } else {
            Logger.e(error, "Error with no screen to show it on");
        }
    }

    /**
     * The default handling of a failed request: the error dialog with the default network
     * message, or on the registration screen for an address already registered, the dialog that
     * offers to sign in. A null error reads as an unexpected one.
     */
    public static void handleError(Activity activity, Throwable error) {
        AccountEvents.EventType type = eventOf(error);
        // Registering an address that already has an account offers to sign in with it instead.
        if (type == AccountEvents.EventType.NS_DUPLICATE_USER && activity instanceof RegistrationActivity
                && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialogHelper.showAlreadyRegisteredDialog(activity, Preconditions.getTitleRes(type),
                    Preconditions.getMessageRes(type), 0, (dialog, which) -> {
                        activity.startActivity(new Intent(activity, AccountLoginActivity.class));
                        return Unit.INSTANCE;
                    }).show();
            return;
        }
        showErrorDialog(activity, error, R.string.defaultNetworkErrorMessage, null);
    }

    /**
     * Shows the error dialog and returns it (null when the activity can't show one).
     * {@code networkMessageRes} is the message for a request that did not reach the server; the
     * listener runs when the dialog's button is pressed.
     */
    public static AlertDialog showErrorDialog(Activity activity, Throwable error, int networkMessageRes,
                                              Function2<? super DialogInterface, ? super Integer, Unit> listener) {
        AccountEvents.EventType type = eventOf(error);
        Logger.e(error, "Showing error " + type);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        int titleRes = Preconditions.getTitleRes(type);
        int messageRes = type == AccountEvents.EventType.NETWORK_UNREACHABLE && networkMessageRes != 0
                ? networkMessageRes
                : Preconditions.getMessageRes(type);
        @SuppressWarnings("unchecked")
        Function2<DialogInterface, Integer, Unit> callback = (Function2<DialogInterface, Integer, Unit>) listener;
        return AlertDialogHelper.showDialogByResId(activity, titleRes, messageRes, 0, callback).show();
    }

    /**
     * The event behind a failure: an AccountEvents in the cause chain, otherwise
     * NETWORK_UNREACHABLE for an I/O failure, otherwise SYS_UNEXPECTED.
     */
    public static AccountEvents.EventType eventOf(Throwable error) {
        Throwable current = error;
        for (int depth = 0; current != null && depth < 32; depth++) {
            if (current instanceof AccountEvents) {
                return ((AccountEvents) current).type;
            }
            if (current instanceof IOException) {
                return AccountEvents.EventType.NETWORK_UNREACHABLE;
            }
            current = current.getCause();
        }
        return AccountEvents.EventType.SYS_UNEXPECTED;
    }
}
