/*
 * Turns a loaded animation fragment track into render groups bound to the user's media, and
 * registers a resource fetcher that supplies bitmaps or groups for the track's layers.
 * loadAeFragment reads the current theme's preview path, stores the theme config and scenes, and
 * loads the fragment asynchronously into a callback. prepareAllTimelines then runs prepareTimeline
 * for each track: it flattens the scenes' media, collects layer reference ids, builds a group for
 * each layer whose media needs rendering, registers the fetcher, and fills the thumbnail lists
 * before finishing the track. Shared state is mvConfig and scenes (written by loadAeFragment),
 * mediaObjects and refIds (rebuilt per track), imageSizeLimit (read by the fetcher at fetch time)
 * and reuseTimeline, so loadAeFragment has to run before prepareTimeline.
 */
package effect;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.FragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import fetch.FetchResult;
import public_.mv.ThemeInfo;
import render.ResourceFetcher;
import effect.TargetSize;

public class AeFragmentBuilder {
    private String tag = "ApplyLottieHandler";
    private List<MediaObject> mediaObjects;
    private List<Scene> scenes;
    /**
     * Gates the fetcher: while true, fetch returns null for every request. In all-scene mode it
     * also copies layer times onto the first scene's media. resetTimelines sets it back to false.
     */
    private boolean reuseTimeline = false;
    /**
     * When true, every group starts at 0 and ends at the lesser of the media's trim end and the
     * track duration, instead of following the layer's position in the track.
     */
    private boolean trimToMedia = false;
    private ThemeInfo mvConfig;
    /**
     * Upper size handed to the bitmap decoders in the fetcher; prepareAllTimelines replaces it
     * with the quality value when limit is true.
     */
    private int imageSizeLimit = CoreHelper.getAEImageSizeLimit();
    /**
     * Distinct non-empty reference ids of the editable layers, in first-seen order and rebuilt per
     * track. Position i is paired with mediaObjects position i by findMediaObjectByRefId.
     */
    private List<String> refIds = new ArrayList<>();

    public void setTrimToMedia(boolean trimToMedia) {
        this.trimToMedia = trimToMedia;
    }


    public int getFrameRate() {
        // Falls back to 30 when no theme config has been loaded.
        return mvConfig != null ? mvConfig.getFrameRate() : 30;
    }

    public boolean isTrimToMedia() {
        return trimToMedia;
    }

    /**
     * Media that needs none of these (a plain, unrotated, unfiltered still image) gets no group
     * and is served only as a bitmap through the fetcher.
     */
    private boolean needsAeRender(MediaObject mediaObject) {
        boolean needRender = mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE
                || hasFilters(mediaObject)
                || mediaObject.getInternalObj().isExhausted()
                || mediaObject.getShowAngle() != 0
                || mediaObject.getAngle() != 0
                || (mediaObject.isMotionImage() && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);

        return needRender;
    }

    private boolean hasFilters(MediaObject mediaObject) {
        return mediaObject.getFilterList() != null && !mediaObject.getFilterList().isEmpty();
    }

    public interface AeLoadCallback {
        void onLoaded(FragmentInfoImpl info);
    }


    /**
     * Returns true when nothing was started: empty or missing preview path, null callback, or the
     * loader throwing InvalidArgumentException. Returns false once loading is under way. The
     * callback then receives the fragment, or null on failure.
     */
    public boolean loadAeFragment(Context context, int id, List<Scene> scenes, AeLoadCallback callback) {
        boolean imported = true;
        mvConfig = CoreHelper.getCurrentMV(id);
        this.scenes = scenes;
        String path = mvConfig != null ? mvConfig.getPreviewPath() : null;

        if (TextUtils.isEmpty(path) || callback == null || !FileUtils.isExist(path)) {
            return imported;
        }

        try {
            AEFragmentUtils.load(path, new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                    // The cast assumes the loader hands back a FragmentInfoImpl; any other subtype
                    // would throw ClassCastException here.
                    FragmentInfoImpl info = (FragmentInfoImpl) aeFragmentInfo;
                    callback.onLoaded(info);
                }

                @Override
                public void onLoadFailed(int i, String s) {
                    callback.onLoaded(null);
                }
            });
            // Only reached when load did not throw, so false means the callback will be answered.
            imported = false;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return imported;
    }


    public void releaseTimelines(List<AEFragmentTrack> timelines) {
        for (AEFragmentTrack t : timelines) {
            if (t != null) {
                t.release();
            }
        }
    }

    /**
     * Finds refId's position in refIds and returns the media at the same position. Only the first
     * min(refIds, mediaObjects) positions are searched. Example: refIds [a, b, c] and two media
     * objects means c is never matched and null is returned.
     */
    private MediaObject findMediaObjectByRefId(String refId, List<LayerInfoImpl> editableLayerInfos) {
        int index = -1;
        int size = mediaObjects.size();
        int refIdsSize = Math.min(refIds.size(), size);

        for (int i = 0; i < refIdsSize; i++) {
            if (refId.equals(refIds.get(i))) {
                index = i;
                break;
            }
        }

        if (index != -1 && size > index) {
            return mediaObjects.get(index);
        }
        return null;
    }

    public void resetTimelines(List<AEFragmentTrack> timelines) {
        for (AEFragmentTrack t : timelines) {
            if (t != null) {
                t.reset();
            }
        }
        reuseTimeline = false;
    }


    private int getImageSizeLimit() {
        return imageSizeLimit;
    }

    public void prepareAllTimelines(Context context,
                                    List<AEFragmentTrack> timelines, int quality, boolean limit, BaseVirtual.Size reDecodeSize) {
        // Assigned before any track is prepared, so every fetcher registered below decodes with
        // the new limit; renderFlag is set only after its track is prepared.
        imageSizeLimit = limit ? quality : CoreHelper.getAEImageSizeLimit();
        for (AEFragmentTrack t : timelines) {
            prepareTimeline(context, t, limit, reDecodeSize);
            t.fragmentInfo.renderFlag = quality;
        }

    }


    /**
     * Camera media binds itself to the layer. Any other media gets one group spanning the layer's
     * time inside the track, with one child per used time span of the layer. Each child is
     * trimmed, rotated, flipped, clipped and filtered. Video can also get a looping audio object
     * aligned to the child. The group is stored on the media's internal object even when it is not
     * added to the track.
     */
    private void buildMGroup(AEFragmentTrack aeTimeline, LayerInfoImpl layerInfoImpl,
                             MediaObject mediaObject, BaseVirtual.Size size) {
        //处理镜头作为资源
        mediaObject.cleanBindImageObjectInternal();
        if (mediaObject instanceof CameraMedia) {
            aeTimeline.fragmentInfo.setRenderType(0);
            ((CameraMedia) mediaObject).bindLayer(aeTimeline, layerInfoImpl);
        } else {
            // A layer that starts after the track ends builds nothing and leaves the render type
            // unchanged.
            if (layerInfoImpl.getStartTime() > aeTimeline.getTrackEnd()) {
                return;
            }
            aeTimeline.fragmentInfo.setRenderType(0);


            List<AEFragmentInfo.TimeLine> hasUsedTotalTimeLines = layerInfoImpl.getSortedTimeLines();
            MGroup groupM = new MGroup();
            float scene_start_time = layerInfoImpl.getStartTime();
            groupM.setRefId(layerInfoImpl.getRefId());
            // A layer used in more than one time span gets the children flag and subtree-dirty; a
            // single span gets layout-dirty instead.
            boolean has_used = hasUsedTotalTimeLines.size() > 1;
            if (has_used) {
                groupM.setSubtreeDirty(true);
                groupM.setChildrenFlag(true);
            } else {
                groupM.setChildrenFlag(false);
                groupM.setLayoutDirty(true);
            }


            if (trimToMedia) {
                groupM.setTimeRange(MiscUtils.s2ms(0), MiscUtils.s2ms(Math.min(mediaObject.getTrimEnd(),
                        aeTimeline.getTrackDuration())));
            } else {
                // Layer times are made relative to the track start, then offset by the track's own
                // start time. Example: layer 5–8 s, track 4–7 s, start time 10 s gives 11 s to
                // min(8,7)−4+10 = 13 s, stored as 11000–13000 ms.
                float groupStart = layerInfoImpl.getStartTime() - aeTimeline.getTrackStart();
                int time_in_ms = MiscUtils.s2ms(aeTimeline.getStartTime() + groupStart);
                float groupEnd = Math.min(layerInfoImpl.getEndTime(), aeTimeline.getTrackEnd()) - aeTimeline.getTrackStart();
                int time_out_ms = MiscUtils.s2ms(aeTimeline.getStartTime() + groupEnd);
                groupM.setTimeRange(time_in_ms, time_out_ms);
            }
            // The group length in ms caps both each child's play range and its trim length; a zero
            // or negative length builds nothing.
            int groupLength = (groupM.getEndTime() - groupM.getStartTime());
            if(groupLength<=0){
                return;
            }

            for (AEFragmentInfo.TimeLine timeline : hasUsedTotalTimeLines) {

                ImageObject _imageObject = mediaObject.getInternalObj().getImage();
                boolean is_video_model = _imageObject instanceof VideoObject;
                if (is_video_model) {
                    VideoObject vM = (VideoObject) _imageObject;
                    vM.setForceSoftwareDecode(CoreHelper.isForceSWDecoder());
                    _imageObject.setEnabled(true);
                }
                float media_trim_ss = mediaObject.getTrimStart();
                float media_trim_ee = mediaObject.getTrimEnd();
                // A valid trim plays from trim start for at most the group length, capped at trim
                // end. Example: trim 2–5 s and group 2000 ms give 2000–4000 ms. Otherwise it plays
                // from 0 for up to the lesser of the group length and the intrinsic duration.
                if (media_trim_ss < media_trim_ee) {
                    int media_trim_s = MiscUtils.s2ms(media_trim_ss);
                    int media_trim_end = MiscUtils.s2ms(media_trim_ee);
                    _imageObject.setTrimRange(media_trim_s, Math.min(media_trim_s + groupLength, media_trim_end));
                } else {
                    _imageObject.setTrimRange(0, Math.min(groupLength, MiscUtils.s2ms(mediaObject.getIntrinsicDuration())));
                }

                // Example: internal angle 0 and shown angle 90 give 270. The sum can reach 360 or
                // more, which fitClipRect reduces with % 360.
                _imageObject.setRotation(mediaObject.getAngleInternal() + (360 - mediaObject.getShowAngle()));
                FlipUtils.applyFlip(_imageObject, mediaObject);
                _imageObject.setLayerIndex(0);
                Rect clipRect = mediaObject.getClipRect();
                // A non-empty user clip is fitted to the layer aspect by applyClipCrop; without
                // one, fitClipRect derives a clip from the media size.
                if (clipRect != null && !clipRect.isEmpty()) {
                    applyClipCrop(mediaObject, layerInfoImpl.getAspectRatio(), _imageObject);
                } else {
                    fitClipRect(mediaObject, _imageObject, layerInfoImpl.getAspectRatio());
                }
                // Child times are relative to the layer start, and the end is clamped to the group
                // length. Example: layer at 5 s and span 5.5–7 s give 500–2000 ms.
                float _st = timeline.getStartTime() - scene_start_time;
                float _et = timeline.getEndTime() - scene_start_time;
                int st = MiscUtils.s2ms(_st);
                int et = MiscUtils.s2ms(_et);

                _imageObject.setTimeRange(st, Math.min(groupLength, et));//播放时间
                AlvaZaUtils.applyFilters(mediaObject, layerInfoImpl.getAspectRatio(), Collections.singletonList(_imageObject));
                _imageObject.setEnabled(true);
                if (is_video_model) {
                    VideoObject vm = (VideoObject) _imageObject;
                    vm.setKeepAudio(true); //保持媒体的原音
                    // Audio is attached only when the track reports no rendered audio and the
                    // media is not muted. Its track range is group start plus child start and end,
                    // so the sound lines up with the child on the track's clock.
                    if (!aeTimeline.isAudioRendered() && !mediaObject.isAudioMute()) {//当前是否渲染原音
                        M newVideo = EnhanceVideoEditor.createMediaWithAudio(null, _imageObject.getPath(), true);
                        if (newVideo instanceof AudioObject) {
                            AudioObject audioM = (AudioObject) newVideo;
                            audioM.setLooping(true);
                            audioM.applyRange(_imageObject.getTrimStart(), _imageObject.getTrimEnd());
                            audioM.setTrackRange(groupM.getStartTime() + _imageObject.getStartTime(), groupM.getStartTime() + _imageObject.getEndTime());
                            audioM.setPitchMode(2);
                            audioM.setVolume(mediaObject.getMixFactor());
                            // The media's mix-factor points travel with the audio as an encoded
                            // payload, beside its plain volume.
                            audioM.setPayload(MusicConverter.encodeMixFactorPoints(mediaObject.getMixFactorPoints()));
                            mediaObject.getInternalObj().setAudio(audioM);
                            aeTimeline.addAudio(audioM);
                        }

                    }
                }
                mediaObject.addBindedImageObjectInternal(_imageObject, layerInfoImpl.getAspectRatio());

                // Children with inverted play or trim ranges are logged and left out of the group.
                if (_imageObject.getStartTime() <= _imageObject.getEndTime() && _imageObject.getTrimStart() <= _imageObject.getTrimEnd()) {
                    groupM.addChild(_imageObject);
                } else {
                    Log.e(tag, "buildAsMGroup: imageObject: " + _imageObject);
                }
                // An exhausted internal object contributes only its first time span.
                if (mediaObject.getInternalObj().isExhausted()) {
                    break;
                }
            }
            // The group reaches the track only with a positive range and at least one child.
            if (groupM.getStartTime() >= groupM.getEndTime() || groupM.getChildCount() <= 0) {
                Log.e(tag, "buildAsMGroup: groupM: " + groupM);
            } else {
                aeTimeline.addGroup(groupM);
            }
            mediaObject.getInternalObj().setGroup2(groupM);
            mediaObject.getInternalObj().clear();
        }


    }

    /**
     * At 90 or 270 degrees the media's width and height are swapped, so the fitted clip matches
     * the rotated frame. The same rect is used for both clip arguments.
     */
    private void fitClipRect(MediaObject srcMedia, ImageObject _imageObject, float aspectRatio) {
        Rect clipRect = new Rect();
        int rotateAngle = _imageObject.getRotation() % 360;
        if (rotateAngle == 90 || rotateAngle == 270) {
            MiscUtils.fixClipRect(aspectRatio, srcMedia.getHeight(), srcMedia.getWidth(), clipRect);
        } else {
            MiscUtils.fixClipRect(aspectRatio, srcMedia.getWidth(), srcMedia.getHeight(), clipRect);
        }
        _imageObject.setClipRects(clipRect, clipRect);
    }

    /**
     * The user clip is used as-is when its width/height ratio is within 0.01 of the layer aspect,
     * or of its inverse for landscape-rotated media. Otherwise computeRotatedRect re-fits it.
     * Example: aspect 1.0 and a 400×300 clip (1.333) are re-fitted.
     */
    private void applyClipCrop(MediaObject srcMedia, float aspectRatio, ImageObject _imageObject) {
        RectF clipRectF = srcMedia.getClipRectF();
        float widthF = clipRectF.width();
        float heightF = clipRectF.height();
        float rectRatio = widthF / heightF;
        Rect rotateClip = null;
        if (srcMedia.checkIsLandRotate()) {
            rotateClip = Math.abs(rectRatio - 1f / aspectRatio) < 0.01F ? srcMedia.getClipRect() : computeRotatedRect(srcMedia.getShowAngle(),
                    aspectRatio,
                    srcMedia.getClipRect());
        } else {
            rotateClip = Math.abs(rectRatio - aspectRatio) < 0.01F ? srcMedia.getClipRect() : computeRotatedRect(srcMedia.getShowAngle(),
                    aspectRatio,
                    srcMedia.getClipRect());
        }
        rotateRect(rotateClip, _imageObject,
                srcMedia.getShowAngle(),
                srcMedia.getWidth(),
                srcMedia.getHeight());
    }

    /**
     * Maps a clip in unrotated media coordinates (w × h) into the rotated frame. Example at 90
     * degrees with w=400: (10,20,110,70) becomes (20, 400−110=290, 20+50=70, 290+100=390). Any
     * angle other than 90, 180 or 270 keeps the rect unchanged.
     */
    private void rotateRect(Rect source, ImageObject _imageObject, int showAngle, int w, int h) {
        Rect clipResult = new Rect(source);
        if (showAngle == 90) {
            clipResult.left = source.top;
            clipResult.top = w - source.right;
            clipResult.right = clipResult.left + source.height();
            clipResult.bottom = clipResult.top + source.width();
        } else if (showAngle == 180) {
            clipResult.left = w - source.right;
            clipResult.top = h - source.bottom;
            clipResult.right = clipResult.left + source.width();
            clipResult.bottom = clipResult.top + source.height();

        } else if (showAngle == 270) {
            clipResult.left = h - source.bottom;
            clipResult.top = source.left;
            clipResult.right = clipResult.left + source.height();
            clipResult.bottom = clipResult.top + source.width();
        } else {
            clipResult = new Rect(source);
        }
        Rect outSize = new Rect(clipResult);
        _imageObject.setClipRects(clipResult, outSize);
    }


    /**
     * Fits a rect of the layer aspect (inverted at 90/270) into the source rect's size, then
     * places it centered on the source rect's center. Coordinates are floored to whole pixels.
     */
    private Rect computeRotatedRect(int showAngle, float aspectRatio,
                                    Rect srcRect) {
        Rect rect = new Rect();
        if (showAngle != 90 && showAngle != 270) {
            MiscUtils.fixClipRect(aspectRatio, srcRect.width(), srcRect.height(), rect);
        } else {
            MiscUtils.fixClipRect(1 / aspectRatio, srcRect.width(), srcRect.height(), rect);
        }
        Rect result = new Rect();
        result.left = (int) Math.floor(srcRect.centerX() - (rect.centerX() - rect.left));
        result.top = (int) Math.floor(srcRect.centerY() - (rect.centerY() - rect.top));
        result.right = result.left + rect.width();
        result.bottom = result.top + rect.height();
        return result;
    }


    public void prepareTimeline(Context context, AEFragmentTrack track, boolean limit, BaseVirtual.Size reDecodeSize) {
        track.prepare(context, limit);
        track.fragmentInfo.splitLayers();
        List<LayerInfoImpl> editableLayerInfos = track.fragmentInfo.getEditableLayers();
        List<LayerInfoImpl> originEditableLayerInfos = track.fragmentInfo.getNoneEditLayers();
        // All scenes' media are flattened in scene order, so list positions line up with editable
        // layer positions in all-scene mode.
        mediaObjects = new ArrayList<>();
        if (scenes != null) {
            int _scSize = scenes.size();
            for (int s = 0; s < _scSize; s++) {
                Scene scene = scenes.get(s);
                if (scene != null && scene.getAllMedia() != null) {
                    int ascSize = scene.getAllMedia().size();
                    for (int i = 0; i < ascSize; i++) {
                        MediaObject mediaObject = scene.getAllMedia().get(i);
                        mediaObjects.add(mediaObject);
                    }
                }
            }
        }


        // Rebuilt for each track; empty and repeated ids are skipped, so each id keeps its first
        // position.
        refIds.clear();
        for (int i = 0; i < editableLayerInfos.size(); i++) {
            LayerInfoImpl info = editableLayerInfos.get(i);
            if (info != null) {
                String refId = info.getRefId();
                if (!TextUtils.isEmpty(refId) && !refIds.contains(refId)) {
                    refIds.add(refId);
                }
            }
        }


        track.prepareLayers();

        boolean useAllScene = track.fragmentInfo.isUseAllScene();

        LogUtil.i(tag, "prepareAEFragTimeLineInfo: " + useAllScene + " editableLayerInfos:" + editableLayerInfos.size()
                + " noneEditLayerInfos:" + originEditableLayerInfos.size() + " mMediaObjects:" + mediaObjects.size());

        // Per-layer mode: each layer carries its own media or a file path instead of being paired
        // with scene media by index.
        if (!useAllScene) {
            for (LayerInfoImpl item : editableLayerInfos) {
                MediaObject mediaObject = item.getMediaObject();
                LogUtil.i(tag, "prepareAEFragTimeLineInfo: item: " + item.getName() + " >" + item.getRefId() + " " + mediaObject + " " + item.getPath());
                // A layer whose media needs no rendering is retried with media built from its file
                // path. The layer is skipped when the file is missing, construction fails, or
                // rendering is still not needed. The first remaining overlapping layer marks the
                // track and ends the scan.
                if (mediaObject == null || !needsAeRender(mediaObject)) {
                    if (FileUtils.isExist(item.getPath())) {
                        try {
                            if (!needsAeRender(mediaObject = new MediaObject(item.getPath()))) {
                                continue;
                            }
                        } catch (InvalidArgumentException e) {
                            Log.w(tag, "prepareAEFragTimeLineInfo: a: " + item.getPath());
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                if (item.hasOverlap()) {
                    track.setOverlap(true);
                    break;
                }
            }
            // Groups are built in a second pass. Media built from the path here is used only for
            // this call and is not stored on the layer.
            for (LayerInfoImpl item : editableLayerInfos) {
                if (item == null) continue;
                MediaObject mediaObject = item.getMediaObject();
                if (mediaObject == null && !TextUtils.isEmpty(item.getPath())) {
                    try {
                        mediaObject = new MediaObject(item.getPath());
                    } catch (InvalidArgumentException e) {
                        LogUtil.w(tag, "prepareAEFragTimeLineInfo: b: " + item.getPath());
                    }
                }
                if (mediaObject != null && needsAeRender(mediaObject)) {
                    buildMGroup(track, item, mediaObject, reDecodeSize);
                }

            }

        } else {
            // All-scene mode pairs the flattened media with the editable layers by position.
            int mediaSizeCount = mediaObjects.size();

            // Assumes there are at least as many editable layers as media in the first scene; a
            // shorter layer list would throw IndexOutOfBoundsException.
            if (reuseTimeline) {
                for (int userVideoIndex = 0; userVideoIndex < scenes.get(0).getAllMedia().size(); userVideoIndex++) {
                    LayerInfoImpl imp = editableLayerInfos.get(userVideoIndex);
                    scenes.get(0).getAllMedia().get(userVideoIndex).setTimelineRange(imp.getStartTime(), imp.getEndTime());
                }
            }
            int editableLayerSize = editableLayerInfos.size();
            // The range end is a fraction of the track. With fewer media than layers, the first
            // unpaired layer's minimum fraction (for example 3 media and 5 layers give layer 3's
            // value) is kept only when it lies strictly between 0 and 1, the track has a
            // transition and reuseTimeline is false. Otherwise it is 1.
            float endTime = 1;
            if (mediaSizeCount < editableLayerSize) {
                endTime = editableLayerInfos.get(mediaSizeCount).getMinTimelineFraction();
            }
            if (endTime <= 0 || endTime >= 1) {
                endTime = 1;
            } else if (!(reuseTimeline || !track.hasTransition)) {
                endTime = endTime;
            } else {
                endTime = 1;
            }
            // Only positions present in both lists are paired; extra media or extra layers are
            // ignored.
            int _oSize = Math.min(mediaObjects.size(), editableLayerInfos.size());

            for (int i = 0; i < _oSize; i++) {
                if (needsAeRender(mediaObjects.get(i))) {
                    LayerInfoImpl info = editableLayerInfos.get(i);
                    if (info.hasOverlap()) {
                        track.setOverlap(true);
                        break;
                    }
                }
            }
            for (int i = 0; i < _oSize; i++) {
                MediaObject object = mediaObjects.get(i);
                LayerInfoImpl info = editableLayerInfos.get(i);
                if (needsAeRender(object)) {
                    buildMGroup(track, info, object, reDecodeSize);
                }
            }
            track.setRange(0, endTime);
        }
        // The fetcher searches the track's thumbs and groups when a fetch happens, so the thumbs
        // added by fillTimelineItems are visible to it.
        registerResourceFetcher(track);
        fillTimelineItems(useAllScene, track, originEditableLayerInfos, editableLayerInfos);
    }

    /**
     * Editable layers become timed thumbs taken from their media or their path. In all-scene mode
     * a layer with neither gets the media looked up by reference id, which may be null.
     * Non-editable layers become thumbs spanning the whole duration, with a fallback to a theme
     * tag. The track is finished last.
     */
    private void fillTimelineItems(boolean useAllScene,
                                   AEFragmentTrack track,
                                   List<LayerInfoImpl> originEditableLayerInfos,
                                   List<LayerInfoImpl> editableLayerInfos) {
        float totalDuration = track.fragmentInfo.getDuration();
        int le = editableLayerInfos.size();
        for (int i = 0; i < le; i++) {
            LayerInfoImpl item = editableLayerInfos.get(i);
            float startTime = item.getStartTime();
            float endTime = item.getEndTime();
            if (item.getMediaObject() != null) {
                track.getThumbs().add(new LottieThumb(startTime, endTime, item.getRefId(), item.getMediaObject(), item));
            } else if (!TextUtils.isEmpty(item.getPath())) {
                track.getThumbs().add(new LottieThumb(startTime, endTime, item.getRefId(), item.getPath(), item));
            } else {
                if (useAllScene) {
                    MediaObject lastMediaObject = findMediaObjectByRefId(item.getRefId(), editableLayerInfos);
                    track.getThumbs().add(new LottieThumb(startTime, endTime, item.getRefId(), lastMediaObject, item));
                }
            }
        }

        // Sorted by start time so thumbs follow timeline order whatever order the layers were
        // listed in.
        Collections.sort(track.getThumbs(), new Comparator<LottieThumb>() {
            @Override
            public int compare(LottieThumb o1, LottieThumb o2) {
                return Float.compare(o1.getStart(), o2.getStart());
            }
        });

        // A null list of non-editable layers is treated as empty.
        int slen = originEditableLayerInfos != null ? originEditableLayerInfos.size() : 0;
        if (slen > 0) {
            for (int i = 0; i < slen; i++) {
                LayerInfoImpl item = originEditableLayerInfos.get(i);
                if (item.getMediaObject() != null) {
                    track.getStaticThumbs().add(new LottieThumb(0, totalDuration, item.getRefId(), item.getMediaObject(), item));
                } else if (!TextUtils.isEmpty(item.getPath())) {
                    track.getStaticThumbs().add(new LottieThumb(0, totalDuration, item.getRefId(), item.getPath(), item));
                } else {
                    String firstPath = findAssetByRefId(item.getRefId(), originEditableLayerInfos);
                    if (!TextUtils.isEmpty(firstPath)) {
                        track.getStaticThumbs().add(new LottieThumb(0, totalDuration, item.getRefId(), firstPath, item));
                    }
                }
            }

        }
        track.finish();
    }

    /**
     * For layers with this reference id, the key is the name up to its first dot, for example
     * "img_3.png" gives "img_3". The first non-empty theme tag containing that key is returned,
     * and null when there is no theme config or no match.
     */
    private String findAssetByRefId(String refId, List<LayerInfoImpl> originEditableLayerInfos) {

        for (LayerInfoImpl item : originEditableLayerInfos) {
            if (item.getRefId().equals(refId)) {
                if (mvConfig != null && mvConfig.getTags() != null) {
                    int dot = item.getName().indexOf(".");
                    String key = dot >= 0 ? item.getName().substring(0, dot) : item.getName();
                    for (String value : mvConfig.getTags()) {
                        if (!TextUtils.isEmpty(value) && value.contains(key)) {
                            return value;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void markStartLayers(List<AEFragmentTrack> timelines) {
        for (AEFragmentTrack t : timelines) {
            if (t != null) {
                // Uses an exact float comparison, so only a start time of exactly 0 counts.
                t.setStartsAtZero(t.getStartTime() == 0);
            }
        }
    }

    /**
     * The anonymous fetcher captures this track and this builder, so it reads reuseTimeline and
     * imageSizeLimit as they are when each fetch runs.
     */
    private void registerResourceFetcher(AEFragmentTrack track) {
        ResourceFetcher mediaResourceFetcher = new ResourceFetcher() {
            // suffixes whose bitmap could not be decoded
            private ArrayList<String> loaded = new ArrayList<>();

            // Returns the path of the first thumb whose key matches, or null.
            private String getPath(List<LottieThumb> thumbs, String key) {
                int size = thumbs.size();
                for (int i = 0; i < size; i++) {
                    LottieThumb t = thumbs.get(i);
                    if (t.getKey().equals(key)) {
                        return t.getPath();
                    }
                }
                return null;
            }

            // Returns the media of the first thumb whose key matches, or null when none matches or
            // the thumb holds only a path.
            private MediaObject getMedia(List<LottieThumb> thumbs, String key) {
                int size = thumbs.size();
                for (int i = 0; i < size; i++) {
                    LottieThumb t = thumbs.get(i);
                    if (t.getKey().equals(key)) {
                        return t.getMediaObject();
                    }
                }
                return null;
            }

            private AEFragmentInfo.LayerInfo getLayer(TargetSize targetSize) {
                return track.fragmentInfo.findLayer(targetSize.getRefId());
            }

            // loads the image from the track's images folder
            private FetchResult.MediaItem resolveAssetFile(TargetSize targetSize) {
                // Only absolute folders (leading "/") are tried. The file is the base name plus
                // suffix, and any decoding exception is printed and turns into null.
                String imagesFolder = track.getAssetInfo().getImagesFolder();
                if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.startsWith("/")) {
                    try {
                        File _file = new File(imagesFolder, targetSize.getBaseName() + targetSize.getSuffix());
                        if (FileUtils.isExist(_file.getAbsolutePath())) {
                            return FetchResult.MediaItem.of(
                                    BitmapLoader.decodeFileScaled(_file.getAbsolutePath(), targetSize, getImageSizeLimit()),
                                    getLayer(targetSize));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }


            @Override
            public void recycle() {
                loaded.clear();
            }

            @Override
            public Result<?> fetch(TargetSize targetSize) {
                Result result = null;
                if (!reuseTimeline && !loaded.contains(targetSize.getSuffix())) {
                    MediaObject mediaObject = getMedia(track.getThumbs(), targetSize.getRefId());
                    if (mediaObject != null) {
                        for (MGroup mg : track.getGroups()) {
                            Object tag = mg.getTag();
                            if (tag != null && tag.equals(targetSize.getRefId())) {
                                result = FetchResult.GroupItem.of(mg, getLayer(targetSize));
                                break;
                            }
                        }
                        if (result == null) {
                            result = FetchResult.MediaItem.of(
                                    BitmapLoader.decodeMediaScaled(mediaObject, targetSize, getImageSizeLimit()),
                                    getLayer(targetSize));
                        }
                    } else {
                        String path = getPath(track.getThumbs(), targetSize.getRefId());
                        if (!TextUtils.isEmpty(path)) {
                            // This loop does not break, so when several groups carry the tag, the
                            // last one wins; the media branch above takes the first.
                            for (MGroup mg : track.getGroups()) {
                                Object tag = mg.getTag();
                                if (tag != null && tag.equals(targetSize.getRefId())) {
                                    result = FetchResult.GroupItem.of(mg, track.fragmentInfo.findLayer(targetSize.getRefId()));
                                }
                            }
                            if (result == null) {
                                result = FetchResult.MediaItem.of(
                                        BitmapLoader.decodeFileScaled(path, targetSize, getImageSizeLimit()),
                                        getLayer(targetSize));
                            }
                        } else {
                            result = resolveAssetFile(targetSize);
                        }
                    }
                    // A bitmap item that decoded to null is turned into null and its suffix is
                    // remembered. A null from resolveAssetFile is not recorded.
                    if (result instanceof FetchResult.MediaItem) {
                        if (result.getBitmap() == null) {
                            loaded.add(targetSize.getSuffix());
                            result = null;
                        }
                    }
                } else {
                    LogUtil.w(tag, "fetchResource: " + reuseTimeline + " " + targetSize.getSuffix());
                }
                return result;
            }

            @Override
            public Result<?> fetchThumb(TargetSize targetSize) {
                // Static thumbs are decoded without the target size or the size limit; a missing
                // thumb path falls back to the images folder.
                String thumbPath = getPath(track.getStaticThumbs(), targetSize.getRefId());

                if (!TextUtils.isEmpty(thumbPath)) {
                    return FetchResult.MediaItem.of(BitmapExFactory.decodeFile(thumbPath), getLayer(targetSize));
                } else {
                    //当非使用AE 镜头目录使用AE级别的imageFolder 图片
                    return resolveAssetFile(targetSize);
                }
            }
        };
        track.getRegistry().register(mediaResourceFetcher);
    }

}
