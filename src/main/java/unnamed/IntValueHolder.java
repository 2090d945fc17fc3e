/*
 * Immutable holder for one int, typed as both AbstractValue and ValueProvider.
 */
package unnamed;

public class IntValueHolder extends AbstractValue implements ValueProvider {
    public final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
