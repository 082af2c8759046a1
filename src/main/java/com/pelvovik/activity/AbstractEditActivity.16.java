package com.pelvovik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtPicInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.utils.helper.EditHelper;
import com.pelvovik.utils.helper.ReplaceHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener,
        IEditListener, ILoading, ITrackerListener, VideoExportListener, IVideoSpeed,
        ILevelListener, IShotFrame, FilterKFCallback, ISelect {
    private FrameLayout mLlContainer;

    private VirtualVideoView mVirtualVideoView;
    private ThumbNailLineGroup mNailLine;
    private ThumbHorizontalScrollView mHsvTime;

    private DataGroupView mDataGroupView;
    private EditDataHandler mEditDataHandler;
    private EditActivityHelper mIEditHelper;
    private EditMenuHandler mEditMenuHandler;
    private EditMenuFragment mMenuFragment;
    private VirtualVideo mVirtualVideo;

    private int mIndex;
    private int mDuration;
    private float mPreviewAsp;
    private List<Scene> mSceneList;
    private int mCurrentTime;

    private final Handler mHandler;

    // 拼接视频后续处理
    private void onAddMedia(int resultCode, Intent data) {
        if (resultCode == 512 || resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The undo step is recorded before the list is read, so it is saved even when the list
            // is null.
            mEditDataHandler.setShowAIIdentify(0);
            onSaveStep(getString(R.string.edit_menu_add_media), 36);
            ArrayList<MediaObject> objectList = data.getParcelableArrayListExtra("extra_media_list");
            if (objectList == null) {
                return;
            }
            int size = objectList.size();
            int index = getCurrentIndex();
            ThemeData themeInfo = mEditDataHandler.getThemeInfo();
            if (themeInfo != null && themeInfo.getMaterial() != null) {
                // The theme's foot-pack count is subtracted from the current index, never going
                // below 0. For example, index 5 with 2 packs gives 3.
                index = Math.max(0,index-themeInfo.getMaterial().getFootPackList().size());
            }
            // Read before the index is clamped or advanced, so later items are shifted from the
            // current scene and not from the insert position.
            int time = getIndexTime(index)[1];
            int oldDuration = mDuration;
            int offset = 0;
            // An out-of-range index appends the new clips at the end.
            if (index < 0 || index >= mSceneList.size()) {
                index = mSceneList.size();
            }
            ArrayList<Scene> newMediaList = new ArrayList<>();
            // 有片尾或已在末尾时插入到当前位置，否则插入到当前位置之后
            if (mEditDataHandler.getEnding() == null && index != mSceneList.size()) {
                index++;
            }
            Scene scene;
            for (int i = 0; i < size; i++) {
                MediaObject mediaObject = objectList.get(i);
                if (mEditDataHandler.isMute()) {
                    // New clips are silenced to match a muted project.
                    mediaObject.setMixFactor(0);
                }
                scene = VirtualVideo.createScene();
                scene.addMedia(mediaObject);
                fixScene(scene);
                // Durations are read after fixScene and summed in ms. Clips of 2.5 s and 1 s give
                // an offset of 3500.
                int s2ms = Utils.s2ms(scene.getDuration());
                offset += s2ms;

                newMediaList.add(scene);

                // Each clip goes in at index + i, so clips stay consecutive and in the order they
                // were picked.
                mSceneList.add(index + i, scene);
                // The same ext-pic flag and info apply to every clip in this batch. The info is
                // read only when the flag is 1.
                int isExtPic = data.getIntExtra("extra_media_objects_ext_isextpic", 0);
                mIEditHelper.addVideoObToMedia((MediaObject) scene.getAllMedia().get(0), isExtPic,
                        isExtPic == 1 ? (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info") : null);
            }
            mNailLine.addSceneList(newMediaList, index);
            // Playback later seeks to the start of the first inserted scene.
            mCurrentTime = getIndexTime(index)[0];
            mNailLine.startLoadPicture(1);

            mEditDataHandler.addOffsetTime(time, oldDuration, offset);

            // Pending 28 messages are removed first, so only one is queued.
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
            resetHome();
            onSaveDraft(1);
            if (themeInfo == null) {
                onRefresh(true);
                // Posted so the seek runs after the timeline has been laid out again.
                mHsvTime.post(() -> seekAndScroll(mCurrentTime)
                );
            } else {
                // With a theme, the editing duration is set to the current duration plus the added
                // length before ThemeManager runs. Seeking waits for onEnd.
                mEditDataHandler.setEditingVideoDuration(getDuration() + offset);
                showLoading();
                // ThemeManager takes the time in seconds.
                ThemeManager.getInstance().addSceneList(newMediaList, Utils.ms2s(mCurrentTime),
                        new ThemeManager.OnThemeCallback() {

                            @Override
                            public EditDataHandler getParamHandler() {
                                return mEditDataHandler;
                            }

                            @Override
                            public List<Scene> getSceneList() {
                                return mSceneList;
                            }

                            @Override
                            public void onEnd() {
                                changeTheme();
                                onVideoPause();
                                mHsvTime.post(() -> {
                                    hideLoading();
                                    seekAndScroll(mCurrentTime);
                                });
                            }
                        });
            }
        }

    }

    // 视频提取音频
    private void extractMusic(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The callback may give null, in which case no music is added.
        mIEditHelper.extractMusic(this, data, getCurrentPosition(),mDuration, musicInfo -> {
            if(null != musicInfo){
                mEditDataHandler.addMusic(musicInfo, true);
                onRefresh(false);
            }
        });
    }

    // 画中画替换元素
    private void replacePIP(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_replace), 5);
            ArrayList<MediaObject> mediaObjectList = data.getParcelableArrayListExtra("album_result");
            // Only the first picked item is used. With no list, the PIP is still reselected and
            // the draft saved below.
            if(mediaObjectList != null) {
                MediaObject mediaTemp = mediaObjectList.get(0);
                if (mediaTemp == null) {
                    return;
                }
                //找到对应的值
                CollageInfo collageInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex());
                MediaObject mediaObject = collageInfo.getMediaObject();

                // The original path is kept because editPIPResult rebuilds the PIP from it when
                // the PIP carries text.
                collageInfo.setAddTextOriginalImageUrl(mediaTemp.getMediaPath());

                replaceMedia(mediaTemp, mediaObject, true);
                // The old collage is removed before replacePipMedia adds the updated one.
                DataManager.removeCollage(mVirtualVideo,collageInfo);
                //修正时长
                mediaTemp.setTimeRange(0, Math.min(mediaObject.getDuration(), mediaTemp.getIntrinsicDuration()));
                if (mediaTemp.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                    mediaTemp.setClearImageDefaultAnimation(true);

                //纯替换，不需要更改时长
                long start = collageInfo.getStart(), end = collageInfo.getEnd();
                collageInfo.setMedia(mediaTemp,null);
                collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
                collageInfo.getMediaObject().refresh();

                EditHelper.replacePipMedia(mEditDataHandler, collageInfo, mVirtualVideo);
                ThumbNailPIPDownUtils.getInstance()
                        .addCollageInfo(this,
                                mEditDataHandler.getCollageList(),
                                mDataGroupView.getCurrentData().getIndex(),
                                () -> {
                                    // The callback may run off the UI thread. The redraw is posted
                                    // to the UI thread, and only while the view exists and the
                                    // edit mode is 5.
                                    if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                                        runOnUiThread(() -> mDataGroupView.invalidate());
                                    }
                                });
                EditHelper.updateEffectOnPip(mEditDataHandler.getEffectList(),mediaTemp, collageInfo, mVirtualVideo);

                mMenuFragment.editPIPEnabled(collageInfo);
            }

            int currentSelectPip = mDataGroupView.getIndex();
            // The same index is set again to refresh the selection.
            mDataGroupView.setIndex(currentSelectPip);
            mEditMenuHandler.onSelectPIP(currentSelectPip);
            mEditDataHandler.onSaveDraft(5);
        }
    }

    // 画中画编辑
    private void editPIP(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Scene scene = data.getParcelableExtra("intent_extra_scene");
        editPIPResult(scene, R.string.edit_menu_crop);
    }

    /**
     * 画中画编辑
     */
    public void editPIPResult(Scene scene, int titleResId) {
        if (scene == null) {
            return;
        }
        onSaveStep(getString(titleResId), 5);
        CollageInfo collageInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex());
        MediaObject cropMediaObject = scene.getAllMedia().get(0);
        MediaObject mediaObject = collageInfo.getMediaObject();

        // A PIP with text is rebuilt from its original image with the new crop. Otherwise the crop
        // is applied in place to the existing media.
        if (collageInfo.getAddTextList().size() > 0) {
            try {
                collageInfo.setAddTextCrop(cropMediaObject.getClipRectF());

                //直接替换原始的，但是裁剪信息保留
                MediaObject siMediInfo = new MediaObject(collageInfo.getAddTextOriginalImageUrl());
                // The old clip rect is captured before replaceMedia, so editPipShow can rescale
                // the shown rect from it.
                RectF oldMediaClipRectF = mediaObject.getClipRectF();
                siMediInfo.setClipRectF(cropMediaObject.getClipRectF());

                replaceMedia(siMediInfo, mediaObject, false);

                final RectF crop = cropMediaObject.getClipRectF();
                final RectF destRect = mediaObject.getShowRectF();

                mIEditHelper.editPipShow(crop, destRect, oldMediaClipRectF, mPreviewAsp, mLlContainer, siMediInfo, mediaObject);

                DataManager.removeCollage(mVirtualVideo, collageInfo);

                //修正时长
                siMediInfo.setTimeRange(0, Math.min(mediaObject.getDuration(), siMediInfo.getIntrinsicDuration()));
                siMediInfo.setRotateRectF(cropMediaObject.getRotateRectF());
                siMediInfo.setDegree(cropMediaObject.getDegree());
                if (siMediInfo.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                    siMediInfo.setClearImageDefaultAnimation(true);

                //纯替换，不需要更改时长
                long start = collageInfo.getStart(), end = collageInfo.getEnd();
                collageInfo.setMedia(siMediInfo, null);
                collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));

                EditHelper.replacePipMedia(mEditDataHandler, collageInfo, mVirtualVideo);
                EditHelper.updateEffectOnPip(mEditDataHandler.getEffectList(), siMediInfo, collageInfo, mVirtualVideo);
                mMenuFragment.editPIPEnabled(collageInfo);
                int currentSelectPip = mDataGroupView.getIndex();
                mDataGroupView.setIndex(currentSelectPip);
                mEditMenuHandler.onSelectPIP(currentSelectPip);
                mEditDataHandler.onSaveDraft(5);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            VideoOb videoOb = (VideoOb) (cropMediaObject.getTag());
            if (videoOb != null) {
                VideoOb videoOb1 = (VideoOb) (mediaObject.getTag());
                if (videoOb1 != null) {
                    // Only the crop mode is copied onto an existing VideoOb, so its other fields
                    // stay. Without one, the crop's VideoOb is attached.
                    videoOb1.setCropMode(videoOb.getCropMode());
                } else {
                    mediaObject.setTag(videoOb);
                }
            }
            // Existing animations are dropped when the crop is applied in place.
            mediaObject.setAnimationList_2(null);
            // The old clip rect is captured before it is overwritten, because fixPipShow needs
            // both the old and new rects.
            RectF oldMediaClipRectF = mediaObject.getClipRectF();
            mediaObject.setClipRectF(cropMediaObject.getClipRectF());
            collageInfo.setAddTextCrop(cropMediaObject.getClipRectF());

            RectF crop = cropMediaObject.getClipRectF();

            mIEditHelper.fixPipShow(oldMediaClipRectF, crop, mPreviewAsp, mLlContainer, mediaObject);
            mediaObject.setDegree(cropMediaObject.getDegree());
            mediaObject.setRotateRectF(cropMediaObject.getRotateRectF());
            // The flip type is written only when it differs.
            if (cropMediaObject.getFlipType() != mediaObject.getFlipType()) {
                mediaObject.setFlipType(cropMediaObject.getFlipType());
            }
            mediaObject.setCorrection(cropMediaObject.getCorrection());
            // The media is refreshed once, after every property has been set.
            mediaObject.refresh();
        }
        mEditMenuHandler.onSelectPIP(mDataGroupView.getCurrentData().getIndex());
        onSaveDraft(5);
    }

    private void startSeekLoadPicture(boolean isSeek) {
        // Seek loading differs from the normal load, which uses mode 2.
        if(isSeek)
            mNailLine.startLoadPictureSeek();
        else
            mNailLine.startLoadPicture(2);
    }

    // 编辑界面替换视频
    private void onReplace(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<MediaObject> mediaObjectList = data.getParcelableArrayListExtra("album_result");
            // The album result is assumed to hold at least one item.
            MediaObject mediaObject = mediaObjectList.get(0);
            if (mediaObject == null || mIndex < 0 || mIndex >= mSceneList.size()) {
                return;
            }
            // Shelter stickers lying wholly inside the replaced scene's time span are removed from
            // both the data handler and FaceHandler.
            int[] times = getIndexTime();
            // 删除遮挡物
            ArrayList<StickerInfo> mShelterStickers = mEditDataHandler.getShelterFromStickerList();
            for(int i = 0;i< mShelterStickers.size();i++){
                StickerInfo itemInfo = mShelterStickers.get(i);
                if(itemInfo.getStart()>= times[0]&&itemInfo.getEnd()<=times[1]){
                    mEditDataHandler.deleteSFSticker(itemInfo);
                    FaceHandler.getInstance().deleteSticker(itemInfo);
                }
            }

            // The old media is read before replaceMedia and replaceBG, which take it as the
            // source.
            MediaObject oldMediaObject = (MediaObject) mSceneList.get(mIndex)
                    .getAllMedia().get(0);
            replaceMedia(mediaObject, oldMediaObject, false);
            Scene oldScene = mSceneList.get(mIndex);
            Scene newScene = mIEditHelper.replaceBG(oldScene,
                    oldMediaObject, mediaObject, mLlContainer);
            // The replaced scene keeps its transition.
            newScene.setTransition(oldScene.getTransition());
            onSaveStep(getString(R.string.edit_menu_replace), 36);
            // This is the length change in ms and is negative when the new clip is shorter. An old
            // 4 s and a new 6 s give 2000.
            int duration = Utils.s2ms(mediaObject.getDuration()
                    - oldMediaObject.getDuration());
            int[] indexTime = getIndexTime(mIndex);
            // Later items are shifted by the length change, starting from the end of the replaced
            // scene.
            mEditDataHandler.offsetTime(indexTime[1], indexTime[1], duration, indexTime[1], getDuration(), duration);
            // The new scene takes the old identifier before it enters the list, ahead of
            // freshBindWord.
            newScene.identifier = oldScene.identifier;
            mSceneList.set(mIndex, newScene);

            mIEditHelper.addVideoObToMedia((MediaObject) newScene.getAllMedia()
                    .get(0), 0, null);
            mNailLine.replace(mIndex, newScene);
            ReplaceHelper.freshBindWord(mEditDataHandler.getWordNewList(), mSceneList);
            onRefresh(true);
            resetHome();
            onSaveDraft(1);
        }

    }

    // 编辑界面裁剪视频
    private void onCrop(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if(scene == null){
                return;
            }
            onCropResult(scene, R.string.edit_menu_crop);
        }
    }

    private void onCorrectionResult(Scene scene) {
        onCropResult(scene, R.string.edit_menu_correction);
    }

    private void onCropResult(Scene scene, int titleResId) {
        if (scene == null) {
            return;
        }
        MediaObject cropObject = scene.getAllMedia().get(0);
        float mDestRatio = mVirtualVideoView.getPreviewAspectRatio();
        // This runs while the old scene is still in the list at mIndex; the returned scene
        // replaces it after.
        mIEditHelper.onCrop(getCurrentScene(), mDestRatio, cropObject);
        mEditDataHandler.onSaveMediaStep(getString(titleResId));
        // mIndex is not range-checked here; callers must leave it on a valid scene.
        mSceneList.set(mIndex, scene);
        mNailLine.onChange(scene, mIndex);
        mMenuFragment.setCurrentLevel(1);
        resetHome();
        onRefresh(true);
        onSaveDraft(1);
    }

    /**
     * 编辑文字背景
     */
    private void editTextImage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && null != data) {
            MediaObject mediaObject = data.getParcelableExtra("extra_media_objects");
            if(mediaObject == null){
                return;
            }
            // All three trim pairs start from the media's own trim range.
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 1,
                    (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"), 1);
            Scene scene = VirtualVideo.createScene();
            mediaObject.setTag(videoOb);
            scene.addMedia(mediaObject);
            mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_add_media));
            // The scene at mIndex is replaced without a range check.
            mSceneList.set(mIndex, scene);
            mNailLine.replace(mIndex, scene);
            onRefresh(true);
            resetHome();
            onSaveDraft(1);
        }
    }

    /**
     * 编辑画中画文字后的回调
     */
    private void editPipText(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_replace), 5);
            String textImageUrl = data.getStringExtra("extra_pip_text");
            ArrayList addTextList = data.getParcelableArrayListExtra("extra_pip_text_list");

            MediaObject si = null;
            try {
                si = new MediaObject(textImageUrl);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            // If the text image cannot be loaded, the method returns after the undo step has
            // already been saved.
            if (si == null) {
                return;
            }
            //找到对应的
            CollageInfo collageInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex());
            // The text list is stored before the media is replaced.
            collageInfo.setAddTextList(addTextList);

            MediaObject mediaObject = collageInfo.getMediaObject();

            replaceMedia(si, mediaObject, false);
            DataManager.removeCollage(mVirtualVideo, collageInfo);
            //修正时长
            si.setTimeRange(0, Math.min(mediaObject.getDuration(), si.getIntrinsicDuration()));
            if (si.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                si.setClearImageDefaultAnimation(true);

            //纯替换，不需要更改时长
            long start = collageInfo.getStart(), end = collageInfo.getEnd();
            collageInfo.setMedia(si,null);
            collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
            collageInfo.getMediaObject().refresh();

            EditHelper.replacePipMedia(mEditDataHandler, collageInfo, mVirtualVideo);

            ThumbNailPIPDownUtils.getInstance()
                    .addCollageInfo(this,
                            mEditDataHandler.getCollageList(),
                            mDataGroupView.getCurrentData().getIndex(),
                            () -> {
                                if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                                    runOnUiThread(() -> mDataGroupView.invalidate());
                                }
                            });
            ArrayList<ExtEffectInfo> list = mEditDataHandler.getEffectList();
            mIEditHelper.fixEffectApply2Pip(list, si, collageInfo);
            mMenuFragment.editPIPEnabled(collageInfo);
            int currentSelectPip = mDataGroupView.getIndex();
            mDataGroupView.setIndex(currentSelectPip);
            mEditMenuHandler.onSelectPIP(currentSelectPip);
            mEditDataHandler.onSaveDraft(5);
        }
    }

}
