/*
 * Stateless singleton function that passes a dialog and an Integer to
 * ScanResultActivity.dismissDialog and returns null; arguments of other types throw
 * ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvodor.app.ui.scanresult.ScanResultActivity;

public final class ScanResultDialogHandler implements BinaryFunction {
    public static final ScanResultDialogHandler INSTANCE = new ScanResultDialogHandler();

    private ScanResultDialogHandler() { }

    @Override public final Object invoke(Object dialogInterface, Object integer) {
        ScanResultActivity.dismissDialog((DialogInterface) dialogInterface, (Integer) integer);
        return null;
    }
}
