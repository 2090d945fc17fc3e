package unnamed;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
	/** String value that stands for {@code null}. */
	String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
