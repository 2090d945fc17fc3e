/*
 * Abstract digest: bytes go in through update calls, and finish returns the resulting bytes.
 */
package unnamed;

public abstract class Digest
{
    public int size;
    public String name;
    
    public abstract void update(byte[] input, int offset, int len);
    public void update(byte[] bytes) { update(bytes, 0, bytes.length); }
    public abstract byte[] finish();
}
