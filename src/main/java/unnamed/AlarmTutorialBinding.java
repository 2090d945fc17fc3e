package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * Data binding of a fragment_alarm_tutorial page (AlarmTutorialFragment): shows the bound
 * tutorial page's title and message. {@link FragmentAlarmTutorialBinding} is the implementation.
 */
public abstract class AlarmTutorialBinding extends ViewDataBinding {

    public final TextView tutorialTitle;
    public final TextView tutorialMessage;
    public TutorialPage tutorialItem;

    public AlarmTutorialBinding(Object bindingComponent, View root, int localFieldCount,
                                TextView tutorialTitle, TextView tutorialMessage) {
        super(bindingComponent, root, localFieldCount);
        this.tutorialTitle = tutorialTitle;
        this.tutorialMessage = tutorialMessage;
    }

    /** Binds the page shown; its texts appear at the next binding pass. */
    public abstract void setTutorialItem(TutorialPage tutorialItem);

    public TutorialPage getTutorialItem() {
        return tutorialItem;
    }

    public static AlarmTutorialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (AlarmTutorialBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_alarm_tutorial, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
}
