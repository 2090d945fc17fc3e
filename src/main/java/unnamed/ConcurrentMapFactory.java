package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements ValueSupplier {
    public ConcurrentMapFactory(GsonContext gson) { }
    /**
     * Each call returns a new empty ConcurrentHashMap, never a shared instance.
     */
    @Override public Object getValue() { return new ConcurrentHashMap<>(); }
}
