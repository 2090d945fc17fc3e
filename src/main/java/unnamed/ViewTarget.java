/*
 * Marker interface for a target bound to a View subclass; it declares no methods.
 */
package unnamed;

import android.view.View;

public interface ViewTarget<T extends View> {

}
