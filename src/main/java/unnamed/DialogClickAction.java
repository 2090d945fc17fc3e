/*
 * Stateless shared adapter that turns a two-argument callback into a dialog click handler. invoke
 * casts its arguments to a DialogInterface and an Integer, forwards them to
 * ScanSensorFragment.dismissWithNullAlt, and returns null.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogClickAction implements BinaryFunction {
    public static final DialogClickAction INSTANCE = new DialogClickAction();

    private DialogClickAction() {}
    
    @Override
    public final Object invoke(Object o1, Object o2) {
        ScanSensorFragment.dismissWithNullAlt((DialogInterface)o1, (Integer)o2);
        return null;
    }
}
