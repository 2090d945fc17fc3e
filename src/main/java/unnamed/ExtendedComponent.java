/*
 * Subclass of BaseComponent that adds no members or behaviour.
 */
package unnamed;

public class ExtendedComponent extends BaseComponent {

}
