/*
 * Marker interface that extends IInterface and adds no members.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {}
