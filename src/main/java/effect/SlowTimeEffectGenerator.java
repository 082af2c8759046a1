/*
 * Rebuilds a single video visual as up to three copies so that the window start..end plays slowed:
 * a normal-speed lead-in, a slowed middle and a normal-speed tail, each added to the media when
 * one is given. Times arrive in seconds and are worked in milliseconds.
 */
package effect;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

class SlowTimeEffectGenerator implements TimeEffectUtils.EffectParser {
    String generatorName = "SlowTimeEffectGenerator";
    private final int minDuration;
    private final float slowRatio;

    /**
     * Defaults to a 1000 ms minimum window and a ratio of 0.5.
     */
    public SlowTimeEffectGenerator() {
        this(1000, 0.5f);
    }

    /**
     * @param minDuration in ms
     */
    public SlowTimeEffectGenerator(int minDuration, float slowRatio) {
        this.minDuration = minDuration;
        this.slowRatio = slowRatio;
    }

    @Override
    public List<VisualM> parse(MediaObject mediaObject, float aspectRatio, List<VisualM> renderList, float start, float end, Object... params) {
        // Lists with more than one entry, or without a video, are returned unchanged.
        if (renderList.size() > 1) return renderList;
        VideoObject video = TimeEffectUtils.findVideoObject(renderList);
        if (video == null) return renderList;
        int totalLen = video.getDuration();
        int s = (int) (start * 1000f);
        int e = (int) (end * 1000f);
        // The window is at least minDuration, e.g. a 300 ms window becomes 1000 ms with the
        // defaults.
        int d = Math.max(minDuration, e - s);  //in ms
        //split current range into up to three parts
        renderList.clear();

        int startInputOffset = video.getTimelineFrom();
        // A timelineTo of 0 is treated as running to the video's full duration.
        int endInputOffset = video.getTimelineTo() == 0 ? totalLen : video.getTimelineTo();

        VideoObject a;
        a = TimeEffectUtils.copyVideoObject(video);
        int half = d / 2;
        // Without a lead-in, the middle starts at the video's own timeline start and at trim 0.
        int inputEnd = startInputOffset;
        int itimeEnd = 0;
        // A leading normal-speed part exists only when the window starts after zero and before the
        // input end.
        if (s > 0 && s + startInputOffset < endInputOffset) {
            int itimeStart = video.getTrimStart();
            //part one: normal speed
            itimeEnd = (int) (itimeStart + s * a.getSpeed());
            a.setTrimRange(itimeStart, itimeEnd);
            int inputStart = startInputOffset;
            inputEnd = Math.min(s + startInputOffset, endInputOffset);
            a.setTimelineRange(inputStart, inputEnd);
            renderList.add(a);
            if (mediaObject != null)
                mediaObject.addBindedImageObjectInternal(a, aspectRatio);
        }
        //part two: slow
        int ro = itimeEnd;
        a = TimeEffectUtils.copyVideoObject(video);
        // The middle takes half of d in source time, e.g. d = 2000 at speed 1 gives trim
        // 2000..3000.
        int itimeStart = (int) (video.getSpeed() * half) + ro;
        a.setTrimRange(ro, itimeStart);

        int inputStart = inputEnd, inputEnd1 = Math.min(endInputOffset, e + startInputOffset);
        a.setTimelineRange(inputStart, inputEnd1);
        float newDuration = inputEnd1 - inputStart;
        // Speed is source ms per timeline ms, e.g. a 1000 ms trim over timeline 2000..4000 gives
        // 0.5.
        a.setSpeed((a.getTrimEnd() - a.getTrimStart() + 0f) / newDuration);
        a.setAudioMute(false);
        if (mediaObject != null)
            mediaObject.addBindedImageObjectInternal(a, aspectRatio);
        renderList.add(a);
        //part three: normal speed
        ro = itimeStart + (int) (half * video.getSpeed());
        a = TimeEffectUtils.copyVideoObject(video);
        // A tail exists only when the window ends before the video's duration; otherwise the
        // unused copy is recycled.
        if (e < totalLen) {
            a.setTrimRange(ro, video.getTrimEnd());
            a.setTimelineRange(inputEnd1, endInputOffset);
            a.setSpeed((a.getTrimEnd() - a.getTrimStart() + 0f) / (a.getTimelineTo() - a.getTimelineFrom()));
            if (mediaObject != null)
                mediaObject.addBindedImageObjectInternal(a, aspectRatio);
            renderList.add(a);
        } else a.recycle();
        return renderList;
    }


}
