package unnamed;

import androidx.lifecycle.LiveData;

public class MutableData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        // Must run on the main thread. The superclass bumps the version so observers see the value as new, and
        // dispatches it to all observers.
        super.setValue(value);
    }
}
