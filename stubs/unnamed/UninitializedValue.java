// Stand-in for an internal of the Kotlin standard library (the marker a lazy value holds until it is computed; the served one is internal to that library): only the constant that LazyValue compares against.
package unnamed;

public final class UninitializedValue {

    /** Held by a LazyValue until its initializer has produced the value. */
    public static final Object UNINITIALIZED_VALUE = new UninitializedValue();

    private UninitializedValue() {
    }
}
