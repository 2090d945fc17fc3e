/*
 * Rebuilds a relative-time view's saved state by passing the parcel to the state's own parcel
 * constructor, and makes typed arrays whose slots all start as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvodor.app.ui.widget.RelativeTimeTextView;

/**
 * Rebuilds RelativeTimeTextView.SavedState from a parcel and makes typed arrays of it.
 */
public final class SavedStateCreator2 implements Parcelable.Creator<RelativeTimeTextView.SavedState> {

    @Override
    public RelativeTimeTextView.SavedState createFromParcel(Parcel in) {
        return new RelativeTimeTextView.SavedState(in);
    }

    @Override
    public RelativeTimeTextView.SavedState[] newArray(int size) {
        return new RelativeTimeTextView.SavedState[size];
    }
}
