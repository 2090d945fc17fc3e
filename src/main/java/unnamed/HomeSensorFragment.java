/*
 * Shows the sensor's state on the home screen: warming up, running with its remaining life, or
 * ended, using a status text, a light bar and a life text. onViewCreated looks up the views and
 * uses the hasRecentData argument to choose between adding a dashboard child fragment and
 * inflating a scan-instruction stub. It then reads the sensor argument and calls updateStatus,
 * which computes times from the clock that bind sets. updateStatus starts a one-second countdown
 * once, whose ticks and finish call it again, and onDetach cancels that countdown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.widget.LightBarView;
import com.torvodor.app.ui.widget.mpchart.datadecorators.NoteBalloonFrame;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class HomeSensorFragment extends ReportFragment implements GlucoseChartFragment.ChartListener
{
  /**
   * Read from the arguments in onViewCreated. When the sensor has ended, it decides between
   * showing a start-new-sensor prompt and launching another activity.
   */
  public boolean hasRecentData;
  @SuppressLint("SetTextI18n")
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    newSensorStub = (ViewStub)view.findViewById(R.id.newsensor_stub);
    sensorStatusText = (TextView)view.findViewById(R.id.sensorStatus);
    lightBar = (LightBarView)view.findViewById(R.id.sensorLifeLights);
    lifeText = (TextView)view.findViewById(R.id.sensorLifeText);
    frame = (NoteBalloonFrame)view.findViewById(R.id.note_balloon_frame);
    // Without arguments, no child fragment or stub is added, no sensor is read, and updateStatus
    // is not called here.
    if (arguments != null)
    {
      hasRecentData = arguments.getBoolean("hasRecentData", false);
      if (hasRecentData)
      {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.homeContent, new DashboardFragment(), null);
        transaction.commit();
      }
      else
      {
        // The detail text inside the inflated stub joins two scan instructions with a single
        // space.
        final View inflated = newSensorStub.inflate();
        ((TextView)inflated.findViewById(R.id.readyToScanDetail)).setText(getString(R.string.androidScanInstruction1) + " " + getString(R.string.androidScanInstruction2));
      }
      sensor = ((SensorSession)arguments.getParcelable("sensor"));
      updateStatus();
    }
  }

  @Override
  public void bind(ComponentHolder holder)
  {
    // The holder must be an AppComponent, or the cast throws. The clock set here is what
    // updateStatus passes to SensorState.
    AppComponent component = (AppComponent)holder;
    presenter = component.preferenceProvider.get();
    clock = component.timeFunctionsProvider.get();
  }

  public final String sensorEndsInText(String until)
  {
    return getResources().getString(R.string.sensorEndsIn, until);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.home_fragment, container, false);
  }

  @Override
  public void onDetailSelected(NoteBalloonMarker balloon, boolean forNote)
  {
    frame.setReferenceView(balloon);
    frame.setVisibility(View.VISIBLE);
    frame.bringToFront();
    frame.forceLayout();
  }

  @Override
  public void onDateSelected(GlucoseReading<DateTime> reading, boolean clearOnSecondCLick)
  {
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Cancelling stops further ticks from calling updateStatus after the fragment is detached.
    if (countdownTimer != null)
    {
      Object[] args = new Object[0];
      Logger.DEFAULT.d("cancel sensor timer", args);
      countdownTimer.cancel();
    }
  }

  /**
   * Static entry point used by the countdown timer's callbacks.
   */
  public static void refreshStatus(HomeSensorFragment fragment)
  {
    fragment.updateStatus();
  }

  /**
   * Shows one of three states: warming up, running, or ended. The countdown calls back here on
   * every tick. The timer is created only on the first call that has a sensor with remaining life.
   */
  public final void updateStatus()
  {
    if (sensor != null)
    {
      // Both values are recomputed on every call, so each tick reflects the clock's current time.
      long sensorWarmupMillis = SensorState.getWarmupRemaining(sensor, clock);
      long sensorLifeMillis = SensorState.getRemainingLife(sensor, clock);
      boolean nfcEnabled = true;
      // Warm-up takes precedence: while any warm-up time remains, the light bar is hidden and the
      // remaining life is not shown.
      if (sensorWarmupMillis > 0L)
      {
        // Both values are rounded up and then cast to int. 5,400,000 ms is 90 minutes, which is
        // over 60, so hours are shown: ceil(1.5) = 2 hours. Exactly 60 minutes stays as 60 minutes
        // because the test is strictly greater than.
        double sensorWarmupHours = (int)Math.ceil(sensorWarmupMillis / 60.0D / 60.0D / 1000.0D);
        double sensorWarmupMinutes = (int)Math.ceil(sensorWarmupMillis / 60.0D / 1000.0D);
        String timeUnits;
        if (sensorWarmupMinutes > 60.0D)
          timeUnits = getResources().getQuantityString(R.plurals.hours, (int)sensorWarmupHours, new Object[] { Integer.valueOf((int)sensorWarmupHours) });
        else
          timeUnits = getResources().getQuantityString(R.plurals.minutes, (int)sensorWarmupMinutes, new Object[] { Integer.valueOf((int)sensorWarmupMinutes) });
        sensorStatusText.setText(getString(R.string.sensorReadyIn, new Object[] { timeUnits }));
        sensorStatusText.setBackgroundColor(getResources().getColor(R.color.theme_glucose_warn));
        sensorStatusText.setCompoundDrawables(null, null, null, null);
        lightBar.setVisibility(View.INVISIBLE);
        lifeText.setText(R.string.sensorWarmingUp);
        lifeText.setTextColor(getResources().getColor(R.color.theme_primary_text));
        lifeText.setBackgroundColor(getResources().getColor(R.color.theme_glucose_warn));
      }
      else
      {
        // While running, the status text depends only on NFC. A device without an NFC adapter is
        // treated the same as one with NFC turned off.
        if (sensorLifeMillis > 0L)
        {
          SensorSession sensor = this.sensor;
          NfcAdapter nfcAdapater = NfcAdapter.getDefaultAdapter(getActivity());
          if ((nfcAdapater == null) || (!nfcAdapater.isEnabled()))
            nfcEnabled = false;
          if (nfcEnabled)
          {
            sensorStatusText.setText(getString(R.string.sensorIsReady));
            sensorStatusText.setBackgroundColor(getResources().getColor(R.color.theme_glucose_ok));
          }
          else
          {
            sensorStatusText.setText(getString(R.string.error_nfc_disabled));
            sensorStatusText.setBackgroundColor(getResources().getColor(R.color.theme_glucose_warn));
          }
          sensorStatusText.setCompoundDrawables(null, null, null, null);
          updateLifeLights(sensorLifeMillis, sensor);
        }
        else
        {
          // Ended with recent data: the status becomes a tappable prompt that starts the
          // IntentFactory activity, and zero life makes updateLifeLights show the ended text. The
          // null sensor is never read, because zero life skips the days branch.
          if (hasRecentData)
          {
            sensorStatusText.setText(getString(R.string.startNewSensor));
            sensorStatusText.setBackgroundColor(getResources().getColor(R.color.theme_glucose_warn));
            sensorStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_18dp, 0, 0, 0);
            sensorStatusText.setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View v)
              {
                startActivity(IntentFactory.createIntent(getActivity()), null);
              }
            });
            updateLifeLights(0, null);
          }
          else
          {
            // Ended without recent data: HomeActivity is started instead. Its intent is created
            // twice, once for the log message and once for startActivity.
            Object[] args = new Object[] { HomeActivity.IntentFactory.createIntent(getActivity()) };
            Logger.DEFAULT.d("StartingActvity: %s", args);
            startActivity(HomeActivity.IntentFactory.createIntent(getActivity()), null);
          }
        }
      }
      // Created once, counting down the remaining life at that moment and ticking every second. No
      // timer is created for a remaining life of zero or less.
      if (countdownTimer == null && sensorLifeMillis > 0L)
      {
        countdownTimer = new SensorCountdownTimer(sensorLifeMillis, 1000L);
        countdownTimer.start();
      }
    }
  }

  /**
   * Picks the largest whole unit of remaining life (days, else hours, else minutes) and shows one
   * more than the truncated count, so a partial unit rounds up. Each getStandard value is the
   * truncated total, not a remainder: 26 hours gives 1 day and 26 hours.
   */
  public final void updateLifeLights(long sensorLifeMillis, SensorSession sensor)
  {
    lifeText.setTextColor(getResources().getColor(R.color.theme_primary_text_inverse));
    lifeText.setBackgroundColor(getResources().getColor(R.color.theme_sensor_life_text_background));

    Duration sensorLifeDuration = Duration.millis(sensorLifeMillis);
    int sensorLifeMins = (int)sensorLifeDuration.getStandardMinutes();
    int sensorLifeHours = (int)sensorLifeDuration.getStandardHours();
    int sensorLifeDays = (int)sensorLifeDuration.getStandardDays();

    if (sensorLifeDays != 0)
    {
      // For example, 3 days 10 hours of life gives 3 standard days, shown as 4.
      sensorLifeDays++;
      long sensorStart = SensorState.getStartMillis(sensor);
      long sensorEnds = SensorState.getEndMillis(sensor);

      // The start is converted to whole hours and the end to whole days with TimeUnit; if the
      // start hour count exceeds 6, the bar gets one light fewer. The day count is then capped at
      // that bar size, so the lit count never exceeds the bar.
      int sensorStartHours = (int)TimeUnit.MILLISECONDS.toHours(sensorStart);
      int sensorDuration = (int)TimeUnit.MILLISECONDS.toDays(sensorEnds);

      if (sensorStartHours > 6) {
        sensorDuration--;
      }

      if (sensorLifeDays > sensorDuration) {
        sensorLifeDays = sensorDuration;
      }

      lightBar.setVisibility(View.VISIBLE);
      lightBar.setLightBarSize(sensorDuration);
      lightBar.setLightDrawable(getResources().getDrawable(R.drawable.lightbar_background_green));
      lightBar.setLightCount(sensorLifeDays);
      String dayText = getResources().getQuantityString(R.plurals.days, sensorLifeDays, new Object[] { Integer.valueOf(sensorLifeDays) });
      lifeText.setText(sensorEndsInText(dayText));
    }
    else if (sensorLifeHours != 0)
    {
      // Under a day, a 24-light red bar is shown: 5 hours 30 minutes has 5 standard hours, shown
      // as 6 lights and "6 hours".
      sensorLifeHours++;

      lightBar.setVisibility(View.VISIBLE);
      lightBar.setLightBarSize(24);
      lightBar.setLightDrawable(getResources().getDrawable(R.drawable.lightbar_background_red));
      lightBar.setLightCount(sensorLifeHours);
      String hourText = getResources().getQuantityString(R.plurals.hours, sensorLifeHours, new Object[] { Integer.valueOf(sensorLifeHours) });
      lifeText.setText(sensorEndsInText(hourText));
    }
    else
    {
      lightBar.setVisibility(View.INVISIBLE);
      lifeText.setBackgroundColor(getResources().getColor(R.color.theme_glucose_low));

      // Under an hour, no bar is shown. 30 minutes 10 seconds gives 30, shown as 31 minutes; a
      // life of exactly zero shows the ended text instead.
      if (sensorLifeDuration.getMillis() > 0L)
      {
        sensorLifeMins++;
        String minuteText = getResources().getQuantityString(R.plurals.minutes, sensorLifeMins, new Object[] { Integer.valueOf(sensorLifeMins) });
        lifeText.setText(sensorEndsInText(minuteText));
      }
      else
      {
        lifeText.setText(getString(R.string.sensorHasEnded));
      }
    }
  }

  public ViewStub newSensorStub;
  public TextView sensorStatusText;
  public LightBarView lightBar;
  public TextView lifeText;
  public SensorSession sensor;
  public SensorCountdownTimer countdownTimer;

  public TimeSource clock;
  public NoteBalloonFrame frame;

  /**
   * Fires once per countDownInterval, and updateStatus sets it to 1000 ms. It refreshes the status
   * on every tick and once more when it finishes.
   */
  final class SensorCountdownTimer extends CountDownTimer
  {
    public SensorCountdownTimer(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish()
    {
      refreshStatus(HomeSensorFragment.this);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
      refreshStatus(HomeSensorFragment.this);
    }
  }
}
