/*
 * Empty public class with only an explicit no-argument constructor and no state.
 */
package unnamed;

public class PlaceholderStub {

    public PlaceholderStub () {

    }

}
