package animatable;

import android.graphics.PointF;

import java.util.List;

import value.Keyframe;

/**
 * A position moving along a motion path: each keyframe span goes from its start point to its end
 * point (straight segments between the path's points).
 */
public class PathAnimation extends KeyframeAnimation<PointF> {

    public PathAnimation(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }
}
