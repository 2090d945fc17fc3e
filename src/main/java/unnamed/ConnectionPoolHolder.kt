package unnamed

import java.util.concurrent.TimeUnit

class ConnectionPoolHolder{
    /**
     * Each holder builds its own pool, so only users of one holder share connections.
     */
    val pool: ConnectionPool = ConnectionPool(5, 5, TimeUnit.MINUTES)
}
