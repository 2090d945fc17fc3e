package unnamed;

import java.util.concurrent.ConcurrentSkipListMap;

public class ConcurrentMapFactory2 implements ValueSupplier {

    public ConcurrentMapFactory2(GsonContext gsonContext) {

    }

    /**
     * Every call returns a new, empty concurrent map that keeps its keys sorted.
     */
    @Override
    public Object getValue() {
        return new ConcurrentSkipListMap<>();
    }
}
