/*
 * A BaseResult insert operation that also carries a JobSupport and a value.
 */
package unnamed

class BoundCallWrapper(
        node: BaseResult,
        next: BaseResult,
        val jobSupport: JobSupport,
        val value: Any?
) : BaseResult.NodeInsertOp(next)
