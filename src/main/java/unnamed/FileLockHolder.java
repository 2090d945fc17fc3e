/*
 * Pairs a file channel with a lock on it, so that both can be passed around as one value.
 */
package unnamed;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockHolder
{
    public final FileChannel channel;
    public final FileLock lock;


    public FileLockHolder(final FileChannel channel, final FileLock lock)
    {
        this.channel = channel;
        this.lock = lock;
    }
}
