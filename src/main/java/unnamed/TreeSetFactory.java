package unnamed;

import java.util.TreeSet;

public class TreeSetFactory implements ValueSupplier {
    /**
     * The rules argument is ignored.
     */
    public TreeSetFactory(ConverterRules rules) {
    }

    @Override
    public Object getValue() {
        return new TreeSet<>();
    }
}
