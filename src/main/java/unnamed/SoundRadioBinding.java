/*
 * Data binding for one sound list row. It sets a radio button's checked state from a SoundItem's
 * observable selected flag and the button's text from the item's title. dirtyFlags records pending
 * work: bit 1 for a change of the selected value, bit 2 for a new SoundItem and bit 4 for a full
 * refresh. Setters and change callbacks set bits and request a rebind. executeBindings takes and
 * clears the bits under the lock, then updates the view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SoundRadioBinding extends SetupSoundListItemBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;

    public static final SparseIntArray viewsIndex = null;

    public final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then sets it to the
     * full-refresh bit 4.
     */
    public long dirtyFlags = -1L;

    public SoundRadioBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's 2 views into the array that the private constructor
        // unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsIndex));
    }

    // bindings[0] is the root layout, bindings[1] the radio button
    private SoundRadioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class this binding watches one observable, under the local id 0
        // used by updateRegistration.
        super(bindingComponent, root, 1
                , (RadioButton) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.soundRadio.setTag(null);
        // Storing the binding on the root view lets the data binding library find this instance
        // from the view.
        root.setTag(ViewIds.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the SoundItem.selected ObservableBoolean registered in
                // executeBindings.
                return onSoundChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    public final boolean onSoundChanged(androidx.databinding.ObservableBoolean Sound, int fieldId) {
        switch (fieldId) {
            // fieldId 0 reports a change of the whole observable, here its boolean, so bit 1 marks
            // the checked state for refresh.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setSoundItem(SoundItem SoundItem) {
        this.mSoundItem = SoundItem;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        // 5 is the only variable id this binding accepts in setVariable.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setSoundItem((SoundItem) variable);
        } else {
            // Any other id is ignored, and false tells the caller the variable was not set.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing under the lock means changes that arrive during binding set
            // fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String SoundItemTitle = null;
        androidx.databinding.ObservableBoolean SoundItemSelected = null;
        SoundItem SoundItem = this.mSoundItem;
        boolean SoundItemSelectedJavaLangBooleanFalse = false;

        // Mask 7 covers all three bits, since any of them can change the checked state. Mask 6
        // leaves out bit 1, because a selected-value change does not affect the title. For
        // example, if only the boolean flips, the flags are 1, so 1 & 7 is nonzero, 1 & 6 is zero,
        // and only setChecked runs.
        if ((dirtyFlags & 7) != 0) {

            if ((dirtyFlags & 6) != 0) {

                    if (SoundItem != null) {
                        // read SoundItem.title
                        SoundItemTitle = SoundItem.title;
                    }
            }
            if (SoundItem != null) {
                // read SoundItem.selected
                SoundItemSelected = SoundItem.selected;
            }
            // Registering id 0 with the current observable, or with null, moves the listener off
            // any previous item's selected flag.
            updateRegistration(0, SoundItemSelected);

            // With no item or no observable, the checked value stays false.
            if (SoundItemSelected != null) {
                // read SoundItem.selected.get()
                SoundItemSelectedJavaLangBooleanFalse = SoundItemSelected.get();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.soundRadio, SoundItemSelectedJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.soundRadio, SoundItemTitle);
        }
    }
}
