/*
 * Handles clicks on an AlertController's dialog buttons by sending the message stored for the
 * clicked button, if one is set, and then posting message 1 with the dialog to the controller's
 * handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertController;

public class AlertButtonClickListener implements View.OnClickListener {
    public final AlertController alertController;

    public AlertButtonClickListener(AlertController alertController) {
        this.alertController = alertController;
    }

    @Override
    public void onClick(View v) {
        AlertController alertController = this.alertController;
        Message message = null;
        // Buttons are matched by identity. Message.obtain copies the stored message, so the stored
        // template stays usable for later clicks.
        if (v == alertController.mButtonPositive && alertController.mButtonPositiveMessage != null) {
            message = Message.obtain(alertController.mButtonPositiveMessage);
        } else if (v == alertController.mButtonNegative && alertController.mButtonNegativeMessage != null) {
            message = Message.obtain(alertController.mButtonNegativeMessage);
        } else if (v == alertController.mButtonNeutral && alertController.mButtonNeutralMessage != null) {
            message = Message.obtain(alertController.mButtonNeutralMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }
        alertController = this.alertController;
        // Runs on every click, whether or not a button message was sent.
        alertController.mHandler.obtainMessage(1, alertController.mDialog).sendToTarget();
    }
}
