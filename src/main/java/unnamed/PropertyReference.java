/*
 * Kotlin property reference for one-argument properties, whose owner, name and signature are fixed
 * at construction and returned as is by the getters.
 */
package unnamed;

import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public class PropertyReference extends kotlin.jvm.internal.PropertyReference1 {

    public final KDeclarationContainer owner;

    public final String name;

    public final String signature;

    public PropertyReference(KDeclarationContainer owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    /**
     * Resolves the reflected property, which must be a KProperty1, and invokes its getter
     * reflectively on receiver; any other reflected type raises ClassCastException.
     */
    public Object get(Object receiver) {
        return ((KProperty1) getReflected()).getGetter().call(receiver);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return owner;
    }

    @Override
    public String getSignature() {
        return signature;
    }
}
