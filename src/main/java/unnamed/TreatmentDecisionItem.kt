package unnamed

import android.content.Context
import com.freestylelibre2.app.ca.R
import io.reactivex.Observable

class TreatmentDecisionItem : FragmentModule {
    @JvmField
    var preference: Preference2<Boolean>? = null

    override fun getTitle(): Int = R.string.treatmentDecisions
    /**
     * Complete only when a preference is set and has a value. The preference is a
     * StoredPreference (PreferenceAdapter).
     */
    override fun isComplete(): Boolean = preference?.let { (it as StoredPreference<*>).hasValue() } ?: false
    override fun getFragmentClass(): Class<out FragmentModule.StepCallback> = TreatmentDecisionsStep::class.java
    override fun getSummary(ctx: Context?): Observable<out CharSequence> {
        // The summary is always an empty string.
        val summary = Observable.just("")
        return summary
    }
}
