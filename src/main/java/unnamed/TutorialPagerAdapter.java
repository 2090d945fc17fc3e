package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Shows the pages of a tutorial in a ViewPager2, one {@link AlarmTutorialFragment} each; the
 * fragment finds its page under the argument "tutorialItem".
 */
public class TutorialPagerAdapter extends FragmentStateAdapter {
    public final TutorialPage[] pages;

    public TutorialPagerAdapter(FragmentActivity activity, TutorialPage[] pages) {
        super(activity);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AlarmTutorialFragment fragment = new AlarmTutorialFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("tutorialItem", pages[position]);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return pages.length;
    }
}
