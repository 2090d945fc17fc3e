/*
 * Feeds a ViewPager2 with help pages: there is one page per tutorial step, and each page position
 * becomes the step index handed to a new step fragment.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages through the glucose-readings help, one {@link TutorialStepFragment} per entry of
 * {@link TutorialStepFragment#STEPS}, each showing its title.
 */
public class GlucoseHelpAdapter extends FragmentStateAdapter {
    public final Activity host;

    public GlucoseHelpAdapter(FragmentActivity activity, Activity host) {
        super(activity);
        this.host = host;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        TutorialStepFragment fragment = new TutorialStepFragment();
        Bundle arguments = new Bundle();
        // The position is the step index, so page 0 shows STEPS entry 0, page 1 entry 1, and so
        // on.
        arguments.putInt("stepNumber", position);
        fragment.setArguments(arguments);
        fragment.showTitle = true;
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Positions then run from 0 to size minus one, so every page has a step.
        return TutorialStepFragment.STEPS.size();
    }
}
