package unnamed;

import android.os.Parcelable;

/**
 * Marker for models that are {@link Parcelable}.
 */
public interface ParcelableModel extends Parcelable { }
