/*
 * Wraps a flowable source as an UpstreamOperator whose accept does nothing with its value.
 */
package unnamed;

public final class SerializedSubscriber<T> extends UpstreamOperator<T, T> implements Consumer2<T> {
  public SerializedSubscriber(FlowableSource<T> source) {
    super(source);
  }

  @Override
  public void accept(T t) {

  }
}
