/*
 * Adapts a two-argument callback to AboutActivity's dialog click handler by casting the arguments
 * to a DialogInterface and an Integer, then returns null because the callback has no result.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvodor.app.ui.help.AboutActivity;

public final class AboutDialogClickAction implements BinaryFunction {
    public static final AboutDialogClickAction INSTANCE = new AboutDialogClickAction();

    private AboutDialogClickAction() {
    }

    @Override // unnamed.BinaryFunction
    public final Object invoke(Object dialogInterface, Object number) {
        AboutActivity.onDialogClick((DialogInterface) dialogInterface, (Integer) number);
        return null;
    }
}
