/*
 * Drives the editor's bottom menu and the tool panels it opens. EditMenuFragment reports taps
 * through the mMenuListener callbacks, and each callback lazily builds one tool fragment, feeds it
 * the current selection, and shows it in the ll_menu_fragment container through changeFragment,
 * which tracks the single visible panel in mCurrentFragment. Which item a tool works on depends on
 * the edit mode read from EditDataHandler: in mode 5 the current item is a CollageInfo handled
 * through EditPIPHandler, and in mode 1 several tools read the first media of the current scene.
 * The constructor registers activity-result launchers and must be followed by init, which supplies
 * the data handler and listener that almost every method reads. Playback position updates arrive
 * through onGetPosition, and release drops the fragments and pending messages.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.ExtPhotoActivity;
import com.pelvovik.activity.PipSubtitleActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.CorrectionMediaContract;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.AlphaFragment;
import com.pelvovik.fragment.edit.AudioDiluteFragment;
import com.pelvovik.fragment.edit.AudioFragment;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.BeautyFragmentNew;
import com.pelvovik.fragment.edit.BlurryFragment;
import com.pelvovik.fragment.edit.BooksStyleFragment;
import com.pelvovik.fragment.edit.CanvasFragment;
import com.pelvovik.fragment.edit.CutoutFragment;
import com.pelvovik.fragment.edit.DoodleFragment;
import com.pelvovik.fragment.edit.DoodleNewFragment;
import com.pelvovik.fragment.edit.EffectsFragment;
import com.pelvovik.fragment.edit.EqualizerFragment;
import com.pelvovik.fragment.edit.FilterFragment;
import com.pelvovik.fragment.edit.FreezeFragment;
import com.pelvovik.fragment.edit.KadianFragment;
import com.pelvovik.fragment.edit.LevelFragment;
import com.pelvovik.fragment.edit.MagnifierFragment;
import com.pelvovik.fragment.edit.MattingFragment;
import com.pelvovik.fragment.edit.MediaAnimFragment;
import com.pelvovik.fragment.edit.MixedModeFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.edit.NoiseFragment;
import com.pelvovik.fragment.edit.OSDFragment;
import com.pelvovik.fragment.edit.PictureDurationFragment;
import com.pelvovik.fragment.edit.ProportionFragment;
import com.pelvovik.fragment.edit.RecordFragment;
import com.pelvovik.fragment.edit.RectAdjustFragment;
import com.pelvovik.fragment.edit.RoleFragment;
import com.pelvovik.fragment.edit.RulerFragment;
import com.pelvovik.fragment.edit.ShakeFragment;
import com.pelvovik.fragment.edit.ShelterFromFragment;
import com.pelvovik.fragment.edit.SoundFragment;
import com.pelvovik.fragment.edit.SpeedCurveFragment;
import com.pelvovik.fragment.edit.SpeedFragment;
import com.pelvovik.fragment.edit.StickerAnimFragment;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.edit.ToningFragment;
import com.pelvovik.fragment.edit.TrackFragment;
import com.pelvovik.fragment.edit.TransitionFragment;
import com.pelvovik.fragment.edit.VRFragment;
import com.pelvovik.fragment.edit.VoiceChangerFragment;
import com.pelvovik.fragment.edit.VolumeFragment;
import com.pelvovik.fragment.edit.WatermarkFragment;
import com.pelvovik.fragment.mask.MaskFragment;
import com.pelvovik.fragment.particle.ParticleFragment;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.CaptionFragment;
import com.pelvovik.fragment.subtitle.IdentifyFragment;
import com.pelvovik.fragment.subtitle.IdentifyFragmentCaption;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.SubtitleBacthEditFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.fragment.subtitle.TextBaseFragment;
import com.pelvovik.fragment.subtitle.TextToSpeechFragment;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionIdentifyCallback;
import com.pelvovik.fragment.subtitle.helper.TTSHelper;
import com.pelvovik.fragment.subtitle.helper.callback.TTSListener;
import com.pelvovik.fragment.subtitle.identify.CaptionEditFragment;
import com.pelvovik.fragment.subtitle.identify.ImportantFragment;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.theme.ThemeFragment;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditPIPHandler;
import com.pelvovik.handler.edit.EditTextHandler;
import com.pelvovik.handler.edit.MediaCutoutHandler;
import com.pelvovik.handler.task.AsrTask;
import com.pelvovik.handler.task.TaskViewModel;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnCollageListener;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.SegmentReverseCallBack;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoMenuHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.dialog.AlertDialog;
import com.pelvovik.ui.dialog.MorphDialog;
import com.pelvovik.ui.dialog.TipDialog;
import com.pelvovik.ui.dialog.UnifiedSettingDialog;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.RulerView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.AudioResultHelper;
import com.pelvovik.utils.helper.EffectAdjustHelper;
import com.pelvovik.utils.helper.PipHelper;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.pelvovik.utils.helper.SoundHelper;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.music.api.MusicContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单handler
 */
public class EditMenuHandler implements VideoMenuHandlerListener, PreviewPositionListener {
    private static final String TAG = "EditMenuHandler";
    private final View mRoot;
    private final ILoading mILoading;
    private final Context mContext;
    private final VideoHandlerListener mVideoListener;
    private final FragmentManager mManager;
    private final DataGroupView mDataGroupView;
    private final EditTextHandler mTextHandler;
    private final UIConfiguration mUIConfig;
    private final boolean isPad;
    /**
     * Message code handled by the Handler built in initHandle. onCancelThree removes any pending
     * copy and posts it again with a 100 ms delay, so at most one restore of mFragmentParent's
     * bottom margin is queued at a time.
     */
    private final int MSG_RESTORE_PARENT_HEIGHT = 20;
    /**
     * Obtained in init only when the context is a ComponentActivity. The EditTextHandler callbacks
     * register, unregister and refresh recognition tasks through it.
     */
    private TaskViewModel mTaskViewModel;
    private SoundFragment mSoundFragment;
    /**
     * Filled asynchronously by SortModel in init. onSoundEffects does nothing while it is still
     * empty, and this same list object is handed to SoundFragment when that fragment is first
     * built.
     */
    private ArrayList<ISortApi> mSoundList = new ArrayList<>();
    private EditMenuFragment mMenuFragment;
    private WatermarkFragment mWatermarkFragment;
    private OnCollageListener OnCollageListener;
    private OnMenuHandleListener mListener;
    /**
     * The tool panel now shown in ll_menu_fragment, or null when no panel is shown. changeFragment
     * hides it before showing another, hideFragment and release clear it, and the
     * AnimPaintFragment sure path resets it directly.
     */
    private BaseFragment mCurrentFragment;
    /**
     * The panel that opened the AnimPaintFragment in changePaintImp. onDeleteByAnimPaint sends it
     * a back press, and the paint fragment's sure callback clears it.
     */
    private BaseFragment mFragmentBefore;
    private AlphaFragment mAlphaFragment;
    private ProportionFragment mProportionFragment;
    private BooksStyleFragment mBooksStyleFragment;
    /**
     * 转场动画界面
     */
    private TransitionFragment mTransitionFragment;
    private CutoutFragment mCutoutFragment;
    /**
     * 画布颜色
     */
    private CanvasFragment mCanvasFragmentColor;
    /**
     * 画布样式
     */
    private CanvasFragment mCanvasFragmentStyle;
    /**
     * 画布模糊
     */
    private CanvasFragment mCanvasFragmentBlurry;
    private BlurryFragment mBlurryFragment;
    private EqualizerFragment mEqualizerFragment;
    private RectAdjustFragment mRectAdjustFragment;
    private MagnifierFragment mMagnifierFragment;
    private AudioDiluteFragment mDiluteFragment;
    private VRFragment mVRFragment;
    private MixedModeFragment mMixedModeFragment;
    private RecordFragment mRecordFragment;
    private PictureDurationFragment mPictureDurationFragment;
    private KadianFragment mKadianFragment;
    private TipDialog mTipDialog;
    private UnifiedSettingDialog mUnifiedSettingDialog;
    private AudioFragment mAudioFragment;
    private MusicFragment mMusicFragment;
    private final LinearLayout mFragmentParent;
    private ViewGroup mLlContainer;
    private RoleFragment mRoleFragment;
    private ShakeFragment mShakeFragment;
    private BeautyFragmentNew mBeautyFragmentNew;
    private NoiseFragment mNoiseFragment;
    private AdjustFragment mAdjustFragment;
    private FreezeFragment mFreezeFragment;
    private ThemeFragment mThemeFragment;
    private ParticleFragment mParticleFragment;
    private StickerAnimFragment mStickerAnimFragment;
    private MediaAnimFragment mMediaAnimFragment;
    /**
     * A separate MediaAnimFragment instance from mMediaAnimFragment. The animation panel for a
     * CollageInfo and the one for scene media therefore keep their own state and callbacks.
     */
    private MediaAnimFragment mPipAnimFragment;
    private RulerFragment mRulerFragment;
    private IdentifyFragment identifyFragment;
    private IdentifyFragmentCaption mIdentifyFragmentCaption;
    private ImportantFragment mImportantFragment;

    private EditPIPHandler mPIPHandler;                 // 画中画显示
    private EditDataHandler mEditDataHandler;           // 数据显示

    private ThumbNailLineGroup mNailLine;
    //特效
    private EffectsFragment mEffectsFragment;
    //批量编辑
    private SubtitleBacthEditFragment mBacthEditFragment;
    //绘制
    private DoodleFragment mDoodleFragment;
    private DoodleNewFragment mDoodleNewFragment;
    // 贴纸
    private StickerFragment mStickerFragment;
    private TrackFragment mTrackFragment;

    //字幕
    private SubtitleNewFragment mSubtitleNewFragment;
    //标注
    private CaptionFragment mCaptionFragment;
    //文本转语音
    private TextToSpeechFragment mTextToSpeechFragment;
    //标注编辑
    private CaptionEditFragment mCaptionEditFragment;

    private Handler mHandler;
    private SpeedFragment mSpeedFragment;
    private SpeedCurveFragment mSpeedCurveFragment;
    private LevelFragment mLevelFragment;
    /**
     * Set from the caption recognition dialog and reset to false by the subtitle one. When it is
     * true, a successful recognition result is followed by ImportantFragment on the new items.
     */
    private boolean mEnableImportant = false;

    private FilterFragment mFilterFragment;
    //调节
    private ToningFragment mToningFragment;
    private OSDFragment mOSDFragment;
    private MaskFragment mMaskFragment;
    private MattingFragment mMattingFragment;
    private VoiceChangerFragment mVoiceChangerFragment;
    private VolumeFragment mVolumeFragment;

    //分身
    private ShelterFromFragment mShelterFromFragment;
    /**
     * DataGroup分隔线
     */
    private DragBorderLineView mDragBorderLineView;

    private MediaCutoutHandler mCutoutHandler;
    /**
     * True while the colour picker is shown for a cutout. The next position update in
     * onGetPosition hides the picker, clears the flag and confirms through onSure(false).
     * onCancelFour and the PIP refresh callback also clear it.
     */
    private boolean mIsCutout = false;
    private ColorpickerView mCpvColor;

    private AnimPaintFragment mAnimPaintFragment;
    private MorphDialog mMorphDialog;
    /**
     * Item built by the last addOSD call. endOSD reads it to quit caption edit mode and update the
     * mask.
     */
    private MOInfo mCurrentInfo;
    /**
     * Style models for MOInfo items. addOSD builds them from the container size when fewer than
     * three exist, and getMOModel searches them by style id.
     */
    private List<MOFragmentModel.MOModel> mModelList = new ArrayList<>();

    /**
     * All three launchers are registered in the constructor through registerForActivityResult.
     * They are used later by the music, subtitle/caption file and correction entries.
     */
    private ActivityResultLauncher<Void> mMusic2Launcher;
    private ActivityResultLauncher<SAFRequst> mFileContracts;
    private ActivityResultLauncher<CorrectionMediaContract.Param> mCorrectionContract;

    /**
     * 标注
     */
    private boolean isCaption = false;

    /**
     * Callback set on EditMenuFragment in loadMenu. Every menu tap lands in one of these methods,
     * and most of them pick a tool fragment by edit mode and pass it to changeFragment.
     */
    private final OnEditMenuListener mMenuListener = new OnEditMenuListener() {
        // Hides the menu bar, with an animation on pads, and then reports the back step to the
        // owner if one is set.
        @Override
        public void onCancel() {
            //返回一级目录菜单
            loadMenu(false);
            if (mListener != null) {
                mListener.onBack();
            }
        }

        // Leaving the third menu level. In mode 5 the PIP handler is told to drag index -1. In
        // mode 10 the panel's bottom margin is reset, through the delayed message when mHandler
        // exists (after init), and directly on mLlContainer on phones otherwise. Nothing happens
        // when mListener is unset.
        @Override
        public void onCancelThree() {
            if (mListener != null) {
                mListener.onThreeToTwo();
                int mode = mEditDataHandler.getEditMode();
                if (mode == 5) {
                    mPIPHandler.dragPIPMedia(-1);
                } else if (mode == 10) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_RESTORE_PARENT_HEIGHT);
                        mHandler.sendEmptyMessageDelayed(MSG_RESTORE_PARENT_HEIGHT, 100);
                    } else if (!isPad) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        mLlContainer.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        // Leaving the fourth level also turns off morphing on the PIP drag view in mode 5, and it
        // ends any cutout colour picking in every mode.
        @Override
        public void onCancelFour() {
            if (mListener != null) {
                mListener.onFourToThree();
            }
            if (mEditDataHandler.getEditMode() == 5) {
                mPIPHandler.getDragView().setMorphEnabled(false);
            }
            mIsCutout = false;
        }


        // Stops when the owner refuses new items. ServiceHelper.checkMusic2 decides between
        // launching the MusicContract activity, whose result goes to AudioResultHelper, and
        // showing MusicFragment in the panel. On phones that fragment is shown without the
        // slide-in animation.
        @Override
        public void onMusicMany() {
            if (!mListener.isCanAdd()) {
                return;
            }
            ServiceHelper.checkMusic2(check -> {
                if (check) {
                    mMusic2Launcher.launch(null);
                } else {
                    if (mMusicFragment == null) {
                        mMusicFragment = MusicFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl);
                    }
                    OnCollageListener.setPipAlbumVisibility();
                    if (isPad) {
                        changeFragment(mMusicFragment);
                    } else {
                        changeFragment(mMusicFragment, true, false);
                    }
                }
            });
        }

        // Pads let the collage listener extract the music. Phones open SelectMediaActivity with
        // request code 616.
        @Override
        public void onExtractMusic() {
            if (!mListener.isCanAdd()) {
                return;
            }
            if (isPad) {
                OnCollageListener.onExtractMusic();
            } else {
                SelectMediaActivity.extractMusic(mContext, 616);
            }
        }

        // KadianFragment receives the current time data only when something is selected. Otherwise
        // it keeps whatever data it was given before.
        @Override
        public void onKadian() {
            if (mKadianFragment == null) {
                mKadianFragment = KadianFragment.newInstance();
            }
            if (mListener.getCurrent() != null) {
                mKadianFragment.setTimeDataInfo((TimeDataInfo) mListener.getCurrentTimeData());
            }
            changeFragment(mKadianFragment);
        }

        // Mode 5 splits through the PIP handler and shows a toast when that handler reports false.
        // Other modes leave the split to the owner.
        @Override
        public void onSplit() {
            if (mEditDataHandler.getEditMode() == 5) {
                if (!mPIPHandler.onSplit()) {
                    onToast(mContext.getString(R.string.error_split_no));
                }
            } else {
                mListener.onSplit();
            }
        }

        // A transition needs at least 0.2 s on both the following clip and the current scene.
        // Otherwise a toast explains that none can be added.
        @Override
        public void onTransition() {
            float duration = mListener.getNextDuration();
            Scene scene = mVideoListener.getCurrentScene();
            if (duration >= 0.2f && scene.getDuration() >= 0.2f) {
                // The maximum transition length is min(5, min(scene/2, next)/2). For a 4 s scene
                // before a 3 s clip this gives min(2, 3)/2 = 1 s. For a 30 s scene before a 25 s
                // clip, min(15, 25)/2 = 7.5 is capped at 5 s.
                float min = Math.min(5f, Math.min(scene.getDuration() / 2f, duration) / 2f);
                transition(min, scene.getTransition());
            } else {
                onToast(mContext.getString(R.string.no_add_transition));
            }
        }

        // The pip album is hidden before the can-add check, so it is hidden even when no audio may
        // be added. The recording listener set here has empty bodies and replaces any earlier one.
        @Override
        public void onAudio() {
            OnCollageListener.setPipAlbumVisibility();
            if (!mListener.isCanAdd()) {
                return;
            }
            if (mAudioFragment == null) {
                mAudioFragment = AudioFragment.newInstance();
            }
            mAudioFragment.setOnAudioListener(new AudioFragment.OnAudioListener() {
                @Override
                public void onStartRecord() {
                }

                @Override
                public void onStopRecord(boolean save) {
                }
            });
            changeFragment(mAudioFragment);
        }

        @Override
        public void onNewText() {
            addText();
        }

        @Override
        public void onNewSticker() {
            saveSub();
            addSticker();
        }

        @Override
        public void onNewCaption() {
            addCaption();
        }

        // Here the mode comes from the param handler. Mode 5 gives the fragment the CollageInfo
        // and mode 4 the SoundInfo. Any other mode makes it follow the current scene and asks the
        // owner to enter edit mode. setDuration is called after the target has been set.
        @Override
        public void onSpeedConventional() {
            if (mSpeedFragment == null) {
                mSpeedFragment = SpeedFragment.newInstance();
            }
            int mode = mVideoListener.getParamHandler().getEditMode();
            if (mode == 5) {
                mSpeedFragment.setPIPObject((CollageInfo) mListener.getCurrent());
            } else if (mode == 4) {
                mSpeedFragment.setSound((SoundInfo) mListener.getCurrent());
            } else {
                mSpeedFragment.switchScene();
                mListener.onEditMode();
            }
            mSpeedFragment.setDuration();
            changeFragment(mSpeedFragment);
        }

        // In modes 5 and 4 nothing opens without a selection. The drag overlay is hidden, and the
        // panel is shown with animation but with the container not set clickable.
        @Override
        public void onSpeedCurve() {
            if (mSpeedCurveFragment == null) {
                mSpeedCurveFragment = SpeedCurveFragment.newInstance();
            }
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mSpeedCurveFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (mEditDataHandler.getEditMode() == 4) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mSpeedCurveFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            }
            mListener.hideDrag();
            changeFragment(mSpeedCurveFragment, false, true);
        }

        // Mode 5 passes the CollageInfo and mode 3 the StickerInfo, both only when something is
        // selected. Every other mode passes the current item cast to SoundInfo, and mode 1 first
        // puts the owner into edit mode.
        @Override
        public void onVolume() {
            if (mVolumeFragment == null) {
                mVolumeFragment = VolumeFragment.newInstance();
            }
            int mode = mEditDataHandler.getEditMode();
            if (mode == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mVolumeFragment.setMode(mode, (CollageInfo) mListener.getCurrent());
            } else if (mode == 3) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mVolumeFragment.setSticker(mode, (StickerInfo) mListener.getCurrent());
            } else {
                if (mode == 1) {
                    mListener.onEditMode();
                }
                mVolumeFragment.setMode(mode, (SoundInfo) mListener.getCurrent());
            }
            changeFragment(mVolumeFragment);
        }

        @Override
        public void onMute() {
            mListener.onMute();
        }

        // The fragment is built once with the resource and effect URLs, but the sticker and the
        // paint callback are set on every open. Choosing a paint hands over to changePaintImp,
        // with this fragment as the one to return to.
        @Override
        public void onAnim() {
            if (mStickerAnimFragment == null) {
                mStickerAnimFragment = StickerAnimFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
            }
            mStickerAnimFragment.setStickerInfo((StickerInfo) mListener.getCurrent());
            mStickerAnimFragment.setCallback(info -> {
                changePaintImp(info, mStickerAnimFragment);
            });
            changeFragment(mStickerAnimFragment);
        }

        // The paint callback is reset on each open. The drag overlay is hidden and edit mode
        // entered before the panel shows.
        @Override
        public void onMediaAnim() {
            if (mMediaAnimFragment == null) {
                mMediaAnimFragment = MediaAnimFragment.newInstance();
            }
            mMediaAnimFragment.setCallback(info -> {
                changePaintImp(info, mMediaAnimFragment);
            });
            mListener.hideDrag();
            mListener.onEditMode();
            changeFragment(mMediaAnimFragment);
        }

        // Nothing opens without a current CollageInfo. The PIP drag view is hidden before the
        // animation panel is shown.
        @Override
        public void onPipAnim() {
            if (mPipAnimFragment == null) {
                mPipAnimFragment = MediaAnimFragment.newInstance();
            }
            mPipAnimFragment.setCallback(info -> {
                changePaintImp(info, mPipAnimFragment);
            });
            CollageInfo current = (CollageInfo) mListener.getCurrent();
            if (current != null) {
                mPIPHandler.hideDragView();
                mPipAnimFragment.setCollageInfo(current);
                changeFragment(mPipAnimFragment);
            }
        }

        // Only show = true opens the text panel on its animation page. false does nothing.
        @Override
        public void onTextAnim(boolean show) {
            if (show) {
                onClickText(SubtitleNewFragment.ANIM);
            }
        }

        @Override
        public void onDelete() {
            mListener.onDelete();
        }


        // getCurrent(false) is used here, and the panel opens only when that item implements
        // ITracker.
        @Override
        public void onTrack() {
            if (mTrackFragment == null) {
                mTrackFragment = TrackFragment.newInstance();
            }
            Object current = mListener.getCurrent(false);
            if (current instanceof ITracker) {
                mTrackFragment.setTracker((ITracker) current);
                changeFragment(mTrackFragment);
            }
        }

        // Mode 1 rotates through the owner and mode 5 through the PIP handler. Other modes ignore
        // the tap.
        @Override
        public void onRotate() {
            int mode = mEditDataHandler.getEditMode();
            if (mode == 1) {
                mListener.onRotate();
            } else if (mode == 5) {
                mPIPHandler.setAngle();
            }

        }

        // Unlike vertical mirroring, every mode other than 5 goes to the owner.
        @Override
        public void onMirrorH() {
            if (mEditDataHandler.getEditMode() == 5) {
                mPIPHandler.onFlipHorizontal();
            } else {
                mListener.onMirror(true);
            }
        }

        @Override
        public void onMirrorV() {
            int mode = mEditDataHandler.getEditMode();
            if (mode == 1) {
                mListener.onMirror(false);
            } else if (mode == 5) {
                mPIPHandler.onFlipVertical();
            }
        }

        // In mode 5 a temporary scene is built by pip2Scene. A size-locked PIP only shows a toast.
        // Otherwise pads hand the scene to the owner and phones open CropRotateMirrorActivity,
        // both with request code 610 and the PIP's angle lock.
        @Override
        public void onCrop() {
            int mode = mEditDataHandler.getEditMode();
            if (mode == 1) {
                mListener.onCrop();
            } else if (mode == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                Scene scene = pip2Scene();
                if (scene == null) {
                    return;
                }
                if (mPIPHandler.isLockSize()) {
                    onToast(mContext.getString(R.string.locking_size_prompt));
                } else if (isPad) {
                    mListener.onPIPCrop(scene, mPIPHandler.isLockAngle(), 610);
                } else {
                    CropRotateMirrorActivity.onCropEdit(mContext, scene, mPIPHandler.isLockAngle(), 610);
                }
            }
        }

        // Builds a one-media scene for the crop and correction tools. The media is rebuilt from
        // the original image URL stored on the CollageInfo, with its add-text crop as the clip
        // RectF. It then takes the clip rect, correction, degree, rotate RectF and any tag from
        // the PIP's live media. Returns null when the MediaObject constructor throws
        // InvalidArgumentException. Callers check that a CollageInfo is selected first.
        private Scene pip2Scene() {
            Scene scene = VirtualVideo.createScene();
            try {
                MediaObject mediaObject = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                MediaObject mMediaObject = new MediaObject(((CollageInfo) mListener.getCurrent()).getAddTextOriginalImageUrl());
                mMediaObject.setClipRectF(((CollageInfo) mListener.getCurrent()).getAddTextCrop());
                mMediaObject.setClipRect(mediaObject.getClipRect());
                mMediaObject.setCorrection(mediaObject.getCorrection());
                mMediaObject.setDegree(mediaObject.getDegree());
                mMediaObject.setRotateRectF(mediaObject.getRotateRectF());
                // A null tag is not copied, so the new object keeps the tag it was created with.
                if (null != mediaObject.getTag()) {
                    mMediaObject.setTag(mediaObject.getTag());
                }
                scene.addMedia(mMediaObject);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                return null;
            }
            return scene;
        }


        // Uses the same checks as cropping, but the scene goes to CorrectionMediaContract. The
        // corrected scene comes back in the launcher callback registered in
        // registerForActivityResult and is passed to AbstractEditActivity.editPIPResult.
        @Override
        public void onCorrection() {
            int mode = mEditDataHandler.getEditMode();
            if (mode == 1) {
                mListener.onCorrection();
            } else if (mode == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                Scene scene = pip2Scene();
                if (scene == null) {
                    return;
                }
                if (mPIPHandler.isLockSize()) {
                    onToast(mContext.getString(R.string.locking_size_prompt));
                } else {
                    mCorrectionContract.launch(new CorrectionMediaContract.Param(scene));
                }
            }
        }

        // Opens PipSubtitleActivity with request code 622 for the selected CollageInfo. With no
        // selection nothing happens.
        @Override
        public void onPIPText() {
            if (mListener.getCurrent() != null) {
                PipSubtitleActivity.newInstance(mContext, (CollageInfo) mListener.getCurrent(), true, 622);
            }
        }

        @Override
        public void onSwitchPIP() {
            mListener.onSwitch(false);
        }

        // Pads always go to the owner. On phones, mode 5 opens SelectMediaActivity with request
        // 611. A video PIP passes its duration converted to milliseconds by Utils.s2ms, an image
        // with a non-empty add-text list passes 2 as the first argument, and other images pass 0.
        @Override
        public void onReplace() {
            if (isPad) {
                mListener.onReplace();
            } else {
                int mode = mEditDataHandler.getEditMode();
                if (mode == 1) {
                    mListener.onReplace();
                } else if (mode == 5) {
                    MediaObject media = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                    boolean isVideo = media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
                    if (isVideo) {
                        SelectMediaActivity.replaceMedia(mContext, 0, false, Utils.s2ms(media.getDuration()), 611, true);
                    } else if (((CollageInfo) mListener.getCurrent()).getAddTextList().size() > 0) {
                        SelectMediaActivity.replaceMedia(mContext, 2, false, 611, true);
                    } else {
                        SelectMediaActivity.replaceMedia(mContext, 0, false, 611, true);
                    }
                }
            }
        }

        // Runs when the owner allows adding, or when the mode is not 7. Only mode 7 is blocked by
        // the can-add check.
        @Override
        public void onNewFilter() {
            if (mListener.isCanAdd() || mEditDataHandler.getEditMode() != 7) {
                addFilter();
            }
        }

        @Override
        public void onNewAdjust() {
            if (mListener.isCanAdd() || mEditDataHandler.getEditMode() != 7) {
                addAdjust();
            }
        }

        // Modes 31 and 3 set a StickerInfo and mode 5 a CollageInfo. Any other mode binds the
        // fragment to the current scene.
        @Override
        public void onAlpha() {
            if (mAlphaFragment == null) {
                mAlphaFragment = AlphaFragment.newInstance();
            }
            int mode = mEditDataHandler.getEditMode();
            if (mode == 31 || mode == 3) {
                mAlphaFragment.setSticker((StickerInfo) mListener.getCurrent());
            } else if (mode == 5) {
                mAlphaFragment.setPip((CollageInfo) mListener.getCurrent());
            } else {
                mAlphaFragment.switchScene();
            }
            changeFragment(mAlphaFragment);
        }

        @Override
        public void onBeauty(boolean isShowBeauty) {
            onBeautyClick(isShowBeauty);
        }

        // Only modes 4 and 5 set a target. In other modes the fragment keeps what it was given
        // before.
        @Override
        public void onVoiceChanger() {
            if (mVoiceChangerFragment == null) {
                mVoiceChangerFragment = VoiceChangerFragment.newInstance();
            }
            int mode = mEditDataHandler.getEditMode();
            if (mode == 4) {
                mVoiceChangerFragment.setMusic((SoundInfo) mListener.getCurrent());
            } else if (mode == 5) {
                mVoiceChangerFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            }
            changeFragment(mVoiceChangerFragment);
        }

        // Same pattern as split: mode 5 copies through the PIP handler with a toast on failure,
        // and other modes defer to the owner.
        @Override
        public void onCopy() {
            if (mEditDataHandler.getEditMode() == 5) {
                if (!mPIPHandler.onCopy()) {
                    onToast(mContext.getString(R.string.error_copy_no));
                }
            } else {
                mListener.onCopy();
            }
        }

        @Override
        public void onBatchEdit() {
            onBatch();
        }

        @Override
        public void onUnifiedSetting(int style) {
            onUnifiedSettingDialog(style);
        }

        // Mode 5 targets the CollageInfo and mode 4 the SoundInfo. Other modes only ask the owner
        // to enter edit mode before the panel opens.
        @Override
        public void onNoise() {
            if (mNoiseFragment == null) {
                mNoiseFragment = NoiseFragment.newInstance();
            }
            int mode = mEditDataHandler.getEditMode();
            if (mode == 5) {
                mNoiseFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (mode == 4) {
                mNoiseFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            } else {
                mListener.onEditMode();
            }
            changeFragment(mNoiseFragment);
        }

        // Reads the tag of the current scene's first media as a VideoOb and opens ExtPhotoActivity
        // on its extpic with request code 608. The scene must have at least one media carrying
        // such a tag.
        @Override
        public void onText() {
            Scene scene = mVideoListener.getCurrentScene();
            MediaObject media = scene.getAllMedia().get(0);
            VideoOb extpic = (VideoOb) media.getTag();
            ExtPhotoActivity.editTextPic(mContext, extpic.getExtpic(), 608);
        }

        @Override
        public void onUpsideDown() {
            mListener.onUpsideDown();
        }

        // In mode 5 the freeze is applied directly to the PIP. Otherwise addFreeze opens
        // FreezeFragment, whose data changeFragment saves before the next panel is shown.
        @Override
        public void onFreeze() {
            if (mEditDataHandler.getEditMode() == 5) {
                if (!mPIPHandler.onFreeze()) {
                    onToast(mContext.getString(R.string.error_freeze_no));
                }
            } else {
                addFreeze();
            }
        }

        // Stops while the sound categories loaded in init have not arrived, or when the owner
        // refuses new items.
        @Override
        public void onSoundEffects() {
            if (mSoundList.isEmpty() || !mListener.isCanAdd()) {
                return;
            }
            OnCollageListener.setPipAlbumVisibility();
            if (mSoundFragment == null) {
                mSoundFragment = SoundFragment.newInstance(mUIConfig.soundUrl, mSoundList);
            }
            changeFragment(mSoundFragment);
        }

        // Mode 4 targets the selected sound and mode 5 the current collage. Other modes leave the
        // fragment's earlier target in place.
        @Override
        public void onEqualizer() {
            if (mEqualizerFragment == null) {
                mEqualizerFragment = EqualizerFragment.newInstance();
            }
            int mode = mEditDataHandler.getEditMode();
            if (mode == 4) {
                mEqualizerFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            } else if (mode == 5) {
                mEqualizerFragment.setCollageInfo(mListener.getCurrentCollage());
            }
            changeFragment(mEqualizerFragment);
        }

        // Mode 1 binds the fragment to the current scene and mode 5 to the current collage.
        @Override
        public void onBlurry() {
            if (mBlurryFragment == null) {
                mBlurryFragment = BlurryFragment.newInstance();
            }
            int mode = mEditDataHandler.getEditMode();
            if (mode == 1) {
                mBlurryFragment.switchScene();
            } else if (mode == 5) {
                mBlurryFragment.setCollage(mListener.getCurrentCollage());
            }
            changeFragment(mBlurryFragment);
        }

        @Override
        public void onRectAdjust() {
            if (mRectAdjustFragment == null) {
                mRectAdjustFragment = RectAdjustFragment.newInstance();
            }
            changeFragment(mRectAdjustFragment);
        }

        // The shared text colour picker view from the root layout is handed over on each open.
        @Override
        public void onMagnifier() {
            if (mMagnifierFragment == null) {
                mMagnifierFragment = MagnifierFragment.newInstance();
            }
            mMagnifierFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
            changeFragment(mMagnifierFragment);
        }

        // isCaption records which kind of file was requested. The SAF result callback passes it to
        // Srt2WordHelper, so it must be set before launching. Any MIME type is accepted.
        @Override
        public void onCaptionFile() {
            isCaption = true;
            mFileContracts.launch(new SAFRequst(new String[]{"*/*"}, false));
        }

        @Override
        public void onSubtitleFile() {
            isCaption = false;
            mFileContracts.launch(new SAFRequst(new String[]{"*/*"}, false));
        }

        // Pads show FilterFragment here, with the target chosen by mode. Phones go through
        // changeFilter with no preset info, which shows the panel animated.
        @Override
        public void onFilter() {
            if (isPad) {
                if (mFilterFragment == null) {
                    mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl, mUIConfig.mMinVerFilter);
                }
                int mode = mEditDataHandler.getEditMode();
                if (mode == 5) {
                    mFilterFragment.setPipObject(((CollageInfo) mListener.getCurrent()).getMediaObject(), mVideoListener.getCurrentPosition());
                } else if (mode == 7) {
                    mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent(), mVideoListener.getCurrentPosition());
                } else if (mode == 1) {
                    mListener.onEditMode();
                }
                changeFragment(mFilterFragment);
            } else {
                changeFilter(null);
            }
        }

        // The fragment and its filter/adjust switch listener are built once. Each switch callback
        // returns early when the requested panel is already current. In mode 7 with no selection,
        // pads stop here and phones still show the panel. A FilterInfo without media params leaves
        // the panel's data unchanged.
        @Override
        public void onAdjust() {
            if (mToningFragment == null) {
                mToningFragment = ToningFragment.newInstance(false);
                mToningFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                    @Override
                    public void onFilter(FilterInfo filterInfo) {
                        if (mCurrentFragment instanceof FilterFragment) {
                            return;
                        }
                        changeFilter(filterInfo);
                    }

                    @Override
                    public void onAdjust(FilterInfo filterInfo) {
                        if (mCurrentFragment instanceof ToningFragment) {
                            return;
                        }
                        changAdjust(filterInfo);
                    }
                });
            }
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mToningFragment.setPIP(((CollageInfo) mListener.getCurrent()).getMediaObject(), mVideoListener.getCurrentPosition());
            } else if (mEditDataHandler.getEditMode() == 7) {
                if (mListener.getCurrent() != null) {
                    FilterInfo info = (FilterInfo) mListener.getCurrent();
                    if (info.getMediaParamImp() != null) {
                        mToningFragment.setFilterInfo(info, mVideoListener.getCurrentPosition());
                    }
                } else if (isPad) {
                    return;
                }
            } else if (mEditDataHandler.getEditMode() == 1) {
                mListener.onEditMode();
                mToningFragment.setSceneFilter();
            }
            changeFragment(mToningFragment);
        }

        @Override
        public void onProportion(float value) {
            if (mListener != null) {
                mListener.onProportionChanged(value);
            }
        }

        // The three canvas fields are separate CanvasFragment instances, told apart by setMode 0,
        // 1 and 2, and each open rebinds them to the current scene. Only the style instance gets
        // the collage listener, and addCanvasPath and request code 602 feed it later.
        @Override
        public void onCanvasColor() {
            if (mCanvasFragmentColor == null) {
                mCanvasFragmentColor = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
                mCanvasFragmentColor.setTextColorpickerView((TextColorpickerView) mRoot.findViewById(R.id.text_color_picker));
            }
            mCanvasFragmentColor.setMode(0);
            mCanvasFragmentColor.switchScene();
            changeFragment(mCanvasFragmentColor);
        }

        @Override
        public void onCanvasStyle() {
            if (mCanvasFragmentStyle == null) {
                mCanvasFragmentStyle = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
                mCanvasFragmentStyle.setTextColorpickerView((TextColorpickerView) mRoot.findViewById(R.id.text_color_picker));
            }
            mCanvasFragmentStyle.setMode(1);
            mCanvasFragmentStyle.switchScene();
            mCanvasFragmentStyle.setOnCollageListener(OnCollageListener);
            changeFragment(mCanvasFragmentStyle);
        }

        @Override
        public void onCanvasBlurry() {
            if (mCanvasFragmentBlurry == null) {
                mCanvasFragmentBlurry = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
                mCanvasFragmentBlurry.setTextColorpickerView((TextColorpickerView) mRoot.findViewById(R.id.text_color_picker));
            }
            mCanvasFragmentBlurry.setMode(2);
            mCanvasFragmentBlurry.switchScene();
            changeFragment(mCanvasFragmentBlurry);
        }

        // Casts the current item to SoundInfo without checking the mode.
        @Override
        public void onAudioDilute() {
            if (mDiluteFragment == null) {
                mDiluteFragment = AudioDiluteFragment.newInstance();
            }
            mDiluteFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            changeFragment(mDiluteFragment);
        }

        @Override
        public CollageInfo getCurrentCollage() {
            return mListener.getCurrentCollage();
        }

        @Override
        public Object getCurrent() {
            return mListener.getCurrent();
        }

        // For a PIP media a history step is saved before keying and a draft after it. With no PIP
        // media nothing happens. Other modes defer to the owner.
        @Override
        public void onSegmentPerson() {
            if (mEditDataHandler.getEditMode() == 5) {
                MediaObject mediaObject = mPIPHandler.getPipMedia();
                if (mediaObject != null) {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_person), 5);
                    AnalyzerManager.getInstance().keyingSegment(mContext, mediaObject);
                    mVideoListener.getParamHandler().onSaveDraft(5);
                }
            } else {
                mListener.onSegmentPerson();
            }
        }

        // The history step is saved before reversing. The draft is saved and the callback told
        // only when the helper reports that a reversal happened.
        @Override
        public void onSegmentReverse(SegmentReverseCallBack callBack) {
            if (mEditDataHandler.getEditMode() == 5) {
                MediaObject mediaObject = mPIPHandler.getPipMedia();
                if (mediaObject != null) {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_reverse), 5);
                    SegmentReverseHelper.reverse(mediaObject, mVideoListener, mILoading, isReverse -> {
                        if (isReverse) {
                            callBack.onResult(mediaObject);
                            mVideoListener.getParamHandler().onSaveDraft(5);
                        }
                    });
                }
            } else {
                mListener.onSegmentReverse(callBack);
            }
        }

        // Pauses playback first. Mode 3 goes to the owner. Mode 6 saves any open effects panel,
        // scrolls the data group to the current row and opens RoleFragment with the current
        // ExtEffectInfo. Mode 5 removes the PIP from the editor video and toggles its scene
        // binding before reinserting it.
        @Override
        public void onRole() {
            mVideoListener.onVideoPause();
            int mode = mEditDataHandler.getEditMode();
            if (mode == 3) {
                mListener.onRole();
            } else if (mode == 6) {
                if (mEffectsFragment != null) {
                    mEffectsFragment.onSave();
                }
                if (mRoleFragment == null) {
                    mRoleFragment = RoleFragment.newInstance();
                }
                TimeDataInfo currentTimeData = mDataGroupView.getCurrentData();
                if (currentTimeData != null) {
                    scrollY(currentTimeData);
                }
                ExtEffectInfo effectInfo = (ExtEffectInfo) mListener.getCurrent();

                mRoleFragment.setEffectInfo(effectInfo);
                changeFragment(mRoleFragment);
            } else if (mode == 5) {
                CollageInfo current = mListener.getCurrentCollage();
                if (current == null) {
                    return;
                }
                //移除
                DataManager.removeCollage(mVideoListener.getEditorVideo(), current);
                // A bound PIP is unbound. An unbound one is bound to the scene whose span contains
                // its start. For scenes of 3, 4 and 5 s and a start of 5000 ms, 5 s falls outside
                // [0, 3) and inside [3, 7), so the second scene is chosen. A start past the last
                // scene leaves scene null.
                if (current.isBindScene()) {
                    current.setBindScene(null);
                } else {
                    List<Scene> sceneList = mVideoListener.getSceneList();
                    float time = Utils.ms2s(current.getStart());
                    float start = 0;
                    Scene scene = null;
                    for (Scene scene1 : sceneList) {
                        if (start <= time && start + scene1.getDuration() > time) {
                            scene = scene1;
                            break;
                        }
                        start += scene1.getDuration();
                    }
                    current.setBindScene(scene);
                }

                //原始位置
                IPip addIndex = null;
                // The PIP is reinserted with the item that followed it in the sort list as the
                // reference. When it was last, or was not found, null is passed.
                int index = mEditDataHandler.getPipSortList().indexOf(current);
                if (index >= 0 && index < mEditDataHandler.getPipSortList().size() - 1) {
                    addIndex = mEditDataHandler.getPipSortList().get(index + 1);
                }
                DataManager.upInsertCollage(mVideoListener.getEditorVideo(), current, addIndex);
            }
        }

        // An open subtitle panel is confirmed first, so its edits are kept before the template
        // page opens.
        @Override
        public void onSubtitleTemplate() {
            if (!mListener.isCanAdd()) {
                return;
            }
            saveSub();
            onClickText(SubtitleNewFragment.TEXT_TEMPLATE);
        }

        // Only mode 5 with a selection and mode 1 open the panel. Other modes return without
        // showing it.
        @Override
        public void onPictureDuration() {
            if (mPictureDurationFragment == null) {
                mPictureDurationFragment = PictureDurationFragment.newInstance();
            }
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mPictureDurationFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (mEditDataHandler.getEditMode() == 1) {
                mPictureDurationFragment.switchScene();
            } else {
                return;
            }
            changeFragment(mPictureDurationFragment);
        }

        // Type 2 turns morphing off (on the PIP drag view in mode 5, through the owner otherwise)
        // and type 1 starts it. Type 0 asks for confirmation in a dialog built once: only its sure
        // button passes type 0 to the owner, and its prompt button opens the tip dialog.
        @Override
        public void onMorph(int morphType) {
            if (morphType == 2) {
                if (mEditDataHandler.getEditMode() == 5) {
                    mPIPHandler.getDragView().setMorphEnabled(false);
                } else {
                    mListener.onMorph(morphType);
                }
            } else if (morphType == 1) {
                if (mEditDataHandler.getEditMode() == 5) {
                    onPipMorph();
                } else {
                    mListener.onMorph(morphType);
                }
            } else if (morphType == 0) {
                if (mMorphDialog == null) {
                    mMorphDialog = new MorphDialog.Builder(mContext)
                            .setListener(new MorphDialog.OnClickListener() {
                                @Override
                                public void onSure() {
                                    mMorphDialog.dismiss();
                                    mListener.onMorph(morphType);
                                }

                                @Override
                                public void onCancel() {
                                    mMorphDialog.dismiss();
                                }

                                @Override
                                public void onPrompt() {
                                    showTipDialog();
                                }
                            })
                            .create();
                }
                mMorphDialog.show();
            }
        }

        // Reports whether the selected PIP media, or in mode 1 the current scene's first media, is
        // shown by RectF. Other modes and a missing selection give false.
        @Override
        public boolean isMorph() {
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrentCollage() != null) {
                    return mListener.getCurrentCollage().getMediaObject().isShowByRectF();
                }
                return false;
            } else if (mEditDataHandler.getEditMode() == 1) {
                return mVideoListener.getCurrentScene().getAllMedia().get(0).isShowByRectF();
            }
            return false;
        }

        @Override
        public void audioSeparate() {
            mListener.audioSeparate();
        }

        // The panel is hidden only when the slide-out animation ends, so it stays visible while it
        // slides.
        @Override
        public void onHideFragment() {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_to_right);
            mRoot.findViewById(R.id.ll_menu_fragment).startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideFragment();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        public void particle() {
            if (!mListener.isCanAdd()) {
                return;
            }
            if (mParticleFragment == null) {
                mParticleFragment = ParticleFragment.newInstance();
            }
            changeFragment(mParticleFragment);
        }

        // Forwards the playhead to one panel: the batch subtitle editor in mode 3, the kadian
        // panel in mode 4, and otherwise the audio panel if it is current. Fragments that were
        // never built are skipped.
        @Override
        public void onGetCurrentPosition(float position) {
            int mode = mEditDataHandler.getEditMode();
            if (mBacthEditFragment != null && mode == 3) {
                mBacthEditFragment.onGetCurrentPosition(position);
            } else if (mKadianFragment != null && mode == 4) {
                mKadianFragment.onGetCurrentPosition(position);
            } else if (mAudioFragment != null && mCurrentFragment instanceof AudioFragment) {
                mAudioFragment.onGetCurrentPosition(position);
            }
        }

        @Override
        public void setPopupHide() {
            mListener.setPopupHide();
        }

        // Mode 5 targets the selected CollageInfo. Every other mode binds to the current scene.
        @Override
        public void onAntiShake() {
            if (mShakeFragment == null) {
                mShakeFragment = ShakeFragment.newInstance();
            }

            if (mEditDataHandler.getEditMode() == 5) {
                mShakeFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else {
                mShakeFragment.switchScene();
            }
            changeFragment(mShakeFragment);
        }

        // Opens the tool for a third-level item by its class. An MOInfo of type 9 opens mosaic or
        // blur by its mask flag, and type 999, the type addOSD sets, opens the watermark remover.
        // A GraffitiInfo opens DoodleFragment and a DoodleInfo opens DoodleNewFragment. Other
        // items are ignored.
        @Override
        public void onAdd3() {
            Object info3 = mListener.getCurrent(true);
            if (info3 instanceof MOInfo) {
                MOInfo info = (MOInfo) info3;
                int type = info.getType();
                if (type == 9) {
                    if (info.isMask()) {
                        onMosaic();
                    } else {
                        onBlur();
                    }
                } else if (type == 999) {
                    onDeleteWatermark();
                }
            } else if (info3 instanceof GraffitiInfo) {
                if (mDoodleFragment == null) {
                    mDoodleFragment = DoodleFragment.newInstance();
                }
                mDoodleFragment.setDoodleView(mRoot.findViewById(R.id.doodleView));
                changeFragment(mDoodleFragment);
            } else if (info3 instanceof DoodleInfo) {
                if (mDoodleNewFragment == null) {
                    mDoodleNewFragment = DoodleNewFragment.newInstance(false);
                    mDoodleNewFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
                }
                changeFragment(mDoodleNewFragment);
            }
        }

        @Override
        public void offsetTime(float offset) {
            mListener.offsetTime(offset);
        }


        @Override
        public void onAdjustParam() {
            onEffectAdjustParam();
        }

        @Override
        public void onRecorder() {
            if (!mListener.isCanAdd()) {
                return;
            }
            if (mRecordFragment == null) {
                mRecordFragment = RecordFragment.newInstance();
            }
            changeFragment(mRecordFragment);
        }

        // Mode 3 edits a sticker or a template by class. Mode 9 opens OSDFragment for the MOInfo
        // unless its name contains the osd_rb_osd text that addOSD gives its items. Mode 6 edits a
        // sticker in ShelterFromFragment or an effect in EffectsFragment. Mode 20 saves the drag
        // state and opens the magnifier 100 ms later on mHandler.
        @Override
        public void onEdit() {
            int mode = mEditDataHandler.getEditMode();
            if (mode == 3) {
                Object info = mListener.getCurrent();
                if (info instanceof StickerInfo) {
                    onEditSticker();
                } else if (info instanceof WordTemplateInfo) {
                    onEditSubtitleTemplate(false);
                }
            } else if (mode == 9) {
                if (mOSDFragment == null) {
                    mOSDFragment = OSDFragment.newInstance();
                }
                MOInfo info = (MOInfo) mListener.getCurrent(false);
                mEditDataHandler.setEditMode(9);
                boolean watermark = info.getName().contains(mContext.getString(R.string.osd_rb_osd));
                if (watermark) {
                    return;
                }
                // The mosaic flag is derived by comparing the item's style id with the ordinal of
                // DewatermarkObject.Type.mosaic.
                mOSDFragment.setMosaic(info.getStyleId() == DewatermarkObject.Type.mosaic.ordinal());
                mOSDFragment.setCurrentInfo(info);
                changeFragment(mOSDFragment);
            } else if (mode == 6) {
                Object info = mListener.getCurrent();
                if (info instanceof StickerInfo) {
                    onEditSFSticker();
                } else {
                    if (mEffectsFragment == null) {
                        mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
                    }
                    if (info instanceof ExtEffectInfo) {
                        mEffectsFragment.setEffectInfo((ExtEffectInfo) info);
                    } else {
                        mEffectsFragment.setEffectInfo(null);
                    }
                    changeFragment(mEffectsFragment);
                }
            } else if (mode == 20) {
                Object info = mListener.getCurrent();
                if (info instanceof MagnifierEffectInfo) {
                    mListener.getDragHandle().onSave();
                    mHandler.postDelayed(() -> EditMenuHandler.this.onMagnifier((MagnifierEffectInfo) info), 100);
                }
            }
        }

        /**
         * 贴纸编辑
         */
        private void onEditSFSticker() {
            // The drag handler is attached only when the fragment is first built, and later calls
            // reuse it.
            if (mShelterFromFragment == null) {
                mShelterFromFragment = ShelterFromFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
                mShelterFromFragment.setDragHandler(mListener.getDragHandle());
            }
            mShelterFromFragment.onEditSticker((StickerInfo) mListener.getCurrent());
            changeFragment(mShelterFromFragment);
        }

        @Override
        public void onTextStyle() {
            onEditText(false);
        }

        // The current item is cast to WordInfoExt here and to WordTemplateInfo in the template
        // variant. onClickTextToSpeech then looks up an existing voice by that item's id.
        @Override
        public void onTextToSpeech() {
            WordInfoExt current = (WordInfoExt) mListener.getCurrent();
            onClickTextToSpeech(current, null);
        }

        @Override
        public void onTemplateTextToSpeech() {
            WordTemplateInfo current = (WordTemplateInfo) mListener.getCurrent();
            onClickTextToSpeech(null, current);
        }

        // Opens the style page with the text input shown.
        @Override
        public void onTextColor() {
            onClickText(SubtitleNewFragment.STYLE, true);
        }

        @Override
        public void onTextFlower() {
            onClickText(SubtitleNewFragment.FLOWER_TEXT);
        }

        @Override
        public void onTextTemplate() {
            onClickText(SubtitleNewFragment.TEXT_TEMPLATE);
        }

        @Override
        public void onTextAlign() {
            onClickText(SubtitleNewFragment.POSITION);
        }

        @Override
        public void onIdentifySubtitles() {
            onIdentifySubtitle();
        }

        // An open caption panel is confirmed first. Recognition is refused with a toast when there
        // is no scene list, or when the project is muted and has no collages and no music.
        @Override
        public void onIdentifyCaption() {
            saveCaption();
            if (mVideoListener.getSceneList() == null) {
                onToast(mContext.getString(R.string.error_scene_none));
                return;
            }
            if (mEditDataHandler.isMute() && (mEditDataHandler.getCollageList().isEmpty() && (mEditDataHandler.getMusicInfoList() == null || mEditDataHandler.getMusicInfoList().isEmpty()))) {
                onToast(mContext.getString(R.string.auto_prompt));
                return;
            }

            onIdentifyCaptionImp();
        }

        // Lyrics recognition needs at least one music track. The trailing true here, against false
        // in onIdentifyLyrics, is the only difference between the two calls.
        @Override
        public void onIdentifyLyricsCaption() {
            saveCaption();
            if (mEditDataHandler.getMusicList().isEmpty()) {
                onToast(mContext.getString(R.string.error_identify_lyrics_no));
                return;
            }
            mTextHandler.aiIdentifyLyrics(mEditDataHandler.getMusicInfoList(), null, true);
        }

        @Override
        public void onIdentifyLyrics() {
            saveSub();
            if (mEditDataHandler.getMusicList().isEmpty()) {
                onToast(mContext.getString(R.string.error_identify_lyrics_no));
                return;
            }
            mTextHandler.aiIdentifyLyrics(mEditDataHandler.getMusicInfoList(), null, false);
        }

        @Override
        public void onCaptionEdit() {
            WordCaptionInfoExt current = (WordCaptionInfoExt) mListener.getCurrent();
            EditMenuHandler.this.onCaptionEdit(current);
        }

        @Override
        public void onCaptionStyle() {
            onClickCaption(TextBaseFragment.STYLE, false);
        }

        @Override
        public void onNewPIP() {
            if (mListener.isCanAdd()) {
                addPIP();
            }
        }

        // When OSDFragment is already the visible panel, only its mosaic flag changes and
        // onPadAdd(false) adds a new item inside it. Otherwise the panel opens for a new item with
        // no current info. Mode 9 is set in both cases.
        @Override
        public void onBlur() {
            if (!mListener.isCanAdd()) {
                Log.e(TAG, "onBlur: " + mOSDFragment);
                return;
            }
            if (mCurrentFragment != null && mCurrentFragment == mOSDFragment && mOSDFragment.isVisible()) {
                mOSDFragment.setMosaic(false);
                mEditDataHandler.setEditMode(9);
                mOSDFragment.onPadAdd(false);
            } else {
                if (mOSDFragment == null) {
                    mOSDFragment = OSDFragment.newInstance();
                }
                mOSDFragment.setCurrentInfo(null);
                mOSDFragment.setMosaic(false);
                mEditDataHandler.setEditMode(9);
                changeFragment(mOSDFragment);
            }
        }

        @Override
        public void onMosaic() {
            if (!mListener.isCanAdd()) {
                Log.e(TAG, "onMosaic: " + mOSDFragment);
                return;
            }
            if (mCurrentFragment != null && mCurrentFragment == mOSDFragment && mOSDFragment.isVisible()) {
                mOSDFragment.setMosaic(true);
                mEditDataHandler.setEditMode(9);
                mOSDFragment.onPadAdd(true);
            } else {
                if (mOSDFragment == null) {
                    mOSDFragment = OSDFragment.newInstance();
                }
                mOSDFragment.setCurrentInfo(null);
                mOSDFragment.setMosaic(true);
                mEditDataHandler.setEditMode(9);
                changeFragment(mOSDFragment);
            }
        }

        // Sets mode 9 before addOSD, so the new item is handled as a mode 9 item.
        @Override
        public void onDeleteWatermark() {
            if (!mListener.isCanAdd()) {
                return;
            }
            mEditDataHandler.setEditMode(9);
            addOSD();
        }

        // Needs a selected CollageInfo. The history step is saved after the panel is shown.
        @Override
        public void onMixedMode() {
            if (mMixedModeFragment == null) {
                mMixedModeFragment = MixedModeFragment.newInstance();
            }
            if (mListener.getCurrent() == null) {
                return;
            }
            mMixedModeFragment.setMediaObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
            changeFragment(mMixedModeFragment);
            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_mixed_mode), 5);
        }

        @Override
        public void onLevel() {
            if (mLevelFragment == null) {
                mLevelFragment = LevelFragment.newInstance();
            }
            TimeDataInfo currentData = mDataGroupView.getCurrentData();
            if (currentData != null) {
                scrollY(currentData);
            }
            changeFragment(mLevelFragment);
        }

        @Override
        public void onSwitchSpindle() {
            mListener.onSwitch(true);
        }

        // Mode 1 cuts out the current scene's first media through MediaCutoutHandler, and mode 5
        // cuts out the PIP media through EditPIPHandler. Both report back with a bitmap through
        // the listeners set in init, which open CutoutFragment.
        @Override
        public void onCutout() {
            int mode = mEditDataHandler.getEditMode();
            if (mode == 1) {
                mCutoutHandler.onCutout(mVideoListener.getCurrentScene().getAllMedia().get(0));
            } else if (mode == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mPIPHandler.onCutout(((CollageInfo) mListener.getCurrent()).getMediaObject());
            }
        }

        @Override
        public void onMatting() {
            int mode = mEditDataHandler.getEditMode();
            if (mMattingFragment == null) {
                mMattingFragment = MattingFragment.newInstance();
                mMattingFragment.setILoading(mILoading);
            }
            if (mode == 1) {
                mMattingFragment.switchScene();
            } else if (mode == 5) {
                mMattingFragment.setPip(mListener.getCurrentCollage());
            }
            changeFragment(mMattingFragment);
        }

        // The drag handler and border line are handed over before the mode check. Mode 1 also
        // hides the drag overlay and enters edit mode, and mode 5 hides the PIP drag view. Other
        // modes show nothing.
        @Override
        public void onMask() {
            int mode = mEditDataHandler.getEditMode();
            if (mMaskFragment == null) {
                mMaskFragment = MaskFragment.newInstance();
            }
            mMaskFragment.setDrag(mListener.getDragHandle(), mDragBorderLineView);
            if (mode == 1) {
                mMaskFragment.switchScene();
                mListener.hideDrag();
                mListener.onEditMode();
                changeFragment(mMaskFragment);
            } else {
                if (mode == 5) {
                    mPIPHandler.hideDragView();
                    mMaskFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
                    changeFragment(mMaskFragment);
                }
            }
        }

        // Same split as the mask entry: mode 1 binds to the scene and enters edit mode, and mode 5
        // passes the PIP's media after hiding its drag view.
        @Override
        public void onPanorama() {
            int mode = mEditDataHandler.getEditMode();
            if (mVRFragment == null) {
                mVRFragment = VRFragment.newInstance();
            }
            if (mode == 1) {
                mVRFragment.switchScene();
                mListener.hideDrag();
                mListener.onEditMode();
                changeFragment(mVRFragment);
            } else if (mode == 5) {
                mPIPHandler.hideDragView();
                mVRFragment.setMediaObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
                changeFragment(mVRFragment);
            }
        }

        @Override
        public void onNewEffect() {
            if (mListener.isCanAdd()) {
                addEffect();
            }
        }

        // The drag state is saved even when adding is refused. A null info opens the magnifier
        // panel for a new item.
        @Override
        public void onNewMagnifier() {
            mListener.getDragHandle().onSave();
            if (mListener.isCanAdd()) {
                EditMenuHandler.this.onMagnifier(null);
            }
        }

        @Override
        public void onShelterFrom() {
            addShelterFrom();
        }

        @Override
        public void onNewDoodle() {
            if (mListener.isCanAdd()) {
                addDoodle();
            }
        }

        @Override
        public void onDoodle() {
            if (!mListener.isCanAdd()) {
                return;
            }
            if (mDoodleNewFragment == null) {
                mDoodleNewFragment = DoodleNewFragment.newInstance(false);
                mDoodleNewFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
            }
            changeFragment(mDoodleNewFragment);
        }
    };

    /**
     * The activity must implement VideoHandlerListener and be a ComponentActivity, because the
     * casts here and in registerForActivityResult are unchecked. AndroidX allows result launchers
     * to be registered only before the activity reaches STARTED, so this handler has to be built
     * during creation. init must follow before any menu callback runs.
     */
    public EditMenuHandler(Activity mContext, View mRoot, FragmentManager mManager, ILoading mILoading) {
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        isPad = mUIConfig.isPad();
        this.mContext = mContext;
        this.mRoot = mRoot;
        this.mILoading = mILoading;
        this.mManager = mManager;
        mVideoListener = (VideoHandlerListener) mContext;
        mDataGroupView = (DataGroupView) mRoot.findViewById(R.id.data_group);
        mFragmentParent = (LinearLayout) mRoot.findViewById(R.id.ll_menu_fragment);
        mTextHandler = new EditTextHandler(mContext, mVideoListener);
        mTextHandler.setListener(new EditTextHandler.OnTextListener() {
            // Stores the AI recognition button state and refreshes the menu, if it exists, so the
            // new state shows.
            @Override
            public void onHideAI(int state) {
                mEditDataHandler.setShowAIIdentify(state);
                if (mMenuFragment != null) {
                    mMenuFragment.fresh();
                }
            }

            // Handles recognition results; an empty list only refreshes the task list. The list
            // type is judged by its first element. Captions save a step with code 3003, add the
            // captions and save a draft; subtitles use 3002 and addWordNewInfoList2. With replace
            // set, all existing words are deleted first. On phones without the deluxe UI the first
            // new item is selected, and ImportantFragment opens next when the caption dialog asked
            // for it.
            @Override
            public void onSuccess(ArrayList<WordBaseExt> list, boolean replace) {
                mTaskViewModel.refreshTask();
                if (!list.isEmpty()) {
                    boolean isCaptionList = list.get(0) instanceof WordCaptionInfoExt;
                    mEditDataHandler.onSaveStep(mContext.getString(R.string.edit_menu_identify_subtitles), isCaptionList ? 3003 : 3002);
                    if (replace) {
                        mEditDataHandler.deleteWordNewAll();
                    }
                    if (isCaptionList) {
                        mEditDataHandler.addCaptionList(list);
                        mEditDataHandler.onSaveDraft(3003, true);
                    } else {
                        mEditDataHandler.addWordNewInfoList2(list, true);
                    }
                    mEditDataHandler.setShowAIIdentify(0);
                    if (!list.isEmpty() && !isPad && !mUIConfig.isDeluxe()) {
                        mVideoListener.onSelectData(list.get(0).getId());
                    }
                    mMenuFragment.fresh();
                    mVideoListener.getEditor().refresh();
                    if (mEnableImportant && !list.isEmpty()) {
                        onCaptionImportant(list);
                    }
                }
            }

            @Override
            public void registerTask(AsrTask task) {
                mTaskViewModel.registerTask(task);
            }

            @Override
            public void unRegisterTask(AsrTask task) {
                mTaskViewModel.unRegisterTask(task);
            }
        });
        registerForActivityResult();
        initVew();
    }

    /**
     * Null until init has run.
     */
    public EditPIPHandler getPIPHandler() {
        return mPIPHandler;
    }

    /**
     * Mode 5 edits the selected PIP's media and every other mode the current scene's first media.
     * The flag is passed to the fragment unchanged.
     */
    private void onBeautyClick(boolean isBeauty) {
        if (mBeautyFragmentNew == null) {
            mBeautyFragmentNew = BeautyFragmentNew.newInstance();
        }
        if (mEditDataHandler.getEditMode() == 5) {
            mBeautyFragmentNew.setMediaObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
        } else {
            mBeautyFragmentNew.setMediaObject(mVideoListener.getCurrentScene().getAllMedia().get(0));
        }
        mBeautyFragmentNew.setmIsBeauty(isBeauty);
        changeFragment(mBeautyFragmentNew);
    }

    /**
     * Only an EffectInfo selection opens AdjustFragment. A new EffectAdjustHelper is built on each
     * call, and its finish callback hides the panel and saves a draft with code 6.
     */
    public void onEffectAdjustParam() {
        Object current = mListener.getCurrent();
        if (current instanceof EffectInfo) {
            if (mAdjustFragment == null) {
                mAdjustFragment = AdjustFragment.newInstance(true);
            }
            EffectInfo info = (EffectInfo) current;
            updateEffectAdjust(info);
            EffectAdjustHelper helper = new EffectAdjustHelper(mContext, info, mAdjustFragment, mVideoListener, mDataGroupView);
            helper.init(() -> {
                hideFragment();
                mVideoListener.getParamHandler().onSaveDraft(6);
            });
            mAdjustFragment.setEffectAdjustHelper(helper);
            changeFragment(mAdjustFragment);
        }
    }

    /**
     * Resizes the panel for the current effect. When the helper finds a key frame at the playhead,
     * it loads that frame and refreshes. mAdjustFragment must already have been built by
     * onEffectAdjustParam.
     */
    public void updateEffectAdjust() {
        Object current = mListener.getCurrent();
        if (current instanceof EffectInfo) {
            updateEffectAdjust((EffectInfo) current);
            EffectKeyFrame frame = mAdjustFragment.getEffectAdjustHelper().atItem();
            if (frame != null) {
                mAdjustFragment.getEffectAdjustHelper().setKeyFrame(frame);
                mAdjustFragment.refresh();
            }
        }
    }

    /**
     * On deluxe phones the panel may grow over the menu and data group: max = menu height + data
     * group height + 5 dp, minus 45 dp when the effect has key frames, and the data group is
     * scrolled to the current row. Elsewhere the cap is 2.2 menu heights, truncated, so a 200 px
     * menu gives 440 px.
     */
    private void updateEffectAdjust(EffectInfo info) {
        int menuHeight = mContext.getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.vecamera_edit_menu_bottom_height);
        TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
        if (mUIConfig.isDeluxe() && !isPad) {
            boolean hasKeyFrame = info.getKeyFrames() != null && info.getKeyFrames().size() > 0;
            int maxHeight = menuHeight + mDataGroupView.getHeight() + CoreUtils.dpToPixel(5.0f)
                    - (hasKeyFrame ? CoreUtils.dpToPixel(45.0f) : 0);
            mAdjustFragment.setMaxHeight(maxHeight);
            scrollY(currentData);
        } else {
            mAdjustFragment.setMaxHeight((int) (menuHeight * 2.2));
        }
    }

    /**
     * Scrolls the data group so the item's row is in view. The row top is level × row height − 5
     * dp. With level 2, 60 px rows and 5 dp as 10 px, startY is 110. It only scrolls forward: a
     * larger current startY is kept.
     */
    private void scrollY(TimeDataInfo info) {
        int startY = (int) (info.getLevel() * info.getShowRectF().height()) - CoreUtils.dpToPixel(5.0f);
        if (mDataGroupView.getStartY() < startY) {
            mDataGroupView.setStartY(startY);
            mDataGroupView.postInvalidate();
        }
    }

    /**
     * Opens ImportantFragment on the new recognition results. The fragment receives the drag
     * handler and colour picker through a callback.
     */
    private void onCaptionImportant(ArrayList<WordBaseExt> list) {
        Log.e(TAG, "onCaptionImportant: >>>>>>>>>>>>>>>");
        if (mImportantFragment == null) {
            mImportantFragment = ImportantFragment.newInstance();
        }
        mImportantFragment.setCallback(new CaptionIdentifyCallback() {
            @Override
            public EditDragHandler getEditDragHandler() {
                return mListener.getDragHandle();
            }

            @Override
            public TextColorpickerView getTextColorPickerView() {
                return mRoot.findViewById(R.id.text_color_picker);
            }
        });
        mImportantFragment.setWordBaseExts(list);
        changeFragment(mImportantFragment);
    }

    /**
     * Must run once after the constructor. It stores the data handler and listeners, creates the
     * menu fragment hidden, creates mHandler, and builds the PIP handler on the drag_pip, dbl_view
     * and btn_lock_pip views. It then registers for playback position, wires the cutout callbacks,
     * starts loading sound categories when both sound URLs are set, and fetches the TaskViewModel.
     */
    public void init(RectAdjustFragmentViewModel model, EditDataHandler editDataHandler,
                     OnMenuHandleListener listener, OnCollageListener collageListener) {
        OnCollageListener = collageListener;
        mEditDataHandler = editDataHandler;
        mListener = listener;
        loadMenu(false);
        initHandle();
        mPIPHandler = new EditPIPHandler(mContext, true, mVideoListener);
        mPIPHandler.setRectAdjustFragmentViewModel(model);
        mPIPHandler.setDrag((EditDragMediaView) mRoot.findViewById(R.id.drag_pip),
                (DragBorderLineView) mRoot.findViewById(R.id.dbl_view),
                (ImageView) mRoot.findViewById(R.id.btn_lock_pip));
        mPIPHandler.setListener(new EditPIPHandler.OnPIPHandlerListener() {
            // After a PIP refresh, cutout mode ends, the drag selection is given index -1 and menu
            // entry 4 is clicked again.
            @Override
            public void onFresh() {
                mIsCutout = false;
                mPIPHandler.dragPIPMedia(-1);
                mMenuFragment.onClickMenu(4);
            }

            @Override
            public void onFreshView() {
                mVideoListener.freshDataGroup();
            }

            // Cutout from a PIP. The colour picker receives the bitmap with the media's angle and
            // RectF and the container size. It stays hidden until CutoutFragment asks for it, and
            // zoom is switched on after layout through post.
            @Override
            public void onCutout(Bitmap bitmap) {
                if (mCutoutFragment == null) {
                    mCutoutFragment = CutoutFragment.newInstance();
                    mCutoutFragment.setIHideColorCallback(hide -> {
                        if (hide) {
                            mCpvColor.setVisibility(View.GONE);
                        } else {
                            mCpvColor.setVisibility(View.VISIBLE);
                            mCpvColor.post(() -> mCpvColor.setShowZoom(true));
                        }
                    });
                }
                MediaObject mediaObject = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                mCpvColor.setOriginalDrawable(bitmap, mediaObject.getShowAngle(), mediaObject.getShowRectF(),
                        mVideoListener.getContainer().getWidth(), mVideoListener.getContainer().getHeight());
                mCpvColor.setVisibility(View.GONE);
                mCpvColor.post(() -> mCpvColor.setShowZoom(true));
                mIsCutout = true;
                mCutoutFragment.setObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
                changeFragment(mCutoutFragment);
            }

            @Override
            public void onKeyframe(boolean enable) {
                mListener.onKeyframe(enable);
            }
        });
        // drag_pip is hidden after the current layout pass rather than at once.
        mRoot.findViewById(R.id.drag_pip).post(() -> mRoot.findViewById(R.id.drag_pip).setVisibility(View.GONE));
        mVideoListener.registerPositionListener(this);
        mCutoutHandler = new MediaCutoutHandler(mContext, mVideoListener);
        // Cutout of the scene media differs from the PIP path: the picker is shown at once and the
        // main drag overlay is hidden.
        mCutoutHandler.setListener(bitmap -> {
            if (mCutoutFragment == null) {
                mCutoutFragment = CutoutFragment.newInstance();
                mCutoutFragment.setIHideColorCallback(hide -> {
                    if (hide) {
                        mCpvColor.setVisibility(View.GONE);
                    } else {
                        mCpvColor.setVisibility(View.VISIBLE);
                        mCpvColor.post(() -> mCpvColor.setShowZoom(true));
                    }
                });
            }
            MediaObject object = mVideoListener.getCurrentScene().getAllMedia().get(0);
            mCpvColor.setOriginalDrawable(bitmap, object.getShowAngle(), object.getShowRectF(),
                    mVideoListener.getContainer().getWidth(), mVideoListener.getContainer().getHeight());
            mCpvColor.setVisibility(View.VISIBLE);
            mCpvColor.setShowZoom(true);
            mIsCutout = true;
            mListener.hideDrag();
            mCutoutFragment.setObject(object);
            changeFragment(mCutoutFragment);
        });
        // Sound categories load only when both URLs are non-empty. A failed load leaves mSoundList
        // empty, which keeps the sound effects entry inert.
        if (!TextUtils.isEmpty(mUIConfig.soundTypeUrl) && !TextUtils.isEmpty(mUIConfig.soundUrl)) {
            new SortModel(mContext, mUIConfig.soundTypeUrl, mUIConfig.soundUrl, "audio", new SortModel.SortCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> list) {
                    if (mSoundList != null && list != null) {
                        mSoundList.addAll(list);
                    }
                }

                @Override
                public void onFailed(String message) {
                }
            }).getApiSort();
        }
        // ViewModelProvider with the activity scopes the TaskViewModel to that activity, so the
        // same instance is shared with the activity's other users.
        if (mContext instanceof ComponentActivity) {
            mTaskViewModel = new ViewModelProvider((ComponentActivity) mContext).get(TaskViewModel.class);
        }
    }

    /**
     * Null results are ignored. The SAF callback reads isCaption when the result arrives, so it
     * uses the flag set by the latest of onCaptionFile and onSubtitleFile.
     */
    private void registerForActivityResult() {
        mMusic2Launcher = ((ComponentActivity) mContext).registerForActivityResult(new MusicContract(), result -> {
            if (result != null) {
                AudioResultHelper.onMusicResult(result, mVideoListener, isPad);
            }
        });
        mFileContracts = ((ComponentActivity) mContext).registerForActivityResult(new SAFContract(), result -> {
            if (result != null) {
                Srt2WordHelper.srt2List(mContext, result, mEditDataHandler, mVideoListener, isCaption);
            }
        });
        mCorrectionContract = ((ComponentActivity) mContext).registerForActivityResult(new CorrectionMediaContract(), scene -> {
            if (scene != null) {
                if (mContext instanceof AbstractEditActivity) {
                    ((AbstractEditActivity) mContext).editPIPResult(scene, R.string.edit_menu_correction);
                }
            }
        });
    }

    /**
     * Looks up the thumbnail line, colour picker and fragment container from the root view. The
     * picker's chosen colour goes to CutoutFragment while a panel is current.
     */
    private void initVew() {
        mNailLine = (ThumbNailLineGroup) mRoot.findViewById(R.id.thumbnail);
        mCpvColor = (ColorpickerView) mRoot.findViewById(R.id.color_picker);
        mLlContainer = (ViewGroup) mRoot.findViewById(R.id.fragment);
        if (mCpvColor != null) {
            mCpvColor.setListener(new ColorpickerView.ColorListener() {
                @Override
                public void onColorSelected(int color) {
                    if (mCurrentFragment != null) {
                        mCutoutFragment.setColor(color);
                    }
                }

                @Override
                public void hide(boolean hide) {
                }
            });
        }
    }

    /**
     * Common entry for showing a panel. A FreezeFragment's data is saved before leaving it. On
     * pads the old panel is paused unless an AnimPaintFragment is being stacked on it. Asking for
     * the panel that is already current, or for null, changes nothing except a log line.
     */
    private void changeFragment(BaseFragment fragment) {
        if (mCurrentFragment instanceof FreezeFragment) {
            ((FreezeFragment) mCurrentFragment).saveData();
        }
        if (isPad && mCurrentFragment != null && mCurrentFragment != fragment && !(fragment instanceof AnimPaintFragment)) {
            mCurrentFragment.onPause();
        }
        if (fragment != null && mCurrentFragment != fragment) {
            changeFragment(fragment, true, true);
            return;
        }
        Log.e(TAG, "changeFragment: " + fragment);
    }

    /**
     * Shows fragment in ll_menu_fragment and makes it current. The previous panel is hidden rather
     * than removed, so its state survives. Pads slide in from the side and phones from the bottom.
     * Unlike the one-argument form, this runs even when fragment is already current, and mListener
     * must be set.
     */
    private void changeFragment(BaseFragment fragment, boolean clickable, boolean anim) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = mManager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // A fragment not yet added is removed and then added in the same transaction.
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state has been saved.
        if (!fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.add(R.id.ll_menu_fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
        }
        mRoot.findViewById(R.id.ll_menu_fragment).setVisibility(View.VISIBLE);
        if (anim) {
            Animation animation = isPad ? AnimationUtils.loadAnimation(mContext, R.anim.slide_right_from_left)
                    : AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
            mRoot.findViewById(R.id.ll_menu_fragment).startAnimation(animation);
        }
        mRoot.findViewById(R.id.ll_menu_fragment).setClickable(clickable);
        mNailLine.setHideHandle(true);
        mCurrentFragment = fragment;
        mListener.changeFragment();
    }

    /**
     * Reports a failed PIP split with a toast. Copy below does the same for copying.
     */
    public void onPipSplit() {
        if (!mPIPHandler.onSplit()) {
            onToast(mContext.getString(R.string.error_split_no));
        }
    }

    public void onPipCopy() {
        if (!mPIPHandler.onCopy()) {
            onToast(mContext.getString(R.string.error_copy_no));
        }
    }

    public void onPipMorph() {
        mPIPHandler.onMorph();
    }

    /**
     * Stacks a new AnimPaintFragment on top of the panel that asked for it. Playback pauses, the
     * caller is remembered in mFragmentBefore, and picked paints go back to it through onPaint.
     * mAnimPaintFragment is rebuilt on every call.
     */
    private void changePaintImp(AnimInfo info, ChangePaintListener listener) {
        mVideoListener.onVideoPause();
        mFragmentBefore = (BaseFragment) listener;
        mAnimPaintFragment = AnimPaintFragment.newInstance();
        mAnimPaintFragment.setCallback(new AnimPaintFragment.Callback() {
            @Override
            public void onItem(AnimPaint paint) {
                if (listener != null) {
                    listener.onPaint(paint);
                }
            }

            @Override
            public AnimInfo getParent() {
                return info;
            }

            // On sure the paint panel is removed, and the caller is shown again and set current
            // directly, without changeFragment's hide or animation.
            @Override
            public void onSure() {
                if (mAnimPaintFragment != null) {
                    if (listener instanceof Fragment) {
                        mManager.beginTransaction().remove(mAnimPaintFragment).show((Fragment) listener).commitAllowingStateLoss();
                        mCurrentFragment = (BaseFragment) listener;
                    } else {
                        mManager.beginTransaction().remove(mAnimPaintFragment).commitAllowingStateLoss();
                    }
                    mAnimPaintFragment = null;
                }
                mFragmentBefore = null;
            }
        });
        changeFragment(mAnimPaintFragment);
    }

    /**
     * Null when no panel is shown.
     */
    public Fragment getCurrent() {
        return mCurrentFragment;
    }

    /**
     * Drops the paint panel and sends a back press to the panel that opened it, then forgets both.
     */
    public void onDeleteByAnimPaint() {
        if (mAnimPaintFragment != null) {
            mManager.beginTransaction().remove(mAnimPaintFragment).commitAllowingStateLoss();
            mAnimPaintFragment = null;
        }
        if (mFragmentBefore != null) {
            mFragmentBefore.onBackPressed();
            mFragmentBefore = null;
        }
    }


    public void onClickText(int mode) {
        onClickText(mode, false);
    }


    /**
     * The current item must be a WordInfoExt or null. A text template asked for the bubble page is
     * sent to the template page instead.
     */
    private void onClickText(int mode, boolean showInput) {
        WordInfoExt info = (WordInfoExt) mListener.getCurrent();

        if (info != null && info.isTextTemplate() && mode == SubtitleNewFragment.BUBBLE) {
            mode = SubtitleNewFragment.TEXT_TEMPLATE;
        }
        onText(info, mode, showInput, true);
    }

    /**
     * The fragment is built and wired to views once, but its listeners, batch flag and current
     * item are set on every call. The batch flag is stored inverted, so calls from onBatch's item
     * clicks set it to true. The apply callback runs WordListUnifiedHelper2 with mode 0 across the
     * word list.
     */
    private void onText(WordInfoExt currentInfo, int mode, boolean showInput, boolean isShowBatch) {
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(false);
            mSubtitleNewFragment.setLlText(mFragmentParent, (LinearLayout) mRoot.findViewById(R.id.ll_lock));
            mSubtitleNewFragment.setDragHandler(mListener.getDragHandle());
            mSubtitleNewFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
        }

        mSubtitleNewFragment.setTextChangeListener(info -> onTextChange(info));
        mSubtitleNewFragment.setOnBacthEdit(this::onBatch);
        mSubtitleNewFragment.setIsBacthEdit(!isShowBatch);
        mSubtitleNewFragment.setCurrentInfo(currentInfo, MenuType.valueOf(mode), showInput);
        mSubtitleNewFragment.setSubApplyCallback(info -> {
            WordListUnifiedHelper2.apply(0, mContext, info, mVideoListener.getParamHandler().getWordNewList(), mVideoListener, mListener, mILoading);
        });
        mListener.onReset();
        change2SubTitleFragment();
    }

    /**
     * The current item must be a WordCaptionInfoExt or null. Unlike subtitles, no template
     * redirect applies here.
     */
    private void onClickCaption(int mode, boolean showInput) {
        onCaption((WordCaptionInfoExt) mListener.getCurrent(), mode, showInput, true);
    }

    private void onCaption(WordCaptionInfoExt currentInfo, int mode, boolean showInput, boolean isShowBatch) {
        if (mCaptionFragment == null) {
            mCaptionFragment = CaptionFragment.newInstance(false);
            mCaptionFragment.setLlText(mFragmentParent, (LinearLayout) mRoot.findViewById(R.id.ll_lock));
            mCaptionFragment.setDragHandler(mListener.getDragHandle());
            mCaptionFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
        }

        mCaptionFragment.setTextChangeListener(info -> onTextChange(info));
        mCaptionFragment.setOnBacthEdit(this::onBatch);
        mCaptionFragment.setIsBacthEdit(!isShowBatch);
        mCaptionFragment.setCurrentInfo(currentInfo, MenuType.valueOf(mode), showInput);

        mListener.onReset();
        change2CaptionFragment();
    }

    /**
     * Gives the edit panel every caption from the data handler, not only the selected one, along
     * with a callback for the drag handler and colour picker.
     */
    private void onCaptionEdit(WordCaptionInfoExt info) {
        if (mCaptionEditFragment == null) {
            mCaptionEditFragment = CaptionEditFragment.newInstance();
        }
        mCaptionEditFragment.setIdentifyCallback(new CaptionIdentifyCallback() {
            @Override
            public EditDragHandler getEditDragHandler() {
                return mListener.getDragHandle();
            }

            @Override
            public TextColorpickerView getTextColorPickerView() {
                return mRoot.findViewById(R.id.text_color_picker);
            }
        });
        mCaptionEditFragment.setWordBaseExts(mEditDataHandler.getCaptionList());
        mListener.onReset();
        changeFragment(mCaptionEditFragment);
    }


    /**
     * Asks whether to regenerate speech after a text edit. On confirm, TTSHelper replaces the
     * voice using the project duration, refreshing the preview on success and showing a toast on
     * failure.
     */
    private void onTextChange(WordBaseExt info) {
        AlertDialog.showAlert(mContext, "", mContext.getString(R.string.vemultitrack_word_text_changed_tts), mContext.getString(R.string.sure))
                .setPositiveButton((dialog, which) -> {
                    TTSHelper.replaceTTS(mContext, info, mVideoListener.getDuration(), mEditDataHandler, new TTSListener() {
                        @Override
                        public void success(WordBaseExt info) {
                            mVideoListener.onRefresh(false);
                        }

                        @Override
                        public void failed(com.alvaza.tts.constant.Error error) {
                            EdgeHelper.ttsFailedToast(mContext, error);
                        }
                    }, mILoading);
                });
    }

    /**
     * The paint callback is set before showing, so paint choices from this panel stack
     * AnimPaintFragment on top of it.
     */
    private void change2SubTitleFragment() {
        mSubtitleNewFragment.setCallback(info -> {
            changePaintImp(info, mSubtitleNewFragment);
        });
        changeFragment(mSubtitleNewFragment);
    }

    private void change2CaptionFragment() {
        mCaptionFragment.setCallback(info -> {
            changePaintImp(info, mCaptionFragment);
        });
        changeFragment(mCaptionFragment);
    }


    /**
     * Callers pass one item and null for the other. The fictitious voice list is searched by that
     * item's id for an existing SoundInfo, which is null if none is found, and the panel opens
     * with it.
     */
    private void onClickTextToSpeech(WordInfoExt infoExt, WordTemplateInfo templateInfo) {
        if (mTextToSpeechFragment == null) {
            mTextToSpeechFragment = TextToSpeechFragment.newInstance();
        }
        mTextToSpeechFragment.setLlText(mFragmentParent);
        ArrayList<SoundInfo> soundInfos = mEditDataHandler.getFictitiousCvList();

        SoundInfo soundInfo = null;
        if (infoExt != null) {
            soundInfo = SoundHelper.query(soundInfos, infoExt.getId());
        } else if (templateInfo != null) {
            soundInfo = SoundHelper.query(soundInfos, templateInfo.getId());
        }
        mTextToSpeechFragment.setText(templateInfo, infoExt, soundInfo, false);
        changeFragment(mTextToSpeechFragment);
    }

    /**
     * Confirming applies the chosen unified mode from the current word to the whole word list.
     * With no selected word or an empty list the dialog just closes. Both buttons reset the menu's
     * unified-setting button.
     */
    private final UnifiedSettingDialog.OnClickListener mUnifiedSettingListener = new UnifiedSettingDialog.OnClickListener() {
        @Override
        public void onSure(int subUnifiedMode) {
            mMenuFragment.setUnifiedSettingBtn();
            WordInfoExt current = (WordInfoExt) mListener.getCurrent();
            ArrayList<WordInfoExt> list = mEditDataHandler.getWordNewList();
            if (current == null || list.isEmpty()) {
                mUnifiedSettingDialog.dismiss();
                return;
            }
            ArrayList<WordInfoExt> tempList = new ArrayList<>();
            for (WordInfoExt info : list) {
                tempList.add(info);
            }
            WordListUnifiedHelper2.apply(subUnifiedMode, mContext, current, list, mVideoListener, mListener, mILoading);
            mUnifiedSettingDialog.dismiss();
        }

        @Override
        public void onCancel() {
            mMenuFragment.setUnifiedSettingBtn();
            mUnifiedSettingDialog.dismiss();
        }
    };

    /**
     * Shared switch listener for the toning panels built by addAdjust and onEdit. Each side
     * returns when its own panel type is already current.
     */
    private final FilterFragment.OnClickFASwitch mOnToningListener = new FilterFragment.OnClickFASwitch() {
        @Override
        public void onFilter(FilterInfo info) {
            if (mCurrentFragment instanceof FilterFragment) {
                return;
            }
            changeFilter(info);
        }

        @Override
        public void onAdjust(FilterInfo info) {
            if (mCurrentFragment instanceof ToningFragment) {
                return;
            }
            changAdjust(info);
        }
    };

    /**
     * Shows FilterFragment for the target picked by mode. The fragment's own filter callback is
     * empty, and its adjust callback opens toning unless toning is current.
     */
    private void changeFilter(FilterInfo info) {
        if (mFilterFragment == null) {
            mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl, mUIConfig.mMinVerFilter);
            mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onFilter(FilterInfo info) {

                }

                @Override
                public void onAdjust(FilterInfo info) {
                    if (mCurrentFragment instanceof ToningFragment) {
                        return;
                    }
                    changAdjust(info);
                }
            });
        }
        int mode = mEditDataHandler.getEditMode();
        if (mode == 5) {
            mFilterFragment.setPipObject(((CollageInfo) mListener.getCurrent()).getMediaObject(), mVideoListener.getCurrentPosition());
        } else if (mode == 7) {
            mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent(), mVideoListener.getCurrentPosition());
        } else if (mode == 1) {
            mListener.onEditMode();
        }
        // scale is the animation flag for changeFragment. Info coming from the toning panel is
        // preset on the filter panel and shown without sliding, while a fresh open with null info
        // slides in.
        boolean scale = true;
        if (info != null) {
            scale = false;
            mFilterFragment.setFilterAndToninginfo(info);
        }
        changeFragment(mFilterFragment, true, scale);
    }


    /**
     * Mirror of changeFilter for ToningFragment. The boolean given at first construction is
     * whether info was present then, and later calls reuse that instance. In mode 5 nothing opens
     * without a selection. A passed info is set after the target, and the panel is shown without
     * animation.
     */
    private void changAdjust(FilterInfo info) {
        if (mToningFragment == null) {
            mToningFragment = ToningFragment.newInstance(info != null);
            mToningFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onFilter(FilterInfo info) {
                    if (mCurrentFragment instanceof FilterFragment) {
                        return;
                    }
                    changeFilter(info);
                }

                @Override
                public void onAdjust(FilterInfo info) {
                    if (mCurrentFragment instanceof ToningFragment) {
                        return;
                    }
                    changAdjust(info);
                }
            });
        }
        if (mEditDataHandler.getEditMode() == 5) {
            if (mListener.getCurrent() == null) {
                return;
            }
            mToningFragment.setPIP(((CollageInfo) mListener.getCurrent()).getMediaObject(), mVideoListener.getCurrentPosition());
        } else if (mEditDataHandler.getEditMode() == 7) {
            if (mListener.getCurrent() != null) {
                FilterInfo info2 = (FilterInfo) mListener.getCurrent();
                if (info2.getMediaParamImp() != null) {
                    mToningFragment.setFilterInfo(info2, mVideoListener.getCurrentPosition());
                }
            }
        } else if (mEditDataHandler.getEditMode() == 1) {
            mListener.onEditMode();
            mToningFragment.setSceneFilter();
        }
        if (info != null) {
            mToningFragment.setFilter(info);
        }
        changeFragment(mToningFragment, true, false);
    }

    /**
     * Hides the current panel and the container and clears mCurrentFragment; on pads the hidden
     * panel is also paused. The fragment stays added, so the next changeFragment only has to show
     * it.
     */
    public void hideFragment() {
        if (mCurrentFragment != null) {
            mManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (isPad && mCurrentFragment != null) {
            mCurrentFragment.onPause();
        }
        mCurrentFragment = null;
        mRoot.findViewById(R.id.ll_menu_fragment).setVisibility(View.GONE);
    }

    /**
     * The tip dialog is rebuilt after each dismissal, because its listener clears the field.
     */
    private void showTipDialog() {
        if (mTipDialog == null) {
            mTipDialog = new TipDialog.Builder(mContext)
                    .setListener(() -> {
                        mTipDialog.dismiss();
                        mTipDialog = null;
                    })
                    .create();
        }
        mTipDialog.show();
    }

    /**
     * Wraps the caller's listener: confirming hides the panel before passing the call on, and
     * changes pass straight through.
     */
    public void addWatermark(WatermarkFragment.OnWatermarkListener listener) {
        if (mWatermarkFragment == null) {
            mWatermarkFragment = WatermarkFragment.newInstance();
        }
        mWatermarkFragment.setListener(new WatermarkFragment.OnWatermarkListener() {
            @Override
            public void onSure() {
                hideFragment();
                listener.onSure();
            }

            @Override
            public void onChange(boolean canAdd) {
                listener.onChange(canAdd);
            }
        });
        changeFragment(mWatermarkFragment);
    }

    /**
     * Called with null from onNewMagnifier and with the selected info when editing. The colour
     * picker is handed over on each call.
     */
    public void onMagnifier(MagnifierEffectInfo effectInfo) {
        if (mMagnifierFragment == null) {
            mMagnifierFragment = MagnifierFragment.newInstance();
        }
        mMagnifierFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
        mMagnifierFragment.setMagnifierEffectInfo(effectInfo);
        changeFragment(mMagnifierFragment);
    }

    public void theme() {
        if (mThemeFragment == null) {
            mThemeFragment = ThemeFragment.newInstance();
        }
        changeFragment(mThemeFragment);
    }

    /**
     * Acts only when the watermark panel is the current one.
     */
    public void deleteWatermark() {
        if (mWatermarkFragment != null && mCurrentFragment == mWatermarkFragment) {
            mWatermarkFragment.deleteWatermark();
        }
    }

    @Override
    public void addFreeze() {
        if (mFreezeFragment == null) {
            mFreezeFragment = FreezeFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
        }
        mListener.hideDrag();
        changeFragment(mFreezeFragment);
    }

    /**
     * Opens a blank subtitle on the style page with the input shown. Unlike onText, the batch
     * listener and batch flag are not reset here.
     */
    @Override
    public void addText() {
        if (!mListener.isCanAdd()) {
            return;
        }
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(false);
            mSubtitleNewFragment.setLlText(mFragmentParent, (LinearLayout) mRoot.findViewById(R.id.ll_lock));
            mSubtitleNewFragment.setDragHandler(mListener.getDragHandle());
            mSubtitleNewFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
        }

        mSubtitleNewFragment.setCurrentInfo(null, MenuType.STYLE, true);
        mSubtitleNewFragment.setTextChangeListener(info -> onTextChange(info));
        mSubtitleNewFragment.setSubApplyCallback(info -> {
            WordListUnifiedHelper2.apply(0, mContext, info, mVideoListener.getParamHandler().getWordNewList(), mVideoListener, mListener, mILoading);
        });
        mListener.onReset();
        change2SubTitleFragment();
    }

    /**
     * Opens a blank caption on the style page with the input shown, after the can-add check.
     */
    @Override
    public void addCaption() {
        if (!mListener.isCanAdd()) {
            return;
        }
        if (mCaptionFragment == null) {
            mCaptionFragment = CaptionFragment.newInstance(false);
            mCaptionFragment.setLlText(mFragmentParent, (LinearLayout) mRoot.findViewById(R.id.ll_lock));
            mCaptionFragment.setDragHandler(mListener.getDragHandle());
            mCaptionFragment.setTextColorpickerView(mRoot.findViewById(R.id.text_color_picker));
        }
        mCaptionFragment.setCurrentInfo(null, MenuType.STYLE, true);
        mCaptionFragment.setTextChangeListener(info -> onTextChange(info));
        mListener.onReset();
        change2CaptionFragment();
    }

    /**
     * Refused additions return before the data view index is set to -1. The drag handler is passed
     * again on each open.
     */
    @Override
    public void addSticker() {
        if (!mListener.isCanAdd()) {
            return;
        }
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(false);
        }
        mListener.getDataView().setIndex(-1);
        mStickerFragment.setDragHandler(mListener.getDragHandle());
        changeFragment(mStickerFragment);
    }

    @Override
    public void addAdjust() {
        if (mToningFragment == null) {
            mToningFragment = ToningFragment.newInstance(false);
            mToningFragment.setOnClickFASwitch(mOnToningListener);
        }
        // 滤镜调整新建入口，需要清除之前的旧数据再显示
        Log.e(TAG, "addAdjust: " + mToningFragment);
        mToningFragment.clear();
        changeFragment(mToningFragment);
    }

    /**
     * When the filter panel is already current and visible, a new item is added inside it instead
     * of reopening the panel.
     */
    @Override
    public void addFilter() {
        if (mCurrentFragment != null && mCurrentFragment == mFilterFragment && mFilterFragment.isVisible()) {
            mFilterFragment.addItem();
        } else {
            if (mFilterFragment == null) {
                mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl, mUIConfig.mMinVerFilter);
                mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                    @Override
                    public void onFilter(FilterInfo info) {

                    }

                    @Override
                    public void onAdjust(FilterInfo info) {

                        changAdjust(info);
                    }
                });
            }
            changeFragment(mFilterFragment);
        }
    }

    @Override
    public void addEffect() {
        if (mEffectsFragment == null) {
            mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
        }
        changeFragment(mEffectsFragment);
    }

    /**
     * The face toast shows on every entry, before the panel opens, even when the panel is already
     * current.
     */
    @Override
    public void addShelterFrom() {
        onToast(mContext.getString(R.string.vemultitrack_face_toast));
        if (mShelterFromFragment == null) {
            mShelterFromFragment = ShelterFromFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
            mShelterFromFragment.setDragHandler(mListener.getDragHandle());
        }
        changeFragment(mShelterFromFragment);
    }

    public void addBooksStyle() {
        if (mBooksStyleFragment == null) {
            mBooksStyleFragment = BooksStyleFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
        }
        changeFragment(mBooksStyleFragment);
    }

    /**
     * Pads reveal the in-layout gallery. Phones open SelectMediaActivity for request 609, whose
     * result reaches addCollage through onActivityResult.
     */
    @Override
    public void addPIP() {
        if (isPad) {
            mRoot.findViewById(R.id.ll_gallery).setVisibility(View.VISIBLE);
        } else {
            SelectMediaActivity.addCollage(mContext, 609);
        }
    }

    @Override
    public void addDoodle() {
        if (mDoodleFragment == null) {
            mDoodleFragment = DoodleFragment.newInstance();
        }
        mDoodleFragment.setDoodleView(mRoot.findViewById(R.id.doodleView));
        changeFragment(mDoodleFragment);
    }

    /**
     * The menu fragment is created and placed in ll_menu only once, with a plain commit. After
     * that only its visibility changes: pads slide the bar in or out, and phones toggle it
     * directly.
     */
    @Override
    public void loadMenu(boolean visible) {
        if (mMenuFragment == null) {
            mMenuFragment = new EditMenuFragment();
            mMenuFragment.setListener(mMenuListener);
            FragmentTransaction tran = mManager.beginTransaction();
            tran.replace(R.id.ll_menu, mMenuFragment);
            tran.commit();
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (mRoot != null) {
            if (isPad) {
                if (visible) {
                    padShowMenu();
                } else {
                    padHideMenu();
                }
            } else
                mRoot.findViewById(R.id.ll_menu).setVisibility(visibility);
        }
    }

    @Override
    public void onLevelMenu(int mode) {
        mMenuFragment.onMenu(mode);
    }

    @Override
    public void onLevelMenu(int mode, int index) {
        mMenuFragment.onClickMenu(mode, index);
    }

    @Override
    public void pauseAudio() {
        if (mAudioFragment != null) {
            mAudioFragment.pause();
        }
    }

    /**
     * The ruler panel fetches the ruler and sticker drag views lazily through its listener, so the
     * views are looked up when it asks for them.
     */
    public void onClickRuler() {
        if (mRulerFragment == null) {
            mRulerFragment = RulerFragment.newInstance();
            mRulerFragment.setListener(new RulerFragment.OnRulerMenuListener() {
                @Override
                public RulerView getRulerView() {
                    return mRoot.findViewById(R.id.rulerView);
                }

                @Override
                public EditDragView getDragView() {
                    return mRoot.findViewById(R.id.drag_sticker);
                }
            });
        }
        changeFragment(mRulerFragment);
    }

    public void padShowMenu() {
        mRoot.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_from_right);
        mRoot.findViewById(R.id.ll_menu).startAnimation(animation);
    }

    /**
     * The bar is set GONE only after the slide-out animation ends.
     */
    public void padHideMenu() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_to_left);
        mRoot.findViewById(R.id.ll_menu).startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRoot.findViewById(R.id.ll_menu).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Tapping an item in the batch list starts editing that word in the drag handler and switches
     * to the single-subtitle panel on its bubble page.
     */
    private void onBatch() {
        if (mBacthEditFragment == null) {
            mBacthEditFragment = SubtitleBacthEditFragment.newInstance();
            mBacthEditFragment.setDragHandler(mListener.getDragHandle());
            mBacthEditFragment.setOnItemClickListener((position, item) -> {
                EditDragHandler handler = mListener.getDragHandle();
                WordInfoExt w = (WordInfoExt) item;
                handler.editNewWord(w);
                onText(w, SubtitleNewFragment.BUBBLE, false, false);
            });
        }
        changeFragment(mBacthEditFragment);
    }

    public void pipDragView(boolean enable) {
        mPIPHandler.getDragView().setMorphEnabled(enable);
    }

    /**
     * Returns early while the sticker panel is added and not hidden, leaving the item being edited
     * untouched.
     */
    public void onEditSticker() {
        if (mStickerFragment != null && !mStickerFragment.isHidden() && mStickerFragment.isAdded()) {
            LogUtil.w(TAG, "onEditSticker: doing");
            return;
        }
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(false);
        }
        mStickerFragment.onEditSticker((StickerInfo) mListener.getCurrent());
        mStickerFragment.setDragHandler(mListener.getDragHandle());
        mListener.onReset();
        changeFragment(mStickerFragment);
    }

    /**
     * Only switches the mode to 3, and resets the owner when a template is current and the call is
     * not from the menu. No panel is opened.
     */
    @Deprecated
    public void onEditSubtitleTemplate(boolean isMenu) {
        mEditDataHandler.setEditMode(3);
        Object info = mListener.getCurrent();
        if (!isMenu && info instanceof WordTemplateInfo) {
            mListener.onReset();
        }
    }

    /**
     * With a panel already open, only the input of the subtitle or caption panel is shown.
     * Otherwise the caption or text panel opens depending on the current item, with isResetBefore
     * used as the showInput argument.
     */
    @Override
    public void onEditText(boolean isResetBefore) {
        if (mRoot.findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            if (mCurrentFragment instanceof SubtitleNewFragment) {
                mSubtitleNewFragment.showInput();
            } else if (mCurrentFragment instanceof CaptionFragment) {
                mCaptionFragment.showInput();
            }
        } else {
            if (mListener.getCurrent() instanceof WordCaptionInfoExt) {
                onClickCaption(CaptionFragment.STYLE, isResetBefore);
            } else {
                onClickText(SubtitleNewFragment.BUBBLE, isResetBefore);
            }
        }
    }

    public void onEditMagnifier() {
        Object object = mListener.getCurrent();
        if (object instanceof MagnifierEffectInfo) {
            onMagnifier((MagnifierEffectInfo) object);
        }

    }

    public void onDeleteSticker() {
        if (mStickerFragment != null) {
            mStickerFragment.deleteSticker();
            mStickerFragment.onBackPressed();
        }
    }

    public void onDeleteSubtitle() {
        if (mSubtitleNewFragment != null) {
            mSubtitleNewFragment.deleteWordNewInfo();
            mSubtitleNewFragment.onBackPressed();
        }
    }

    /**
     * The maximum comes from the calculation in onTransition. The fragment is built once with the
     * transition and resource URLs.
     */
    @Override
    public void transition(float duration, Transition transition) {
        if (mTransitionFragment == null) {
            mTransitionFragment = TransitionFragment.newInstance(mUIConfig.transitionUrl, mUIConfig.mResTypeUrl, mUIConfig.mMinVerTransition);

        }
        mTransitionFragment.setMax(duration, transition);
        changeFragment(mTransitionFragment);
    }

    @Override
    public void onSelectPIP(int index) {
        if (mPIPHandler != null) {
            mPIPHandler.dragPIPMedia(index);
        }
    }

    /**
     * The loading dialog is cancelled right after addKeyframe returns.
     */
    @Override
    public void addKeyframe() {
        if (mPIPHandler != null) {
            SysAlertDialog.showLoadingDialog(mContext, R.string.loading);
            mPIPHandler.addKeyframe(false);
            SysAlertDialog.cancelLoadingDialog();
        }
    }

    public void refreshMediaKFByFilter() {
        if (mPIPHandler != null) {
            mPIPHandler.addKeyframe(false, true);
        }
    }

    /**
     * Needs init to have built the PIP handler.
     */
    @Override
    public Boolean onDeletePIP() {
        return mPIPHandler.onDeleteMix();
    }

    @Override
    public EditMenuFragment getMenuFragment() {
        return mMenuFragment;
    }

    /**
     * Any playback position update ends cutout colour picking. In modes 5 and 1 the picker is
     * hidden, the flag cleared and onSure(false) sent once, and in mode 5 the PIP handler also
     * gets the position first. In other modes a visible picker is just hidden.
     */
    @Override
    public void onGetPosition(int position) {
        int mode = mEditDataHandler.getEditMode();
        if (mode == 5) {
            if (mPIPHandler != null) {
                mPIPHandler.onProgress(position);
                if (mIsCutout) {
                    mCpvColor.setVisibility(View.GONE);
                    mIsCutout = false;
                    mVideoListener.onSure(false);
                }
            }
        } else if (mode == 1) {
            if (mIsCutout) {
                mCpvColor.setVisibility(View.GONE);
                mIsCutout = false;
                mVideoListener.onSure(false);
            }
        } else if (mCpvColor.getVisibility() == View.VISIBLE) {
            mCpvColor.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only while a panel is shown. Mode 1 refreshes both the panel and the menu for the new
     * scene, and mode 8 refreshes only the panel.
     */
    @Override
    public void switchScene() {
        if (mRoot.findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            if (mEditDataHandler.getEditMode() == 1) {
                mCurrentFragment.switchScene();
                mMenuFragment.switchScene();
            } else if (mEditDataHandler.getEditMode() == 8) {
                mCurrentFragment.switchScene();
            }
        }
    }

    /**
     * Returns the current panel's own back result, or 0 when no panel is shown.
     */
    @Override
    public int onBack() {
        if (mCurrentFragment != null) {
            return mCurrentFragment.onBackPressed();
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        mMenuFragment.onBackPressed();
    }

    /**
     * Releases the helper handlers and stops position updates, then drops the fragment references
     * and any pending messages, so a queued margin restore no longer runs. mMenuFragment and
     * mSoundList are null afterwards.
     */
    @Override
    public void release() {
        if (mPIPHandler != null) {
            mPIPHandler.release();
        }
        if (mCutoutHandler != null) {
            mCutoutHandler.release();
        }
        if (mTextHandler != null) {
            mTextHandler.release();
        }
        if (mVideoListener != null) {
            mVideoListener.unregisterPositionListener(this);
        }
        mCurrentFragment = null;
        mMenuFragment = null;
        mAlphaFragment = null;
        mCanvasFragmentBlurry = null;
        mCanvasFragmentColor = null;
        mCanvasFragmentStyle = null;
        mTransitionFragment = null;
        mSoundFragment = null;
        mSoundList.clear();
        mSoundList = null;
        mVolumeFragment = null;
        mVoiceChangerFragment = null;
        mAudioFragment = null;
        mFilterFragment = null;
        mSpeedFragment = null;
        mToningFragment = null;
        mKadianFragment = null;
        mOSDFragment = null;
        mEffectsFragment = null;
        mDoodleFragment = null;
        mStickerFragment = null;
        mMixedModeFragment = null;
        mCutoutFragment = null;
        mDiluteFragment = null;
        mAnimPaintFragment = null;
        mFragmentBefore = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onReset() {
        mPIPHandler.onReset();
    }

    @Override
    public void onProportion() {
        if (mProportionFragment == null) {
            mProportionFragment = ProportionFragment.newInstance();
        }
        changeFragment(mProportionFragment);
    }

    /**
     * Ignored until the canvas style panel has been opened once.
     */
    @Override
    public void addCanvasPath(String path) {
        if (mCanvasFragmentStyle != null) {
            mCanvasFragmentStyle.setCanvasPath(path);
        }
    }

    /**
     * In mode 4, pushes the newly selected sound into whichever audio panel is current. Other
     * panels and other modes are left alone.
     */
    @Override
    public void setSound() {
        int mode = mEditDataHandler.getEditMode();
        if (mode == 4) {
            if (mCurrentFragment instanceof SpeedFragment) {
                if (mSpeedFragment != null) {
                    mSpeedFragment.setSound((SoundInfo) mListener.getCurrent());
                }
            } else if (mCurrentFragment instanceof KadianFragment) {
                if (mKadianFragment != null) {
                    mKadianFragment.setTimeDataInfo((TimeDataInfo) mListener.getCurrentTimeData());
                }
            } else if (mCurrentFragment instanceof VolumeFragment) {
                if (mVolumeFragment != null) {
                    mVolumeFragment.setMode(mEditDataHandler.getEditMode(), (SoundInfo) mListener.getCurrent());
                }
            } else if (mCurrentFragment instanceof EqualizerFragment) {
                if (mEqualizerFragment != null) {
                    mEqualizerFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
                }
            } else if (mCurrentFragment instanceof VoiceChangerFragment) {
                if (mVoiceChangerFragment != null) {
                    mVoiceChangerFragment.setMusic((SoundInfo) mListener.getCurrent());
                }
            } else if (mCurrentFragment instanceof AudioDiluteFragment) {
                if (mDiluteFragment != null) {
                    mDiluteFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
                }
            }
        }
    }

    /**
     * Routes results by request code: 602 to the canvas style panel, 609 to addCollage, 100 and
     * 101 to the music panel, 6231 and 6232 to the watermark panel, and anything else to the
     * current panel. The watermark branch expects that panel to exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 602) {
            if (mCanvasFragmentStyle != null) {
                mCanvasFragmentStyle.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 609) {
            addCollage(resultCode, data);
        } else if (requestCode == 100 || requestCode == 101) {
            if (mMusicFragment != null) {
                mMusicFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 6231 || requestCode == 6232) {
            mWatermarkFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (mCurrentFragment != null) {
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Builds a fresh IdentifyFragment each time and sets the data view index to -1. On confirm,
     * the source type picks what is copied: 1 copies scenes and collages, 2 music, 3 recordings,
     * and any other value all of them. Copies made with copy() are passed rather than the live
     * lists, and the panel hides on both confirm and cancel.
     */
    private void onIdentifyImp() {
        mListener.showAutomaticSplit();
        mListener.getDataView().setIndex(-1);
        identifyFragment = IdentifyFragment.newInstance();
        identifyFragment.setLlText(mFragmentParent);
        identifyFragment.setHasRecorder(!mEditDataHandler.getAudios().isEmpty());
        identifyFragment.setHasAudio(!mEditDataHandler.getMusicList().isEmpty());
        identifyFragment.setListener(new IdentifyFragment.OnClickListener() {
            @Override
            public void onSure(int type, boolean checked, String language) {
                // Subtitle recognition clears the flag, so it never triggers the follow-up
                // ImportantFragment.
                mEnableImportant = false;
                ArrayList<Scene> scenes = new ArrayList<>();
                ArrayList<CollageInfo> collages = new ArrayList<>();
                ArrayList<SoundInfo> sounds = new ArrayList<>();
                if (type == 1) {
                    for (Scene scene : mVideoListener.getSceneList()) {
                        scenes.add(scene.copy());
                    }
                    for (CollageInfo info : mEditDataHandler.getCollageList()) {
                        collages.add(info.copy());
                    }
                } else if (type == 2) {
                    ArrayList<SoundInfo> musicInfoList = mEditDataHandler.getMusicInfoList();
                    if (musicInfoList != null && !musicInfoList.isEmpty()) {
                        for (SoundInfo info : musicInfoList) {
                            sounds.add(info.copy());
                        }
                    }
                } else if (type == 3) {
                    ArrayList<SoundInfo> audios = mEditDataHandler.getAudios();
                    if (audios != null && !audios.isEmpty()) {
                        for (SoundInfo info : audios) {
                            sounds.add(info.copy());
                        }
                    }
                } else {
                    for (Scene scene : mVideoListener.getSceneList()) {
                        scenes.add(scene.copy());
                    }
                    for (CollageInfo info : mEditDataHandler.getCollageList()) {
                        collages.add(info.copy());
                    }
                    ArrayList<SoundInfo> musicInfoList = mEditDataHandler.getMusicInfoList();
                    if (musicInfoList != null && musicInfoList.size() > 0) {
                        for (SoundInfo info : musicInfoList) {
                            sounds.add(info.copy());
                        }
                    }
                    ArrayList<SoundInfo> audios = mEditDataHandler.getAudios();
                    if (audios != null && audios.size() > 0) {
                        for (SoundInfo info : audios) {
                            sounds.add(info.copy());
                        }
                    }
                }
                mTextHandler.aiIdentifySubtitles(scenes, collages, sounds, checked, language, false);
                hideFragment();
            }

            @Override
            public void onCancel() {
                hideFragment();
            }
        });
        changeFragment(identifyFragment);
    }

    /**
     * Uses the same source selection as onIdentifyImp, but the dialog's important flag is kept for
     * the result callback, and true is passed as the last argument.
     */
    private void onIdentifyCaptionImp() {
        mListener.showAutomaticSplit();
        mListener.getDataView().setIndex(-1);
        mIdentifyFragmentCaption = IdentifyFragmentCaption.newInstance();
        mIdentifyFragmentCaption.setLlText(mFragmentParent);
        mIdentifyFragmentCaption.setHasRecorder(!mEditDataHandler.getAudios().isEmpty());
        mIdentifyFragmentCaption.setHasAudio(!mEditDataHandler.getMusicList().isEmpty());
        mIdentifyFragmentCaption.setListener(new IdentifyFragmentCaption.OnClickListener() {
            @Override
            public void onSure(int type, boolean checked, String language, boolean important) {
                mEnableImportant = important;
                ArrayList<Scene> scenes = new ArrayList<>();
                ArrayList<CollageInfo> collages = new ArrayList<>();
                ArrayList<SoundInfo> sounds = new ArrayList<>();
                if (type == 1) {
                    for (Scene scene : mVideoListener.getSceneList()) {
                        scenes.add(scene.copy());
                    }
                    for (CollageInfo info : mEditDataHandler.getCollageList()) {
                        collages.add(info.copy());
                    }
                } else if (type == 2) {
                    ArrayList<SoundInfo> musicInfoList = mEditDataHandler.getMusicInfoList();
                    if (musicInfoList != null && !musicInfoList.isEmpty()) {
                        for (SoundInfo info : musicInfoList) {
                            sounds.add(info.copy());
                        }
                    }
                } else if (type == 3) {
                    ArrayList<SoundInfo> audios = mEditDataHandler.getAudios();
                    if (audios != null && !audios.isEmpty()) {
                        for (SoundInfo info : audios) {
                            sounds.add(info.copy());
                        }
                    }
                } else {
                    for (Scene scene : mVideoListener.getSceneList()) {
                        scenes.add(scene.copy());
                    }
                    for (CollageInfo info : mEditDataHandler.getCollageList()) {
                        collages.add(info.copy());
                    }
                    ArrayList<SoundInfo> musicInfoList = mEditDataHandler.getMusicInfoList();
                    if (musicInfoList != null && !musicInfoList.isEmpty()) {
                        for (SoundInfo info : musicInfoList) {
                            sounds.add(info.copy());
                        }
                    }
                    ArrayList<SoundInfo> audios = mEditDataHandler.getAudios();
                    if (audios != null && !audios.isEmpty()) {
                        for (SoundInfo info : audios) {
                            sounds.add(info.copy());
                        }
                    }
                }
                mTextHandler.aiIdentifySubtitles(scenes, collages, sounds, checked, language, true);
                hideFragment();
            }

            @Override
            public void onCancel() {
                hideFragment();
            }
        });
        changeFragment(mIdentifyFragmentCaption);
    }

    /**
     * Recognises from copies of the scenes only, with no collages, sounds or language.
     */
    public void onIdentifyMusic() {
        ArrayList<Scene> list = new ArrayList<>();
        for (Scene scene : mVideoListener.getSceneList()) {
            list.add(scene.copy());
        }
        mTextHandler.aiIdentifySubtitles(list, null, null, false, null, false);
    }

    /**
     * A new dialog is built on each call. Touching outside closes it, and dismissal by any route
     * resets the menu's button.
     */
    private void onUnifiedSettingDialog(int style) {
        mUnifiedSettingDialog = new UnifiedSettingDialog.Builder(mContext)
                .setListener(mUnifiedSettingListener)
                .create(style);
        mUnifiedSettingDialog.setCanceledOnTouchOutside(true);
        mUnifiedSettingDialog.setOnDismissListener(dialog -> mMenuFragment.setUnifiedSettingBtn());
        mUnifiedSettingDialog.show();
    }

    /**
     * Adds the first picked file as a PIP at the playhead. The media is fitted to the container by
     * its aspect ratio and trimmed to what remains before the theme ending. With a 20000 ms
     * project, a 2000 ms theme ending and the playhead at 15000 ms, remain is 3 s, so a 10 s clip
     * keeps 0–3 s and its timeline starts at 15 s. Invalid media is logged and skipped.
     */
    private void addCollage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("album_result");
            if (list != null && !list.isEmpty()) {
                try {
                    MediaObject object = new MediaObject(list.get(0));
                    // Motion images keep their own duration; only plain images get the configured
                    // PIP duration.
                    if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE && !object.isMotionImage()) {
                        object.setIntrinsicDuration(AppConfiguration.getPicturePipDuration());
                    }
                    object.setShowRectF(PipHelper.getDefaultShowRectF(mVideoListener.getContainer(),
                            object.getWidth() * 1.0f / object.getHeight()));
                    object.setBlendEnabled(true);
                    float remain = Utils.ms2s(mVideoListener.getDuration()
                            - mVideoListener.getParamHandler().getThemeLast() - mVideoListener.getCurrentPosition());
                    object.setTimeRange(0.0f, Math.min(object.getIntrinsicDuration(), remain));
                    if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                        object.setClearImageDefaultAnimation(true);
                    }
                    float start = Utils.ms2s(mVideoListener.getCurrentPosition());
                    object.setTimelineRange(start, object.getDuration() + start);
                    CollageInfo info = new CollageInfo(object, null);
                    info.setAddTextOriginalImageUrl(object.getMediaPath());
                    // The data handler returns a reference item, which is used to insert the new
                    // collage into the editor video before it is selected.
                    IPip pip = mVideoListener.getParamHandler().addCollage(info, true);
                    DataManager.upInsertCollage(mVideoListener.getEditorVideo(), info, pip);
                    mVideoListener.onSelectData(info.getId());
                    if (isPad) {
                        mRoot.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_from_right);
                        mRoot.findViewById(R.id.ll_menu).startAnimation(animation);
                    }
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The message restores mFragmentParent's bottom margin on phones only. Returning false lets
     * the Handler go on to its own handleMessage.
     */
    private void initHandle() {
        mHandler = new Handler(message -> {
            if (message.what == MSG_RESTORE_PARENT_HEIGHT && !isPad) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFragmentParent.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mFragmentParent.setLayoutParams(layoutParams);
            }
            return false;
        });
    }

    private void onToast(String msg) {
        SysAlertDialog.showAutoHideDialog(mContext, null, msg, 0);
    }

    /**
     * Entry for editing by subtype. Mode 3 opens sticker, text style or template editing for
     * subtypes 31, 3002 and 3001. Mode 9 behaves like the menu's edit entry. Mode 6 opens
     * EffectsFragment with the current ExtEffectInfo. Mode 7 opens toning for subtype 35 and the
     * filter panel for any other subtype.
     */
    public void onEdit(int subType) {
        int mode = mEditDataHandler.getEditMode();
        if (mode == 3) {
            if (subType == 31) {
                onEditSticker();
            } else if (subType == 3002) {
                onClickText(SubtitleNewFragment.STYLE);
            } else if (subType == 3001) {
                onEditSubtitleTemplate(false);
            }
        } else if (mode == 9) {
            if (mOSDFragment == null) {
                mOSDFragment = OSDFragment.newInstance();
            }
            MOInfo info = (MOInfo) mListener.getCurrent();
            mEditDataHandler.setEditMode(9);
            if (info.getName().contains(mContext.getString(R.string.osd_rb_osd))) {
                return;
            }
            mOSDFragment.setMosaic(info.getStyleId() == DewatermarkObject.Type.mosaic.ordinal());
            mOSDFragment.setCurrentInfo(info);
            changeFragment(mOSDFragment);
        } else if (mode == 6) {
            if (mEffectsFragment == null) {
                mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
            }
            mEffectsFragment.setEffectInfo((ExtEffectInfo) mListener.getCurrent());
            changeFragment(mEffectsFragment);
        } else if (mode == 7) {
            if (subType == 35) {
                if (mToningFragment == null) {
                    mToningFragment = ToningFragment.newInstance(false);
                    mToningFragment.setOnClickFASwitch(mOnToningListener);
                }
                if (mEditDataHandler.getEditMode() == 5) {
                    if (mListener.getCurrent() == null) {
                        return;
                    }
                    mToningFragment.setPIP(((CollageInfo) mListener.getCurrent()).getMediaObject(), mVideoListener.getCurrentPosition());
                } else if (mEditDataHandler.getEditMode() == 7) {
                    if (mListener.getCurrent() == null) {
                        return;
                    }
                    FilterInfo current = (FilterInfo) mListener.getCurrent();
                    if (current.getMediaParamImp() != null) {
                        mToningFragment.setFilterInfo(current, mVideoListener.getCurrentPosition());
                    }
                } else if (mEditDataHandler.getEditMode() == 1) {
                    mListener.onEditMode();
                    mToningFragment.setSceneFilter();
                }
                Log.e(TAG, "onEdit: " + mToningFragment);
                changeFragment(mToningFragment);
            } else {
                if (mFilterFragment == null) {
                    mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl, mUIConfig.mMinVerFilter);
                    mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                        @Override
                        public void onFilter(FilterInfo info) {
                        }

                        @Override
                        public void onAdjust(FilterInfo info) {
                            changAdjust(info);
                        }
                    });
                }
                mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent(), mVideoListener.getCurrentPosition());
                changeFragment(mFilterFragment);
            }
        }
    }

    /**
     * Tells the menu which shelter sticker to edit, then backs out of the adjust panel if it is
     * current.
     */
    public void onBackEffectAdjust(int index) {
        mMenuFragment.editShelterFromSticker(index);
        if (mCurrentFragment != null && mCurrentFragment == mAdjustFragment) {
            mCurrentFragment.onBackPressed();
        }
    }

    /**
     * Confirms the open subtitle panel only when a WordInfoExt is selected and that panel is
     * current. It is called before actions that would replace the panel.
     */
    private void saveSub() {
        if (mCurrentFragment == null) {
            return;
        }
        if (mListener.getCurrent() instanceof WordInfoExt && mCurrentFragment instanceof SubtitleNewFragment) {
            ((SubtitleNewFragment) mCurrentFragment).onSure();
        }
    }

    /**
     * Caption counterpart of saveSub: confirms CaptionFragment when a WordCaptionInfoExt is
     * selected.
     */
    private void saveCaption() {
        if (mCurrentFragment == null) {
            return;
        }
        if (mListener.getCurrent() instanceof WordCaptionInfoExt && mCurrentFragment instanceof CaptionFragment) {
            ((CaptionFragment) mCurrentFragment).onSure();
        }
    }

    /**
     * Creates a new MOInfo with a random id over a 3000 ms span, starting one millisecond before
     * the playhead and clipped to the end before the theme ending. At playhead 10000 in a 12000 ms
     * project with no theme ending, the span is 9999 to 12000. The item is named with the
     * osd_rb_osd text, given type 999 and the style of model index 2, added, masked and selected.
     * If binding the virtual video fails, nothing is added.
     */
    private void addOSD() {
        mCurrentInfo = new MOInfo();
        try {
            mCurrentInfo.getObject().setVirtualVideo(mVideoListener.getEditorVideo(), mVideoListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return;
        }
        mCurrentInfo.setId(Utils.getRandomId());
        int start = Math.max(mVideoListener.getCurrentPosition() - 1, 0);
        int end = Math.min(start + 3000, mVideoListener.getDuration() - mVideoListener.getParamHandler().getThemeLast());
        mCurrentInfo.setTimelineRange(start, end, false);
        FrameLayout container = mVideoListener.getContainer();
        // The models are rebuilt from the container size when fewer than three exist, because
        // index 2 is read next.
        if (mModelList.size() < 3) {
            mModelList = new MOFragmentModel(container.getWidth(), container.getHeight()).getData();
        }
        MOFragmentModel.MOModel model = mModelList.get(2);
        mCurrentInfo.setName(mContext.getString(R.string.osd_rb_osd));
        mCurrentInfo.setType(999);
        mCurrentInfo.setStyleId(model.getType().ordinal());
        Srt2WordHelper.setCommonStyleImp(getMOModel(mCurrentInfo.getStyleId()), mCurrentInfo);
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mVideoListener.getEditor().refresh();
        mEditDataHandler.addMOInfo(mCurrentInfo, true);
        endOSD();
        mVideoListener.onSelectData(mCurrentInfo.getId());
    }

    public boolean isTracking() {
        return mTrackFragment != null && mTrackFragment.isVisible();
    }

    private void endOSD() {
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mVideoListener.getParamHandler().updateMask(mCurrentInfo);
    }

    /**
     * Finds the model whose type ordinal equals styleId and falls back to the first model, so the
     * list must not be empty.
     */
    private MOFragmentModel.MOModel getMOModel(int styleId) {
        MOFragmentModel.MOModel result = null;
        for (MOFragmentModel.MOModel model : mModelList) {
            if (model.getType().ordinal() == styleId) {
                result = model;
                break;
            }
        }
        return result == null ? mModelList.get(0) : result;
    }

    public void setDragBorderView(DragBorderLineView dragBorderLineView) {
        mDragBorderLineView = dragBorderLineView;
    }

    /**
     * The three track accessors act only while the track panel is visible; the getters return null
     * otherwise.
     */
    public void updateItemRectF() {
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            mTrackFragment.updateItemRectF();
        }
    }

    public TrackView getTackView() {
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            return mTrackFragment.getTackView();
        }
        return null;
    }

    public RectF getTrackViewRectF() {
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            return mTrackFragment.getTrackViewRectF();
        }
        return null;
    }

    /**
     * Cancelling goes through EditTextHandler's error path with a null argument.
     */
    public void cancelTask() {
        mTextHandler.resultError(null);
    }

    /**
     * Confirms an open subtitle panel, then checks the same conditions as caption recognition
     * before opening IdentifyFragment. Recordings are not considered in the mute check.
     */
    public void onIdentifySubtitle() {
        saveSub();
        if (mVideoListener.getSceneList() != null) {
            if (mEditDataHandler.isMute() && mEditDataHandler.getCollageList().isEmpty()
                    && (mEditDataHandler.getMusicInfoList() == null || mEditDataHandler.getMusicInfoList().isEmpty())) {
                onToast(mContext.getString(R.string.auto_prompt));
            } else {
                onIdentifyImp();
            }
        } else {
            onToast(mContext.getString(R.string.error_scene_none));
        }
    }

    /**
     * True when the magnifier panel has been built and is not hidden, whether or not it is
     * currently added.
     */
    public boolean isMagnifierUI() {
        if (mMagnifierFragment != null) {
            return !mMagnifierFragment.isHidden();
        }
        return false;
    }

    @Override
    public void addWatermark(Scene scene) {
    }
}
