package unnamed;

public interface ProgressRangeMatcher {
    // Creates both helper instances when the interface is first initialised.
    boolean BOOTSTRAPPED = bootstrap();

    /**
     * Always returns true so it can initialise the BOOTSTRAPPED constant.
     */
    static boolean bootstrap() {
        new MatcherBootstrap();
        new MatcherWarmup();
        return true;
    }

    boolean matchesRange(String str, long dailyLimit, long totalConsumed);
}
