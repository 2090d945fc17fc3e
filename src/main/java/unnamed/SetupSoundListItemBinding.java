/*
 * Data-binding base for one row of the sound setup list. It exposes the row's radio button and a
 * SoundItem field, and concrete subclasses apply an item through setSoundItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.freestylelibre2.app.ca.R;

public abstract class SetupSoundListItemBinding extends ViewDataBinding {
  public final RadioButton soundRadio;

  /**
   * setSoundItem is abstract, so how this field is filled and reflected in the view is left to the
   * subclass.
   */
  public SoundItem mSoundItem;

  public SetupSoundListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton soundRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.soundRadio = soundRadio;
  }


    public static SetupSoundListItemBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                    boolean attachToRoot) {
        // Inflates the setup_sound_list_item layout with the default binding component. The cast
        // succeeds only when that layout's binding is a subclass of this class.
        return (SetupSoundListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.setup_sound_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

  public abstract void setSoundItem(SoundItem soundItem);
}
