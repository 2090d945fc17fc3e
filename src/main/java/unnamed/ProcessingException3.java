/*
 * Unchecked exception carrying a message and, optionally, its cause.
 */
package unnamed;

public final class ProcessingException3 extends RuntimeException {
  public ProcessingException3(String str) {
    super(str);
  }

  public ProcessingException3(String str, Exception exc) {
    super(str, exc);
  }
}
