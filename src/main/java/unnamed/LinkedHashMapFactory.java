package unnamed;

import java.util.LinkedHashMap;

public class LinkedHashMapFactory implements ValueSupplier {
    /**
     * The context argument is not kept.
     */
    public LinkedHashMapFactory(GsonContext gsonContext) {
    }

    @Override
    public Object generateValue() {
        // Returns a new map on every call, with keys kept in insertion order.
        return new LinkedHashMap();
    }
}
