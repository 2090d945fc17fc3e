/*
 * Holder of an arbitrary value with mutable name, label and tag fields; of wraps a JsonGenerator,
 * and copy keeps only the value, dropping name, label and tags.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;

import java.util.HashSet;

public class RequestBuilder {

    public final Object value;

    public String name;
    public String label;
    public HashSet<String> tags;

    public RequestBuilder(Object val) {
        value = val;
    }

    public static RequestBuilder of(JsonGenerator g) {
        return new RequestBuilder(g);
    }

    public RequestBuilder copy() {
        return new RequestBuilder(value);
    }
}
