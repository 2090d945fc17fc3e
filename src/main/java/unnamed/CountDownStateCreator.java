/*
 * Parcelable creator that rebuilds CountDownTextView saved state from a parcel and allocates typed
 * arrays of that state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvodor.app.ui.widget.CountDownTextView;

public final class CountDownStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new CountDownTextView.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CountDownTextView.SavedState[size];
    }
}
