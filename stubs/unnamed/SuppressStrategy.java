// Stand-in for an internal of the Kotlin standard library (the platform hook that records a suppressed exception; no served library holds it under this name): only the member that SuppressingHandler overrides.
package unnamed;

public abstract class SuppressStrategy {

    /** Records {@code exception} as suppressed beneath {@code cause}. */
    public abstract void suppress(Throwable cause, Throwable exception);
}
