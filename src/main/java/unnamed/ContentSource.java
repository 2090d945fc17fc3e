/*
 * Interface that extends DataSource and adds no members of its own.
 */
package unnamed;

public interface ContentSource extends DataSource {
}
