/*
 * Holds one shared marker object built from the coroutines-internal Symbol class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.internal.Symbol

object DecisionSentinels {
    @JvmField val noDecision: Any = Symbol("NO_DECISION")
}
