package unnamed

abstract class ObservableProperty<T>(@JvmField var value: T) : PropertyDelegate<Any?, T> {
	/**
	 * Given old and new values so implementations can react to differences.
	 */
	abstract fun afterChange(property: KProperty<*>, oldValue: T, newValue: T)
}
