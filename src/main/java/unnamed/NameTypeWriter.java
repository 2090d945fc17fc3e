/*
 * Carries one name, descriptor and deprecated flag and emits them as an attribute when the holder
 * asks it to write into a sink.
 */
package unnamed;

import java.io.IOException;

public class NameTypeWriter implements AttributeHolder.AttributeEmitter {
  public final String name;
  public final String descriptor;
  public final boolean deprecated;

  /**
   * Creates new writer for name and type pair.
   */
  public NameTypeWriter(AttributeHolder parent, String name, String descriptor, boolean deprecated) {
    this.name = name;
    this.descriptor = descriptor;
    this.deprecated = deprecated;
  }

  @Override
  public void write(ByteSink sink) throws IOException {
    // AttributeUtil.write gets the fields in name, descriptor, deprecated order, and any
    // IOException from the sink reaches the caller.
    AttributeUtil.write(sink, name, descriptor, deprecated);
  }
}
