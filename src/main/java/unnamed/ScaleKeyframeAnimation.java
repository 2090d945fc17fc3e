package unnamed;

import java.util.List;

public class ScaleKeyframeAnimation extends AbstractKeyframes<PointValue, PointValue> {
    public ScaleKeyframeAnimation(List<Keyframe<PointValue>> list) {
        super(list);
    }

    @Override
    public ScaleAnimation getAnimation() {
        // Each call returns a new ScaleAnimation over the same keyframe list.
        return new ScaleAnimation(this.keyframes);
    }
}
