package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorCollector extends AtomicReference<Throwable> {

    public boolean addError(Throwable exception) {
        return ErrorAggregation.addThrowable(this, exception);
    }

    public Throwable terminate() {
        return ErrorAggregation.terminate(this);
    }
}
