/*
 * Builds a comma-separated list of field numbers in a shared StringBuilder as the serializer
 * reports values; only the field number is appended, never the stream's contents.
 */
package unnamed;

import java.io.InputStream;

public class CommaJoiner implements Serializer.Listener {
  public final StringBuilder output;
  public boolean first;

  public CommaJoiner(final Serializer messageSerializer, final StringBuilder output) {
    this.output = output;
    this.first = true;
  }

  @Override
  public void onValue(final InputStream value, final int field) {
    // The first flag puts ", " only between entries, so fields 3 then 5 give "3, 5" with no
    // leading separator.
    if (this.first) {
      this.first = false;
    } else {
      this.output.append(", ");
    }

    this.output.append(field);
  }
}
