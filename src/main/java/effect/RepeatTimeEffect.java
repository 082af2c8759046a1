/*
 * Replaces a one-entry clip list with up to three copies of its video object, registering each
 * copy with the media object when one is given. Lists with more than one entry, or with no video
 * object, come back unchanged; otherwise the list is cleared and refilled in timeline order.
 */
package effect;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

/**
 * Splits one video clip into up to three pieces: a lead-in, a repeated section played at double
 * speed, and a tail. The first piece is added only when start > 0, and the tail only when end <
 * totalDuration and some clip remains after the repeated section.
 */
class RepeatTimeEffect implements TimeEffectUtils.EffectParser {
    String generatorName = "RepeatTimeEffectGenerator";

    @Override
    public List<VisualM> parse(MediaObject mo, float st, List<VisualM> list, float startTime, float endTime, Object... objects) {
        if (list.size() > 1) {
            return list;
        }
        // Effect times arrive in seconds, so 1.5 and 3.0 give start 1500, end 3000 and duration
        // 1500.
        final int start = (int) (startTime * 1000);
        final int end = (int) (endTime * 1000);
        final int duration = end - start;
        VideoObject videoObject = TimeEffectUtils.findVideoObject(list);
        if (videoObject == null) {
            return list;
        }
        final float videoSpeed = videoObject.getSpeed();
        final int totalDuration = videoObject.getDuration();
        videoObject.getFrameDuration();
        // From here on the original object only serves as the template for copies, and the list
        // holds only the new pieces.
        list.clear();

        final int clipStart = videoObject.getClipStart();
        // A stored clip end of 0 is treated as the full video duration.
        final int clipEnd = videoObject.getClipEnd() == 0 ? totalDuration : videoObject.getClipEnd();

        VideoObject first = TimeEffectUtils.copyVideoObject(videoObject);
        int end1;
        int clip1Start = clipStart;
        if (start > 0) {
            int time1Start = videoObject.getTimelineStart();

            // The lead-in spans start scaled by speed on the timeline: with timeline start 0,
            // start 1500 and speed 1 it covers 0..1500 and clips clipStart..clipStart+1500, capped
            // at clipEnd.
            end1 = (int) (time1Start + start * videoSpeed);
            first.setTimelineRange(time1Start, end1);
            int clip1End = Math.min(start + clipStart, clipEnd);
            // The repeated piece's clip begins where the lead-in's clip ends, or at clipStart when
            // there is no lead-in.
            clip1Start = clip1End;
            first.setClipRange(clipStart, clip1End);
            if (mo != null) {
                mo.addBindedImageObjectInternal(first, st);
            }
            list.add(first);
        } else {
            end1 = videoObject.getTimelineStart();
        }
        // repeated part, played at double speed
        VideoObject second = TimeEffectUtils.copyVideoObject(videoObject);
        // The repeated piece follows the lead-in and lasts duration times speed; end1 is then
        // reused to hold its clip end, clipStart+end capped at clipEnd, which the tail starts
        // from.
        int end2 = (int) (end1 + duration * videoSpeed);
        second.setTimelineRange(end1, end2);
        end1 = Math.min(clipEnd, clipStart + end);
        second.setClipRange(clip1Start, end1);
        second.setSpeed(videoSpeed * 2);
        second.setRepeat(true);
        if (mo != null) {
            mo.addBindedImageObjectInternal(second, st);
        }
        list.add(second);
        if (end < totalDuration && end1 < clipEnd) {
            VideoObject last = TimeEffectUtils.copyVideoObject(videoObject);
            last.setTimelineRange(second.getTimelineEnd(), videoObject.getTimelineEnd());
            last.setClipRange(end1, clipEnd);

            // Tail speed is timeline length over clip length: 2000 timeline ms over 4000 clip ms
            // gives 0.5.
            int leftDuration = last.getTimelineEnd() - last.getTimelineStart();
            float factor = 0.f;
            factor += leftDuration;
            factor /= last.getClipEnd() - last.getClipStart();
            last.setSpeed(factor);
            if (mo != null) {
                mo.addBindedImageObjectInternal(last, st);
            }
            list.add(last);
        }

        return list;
    }
}
