package unnamed

import android.content.Context
import com.freestylelibre2.app.ca.R

class TreatmentDecisionItem : FragmentModule {
    @JvmField
    var preference: Preference<Boolean>? = null

    override fun getTitle(): Int = R.string.treatmentDecisions
    /**
     * Enabled only when a preference is set and has a value. The cast requires a
     * BooleanPreference.
     */
    override fun isEnabled(): Boolean = preference?.let { (it as BooleanPreference).hasValue() } ?: false
    override fun getNavigationClass(): Class<out FragmentModule.StepCallback> = TreatmentDecisionsStep::class.java
    override fun getSummary(ctx: Context?): TPa<out CharSequence> {
        // The summary is always an empty string.
        val summary = TPa.Wa("")
        return summary
    }
}
