package unnamed

import android.content.Context

class ReportModelBinder : ChartHelper() {
    /**
     * Converts ReportModels into ReportViewModels.
     *
     */
    companion object : ViewModelBinding<ReportModel, ReportViewModel> {
        /**
         * Readings are built through ChartHelper, while episodes are wrapped as they are into
         * ReportChartData.
         */
        override fun create(context: Context, dataModel: ReportModel): ReportViewModel {
            // Create readings chart data
            val readingsChart = ChartHelper.createReadingsChart(context, dataModel.readings)

            // Create episode chart data
            val episodeChart = ReportChartData(dataModel.episodes)

            return ReportViewModel(readingsChart, episodeChart)
        }
    }

}
