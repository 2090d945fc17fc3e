// Stand-in for an internal of the JSON data-binding library (no served library holds it under this name): the name transformer that Transformer2.of builds when only the second string is given; it puts that string after the name.
package unnamed;

public class ToTransformer extends Transformer2 {
    public final String suffix;

    public ToTransformer(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String transform(String input) {
        return input + suffix;
    }
}
