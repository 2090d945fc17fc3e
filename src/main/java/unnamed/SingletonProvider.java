/*
 * Shared Supplier whose get returns a SchedulerState from a supplier built once, in the
 * constructor, with MiscUtils.memoize around a SchedulerFlags factory.
 */
package unnamed;

public final class SingletonProvider implements Supplier
{
    public static SingletonProvider INSTANCE;
    public final Supplier<SchedulerState> provider;
    
    static {
        SingletonProvider.INSTANCE = new SingletonProvider();
    }
    
    public SingletonProvider() {
        this.provider = MiscUtils.memoize(new FactoryWrapper<>(new SchedulerFlags()));
    }
    
    @Override
    public final Object get() {
        return (SchedulerState)this.provider.get();
    }
}
