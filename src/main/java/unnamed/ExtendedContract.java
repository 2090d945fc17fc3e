/*
 * Interface extending BaseContract without declaring any further methods.
 */
package unnamed;

public interface ExtendedContract extends BaseContract {

}
