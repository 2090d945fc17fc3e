package unnamed;

/**
 * Accepts a number when {@link ResponseCodes} has a value for it.
 */
public final class CodeValidator implements IntChecker {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final IntChecker INSTANCE = new CodeValidator();

    @Override public final boolean isAllowed(final int code) {
        return ResponseCodes.valueMap.findValue(code) != null;
    }
}
