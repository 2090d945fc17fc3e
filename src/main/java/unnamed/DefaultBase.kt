package unnamed

/**
 * Open with no members of its own, so subclasses get BaseResult unchanged.
 */
open class DefaultBase: BaseResult()
