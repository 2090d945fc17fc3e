package unnamed;

/**
 * Takes one value; the callback type of the stream subscribers, so it is also RxJava's Consumer.
 * accept may throw, and the callers catch what it throws.
 */
public interface Consumer2<T> extends io.reactivex.functions.Consumer<T> {
    @Override
    void accept(T value) throws Exception;
}
