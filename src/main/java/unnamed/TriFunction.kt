/*
 * Three-argument function interface that is also a Result of its output type.
 */
package unnamed

interface TriFunction<in P1, in P2, in P3, out R> : Result<R> {
	fun apply(p1: P1, p2: P2, p3: P3): R
}
