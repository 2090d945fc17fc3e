// Stand-in for an internal of the JSON data-binding library (no served library holds it under this name): the name transformer that Transformer2.of builds when both strings are given; it puts the first before and the second after the name, as the library's simple prefix/suffix transformer does.
package unnamed;

public class FromToTransformer extends Transformer2 {
    public final String prefix;
    public final String suffix;

    public FromToTransformer(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public String transform(String input) {
        return prefix + input + suffix;
    }
}
