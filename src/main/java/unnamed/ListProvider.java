/*
 * Factory whose get() reads one ParcelableModel from each of three providers and hands them, in
 * first, second, third order, to AppModule2.buildAgreementList, returning the resulting list.
 * Every get() call queries the providers and asks the module for a list again; nothing is stored
 * between calls.
 */
package unnamed;

import java.util.List;

public final class ListProvider implements Factory {

    /**
     * Module that assembles the list; this class only supplies its three arguments.
     */
    public final AppModule2 factoryModule;

    public final Provider2<ParcelableModel> firstItemProvider;

    public final Provider2<ParcelableModel> secondItemProvider;

    public final Provider2<ParcelableModel> thirdItemProvider;

    public ListProvider(AppModule2 factoryModule, Provider2<ParcelableModel> firstItemProvider, Provider2<ParcelableModel> secondItemProvider, Provider2<ParcelableModel> thirdItemProvider)  {
        this.factoryModule = factoryModule;
        this.firstItemProvider = firstItemProvider;
        this.secondItemProvider = secondItemProvider;
        this.thirdItemProvider = thirdItemProvider;
    }

    @Override
    public Object get() {
        List<ParcelableModel> list = factoryModule.buildAgreementList(firstItemProvider.get(), secondItemProvider.get(), thirdItemProvider.get());
        // A null list from buildAgreementList is rejected here rather than returned to the caller.
        Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
        return list;
    }
}
