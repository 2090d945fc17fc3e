/*
 * On close, quietly closes every item of the owner's RNb, then ki.
 */
package unnamed

class EntrySnapshotSource(
    val owner: SXa.a,
    source:     StreamSource,
    delegate:    StreamSource,
) : B_a(delegate) {
    override fun close() {
        owner.Wqc.RNb.forEach(KYa::closeQuietly)
        ki.close()
    }
}
