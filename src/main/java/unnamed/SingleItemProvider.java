/*
 * Factory that passes the carb-unit preference from its provider to ConfigModule.observeCarbUnit
 * and returns the resulting Observable, checked for null, calling the module afresh on every
 * get().
 */
package unnamed;

import io.reactivex.Observable;

public final class SingleItemProvider implements Factory {

    public final ConfigModule factoryModule;

    public final Provider2<Preference2<CarbUnit>> itemProvider;

    public SingleItemProvider(ConfigModule factoryModule, Provider2<Preference2<CarbUnit>> itemProvider)  {
        this.factoryModule = factoryModule;
        this.itemProvider = itemProvider;
    }

    @Override
    public Object get() {
        Observable<CarbUnit> observable = factoryModule.observeCarbUnit(itemProvider.get());
        Preconditions.checkNotNull(observable, "Cannot return null from a non-@Nullable @Provides method");
        return observable;
    }
}
