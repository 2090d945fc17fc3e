// Stand-in for an internal of the JSON data-binding library (no served library holds it under this name): the name transformer that Transformer2.of builds when only the first string is given; it puts that string before the name.
package unnamed;

public class FromTransformer extends Transformer2 {
    public final String prefix;

    public FromTransformer(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String transform(String input) {
        return prefix + input;
    }
}
