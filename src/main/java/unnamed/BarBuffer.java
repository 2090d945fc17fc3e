/*
 * Turns one chart data set into a flat array of bar rectangles, four floats per bar in left, top,
 * right, bottom order. feed walks the entries, applies both animation phases and splits each
 * stacked entry into one rectangle per value, writing through addBar, which advances the shared
 * index. feed resets index to zero at the end, so each call overwrites the buffer from the start.
 */
package unnamed;

public class BarBuffer {

    public final float[] buffer;

    /**
     * Next free slot in buffer; addBar moves it on by four.
     */
    public int index = 0;
    public float phaseX = 1f;
    public float phaseY = 1f;

    public boolean stacked = false;
    public boolean inverted = false;

    public float barWidth = 1f;

    /**
     * Initializes the buffer
     *
     * @param containsStacks Indicates if the chart uses stacked bars
     */
    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        index = 0;

        // The buffer must hold four floats for every bar a feed produces: one bar per plain entry
        // and one per stack value. Otherwise addBar runs past the end.
        buffer = new float[size];
        this.stacked = containsStacks;
    }

    public void feed(ChartData data) {

        // phaseX trims how many entries are drawn: 10 entries at phaseX 0.55 give 5.5, so the loop
        // covers indices 0 to 5.
        float size = ((ChartDataSet)data).getEntryCount() * phaseX;
        float barWidthHalf = barWidth / 2f;

        for (int i = 0; i < size; i++) {

            ChartEntry e = (ChartEntry)((ChartDataSet)data).getEntryForIndex(i);
            if(e == null) continue;

            float x = e.x;
            float y = e.getY();

            float[] vals = e.yVals;

            if (!stacked || vals == null) {

                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                addBar(left, top, right, bottom);

            } else  {

                float posY = 0f;
                float negY = 0f;
                // negY starts at the sum of all negative values, so negative segments stack upward
                // from the lowest point toward zero.
                for (float v : vals)
                    if (v < 0f) negY += v;
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // a zero value gets an empty bar at zero
                        y = value;
                        yStart = y;
                    } else if (value >= 0.0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (inverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    bottom *= phaseY;

                    addBar(left, top, right, bottom);
                }
            }
        }

        index = 0;
    }

    public void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }
}
