package unnamed

object ViewBinder2 {
    @JvmStatic
    fun bind(core: ViewState, elements: ViewIds, data: DataSource, scope: CoroutineScope) {
        // With a null view the four view fields keep their old values; with a null context nothing
        // is launched.
        core.view?.let {
            core.topTextView = it.findViewById(elements.topTextId)
            core.imageView = it.findViewById(elements.imageId)
            core.titleView = it.findViewById(elements.titleId)
            core.messageView = it.findViewById(elements.messageId)
        }
        core.context?.let { context ->
            SharedUtils.launchDefault(scope, null, null, EmptyStateBinder(context, null, core, elements, scope, data), 3, null)
        }
    }
}
