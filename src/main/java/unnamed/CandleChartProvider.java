/*
 * Chart data provider that also exposes the candle data entries.
 */
package unnamed;

import com.github.mikephil.charting.interfaces.dataprovider.ChartDataProvider;

public interface CandleChartProvider extends ChartDataProvider {

    ChartEntryList getCandleData();
}
