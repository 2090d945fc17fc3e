/*
 * A registry for property-change callbacks whose notifications all go through one shared static
 * PropertyNotifier, handed to the superclass on construction.
 */
package unnamed;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.Observable;

public class PropertyCallbackRegistry extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {

    public static final CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void> defaultFactory = new PropertyNotifier();

    public PropertyCallbackRegistry() {
        super(defaultFactory);
    }
}
