// Stand-in for an internal of the data-binding library (the notifier of its property-change registry; no served library holds it under this name): only what PropertyCallbackRegistry uses.
package unnamed;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.Observable;

/** Tells each registered callback that a property of the sender changed. */
public class PropertyNotifier extends CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void> {

    @Override
    public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, Observable sender, int propertyId, Void unused) {
        callback.onPropertyChanged(sender, propertyId);
    }
}
