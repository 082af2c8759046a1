/*
 * Builds a one-child MGroup for a MediaObject on a canvas of scaleSize. The group gets the canvas
 * aspect and an absolute timeline window, while its single ImageObject child gets crop, a relative
 * timeline, alpha, angle and bound filters. When the media is not muted and a list is given, an
 * AudioObject for the same source is appended with its timeline clipped to the group's window. The
 * group is registered on the media's internal object before the child is added.
 */
package effect;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * 把单个 MediaObject 构造成 MGroup（其中含单个 ImageObject 子对象）。
 */
public class GroupBuilder {
    /**
     * 把 MediaObject 构造成 {@link MGroup}。
     *
     * @param startTime 起始时间
     * @param duration  时间长度
     * @param mediaObject initial media object
     * @param scaleSize total canvas size (e.g. video size)
     * @param audioObjects receives the extracted AudioObject unless the media is muted; may be null
     * @return created MGroup instance, or null if mediaObject is null
     */
    public static MGroup buildGroup(float startTime, float duration,
                                    MediaObject mediaObject,
                                    BaseVirtual.Size scaleSize,
                                    List<AudioObject> audioObjects) {
        if (null == mediaObject) {
            return null;
        }
        mediaObject.getInternalObj().setSceneRect(
                new Rect(0, 0, scaleSize.width, scaleSize.height));
        final MGroup group = new MGroup();
        group.setLayoutDirty(true);
        group.setSubtreeDirty(true);
        group.setFixedAspectRatio((float) (scaleSize.width)
                / (float) (scaleSize.height));
        // The window starts at the media's timeline offset plus startTime. It ends at the earlier
        // of startTime+duration and the media length, using the line duration when that is
        // positive; e.g. startTime 2, offset 1, duration 10 and line duration 4 give 3 to 7
        // seconds.
        float fromTime = mediaObject.getTimelineFrom() + startTime;
        float realTo;
        if (mediaObject.getLineDuration() > 0) {
            realTo = Math.min(startTime + duration, mediaObject.getLineDuration() + fromTime);
        } else {
            realTo = Math.min(startTime + duration, mediaObject.getDuration() + fromTime);
        }
        group.setTimelineRange(MiscUtils.s2ms(fromTime), MiscUtils.s2ms(realTo));
        final ImageObject h = mediaObject.getInternalObj().createMediaImageObject();
        RectF showRectF = null;
        boolean isVideo = h instanceof VideoObject;
        if (isVideo) {
            ((VideoObject) h).setSoftwareDecoder(mediaObject.isForceSWDecoder());
        } else {
            h.setAnimationType(VisualM.AnimationType.STATIC);
        }
        // Trim is set only for videos or motion images whose start lies before their end.
        if ((isVideo || mediaObject.isMotionImage())
                && (mediaObject.getTrimStart() < mediaObject.getTrimEnd())) {
            h.setTrimRange(MiscUtils.s2ms(mediaObject.getTrimStart()),
                    MiscUtils.s2ms(mediaObject.getTrimEnd()));
        }
        if (mediaObject.isShowByRectF()) {
            showRectF = mediaObject.getShowRectF();
            if (null == showRectF || showRectF.isEmpty()) {
                showRectF = new RectF(0, 0, 1, 1);
            }
            AlvaZaUtils.mapRectToRect(showRectF, new Rect(0, 0, scaleSize.width, scaleSize.height));
        }
        final Rect clip;
        // Without an explicit crop, one is fitted from the canvas-mapped showRectF, which is null
        // when the media is not placed by rect. An explicit crop is truncated to whole pixels.
        if (null == mediaObject.getClipRectF() || mediaObject.getClipRectF().isEmpty()) {
            clip = new Rect();
            MiscUtils.fixClipRect(showRectF, mediaObject.getWidth(), mediaObject.getHeight(), clip);
        } else {
            clip = new Rect((int) mediaObject.getClipRectF().left, (int) mediaObject.getClipRectF().top,
                    (int) mediaObject.getClipRectF().right, (int) mediaObject.getClipRectF().bottom);
        }

        h.setRects(clip, clip);
        // The child's timeline is relative to the group and runs from 0 to the window length, 4
        // seconds in the example above.
        h.setTimelineRange(0, MiscUtils.s2ms(realTo - fromTime));
        AlvaZaUtils.applyAlpha(mediaObject, h);
        h.setAngle(mediaObject.getOriginalAngle());
        // Filters are bound with the crop's aspect ratio, e.g. about 1.778 for 1920x1080.
        mediaObject.bindImageObjectInternal(h, (float) clip.width() / (float) clip.height());
        h.setRepeatEnabled(true);
        if (isVideo) {
            ((VideoObject) h).setFreezeLastFrame(true);
        }
        h.setLayerIndex(0);
        if (!mediaObject.isAudioMute() && null != audioObjects) {
            final M model = EnhanceVideoEditor.createMediaWithAudio(null, h.getSourcePath(), true);
            if (model instanceof AudioObject) {
                AudioObject audio = (AudioObject) model;
                int s = h.getTrimStart();
                audio.applyRange(s, h.getDuration());
                // The audio ends at whichever comes first: the source remaining after the trim
                // start, or the group end. With from 3000 ms, source duration 10000 ms, trim start
                // 2000 ms and end 7000 ms, it is min(11000, 7000) = 7000.
                audio.setTimelineRange(MiscUtils.s2ms(fromTime), Math.min(MiscUtils.s2ms(fromTime) + (h.getDuration() - s), MiscUtils.s2ms(realTo)));
                audio.setPitchMode(2);
                audio.setVolume(mediaObject.getMixFactor());
                final byte[] payload = MusicConverter.encodeMixFactorPoints(mediaObject.getMixFactorPoints());
                audio.setPayload(payload);
                audioObjects.add(audio);
            }
        }
        mediaObject.getInternalObj().setGroup2(group);
        group.addChild(h);
        return group;
    }
}
