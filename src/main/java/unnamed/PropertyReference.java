package unnamed;

public class PropertyReference extends AbstractProperty {

    public final DeclaringClass owner;

    public final String name;

    public final String signature;

    public PropertyReference(DeclaringClass owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    /**
     * getReflected() must return a ChainTransform, otherwise the cast throws ClassCastException.
     */
    public Object get(Object receiver) {
        return ((ChainTransform) getReflected()).getGetter().call(receiver);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DeclaringClass getOwner() {
        return owner;
    }

    @Override
    public String getSignature() {
        return signature;
    }
}
