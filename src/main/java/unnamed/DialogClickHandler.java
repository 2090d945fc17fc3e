package unnamed;

import android.content.DialogInterface;

import com.torvodor.app.ui.account.AccountLoginActivity;
import kotlin.Unit;

/**
 * Handles two dialog buttons, chosen by kind. Kind 0 calls onRegisterClicked and kind 1 finishes
 * the activity. The owner must be an AccountLoginActivity.
 */
public final class DialogClickHandler extends LambdaBase implements BinaryFunction {
    public DialogClickHandler(int kind, Object owner) {
        super(2);
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                DialogInterface dialogInterface = (DialogInterface)object;
                ((Number)object2).intValue();
                if (dialogInterface == null) {
                    pUa.md("<anonymous parameter 0>");
                    // throw null raises NullPointerException after pUa.md runs.
                    throw null;
                }
                AccountLoginActivity.onRegisterClicked((AccountLoginActivity)this.owner);
                return Unit.INSTANCE;
            }
            case 1: {
                DialogInterface dialogInterface = (DialogInterface)object;
                ((Number)object2).intValue();
                if (dialogInterface == null) {
                    pUa.md("<anonymous parameter 0>");
                    throw null;
                }
                ((AccountLoginActivity)this.owner).finish();
                return Unit.INSTANCE;
            }
        }
        // Any kind other than 0 or 1 throws NullPointerException.
        throw null;
    }
    public final int kind;
    public final Object owner;
}
