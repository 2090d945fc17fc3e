package unnamed;

import java.io.Reader;

/**
 * {@link Reader} whose every operation throws an {@link AssertionError}.
 */
public final class ThrowingReader extends Reader {
  @Override
  public int read(char[] cbuf, int off, int len) {
    throw new AssertionError();
  }

  @Override
  public void close() {
    throw new AssertionError();
  }
}
