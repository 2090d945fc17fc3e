package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * The binding DataBinderMapperImpl makes for a row_event_log view (root tagged
 * "layout/row_event_log_0"): one application log row, its time and message views; it binds no
 * variable (ApplicationLogActivity fills the views).
 */
public class RowEventLogBinding extends ViewDataBinding {

    /** The untagged views found by id (0 is the root). */
    public static final SparseIntArray viewsIndex = new SparseIntArray();

    static {
        viewsIndex.put(R.id.row_event_log_tv_date, 1);
        viewsIndex.put(R.id.row_event_log_tv_message, 2);
    }

    public final TextView rowEventLogTvDate;
    public final TextView rowEventLogTvMessage;

    public RowEventLogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewsIndex));
    }

    private RowEventLogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        rowEventLogTvDate = (TextView) bindings[1];
        rowEventLogTvMessage = (TextView) bindings[2];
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
