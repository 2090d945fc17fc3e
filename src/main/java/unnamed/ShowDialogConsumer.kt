/*
 * Rx consumer that ignores each emitted value and shows the held dialog, if any.
 */
package unnamed

import io.reactivex.functions.Consumer

class ShowDialogConsumer<T>(@JvmField val dialog: AlertDialogHelper.GenericDialog?) : Consumer<T> {
    override fun accept(t: T) {
        if (dialog != null) {
            dialog.show()
        }
    }
}
