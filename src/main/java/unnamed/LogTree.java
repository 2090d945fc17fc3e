/*
 * A fan-out logger: each level method, including the throwable variants, passes its exact
 * arguments on to every TaggedLogger in LogRegistry.loggers, so one call reaches all registered
 * sinks. LogTree keeps no state of its own and reads the registry's shared collection afresh on
 * each call.
 */
package unnamed;

public final class LogTree extends LogRegistry.TaggedLogger
{
    public LogTree(){}
    
    @Override
    public void v(String message, Object ...args) {
        // Delivery follows the collection's iteration order. An empty registry makes the call a
        // no-op, and an exception from one logger stops delivery to the loggers after it.
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.v(message, args);
    }

    @Override
    public void d(String message, Object ...args) {
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.d(message, args);
    }

    @Override
    public void i(String message, Object ...args) {
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.i(message, args);
    }

    @Override
    public void w(String message, Object ...args) {
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.w(message, args);
    }

    @Override
    public void e(String message, Object ...args) {
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.e(message, args);
    }

    @Override
    public void logWtf(Throwable t) {
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.logWtf(t);
    }

    @Override
    public void w(Throwable t, String message, Object ...args) {
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.w(t, message, args);
    }

    @Override
    public void e(Throwable t, String message, Object ...args) {
        for(LogRegistry.TaggedLogger tlog : LogRegistry.loggers)
        tlog.e(t, message, args);
    }
}
