/*
 * Looks up four child views of the core view by the holder's ids, then launches core.bind on the
 * main dispatcher in the given scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ViewBinder2 {
    @JvmStatic
    fun bind(core: CoreViews, elements: DataHolder, data: EmptyStateResources, scope: CoroutineScope) {
        core.view?.let {
            core.topTextView = it.findViewById(elements.topTextId)
            core.imageView = it.findViewById(elements.imageId)
            core.titleView = it.findViewById(elements.titleId)
            core.messageView = it.findViewById(elements.messageId)
        }
        // The bind runs after this method returns. It is launched even when view was null and the
        // lookups were skipped, but not when context is null.
        core.context?.let { context ->
            scope.launch(Dispatchers.Main) { core.bind(context, data) }
        }
    }
}
