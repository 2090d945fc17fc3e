/*
 * A binding with no variables and no observed fields that only registers itself on its root view;
 * each binding step does nothing.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding DataBinderMapperImpl makes for a timezone_change_item view (root tagged
 * "layout/timezone_change_item_0"); no code binds a variable of that layout.
 */
public class TimezoneChangeItemBinding extends ViewDataBinding {

    public TimezoneChangeItemBinding(DataBindingComponent bindingComponent, View root) {
        // The binding observes zero fields, and the scan below maps one binding slot with no
        // included layouts or id map; its result is discarded.
        super(bindingComponent, root, 0);
        ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        // The layout tag is cleared once the bindings are mapped, and setRootTag then stores this
        // binding on the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
