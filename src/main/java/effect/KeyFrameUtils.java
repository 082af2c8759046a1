/*
 * Converts a list of filter keyframes into timed parameter segments in ms. Each keyframe is paired
 * with the next strictly later keyframe, or with a synthetic keyframe at the timeline end that
 * carries the base config, and the pair is built into one segment. A leading segment from 0 is
 * added when the first keyframe starts after 0. The list is read in order, so it is expected to be
 * sorted by time.
 */
package effect;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyFrameUtils {

    /**
     * Scans from index onward and returns the first keyframe strictly later than s. Keyframes at
     * the same time are skipped, and null means none is later.
     */
    private static VisualFilterConfigKeyFrame findNextKeyFrame(List<VisualFilterConfigKeyFrame> keyFrameList, int index, float s) {
        float last = s;
        VisualFilterConfigKeyFrame lastKeyFrame = null;
        int size = keyFrameList.size();
        for (int j = index; j < size; j++) {
            VisualFilterConfigKeyFrame frame = keyFrameList.get(j);
            if (frame.getAtTime() > last) {
                lastKeyFrame = frame;
                break;
            }
        }
        return lastKeyFrame;
    }

    /**
     * Example: keyframes at 1 s and 3 s with end 5 s give 0–1000 (config to first), 1000–3000, and
     * 3000–5000 (second to config). Keyframes at or after the end add nothing.
     */
    public static List<VisualM.FrameParams> buildKeyFrames(List<VisualFilterConfigKeyFrame> keyFrameList, float timelineEnd, VisualFilterConfig config) {
        List<VisualM.FrameParams> keyFrames = new ArrayList<>();
        int timeOut = MiscUtils.s2ms(timelineEnd);
        int size = keyFrameList.size();
        for (int i = 0; i < size; i++) {
            VisualFilterConfigKeyFrame keyFrame = keyFrameList.get(i);
            int in = MiscUtils.s2ms(keyFrame.getAtTime());
            if (in > 0 && i == 0) {
                VisualFilterConfigKeyFrame keyFrameZero = new VisualFilterConfigKeyFrame(config.getId());
                keyFrameZero.setParam(config);
                VisualM.FrameParams frameParams = keyFrameZero.build(keyFrame);
                frameParams.setTimeRange(0, in);
                keyFrames.add(frameParams);
            }
            if (in < timeOut) {
                // The last keyframe, or one with no later neighbour, closes at a synthetic frame
                // at timelineEnd holding the base config.
                VisualFilterConfigKeyFrame lastKeyFrame = i < size - 1 ? findNextKeyFrame(keyFrameList, i + 1, keyFrame.getAtTime()) : null;
                if (lastKeyFrame == null) {
                    lastKeyFrame = new VisualFilterConfigKeyFrame(config.getId());
                    lastKeyFrame.setParam(config);
                    lastKeyFrame.setAtTime(timelineEnd);
                }
                int out = MiscUtils.s2ms(lastKeyFrame.getAtTime());
                VisualM.FrameParams frameParams = keyFrame.build(lastKeyFrame);
                frameParams.setTimeRange(in, out);
                keyFrames.add(frameParams);
            }

        }
        return keyFrames;
    }

}
