package unnamed;

public interface KeyframesProvider<K, A> {
  Ns<K, A> getAnimation();
}
