/*
 * Two-argument dialog click callback whose action is fixed by the kind passed to its constructor;
 * each handled branch acts on the owner and returns Unit.INSTANCE.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvodor.app.ui.account.AccountLoginActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Handles two dialog buttons, chosen by kind. Kind 0 calls registerActiveDevice and kind 1 finishes
 * the activity. The owner must be an AccountLoginActivity.
 */
public final class DialogClickHandler implements Function2<Object, Object, Unit> {
    public DialogClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final Unit invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                // The second argument must be a Number; its int value is read and discarded, so
                // the pressed button does not change the outcome.
                DialogInterface dialogInterface = (DialogInterface)object;
                ((Number)object2).intValue();
                // A null dialog argument stops the call before the activity is touched.
                if (dialogInterface == null) {
                    // throw null raises NullPointerException.
                    throw null;
                }
                ((AccountLoginActivity)this.owner).registerActiveDevice();
                return Unit.INSTANCE;
            }
            case 1: {
                DialogInterface dialogInterface = (DialogInterface)object;
                ((Number)object2).intValue();
                if (dialogInterface == null) {
                    throw null;
                }
                ((AccountLoginActivity)this.owner).finish();
                return Unit.INSTANCE;
            }
        }
        // Any kind other than 0 or 1 reaches this line and throws NullPointerException.
        throw null;
    }
    public final int kind;
    public final Object owner;
}
