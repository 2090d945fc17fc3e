package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda

/**
 * Singleton two-argument dialog callback that dismisses the dialog and ignores the clicked index.
 */
object DismissDialogAction3 : Lambda<Unit>(2),
    BinaryFunction<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss();
    }
}
