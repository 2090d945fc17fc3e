package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Abstract property delegate that stores the current value; subclasses implement afterChange,
 * which takes the old and new values.
 */
abstract class ObservableProperty<T>(@JvmField var value: T) : ReadWriteProperty<Any?, T> {
	abstract fun afterChange(property: KProperty<*>, oldValue: T, newValue: T)
}
