package unnamed;

import androidx.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A Boolean reference class that allows callbacks to be called if it changes.
 */
public class ObservableBoolean extends BaseObservable implements Parcelable, Serializable {
    public static final Parcelable.Creator<ObservableBoolean> CREATOR
            = new ObservableBooleanCreator();
    /**
     * Assigning this field directly skips notifyChange, so observers hear about a change only
     * through set.
     */
    public boolean mValue;

    /**
     * Creates a ObservableBoolean with a default value of false.
     */
    public ObservableBoolean() {
    }

    /**
     * Creates an ObservableBoolean with a given initial value.
     *
     * @param value The initial value for the ObservableBoolean.
     */
    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    /**
     * Sets the value of the ObservableBoolean. If the new value is different than the current
     * value, any Observers will be notified.
     *
     * @param value The new value of the ObservableBoolean.
     */
    public void set(boolean value) {
        // Observers fire only on a real change, so setting the same value twice notifies once.
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The value is written as a single int, 1 for true and 0 for false, so the reading side
        // must take one int back.
        dest.writeInt(mValue ? 1 : 0);
    }
}
