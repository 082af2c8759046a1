/*
 * Turns a project's scenes into the list of VisualM groups to render. buildVisuals walks the
 * scenes in order with a running groupStart, so each scene's MGroup begins where the previous one
 * ended; buildScene builds every media item of a scene with buildMediaObject, which calls
 * resolveLayout to create the image or video object, optionally wrap it in a new child group and
 * set its timeline range. Media in COMBINATION_MODE scenes overlap, so the scene lasts as long as
 * its longest item; in other modes item durations add up. The constructor resets each media's
 * internal object, and resolveLayout appends unmuted video objects to the shared videoObjects
 * list, so state builds up across calls.
 */
package effect;

import android.graphics.Rect;
import android.util.Log;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.AEFragmentTrack;
import com.alvaza.models.internal.EffectBinding;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.models.internal.MusicFilterConfig;
import com.alvaza.utils.MiscUtils;

import bridges.MediaBinder;
import project.EditorTarget;

import java.util.ArrayList;
import java.util.List;

public class SceneBuilder {
    private final String TAG = "BuildHelper";
    /**
     * 0.05 seconds converted to milliseconds by MiscUtils.s2ms.
     */
    public static final int SNAP_DURATION_MS = MiscUtils.s2ms(0.05f);
    private List<VideoObject> videoObjects;
    private EnhanceVideoEditor.Size2 canvas;
    private List<Scene> scenes;
    private float aspectRatio;
    private boolean fixAspect;
    /**
     * Only isTrimToMedia is read, to size the first scene's AE fragment.
     */
    private AeFragmentBuilder config;
    /**
     * Scanned at the end of buildVisuals; only the first time effect among them is applied.
     */
    private List<EffectBinding> tailEffects;
    private MusicFilterConfig bgColorInfo;
    private boolean keepAudio;

    public SceneBuilder(EnhanceVideoEditor.Size2 canvas, float aspectRatio, boolean keepAspectRatio, AeFragmentBuilder config, List<EffectBinding> tailEffects, EditorTarget mediaInfo, boolean keepAudio) {
        this.keepAudio = keepAudio;
        this.canvas = canvas;
        this.aspectRatio = aspectRatio;
        this.fixAspect = keepAspectRatio;
        // The list belongs to mediaInfo; resolveLayout appends unmuted video objects to it during
        // builds.
        this.videoObjects = mediaInfo.getVideoObjects();
        this.bgColorInfo = mediaInfo.getMusicFilterConfig();
        scenes = mediaInfo.getScenes();
        this.config = config;
        this.tailEffects = tailEffects;
        // Resets each media's internal object before any build, and buildMediaObject later writes
        // new state into them.
        if (scenes != null) {
            for (Scene scene : scenes) {
                List<MediaObject> medias = scene.getAllMedia();
                if (medias != null) {
                    for (MediaObject media : medias) {
                        media.getInternalObj().reset();
                    }
                }
            }
        }

    }

    /**
     * Returns 0 for an empty list, otherwise the latest timelineTo, e.g. visuals ending at 3000
     * and 5000 give 5000.
     */
    private int maxEndTime(List<VisualM> merges) {
        int result = 0;
        int n = merges.size();
        for (int i = 0; i < n; i++) {
            result = Math.max(result, merges.get(i).getTimelineTo());
        }
        return result;
    }

    public List<VisualM> buildVisuals(boolean keepAspectRatio, boolean forceRedraw) {
        List<VisualM> ret = new ArrayList<>();
        int n = scenes.size();
        int groupStart = 0;//start time of the next scene group
        int startTime = 0;//media start time on the timeline
        for (int i = 0; i < n; i++) {
            Scene scene = scenes.get(i);
            List<MediaObject> medias = scene.getAllMedia();
            // Only the first scene is checked for AE fragment tracks; the first track's length,
            // its duration when trimming to media and otherwise its end time, sets where the first
            // scene group starts.
            if (i == 0) {
                List<AEFragmentTrack> aeFragmentTracks = scene.getAllAEFragmentList();
                // A first scene without media still delays later groups by the fragment length but
                // builds nothing itself.
                if (medias == null || medias.isEmpty()) {
                    if (aeFragmentTracks != null && !aeFragmentTracks.isEmpty()) {
                        AEFragmentTrack aeFragmentTrack = aeFragmentTracks.get(0);
                        int duration;
                        if (config.isTrimToMedia()) {
                            duration = MiscUtils.s2ms(aeFragmentTrack.getDuration());
                        } else {
                            duration = MiscUtils.s2ms(aeFragmentTrack.getEndTime());
                        }
                        groupStart = duration;
                        // startTime only moves in this case and stays fixed for every later scene,
                        // since buildScene's return value updates only groupStart.
                        startTime += duration;
                    }
                    continue;
                } else if (aeFragmentTracks != null && !aeFragmentTracks.isEmpty()) {
                    AEFragmentTrack aeFragmentTrack = aeFragmentTracks.get(0);
                    if (aeFragmentTrack != null) {
                        int duration;
                        if (config.isTrimToMedia()) {
                            duration = MiscUtils.s2ms(aeFragmentTrack.getDuration());
                        } else {
                            duration = MiscUtils.s2ms(aeFragmentTrack.getEndTime());
                        }
                        // With media present only groupStart moves; startTime stays 0.
                        groupStart = duration;
                    }
                }
            } else {
                // Later scenes without media are skipped and leave groupStart unchanged.
                if (medias == null || medias.isEmpty()) {
                    continue;
                }
            }
            // buildScene returns the scene's end time, which becomes the next scene's start; e.g.
            // a 2000 ms fragment and a 5000 ms scene give 7000.
            groupStart = buildScene(scene, startTime, keepAspectRatio, forceRedraw, groupStart, ret);
        }
        for (EffectBinding effectBinding : tailEffects) {
            // True only for types whose ordinal lies between SLOW and REVERSE inclusive; the first
            // match is applied with a null media and aspect 0 to the whole result list, then the
            // loop stops.
            if (!(effectBinding.getEffectType().ordinal() < EffectType.SLOW.ordinal() || effectBinding.getEffectType().ordinal() > EffectType.REVERSE.ordinal())) {
                TimeEffectUtils.applyEffect(null, 0, effectBinding, ret, effectBinding.getParams());
                break;
            }
        }
        return ret;
    }

    private void applyAspectRatio(float aspectRatio, Rect rect) {
        // Ratios within 0.001 count as equal and keep the full canvas, e.g. 1.7778 against 1.7777;
        // the last argument is true only when fixAspect is set and this.aspectRatio is not -1.0.
        if (!(Math.abs(aspectRatio - this.aspectRatio) <= 0.001)) {
            //need scale video
            MiscUtils.fixClipRect(aspectRatio, canvas.width, canvas.height, rect, fixAspect && this.aspectRatio != -1.0f);
        }
    }

    /**
     * Starts from the full canvas; only COMBINATION_MODE scenes with a positive display ratio get
     * the rect adjusted.
     */
    public Rect sceneRect(Scene scene) {
        final PermutationMode mode = scene.getPermutationMode();
        Rect layoutRect;
        layoutRect = new Rect(0, 0, canvas.width, canvas.height);
        if (mode == PermutationMode.COMBINATION_MODE && scene.getDisAspectRatio() > 0)
            applyAspectRatio(scene.getDisAspectRatio(), layoutRect);
        return layoutRect;
    }

    public int buildScene(Scene scene, int startTime, boolean keepAspectRatio, boolean forceRedraw, int groupStart, List<VisualM> ret) {
        final PermutationMode mode = scene.getPermutationMode();
        final Rect layoutRect = this.sceneRect(scene);
        scene.getExtScene().setSceneRect(layoutRect);
        // In COMBINATION_MODE totalTime is the longest media duration, otherwise their sum; e.g.
        // 2000 and 3000 give 3000 or 5000.
        int totalTime = 0;
        int childIndex = 0;
        List<VisualM> arrGroups = new ArrayList<>();
        List<MediaObject> medias = scene.getAllMedia();
        final int n = medias.size();
        List<VisualM> renderVisuals = new ArrayList<>();
        // arrGroups receives bound image objects and any time-effect sub-tracks, while
        // renderVisuals receives child groups; which list is filled decides the branch below.
        for (int j = 0; j < n; j++) {
            MediaObject mediaObject = medias.get(j);
            int dur = buildMediaObject(mediaObject, startTime, mode, keepAspectRatio, layoutRect, renderVisuals, childIndex, arrGroups, j == 0, keepAudio);
            // The redraw flag is cleared right after the media is built.
            mediaObject.getInternalObj().clearNeedsRedraw();
            if (mode == PermutationMode.COMBINATION_MODE) {
                totalTime = Math.max(totalTime, dur);
            } else {
                totalTime += dur;
            }
        }
        int endTime;
        // A non-empty arrGroups takes precedence; its group ends at groupStart plus totalTime.
        if (!arrGroups.isEmpty()) {
            // The background spans 0..totalTime and is inserted at index 0, ahead of the media
            // visuals.
            final ImageObject bgImageObject = scene.getExtScene().createBGColorImageObject(scene, keepAspectRatio, forceRedraw, 0, totalTime, layoutRect, mode, videoObjects, bgColorInfo);
            if (bgImageObject != null) {
                arrGroups.add(0, bgImageObject);
            }
            MGroup mGroup = new MGroup(arrGroups);
            // Flagged as same-source only when every entry, background included, is a video with
            // one source path.
            mGroup.setSameSource(isSingleVideoSource(arrGroups));
            endTime = groupStart + totalTime;
            mGroup.setTimelineRange(groupStart, endTime);
            scene.getExtScene().setMGroup(mGroup);
            ret.add(mGroup);
        } else if (!renderVisuals.isEmpty()) {
            final ImageObject bgImageObject = scene.getExtScene().createBGColorImageObject(scene, keepAspectRatio, forceRedraw, 0, totalTime, layoutRect, mode, videoObjects, bgColorInfo);
            if (bgImageObject != null) {
                renderVisuals.add(0, bgImageObject);
            }
            MGroup mGroup = new MGroup(renderVisuals);
            // Here the end comes from the latest child group end rather than from totalTime.
            int time = maxEndTime(renderVisuals);
            endTime = time + groupStart;
            mGroup.setTimelineRange(groupStart, endTime);
            // The group is attached to the first media only.
            medias.get(0).getInternalObj().setGroup2(mGroup);
            scene.getExtScene().setMGroup(mGroup);
            ret.add(mGroup);
        } else {
            Log.e(TAG, "doScene: >> " + arrGroups.size());
            // With no visuals the scene has zero length, so the next scene starts at the same
            // time.
            endTime = groupStart;
        }
        return endTime;
    }

    /**
     * False for fewer than two entries or when the first is not a VideoObject; true only when each
     * later entry has the first entry's source path.
     */
    private boolean isSingleVideoSource(List<VisualM> group) {
        final int n = group.size();
        if (n <= 1) return false;
        VisualM visualM = group.get(0);
        if (visualM instanceof VideoObject) {
            String p0 = visualM.getSourcePath();
            VisualM temp;
            for (int i = 1; i < n; i++) {
                temp = group.get(i);
                if (!p0.equals(temp.getSourcePath())) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the media's own duration in ms, the timeline end of its child group or bound image,
     * not its end on the scene timeline.
     */
    public int buildMediaObject(MediaObject mediaObject, int timelineStart, PermutationMode permutationMode,
                                boolean fix, Rect bound, List<VisualM> renderRet, int idx,
                                List<VisualM> ret, boolean isFirst, boolean keepAudio) {
        ExtMediaObject mediaObjectInternalObj = mediaObject.getInternalObj();
        mediaObjectInternalObj.setMediaType(0);

        ///////time effects////////////
        ArrayList<EffectInfo> settingInfos = mediaObject.getEffectInfos();
        boolean hasSlowEffect = false;
        ArrayList<VisualM> slowEffectSubTracks = null;
        // A time effect is any type whose ordinal lies between SLOW and REVERSE inclusive; one
        // match is enough.
        if (settingInfos != null && !settingInfos.isEmpty()) {
            final int count = settingInfos.size();
            EffectType settingInfo;
            for (int i = 0; i < count; i++) {
                settingInfo = settingInfos.get(i).getEffectType();
                if (settingInfo == null) continue;
                if ((settingInfo.ordinal() >= EffectType.SLOW.ordinal() &&
                        settingInfo.ordinal() <= EffectType.REVERSE.ordinal())) {
                    hasSlowEffect = true;
                    break;
                }

            }
        }
        ///////time effect////////////
        if (hasSlowEffect) {
            slowEffectSubTracks = new ArrayList<>();
        }
        Rect frame = new Rect(0, 0, canvas.width, canvas.height);
        // resolveLayout builds the image object and calls setChildGroup on the media before the
        // internal child group is read below.
        LayoutUtils.LayoutResult result = resolveLayout(fix, mediaObject, bound, frame, videoObjects, keepAudio);
        MGroup expectGroup = mediaObjectInternalObj.getChildGroup();
        int duration;
        if (expectGroup != null) {
            if (isFirst) {
                expectGroup.setFirst(true);
            }
            duration = expectGroup.getTimelineTo();
            // The last argument is true unless the media is forced to redraw; the bound-image path
            // below always passes true.
            FlipUtils.applyMediaToVisual(mediaObject, duration, expectGroup, result.getLayoutParams(), !mediaObjectInternalObj.isForceRedraw());
            if (!result.isBindingEnabled()) {
                // Alpha goes to the child group only when binding is off; the bound image always
                // gets it.
                AlvaZaUtils.applyAlpha(mediaObject, expectGroup);
            }
        } else {
            ImageObject bindedImageObject = mediaObject.getBindedImageObject();
            if (isFirst) {
                bindedImageObject.setFirst(true);
            }
            duration = bindedImageObject.getTimelineTo();
            FlipUtils.applyMediaToVisual(mediaObject, duration, bindedImageObject, result.getLayoutParams(), true);
            AlvaZaUtils.applyAlpha(mediaObject, bindedImageObject);
        }

        int endTime;
        // Only LINEAR_MODE gives a non-empty line range; buildScene passes the same start to each
        // media, so every range begins at that start.
        if (permutationMode == PermutationMode.LINEAR_MODE) {
            endTime = timelineStart + duration;
        } else {
            endTime = timelineStart;
        }
        // With fix the media's child group is cleared after use; otherwise the binding flag is
        // stored and any child group is made editable.
        if (fix) {
            mediaObject.setChildGroup(null);
        } else {
            mediaObjectInternalObj.setBindingEnabled(result.isBindingEnabled());
            if (expectGroup != null) {
                expectGroup.setEditable(true);
            }
        }
        if (expectGroup != null) {
            renderRet.add(expectGroup);
        } else {
            ret.add(mediaObject.getBindedImageObject());
        }
        // The line range is stored in seconds, converted from the millisecond times.
        mediaObjectInternalObj.setLineRange(MiscUtils.ms2s(timelineStart), MiscUtils.ms2s(endTime));

        if (hasSlowEffect) {
            List<EffectBinding> effectBindings = mediaObjectInternalObj.getEffectList();
            if (effectBindings != null) {
                final int length = effectBindings.size();
                if (length > 0) {
                    // Adding 0f forces float division, e.g. a 1920x1080 bound gives about 1.778.
                    float aspect = bound.width() / (bound.height() + 0f);
                    int i = 0;
                    EffectBinding effect;
                    while (i < length) {
                        effect = effectBindings.get(i);
                        if ((effect.getEffectType().ordinal() >= EffectType.SLOW.ordinal() && effect.getEffectType().ordinal() <= EffectType.REVERSE.ordinal())) {
                            TimeEffectUtils.applyEffect(mediaObject, aspect, effect, slowEffectSubTracks, effect.getParams());
                        }
                        i++;
                    }
                }
            }
            // Sub-tracks are appended after the bound image or child group was placed.
            ret.addAll(slowEffectSubTracks);
        }

        return duration;
    }

    /**
     * Creates the media's image object, decides whether it is wrapped in a new child group, sets
     * the timeline range on whichever object is outermost, and for unmuted video applies the music
     * filter and registers it in bgAudio.
     */
    private LayoutUtils.LayoutResult resolveLayout(boolean fix, MediaObject mediaObject, Rect bound, Rect frame, List<VideoObject> bgAudio, boolean keepAudio) {
        ImageObject imageObject = ImageObjectBuilder.createImageObject(fix, mediaObject, bound, frame, 0, false);
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        if (animationGroups != null && !animationGroups.isEmpty()) {
            // Animation groups turn the child group on, but a mirrored image turns it off again,
            // and that check runs last.
            mediaObject.enableChildGroup(true);
        }
        if (imageObject.isMirrored()) {
            mediaObject.enableChildGroup(false);
        }
        LayoutUtils.LayoutResult result;
        MGroup childGroup;
        // No child group when it is disabled, or when audio is kept and the media has no effects;
        // binding then targets the image itself.
        if (!mediaObject.isChildGroupEnabled() || (keepAudio && mediaObject.getInternalObj().hasNoEffects())) {
            result = ImageObjectBuilder.bindWithAnimation(fix, mediaObject, imageObject, bound, frame, imageObject);
            childGroup = null;
        } else {
            childGroup = new MGroup();
            result = ImageObjectBuilder.bindWithAnimation(fix, mediaObject, imageObject, bound, frame, childGroup);
        }
        if (imageObject.isMirrored()) FlipUtils.setFlip(imageObject, result.getLayoutParams().getFlipType());
        if (childGroup != null) {
            // On forced redraw the image rotation is reset; otherwise the group carries the
            // media's show angle.
            if (mediaObject.getInternalObj().isForceRedraw()) {
                imageObject.setAngle(0);
            } else {
                childGroup.setAngle(mediaObject.getShowAngle());
            }
            childGroup.addChild(imageObject);
            // A positive from..to range is used; otherwise 0..duration, e.g. from = to = 0 with a
            // 4 s duration gives 0..4000 ms.
            if (mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
                childGroup.setTimelineRange(MiscUtils.s2ms(mediaObject.getTimelineFrom()), MiscUtils.s2ms(mediaObject.getTimelineTo()));
            } else {
                childGroup.setTimelineRange(0, MiscUtils.s2ms(mediaObject.getDuration()));
            }
        } else {
            if (mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
                imageObject.setTimelineRange(MiscUtils.s2ms(mediaObject.getTimelineFrom()), MiscUtils.s2ms(mediaObject.getTimelineTo()));
            } else {
                imageObject.setTimelineRange(0, MiscUtils.s2ms(mediaObject.getDuration()));
            }
        }
        // A null group clears any group left from an earlier build.
        mediaObject.setChildGroup(childGroup);
        // Only videos of media with audio are touched; muted ones just get the mute flag, unmuted
        // ones are filtered and collected.
        if (mediaObject.isHasAudio() && imageObject instanceof VideoObject) {
            VideoObject vo = (VideoObject) imageObject;
            vo.setAudioMute(mediaObject.isAudioMute());
            if (!mediaObject.isAudioMute()) {
                MusicConverter.applyMusicFilter(
                        vo,
                        mediaObject,
                        bgColorInfo);
                bgAudio.add(vo);
            }
        }
        return result;
    }
}
