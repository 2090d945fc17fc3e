package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages through the apply-sensor or scan-sensor help steps, one {@link SensorHelpFragment} each;
 * the host's intent action ("applySensor" or "scanSensor") picks the list.
 */
public class SensorHelpAdapter extends FragmentStateAdapter {
    public final String action;

    public SensorHelpAdapter(FragmentActivity activity, Activity host) {
        super(activity);
        this.action = host.getIntent().getAction();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        SensorHelpFragment fragment = new SensorHelpFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("stepNumber", position);
        arguments.putString("action", action);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return SensorHelpFragment.getSteps(action).size();
    }
}
