package unnamed;

public interface ContentFactory {
    NamedNode createContent(AnimationDrawable lottieDrawable, AnimationHost host);
}
