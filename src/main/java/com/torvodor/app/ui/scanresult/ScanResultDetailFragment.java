package com.torvodor.app.ui.scanresult;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvodor.app.R;
import com.torvodor.app.ui.widget.GlucoseTrendView;

import org.joda.time.DateTime;

import unnamed.AppComponent;
import unnamed.BaseFragment;
import unnamed.ComponentHolder;
import unnamed.GlucoseReading2;
import unnamed.ProviderHolder2;

/**
 * The upper part of the scan result screen: the scanned glucose value with its unit, trend arrow
 * and non-actionable marker (classified against the user's target range), and the time of the
 * reading. A reading given before the view exists is shown once it does.
 */
public class ScanResultDetailFragment extends BaseFragment {

    /** The user's glucose unit and target range, as the trend view reads them. */
    public ProviderHolder2 userProfile;

    public GlucoseTrendView trendView;
    public TextView timeView;

    public GlucoseReading2<DateTime> reading;
    public boolean showTime;

    @Override
    public void injectDependencies(ComponentHolder component) {
        userProfile = ((AppComponent) component).formatterProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_result_detail, container, false);
        trendView = view.findViewById(R.id.scanResultTrend);
        timeView = view.findViewById(R.id.scanResultTime);
        bindReading();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        trendView = null;
        timeView = null;
    }

    /**
     * Shows a reading: its value, unit, trend and actionability, and, with showTime, the local
     * time it was taken.
     */
    public void showReading(GlucoseReading2<DateTime> reading, boolean showTime) {
        this.reading = reading;
        this.showTime = showTime;
        bindReading();
    }

    private void bindReading() {
        if (reading == null || trendView == null) {
            return;
        }
        trendView.setSensorGlucose(reading, userProfile);
        if (timeView != null) {
            if (showTime && reading.timestampLocal != null) {
                String time = DateFormat.getTimeFormat(requireContext()).format(reading.timestampLocal.toDate());
                timeView.setText(getString(R.string.scanResultTimeFormat, time));
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
    }
}
