/*
 * A function object of arity 1 that takes an AlertDialog and passes it to
 * Extensions.setButtonHandler along with the stored listener, cast to a two-argument function,
 * then returns Unit.
 */
package unnamed;

import android.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class AlertDialogHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    public final Object listener;

    @Override
    public final Unit invoke(Object _param) {
        // Ids 0 and 1 do the same thing. Any other id raises a NullPointerException, because that
        // is what throwing null does.
        switch (this.id) {
            case 0:
                AlertDialog it = (AlertDialog) _param;
                Extensions.setButtonHandler(it, (Function2) this.listener);
                return Unit.INSTANCE;
            case 1:
                AlertDialog it2 = (AlertDialog) _param;
                Extensions.setButtonHandler(it2, (Function2) this.listener);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public AlertDialogHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.listener = obj;
    }
}
