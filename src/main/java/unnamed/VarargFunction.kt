/*
 * A function type called with any number of nullable arguments.
 */
package unnamed

interface VarargFunction<out R> : Function<R> {
	fun call(vararg args: Any?): R
}
