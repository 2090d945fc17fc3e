package unnamed;

import android.content.Context;

import com.torvodor.app.R;

import io.reactivex.Observable;

/**
 * The glucose target-range setting: the low and high ends of the range, stored and shown in the
 * unit the glucose unit setting gives. Complete once both ends are stored.
 */
public class AlarmSettingItem implements FragmentModule {
    /** The glucose unit as it changes; the summary is formatted in it. */
    public SessionManager config;
    /** The low end of the target range, in the glucose unit; a StoredPreference. */
    public Preference2<Float> firstRatio;
    /** The high end of the target range, in the glucose unit; a StoredPreference. */
    public Preference2<Float> secondRatio;

    @Override
    public int getTitle() {
        return R.string.targetGlucoseRangeTitle;
    }

    /** "low - high unit", again after a change of either end or of the unit. */
    @Override
    public Observable<? extends CharSequence> getSummary(Context context) {
        return Observable.combineLatest(config.units,
                ((StoredPreference<Float>) firstRatio).getValues(),
                ((StoredPreference<Float>) secondRatio).getValues(),
                (unit, low, high) -> context.getString(R.string.glucoseRangeFormat,
                        GlucoseFormat.formatterFor(unit).format(low),
                        GlucoseFormat.formatterFor(unit).format(high),
                        context.getString(GlucoseFormat.unitLabelRes(unit))));
    }

    @Override
    public Class<? extends FragmentModule.StepCallback> getFragmentClass() {
        return TargetRangeFragment.class;
    }

    @Override
    public boolean isComplete() {
        return firstRatio != null && secondRatio != null
                && ((StoredPreference<?>) firstRatio).hasValue()
                && ((StoredPreference<?>) secondRatio).hasValue();
    }
}
