/*
 * Binds a tutorial page to its title and message views. dirtyFlags records what changed: setting
 * the page or invalidating everything sets bits and requests a rebind. executeBindings then takes
 * and clears those bits under the lock and rewrites both texts from the current page.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * The binding DataBinderMapperImpl makes for a fragment_alarm_tutorial view (root tagged
 * "layout/fragment_alarm_tutorial_0"): writes the tutorial page's title and message into the
 * page's two text views.
 */
public class FragmentAlarmTutorialBinding extends AlarmTutorialBinding {

    /** The untagged views found by id: index 1 the title, 2 the message (0 is the root). */
    public static final SparseIntArray viewsIndex = new SparseIntArray();

    static {
        viewsIndex.put(R.id.tutorialTitle, 1);
        viewsIndex.put(R.id.tutorialMessage, 2);
    }

    /** Bit 1: tutorialItem changed; bit 2: full rebind. */
    private long dirtyFlags = -1L;

    public FragmentAlarmTutorialBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped: the root at index 0 and the two ids in viewsIndex at 1 and 2,
        // which the next constructor casts to text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewsIndex));
    }

    private FragmentAlarmTutorialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks every binding dirty, so the first pass writes both views even before any
            // page is set.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any variable id is accepted. A null value clears the page, and a value of another type
        // is refused with false.
        if (value == null || value instanceof TutorialPage) {
            setTutorialItem((TutorialPage) value);
            return true;
        }
        return false;
    }

    @Override
    public void setTutorialItem(TutorialPage tutorialItem) {
        this.tutorialItem = tutorialItem;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and clearing the flags together means a page set during this pass leaves
            // fresh bits for the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Any dirty bit rewrites both texts, and a null page blanks them.
        if (flags != 0) {
            TutorialPage page = tutorialItem;
            tutorialTitle.setText(page != null ? page.title : null);
            tutorialMessage.setText(page != null ? page.message : null);
        }
    }
}
