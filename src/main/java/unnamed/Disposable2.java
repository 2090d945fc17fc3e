/*
 * Contract for resources that can be released and asked whether they were.
 */
package unnamed;

public interface Disposable2 {

   void dispose();

   boolean isDisposed();
}
