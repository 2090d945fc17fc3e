/*
 * Holds one OkHttp pool keeping up to 5 idle connections for five minutes.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool

class ConnectionPoolHolder{
    val pool: ConnectionPool = ConnectionPool(5, 5, TimeUnit.MINUTES)
}
