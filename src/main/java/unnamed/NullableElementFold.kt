package unnamed

/** Finds the first context element of given type. */
object NullableElementFold : Function2<TargetElement?, ParentContext.Element, TargetElement?> {
  /**
   * The first match is kept and later elements are ignored.
   */
  override fun invoke(found: TargetElement?, element: ParentContext.Element): TargetElement? =
      found ?: (element as? TargetElement)
}
