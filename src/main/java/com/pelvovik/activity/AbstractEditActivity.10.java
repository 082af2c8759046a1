package com.pelvovik.activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen for the multi-track editor. It routes the edit-bar buttons (copy, delete, full
 * screen, audio separation, visibility) by the edit mode from mEditDataHandler and keeps the scene
 * list, thumbnail line and timeline data in step.
 */
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener,
        ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback,
        ISelect {

    private final Handler mHandler;
    private View mContent;
    private VirtualVideoView mVirtualVideoView;
    private TextView mTvTotalTime;
    private ExtSeekBar2 mSbTime;
    private ImageView mIvVisible;
    private ThumbHorizontalScrollView mHsvTime;
    private DataGroupView mDataGroupView;
    private View mMenuLayout;
    private EditMenuHandler mEditMenuHandler;
    private ActivityResultLauncher<String> mPaymentContracts;
    private ThumbNailLineGroup mNailLine;
    // Index of the current scene.
    private int mIndex;
    private List<Scene> mSceneList;
    private EditMenuFragment mMenuFragment;
    private EditActivityHelper mIEditHelper;
    private EditDragHandler mDragHandler;
    private EditDataHandler mEditDataHandler;
    // Fullscreen mode.
    private boolean mIsFullScreen;

    private ImageView mXiaoControlBtn;
    private ViewGroup xiaoMenuLayout;
    private int nLastXiaoVisibility;
    private ViewGroup rlXiaoBtn;
    private boolean isMenuTopMode;
    private ViewGroup rlMainSplit;
    private ImageView ivMainSplit;
    private int paymentMode;
    boolean isDeluxe;
    // Total duration.
    private int mDuration;
    // Current timestamp.
    private int mCurrentTime;
    private boolean mHandle;

    private void setSettingBtn(int res) {
        if (mDataGroupView.getCurrentData() == null) {
            return;
        }
        // mHandle is cleared only while a timeline item is selected.
        if (mHandle) {
            mHandle = false;
        }
    }

    private void onClickCopy() {
        int type = mEditDataHandler.getEditMode();
        mDragHandler.onSave();
        if (type == 5) {
            mEditMenuHandler.onPipCopy();
        } else if (type == 1) {
            mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_copy));
            // oldEnd and newEnd are taken before the insert, so addOffsetTime receives the old
            // timeline bounds plus the copy's length s in milliseconds.
            int[] startEndTime = getIndexTime(mIndex);
            int oldEnd = startEndTime[1];
            int newEnd = mDuration;
            // The copy is made before the theme check so the themed path inserts this same object.
            Scene scene = getCurrentScene().copy();
            if (mEditDataHandler.getThemeInfo() != null) {
                onCopyMedia(scene);
                return;
            }
            int s = 0;
            s += Utils.s2ms(scene.getDuration());
            // The scene list and the thumbnail line must get the copy at the same position, or
            // later index lookups drift apart.
            mSceneList.add(mIndex + 1, scene);
            mNailLine.addScene(mIndex + 1, scene);
            // This is the start of the original scene. The seek below then moves to the copy,
            // which now sits at mIndex + 1.
            mCurrentTime = getIndexTime(mIndex)[0];
            mEditDataHandler.addOffsetTime(oldEnd, newEnd, s);
            if (isDeluxe) {
                // Removing first leaves only one pending message 28 even when copies come in
                // quickly.
                mHandler.removeMessages(28);
                mHandler.sendEmptyMessage(28);
            }
            onRefresh(true);
            seekAndScroll(getIndexTime(mIndex + 1)[0]);
            onSaveDraft(type);
            mNailLine.setIndex(mIndex + 1);
            mNailLine.refresh();
            setIndex(mIndex + 1);
        } else {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info == null) {
                onToast(R.string.unknown_mistake);
            } else if (!info.onCopy(mDuration)) {
                onToast(R.string.error_copy_no);
            } else {
                mEditDataHandler.fresh(getCurrentPosition());
            }
        }
    }

    private void onCopyMedia(Scene scene) {
        int index = getCurrentIndex();
        ThemeData theme = mEditDataHandler.getThemeInfo();
        if (theme != null && theme.getMaterial() != null) {
            // Theme foot packs come before the user scenes in the current index, so they are
            // subtracted and the result is clamped at 0. Example: index 5 with 2 foot packs gives
            // scene 3.
            index = Math.max(0, index - theme.getMaterial().getFootPackList().size());
        }
        int[] startEndTime = getIndexTime(index);
        int oldEnd = startEndTime[1];
        int newEnd = this.mDuration;
        // An out-of-range index means the copy is appended at the end. oldEnd above was already
        // read with the unclamped index.
        if (index < 0 || index >= mSceneList.size()) {
            index = mSceneList.size();
        }
        ArrayList<Scene> recentlyCreatedSlideList = new ArrayList<>();
        // Example with 4 scenes: index 4 gives 3 and then 4, so the copy is appended. Index 2 with
        // no ending gives 3, right after the current scene. Index 2 with an ending set gives 2.
        int insertPosition = mEditDataHandler.getEnding() != null
                || index == mSceneList.size() ? index - 1 : index;
        insertPosition += 1;
        fixScene(scene);
        recentlyCreatedSlideList.add(scene);
        int s = 0;
        s += Utils.s2ms(scene.getDuration());
        mSceneList.add(insertPosition, scene);
        mNailLine.addSceneList(recentlyCreatedSlideList, insertPosition);
        mCurrentTime = getIndexTime(insertPosition)[0];
        mNailLine.startLoadPicture(1);
        mEditDataHandler.addOffsetTime(oldEnd, newEnd, s);
        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);

        resetHome();
        onSaveDraft(1);
        if (theme == null) {
            onRefresh(true);
            // This is posted for the same reason: the scroll view must have the new width before
            // seeking.
            mHsvTime.post(() -> seekAndScroll(mCurrentTime));
        } else {
            // With a theme, the duration is extended by the copy's length before ThemeManager
            // rebuilds. The loading view stays up until onEnd.
            mEditDataHandler.setEditingVideoDuration(getDuration() + s);
            showLoading();
            ThemeManager.getInstance().addSceneList(recentlyCreatedSlideList,
                    Utils.ms2s(mCurrentTime), new ThemeManager.OnThemeCallback() {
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
                            // The seek is posted so it runs after the rebuilt timeline has been
                            // laid out. hideLoading pairs with showLoading above.
                            mHsvTime.post(() -> {
                                hideLoading();
                                seekAndScroll(mCurrentTime);
                            });
                        }
                    });
        }
    }

    private void onClickDelete() {
        int type = mEditDataHandler.getEditMode();
        mDragHandler.onSave();
        if (type == 1) {
            deleteScene();
        } else if (type == 5) {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            // In mode 5 the selected data is expected to be a CollageInfo.
            CollageInfo obj = (CollageInfo) info.getData();
            ArrayList<ExtEffectInfo> effectInfoList = mEditDataHandler.getEffectList();
            mMenuFragment.onClickMenu(4);
            // Effects are deleted only when the PiP delete reports success. Only effects tagged
            // with this collage's id are removed. Every effect tag is cast to EffectsTag.
            if (mEditMenuHandler.onDeletePIP()) {
                if (effectInfoList.size() > 0) {
                    for (int index = 0; index < effectInfoList.size(); index++) {
                        ExtEffectInfo ee = effectInfoList.get(index);
                        int collageId = obj.getId();
                        int id = ((EffectsTag) ee.getTag()).getPipId();
                        if (collageId == id) {
                            mEditDataHandler.deleteEffect(ee, false);
                        }
                    }
                }
            }

        } else if (type == 10) {
            // When screen recording is on, only members remove the watermark directly. Everyone
            // else gets the payment launcher, and paymentMode is set only if the launcher exists.
            if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                    mEditMenuHandler.deleteWatermark();
                } else {
                    if (mPaymentContracts != null) {
                        mPaymentContracts.launch(null);
                        paymentMode = 62311;
                    }
                }
            } else {
                mEditMenuHandler.deleteWatermark();
            }
        } else {
            int type1 = mEditDataHandler.getEditMode();
            // A positive value means a timeline item was removed, and that value picks which menu
            // reopens. The exception is mode 6 with result 3, which opens menu 5.
            int effectType = mDataGroupView.delete();
            if (effectType > 0) {
                if (type == 3 && findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    if (mEditMenuHandler.getCurrent() instanceof AnimPaintFragment) {
                        mEditMenuHandler.onDeleteByAnimPaint();
                    } else {
                        if (mEditMenuHandler.onBack() == 0) {
                            onSure(false);
                        }
                    }
                }
                if (type1 == 6 && effectType == 3) {
                    mMenuFragment.onClickMenu(5);
                } else {
                    mMenuFragment.onClickMenu(effectType);
                }
            } else if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                Fragment fragment = mEditMenuHandler.getCurrent();
                if (fragment instanceof SubtitleNewFragment) {
                    mEditMenuHandler.onDeleteSubtitle();
                } else if (fragment instanceof StickerFragment) {
                    mEditMenuHandler.onDeleteSticker();
                }
            }
        }
        // This runs after every branch, because deleting a scene changes the total length.
        onFreshTotalTime();
    }

    private void onClickFullScreen() {
        if (!mIsFullScreen) {
            // The playing state is read before pausing so playback resumes once the full-screen
            // layout is applied.
            boolean isPlaying = isPlaying();
            mIsFullScreen = true;
            onVideoPause();
            // Any open edit menu is closed or confirmed first so no half-finished edit stays
            // hidden behind full screen.
            if (mEditDataHandler.getEditMode() != 0) {
                if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    if (mEditMenuHandler.onBack() == 0) {
                        onSure(false);
                    }
                } else if (findViewById(R.id.ll_menu).getVisibility() == View.VISIBLE) {
                    mEditMenuHandler.onBackPressed();
                }
                resetHome();
            }
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

            }
            $(R.id.titlebar_layout).setVisibility(View.GONE);
            $(R.id.rl_play).setVisibility(View.GONE);
            mMenuLayout.setVisibility(View.GONE);
            $(R.id.fragment).setVisibility(View.GONE);
            $(R.id.ll_full_screen).setVisibility(View.VISIBLE);
            // Wider-than-tall video goes to sensor landscape, and anything else goes to portrait.
            // The check avoids re-requesting landscape.
            if (mVirtualVideoView.getVideoWidth() > mVirtualVideoView.getVideoHeight()) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mTvTotalTime.setText(getTime(mDuration));
            // Example: position 2500 of 10000 with max 100 gives 25. With mDuration 0 the float
            // division gives NaN or infinity instead of throwing.
            mSbTime.setProgress((int) (1.0F * getCurrentPosition()
                    / mDuration * mSbTime.getMax()));
            if (isPlaying) {
                onVideoStart();
            }
        } else {
            mIsFullScreen = false;
            $(R.id.btnExport).setVisibility(View.VISIBLE);
            checkTemplate();
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Only landscape is undone on exit. Portrait is left as it is.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            $(R.id.titlebar_layout).setVisibility(View.VISIBLE);
            $(R.id.rl_play).setVisibility(View.VISIBLE);
            mMenuLayout.setVisibility(View.VISIBLE);
            $(R.id.fragment).setVisibility(View.VISIBLE);
            $(R.id.ll_full_screen).setVisibility(View.GONE);
        }
        // The player is refreshed after either layout change so the preview fits its new size.
        mVirtualVideoView.refresh();
    }

    /**
     * Separate the audio from the video, or restore it.
     */
    private void onClickAudioSeparate() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 5) {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info == null) {
                return;
            }
            CollageInfo collageInfo = mEditDataHandler.getCollageInfo(info.getIndex());
            MediaObject object = collageInfo.getMediaObject();
            // The VideoOb tag is created on first use and stored on the media, so later toggles
            // see the same state.
            VideoOb videoOb = (VideoOb) object.getTag();
            if (videoOb == null) {
                videoOb = VideoOb.createVideoOb(object.getMediaPath());
                object.setTag(videoOb);
            }
            // Restoring brings back the saved mix factor. Separating adds an audio track for the
            // trimmed range and mutes the clip with mix factor 0.
            if (videoOb.isAudioSeparate()) {
                onSaveStep(getString(R.string.edit_menu_audio_restore), editMode);
                videoOb.setAudioSeparate(false);
                object.setMixFactor(videoOb.getMixFactor());
                resetHome();
            } else {
                onSaveStep(getString(R.string.edit_menu_audio_separate), editMode);
                // Trim points are in seconds, and mediaToAudio takes milliseconds.
                mediaToAudio(object, Utils.s2ms(object.getTrimStart()), Utils.s2ms(object.getTrimEnd()));
                videoOb.setAudioSeparate(true);
                object.setMixFactor(0);
                onClickAudio();
                onRefresh(false);
            }
        } else if (editMode == 1) {
            // Only the first media of the current scene is separated.
            MediaObject object = getCurrentScene().getAllMedia().get(0);
            VideoOb videoOb = (VideoOb) object.getTag();
            if (videoOb == null) {
                videoOb = VideoOb.createVideoOb(object.getMediaPath());
                object.setTag(videoOb);
            }
            if (videoOb.isAudioSeparate()) {
                onSaveStep(getString(R.string.edit_menu_audio_restore), editMode);
                videoOb.setAudioSeparate(false);
                object.setMixFactor(videoOb.getMixFactor());
                resetHome();
            } else {
                onSaveStep(getString(R.string.edit_menu_audio_separate), editMode);
                // A main-track clip uses the scene's timeline range rather than its trim range.
                int[] indexTime = getIndexTime();
                // This is set to 1 first because mediaToAudio switches to the audio menu only in
                // mode 1.
                mEditDataHandler.setEditMode(1);
                mediaToAudio(object, indexTime[0], indexTime[1]);
                videoOb.setAudioSeparate(true);
                object.setMixFactor(0);
                onRefresh(false);
                // In deluxe mode mediaToAudio skips the menu switch, so the audio panel is opened
                // here instead.
                if (isDeluxe) {
                    onClickAudio();
                }
            }
        }
        onSaveDraft(editMode);
    }

    private void mediaToAudio(MediaObject object, int s, int e) {
        SoundInfo musicInfo = mIEditHelper.media2Audio(object, s, e);
        mEditDataHandler.addMusic(musicInfo, true);
        int mode = mEditDataHandler.getEditMode();
        // Outside deluxe mode, a main-track separation selects the new track and switches to mode
        // 4.
        if (mode == 1 && !isDeluxe) {
            mMenuFragment.onClickMenu(2);
            mEditDataHandler.setEditMode(4);
            onSelectData(musicInfo.getId());
        }
    }

    private void onClickVisible() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 1) {
            MediaObject object = getCurrentScene().getAllMedia().get(0);
            VideoOb videoOb = (VideoOb) object.getTag();
            if (videoOb == null) {
                videoOb = VideoOb.createVideoOb(object.getMediaPath());
                object.setTag(videoOb);
            }
            boolean showBy = !videoOb.isVisible();
            videoOb.setVisible(showBy);
            if (showBy) {
                mIvVisible.setImageResource(R.drawable.ic_visible_n);
                object.setAlpha(videoOb.getAlpha());
                EditKeyframeHandler.visible(object);
                object.refresh();
                // Media not placed by a rect get their four corner points reapplied, then the
                // editor is refreshed.
                if (!object.isShowByRectF()) {
                    object.setShowPointFs(object.getLt(), object.getRt(), object.getLb(), object.getRb());
                    getEditor().refresh();
                }
                dragMedia(true);
            } else {
                mIvVisible.setImageResource(R.drawable.ic_visible_p);
                // The current alpha is saved before zeroing so showing the clip again restores it.
                videoOb.setAlpha(object.getAlpha());
                object.setAlpha(0);
                EditKeyframeHandler.visible(object);
                onRefresh(true);
            }
        } else if (editMode == 5) {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info != null) {
                CollageInfo pipInfo = mEditDataHandler.getCollageInfo(info.getIndex());
                MediaObject object = pipInfo.getMediaObject();
                boolean show = !pipInfo.isVisible();
                if (show) {
                    mEditDataHandler.onSaveStep(getResources().getString(R.string.vemultitrack_visible), 5);
                } else {
                    mEditDataHandler.onSaveStep(getResources().getString(R.string.vemultitrack_hide), 5);
                }
                pipInfo.setVisible(show);
                if (show) {
                    mIvVisible.setImageResource(R.drawable.ic_visible_n);
                    object.setAlpha(pipInfo.getAlpha());
                    List<AnimationGroup> animList = pipInfo.getAnimationList();
                    if (animList != null && animList.size() > 0) {
                        for (AnimationGroup animationGroup : animList) {
                            object.setAnimationList_2(animationGroup.getAnimationObjectList());
                        }
                        EditKeyframeHandler.visible(object);
                        object.refresh();
                    }
                    if (!object.isShowByRectF()) {
                        object.setShowPointFs(object.getLt(), object.getRt(), object.getLb(), object.getRb());
                        getEditor().refresh();
                    }
                } else {
                    mIvVisible.setImageResource(R.drawable.ic_visible_p);
                    // Alpha and a copy of the animations are kept before clearing, and the show
                    // branch reapplies them.
                    pipInfo.setAlpha(object.getAlpha());
                    pipInfo.setAnimationList(object.copy().getAnimGroupList());
                    object.setAnimationList_2(null);
                    object.setAlpha(0);
                    EditKeyframeHandler.visible(object);
                    object.refresh();
                }
                onSaveDraft(5);
            }
            // The frame is redrawn at the current position even when nothing is selected.
            setProgressImp(getCurrentPosition());
        }
    }

    public void onLevelMenu(View v) {
        setMainSplitGroupVisibility(View.GONE);
        onVideoPause();
        // Only the shelter button also hides the play bar.
        if (v.getId() == R.id.btn_shelter_from) {
            $(R.id.rl_play).setVisibility(View.INVISIBLE);
        }
        mEditMenuHandler.onLevelMenu(v.getId());
    }

    /**
     * This restores the panel's last visibility and matches the toggle icon to it.
     */
    private void onXiaoShow() {
        setMainSplitGroupVisibility(View.GONE);
        rlXiaoBtn.setVisibility(View.VISIBLE);
        if (xiaoMenuLayout != null) {
            xiaoMenuLayout.setVisibility(nLastXiaoVisibility);
        }
        if (mXiaoControlBtn != null) {
            if (nLastXiaoVisibility == View.VISIBLE) {
                mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_collaps);
            } else {
                mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_expand);
            }
        }

    }

    /**
     * The split group is touched only in top-menu mode, and it may be absent.
     */
    private void setMainSplitGroupVisibility(int visibility) {
        if (rlMainSplit != null) {
            if (isMenuTopMode) {
                rlMainSplit.setVisibility(visibility);
            }
        }
    }

    private void ivMainSplitEnabled(boolean enabled) {
        if (ivMainSplit != null) {
            if (isMenuTopMode) {
                ivMainSplit.setEnabled(enabled);
            }
        }
    }

    private void menuEdit() {
        $(R.id.rb_theme).measure(0, 0);
        int desiredWidth = $(R.id.rb_theme).getMeasuredWidth();
        // This spreads 13 equal items over the screen width with 14 gaps. Example: width 1080 and
        // item 60 give (1080 - 780) / 14 = 21.
        int galleyMinSpace = (CoreUtils.getMetrics(this).widthPixels - desiredWidth * 13) / 14;
        // The gap is at least 4 dp.
        int rightDistance = Utils.increaseDistance(13, desiredWidth, 0, Math.max(CoreUtils.dip2px(this, 4), galleyMinSpace));
        ViewGroup layout = (ViewGroup) $(R.id.rb_theme).getParent();
        if (layout != null && layout.getChildCount() > 0) {
            View view = layout.getChildAt(0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The first child gets no margin and every later child gets the same left margin.
            lp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(lp);
            int child = layout.getChildCount();
            for (int i = 1; i < child; i++) {
                view = layout.getChildAt(i);
                lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.setMargins(rightDistance, 0, 0, 0);
                view.setLayoutParams(lp);
            }
        }
    }

}
