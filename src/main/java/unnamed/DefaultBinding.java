/*
 * Concrete binding that adds nothing of its own; it passes parent, bean type and line number
 * straight to its base.
 */
package unnamed;

public class DefaultBinding extends AbstractBinding implements BindingType, BindingElement {
    public DefaultBinding(BindingParent parent, BeanType beanType, int lineNumber) {
        super(parent, beanType, lineNumber);
    }
}
