/*
 * Fragment whose view is the data-bound tutorial layout, filled with the TutorialPage parcelled
 * under the "tutorialItem" argument key; the arguments must hold that page before the view is
 * created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.freestylelibre2.app.ca.R;

public class AlarmTutorialFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlarmTutorialBinding binding = (AlarmTutorialBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_alarm_tutorial, container, false, DataBindingUtil.getDefaultComponent());
        binding.setTutorialItem((TutorialPage) arguments.getParcelable("tutorialItem"));
        return binding.getRoot();
    }
}
