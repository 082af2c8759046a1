package com.pelvovik.activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.WatermarkFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.ClickJudgeHelper;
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
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.model.ExportSelect;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.ShotFrameShapeView;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import java.util.List;

/**
 * 剪辑入口
 */

public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener,
        ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback,
        ISelect {

    private AudioLineView mAudioLineView;
    private AudioView mAudioView;
    private ClickJudgeHelper mClickJudgeHelper;
    private DataGroupView mDataGroupView;
    private EditDragHandler mDragHandler;
    private EditDragMediaView mDragMediaView;
    private EditDataHandler mEditDataHandler;
    private EditMenuHandler mEditMenuHandler;
    private int mIndex;
    private ImageView mIvVisible;
    private EditKeyframeHandler mKeyframeHandler;
    private FrameLayout mLlContainer;
    private LinearLayout mLlDataGroupView;
    private EditMenuFragment mMenuFragment;
    private ThumbNailLineGroup mNailLine;
    private PreviewFrameLayout mPlayerContainer;
    private long mTime;
    private VirtualVideoView mVirtualVideoView;
    private ImageView mWatermarkBtn;
    private ImageView mXiaoControlBtn;
    private ViewGroup rlXiaoBtn;
    private ViewGroup xiaoMenuLayout;
    /**
     * 是否是精致模式
     */
    boolean isDeluxe;
    private List<Scene> mSceneList;
    private int mTranslateIndex;
    private boolean mIsFullScreen;
    private ExportSelect mExportSelect;
    private final Handler mHandler;
    private int nLastXiaoVisibility;
    private boolean bGoneXiaoMenu;

    /**
     * 小菜单点击
     *
     * @param v
     */
    public void onClickMinMenu(View v) {
        int id = v.getId();
        if (id == R.id.ivMainSplit) {
            onMainSplit();
        } else if (id == R.id.iv_xiao_gone) {
            // Toggles the small menu. nLastXiaoVisibility records the new state, and bGoneXiaoMenu
            // is set only when the user hides the menu here.
            if (xiaoMenuLayout.getVisibility() == View.VISIBLE) {
                nLastXiaoVisibility = View.GONE;
                bGoneXiaoMenu = true;
                goneXiaoImp();
            } else {
                xiaoMenuLayout.setVisibility(View.VISIBLE);
                nLastXiaoVisibility = View.VISIBLE;
                if (null != mXiaoControlBtn) {
                    mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_collaps);
                }
            }
        } else if (id == R.id.preview_copy) {
            onClickCopy();

        } else if (id == R.id.preview_lift_elongate) {
            elongate(true);

        } else if (id == R.id.preview_lift_move) {
            // The button stays disabled for 500 ms so rapid taps cannot queue several moves. It is
            // re-enabled through mHandler.
            v.setEnabled(false);
            applyMove(true);
            mHandler.postDelayed(() -> v.setEnabled(true), 500);
        } else if (id == R.id.preview_spilt_left) {
            // In edit mode 1, set by onClickEdit, the selected scene is cut in place. Other modes
            // go through applySplit.
            if (mEditDataHandler.getEditMode() == 1) {
                spindleSpilt(true);
            } else {
                applySplit(true);
            }
        } else if (id == R.id.preview_spilt) {
            onClickSplit();
        } else if (id == R.id.preview_spilt_right) {
            if (mEditDataHandler.getEditMode() == 1) {
                spindleSpilt(false);
            } else {
                applySplit(false);
            }
        } else if (id == R.id.preview_right_move) {
            v.setEnabled(false);
            applyMove(false);
            mHandler.postDelayed(() -> v.setEnabled(true), 500);
        } else if (id == R.id.preview_right_elongate) {
            elongate(false);
        } else if (id == R.id.preview_delete) {
            onClickDelete();
        }
    }

    /**
     * Hides the button row, and hides the small menu only when the control button exists.
     */
    private void onXiaoGone() {
        if (rlXiaoBtn.getVisibility() == View.VISIBLE) {
            rlXiaoBtn.setVisibility(View.GONE);
            if (null != mXiaoControlBtn) {
                goneXiaoImp();
            }

        }
    }


    /**
     * 剪辑状态
     * 分割视频
     */
    private void spindleSpilt(boolean isLeft) {
        // Cuts the scene at mIndex at the playhead. A head cut (isLeft) keeps what follows the
        // playhead, and a tail cut keeps what precedes it. Only the scene's first media is
        // trimmed.
        Scene scene = mSceneList.get(mIndex);
        int[] dTime = getIndexTime(mIndex);
        if (isLeft) {
            mEditDataHandler.onSaveMediaStep(getString(R.string.vemultitrack_cut_head));
        } else {
            mEditDataHandler.onSaveMediaStep(getString(R.string.vemultitrack_cut_end));
        }
        // t is the playhead offset inside the scene in seconds, multiplied by the first media's
        // speed so it is measured in source time; for example, 2 s into a scene played at speed 2
        // covers 4 s of source.
        mNailLine.setIndex(mIndex);

        //多少秒
        float t = Utils.ms2s(getCurrentPosition() - dTime[0])
                * scene.getAllMedia().get(0).getSpeed();
        MediaObject one = scene.getAllMedia().get(0);
        // The transition is cleared on every head or tail cut.
        scene.setTransition(null);

        // The trim pair is the scene start and the playhead, both in timeline milliseconds.
        int[] trim = {dTime[0], getCurrentPosition()};
        ThemeManager.getInstance().modifyScene(mEditDataHandler, scene, dTime, trim);

        // Images are resized by duration rather than trim range. For a scene spanning 0–5000 ms
        // and t = 2, a head cut leaves 3 s and a tail cut leaves 2 s.
        if (one.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            if (isLeft) {
                one.setIntrinsicDuration(Utils.ms2s(dTime[1] - dTime[0]) - t);
            } else {
                one.setIntrinsicDuration(t);
            }
        } else {
            // Video keeps its trim and moves one end by t seconds of source time: the start for a
            // head cut, the end for a tail cut.
            if (isLeft) {
                one.setTimeRange(one.getTrimStart() + t, one.getTrimEnd());
            } else {
                one.setTimeRange(one.getTrimStart(), one.getTrimStart() + t);
            }
        }
        mKeyframeHandler.splitMedia(one, one);
        mSceneList.set(mIndex, scene);
        mNailLine.refresh();//刷新显示

        // The target is 8 ms after the scene's new start, so it lands inside this scene rather
        // than on its boundary. Only a head cut moves the progress there, because the material
        // that was under the playhead now begins at the scene start.
        int t1 = getIndexTime(mIndex)[0] + 8;
        onRefresh(true, t1);
        onSaveDraft(1);
        if (isLeft) {
            onProgress(t1);// 设置进度
        }

    }

    private void goneXiaoImp() {
        xiaoMenuLayout.setVisibility(View.GONE);
        if (null != mXiaoControlBtn) {
            mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_expand);
        }
    }

    /**
     * 点击主Menu好回调
     *
     * @param v
     */
    @Override
    public void onClickMenu(View v) {
        int vId = v.getId();
        // The watermark button is hidden for every main-menu click, including the cover-frame
        // branch.
        mWatermarkBtn.setVisibility(View.GONE);
        //生成封面
        if (vId == R.id.btn_export_frame) {
            ShotFrameShapeView mShotFrameShapeView = new ShotFrameShapeView(this, null);
            mPlayerContainer.addView(mShotFrameShapeView, new RelativeLayout.LayoutParams(-1, -1));
            getEditor().shotFrame();
            mShotFrameShapeView.autoDraw();
            return;
        }
        findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
        // Cover, ruler, watermark and theme handle their own menus and do not load the menu here.
        if (vId != R.id.rb_cover && vId != R.id.rb_ruler && vId != R.id.rb_watermark && vId != R.id.rb_theme) {
            mEditMenuHandler.loadMenu(true);
        }
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        // Without a menu fragment the click stops here, after the menu bar has already been
        // hidden.
        if (null == mMenuFragment) {
            return;
        }
        // Every menu entry starts paused, with mTime reset and both drag views hidden.
        mTime = 0;
        mDragMediaView.setVisibility(View.GONE);
        $(R.id.drag_pip).setVisibility(View.GONE);
        onVideoPause(); // 停止状态
        // Each entry sets an edit-mode number and opens a menu page, and the two numberings differ
        // (filter uses mode 7 with page 6). onClickVideo and onClickKeyframe branch on the mode.
        if (vId == R.id.rb_edit) {
            onClickEdit(true);
        } else if (vId == R.id.rb_audio) {
            onClickAudio();
        } else if (vId == R.id.rb_text) {
            onClickTextAndSticker();
        } else if (vId == R.id.rb_caption) {
            onClickCaption();
        } else if (vId == R.id.rb_sticker) {
            onClickTextAndSticker();
            // The sticker list opens directly only when there are no stickers yet.
            if (mEditDataHandler.getStickerInfo().size() <= 0) {
                mEditMenuHandler.addSticker();// 直接显示贴图列表
            }
        } else if (vId == R.id.rb_pip) {
            onClickPIP();
        } else if (vId == R.id.rb_mosaic) {
            onClickMosaic();
        } else if (vId == R.id.rb_effect) {
            onClickEffect();
        } else if (vId == R.id.rb_magnifier) {
            onClickMagnifier();
        } else if (vId == R.id.rb_filter) {
            onClickFilter();
        } else if (vId == R.id.rb_proportion) {
            mEditDataHandler.setEditMode(2);
            mMenuFragment.onClickMenu(8);
            mMenuFragment.setAsp(mEditDataHandler.getAsp());
            showHideTopBar(getString(R.string.edit_menu_proportion));
        } else if (vId == R.id.rb_background) {
            // Background editing uses the scene under the playhead, with the thumbnail handles
            // hidden.
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);
            mNailLine.setHideHandle(true);
            mMenuFragment.onClickMenu(7);
            mEditDataHandler.setEditMode(8);
            dragMedia(true);
            showHideTopBar(getString(R.string.edit_menu_background));
            keyframeStatue(false);
            showPrompt();
        } else if (vId == R.id.rb_adjust) {
            onClickFilter();
        } else if (vId == R.id.rb_doodle) {
            onClickDoodle();
        } else if (vId == R.id.rb_cover) {
            onClickCover();
        } else if (vId == R.id.rb_ruler) {
            mEditDataHandler.setEditMode(17);
            mEditMenuHandler.onClickRuler();
            showHideTopBar(getString(R.string.vemultitrack_ruler));
        } else if (vId == R.id.rb_watermark) {
            onClickWatermark();
        } else if (vId == R.id.rb_theme) {
            mEditDataHandler.setEditMode(18);
            mEditMenuHandler.theme();
            showHideTopBar(getString(R.string.edit_menu_theme));
        }
    }


    /**
     * 控制显示/隐藏轨道
     */
    private void editMode() {
        // Deluxe mode hides the audio view, shows the track group and starts it. The audio line is
        // hidden only in audio mode 4. In every case the line height is set to 0.3 of LINE_HEIGHT,
        // the thumbnail selection is cleared with -1 and the main split group is hidden.
        mDataGroupView.setStartY();
        if (isDeluxe) {
            mAudioView.setVisibility(View.GONE);
            if (!isDeluxe) {
                onHideDataGroupView(false);
            } else {
                mLlDataGroupView.setVisibility(View.VISIBLE);
                if (mEditDataHandler.getEditMode() == 4) {
                    mAudioLineView.setVisibility(View.GONE);
                }
            }
            mDataGroupView.start(mEditDataHandler, null);
        }
        setEditModeUI((int) (0.3f * EditValueUtils.LINE_HEIGHT), 1);
        mNailLine.setIndex(-1);
        setMainSplitGroupVisibility(View.GONE);
    }


    /**
     * 点击封面
     */
    private void onClickCover() {
        // Does nothing while the menu fragment panel is visible.
        if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            return;
        }
        mExportSelect = ExportSelect.EDIT_COVER;
        // An aspect of 0 counts as unset and is filled from the video size, so 1920×1080 gives
        // about 1.78. The draft is then saved unconditionally.
        if (mEditDataHandler.getAsp() == 0) {
            mEditDataHandler.setAsp(mVirtualVideoView.getVideoWidth() * 1f / mVirtualVideoView.getVideoHeight());
        }
        //封面选取以后要保存一下草稿
        DraftManager.getInstance().onSaveDraftAllCompulsory();
    }

    /**
     * 点击剪辑
     *
     * @param isModify
     */
    private void onClickEdit(boolean isModify) {
        // Clip editing is ignored in full screen.
        if (mIsFullScreen) {
            return;
        }
        // With isModify true, the scene under the playhead is selected. Otherwise mIndex is kept
        // and the playhead is pulled 50 ms inside that scene, so a playhead at 8000 in a 3000–8000
        // ms scene moves to 7950.
        if (isModify) {
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);
            editSpindle();
        } else {
            int[] dTime = getIndexTime(mIndex);
            if (getCurrentPosition() <= dTime[0]) {
                seekAndScroll(dTime[0] + 50);
            } else if (getCurrentPosition() >= dTime[1]) {
                seekAndScroll(dTime[1] - 50);
            }
            if (null == mMenuFragment) {
                mMenuFragment = mEditMenuHandler.getMenuFragment();
            }

            mEditMenuHandler.loadMenu(true);
            mTranslateIndex = mIndex;
        }
        mEditDataHandler.setEditMode(1);
        // When an ending exists and the last scene is selected, the ending is edited and the small
        // buttons are hidden.
        if (mEditDataHandler.getEnding() != null && mIndex >= mSceneList.size() - 1) {
            mMenuFragment.onClickMenu(1);
            mMenuFragment.editEnding(true);
            dragMedia(true);
            onXiaoGone();
        } else {
            dragMedia(true);
            mMenuFragment.editEnding(false);
            MediaObject one = mSceneList.get(mIndex).getAllMedia().get(0);
            mMenuFragment.onClickMenu(1);
            keyframeStatue(true);

            // The visibility icon and the import morph state come from the media's VideoOb tag.
            // Morph is passed through only when the media is hidden.
            VideoOb videoOb = (VideoOb) one.getTag();
            if (videoOb != null && !videoOb.isVisible()) {
                mMenuFragment.morph(videoOb.isImportMorph());
                mIvVisible.setImageResource(R.drawable.ic_visible_p);
            } else {
                mMenuFragment.morph(false);
                mIvVisible.setImageResource(R.drawable.ic_visible_n);
            }
        }

        showHideTopBar(getString(R.string.edit_menu_edit));
        showPrompt();
    }

    /**
     * 主界面显示点击区域
     * 文字贴图编辑
     */
    private void onClickTextAndSticker() {
        // Returns without any change if the container or either handler is null.
        if (mLlContainer == null || mEditDataHandler == null || mEditMenuHandler == null) {
            return;
        }
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(3);
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(3);
        editMode();
        showHideTopBar(getString(R.string.text_sticker));
    }

    /**
     * 主界面显示点击区域
     * 字幕编辑
     */
    private void onClickCaption() {
        if (mLlContainer == null || mEditDataHandler == null || mEditMenuHandler == null) {
            return;
        }
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(21);
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(14);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_caption));
    }

    /**
     * 点击滤镜
     */
    private void onClickFilter() {
        mEditDataHandler.setEditMode(7);
        mMenuFragment.onClickMenu(6);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_filter));
    }

    /**
     * 点击水印
     */
    private void onClickWatermark() {
        mEditDataHandler.setEditMode(10);
        mEditMenuHandler.addWatermark(new WatermarkFragment.OnWatermarkListener() {
            @Override
            public void onSure() {
                // The watermark button is refreshed only when the UI config enables screen
                // recording.
                if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                    onRefreshWatermarkBtn(mEditDataHandler.getWatermark());
                }
                resetHome();
            }

            @Override
            public void onChange(boolean isEditing) {
                // While the watermark is being edited, the drag handler edits it. When editing
                // stops, the handler saves.
                if (isEditing) {
                    mDragHandler.editWatermark();
                } else {
                    mDragHandler.onSave();
                }
            }
        });
        showHideTopBar(getString(R.string.edit_menu_watermark));
    }

    /**
     * 点击涂鸦
     */
    private void onClickDoodle() {
        mEditDataHandler.setEditMode(12);
        mMenuFragment.onClickMenu(10);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_doodle));
    }

    /**
     * 点击特效
     */
    private void onClickEffect() {
        mEditDataHandler.setEditMode(6);
        mMenuFragment.onClickMenu(5);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_effect));
    }

    /**
     * 点击马赛克
     */
    private void onClickMosaic() {
        mEditDataHandler.setEditMode(9);
        mLlContainer.setVisibility(View.VISIBLE);
        mMenuFragment.onClickMenu(9);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_mosaic));
    }

    /**
     * 点击画中画
     */
    private void onClickPIP() {
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(5);
        mMenuFragment.onClickMenu(4);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_pip));
    }

    /**
     * 点击放大镜
     */
    private void onClickMagnifier() {
        mEditDataHandler.setEditMode(20);
        mMenuFragment.onClickMenu(13);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_magnifier));

        // With no magnifier effects yet, adding one starts immediately.
        if (mEditDataHandler.getMagnifierEffectInfos().size() == 0) {
            mEditMenuHandler.onMagnifier(null);
        }
    }


    /**
     * 点击音频
     */
    private void onClickAudio() {
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(2);
        mEditDataHandler.setEditMode(4);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_audio));
    }


    @Override
    public boolean onClickVideo(float x, float y) {
        // While the menu fragment panel is visible, every tap on the video is consumed.
        if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            return true;
        }
        // In mode 0 the hit tests run in order (text, picture-in-picture, mask, doodle), and the
        // first hit consumes the tap.
        int mode = mEditDataHandler.getEditMode();
        if (mode == 0) {
            if (clickJudgeText(x, y, true)) {
                return true;
            } else if (clickJudgePIP(x, y, true)) {
                return true;
            } else if (clickJudgeMASK(x, y, true)) {
                return true;
            } else if (clickJudgeDoodle(x, y, true)) {
                return true;
            }
        } else if (mode == 3 || mEditDataHandler.getEditMode() == 12) {
            // The current drag edit is saved before the text hit test. If nothing is hit, the tap
            // is not consumed.
            mDragHandler.onSave();
            if (clickJudgeText(x, y, false)) {
                return true;
            }
        } else if (mode == 5 || mode == 1) {

            return clickJudgePIP(x, y, false);
        } else if (mode == 9) {
            return clickJudgeMASK(x, y, false);
        } else if (mode == 12) {
            return clickJudgeDoodle(x, y, false);
        } else if (mode == 6) {
            return mClickJudgeHelper.clickJudgeEffect(x, y, false);
        } else if (mode == 20) {
            return mClickJudgeHelper.clickJudgeMagnifierEffect(x, y, false);
        }
        return false;
    }

    @Override
    public void onPickupColor(boolean isVisible) {
        // The drag view is hidden while a colour is being picked and shown again afterwards.
        mDragMediaView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public ImageView getGraffitiView() {
        return $(R.id.iv_graffiti);
    }

    /**
     * 添加关键帧
     */
    private void onClickKeyframe() {
        // When a keyframe is added by hand to text or a sticker, tracking is switched off and its
        // keyframes are cleared before the new one is added.
        int mode = mEditDataHandler.getEditMode();
        TimeDataInfo timeDataInfo = mDataGroupView.getCurrentData();

        if (mode == 3) {
            if (timeDataInfo.getData() instanceof WordInfoExt) {
                if (((WordInfoExt) timeDataInfo.getData()).isEnableTracking()) {
                    ((WordInfoExt) timeDataInfo.getData()).setEnableTracking(false);
                    ((WordInfoExt) timeDataInfo.getData()).clearAllKeyFrame();
                }
            } else if (timeDataInfo.getData() instanceof StickerInfo) {
                if (((StickerInfo) timeDataInfo.getData()).isEnableTracking()) {
                    ((StickerInfo) timeDataInfo.getData()).setEnableTracking(false);
                    ((StickerInfo) timeDataInfo.getData()).clearAllKeyFrame();
                }
            }
            mDragHandler.addKeyframe(false);
            // A draft is saved for every text or sticker type except 30.
            if (timeDataInfo.getType() != 30) {
                onSaveDraft(31);
            }
        } else if (mode == 5) {
            // 画中画关键帧
            if (mEditDataHandler.getCollageInfo(timeDataInfo.getIndex()) != null) {
                mEditMenuHandler.addKeyframe();
            }
        } else if (mode == 1) {
            // The undo step is saved before the keyframe changes the media.
            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), 1);
            addMediaKeyframe(false, false);
        } else if (mode == 4) {
            //音频关键帧
            if (timeDataInfo != null) {
                mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), timeDataInfo.getType());
                SoundInfo soundInfo = (SoundInfo) timeDataInfo.getData();
                mKeyframeHandler.addKeyframeMusic(soundInfo, false);
                onRefresh(false);
                mDataGroupView.invalidate();
            }
        } else if (mode == 12) {
            mDragHandler.addKeyframe(false);
            onSaveDraft(12);
        } else if (mode == 7) {
            // 滤镜关键帧
            if (timeDataInfo != null) {
                mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), timeDataInfo.getType());
                FilterInfo filterInfo = (FilterInfo) timeDataInfo.getData();
                mKeyframeHandler.addKeyframeFilter(filterInfo.getEffectMultiple().getList(), false);
                onRefresh(true);
                mDataGroupView.invalidate();
            }
        } else if (mode == 6) {
            // 特效关键帧
            if (timeDataInfo != null) {
                mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), timeDataInfo.getType());
                ExtEffectInfo extEffectInfo = (ExtEffectInfo) timeDataInfo.getData();
                // The keyframe count is taken before and after adding. If the adjust panel is
                // showing, it is updated. Otherwise the parameter panel opens only when the count
                // actually grew.
                int count = extEffectInfo.getKeyFrames() != null ? extEffectInfo.getKeyFrames().size() : 0;
                mKeyframeHandler.addKeyframeEffect(extEffectInfo, false);
                onRefresh(true);
                mDataGroupView.invalidate();
                if (mEditMenuHandler.getCurrent() instanceof AdjustFragment) {//特效当前显示的是调整参数面板
                    mEditMenuHandler.updateEffectAdjust();
                } else {
                    int curCount = (extEffectInfo.getKeyFrames() != null ? extEffectInfo.getKeyFrames().size() : 0);
                    if (count < curCount) {//关键帧比之前多
                        mEditMenuHandler.onEffectAdjustParam();
                    }
                }
            }

        }
    }

}
