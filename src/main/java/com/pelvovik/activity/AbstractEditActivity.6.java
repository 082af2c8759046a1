package com.pelvovik.activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.RulerView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.Bitmap2DCIMHelper;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.vm.PlayerViewModel;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import java.util.List;

/**
 * 编辑
 */
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener, ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {
    boolean isDeluxe;
    private UIConfiguration mUIConfig;
    private ExportConfiguration mExportConfig;
    private EditExportHandler mExportHandler;
    private EditMenuHandler mEditMenuHandler;
    private EditDataHandler mEditDataHandler;

    /**
     * 播放器
     */
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private PlayerViewModel mPlayerViewModel;

    private List<Scene> mSceneList;
    private int mTranslateIndex;
    private float mPreviewAsp;

    /**
     * 保存按扭
     */
    private TextView mBtnExport;
    private TextView mBtnExportTemplate;

    private ThumbNailLineGroup mNailLine;// 编辑缩略图
    private FrameLayout mLlContainer;

    private EditMenuView mTvProportion;// 输出比例

    private LinearLayout llSplit;//分割 父
    private LinearLayout llLift;//左边容器
    private LinearLayout llRight;//右边容器

    private ImageView ivLeftMove;//左边移动
    private ImageView ivRightMove;//右边移动
    private ImageView ivSplitLife;//分割左边
    private ImageView ivSplitRight;//分割右边
    private ImageView ivLifeElongate;//左边拉长
    private ImageView ivRightElongate;//右边拉长
    private ImageView ivSplit;//分割中间

    private ViewGroup rlXiaoBtn;//有关围绕分割的按钮 父
    private ViewGroup rlMainSplit;

    private ImageView ivMainSplit;

    private EditActivityHelper mIEditHelper;

    private RelativeLayout mRlFullScreen;// 全屏
    private ImageView mIvFullScreen;//全屏-》退出按钮
    private ImageView mIvVisible;//关闭预览

    private TextView mTvProgress;
    private ImageView mBtnKeyFrame;
    private ImageView mBtnLock;
    private ImageView mBtnReset;
    private ImageView mBtnPlay;
    private int mLastMode;
    /**
     * 全屏播放
     */
    private ImageView mBtnFullPlay;

    // 是否全屏
    private boolean mIsFullScreen;
    private boolean mTrimIng;

    private boolean mIsVideoComplete;// 视频是否播放完成了

    private boolean bFixProportion;//固定比例

    /**
     * 音乐编辑控件
     */
    private AudioLineView mAudioLineView;
    private AudioView mAudioView;

    private PreviewFrameLayout mPlayerContainer;
    private RelativeLayout rlNovice;

    private boolean isAiEdit;

    /**
     * 加载图片
     */
    private ImageView mImageCv;
    /**
     * 背景提示
     */
    private TextView mTvPrompt;
    private int mEditMode;
    private boolean mIsBooks;
    private Transition mTransitionInfo;
    private long mTime;
    private EditMenuFragment mMenuFragment;
    private boolean mIsPreview;
    private int mPreviewDuration;
    /**
     * 视频时间总长度
     */
    private int mDuration;
    private View mSeekLoading;
    private int mCurrentTime;

    private boolean mIsBackStart;
    private boolean bEnableSeekComplete;
    private boolean mIsBuildEnd;
    private int mTempSeekTime;
    private boolean mIsFirstLoad;
    private boolean isBuildHideLoading;
    private final Handler mHandler;
    private final Runnable mSeekCompleteRunnable;
    private boolean isFirstLoad;
    private final Runnable mDelayShowSeekLoadingRunnable;

    /**
     * Sets up editing from a template. The preview aspect is width over height, computed in float;
     * a 1080 by 1920 template gives 0.5625. Scenes are appended to mSceneList, so entries already
     * in it are kept.
     */
    private ShortVideoInfoImp initTemplate(TemplateInfo templateInfo) {
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mPreviewAsp = templateInfo.getWidth() * 1.0f / templateInfo.getHeight();
        mDuration = Utils.s2ms(templateInfo.getDuration());

        ShortVideoInfoImp shortVideoInfo = templateInfo.getShortInfoImp();
        shortVideoInfo.setTemplate(true);
        shortVideoInfo.setBackupRecover(true);
        mSceneList.addAll(shortVideoInfo.getSceneList());

        //ShortInfo转换并解析
        mEditDataHandler.setShortVideoInfo(shortVideoInfo);
        mEditDataHandler.setEditingVideoDuration(Utils.s2ms(templateInfo.getDuration()));
        mEditDataHandler.setAsp(mPreviewAsp);
        mEditDataHandler.setEditingVideoDuration(mDuration);
        DraftManager.getInstance().setShortInfo(shortVideoInfo);
        shortVideoInfo.moveToDraft(this);//本地化
        shortVideoInfo.restoreData(this);//还原历史数据
        return shortVideoInfo;
    }

    /**
     * Pauses playback even when the request is rejected. A transition joins a scene to the next
     * one, so the last index is ignored.
     */
    private void onTransition(int index) {
        onVideoPause();
        if (index + 1 >= mSceneList.size()) {
            return;
        }
        mTranslateIndex = index;

        Scene current = mSceneList.get(index);
        float earlyDuration = current.getDuration();
        float lastDuration = mSceneList.get(index + 1).getDuration();
        // Both sides must last at least 0.2. A next scene of length 0 is not rejected.
        if (earlyDuration < 0.2f || (lastDuration != 0 && lastDuration < 0.2f)) {
            onToast(getString(R.string.video_duration_too_short_to_transition, 0.2f));
            return;
        }
        // The current mode is kept in mLastMode before switching to mode 11, so it can be restored
        // later.
        mLastMode = mEditDataHandler.getEditMode();
        mEditDataHandler.setEditMode(11);
        mCurrentTime = getIndexTime(index)[1] - 500;
        // Length is half of the smaller of half the current scene and the next scene, capped at 5.
        // With 4 and 3 it gives min(2, 3) / 2 = 1. With 30 and 40 it gives 15 / 2 = 7.5, which is
        // capped to 5.
        float value = Math.min(5, Math.min(current.getDuration() / 2f, lastDuration) / 2f);
        // The transition menu is skipped only when mIsBooks is set and mTransitionInfo already
        // exists.
        if (!mIsBooks || mTransitionInfo == null) {
            mEditMenuHandler.transition(value, current.getTransition());
        }
    }

    private void initVideo() {

        mPlayerContainer = $(R.id.pfl_video);
        // Only single-pointer touches reach onClickVideo. Returning false lets the event still
        // reach other handlers.
        mPlayerContainer.setOnTouchListener((v, event) -> {
            if (event.getPointerCount() == 1) {
                onClickVideo(event.getX(), event.getY());
            }
            return false;
        });

        mVirtualVideo = new VirtualVideo();
        mVirtualVideo.enablePIPMode(true);
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {


            @Override
            public void onFrame(Bitmap bitmap) {
                new Bitmap2DCIMHelper().saveBitmap2DCIM(AbstractEditActivity.this, bitmap, mExportConfig);
                // The frame is recycled right after saving, so it must not be used once this
                // callback returns.
                bitmap.recycle();
            }


            @Override
            public void onPlayerPrepared() {
                com.dalrivio.camera.api.SdkEntry.setEditDuration(mVirtualVideoView.getDuration());
                mBtnExport.setEnabled(true);
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                Log.e(TAG, "onPlayerPrepared: " + mDuration + " " + mVirtualVideoView.getVideoWidth() + "*" + mVirtualVideoView.getVideoHeight());
                float asp1 = mVirtualVideoView.getPreviewAspectRatio();
                //比例
                mTvProportion.setText(getString(mIEditHelper.setTextViewProportionValue(asp1)));
                // bFixProportion is one-shot and is cleared before the first later prepare.
                if (bFixProportion) {
                    bFixProportion = false;
                    float asp = mIEditHelper.getProportionAsp(asp1);
                    mEditDataHandler.setAsp(asp);
                }
                // The face detector is set up only on the first prepare, using the container size
                // at that moment.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    FaceHandler.getInstance().initDetector(AbstractEditActivity.this, mLlContainer.getWidth(), mLlContainer.getHeight(), mEditDataHandler, mVirtualVideo, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
                    if (isAiEdit) {
                        mEditMenuHandler.onIdentifyMusic();
                    }
                }
                // Set before the trim check, so a build counts as ended even while trimming.
                mIsBuildEnd = true;

                // Posted so it runs after this callback returns. onEditMode resets mEditMode to 0,
                // so the mode is applied once.
                mPlayerContainer.post(() -> {
                    CommonStyleUtils.init(mLlContainer.getWidth(), mLlContainer.getHeight());
                    if (mEditMode > 0) {
                        onEditMode();
                    }
                });
                first();

                // While trimming, duration, watermark, thumbnails and loading state are left
                // untouched.
                if (mTrimIng)
                    return;

                mEditDataHandler.setEditingVideoDuration(mDuration);
                // A pending seek at or past the new end is moved 50 before the end and then
                // cleared to -1.
                if (mTempSeekTime > 0 && mTempSeekTime >= mDuration) {
                    mTempSeekTime = -1;
                    onSeekTo(mDuration - 50, true);
                }
                
                CollageInfo pWaterMark = mEditDataHandler.getWatermark();//水印
                if (pWaterMark != null) {
                    // The watermark is stretched over the whole timeline and set again whenever
                    // prepare reports a new duration.
                    pWaterMark.fixMediaLine(0f, Utils.ms2s(mDuration));
                    mVirtualVideo.setWatermark(pWaterMark.getMediaObject());
                }

                setThumbWidth(mDuration);
                //视频总时长
                String tvProgress = getTime(getCurrentPosition()) + "/" + getTime(mDuration);
                mTvProgress.setText(tvProgress);

                mNailLine.startLoadPicture(mSceneList);
                mPlayerViewModel.notifyPrepared();
                // isBuildHideLoading is only set after the check, so the first prepare never hides
                // the loading view here.
                if (!mIsFirstLoad && isBuildHideLoading) {
                    hideLoading();
                }
                isBuildHideLoading = true;
            }

            private void first() {
                if (!mIsFirstLoad)
                    return;
                mIsFirstLoad = false;
                initUpgrade();
                mLlContainer.post(() -> addWatermark());
            }

            @Override
            public void onPlayerCompletion() {
                mEditMenuHandler.pauseAudio();
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
                if (mIsFullScreen) {
                    mHandler.removeMessages(26);
                    mBtnFullPlay.setImageResource(R.drawable.btn_edit_play);
                }
                // When a preview plays to the end, it returns once to mCurrentTime if mIsBackStart
                // is set, then leaves preview mode.
                if (mIsPreview) {
                    if (mIsBackStart) {
                        seekAndScroll(mCurrentTime);
                        mIsBackStart = false;
                    }
                    setPreview(false);
                }
                mPlayerViewModel.notifyCompletion();
            }


            @Override
            public void onGetCurrentPosition(float currentPosition) {
                if (mMenuFragment != null)
                    mMenuFragment.onGetCurrentPosition(currentPosition);
                AnalyzerManager.getInstance().seekScroll(true);

                int time = Utils.s2ms(currentPosition);
                onProgress(time);
                // A preview stops once it reaches mPreviewDuration, even if the clip is longer.
                if (mIsPreview && time >= mPreviewDuration) {
                    onVideoPause();
                    int sTime = mCurrentTime;
                    if (mIsBackStart) {
                        seekAndScroll(sTime);
                        mIsBackStart = false;
                    }
                }
                mNailLine.startLoadPicture(1);
                // Counts as complete within 200 of the end. For example, a duration of 10000 and a
                // time of 9850 sets the flag. Nothing here clears it.
                if (Math.abs(time - mDuration) < 200) {
                    mIsVideoComplete = true;
                }
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                mBtnExport.setEnabled(true);
                hideLoading();
                onToast("code:" + what + "," + extra + getString(R.string.preview_error));
                // A failure during the first load closes the screen. Later failures only show the
                // code. Returning true marks the error as handled.
                if (mIsFirstLoad) {
                    closeOperation(true);
                }
                return true;
            }
        });
        mVirtualVideoView.setOnSeekCompleteListener(position -> {
            // A finished seek cancels the delayed loading indicator so it does not appear
            // afterwards.
            mHandler.removeCallbacks(mDelayShowSeekLoadingRunnable);
            onSeekCompleteImp();
        });
    }

    /**
     * EditMode不为0时的处理
     */
    private void onEditMode() {
        // This changes the shared UI configuration, not only this screen, and stays in effect
        // afterwards.
        SdkEntry.getSdkService().getUIConfig().setMediaLimitMin(0);//音频按秒
        // Modes 1 and 5 keep the menu bar visible and skip reloading the menu.
        if (mEditMode != 5
                && mEditMode != 1) {
            findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
            mEditMenuHandler.loadMenu(true);
        }
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        // Returning here leaves mEditMode unchanged, because the reset to 0 at the end is not
        // reached.
        if (mMenuFragment == null) {
            Log.e(TAG, "onEditMode: " + mEditMode + " " + this);
            return;
        }
        mTime = 0;
        if (mEditMode == 1) {
            //过渡
            onTransition(0);
        } else if (mEditMode == 2) {
            //滤镜
            onClickFilter();
        } else if (mEditMode == 3) {
            //变速
            onClickEdit(true);
            mEditMenuHandler.onLevelMenu(R.id.btn_speed);
        } else if (mEditMode == 4) {
            //配乐
            onClickAudio();
            mEditMenuHandler.onLevelMenu(R.id.btn_audio);
        } else if (mEditMode == 5) {
            //封面
            onClickCover();
        } else if (mEditMode == 6) {
            //文本/贴纸
            onClickTextAndSticker();
        } else if (mEditMode == 7) {
            //文本/贴纸
            onClickTextAndSticker();
        } else if (mEditMode == 8) {
            //画面效果(滤镜)
            onClickFilter();
        } else if (mEditMode == 9) {
            //画面效果
            onClickEffect();
        } else if (mEditMode == 10) {
            //画中画
            mLlContainer.setVisibility(View.VISIBLE);
            // Mode 10 drives data mode 5, and mode 16 below drives data mode 18. Menu modes and
            // data modes are different numbers.
            mEditDataHandler.setEditMode(5);
            mMenuFragment.onClickMenu(4);
            editMode();
            showHideTopBar(getString(R.string.edit_menu_pip));
        } else if (mEditMode == 11) {
            //涂鸦/画笔
            onClickDoodle();
        } else if (mEditMode == 12) {
            //基础-》全局编辑
            onClickEdit(true);
        } else if (mEditMode == 13) {
            //马赛克
            onClickMosaic();
        } else if (mEditMode == 14) {
            //水印
            onClickWatermark();
        } else if (mEditMode == 15) {
            //美颜美型
            onClickEdit(true);
            mMenuFragment.onMenu(R.id.btn_beauty);
        } else if (mEditMode == 16) {
            mEditDataHandler.setEditMode(18);
            mEditMenuHandler.theme();
            showHideTopBar(getString(R.string.edit_menu_theme));
        } else if (mEditMode == 17) {
            onClickEdit(true);
            mEditMenuHandler.onLevelMenu(R.id.btn_voice_change);
        } else if (mEditMode == 19) {
            onClickEdit(true);
            mEditMenuHandler.onLevelMenu(R.id.btn_shake);
        } else if (mEditMode == 18) {
            //字幕
            onClickTextAndSticker();
            mEditMenuHandler.onIdentifySubtitle();
        }
        mEditMode = 0;
    }

    private void initView() {

        // Must come before the listeners below, because it assigns mBtnKeyFrame.
        initThumbnail();// 缩略图

        $(R.id.ivNovice).setOnClickListener(this);
        rlNovice = $(R.id.rlNovice);

        mBtnPlay = $(R.id.btn_play);
        mTvProgress = $(R.id.tv_progress);
        mBtnLock = $(R.id.btn_lock);
        mBtnReset = $(R.id.btn_reset);

        // 预览封面
        mImageCv = $(R.id.cvToast);

        // 导出按钮
        mBtnExport = $(R.id.btnExport);
        mBtnExportTemplate = $(R.id.btn_export_template);

        mTvProportion = $(R.id.rb_proportion);
        mRlFullScreen = $(R.id.rl_fu_screen);
        mTvPrompt = $(R.id.tv_prompt);

        mExportHandler = new EditExportHandler(this, getSupportFragmentManager(), $(R.id.ll_root), true);
        // Needs mExportConfig to be set already, as initTemplate does.
        $(R.id.btn_size).setVisibility(mExportConfig.isExportDialog() ? View.VISIBLE : View.GONE);
        // Mode 20 is handled here and reset, so onEditMode never sees it.
        if (mEditMode == 20) {// gif导出样式
            mExportHandler.getExportInfo().setGIFMode(true);
            mEditMode = 0;
            mExportHandler.updateText(mExportHandler.getExportInfo());
        }

        $(R.id.btnClose).setOnClickListener(this);

        mBtnExport.setOnClickListener(this);
        mBtnExportTemplate.setOnClickListener(this);
        mIvFullScreen = $(R.id.btnFullScreen);
        mIvFullScreen.setOnClickListener(this);
        mIvVisible = $(R.id.btnVisible);
        mIvVisible.setOnClickListener(this);
        $(R.id.btn_fast_start).setOnClickListener(this);
        $(R.id.btn_fast_end).setOnClickListener(this);
        mBtnKeyFrame.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);

        llLift = $(R.id.ll_lift);
        llRight = $(R.id.ll_right);
        llSplit = $(R.id.ll_spilt);
        ivLifeElongate = $(R.id.preview_lift_elongate);
        ivRightElongate = $(R.id.preview_right_elongate);
        ivLeftMove = $(R.id.preview_lift_move);
        ivRightMove = $(R.id.preview_right_move);
        ivSplitLife = $(R.id.preview_spilt_left);
        ivSplit = $(R.id.preview_spilt);
        ivSplitRight = $(R.id.preview_spilt_right);

        menuEdit();

        RulerView rulerView = $(R.id.rulerView);
        RulerInfo pRulerInfo = DraftManager.getInstance().getShortVideoInfoImp().getRulerInfo();
        rulerView.setRulerInfo(pRulerInfo);
        rulerView.setListener(info -> {
            // The ruler info is fetched again on every change, and a null one is tolerated.
            RulerInfo pInfo = DraftManager.getInstance().getShortVideoInfoImp().getRulerInfo();
            if (pInfo != null)
                pInfo.setRuler(info);
        });

    }

    private void initThumbnail() {
        mAudioView = $(R.id.audio);
        mAudioLineView = $(R.id.audioLine);
        mBtnKeyFrame = $(R.id.btn_keyframe);

        rlXiaoBtn = $(R.id.xiaobtn);

        rlMainSplit = $(R.id.mainSplit);
        ivMainSplit = $(R.id.ivMainSplit);

        if (isDeluxe)
            mAudioView.setVisibility(View.VISIBLE);
        else
            mAudioView.setVisibility(View.GONE);
    }

    private void showSeekLoading() {
        // mSeekCompleteRunnable is posted every time, 2000 after showing. The seek-complete
        // listener does not remove it.
        bEnableSeekComplete = true;
        mSeekLoading.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mSeekCompleteRunnable, 2000);
    }
}
