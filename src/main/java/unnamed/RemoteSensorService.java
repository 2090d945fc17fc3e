/*
 * Marker interface over IInterface that declares no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteSensorService extends IInterface {}
