/*
 * Helper for a video editing screen that works on scenes, media objects, sounds and overlays owned
 * by the caller. It opens pickers for album media, templates and covers. It turns scene durations
 * and sound trims into timeline positions: the current scene index, a scene's time range, beat
 * points and item moves. It recomputes normalized show rectangles after a crop or a
 * picture-in-picture change, places drag handles, and splits, re-backgrounds or trims timeline
 * content in place. Timeline values are integer milliseconds, while the engine's media trims and
 * durations are float seconds converted with Utils.s2ms and Utils.ms2s.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.activity.CoverActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.api.TemplateEntry;
import com.pelvovik.demo.text.helper.ExtractAudioHelper;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.IFixPreviewListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtPicInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.utils.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditActivityHelper {

    private static final String TAG = "EditActivityHelper";

    /**
     * Assigned once by the constructor; every method below takes the Context or Activity it needs
     * as a parameter.
     */
    private Context mContext;

    public EditActivityHelper(Context context) {
        mContext = context;
    }

    /**
     * Linear search by id that returns the first match, so with duplicate ids the earliest entry
     * wins; a null or empty list or no match gives null.
     */
    private SoundInfo find(int id, List<SoundInfo> list) {
        if (null == list || list.size() == 0)
            return null;
        int len = list.size();
        SoundInfo soundInfo;
        for (int i = 0; i < len; i++) {
            soundInfo = list.get(i);
            if (soundInfo.getId() == id)
                return soundInfo;
        }
        return null;
    }

    /**
     * 相册选取
     */
    public void addMedia(Context context, UIConfiguration configuration, int addSize, int maxSize) {
        // With a custom album, selection is handed to SdkEntryHandler and the count limit below is
        // not applied.
        if (configuration.useCustomAlbum) {
            SdkEntryHandler.getInstance().onSelectVideo(context);
            return;
        }
        // -1 tells the picker there is no limit. With a limit of 9 and 6 items already added, 3
        // remain. Only an exact zero stops here with the auto-hiding message.
        int selectSize = -1;
        if (configuration.mediaCountLimit > 0) {
            selectSize = configuration.mediaCountLimit - addSize;
        }
        if (selectSize == 0) {
            String msg = context.getString(R.string.media_un_exceed_num, configuration.mediaCountLimit);
            SysAlertDialog.showAutoHideDialog(context, null, msg, Toast.LENGTH_SHORT);
            return;
        }

        SelectMediaActivity.addMedia(context, selectSize, 601);
    }

    public void onTemplate(Activity activity, ExportInfo exportInfo) {
        TemplateEntry.newInstance(activity, exportInfo, 618);
    }

    public void onCover(Activity activity, int isLandScape, float trimStart, MediaCoverInfo coverInfo) {
        CoverActivity.newInstance(activity, isLandScape, trimStart, coverInfo, 615);

    }

    /**
     * 获取卡点
     *
     * @return
     */
    public ArrayList<Float> onCaiDian(EditDataHandler editDataHandler) {
        // Each sound's beat list holds seconds in its own source. Only beats inside [trimStart,
        // trimEnd] are kept, and each is shifted by (start - trimStart) onto the timeline. For
        // example, beat 3.0 s with trimStart 2000, trimEnd 8000 and start 10000 becomes 3.0 + 8.0
        // = 11.0 s. Music beats come first, then audio beats; the list is not sorted and
        // duplicates are kept.
        ArrayList<Float> beatList = new ArrayList<>();
        ArrayList<SoundInfo> musicList = editDataHandler.getMusicInfoList();
        ArrayList<SoundInfo> soundList = editDataHandler.getAudios();
        ///获取跟随配乐
        for (int i = 0; i < musicList.size(); i++) {
            ArrayList<Float> array = musicList.get(i).getBeatList();
            if (array.size() > 0) {
                for (int j = 0; j < array.size(); j++) {
                    //在裁剪范围以内
                    if (array.get(j) >= (musicList.get(i).getTrimStart() / 1000f) && array.get(j) <= (musicList.get(i).getTrimEnd() / 1000f)) {
                        //裁剪value-裁剪start+start
                        beatList.add((array.get(j) + (musicList.get(i).getStart() - musicList.get(i).getTrimStart()) / 1000f));
                    }
                }
            }
        }
        ///获取独立配音
        for (int i = 0; i < soundList.size(); i++) {
            // Same mapping as above, applied to the independent audio list.
            ArrayList<Float> array = soundList.get(i).getBeatList();
            for (int j = 0; j < array.size(); j++) {
                if (array.size() > 0) {
                    if (array.get(j) >= (soundList.get(i).getTrimStart() / 1000f) && array.get(j) <= (soundList.get(i).getTrimEnd() / 1000f)) {
                        beatList.add(array.get(j) + ((soundList.get(i).getStart() - soundList.get(i).getTrimStart()) / 1000f));
                    }
                }
            }
        }
        return beatList;
    }

    public void fixCover(Context context, EditDataHandler editDataHandler, List<Scene> sceneList, float aspOld, int[] measuredSize2Temp, BaseVirtual.Size mNewSize, IFixPreviewListener ifp) {
        // With no cover, onComplete is called at once on the calling thread. Otherwise
        // onFixResources runs on a pool thread and onComplete is called from onEnd after it, so
        // callers must not assume completion before the listener fires.
        MediaCoverInfo tmp = editDataHandler.getCoverInfo();
        if (tmp == null) {
            ifp.onComplete();
            return;
        }

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                tmp.onFixResources(context, aspOld, measuredSize2Temp, mNewSize);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                ifp.onComplete();
            }
        });
    }

    /**
     * Builds a SoundInfo that plays this media's audio on the timeline from start to end ms. It
     * keeps the media's trim (seconds turned into ms), speed, filter, fades and mix factor, and
     * gets a fresh random id, so every call yields a distinct sound.
     */
    public SoundInfo media2Audio(MediaObject mediaObject, int start, int end) {
        SoundInfo audio = new SoundInfo();
        String path = mediaObject.getMediaPath();
        File file = new File(path);
        audio.setName(file.getName());
        audio.setSpeed(mediaObject.getSpeed());

        Object tag = mediaObject.getTag();
        if (tag instanceof VideoOb) {
            // The media's current speed-curve points are first written into the tag's own
            // CurveInfo, and a copy then goes to the sound, so the tag is updated as well.
            CurveInfo curveInfo = ((VideoOb) tag).getCurveInfo();
            if (curveInfo != null) {
                curveInfo.setSpeedPoint(mediaObject.getSpeedCurvePoints());
                audio.setCurveInfo(curveInfo.copy());
            }
        }
        int trimStart = Utils.s2ms(mediaObject.getTrimStart());
        audio.setTrimStart(trimStart);
        audio.setTrimEnd(Utils.s2ms(mediaObject.getTrimEnd()));
        audio.setStart(start);
        audio.setEnd(end);
        audio.setId(Utils.getRandomId());
        audio.setPath(path);
        audio.setMusicFilterType(mediaObject.getMusicFilterType());
        audio.setAudioFadeIn(mediaObject.getAudioFadeIn());
        audio.setAudioFadeOut(mediaObject.getAudioFadeOut());
        audio.setMixFactor(mediaObject.getMixFactor());
        return audio;
    }

    //修复scene 背景
    public void fixScene(MediaObject mediaObject) {
        // Turns off the default image animation and the background, and fits the media while
        // keeping its aspect ratio.
        mediaObject.setClearImageDefaultAnimation(true);
        mediaObject.setBackgroundVisiable(false);
        mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
    }

    /**
     * With alignStart set, the item is moved to start at position, keeping its length: 2000–5000
     * with position 1500 gives 1500–4500. Otherwise it is moved so that it ends at position:
     * position 6000 gives 3000–6000. The second case returns null when position is under
     * iTimeInfo's timeline start plus 100.
     */
    public int[] applyMove(boolean alignStart, TimeDataInfo timeDataInfo, TimeDataInfo<Object> iTimeInfo, int position) {
        // Starts from getOldStart and getOldEnd rather than current values, so the result depends
        // only on those and position, and repeated calls with new positions do not add up.
        int start = timeDataInfo.getOldStart();
        int end = timeDataInfo.getOldEnd();
        if (alignStart) {
            int disX = start - position;
            start -= disX;
            end -= disX;
        } else {
            if (position < iTimeInfo.getTimelineStart() + 100) {
                return null;
            }
            int disX = position - end;
            start += disX;
            end += disX;
        }
        return new int[]{start, end};

    }

    /**
     * 裁剪
     *
     * @param sceneNew
     * @param sceneAsp
     * @param mediaObject
     */
    public MediaObject onCrop(Scene sceneNew, float sceneAsp, MediaObject mediaObject) {
        // The scene's first media is taken as the clip before the crop and mediaObject as the
        // cropped one; results are written onto mediaObject and the scene's background. A null or
        // empty clip rect stands for the full pixel size of that media.
        MediaObject oldMedia = sceneNew.getAllMedia().get(0);
        mediaObject.setAnimationList_2(null);
        // If the old media was not placed by a rectangle, a show rect is built fresh from the
        // fitted old clip; otherwise the old show rect is adapted to the new clip.
        if (!oldMedia.isShowByRectF()) {
            RectF rectF1 = oldMedia.getClipRectF();
            if (rectF1 == null || rectF1.isEmpty())
                rectF1 = new RectF(0, 0, oldMedia.getWidth(), oldMedia.getHeight());
            RectF rectF2 = mediaObject.getClipRectF();
            if (rectF2 == null || rectF2.isEmpty())
                rectF2 = new RectF(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
            mediaObject.setShowRectF(fixShowPointFs(rectF1, sceneAsp, rectF2));
        } else {
            fixShowRectF(oldMedia, sceneAsp, mediaObject);
        }
        Object tag = sceneNew.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam extSceneParam = (ExtSceneParam) tag;
            MediaObject bgMedia = sceneNew.getBackground();
            // A bgBlur of -1 marks no blurred background (replaceBG uses it as the default).
            // Otherwise the background copies the foreground's trim, clip, angle and flip so it
            // keeps matching the cropped media.
            if (extSceneParam.getBgBlur() != -1 && bgMedia != null) {
                bgMedia.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                bgMedia.setClipRectF(mediaObject.getClipRectF());
                bgMedia.setShowAngle(Utils.getBGShowAngle(mediaObject.getShowAngle()));
                bgMedia.setFlipType(mediaObject.getFlipType());
            }
        }
        return null;
    }

    /**
     * 修改division图片裁剪
     * MediaObject mediaObject: 裁剪修改后的
     * MediaObject oldMedia: 裁剪修改前的
     */
    private void fixShowRectF(MediaObject oldMedia, float currentAsp, MediaObject mediaObject) {
        // Same null/empty fallback to full pixel size as in onCrop, for both clips, before the old
        // media's current show rect is adapted.
        RectF rectF1 = oldMedia.getClipRectF();
        if (rectF1 == null || rectF1.isEmpty())
            rectF1 = new RectF(0, 0, oldMedia.getWidth(), oldMedia.getHeight());
        RectF rectF2 = mediaObject.getClipRectF();
        if (rectF2 == null || rectF2.isEmpty())
            rectF2 = new RectF(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
        RectF rectF = oldMedia.getShowRectF();
        rectF = fixShowRectF(rectF, rectF1, currentAsp, rectF2);
        mediaObject.setShowRectF(rectF);
    }

    /**
     * @param currentAsp 画布比例
     */
    private RectF fixShowRectF(RectF rectF1, RectF rectF2, float currentAsp, RectF rectF) {
        // rectF1 is a show rect in 0..1 canvas fractions, rectF2 the old clip and rectF the new
        // clip, whose aspect is objectAsp. The work happens on a virtual canvas 1000 wide and
        // 1000/currentAsp tall, and the result is turned back into fractions.
        float objectAsp = rectF.width() / rectF.height();
        final int TotalSize = 1000;
        RectF realPreviewRect = new RectF();
        Rect showRect = new Rect();
        // Truncated to int: a currentAsp of 0.5625 gives 1000 / 0.5625 = 1777.78, so previewH is
        // 1777.
        int previewH = (int) (TotalSize / currentAsp);
        RectF showRect0 = new RectF(rectF1);
        // An empty show rect falls back to whatever MiscUtils.fixShowRect gives for objectAsp over
        // the whole canvas; otherwise the fractions are scaled to canvas units with int
        // truncation.
        if (showRect0.isEmpty()) {
            MiscUtils.fixShowRect(objectAsp, TotalSize, previewH, showRect);
            realPreviewRect.set(showRect);
        } else {
            realPreviewRect.set((int) (showRect0.left * TotalSize), (int) (showRect0.top * previewH), (int) (showRect0.right * TotalSize), (int) (showRect0.bottom * previewH));
        }

        RectF realPreviewRect0 = new RectF(realPreviewRect);
        // showRect is filled again, this time for objectAsp within the area found above; its
        // offsets are relative to that area, so the area's left/top are added next.
        MiscUtils.fixShowRect(objectAsp, (int) realPreviewRect0.width(), (int) realPreviewRect0.height(), showRect);
        float left = realPreviewRect0.left + showRect.left;
        float top = realPreviewRect0.top + showRect.top;
        RectF objectShowRectF = new RectF(left, top, left + showRect.width(), top + showRect.height());

        float zoom = 1f;
        // Zoom is applied only when the new clip is narrower in aspect than the old one, for
        // example a 16:9 clip (1.78) cropped to 1:1 (1.0). The object is then scaled about its
        // centre until its width equals the area's width.
        if (objectAsp < rectF2.width() / rectF2.height()) {
            zoom = realPreviewRect.width() / objectShowRectF.width();
        }

        Matrix matrix1 = new Matrix();
        matrix1.postScale(zoom, zoom, objectShowRectF.centerX(), objectShowRectF.centerY());
        RectF rectT = new RectF();
        matrix1.mapRect(rectT, objectShowRectF);
        // Divides by the same 1000 and previewH used above, giving fractions of the canvas again.
        rectT.left /= TotalSize;
        rectT.top /= previewH;
        rectT.right /= TotalSize;
        rectT.bottom /= previewH;

        return rectT;
    }

    private RectF fixShowPointFs(RectF rectF1, float currentAsp, RectF rectF2) {
        // objectAsp comes from rectF1 here, and the area is computed on a 1080-wide canvas by
        // MiscUtils.fixShowRectF. That area is then passed on as the show rect, with rectF1 as the
        // old clip and rectF2 as the new one.
        float objectAsp = rectF1.width() / rectF1.height();
        final int TotalSize = 1080;
        RectF realPreviewRect = new RectF();
        int previewH = (int) (TotalSize / currentAsp);
        MiscUtils.fixShowRectF(objectAsp, TotalSize, previewH, realPreviewRect);

        return fixShowRectF(realPreviewRect, rectF1, currentAsp, rectF2);
    }

    /**
     * 画中画矩形状态显示。
     */
    public void fixPipShow(RectF rectF0, RectF rectF2, float currentAsp, View v, MediaObject object) {
        // A media not placed by a rectangle gets a show rect computed from scratch; otherwise its
        // current show rect is adapted from clip rectF0 to clip rectF2. The View argument is not
        // read.
        if (!object.isShowByRectF()) {
            object.setShowRectF(fixShowPointFs(rectF0, currentAsp, rectF2));
        } else {
            object.setShowRectF(fixShowRectF(object.getShowRectF(), rectF0, currentAsp, rectF2));
        }
    }

    public void editPipShow(RectF rectF0, RectF rectF1, RectF rectF2, float currentAsp, View v, MediaObject object, MediaObject oldMedia) {
        // rectF2 acts as the old clip and rectF0 as the new one. The result is written to object
        // in the first branch but to oldMedia in the second, so callers must read it from the
        // matching object.
        if (!oldMedia.isShowByRectF()) {
            object.setShowRectF(fixShowPointFs(rectF2, currentAsp, rectF0));
        } else {
            oldMedia.setShowRectF(fixShowRectF(rectF1, rectF2, currentAsp, rectF0));
        }
    }

    public MediaObject refreshMorph(Scene scene, int[] indexTime) {
        // Clears the first media's secondary animation list and turns its show rect into four
        // corner points in the order left-top, right-top, left-bottom, right-bottom. An empty rect
        // is first filled in place from MediaAnimHandler.getShowRectF with the two indexTime
        // values.
        MediaObject mediaObject = scene.getAllMedia().get(0);
        mediaObject.setAnimationList_2(null);
        RectF showRectF = mediaObject.getShowRectF();
        if (showRectF.isEmpty()) {
            showRectF.set(MediaAnimHandler.getShowRectF(mediaObject, indexTime[0], indexTime[1]));
        }
        mediaObject.setShowPointFs(new PointF(showRectF.left, showRectF.top), new PointF(showRectF.right, showRectF.top),
                new PointF(showRectF.left, showRectF.bottom), new PointF(showRectF.right, showRectF.bottom));
        mediaObject.refresh();
        return mediaObject;
    }

    /**
     * 初始化圆点 矩形截图
     */
    public void initDragViewByRect(MediaObject mediaObject, FrameLayout containerPreview, EditDragMediaView dragView) {
        // Container size in pixels turns the media's 0..1 coordinates into drag-view coordinates;
        // the angle is negated for the drag view.
        int width = containerPreview.getWidth();
        int height = containerPreview.getHeight();

        if (mediaObject.isShowByRectF()) {
            RectF showRectTemp = MediaAnimHandler.getShowRectF(mediaObject, width, height);
            // An empty animated rect resets the media to the full frame (0,0,1,1) and refreshes
            // it. Otherwise a non-empty stored show rect takes precedence over the animated one.
            if (showRectTemp.isEmpty()) {
                showRectTemp = new RectF(0, 0, 1f, 1f);
                mediaObject.setShowRectF(showRectTemp);
                mediaObject.refresh();
            } else {
                RectF rectF = mediaObject.getShowRectF();
                if (rectF != null && !rectF.isEmpty())
                    showRectTemp = rectF;
            }
            showRectTemp = new RectF(showRectTemp.left * width, showRectTemp.top * height, showRectTemp.right * width, showRectTemp.bottom * height);
            dragView.setData(showRectTemp, -mediaObject.getShowAngle());
        } else {
            // Corners are passed clockwise (lt, rt, rb, lb), an order unlike the one refreshMorph
            // uses for setShowPointFs.
            ArrayList<PointF> points = new ArrayList<>();
            points.add(new PointF(mediaObject.getLt().x * width, mediaObject.getLt().y * height));
            points.add(new PointF(mediaObject.getRt().x * width, mediaObject.getRt().y * height));
            points.add(new PointF(mediaObject.getRb().x * width, mediaObject.getRb().y * height));
            points.add(new PointF(mediaObject.getLb().x * width, mediaObject.getLb().y * height));
            dragView.setData(points, -mediaObject.getShowAngle());
        }

        // Any non-null tag must be a VideoOb, or the cast throws.
        if (mediaObject.getTag() != null)
            dragView.setImportMorph(((VideoOb) mediaObject.getTag()).isImportMorph());
    }

    /**
     * 初始化圆点
     */
    public void initDragViewByAnim(MediaObject mediaObject, View containerPreview, int mCurrentTime, int[] indexTime, final EditDragMediaView dragView, final Callback callback) {
        int width = containerPreview.getWidth();
        int height = containerPreview.getHeight();
        MiscUtils.ms2s(mCurrentTime - indexTime[0]);

        // Media without a VideoOb tag get no handles at all.
        if (!(mediaObject.getTag() instanceof VideoOb))
            return;

        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();

        // With animation groups present, the handles are not placed here; the caller's onSeek is
        // invoked instead.
        if (animGroupList != null && animGroupList.size() > 0) {
            callback.onSeek();
        } else {
            if (mediaObject.isShowByRectF()) {
                // Unlike initDragViewByRect, the stored show rect is used directly, with the same
                // full-frame reset when it is empty.
                RectF showRectTemp = mediaObject.getShowRectF();

                if (showRectTemp.isEmpty()) {
                    showRectTemp = new RectF(0, 0, 1f, 1f);
                    mediaObject.setShowRectF(showRectTemp);
                    mediaObject.refresh();
                }

                showRectTemp = new RectF(showRectTemp.left * width, showRectTemp.top * height, showRectTemp.right * width, showRectTemp.bottom * height);

                dragView.setData(showRectTemp, -mediaObject.getShowAngle());
            } else {
                ArrayList<PointF> points = new ArrayList<>();
                points.add(new PointF(mediaObject.getLt().x * width, mediaObject.getLt().y * height));
                points.add(new PointF(mediaObject.getRt().x * width, mediaObject.getRt().y * height));
                points.add(new PointF(mediaObject.getRb().x * width, mediaObject.getRb().y * height));
                points.add(new PointF(mediaObject.getLb().x * width, mediaObject.getLb().y * height));
                dragView.setData(points, -mediaObject.getShowAngle());
            }
            dragView.setImportMorph(((VideoOb) mediaObject.getTag()).isImportMorph());
        }


    }

    public int getCurrentIndex(int currentTime, List<Scene> sceneList, ThumbHorizontalScrollView scrollVideoTrack) {
        int size = sceneList.size();

        int totalDuration = 0;
        int index = 0;
        Scene scene;
        // A time of 0 falls back to the scroll track's progress when that is non-zero.
        if (currentTime == 0) {
            int progress = scrollVideoTrack.getProgress();
            if (progress != 0)
                currentTime = progress;
        }
        // 获取scene
        for (int i = 0; i < size; i++) {
            scene = sceneList.get(i);
            totalDuration += Utils.s2ms(scene.getDuration());
            index = i;
            if (currentTime <= totalDuration) {
                break;
            }
        }
        return Math.min(index, size - 1);
    }

    public int[] getIndexTime(int index, List<Scene> sceneList) {
        // The index is clamped into range, so the list must be non-empty or get(index) throws.
        // With durations of 2, 3 and 4 s, index 1 gives [2000, 5000].
        index = Math.min(sceneList.size() - 1, index);
        index = Math.max(0, index);
        int startTime = 0;
        for (int i = 0; i < index; i++) {
            startTime += Utils.s2ms(sceneList.get(i).getDuration());
        }
        int endTime = startTime + Utils.s2ms(sceneList.get(index).getDuration());
        return new int[]{startTime, endTime};
    }

    /**
     * Implemented by callers of initDragViewByAnim; only onSeek is called in this class.
     */
    public interface Callback {
        void onSeek();

        void onResult(int oldWidth, float scroll2Time);
    }

    public Scene split(Scene scene, EditDataHandler editDataHandler, int mCurrentTime, float time, int totalDuration, EditKeyframeHandler keyframeHandler, int sceneIndex, List<Scene> sceneList) {
        // The copy becomes the second half and gets a new identifier. time is the split offset in
        // seconds inside the scene and totalDuration is in ms.
        Scene sceneNew = scene.copy();
        sceneNew.identifier = Utils.getRandom();

        MediaObject mediaObject = scene.getAllMedia().get(0);
        // The first half loses its outgoing transition, while the copy keeps it, so the original
        // transition stays at the end of the pair.
        scene.setTransition(null);

        MediaObject mediaObject2 = sceneNew.getAllMedia().get(0);
        ThemeManager.getInstance().splitScene(editDataHandler, scene, sceneNew.identifier, Utils.ms2s(mCurrentTime));
        // Images only change duration: time and the remaining total - time seconds. Video trims
        // are split in source time, so a trim of 1.0–6.0 with time 2.0 becomes 1.0–3.0 and
        // 3.0–6.0. Both halves start from the same trimStart because one is a copy of the other.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mediaObject.setIntrinsicDuration(time);
            mediaObject2.setIntrinsicDuration(Utils.ms2s(totalDuration) - time);
        } else {
            mediaObject.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimStart() + time);
            mediaObject2.setTimeRange(mediaObject2.getTrimStart() + time, mediaObject2.getTrimEnd());
        }
        //处理关键帧
        keyframeHandler.splitMedia(mediaObject, mediaObject2);
        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam extSceneParam = (ExtSceneParam) tag;
            MediaObject backMediaObject = scene.getBackground();
            float bgBlur = extSceneParam.getBgBlur();
            // The blurred background of the first half is cut to its new trim. The second half
            // gets a muted copy cut to its own trim, and its tag gets the same bgBlur, created if
            // missing.
            if (bgBlur != -1 && backMediaObject != null) {
                // 保留背景音至前面场景
                backMediaObject.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                ExtSceneParam sceneParam = (ExtSceneParam) sceneNew.getTag();
                if (sceneParam == null) {
                    sceneParam = new ExtSceneParam();
                    sceneNew.setTag(sceneParam);
                }
                ///设置背景模糊度
                sceneParam.setBgBlur(bgBlur);
                ///暂时独立后面场景背景音
                MediaObject mediaObjectBg = backMediaObject.copy();
                mediaObjectBg.setTimeRange(mediaObject2.getTrimStart(), mediaObject2.getTrimEnd());
                //静音
                mediaObjectBg.setAudioMute(true);
                sceneNew.setBackground(mediaObjectBg);
            }
        }
        Transition transition0 = sceneNew.getTransition();
        if (transition0 != null) {
            // A transition may last at most half its scene: a 1.0 s transition on a 1.2 s scene
            // becomes 0.6 s.
            transition0.setDuration(Math.min(transition0.getDuration(), sceneNew.getDuration() / 2));
            sceneNew.setTransition(transition0);
        }
        // The previous scene's transition leads into the now shorter first half, so it is clamped
        // against that half's duration too.
        if (sceneIndex > 0) {
            Scene scene0 = sceneList.get(sceneIndex - 1);
            Transition transition1 = scene0.getTransition();
            if (transition1 != null) {
                transition1.setDuration(Math.min(transition1.getDuration(), scene.getDuration() / 2));
                scene0.setTransition(transition1);
            }

        }
        return sceneNew;

    }

    public int setTextViewProportionValue(float currentAsp) {
        // Exact float equality, so only a ratio that rounds to the same float as one of these
        // literals matches (9f/16f is exactly 0.5625). Any other value gets the generic proportion
        // label.
        if (currentAsp == 0.5625F) {
            return R.string.proportion_9x16;
        } else if (currentAsp == 0.75F) {
            return R.string.proportion_3x4;
        } else if (currentAsp == 1.0F) {
            return R.string.proportion_1x1;
        } else if (currentAsp == 1.3333334F) {
            return R.string.proportion_4x3;
        } else if (currentAsp == 1.7777778F) {
            return R.string.proportion_16x9;
        } else if (currentAsp == 2.0F) {
            return R.string.proportion_2x1;
        } else if (currentAsp == 0.625F) {
            return R.string.proportion_5x8;
        } else if (currentAsp == 2.35F) {
            return R.string.proportion_235x1;
        } else if (currentAsp == 1.85F) {
            return R.string.proportion_185x1;
        } else if (currentAsp == 0.85714287F) {
            return R.string.proportion_6x7;
        } else if (currentAsp == 0.6666667F) {
            return R.string.proportion_2x3;
        } else if (currentAsp == 1.5F) {
            return R.string.proportion_3x2;
        } else if (currentAsp == 0.6F) {
            return R.string.proportion_3x5;
        } else if (currentAsp == 0.71428573F) {
            return R.string.proportion_5x7;
        } else if (currentAsp == 0.8F) {
            return R.string.proportion_4x5;
        }
        return R.string.edit_menu_proportion;
    }

    public Transition prepareBookTransition(Context context) {
        final int id = -304685168;
        // The unpacked effect folder is keyed by a fixed id. It is unzipped from the asset only
        // when the path does not exist yet, so later calls reuse it. An IOException is printed and
        // the existing path value is still used.
        String pictureTransitionPath = PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(id));
        if (!FileUtils.isExist(pictureTransitionPath)) {
            try {
                pictureTransitionPath = FileUtils.unzip(context, "asset://turnPages.zip", pictureTransitionPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        TransitionInfo transitionInfo = new TransitionInfo("asset://turnPages.zip", null,
                "翻页", pictureTransitionPath, 0L);
        transitionInfo.setJson();
        Transition transition = TransitionManager.getInstance().fixTransition(context, transitionInfo, transitionInfo.getId());
        // A transition the manager marks as an error is returned as null.
        if (transition.isIsError())
            return null;
        else return transition;
    }

    /**
     * 添加segment tag
     *
     * @param mediaObject
     * @param index
     * @param extPicInfo
     */
    public void addVideoObToMedia(MediaObject mediaObject, int index, ExtPicInfo extPicInfo) {
        // Only media without a tag get one, so an existing VideoOb and its state are kept. The
        // current trim start/end fill all three start/end pairs.
        if (mediaObject.getTag() == null) {
            mediaObject.setTag(new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(), index, extPicInfo, 1));
        }
    }

    public void reBindSound(ArrayList<SoundInfo> audioList, WordBaseExt wordBaseExt) {
        // The word is matched to the sound with the same id. With no match, the speech path is
        // left unchanged.
        SoundInfo audioBeen = find(wordBaseExt.getId(), audioList);
        if (audioBeen != null)
            wordBaseExt.setSpeechPath(audioBeen.getPath());
    }

    /**
     * 分离音频
     */
    public void extractMusic(Context context, Intent intentData, int mCurrentTime, int totalTime, final ExtractMusicCallback callback) {
        // Only the first path of the album result is used. A missing list or a video without audio
        // reports null to the callback.
        ArrayList<String> pathList = intentData.getStringArrayListExtra("album_result");
        if (null == pathList) {
            callback.onResult(null);
            return;
        }

        try {
            final MediaObject mo = new MediaObject(pathList.get(0));
            if (!mo.isHasAudio()) {
                Utils.autoToastNormal(context, R.string.video_no_audio);
                callback.onResult(null);
                return;
            }
            // Loading is shown only when the context implements ILoading, and it is hidden in both
            // the success and the failure callback.
            if (context instanceof ILoading)
                ((ILoading) context).showLoading(context.getString(R.string.vemultitrack_import_media));
            new ExtractAudioHelper(context, new ExtractAudioHelper.Callback() {

                @Override
                public void onSuccess(String path) {
                    if (context instanceof ILoading)
                        ((ILoading) context).hideLoading();
                    // The file name is the text after the last '/'.
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    SoundInfo soundInfo = new SoundInfo();
                    soundInfo.setName(name);
                    soundInfo.setTrimStart(0);
                    // The sound starts at mCurrentTime and is clipped to the timeline end. At 8000
                    // ms on a 10000 ms timeline, a 5000 ms clip gets trimEnd 2000 and end 10000.
                    int trimEnd = Utils.s2ms(mo.getDuration());
                    trimEnd = trimEnd + mCurrentTime > totalTime ? totalTime - mCurrentTime : trimEnd;
                    soundInfo.setTrimEnd(trimEnd);
                    int end = mCurrentTime + soundInfo.getTrimEnd() - soundInfo.getTrimStart();
                    end = end > totalTime ? totalTime : end;
                    soundInfo.setStart(mCurrentTime);
                    soundInfo.setEnd(end);
                    soundInfo.setId(Utils.getRandomId());
                    soundInfo.setPath(path);

                    callback.onResult(soundInfo);
                }

                @Override
                public void failed(String path) {
                    if (context instanceof ILoading)
                        ((ILoading) context).hideLoading();
                    callback.onResult(null);
                }
            }).extract(mo.getMediaPath());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public float getProportionAsp(float currentAsp) {
        // Returns the ratio unchanged only for the 9:16, 3:4, 1:1, 4:3 and 16:9 presets, and 0 for
        // any other, including the other presets that setTextViewProportionValue knows.
        if (currentAsp == 0.5625F) {
            return currentAsp;
        } else if (currentAsp == 0.75F) {
            return currentAsp;
        } else if (currentAsp == 1.0F) {
            return currentAsp;
        } else if (currentAsp == 1.3333334F) {
            return currentAsp;
        } else if (currentAsp == 1.7777778F) {
            return currentAsp;
        }
        return 0f;
    }

    //暂时剔除背景动画之类的参数
    public Scene replaceBG(Scene sceneOld, MediaObject oldMedia, MediaObject mediaObject, FrameLayout containterSurface) {
        // The old tag, when present, must be an ExtSceneParam. Blur, background path and color are
        // copied from it, or default to -1, null and 0. The new scene holds only mediaObject.
        ExtSceneParam extSceneParam0 = (ExtSceneParam) sceneOld.getTag();
        Scene sceneNew = VirtualVideo.createScene();
        ExtSceneParam extSceneParam = new ExtSceneParam();
        if (extSceneParam0 != null) {
            extSceneParam.setBgBlur(extSceneParam0.getBgBlur());
            extSceneParam.setBgPath(extSceneParam0.getBgPath());
            extSceneParam.setColor(extSceneParam0.getColor());
        } else {
            extSceneParam.setBgBlur(-1);
            extSceneParam.setBgPath(null);
            extSceneParam.setColor(0);
        }
        sceneNew.setTag(extSceneParam);
        // When the old background came from the replaced media's own path, a new background is
        // built from the new media and blurred to the surface size. Otherwise the old background
        // object is kept when a background path is set, else the background color.
        if (sceneOld.getBackground() != null && sceneOld.getBackground().getMediaPath().equals(oldMedia.getMediaPath())) {
            try {
                MediaObject backMediaObject = new MediaObject(mediaObject.getMediaPath());
                extSceneParam.setBgPath(backMediaObject.getMediaPath());
                Utils.backgroundBlur(mediaObject, backMediaObject, extSceneParam.getBgBlur(), containterSurface.getWidth(), containterSurface.getHeight());
                sceneNew.setBackground(backMediaObject);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            //维持原背景
            if (!TextUtils.isEmpty(extSceneParam.getBgPath())) {
                sceneNew.setBackground(sceneOld.getBackground());
            } else {
                sceneNew.setBackground(sceneOld.getBackgroundColor());
            }
        }
        sceneNew.addMedia(mediaObject);
        return sceneNew;
    }

    public void applyMirror(boolean horizontal, MediaObject mediaObject) {
        // true toggles the horizontal part of the flip and false the vertical part. Each call
        // therefore moves among NONE, HORIZONTAL, VERTICAL and VERTICAL_HORIZONTAL, and two equal
        // calls restore the original state.
        if (horizontal) {
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == mediaObject.getFlipType()) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == mediaObject.getFlipType()) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_VERTICAL == mediaObject.getFlipType()) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        } else {
            if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == mediaObject.getFlipType()) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL == mediaObject.getFlipType()) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == mediaObject.getFlipType()) {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else {
                mediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        }
    }

    public void fixEffectApply2Pip(ArrayList<ExtEffectInfo> effectEx, MediaObject mediaObject, CollageInfo collageInfo) {
        // An effect is rebound to the new media when its target matches the collage id. The
        // EffectsTag's pipId is compared when the effect has a tag, otherwise the old PiP media's
        // id. Effects without a PiP are skipped, and any tag must be an EffectsTag.
        if (effectEx != null && effectEx.size() > 0) {
            for (ExtEffectInfo extEffectInfo : effectEx) {
                MediaObject pip = extEffectInfo.getPIPMediaobject();
                if (pip != null) {
                    EffectsTag tag = (EffectsTag) extEffectInfo.getTag();
                    if (tag == null) {
                        if (pip.getId() == collageInfo.getId()) {
                            extEffectInfo.setPIPMediaobject(mediaObject);
                        }
                    } else {
                        if (tag.getPipId() == collageInfo.getId()) {
                            extEffectInfo.setPIPMediaobject(mediaObject);
                        }
                    }
                }
            }
        }
    }

    public void onTrimTime(List<Scene> sceneList, EditDataHandler editDataHandler) {
        // SOUND重新设置时间线
        int mTimeLineTemp = getIndexTime(sceneList.size() - 1, sceneList)[1];
        ArrayList<SoundInfo> audios = editDataHandler.getSoundList();
        int size = audios.size();
        for (int i = 0; i < size; i++) {
            //必须包含mTimeLineTemp
            SoundInfo audio = audios.get(i);
            if (audio.getEnd() > mTimeLineTemp) {
                // The source trim shrinks by the removed timeline span times speed. With start
                // 8000, end 12000, timeline end 10000 and speed 2, trimEnd becomes trimStart +
                // 4000 and the line becomes 8000–10000.
                audio.setTrimTime(audio.getTrimStart(), audio.getTrimStart() + Math.round((mTimeLineTemp - audio.getStart()) * audio.getSpeed()));
                audio.setLineTime(audio.getStart(), mTimeLineTemp);
            }
        }
        ArrayList<WordInfoExt> mInfosFull = editDataHandler.getWordNewList();
        int size1 = mInfosFull.size();
        for (int i = 0; i < size1; i++) {
            WordInfoExt wordInfo = mInfosFull.get(i);
            // Words, word templates and stickers keep their start; only an end past the timeline
            // is pulled back to it.
            if (wordInfo.getEnd() > mTimeLineTemp) {
                wordInfo.setTimeline(wordInfo.getStart(), mTimeLineTemp);
            }
        }
        ArrayList<WordTemplateInfo> templateInfoList = editDataHandler.getWordTemplateList();
        size1 = templateInfoList.size();

        for (int i = 0; i < size1; i++) {
            WordTemplateInfo wordTemplateInfo = templateInfoList.get(i);
            if (wordTemplateInfo.getEnd() > mTimeLineTemp) {
                wordTemplateInfo.setTimeline(wordTemplateInfo.getStart(), mTimeLineTemp);
            }
        }

        ArrayList<StickerInfo> mStickerInfoss = editDataHandler.getStickerList();
        int size2 = mStickerInfoss.size();
        StickerInfo stickerInfo;
        for (int m = 0; m < size2; m++) {
            stickerInfo = mStickerInfoss.get(m);
            if (stickerInfo.getEnd() > mTimeLineTemp) {
                stickerInfo.setStart(stickerInfo.getStart());
                stickerInfo.setEnd(mTimeLineTemp);
            }
        }
    }

    public interface ExtractMusicCallback {
        void onResult(SoundInfo soundInfo);
    }
}
