package unnamed;

import androidx.lifecycle.LiveData;

public class MutableData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        // Must run on the main thread. The version bump makes observers see the value as new, and
        // a null argument dispatches to all observers.
        assertMainThread("setValue");
        this.mVersion++;
        this.mData = value;
        dispatchingValue(null);
    }
}
