/*
 * Interface that binds Linkable's type parameter to Chainable itself, adding nothing.
 */
package unnamed;

public interface Chainable extends Linkable<Chainable> {}
