/*
 * On its first close, this marks the editor done and counts a successful write under the cache
 * lock, then closes the delegate and commits the journal.
 */
package unnamed

class CommitOnCloseSink(
        val editor: DiskCacheEditor,
        delegate: Sink)
    : ForwardingSink(delegate) {

    override fun close() {
        synchronized(editor.cache) {
            if (editor.done) {
                return
            }

            editor.done = true
            editor.cache.writeSuccessCount++
        }

        delegate.close()
        editor.journal.commit()
    }

}
