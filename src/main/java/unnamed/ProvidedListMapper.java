/*
 * Each get call pulls the current list from the provider and returns whatever
 * AppModule2.findPendingAgreement derives from it, with no null check on either value.
 */
package unnamed;

import java.util.List;

final public class ProvidedListMapper implements Factory {


    public final AppModule2 mapper;
    public final Provider2<List<ParcelableModel>> listProvider;

    public ProvidedListMapper(AppModule2 mapper, Provider2<List<ParcelableModel>> listProvider) {
        this.mapper = mapper;
        this.listProvider = listProvider;
    }

    @Override
    public Object get() {
        return mapper.findPendingAgreement(listProvider.get());
    }

}
