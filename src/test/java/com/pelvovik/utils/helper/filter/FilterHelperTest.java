/*
 * Builds a filter config with two keyframes of strength 0.2, at times 0 and 5, and a default value
 * of 0.8. It then asks FilterHelper to add a keyframe and checks the resulting list.
 */
package com.pelvovik.utils.helper.filter;

import static org.junit.Assert.assertEquals;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A filter keyframe added between two others holds the filter's strength at that moment. */
@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {

    @Test
    public void keyframeAddedInTheMiddleKeepsTheCurrentStrength() {
        VisualFilterConfig config = new VisualFilterConfig(65537);
        List<VisualFilterConfigKeyFrame> frames = new ArrayList<>();
        frames.add(new VisualFilterConfigKeyFrame(65537, 0.2f).setAtTime(0f));
        frames.add(new VisualFilterConfigKeyFrame(65537, 0.2f).setAtTime(5f));
        config.setKeyFrames(frames);
        config.setDefaultValue(0.8f);

        // The third argument, 2, is the time the new frame is expected at. It lies between the
        // existing frames at 0 and 5.
        FilterHelper.applyItemFilter2KeyFrame(config, false, 2f, 5f);

        List<VisualFilterConfigKeyFrame> result = config.getKeyFrames();
        // Three frames with the new one at index 1 show it was inserted in time order. Its value
        // of 0.8 comes from the config's default, not from the 0.2 of its neighbours.
        assertEquals(3, result.size());
        assertEquals(2f, result.get(1).getAtTime(), 0.001f);
        assertEquals(0.8f, result.get(1).getDefaultValue(), 0.001f);
    }
}
