package unnamed

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.torvodor.app.R

/**
 * Ties a report model type to its chart state type; builds the page view model both share.
 */
interface ReportModelViewPair<RM, RVM : ChartState<*, PageViewModel>> {

    /**
     * The page around the chart: "n of m days of data", red while days are missing, and the extra
     * info text (may be null).
     */
    fun buildPageState(context: Context, model: DataModel, extraInfoText: String?): PageViewModel {
        val text = context.getString(R.string.days_of_data, model.daysWithData, model.periodDays)
        val color = if (model.daysWithData < model.periodDays) ContextCompat.getColor(context, R.color.red_dark) else Color.DKGRAY
        return PageViewModel(model, text, color, extraInfoText)
    }
}
