package unnamed;

import io.reactivex.functions.Action;

/**
 * Run when a scan stream ends or is disposed: cancels whatever NFC exchange the sensor source
 * still has open, so a left-over connection to the tag is closed.
 */
public class CancelScanAction implements Action {

    public final SensorSource sensorSource;

    public CancelScanAction(SensorSource sensorSource) {
        this.sensorSource = sensorSource;
    }

    @Override
    public void run() {
        if (sensorSource instanceof GlucoseSensorManager) {
            NfcCardReader transport = ((GlucoseSensorManager<?>) sensorSource).nfcTransport;
            if (transport != null) {
                transport.cancel();
            }
        }
    }
}
