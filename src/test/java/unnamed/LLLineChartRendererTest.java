package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.UserEntity;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.charts.LLLineChartView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The home screen's 24-hour glucose graph, built as the dashboard builds it from a sensor's stored
 * readings, is drawn by the chart's own renderer (LLLineChartRenderer): the target band is filled
 * between its low and high series, in its set's colour, and nowhere above it; the readings are drawn
 * over it as a line, in the line colour, and in the low colour where they fall below 70 mg/dL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LLLineChartRendererTest {

    @Test
    public void homeGraphDrawsTheReadingsOverTheTargetBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HistoryRepository store = (HistoryRepository) ((AppComponent) App.appComponent).syncProvider.get();
        SasDatabase db = ((SensorRepository.Impl) store.dataAccess).sasDatabase;
        // A sensor with a reading every 15 minutes over the last 12 hours: 120 mg/dL, then 50 for the
        // last two hours.
        long now = System.currentTimeMillis();
        long start = now - 12 * 3600_000L;
        TimeZone zone = TimeZone.getDefault();
        UserEntity user = db.findUser(SensorRepository.Impl.USER_NAME);
        SensorEntity sensor = db.createSensor(user, "0M0000TEST1", new byte[8], 0, new byte[6], 0, start, start,
                zone, start, start, 0, new byte[0], 60, 20160, null, null);
        List<HistoricReadingEntity> readings = new ArrayList<>();
        for (int i = 1; i <= 48; i++) {
            long t = start + i * 15 * 60_000L;
            readings.add(new HistoricReadingEntity(sensor, i, t, t + zone.getOffset(t), zone, i <= 40 ? 120.0 : 50.0));
        }
        db.insertHistoricReadings(readings, 0L);

        TrendGraphData model = GraphModel.GraphModelFactory.buildModel(GraphMode.HOUR24, new DateTime(now),
                180.0, 70.0, null, null, GlucoseUnit.MG_PER_DECILITER, GraphMode.HOUR24.getDuration(), store);
        LLLineChartView chart = new LLLineChartView(app);
        ChartHelper.Configurator.INSTANCE.configureChart(app, chart,
                ChartHelper.Configurator.INSTANCE.createChartData(app, model));
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        Bitmap bitmap = Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888);
        List<String> texts = new ArrayList<>();
        chart.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });

        // The glucose axis is headed by its unit.
        assertTrue(texts.toString(), texts.contains("mg/dL"));

        // The target band (70 to 180) is drawn in its set's colour between its two value series.
        DualValueList band = null;
        for (Object set : chart.getLineData().dataSets) {
            if (set instanceof DualValueList) {
                band = (DualValueList) set;
            }
        }
        float midX = (band.xMin + band.xMax) / 2f;
        PointD inside = chart.getPixelForValues(midX, 125f, YAxis2.AxisDependency.LEFT);
        PointD above = chart.getPixelForValues(midX, 300f, YAxis2.AxisDependency.LEFT);
        assertEquals(band.getColor(), bitmap.getPixel((int) inside.x, (int) inside.y));
        assertNotEquals(band.getColor(), bitmap.getPixel((int) above.x, (int) above.y));

        // Both parts of the line show where their readings are: 120 in the line's dark grey (the
        // part that ends before the graph's right edge included), 50 in red.
        int line = 0;
        int low = 0;
        for (Object set : chart.getLineData().dataSets) {
            if (!(set instanceof DualValueList) && ((ChartDataSet) set).getEntryCount() > 2) {
                Entry reading = ((ChartDataSet) set).getEntryForIndex(((ChartDataSet) set).getEntryCount() / 2);
                PointD at = chart.getPixelForValues(reading.x, reading.y, YAxis2.AxisDependency.LEFT);
                for (int y = (int) at.y - 10; y <= (int) at.y + 10; y++) {
                    int pixel = bitmap.getPixel((int) at.x, y);
                    if (reading.y == 120f && Color.red(pixel) < 0x80) {
                        line++;
                    } else if (reading.y == 50f && Color.red(pixel) > Color.green(pixel) + 0x40) {
                        low++;
                    }
                }
            }
        }
        // The line is drawn as wide as its set asks (4 dp), not as a hairline.
        assertTrue("line " + line, line >= ViewUtils.dpToPx(4) - 1);
        assertTrue("low " + low, low >= ViewUtils.dpToPx(4) - 1);
    }
}
