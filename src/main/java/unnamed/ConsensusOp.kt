package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Describes operation that can decide on its modification attempt.
 */
abstract class ConsensusOp<T> : AtomicOp() {

    @JvmField
    @Volatile
    var _consensus: Any? = DecisionSentinels.noDecision

    /**
     * Several threads may call this for one operation; all must act on the same decision, which is
     * fixed once in _consensus.
     */
    final override fun perform(affected: Any?): Any? {
        var decision = _consensus
        if (decision === DecisionSentinels.noDecision) {
            // the add may only go ahead while the job is still in the expected state
            val condition = this as ExpectedStateAddOp
            affected as LinkedListNode
            // Null means the add may proceed; conditionFalse means the job left the expected
            // state.
            decision = if (condition.job.state === condition.expectedState) null else DecisionResults.conditionFalse
            if (Debug.assertionsEnabled && decision === DecisionSentinels.noDecision) throw AssertionError()
            // update with decision if anybody else has not decided yet
            if (!consensusUpdater.compareAndSet(this, DecisionSentinels.noDecision, decision)) {
                // Lost the race, so adopt the decision another thread stored.
                decision = _consensus
            }
        }
        // decide about the fate of this operation based on consensus decision
        val addOp = this as LinkedListNode.CondAddOp
        val node = affected as LinkedListNode
        val success = decision == null
        val update = if (success) addOp.newNode else addOp.oldNext
        // Only the thread whose CAS swaps addOp out of node's next runs finishAdd, so it runs
        // once.
        if (update != null && LinkedListNode.nextUpdater.compareAndSet(node, addOp, update) && success) {
            LinkedListNode.finishAdd(addOp.newNode, addOp.oldNext!!)
        }
        return decision
    }

    companion object {
        @JvmField
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater<ConsensusOp<*>, Any>(
                ConsensusOp::class.java,
                Any::class.java,
                ConsensusOp<*>::_consensus.name)
    }

}
