/*
 * Builds drawable content for a model element, attached to a host layer of the given animation
 * drawable.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

public interface ContentFactory {
    NamedNode createContent(LottieDrawable lottieDrawable, BaseLayer host);
}
