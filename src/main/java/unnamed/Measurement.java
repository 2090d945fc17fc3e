/*
 * Plain mutable pair of a float value and an int count, with no behaviour.
 */
package unnamed;

public class Measurement {
    public float value;
    public int count;
}
