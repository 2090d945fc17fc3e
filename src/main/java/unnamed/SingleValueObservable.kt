/*
 * Each subscribe runs subscribeActual first, then passes computeValue() to onSuccess.
 */
package unnamed

abstract class SingleValueObservable<T> : Observable<T>() {
    abstract fun computeValue(): T
    abstract fun subscribeActual(observer: Observer2<in T>)

    override fun subscribe(observer: Observer2<in T>) {
        subscribeActual(observer)
        observer.onSuccess(computeValue())
    }
}
