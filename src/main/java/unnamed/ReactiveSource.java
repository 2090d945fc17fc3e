package unnamed;

public interface ReactiveSource<T> {

    EventStream<T> observe();

}
