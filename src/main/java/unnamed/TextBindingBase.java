/*
 * Abstract data-binding base whose constructor passes the binding component, root view and local
 * field count up to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding {

    public TextBindingBase(Object bindingComponent, View root, int localFieldCount,
                                       TextView ingredientsLabel, TextView stepsLabel) {
        super(bindingComponent, root, localFieldCount);
    }
}
