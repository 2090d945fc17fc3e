/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package unnamed;

public class ProcessingException2 extends RuntimeException {
    
    public ProcessingException2(final String s, final Throwable t) {
        super(s, t);
    }
    
}
