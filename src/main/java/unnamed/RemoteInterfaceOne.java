package unnamed;

import android.os.IInterface;

/**
 * Marker over IInterface that declares no methods of its own.
 */
public interface RemoteInterfaceOne extends IInterface {}
