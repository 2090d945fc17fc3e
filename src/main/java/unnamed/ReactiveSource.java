/*
 * Interface for a source that exposes its values as an RxJava Observable.
 */
package unnamed;

import io.reactivex.Observable;

public interface ReactiveSource<T> {

    Observable<T> observe();

}
