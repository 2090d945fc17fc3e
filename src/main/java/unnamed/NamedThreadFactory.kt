package unnamed

import java.util.concurrent.ThreadFactory

/** Creates threads with a fixed name and daemon flag. */
internal class NamedThreadFactory(private val name: String, private val daemon: Boolean): ThreadFactory {
    /**
     * Every thread gets the same name; names are not numbered.
     */
    override fun newThread(runnable: Runnable?): Thread {
        return Thread(runnable, name)
            .also { it.isDaemon = daemon }
    }
}
