package unnamed;

/**
 * Ignores its argument. Each getValue call returns a new, empty AvlTreeMap.
 */
public class GenericFactory implements ValueSupplier {

    public GenericFactory(ConverterFactory type) {
    }

    @Override
    public Object getValue() {
        return new AvlTreeMap<>();
    }
}
