/*
 * Factory that takes its value from module.createTokenInterceptor and passes it through
 * Preconditions.checkNotNull with an explanatory message before returning it.
 */
package unnamed;

public final class NonNullProvider2 implements Factory {

    public final AppModule2 module;

    public NonNullProvider2(AppModule2 module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Marker marker = module.createTokenInterceptor();
        Preconditions.checkNotNull(marker, "Cannot return null from a non-@Nullable @Provides method");
        return marker;
    }

}
