/*
 * Turns a list of effect key frames into FrameParams segments, each with a start and end converted
 * by MiscUtils.s2ms. A lead-in segment starting at 0 is added when the first key frame comes later
 * than 0. Then every key frame before the duration gets a segment ending at the next later key
 * frame, or at a synthetic frame placed at the duration.
 */
package effect;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyFrameSlicer {
    /**
     * Scans in list order from index from and returns the first frame strictly later than the
     * current time. Frames at the same time are skipped, so no segment ends at its own start; null
     * means no later frame exists.
     */
    private static EffectKeyFrame findNextKeyFrame(List<EffectKeyFrame> keyframes, int from, float currentKeyframeTime) {
        int size = keyframes.size();
        for (int i = from; i < size; i++) {
            EffectKeyFrame k = keyframes.get(i);
            if (k.getAtTime() > currentKeyframeTime) {
                return k;
            }
        }
        return null;
    }


    /**
     * Splits the key frames into consecutive segments, each covering the range up to the next key frame
     * (or up to the duration for the last one).
     */
    public static List<VisualM.FrameParams> splitKeyFrames(int lottieIdx,
                                                           List<EffectKeyFrame> keyframes,
                                                           float duration) {
        List<VisualM.FrameParams> frameParams = new ArrayList<>();
        int durationMs = MiscUtils.s2ms(duration);
        int kfSize = keyframes.size();
        for (int i = 0; i < kfSize; i++) {
            EffectKeyFrame keyFrame = keyframes.get(i);
            int atTimeMs = MiscUtils.s2ms(keyFrame.getAtTime());
            // Example: if the first key frame converts to 500, a segment 0–500 is added, built
            // from a time-0 frame reset from that first key frame and paired with it.
            if (atTimeMs > 0 &&  i == 0) {
                EffectKeyFrame kf = new EffectKeyFrame(0f);
                kf.resetValue(keyframes.get(0));
                VisualM.FrameParams frame = kf.build(keyFrame, lottieIdx);
                frame.setRange(0, atTimeMs);
                frameParams.add(frame);
            }

            // Frames at or past the duration add no segment. Example: frames converting to 1000
            // and 2000, with duration 3000, give 0–1000, 1000–2000 and 2000–3000. An empty list
            // gives an empty result.
            if (atTimeMs < durationMs) {
                EffectKeyFrame nextKeyFrame = null;
                if (i < kfSize - 1) {
                    nextKeyFrame = findNextKeyFrame(keyframes, i + 1, keyFrame.getAtTime());
                }
                // Reached by the last frame and by any frame with no later one. Such a frame is
                // paired with a frame at the duration whose values are reset from itself.
                if (nextKeyFrame == null) {
                    nextKeyFrame = new EffectKeyFrame(duration);
                    nextKeyFrame.resetValue(keyFrame);
                }
                int atTimeNextMs = MiscUtils.s2ms(nextKeyFrame.getAtTime());
                VisualM.FrameParams frame = keyFrame.build(nextKeyFrame, lottieIdx);
                frame.setRange(atTimeMs, atTimeNextMs);
                frameParams.add(frame);
            }
        }
        return frameParams;
    }
}
