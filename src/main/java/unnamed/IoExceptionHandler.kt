/*
 * On an IOException, detaches the editor while holding the lock on the editor's disk cache.
 */
package unnamed

import java.io.IOException

class IoExceptionHandler(val editor: Editor, index: Int) : LambdaBase(1), ParameterizedAction<IOException> {
    override fun process(it: IOException) {
        synchronized(editor.diskCache) {
            editor.detach()
        }
    }

}
