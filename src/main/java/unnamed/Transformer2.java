package unnamed;

import java.io.Serializable;

public abstract class Transformer2 {

    /**
     * Transforms the given input.
     *
     * @param input the input to transform
     * @return the transformed input
     */
    public abstract String transform(String input);

    /**
     * Get a transformer that chains the two specified transformers together.
     * The second transformer is applied first, then the first one to its result.
     *
     * @param first  the transformer applied last
     * @param second the transformer applied first
     * @return the chained transformer
     * @see ChainedTransformer
     */
    public static Transformer2 chain(final Transformer2 first, final Transformer2 second) {
        // Argument order is the reverse of application order: chain(f, g) gives f(g(x)).
        return new ChainedTransformer(first, second);
    }

    /**
     * Returns a transformer chosen by which of the two strings are non-empty;
     * the identity transformer if neither is.
     *
     * @return The transformer instance
     */
    public static Transformer2 of(String input, String output) {
        // Null and empty strings count alike as not given.
        final boolean fromCharsGiven = input != null && input.length() > 0;
        final boolean toCharsGiven = output != null && output.length() > 0;
        if (fromCharsGiven) {
            if (toCharsGiven) {
                return new FromToTransformer(input, output);
            } else {
                return new FromTransformer(input);
            }
        } else {
            if (toCharsGiven) {
                return new ToTransformer(output);
            } else {
                // Returns the shared IDENTITY instance rather than a new one.
                return IDENTITY;
            }
        }
    }

    /**
     * Neither transformer is checked for null; a null one fails only when transform runs.
     */
    public static class ChainedTransformer extends Transformer2 implements Serializable {

        public final Transformer2 first;
        public final Transformer2 second;

        /**
         * Create a new Transformer2.Chained transformer.
         *
         * @param first  the transformer applied last
         * @param second the transformer applied first
         */
        public ChainedTransformer(final Transformer2 first, final Transformer2 second) {
            super();
            this.first = first;
            this.second = second;
        }

        /**
         * Transforms the input to result via each decorated transformer
         *
         * @param object the object to transform
         * @return the transformed result
         */
        @Override
        public String transform(String object) {
            // Order matters: second works on the raw input, first on second's output, so chain(f,
            // g).transform(x) equals f(g(x)).
            object = this.second.transform(object);
            return this.first.transform(object);
        }

        @Override
        public String toString() {
            // Prints first before second, the opposite of the order in which they run.
            final StringBuilder buf = Strings.startBuilder("[ChainedTransformer(")
                    .append(this.first)
                    .append(", ");
            return Strings.appendObject(buf, second, ")]");
        }

    }

    /**
     * Transformer that returns its input unchanged.
     */
    protected static final class IdentityTransformer
            extends Transformer2
            implements Serializable {

        public IdentityTransformer() {
            super();
        }

        /**
         * Transforms the input by ignoring it and returning the input.
         *
         * @param input the input object to return
         * @return the input parameter
         */
        @Override
        public String transform(String input) {
            // A null input comes back as null.
            return input;
        }
    }


    /**
     * A constant for an identity transformer.
     */
    public static final Transformer2 IDENTITY = new IdentityTransformer();
}
