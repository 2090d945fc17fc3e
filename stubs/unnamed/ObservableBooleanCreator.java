// Stand-in for an internal of the data-binding library (no served library holds it under this name): the Parcelable creator that ObservableBoolean.CREATOR holds.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what ObservableBoolean.writeToParcel wrote: one int, 1 for true.
 */
public final class ObservableBooleanCreator implements Parcelable.Creator<ObservableBoolean> {
    @Override
    public ObservableBoolean createFromParcel(Parcel source) {
        return new ObservableBoolean(source.readInt() == 1);
    }

    @Override
    public ObservableBoolean[] newArray(int size) {
        return new ObservableBoolean[size];
    }
}
