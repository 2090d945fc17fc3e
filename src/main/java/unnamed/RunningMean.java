/*
 * Accumulates a count and a sum of values; mean() returns 0 when nothing has been added, so an
 * empty instance never divides by zero.
 */
package unnamed;

public class RunningMean {
    public int count;
    public double sum;

    public RunningMean() {
        count = 0;
    }

    public void add(double value) {
        count++;
        sum += value;
    }

    public double mean() {
        return count == 0? 0D : sum/count + 0.0001;
    }
}
