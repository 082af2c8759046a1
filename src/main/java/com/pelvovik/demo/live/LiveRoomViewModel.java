/*
 * Holds the state of a live-room screen and pushes it into a VirtualVideo composition made of a
 * background scene, a camera picture-in-picture, foreground overlays, stickers, subtitles and
 * music. The UI observes the MutableLiveData fields for recording progress, refresh signals (the
 * STATUE_* strings), segmentation, camera on/off and the currently selected sticker or subtitle.
 * addDataSource builds the composition first and remembers the VirtualVideo and view, which
 * switchCameraSize and restore reuse later. checkBG, updateBg and deleteBG then add or remove the
 * background depending on whether the camera fills the frame, with nAddedMediaList recording which
 * scene objects are in the composition. Recorded clips accumulate in recorderList with their
 * summed duration, and their files are deleted when they are removed.
 */
package com.pelvovik.demo.live;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.demo.live.bean.LiveRoomData;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.AlvaZaHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaRefreshType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveRoomViewModel extends ViewModel {

    /**
     * Values posted through statueLiveData by onRefresh so observers know what to rebuild: the
     * background only, the music, or everything after a new background from initMediaPath.
     */
    public static final String STATUE_BG = "bg";
    public static final String STATUE_MUTE = "mute";
    public static final String STATUE_MUSIC = "music";
    public static final String STATUE_BUILD_ALL = "_build_all";
    public static final String TAG = "LiveRoomViewModel";
    //录屏
    private final MutableLiveData<Integer> recorderLiveData = new MutableLiveData<>();
    //录屏状态
    private final MutableLiveData<Integer> recorderStatuesLiveData = new MutableLiveData<>();
    //直播状态
    private final MutableLiveData<String> statueLiveData = new MutableLiveData<>();
    //抠像
    private final MutableLiveData<Boolean> segmentationLiveData = new MutableLiveData<>(true);
    //开启关闭摄像头
    private final MutableLiveData<Boolean> cameraLiveData = new MutableLiveData<>();

    public MutableLiveData<Float> getUpdateSigmaSpace() {
        return updateSigmaSpace;
    }

    //当前选中的贴纸
    private final MutableLiveData<StickerInfo> currentStickerLiveData = new MutableLiveData<>();
    //当前选中的字幕
    private final MutableLiveData<WordInfoExt> currentWordLiveData = new MutableLiveData<>();

    public MutableLiveData<Float> getUpdateLightWrapping() {
        return updateLightWrapping;
    }

    /**
     * Value holders exposed for observers only; nothing in this class writes to them.
     */
    private final MutableLiveData<Float> updateSigmaSpace = new MutableLiveData<>();
    private final MutableLiveData<Float> updateLightWrapping = new MutableLiveData<>();

    /**
     * Finished recording segments in recording order; recorderDuration holds the sum of their
     * durations and is kept in step by every add, delete and clear.
     */
    private final ArrayList<MediaObject> recorderList = new ArrayList<>();
    /**
     * Always false, so every enableChildGroup call in this class passes false.
     */
    private final boolean enableChildGroup = false;
    public MutableLiveData<Integer> mLiveSelectMode = new MutableLiveData<>(-1);
    public MutableLiveData<String> mLiveSelectModeAfter = new MutableLiveData<>(null);

    //摄像头回调
    private MutableLiveData<Boolean> mMutableCameraData = new MutableLiveData<>(false);

    //直播基本数据
    private final LiveRoomData liveRoomData = new LiveRoomData();
    //宽高比
    private float previewAsp = 1.0f;
    //直播间摄像头大小状态-0-全屏，1-小屏
    private final float DURATION = 1080 * 80;
    /**
     * 0 means the camera fills the preview and 1 means it sits in a small corner box;
     * switchCameraSize toggles it and cameraShow reads it.
     */
    private int flagFullScreen = 0;
    private int position;
    private int fps;
    private float recorderDuration;
    private boolean mIsGreenScreen = false;
    private MutableLiveData<Void> mRecorderListLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getCameraFrame() {
        return mMutableCameraData;
    }


    public float getPreviewAsp() {
        return previewAsp;
    }

    public MutableLiveData<Integer> getRecorderData() {
        return recorderLiveData;
    }

    public MutableLiveData<Integer> getRecorderStatueData() {
        return recorderStatuesLiveData;
    }

    public MutableLiveData<String> getStatueLiveData() {
        return statueLiveData;
    }

    public MutableLiveData<Boolean> getSegmentLiveData() {
        return segmentationLiveData;
    }

    public MutableLiveData<Boolean> getCameraLiveData() {
        return cameraLiveData;
    }

    public MutableLiveData<StickerInfo> getStickerLiveData() {
        return currentStickerLiveData;
    }

    public MutableLiveData<WordInfoExt> getWordLiveData() {
        return currentWordLiveData;
    }

    public LiveRoomData getLiveRoomData() {
        return liveRoomData;
    }

    /**
     * Resets the in-progress position because the finished clip's length now counts in
     * recorderDuration, so getRecorderDuration does not add the same time twice. If the
     * MediaObject cannot be built, the clip is not added and nothing is published.
     */
    public void addRecorder(String videoPath) {
        try {
            position = 0;
            MediaObject mediaObject = new MediaObject(videoPath);
            recorderList.add(mediaObject);
            recorderDuration += mediaObject.getDuration();
            // setValue is synchronous and must run on the main thread, unlike the postValue calls
            // in recorderStatus.
            recorderLiveData.setValue(recorderList.size());
        } catch (InvalidArgumentException e) {
        }
    }

    /**
     * Undoes the newest segment only: its duration is subtracted, observers get the new count, and
     * the clip file is deleted last. An empty list is left as is.
     */
    public void deleteRecorder() {
        position = 0;
        if (recorderList.size() > 0) {
            MediaObject mediaObject = recorderList.remove(recorderList.size() - 1);
            recorderDuration -= mediaObject.getDuration();
            recorderLiveData.setValue(recorderList.size());

            FileUtils.deleteAll(mediaObject.getMediaPath());
        }
    }

    /**
     * Deletes every segment file, then resets the totals and fps so getFps and getRecorderDuration
     * start again from zero. Observers are notified even when the list was already empty.
     */
    public void clearRecorder() {
        if (recorderList.size() > 0) {
            for (MediaObject mediaObject : recorderList) {
                FileUtils.deleteAll(mediaObject.getMediaPath());
            }
        }
        recorderList.clear();
        recorderDuration = 0;
        position = 0;
        fps = 0;
        recorderLiveData.setValue(recorderList.size());
    }

    public MutableLiveData<Void> getRecorderListLiveData() {
        return mRecorderListLiveData;
    }

    public ArrayList<MediaObject> getRecorderList() {
        return recorderList;
    }

    /**
     * Returns a display string such as "fps:30" from the last recorderStatus call.
     */
    public String getFps() {
        return "fps:" + fps;
    }

    /**
     * @param position 播放进度
     * @param fps
     */
    public void recorderStatus(int position, int fps) {
        // Progress updates post code 2 to the status data; recorderStart posts 0 and recorderEnd
        // posts 1. postValue lets these be called from a non-main thread.
        this.position = position;
        this.fps = fps;
        recorderStatuesLiveData.postValue(2);
    }

    public void recorderStart() {
        recorderStatuesLiveData.postValue(0);
    }

    public void recorderEnd() {
        recorderStatuesLiveData.postValue(1);
    }


    /**
     * Sizes the image to cover the preview through showArea, mutes its audio, stores it as the
     * room background and posts either the full-rebuild or the background-only refresh.
     */
    private void setBG(MediaObject mediaObject, boolean buildAll) {
        float asp = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
        RectF showRect = new RectF();
        showArea(previewAsp, asp, showRect);
        mediaObject.setShowRectF(showRect);
        mediaObject.setClearImageDefaultAnimation(true);
        mediaObject.setAudioMute(true);
        liveRoomData.setBG(mediaObject);
        onRefresh(buildAll ? STATUE_BUILD_ALL : STATUE_BG);

    }

    /**
     * Applies the current mute state to each new scene item, so a list set while muted stays
     * silent. An empty list is ignored and no refresh is posted.
     */
    public void setMediaList(List<MediaObject> list) {

        if (list.size() > 0) {
            liveRoomData.setMediaList(list);
            for (int i = 0; i < list.size(); i++) {
                MediaObject mediaObject = list.get(i);
                mediaObject.setMixFactor(mMute ? 0 : 100);
            }
            onRefresh(STATUE_BG);
        }

    }

    /**
     * Total shown time is the finished segments converted by Utils.s2ms plus the running position
     * of the current recording.
     */
    public String getRecorderDuration() {
        return Utils.stringForTime(Utils.s2ms(recorderDuration) + position, false, true);
    }

    /**
     * 设置背景
     *
     * @param currentMediaString
     * @param asp
     */
    public void initMediaPath(String currentMediaString, float asp) {
        // The camera collage is created only once, with the bundled camera image as its initial
        // media and its rectangle fitted to the new aspect ratio; later calls only replace the
        // background. If either MediaObject cannot be built, the error is logged and the
        // background is left unchanged.
        this.previewAsp = asp;
        try {

            if (liveRoomData.getCollageInfo() == null) {
                MediaObject mediaObject = new MediaObject("asset:///camera.png");
                mediaObject.setClearImageDefaultAnimation(true);
                mediaObject.setExtraDrawIncludeFilter(false);
                liveRoomData.setCollageInfo(new CollageInfo(mediaObject, null));
                cameraShow(asp);
            }
            MediaObject mediaObject = new MediaObject(currentMediaString);
            setBG(mediaObject, true);
        } catch (InvalidArgumentException e) {
            Log.e(TAG, e.toString());

        }
    }

    /**
     * 保留的前景
     *
     * @return
     */
    private MediaObject getBgInsertAt() {
        // The first foreground item is the insertion anchor that updateBg passes when it re-adds
        // the background; null when there are no foreground items.
        List<MediaObject> foregroundList = liveRoomData.getForegroundList();
        if (foregroundList != null && foregroundList.size() > 0) {
            // 保留的前景
            return foregroundList.get(0);
        } else
            return null;
    }

    /**
     * Scene objects currently added to the composition. An empty list is what checkBG reads as
     * "background not present".
     */
    private List<MediaObject> nAddedMediaList = new ArrayList<>();

    /**
     * Keeps the background only when it can be seen. With segmentation on or the camera closed, it
     * is restored if absent. With the camera on and no segmentation, it is removed when the camera
     * rectangle covers the whole 0..1 frame and restored when the camera is shrunk.
     */
    public void checkBG(boolean isGreenScreen, VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, float previewAsp) {

        if (!isCloseCamera()) {
            if (isGreenScreen) {
                if (nAddedMediaList.size() == 0) {
                    restoreBG(virtualVideo, virtualVideoView, previewAsp);
                }
            } else {
                //获取画中画媒体数据
                CollageInfo collageInfo = liveRoomData.getCollageInfo();
                if (collageInfo != null) {
                    RectF rectF = collageInfo.getMediaObject().getShowRectF();
                    // A full-screen camera rect extends to or past every edge, for example (-0.39,
                    // 0, 1.39, 1) from cameraShow; the small mode rect (0.6, 0.6, 1, 1) fails this
                    // test, so the background is needed.
                    if (!(rectF.left <= 0 && rectF.right >= 1 && rectF.top <= 0 && rectF.bottom >= 1)) {
                        if (nAddedMediaList.size() == 0) {
                            restoreBG(virtualVideo, virtualVideoView, previewAsp);
                        }
                    } else {
                        if (nAddedMediaList.size() > 0) {
                            deleteBG(virtualVideo);
                        }
                    }
                }
            }
        } else {
            if (nAddedMediaList.size() == 0) {
                restoreBG(virtualVideo, virtualVideoView, previewAsp);
            }
        }
    }

    /**
     * 添加数据源
     *
     * @param previewAsp
     */
    public void addDataSource(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, float previewAsp, ExtraDrawFrameListener extraDrawFrameListener) {

        // Nothing is built when there is no scene, and the engine references are not stored in
        // that case either.
        List<MediaObject> sceneList = liveRoomData.getSceneList();
        if (sceneList.size() <= 0) {
            return;
        }
        // Stored so switchCameraSize, checkBG and restore can change the composition later without
        // being passed the engine again.
        mVirtualVideo = virtualVideo;
        mVirtualVideoView = virtualVideoView;


        if (sceneList.size() >= 1) {
            MediaObject bgObject = sceneList.get(0);
            initBGMedia(bgObject, previewAsp);
            // The background spans from 0 to DURATION (86400) on the timeline, the same length
            // that getDuration converts to milliseconds.
            bgObject.setTimelineRange(0, DURATION);
            virtualVideo.addPIPMediaObject(bgObject);

        }
        //刷新
        nAddedMediaList.clear();


        // Only the first scene is added to the composition above, but every scene is recorded
        // here; deleteBG and updateBg later remove the whole recorded set.
        for (MediaObject mediaObject : sceneList) {

            nAddedMediaList.add(mediaObject);
        }


        int ms = Utils.s2ms(DURATION);

        SoundInfo soundInfo = liveRoomData.getMusic();
        if (soundInfo != null) {
            soundInfo.setLineTime(0, ms);
            try {
                virtualVideo.addMusic(soundInfo.getMusic());
            } catch (InvalidArgumentException e) {
                Log.e(TAG, e.toString());
            }
        }


        if (liveRoomData.getStickerList().size() > 0) {
            List<StickerInfo> list = liveRoomData.getStickerList();
            for (StickerInfo stickerInfo : list) {
                // Each sticker spans the whole timeline, and its captions then take the sticker's
                // start and end, converted by Utils.ms2s, because the sticker keeps its times in
                // the unit Utils.s2ms produces.
                stickerInfo.setTimelineRange(0, ms);
                ArrayList<CaptionLiteObject> captions = stickerInfo.getList();
                if (captions != null && captions.size() > 0) {
                    for (CaptionLiteObject captionLiteObject : captions) {
                        captionLiteObject.setTimelineRange(Utils.ms2s(stickerInfo.getStart()), Utils.ms2s(stickerInfo.getEnd()));
                        virtualVideo.addSubtitle(captionLiteObject);
                    }
                }

            }
        }
        if (liveRoomData.getSubtitlesList().size() > 0) {
            for (WordInfoExt ext : liveRoomData.getSubtitlesList()) {
                ext.setTimeline(0, ms);
                virtualVideo.addSubTemplate(ext.getCaption());
            }
        }

        // The camera is added last and only when it is not closed, with the frame listener
        // attached so the caller can draw on each camera frame.
        if (!isCloseCamera()) {
            CollageInfo collageInfo = liveRoomData.getCollageInfo();
            if (collageInfo != null) {
                collageInfo.updateLineTime(0, Utils.ms2s(ms));
                MediaObject mediaObject = collageInfo.getMediaObject();
                mediaObject.setExtraDrawListener(extraDrawFrameListener);
                mediaObject = collageInfo.getMediaObject();
                mediaObject.enableChildGroup(enableChildGroup);
                virtualVideo.addPIPMediaObject(mediaObject);
            }
        }
    }

    /**
     * Remembered engine objects; null until addDataSource or updateBg has run, which
     * switchCameraSize and restore depend on.
     */
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;


    /**
     * 开关摄像头
     *
     * @param isCloseCamera true 关闭
     */
    public void updateCamera(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, boolean isCloseCamera) {

        // Without a camera collage there is nothing to add or remove. Reopening starts the camera
        // 0.5 seconds after the current play position and runs it to the view's duration.
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (collageInfo == null) {

            return;
        }
        if (isCloseCamera) {
            virtualVideo.deletePIPMediaObject(collageInfo.getMediaObject(), true);
        } else {

            MediaObject mediaObject = collageInfo.getMediaObject();
            mediaObject.setTimelineRange(virtualVideoView.getCurrentPosition() + 0.5f, virtualVideoView.getDuration());
            virtualVideo.addPIPMediaObject(mediaObject, null);

        }

    }

    /**
     * 初始化背景
     *
     * @param currentMediaObject
     * @param previewAsp
     */
    private void initBGMedia(MediaObject currentMediaObject, float previewAsp) {
        // Expands the rectangle so the media covers a 1080-wide frame whose height comes from the
        // preview aspect, for example 1080 / 0.5625 = 1920.
        currentMediaObject.enableChildGroup(enableChildGroup);
        RectF showRect = new RectF();

        float asp = 1.0f * currentMediaObject.getWidth() / currentMediaObject.getHeight();
        MiscUtils.fixShowRectFByExpanding(asp, 1080, (int) (1080.0f / previewAsp), showRect);

        currentMediaObject.setShowRectF(showRect);
    }

    /**
     * 更新背景
     *
     * @param virtualVideo
     * @param virtualVideoView
     * @param previewAsp
     */
    public void updateBg(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, float previewAsp) {
        // Re-adds the first scene from the current play position to DURATION, placed relative to
        // the first foreground item. It then removes previously added scene objects that are no
        // longer in the scene list and records the new list as added.
        List<MediaObject> sceneList = liveRoomData.getSceneList();

        if (sceneList.size() <= 0) {
            return;
        }
        mVirtualVideo = virtualVideo;

        // Starting at the current position instead of 0 makes the new background appear at once
        // during playback.
        float currentPosition = virtualVideoView.getCurrentPosition();


        if (sceneList.size() >= 1) {
            MediaObject bgObject = sceneList.get(0);
            initBGMedia(bgObject, previewAsp);
            bgObject.setTimelineRange(currentPosition, DURATION);
            virtualVideo.addPIPMediaObject(bgObject, getBgInsertAt());
        }

        /**
         * 删除
         */
        for (MediaObject mediaObject : nAddedMediaList) {
            if (!sceneList.contains(mediaObject)) {
                virtualVideo.deletePIPMediaObject(mediaObject, true);
            }
        }
        nAddedMediaList.clear();

        for (MediaObject mediaObject : sceneList) {

            nAddedMediaList.add(mediaObject);
        }

    }

    /**
     * Removes every recorded scene object and empties the record, which later lets checkBG restore
     * them.
     */
    private void deleteBG(VirtualVideo virtualVideo) {
        /**
         * 删除
         */
        for (MediaObject mediaObject : nAddedMediaList) {
            virtualVideo.deletePIPMediaObject(mediaObject, true);
        }
        nAddedMediaList.clear();
    }

    /**
     * Restoring rebuilds from the current scene list through updateBg, so it picks up scene
     * changes made while the background was removed.
     */
    private void restoreBG(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, float previewAsp) {
        updateBg(virtualVideo, virtualVideoView, previewAsp);
    }

    /**
     * Clears the engine's music, re-adds the room music from the current play position to the end
     * of DURATION, and then updates the view. When no music is set, this only clears.
     */
    public void updateMusic(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView) {
        virtualVideo.clearMusic();
        SoundInfo soundInfo = liveRoomData.getMusic();
        float currentPosition = virtualVideoView.getCurrentPosition();
        if (soundInfo != null) {
            soundInfo.setLineTime(Utils.s2ms(currentPosition), Utils.s2ms(DURATION));
            try {
                virtualVideo.addMusic(soundInfo.getMusic());
            } catch (InvalidArgumentException e) {
                Log.e(TAG, e.toString());
            }
        }
        virtualVideo.updateMusic(virtualVideoView);
    }

    /**
     * Adds a clip from external storage as a foreground overlay starting 0.5 seconds after the
     * current position. The base rect (0.2, 0.2, 0.6, 0.5) is shifted by random x and y in [0,
     * 0.4), so its right edge stays below 1.0 and its bottom below 0.9.
     */
    public void addPip(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView) {
        try {
            String path = Environment.getExternalStorageDirectory() + "/zt.mp4";
            MediaObject mediaObject = new MediaObject(path);
            mediaObject.enableChildGroup(enableChildGroup);
            mediaObject.setTimelineRange(virtualVideoView.getCurrentPosition() + 0.5f, virtualVideoView.getDuration());
            RectF rectF = new RectF(0.2f, 0.2f, 0.6f, 0.5f);
            Random random = new Random();
            float x = random.nextFloat() * 0.4f;
            float y = random.nextFloat() * 0.4f;
            rectF.offset(x, y);
            mediaObject.setShowRectF(new RectF(rectF));
            virtualVideo.addPIPMediaObject(mediaObject, null);
            // The foreground list mirrors the overlays in the composition; top, bottom, delPip and
            // getBgInsertAt all rely on it.
            getLiveRoomData().getForegroundList().add(mediaObject);
            pipCount += 1;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts overlays added by addPip; it is not lowered by delPip.
     */
    int pipCount = 0;

    /**
     * Moves an overlay with a null insert position and then moves it to the end of the foreground
     * list, so the list order follows the composition order. It does nothing with fewer than two
     * overlays or an unknown item, and the list is left unchanged when the engine reports failure.
     */
    public void top(VirtualVideo virtualVideo, MediaObject mediaObject) {
        //过滤
        if (liveRoomData.getForegroundList().size() > 1) {
            if (liveRoomData.getForegroundList().contains(mediaObject)) {
                if (virtualVideo.updatePIPMediaInsertAt(mediaObject, null, true)) {
                    liveRoomData.getForegroundList().remove(mediaObject);
                    liveRoomData.getForegroundList().add(mediaObject);
                } else {
                    Log.e(TAG, "top: failed");
                }
            }
        }

    }

    /**
     * Inserts the overlay at the current first foreground item and moves it to index 0 of the
     * list, the reverse of top; the same size, membership and failure rules apply.
     */
    public void bottom(VirtualVideo virtualVideo, MediaObject mediaObject) {
        //过滤
        if (liveRoomData.getForegroundList().size() > 1) {
            if (liveRoomData.getForegroundList().contains(mediaObject)) {
                if (virtualVideo.updatePIPMediaInsertAt(mediaObject, liveRoomData.getForegroundList().get(0), true)) {
                    liveRoomData.getForegroundList().remove(mediaObject);
                    liveRoomData.getForegroundList().add(0, mediaObject);
                } else {
                    Log.e(TAG, "bottom: failed");
                }
            }
        }
    }

    /**
     * Timeline length in the unit returned by Utils.s2ms, computed from DURATION.
     */
    public int getDuration() {
        return Utils.s2ms(DURATION);
    }


    /**
     * postValue makes refresh signals safe to send from any thread; several posts before the main
     * thread runs may merge into the last value.
     */
    public void onRefresh(String staute) {
        statueLiveData.postValue(staute);
    }

    /**
     * 屏幕尺寸切换
     */
    public void switchCameraSize() {
        // Has no effect while the camera is closed. Otherwise the mode toggles between 0 and 1,
        // and the camera rect is recomputed and refreshed in the engine. The subtitle selection is
        // cleared, and checkBG adds or removes the background to match the new camera size.
        if (isCloseCamera()) {
            return;
        }
        flagFullScreen = ++flagFullScreen % 2;
        cameraShow(previewAsp);
        //刷新位置
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (collageInfo != null && mVirtualVideo != null) {
            collageInfo.getMediaObject().refresh(MediaRefreshType.POSITION);
        }
        setCurrentWord(null);//重置
        checkBG(isSegment(), mVirtualVideo, mVirtualVideoView, getPreviewAsp());
    }

    /**
     * Adds a sticker unless one with the same id is already in the room list. Nothing is pushed to
     * the engine here; addDataSource reads the list.
     */
    public void addSticker(StickerInfo stickerInfo) {
        ArrayList<StickerInfo> stickerInfos = liveRoomData.getStickerList();
        if (stickerInfos.size() > 0) {
            for (StickerInfo info : stickerInfos) {
                if (stickerInfo.getId() == info.getId()) {
                    return;
                }
            }
        }
        stickerInfos.add(stickerInfo);
    }

    /**
     * Removes by object equality, not by id.
     */
    public void deleteSticker(StickerInfo stickerInfo) {
        ArrayList<StickerInfo> stickerInfos = liveRoomData.getStickerList();
        if (stickerInfos.size() > 0) {
            stickerInfos.remove(stickerInfo);
        }
    }

    /**
     * Adds a subtitle unless one with the same id is already listed; it uses the same id rule as
     * addSticker.
     */
    public void addSubtitle(WordInfoExt info) {
        ArrayList<WordInfoExt> stickerInfos = liveRoomData.getSubtitlesList();
        if (stickerInfos.size() > 0) {
            for (WordInfoExt stickerInfo : stickerInfos) {
                if (info.getId() == stickerInfo.getId()) {
                    return;
                }
            }
        }
        stickerInfos.add(info);
    }

    public void deleteSubtitle(WordInfoExt wordInfoExt) {
        ArrayList<WordInfoExt> wordInfoExts = liveRoomData.getSubtitlesList();
        if (wordInfoExts.size() > 0) {
            wordInfoExts.remove(wordInfoExt);
        }
    }

    /**
     * Clears the subtitle selection first, so at most one of sticker and subtitle is selected at a
     * time.
     */
    public void setCurrentSticker(StickerInfo stickerInfo) {
        currentWordLiveData.postValue(null);
        currentStickerLiveData.postValue(stickerInfo);
    }

    /**
     * The mirror of setCurrentSticker: clears the sticker selection, then posts the subtitle,
     * which may be null to clear both.
     */
    public void setCurrentWord(WordInfoExt stickerInfo) {
        currentStickerLiveData.postValue(null);
        currentWordLiveData.postValue(stickerInfo);
    }

    public StickerInfo getCurrentSticker() {
        return currentStickerLiveData.getValue();
    }

    public WordInfoExt getCurrentWord() {
        return currentWordLiveData.getValue();
    }

    /**
     * Re-applies the current segmentation value so the stored green-screen flag is recomputed for
     * the new mode; a missing value counts as true.
     */
    public void setGreenScreen(boolean greenScreen) {
        mIsGreenScreen = greenScreen;
        if (segmentationLiveData.getValue() == null) {
            setSegment(true);
        } else {
            setSegment(segmentationLiveData.getValue());
        }
    }

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    /**
     * True in mode 0, where the camera fills the preview.
     */
    public boolean isFullScreen() {
        return flagFullScreen == 0;
    }

    /**
     * A null camera value counts as open.
     */
    public boolean isCloseCamera() {
        return cameraLiveData.getValue() != null && cameraLiveData.getValue();
    }

    /**
     * Posts only on change, so observers are not told about a repeated value; the comparison uses
     * the value already delivered, not one still pending.
     */
    public void setCamera(boolean isCloseCamera) {
        if (isCloseCamera != isCloseCamera()) {
            cameraLiveData.postValue(isCloseCamera);
        }
    }

    /**
     * In green-screen mode this returns the room flag set by setSegment (green screen and
     * segmentation both on). Otherwise it returns the segmentation value, with null counting as
     * true.
     */
    public boolean isSegment() {
        if (mIsGreenScreen) {
            return liveRoomData.isGreenScreen();
        } else if (segmentationLiveData.getValue() == null) {
            return true;
        } else
            return segmentationLiveData.getValue();
    }

    /**
     * The room flag is updated at once, while the LiveData value arrives later through postValue,
     * so isSegment in green-screen mode sees the new state before observers do.
     */
    public void setSegment(boolean isSegment) {
        segmentationLiveData.postValue(isSegment);
        liveRoomData.setGreenScreen(isGreenScreen() && isSegment);
    }

    /**
     * Null clears the music. Otherwise the music is wrapped in a SoundInfo with the current mute
     * level applied, and a music refresh is posted in both cases.
     */
    public void setMusicInfo(Music music, String name) {
        if (music == null) {
            liveRoomData.setMusic(null);
        } else {
            SoundInfo musicInfo = new SoundInfo();
            musicInfo.setPath(music.getMusicPath());
            music.setMixFactor(mMute ? 0 : 100);
            musicInfo.setMusic(music);
            musicInfo.setName(name);
            liveRoomData.setMusic(musicInfo);
        }
        onRefresh(STATUE_MUSIC);
    }
    /**
     * Last mute state, applied to music and scene media added later by setMusicInfo and
     * setMediaList.
     */
    private boolean mMute=false;
    /**
     * Sets mix factor 0 when muted and 100 otherwise on the room music and on each scene object
     * currently in the composition.
     */
    public void onMute(boolean isMute) {
        mMute = isMute;
        SoundInfo soundInfo = liveRoomData.getMusic();
        if (soundInfo != null && soundInfo.getMusic()!=null) {
            soundInfo.getMusic().setMixFactor(isMute ? 0 : 100);
        }

        if (nAddedMediaList != null) {
            for (int i = 0; i < nAddedMediaList.size(); i++) {
                MediaObject mediaObject = nAddedMediaList.get(i);
                mediaObject.setMixFactor(isMute ? 0 : 100);
            }
        }
    }

    /**
     * 适应、铺满
     *
     * @param previewAsp 画幅宽高比
     * @param dstAsp     图片源宽高比
     * @param ret        输出
     */
    private void showArea(float previewAsp, float dstAsp, RectF ret) {
        // Produces a cover rectangle in 0..1 preview units by widening the overflowing axis
        // equally on both sides. With preview 0.5625 and source 1.0, edge = (1.0 / 0.5625 - 1) / 2
        // ≈ 0.389, giving (-0.389, 0, 1.389, 1).
        if (dstAsp > previewAsp) {
            float edge = ((dstAsp / previewAsp) - 1) / 2;
            ret.set(-edge, 0, 1 + edge, 1);
        } else {
            float edge = ((previewAsp / dstAsp) - 1) / 2;
            ret.set(0, -edge, 1, 1 + edge);
        }
    }

    /**
     * Fits the camera with the same cover rule as showArea; in small mode it then shrinks the rect
     * to 40% and moves it to the bottom-right corner. The rotation angle is reset to 0 each time.
     */
    private void cameraShow(float previewAsp) {
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (collageInfo == null) {
            return;
        }

        MediaObject mediaObject = collageInfo.getMediaObject();
        float sourceRatio = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();

        RectF showRect = new RectF();
        if (sourceRatio > previewAsp) {
            float edge = (sourceRatio / previewAsp - 1) / 2;
            showRect.set(-edge, 0, 1 + edge, 1);
        } else {
            float edge = (previewAsp / sourceRatio - 1) / 2;
            showRect.set(0, -edge, 1, 1 + edge);
        }



        // The x values are scaled by previewAsp so scaling keeps the shape. For a 0.5625 camera in
        // a 0.5625 preview, (0, 0, 1, 1) becomes (0, 0, 0.5625, 1), then (0.169, 0.3, 0.394, 0.7)
        // after scaling, then (0.3375, 0.6, 0.5625, 1) after the offset, and finally (0.6, 0.6, 1,
        // 1).
        if (flagFullScreen != 0) {
            RectF rect1 = new RectF(showRect);
            rect1.left *= previewAsp;
            rect1.right *= previewAsp;
            Matrix matrix = new Matrix();
            float scale = 0.4f;
            matrix.postScale(scale, scale, rect1.centerX(), rect1.centerY());
            matrix.mapRect(rect1, rect1);

            float diffx = previewAsp - rect1.right;
            float diffy = 1 - rect1.bottom;

            rect1.offset(diffx, diffy);
            rect1.left /= previewAsp;
            rect1.right /= previewAsp;

            showRect.set(rect1);
        }

        mediaObject.setShowRectF(showRect);
        mediaObject.setShowAngle(0);
    }


    /**
     * Holds one deleted overlay for restore; a second delPip replaces it.
     */
    private MediaObject deleteLast;

    /**
     * Removes the overlay from the composition and the foreground list and keeps it for a
     * single-step undo; null is ignored.
     */
    public void delPip(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, MediaObject mediaObject) {
        if (mediaObject != null) {
            virtualVideo.deletePIPMediaObject(mediaObject, true);
            liveRoomData.getForegroundList().remove(mediaObject);
            deleteLast = mediaObject;
        }
    }

    /**
     * Re-adds the last deleted overlay with a null insert position and appends it to the
     * foreground list. It relies on mVirtualVideo having been set by addDataSource or updateBg.
     */
    public void restore() {
        if (deleteLast != null) {
            mVirtualVideo.addPIPMediaObject(deleteLast, null);
            liveRoomData.getForegroundList().add(deleteLast);
            deleteLast = null;
        }
    }

    /**
     * Sets two keyframes 10 seconds apart, starting 0.5 seconds after the current position. They
     * move the media from a bottom-centre rect (0.3, 0.8, 0.7, 1) to a narrow top-centre rect
     * (0.45, 0.1, 0.55, 0.3), and the position refresh makes the engine pick them up.
     */
    public void keyFrame(VirtualVideoView view, MediaObject mediaObject) {

        List<AnimationObject> list = new ArrayList<>();
        AnimationObject object = new AnimationObject();
        object.setAtTime(view.getCurrentPosition() + 0.5f);
        object.setRectPosition(new RectF(0.3f, 0.8f, 0.7f, 1f));
        list.add(object);
        AnimationObject object1 = new AnimationObject();
        object1.setAtTime(view.getCurrentPosition() + 10.5f);
        object1.setRectPosition(new RectF(0.45f, 0.1f, 0.55f, 0.3f));
        list.add(object1);
        mediaObject.setAnimationList_2(list);
        mediaObject.refresh(MediaRefreshType.POSITION);
    }


    /**
     * Builds the same two-keyframe list from the given times and rects, but leaves refreshing to
     * the caller.
     */
    private void keyFrame(MediaObject mediaObject, float fromTime, RectF rectFrom, float toTime, RectF rectTo) {
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject object = new AnimationObject();
        object.setAtTime(fromTime);
        object.setRectPosition(rectFrom);
        list.add(object);
        AnimationObject object1 = new AnimationObject();
        object1.setAtTime(toTime);
        object1.setRectPosition(rectTo);
        list.add(object1);
        mediaObject.setAnimationList_2(list);
    }

    /**
     * Registers an effect from a folder on external storage and applies its id as the media's
     * filter; a rejected filter is only printed.
     */
    public void effect(VirtualVideoView view, MediaObject mediaObject) {
        int id;
        String path = Environment.getExternalStorageDirectory() + "/splitScreen_4";
        IEffect iEffect = AlvaZaHelper.registerEffect(path);
        id = iEffect.getId();
        try {
            mediaObject.changeFilter(new VisualFilterConfig(id));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers an animation from external storage and applies it for 3 seconds from the current
     * position. The start is measured from the media's own timeline start, so a clip starting at 2
     * s with playback at 5 s animates from 3 to 6.
     */
    public void anim(VirtualVideoView view, MediaObject mediaObject) {
        int id;
        String path = Environment.getExternalStorageDirectory() + "/anim";
        IAnimation iEffect = AlvaZaHelper.registerAnim(path);
        id = iEffect.getId();
        float from = view.getCurrentPosition() - mediaObject.getTimelineFrom();
        mediaObject.setAnimation_3(1, id, from, from + 3.0f);
        mediaObject.refresh(MediaRefreshType.FILTER);
    }
}
