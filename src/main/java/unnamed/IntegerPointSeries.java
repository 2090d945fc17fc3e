package unnamed;

import java.util.List;

public class IntegerPointSeries extends AbstractKeyframes<Integer, Integer> {

    public IntegerPointSeries() {
        super(100);
    }

    public IntegerPointSeries(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public Animation<Integer, Integer> getAnimation() {
        // Each call builds a new animation over the current keyframes.
        return new KeyframesAnimation(keyframes);
    }
}
