/*
 * Stateless singleton adapting a two-argument callback to ScanSensorFragment.dismissWithNull; its
 * arguments must be a DialogInterface and an Integer, and it always returns null.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogButtonAction implements BinaryFunction {
    public static final DialogButtonAction INSTANCE = new DialogButtonAction();

    private DialogButtonAction() {
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ScanSensorFragment.dismissWithNull((DialogInterface) p1, (Integer) p2);
        return null;
    }
}
