/*
 * Builds a live-room camera screen. It asks for camera permission, then builds a VirtualVideo
 * preview from the view model's media, camera feed and overlays, and plays it in a loop.
 * LiveMenuListener callbacks swap second-level fragments into one container, and two drag views
 * let the user move picture-in-picture media, stickers and subtitles whose normalized rectangles
 * live in LiveRoomViewModel. Recording goes through RecorderCore either to a local MP4 or, when
 * the live checkbox is checked, to a push URL through LivePushHandler; recorded clips can be
 * fast-exported and previewed. Rebuilds are driven by LiveData observers and must wait for the
 * player's prepared callback, coordinated through mIsReady and mIsLoadVideo.
 */
package com.pelvovik.demo.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.live.bean.LiveRoomData;
import com.pelvovik.demo.live.fragment.MediaFragment;
import com.pelvovik.demo.live.fragment.MenuMainFragment;
import com.pelvovik.demo.live.fragment.SegmentFragment;
import com.pelvovik.demo.live.fragment.StickerAndSubtitleFragment;
import com.pelvovik.demo.live.listener.CameraMediaListener;
import com.pelvovik.demo.live.listener.LiveMenuListener;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.fragment.recorder.RecorderFilterFragment;
import com.pelvovik.fragment.recorder.RecorderToningFragment;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.helper.AudioResultHelper;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.infer.bean.Sticker;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaRefreshType;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.camera.fragment.BeautyFragmentNew;
import com.dalrivio.camera.fragment.sticker.StickerFragment;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.camera.viewmodel.BeautyViewModel;
import com.dalrivio.camera.viewmodel.StickerViewModel;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.matting.ModelHelper;
import com.dalrivio.matting.so.SoHelper;
import com.dalrivio.music.api.MusicContract;
import com.pelvovik.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both menu interfaces, so menu callbacks land directly on the methods
 * below and share the activity's player, view model and drag views.
 */
public class LiveRoomActivity extends BaseActivity implements LiveMenuListener, OnRecorderFragmentListener {

    /**
     * Message code for mHandler that carries a Frame from the camera frame callback to the color
     * picker on the main thread.
     */
    private static final int MSG_FRAME_DATA = 101;
    /**
     * Preference key under which onSwitchCamera stores the boolean returned by the camera
     * listener's switchCamera.
     */
    public static final String KEY_LIVE_CAMERA = "key_live_camera";

    /**
     * Created in initViewModel, which runs only after the camera permission is granted; until then
     * it is null, which is why onPause and onDestroy check it before use.
     */
    private LiveRoomViewModel mViewModel;

    /**
     * Created in onCreate before permissions are checked; its beauty value is forwarded to the
     * camera listener by setBeautyValue.
     */
    private BeautyViewModel mBeautyViewModel;
    private StickerViewModel mStickerViewModel;


    private VirtualVideoView mVirtualVideoView;
    private FrameLayout mFlContainer;
    private CameraMediaListener mMediaCameraListener;
    private MenuMainFragment mMenuFragment;
    private BeautyFragmentNew mBeautyFragmentNew;
    private StickerFragment mPropFragment;
    private Fragment mCurrentFragment;
    private PreviewFrameLayout mPlayerContainer;
    /**
     * Starts at 9/16 (0.5625) and is replaced in init by the screen width over height, e.g.
     * 1080x2340 gives about 0.4615; the value sets the preview shape and the recording height in
     * recordStartOrStop.
     */
    private float mPreviewAsp = 9 / 16F;
    private View mMenuView;
    /**
     * Holds the second-level fragments; its VISIBLE state is read by onBackPressed,
     * onClickPosition and the single-tap handler as "a sub-menu is open".
     */
    private View mMenuLevelTwo;
    private MediaFragment mMediaFragment;
    private MusicFragment mMusicFragment;
    private RecorderFilterFragment mFilterFragment;
    private RecorderToningFragment mToningFragment;
    private StickerAndSubtitleFragment mStickerAndSubtitleFragment;
    private SegmentFragment mSegmentFragment;
    private ColorpickerView mColorpickerView;
    private UIConfiguration mUiConfiguration;

    private SubtitleHandler mSubtitleHandler;
    /**
     * Reset and rebuilt by every loadVideo, released and set to null in onDestroy.
     */
    private VirtualVideo mVirtualVideo = new VirtualVideo();
    /**
     * Build handshake: starts true so the first loadVideo can run, is cleared while a build is in
     * flight, and is set again by onPlayerPrepared or by a failed build.
     */
    private boolean mIsReady = true;
    /**
     * Set when loadVideo is called during a build; onPlayerPrepared then runs loadVideo again
     * instead of starting playback.
     */
    private boolean mIsLoadVideo = false;
    private TextView tvProgress;
    private CheckBox mCheckBox;
    private LinearLayout mPushLayout;
    private EditDragView mDragView;
    private EditDragMediaView mDragMediaView;
    /**
     * Foreground media last hit by clickCamera and the target of the picture-in-picture buttons;
     * it is null when the last tap hit none.
     */
    private MediaObject mEditPip;
    /**
     * Launches the external music picker when ServiceHelper reports support; otherwise onMusic
     * uses the in-app MusicFragment.
     */
    private ActivityResultLauncher<Void> mMusic2Launcher;
    private ImageView ivLoading;
    /**
     * Opens PreviewActivity after an export; its result either finishes this screen with the video
     * path or resets the recording.
     */
    private ActivityResultLauncher<Intent> mPreviewLauncher;
    /**
     * Gets the video aspect ratio in onPlayerPrepared, a URL in startRecordImpl, push start and
     * stop from the recorder callback, and is destroyed in onDestroy.
     */
    private LivePushHandler mLivePushHandler;


    /**
     * One permission callback serves two requests: bCheckAudioPermissionResult is set only by
     * recordStartOrStop, so a grant after it starts recording, and any other grant runs the
     * one-time init. The flag is cleared first so the next grant does not start a recording again.
     */
    @Override
    protected void onPermissionsSuccess() {
        if (bCheckAudioPermissionResult) {
            bCheckAudioPermissionResult = false;
            startRecordImpl();
        } else {
            init();
        }
    }

    /**
     * Starts the screen for a result; the result intent is filled by the preview launcher callback
     * with the video path and a continue_editing flag.
     */
    public static void newInstance(Activity activity, int request) {
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        activity.startActivityForResult(intent, request);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "LiveRoomActivity";
        // Without an initialized SDK the activity finishes before any view or view model is
        // created, so none of the later setup runs.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        // Cleared so the camera permission grant from checkPermission(false) below goes to init
        // rather than to startRecordImpl.
        bCheckAudioPermissionResult = false;
        mBeautyViewModel = new ViewModelProvider(this).get(BeautyViewModel.class);
        setContentView(R.layout.activity_live_room);
        // The loading image animates until the camera listener's AI effect callback hides it in
        // initVideo.
        ivLoading = $(com.dalrivio.camera.R.id.ivCameraLoading);
        Utils.animAlpha(ivLoading);
        tvProgress = $(R.id.tvPlayer);
        mColorpickerView = $(R.id.color_picker);

        mCheckBox = findViewById(R.id.cbLive);
        mPushLayout = findViewById(R.id.pushLayout);
        mLivePushHandler = new LivePushHandler(this);
        // Activity result launchers have to be registered before the activity is started, which is
        // why both are created here rather than where they are launched.
        mPreviewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getData() != null) {
                Intent data = result.getData();
                int value = data.getIntExtra("value", 0);
                // Value 88 returns the path with continue_editing false and value 89 with
                // continue_editing true, both finishing the screen; any other value, including a
                // missing extra read as 0, drops the recorded clips and rebuilds. A null result or
                // null data is ignored.
                if (value == 88) {
                    Intent intent = new Intent();
                    intent.putExtra("continue_editing", false);
                    intent.putExtra("intent_key_video_path",
                            data.getStringExtra("intent_key_video_path"));
                    setResult(RESULT_OK, intent);
                    finishCamGate();
                } else if (value == 89) {
                    Intent intent = new Intent();
                    intent.putExtra("continue_editing", true);
                    intent.putExtra("intent_key_video_path",
                            data.getStringExtra("intent_key_video_path"));
                    setResult(RESULT_OK, intent);
                    finishCamGate();
                } else {
                    // 继续录制
                    mViewModel.getRecorderListLiveData().observe(this,
                            list -> mViewModel.getRecorderListLiveData().removeObservers(LiveRoomActivity.this));
                    // Clears the recorded clips, posts null to the list and rebuilds the preview
                    // so recording can start over.
                    mViewModel.clearRecorder();
                    mViewModel.getRecorderListLiveData().postValue(null);
                    loadVideo();
                }
            }
        });
        // The picker result is converted with AudioResultHelper; a null result or a null
        // conversion leaves the music unchanged.
        mMusic2Launcher = registerForActivityResult(new MusicContract(), result -> {
            if (result != null) {
                SoundInfo soundInfo = AudioResultHelper.toSound(result);
                if (soundInfo != null) {
                    mViewModel.setMusicInfo(soundInfo.getMusic(), soundInfo.getName());
                }
            }
        });

        // The picture-in-picture buttons all pass the current mEditPip, which is null when the
        // last tap selected no foreground media.
        findViewById(R.id.btnAddPip).setOnClickListener(v -> {
            mViewModel.addPip(mVirtualVideo, mVirtualVideoView);
        });
        findViewById(R.id.delPip).setOnClickListener(v -> {
            mViewModel.delPip(mVirtualVideo, mVirtualVideoView, mEditPip);
        });
        findViewById(R.id.restore).setOnClickListener(v -> {
            mViewModel.restore();
        });
        findViewById(R.id.btnTop).setOnClickListener(v -> {
            mViewModel.top(mVirtualVideo, mEditPip);
        });
        findViewById(R.id.btnBottom).setOnClickListener(v -> {
            mViewModel.bottom(mVirtualVideo, mEditPip);
        });
        findViewById(R.id.btnKeyAnim).setOnClickListener(v -> {
            mViewModel.keyFrame(mVirtualVideoView, mEditPip);
        });
        findViewById(R.id.btnEffect).setOnClickListener(v -> {
            mViewModel.effect(mVirtualVideoView, mEditPip);
        });
        findViewById(R.id.btnAnim).setOnClickListener(v -> {
            mViewModel.anim(mVirtualVideoView, mEditPip);
        });
        // Requests only CAMERA; when it is granted, onPermissionsSuccess calls init.
        checkPermission(false);
    }

    /**
     * Builds the permission list with RECORD_AUDIO first when recording needs it, then always
     * CAMERA, and hands it to the base class's permission handler, whose grant arrives in
     * onPermissionsSuccess.
     */
    public void checkPermission(boolean isAudio) {
        ArrayList<String> permissions = new ArrayList<>();
        if (isAudio) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        permissions.add(Manifest.permission.CAMERA);
        mPermissionHandler.checkPermission(permissions);
    }

    /**
     * The order matters: mPreviewAsp is set before the view model and player are set up because
     * loadVideo and getAsp read it, and initVideo creates mMediaCameraListener, which the
     * observers and the delayed task below use without a null check.
     */
    private void init() {
        mUiConfiguration = SdkEntry.getSdkService().getUIConfig();
        DisplayMetrics displayMetrics = CoreUtils.getMetrics();
        // Uses the full screen ratio for the preview, e.g. 1080 / 2340 = 0.4615.
        mPreviewAsp = displayMetrics.widthPixels * 1.0f / displayMetrics.heightPixels;
        initViewModel();
        initView();
        initVideo();

        // Puts the main menu in its own container through the id-based overload, separate from
        // twoMenuFragment, which changeFragment(Fragment, boolean) manages.
        mMenuFragment = MenuMainFragment.newInstance();
        changeFragment(R.id.maniMenuFragment, mMenuFragment);
        // The subtitle handler is created only after initView, because it is given the root layout
        // found there.
        mSubtitleHandler = new SubtitleHandler(this, $(R.id.ll_root), new SubtitleHandler.SubtitleHandlerListener() {
            @Override
            public void freshOuterFrame() {
                // Re-sets the current word to itself, so whatever setCurrentWord triggers runs
                // again with unchanged data.
                WordInfoExt ext = mViewModel.getCurrentWord();
                mViewModel.setCurrentWord(ext);
            }

            @Override
            public void onShowKeyboard() {

            }

            @Override
            public void onHideKeyboard() {

            }
        });
        // An empty path skips the media setup entirely; an existing file is used at once,
        // otherwise the bundled asset is copied off the main thread first.
        String path = PathUtils.getAssetFileNameForSdcard("liveRoom_", ".mp4");
        if (!path.isEmpty()) {
            if (FileUtils.isExist(path)) {
                mViewModel.initMediaPath(path, mPreviewAsp);
            } else {
                // initMediaPath runs in onEnd, only after the asset copy in onBackground has
                // finished.
                ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        CoreUtils.assetRes2File(getAssets(), "liveRoom.mp4", path);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        mViewModel.initMediaPath(path, mPreviewAsp);
                    }
                });
            }
        }

        // Forwards the view model's matting parameters to the camera listener whenever they
        // change.
        mViewModel.getUpdateSigmaSpace().observe(this, f -> {
            mMediaCameraListener.updateSigmaSpace(f);
        });
        mViewModel.getUpdateLightWrapping().observe(this, f -> {
            mMediaCameraListener.updateLightWrapping(f);
        });
        // After 100 ms the default face adjustments (beauty 0.6, thin face 0.4, nose width 0.3,
        // eye size 0.2) are applied; if the AI effect is still null at that moment, none are
        // applied and there is no retry.
        mHandler.postDelayed(() -> {
            if (mMediaCameraListener.getAIEffect() != null) {
                mMediaCameraListener.getAIEffect().getFaceAdjustment().adjustBeauty(0.6F);
                mMediaCameraListener.getAIEffect().getFaceAdjustment().adjustThinFace(0.4F);
                mMediaCameraListener.getAIEffect().getFaceAdjustment().adjustNoseWidth(0.3F);
                mMediaCameraListener.getAIEffect().getFaceAdjustment().adjustEyeSize(0.2F);
            }
        }, 100);
    }

    /**
     * Wires every view-model LiveData to the player and views; all observers are bound to this
     * activity's lifecycle.
     */
    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(LiveRoomViewModel.class);
        mStickerViewModel = new ViewModelProvider(this).get(StickerViewModel.class);
        // The boolean camera-frame flag is forwarded to the listener; onPause and onDestroy set it
        // to false.
        mViewModel.getCameraFrame().observe(this, b -> {
            if (mMediaCameraListener != null) {
                mMediaCameraListener.setResultFrameData(b);
            }
        });
        // Status strings select the rebuild scope: "_build_all" rebuilds the whole preview, "bg"
        // updates only the background, and "music" swaps the track between a pause and a start.
        // Any other string is ignored.
        mViewModel.getStatueLiveData().observe(this, action -> {
            switch (action) {
                case "_build_all":
                    loadVideo();
                    break;
                case "bg":
                    updateBg();
                    break;
                case "music":
                    videoPause();
                    mViewModel.updateMusic(mVirtualVideo, mVirtualVideoView);
                    videoStart();
                    break;
            }
        });
        // Segmentation is turned on in the camera only when segment mode is on and green screen is
        // off; the background is then rechecked with the current aspect ratio.
        mViewModel.getSegmentLiveData().observe(this, b -> {
            if (mMediaCameraListener != null) {
                mMediaCameraListener.onSegment(mViewModel.isSegment() && !mViewModel.isGreenScreen());
            }
            mViewModel.checkBG(
                    mViewModel.isSegment(),
                    mVirtualVideo,
                    mVirtualVideoView,
                    getAsp());
        });
        // A camera change updates the camera source first and then rechecks the background, so the
        // background matches the new camera state.
        mViewModel.getCameraLiveData().observe(this, b -> {
            mViewModel.updateCamera(mVirtualVideo, mVirtualVideoView, b);
            mViewModel.checkBG(
                    mViewModel.isSegment(),
                    mVirtualVideo,
                    mVirtualVideoView,
                    getAsp());
        });
        // Only one drag frame is shown at a time, so the media frame is hidden; stickers get
        // rotation and delete handles but no edit handle, and their rectangle is already in
        // container pixels.
        mViewModel.getStickerLiveData().observe(this, stickerInfo -> {
            if (stickerInfo == null) {
                mDragView.setVisibility(View.GONE);
            } else {
                mDragMediaView.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                mDragView.setCtrRotation(true);
                mDragView.setCtrDelete(true);
                mDragView.setCtrAlign(false);
                mDragView.setCtrEdit(false);
                mDragView.setControl(false);
                mDragView.setEnabledAngle(true);
                mDragView.setEnabledProportion(false);
                mDragView.setOtherShow(false);
                mDragView.setShowArea(false);
                mDragView.setDoodleRectF(new RectF());
                mDragView.setData(stickerInfo.getRectOriginal(), stickerInfo.getRotateAngle());
            }
        });
        // Subtitles, unlike stickers, get the edit handle, which leads to onEdit.
        mViewModel.getWordLiveData().observe(this, wordInfoExt -> {
            if (wordInfoExt == null) {
                mDragView.setVisibility(View.GONE);
            } else {
                mDragMediaView.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                mDragView.setCtrRotation(true);
                mDragView.setCtrDelete(true);
                mDragView.setCtrAlign(false);
                mDragView.setCtrEdit(true);
                mDragView.setControl(false);
                mDragView.setEnabledAngle(true);
                mDragView.setEnabledProportion(false);
                mDragView.setShowArea(false);
                mDragView.setDoodleRectF(new RectF());

                // Gives the drag view the areas of the caption's items.
                com.pelvovik.utils.Utils.applyOtherAreaList(wordInfoExt.getCaption().getCaptionAll(), mDragView);
                RectF rectF = wordInfoExt.getShowRectF();
                // The word's rectangle is stored normalized, so it is scaled to container pixels,
                // e.g. (0.1, 0.2, 0.5, 0.3) in a 1080x1920 container becomes (108, 384, 540, 576).
                RectF rf = new RectF(rectF.left * mFlContainer.getWidth(), rectF.top * mFlContainer.getHeight(), rectF.right * mFlContainer.getWidth(), rectF.bottom * mFlContainer.getHeight());
                mDragView.setData(rf, wordInfoExt.getAngle());
            }
        });
        // Beauty and sticker changes from the camera view models reach the camera listener through
        // setBeautyValue and setProp.
        mBeautyViewModel.getBeautyValue().observe(this, this::setBeautyValue);
        mStickerViewModel.getStickerNew().observe(this, this::setProp);
        // Negative modes are ignored; other values go to onChangeMode.
        mViewModel.mLiveSelectMode.observe(this, mode -> {
            if (mode >= 0) {
                onChangeMode(mode);
            }
        });
    }

    /**
     * Normalizes the tap by the container size and returns the first foreground media, in list
     * order, whose unrotated show rectangle contains it, e.g. a tap at (540, 960) in 1080x1920
     * tests (0.5, 0.5). It returns null for an empty list or a miss.
     */
    private MediaObject getPipMedia(float x, float y) {
        float[] position = new float[]{x / mFlContainer.getWidth(), y / mFlContainer.getHeight()};
        List<MediaObject> mediaObjects = mViewModel.getLiveRoomData().getForegroundList();
        if (mediaObjects.size() > 0) {
            int count = mediaObjects.size();
            for (int i = 0; i < count; i++) {
                MediaObject mediaObject = mediaObjects.get(i);
                if (mediaObject.getShowRectF().contains(position[0], position[1])) {
                    return mediaObject;
                }
            }
        }
        return null;
    }

    /**
     * Modes 1 and 2 first prepare native libraries through SoHelper and then load a model through
     * loadTnnMode; mode 0 switches at once without model paths. Any other value does nothing.
     */
    private void onChangeMode(Integer mode) {
        if (mode == 1 || mode == 2) {
            // Kept in a field so the loading dialog's cancel listener can cancel this preparation.
            soHelper = new SoHelper();
            soHelper.prepare(this, new SoHelper.Callback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    loadTnnMode(mode);
                }

                @Override
                public void loading(float progress) {
                    Log.e(TAG, "loading: " + progress);
                    // The progress fraction becomes a truncated percentage, e.g. 0.376 shows
                    // "37%".
                    showLoading(getString(com.dalrivio.camera.R.string.vecamera_so_downloading) + (int) (progress * 100) + "%");
                }

                @Override
                public void failed() {
                    // On failure the dialog closes but the mode is not saved and
                    // mLiveSelectModeAfter gets no value.
                    Log.e(TAG, "failed: ");
                    hideLoading();
                }
            });

        } else if (mode == 0) {
            AppConfiguration.saveSegmentMode(mode);
            mViewModel.mLiveSelectModeAfter.postValue("success");
            mMediaCameraListener.updateMode(mode, null, null);
            onToast(R.string.vemultitrack_mode_change_success);
        }
    }

    /**
     * Built lazily by showLoading; hideLoading sets it to null, so each loading session gets a new
     * dialog.
     */
    private LoadingDialog mLoadingDialog = null;
    private SoHelper soHelper;

    /**
     * Repeated calls during one download reuse the same dialog and only update its text.
     */
    private void showLoading(String progress) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(LiveRoomActivity.this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(() -> {
                        if (soHelper != null) {
                            soHelper.cancel();
                        }
                    })
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(progress);
    }

    /**
     * Dismisses only a showing dialog but always drops the reference.
     */
    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * On success the mode is saved and the proto and model paths go to the camera; on failure mode
     * 0 is saved instead and the camera is not told to change.
     */
    private void loadTnnMode(int mode) {
        ModelHelper modelHelper = new ModelHelper();
        modelHelper.checkModel(this, mode, new ModelHelper.Callback() {
            @Override
            public void onSuccess(String tnnProto, String tnnModel) {
                AppConfiguration.saveSegmentMode(mode);
                onToast(R.string.vemultitrack_mode_change_success);
                mViewModel.mLiveSelectModeAfter.postValue("success");
                mMediaCameraListener.updateMode(mode, tnnProto, tnnModel);
            }

            @Override
            public void onFailed() {
                AppConfiguration.saveSegmentMode(0);
                mViewModel.mLiveSelectModeAfter.postValue("failed");
                onToast(R.string.vemultitrack_mode_change_failed);
            }
        }, true);
    }

    /**
     * Finds the views and installs two drag listeners: mDragMediaView moves picture-in-picture
     * media, and mDragView moves stickers and subtitles.
     */
    private void initView() {
        mMenuView = $(R.id.maniMenuFragment);
        mMenuLevelTwo = $(R.id.menuLevelTwo);

        mPlayerContainer = $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.vvp_video);
        mFlContainer = $(R.id.container);
        mDragMediaView = $(R.id.dragMedia);
        // The media frame draws no buttons and keeps its angle locked.
        mDragMediaView.setDrawButton(false);
        mDragMediaView.setLockAngle(true);
        mDragMediaView.setListener(new EditDragMediaView.OnDragListener() {

            // One rectangle is reused for every drag event of this listener.
            final RectF mShowRectF = new RectF();

            @Override
            public boolean onPointFChange(ArrayList<PointF> arrayList, float angle) {
                return false;
            }

            // Converts the pixel rectangle to container fractions, stores it on mEditPip with the
            // negated angle, then rechecks the background on every move. The sign round-trips: a
            // drag angle of 30 stores a show angle of -30, and clickCamera passes -(-30) = 30 back
            // to the frame.
            @Override
            public boolean onRectChange(RectF rectF, float angle) {
                mShowRectF.set(rectF.left / mFlContainer.getWidth(), rectF.top / mFlContainer.getHeight(),
                        rectF.right / mFlContainer.getWidth(), rectF.bottom / mFlContainer.getHeight());
                if (mEditPip != null) {
                    mEditPip.setShowAngle((int) -angle);
                    mEditPip.setShowRectF(mShowRectF);
                    mEditPip.refresh(MediaRefreshType.POSITION);
                }

                mViewModel.checkBG(
                        mViewModel.isSegment(),
                        mVirtualVideo,
                        mVirtualVideoView,
                        getAsp());
                return true;
            }

            @Override
            public float getWidth() {
                return mFlContainer.getWidth();
            }

            @Override
            public float getHeight() {
                return mFlContainer.getHeight();
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onDelete() {

            }

            // Taps on the media frame go through the same hit-test as taps on the preview.
            @Override
            public void onClick(float x, float y) {
                onClickPosition(x, y);
            }

            @Override
            public void onDown() {

            }
        });

        // This frame serves stickers and subtitles; which one it moves is decided by whether the
        // view model has a current sticker or a current word.
        mDragView = $(R.id.dragView);
        mDragView.setListener(new EditDragView.OnDragListener() {

            // Reused normalized rectangle for the drag updates.
            final RectF mShowRectF = new RectF();
            // time and clickNum track taps on a selected item to detect a double tap.
            long time = 0;
            int clickNum = 0;

            // Opens the subtitle editor only when a word is selected and the fragment exists.
            @Override
            public void onEdit() {
                if (mViewModel.getCurrentWord() != null && mStickerAndSubtitleFragment != null) {
                    WordInfoExt wordInfoExt = mViewModel.getCurrentWord();
                    mStickerAndSubtitleFragment.setCurrent(wordInfoExt, null);
                    mSubtitleHandler.editWordExt(wordInfoExt);
                    onSubtitle();
                }
            }


            @Override
            public void onClickOther(int x) {

            }

            @Override
            public void onAlign(int align) {

            }

            // A current sticker takes precedence over a current word. The overlay objects are
            // removed from the video before the data is deleted, then the view refreshes, the
            // fragment's selection is cleared, and onSure closes the sub-menu.
            @Override
            public void onDelete() {
                if (mViewModel.getCurrentSticker() != null) {
                    StickerInfo stickerInfo = mViewModel.getCurrentSticker();
                    stickerInfo.removeListLiteObject(mVirtualVideo);
                    mViewModel.deleteSticker(stickerInfo);
                    mViewModel.setCurrentSticker(null);
                } else if (mViewModel.getCurrentWord() != null) {
                    WordInfoExt wordInfoExt = mViewModel.getCurrentWord();
                    wordInfoExt.getCaption().removeListLiteObject();
                    mViewModel.deleteSubtitle(wordInfoExt);
                    mViewModel.setCurrentWord(null);
                    mSubtitleHandler.hideInput();
                }
                mVirtualVideoView.refresh();
                if (mStickerAndSubtitleFragment != null) {
                    mStickerAndSubtitleFragment.setCurrent(null, null);
                }
                onSure();
            }

            @Override
            public void onCopy() {

            }

            // Stickers keep both the normalized center and the pixel rectangle. If no caption
            // objects have been made yet, the sticker is exported with the container size;
            // otherwise each caption is moved in place with the truncated negated angle, e.g. 12.7
            // degrees becomes -12.
            @Override
            public boolean onRectChange(RectF rectF, float v) {
                mShowRectF.set(rectF.left / getWidth(), rectF.top / getHeight(),
                        rectF.right / getWidth(), rectF.bottom / getHeight());
                if (mViewModel.getCurrentSticker() != null) {
                    StickerInfo sticker = mViewModel.getCurrentSticker();
                    sticker.setCenterxy(new float[]{mShowRectF.centerX(), mShowRectF.centerY()});
                    sticker.setRectOriginal(rectF);
                    sticker.setRotateAngle(v);
                    ArrayList<CaptionLiteObject> list = sticker.getList();
                    if (list == null) {
                        new StickerExportHandler(LiveRoomActivity.this, sticker,
                                mFlContainer.getWidth(), mFlContainer.getHeight())
                                .export(mVirtualVideo);

                    } else {
                        for (CaptionLiteObject caption : list) {
                            caption.setShowRectF(mShowRectF);
                            caption.setAngle(-(int) sticker.getRotateAngle());
                            mVirtualVideo.fastCaptionLiteRect(caption);
                        }
                    }

                } else if (mViewModel.getCurrentWord() != null) {
                    // Subtitles store the angle and the normalized rectangle, then refresh their
                    // caption.
                    WordInfoExt wordInfoExt = mViewModel.getCurrentWord();
                    wordInfoExt.setAngle(v);
                    wordInfoExt.refreshShow(mShowRectF);
                    wordInfoExt.getCaption().fastRefreshRectF();


                } else {
                    // With nothing selected the frame has nothing to move, so it is hidden.
                    mDragView.setVisibility(View.GONE);
                    return true;
                }
                return true;
            }


            // Taps on a selected item count toward a double tap within 300 ms. The very first tap
            // (time still 0) makes the count 1, a second tap 200 ms later makes it 2 and opens the
            // editor, and a tap after a gap of 300 ms or more sets the count to 0.
            @Override
            public void onClick(boolean isSelect, float x, float y) {
                if (isSelect) {
                    long time2 = System.currentTimeMillis();
                    if (time2 - time >= 300 && time != 0) {
                        clickNum = 0;
                    } else {
                        clickNum++;
                        if (clickNum >= 2) {
                            clickNum = 0;

                            if (mViewModel.getCurrentSticker() != null) {
                                StickerInfo stickerInfo = mViewModel.getCurrentSticker();
                                if (mStickerAndSubtitleFragment != null) {
                                    mStickerAndSubtitleFragment.setCurrent(null, stickerInfo);
                                    onSubtitle();
                                }
                            } else if (mViewModel.getCurrentWord() != null) {
                                WordInfoExt stickerInfo = mViewModel.getCurrentWord();
                                if (mStickerAndSubtitleFragment != null) {
                                    mStickerAndSubtitleFragment.setCurrent(stickerInfo, null);
                                    mSubtitleHandler.editWordExt(stickerInfo);
                                    onSubtitle();
                                }
                            }
                        }
                    }
                    // The timestamp is updated after every selected tap, whether it counted or
                    // reset.
                    time = System.currentTimeMillis();
                } else {
                    // A tap outside the selected item runs the hit-test again.
                    onClickPosition(x, y);
                }
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void unableTrackView(boolean unable) {

            }

            // Container size used to normalize the frame's pixel rectangles.
            @Override
            public float getWidth() {
                return mFlContainer.getWidth();
            }

            @Override
            public float getHeight() {
                return mFlContainer.getHeight();
            }


        });
    }

    /**
     * Installs the player listener, creates the camera listener with its callbacks, and routes
     * touches on the preview through a gesture detector.
     */
    private void initVideo() {
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            // Caption styles are set up once, on the first prepare, posted so the container has
            // been laid out and measured.
            boolean first = true;

            @Override
            public void onPlayerPrepared() {
                if (first) {
                    first = false;
                    mPlayerContainer.post(() -> CommonStyleUtils.init(mFlContainer.getWidth(),
                            mFlContainer.getHeight()));
                }
                // A pending rebuild replays here; otherwise the preview is marked prepared, which
                // onResume relies on, and the camera and playback start.
                mIsReady = true;
                if (mIsLoadVideo) {
                    loadVideo();
                } else {
                    bPrepared = true;
                    mMediaCameraListener.activation();
                    videoStart();
                }
                // The push handler is re-initialized on every prepare with the video's
                // width-to-height ratio.
                mLivePushHandler.init(mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight());
            }

            // Errors show a toast and go through onBackPressed, so recorded clips still trigger
            // the discard dialog.
            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + " " + extra);
                onToast("code:" + what + "  " + getString(R.string.preview_error));
                onBackPressed();
                return true;
            }

            // Restarts from 0 when playback completes, keeping the preview looping.
            @Override
            public void onPlayerCompletion() {
                onSeekTo(0);
                videoStart();
            }

            // Shows position/duration, converting the player's seconds to milliseconds for
            // formatting.
            @Override
            public void onGetCurrentPosition(float position) {
                tvProgress.setText(DateTimeUtils.stringForMillisecondTime(com.pelvovik.utils.Utils.s2ms(
                        position)) + "/" +
                        DateTimeUtils.stringForMillisecondTime(com.pelvovik.utils.Utils.s2ms(
                                mVirtualVideoView.getDuration())));
            }
        });
        // Observers and the delayed beauty task may use the camera listener only after this line.
        mMediaCameraListener = new CameraMediaListener(this);
        // The AI effect callback may arrive off the main thread, so the loading image is hidden
        // through the main-thread handler.
        mMediaCameraListener.setAIEffectCallback(() -> mHandler.post(() -> {
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
        }));
        // With collage info, the frame is scaled to the collage media's on-screen pixel size, e.g.
        // a show width of 0.5 in a 1080-wide view gives 540, and is sent to mHandler with recycle
        // true. If scaling returned the same bitmap, the handler becomes its only owner and it is
        // not recycled here; otherwise the original is recycled here.
        mMediaCameraListener.setFrameCallback(frame -> {
            LiveRoomData data = mViewModel.getLiveRoomData();
            if (data != null && data.getCollageInfo() != null) {
                MediaObject mediaObject = data.getCollageInfo().getMediaObject();
                int width = mVirtualVideoView.getWidth();
                int height = mVirtualVideoView.getHeight();
                Bitmap bitmap = BitmapUtils.getScaleBitmap(frame,
                        (int) (mediaObject.getShowRectF().width() * width),
                        (int) (mediaObject.getShowRectF().height() * height));
                Frame obj;
                obj = new Frame(bitmap, mediaObject.getShowRectF(),
                        width, height, true);
                mHandler.obtainMessage(MSG_FRAME_DATA, obj).sendToTarget();
                if (bitmap == frame) {
                    return;
                }
            }
            frame.recycle();
        });
        // Sets the camera's segmentation to match the view model before the first build.
        mMediaCameraListener.onSegment(mViewModel.isSegment() && !mViewModel.isGreenScreen());
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // With a sub-menu open and no keyboard, a tap only closes the menu; otherwise it runs
            // the hit-test.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mSubtitleHandler.isKeyboard() && mMenuLevelTwo.getVisibility() == View.VISIBLE) {
                    onSure();
                    return true;
                }
                onClickPosition(e.getX(), e.getY());
                return true;
            }

            // A double tap brings back the main menu when it is hidden.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mMenuFragment.isShow()) {
                    mMenuFragment.showModel(false);
                    return true;
                }
                return super.onDoubleTap(e);
            }
        });
        mPlayerContainer.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Clamps the target to [0, duration] in milliseconds before converting it with ms2s, e.g. 5000
     * with a duration of 3000 seeks to 3000.
     */
    public void onSeekTo(int progress) {
        progress = Math.max(0, Math.min(progress, mViewModel.getDuration()));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(com.pelvovik.utils.Utils.ms2s(progress));
        }
    }

    /**
     * Start, stop and pause all return when the view is null, as it is after onDestroy.
     */
    private void videoStart() {
        if (mVirtualVideoView == null) {
            return;
        }
        mVirtualVideoView.start();
    }

    /**
     * While a build is in flight the request is only remembered in mIsLoadVideo; if the view is
     * null but the player is ready, the call returns without remembering anything.
     */
    private void loadVideo() {
        if (mVirtualVideoView == null || !mIsReady) {
            if (!mIsReady) {
                mIsLoadVideo = true;
            }
            return;
        }
        // Flags are cleared before the build so onResume will not restart playback and a second
        // call will wait for onPlayerPrepared.
        mIsLoadVideo = false;
        bPrepared = false;
        mIsReady = false;
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setAutoRepeat(true);
        mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        mPlayerContainer.setAspectRatio(mPreviewAsp);
        mMediaCameraListener.refresh();
        // A closed camera is applied before the data sources are added.
        if (mViewModel.isCloseCamera()) {
            mMediaCameraListener.closeCamera();
        }

        // Same fallback as getAsp: the view's own ratio when mPreviewAsp is 0.
        float asp;
        if (mPreviewAsp == 0) {
            asp = mVirtualVideoView.getWidth() * 1.0f / mVirtualVideoView.getHeight();
        } else {
            asp = mPreviewAsp;
        }
        mViewModel.addDataSource(mVirtualVideo, mVirtualVideoView, asp, mMediaCameraListener);
        try {
            // If the build throws, mIsReady is restored so later rebuilds are not stuck waiting
            // for a prepare that will not come.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
            mIsReady = true;
        }
    }

    private void videoStop() {
        if (mVirtualVideoView == null) {
            return;
        }
        mVirtualVideoView.stop();
    }

    private void updateBg() {
        mViewModel.updateBg(mVirtualVideo, mVirtualVideoView,
                getAsp());
    }

    /**
     * Returns mPreviewAsp unless it is 0, in which case it uses the view's width over height.
     */
    private float getAsp() {
        float asp;
        if (mPreviewAsp == 0) {
            asp = mVirtualVideoView.getWidth() * 1.0f / mVirtualVideoView.getHeight();
        } else {
            asp = mPreviewAsp;
        }
        return asp;
    }

    /**
     * Pauses only while playing.
     */
    private void videoPause() {
        if (mVirtualVideoView == null) {
            return;
        }
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
    }

    /**
     * With the keyboard or a sub-menu open, a tap only closes it. Otherwise, when the main menu is
     * shown, picture-in-picture media are tested before stickers and subtitles. A tap with the
     * main menu hidden, or one that hits nothing, hides both drag frames.
     */
    public void onClickPosition(float x, float y) {
        if (mSubtitleHandler.isKeyboard() || mMenuLevelTwo.getVisibility() == View.VISIBLE) {
            onSure();
        } else {
            if (mMenuFragment.isShow()) {
                if (clickCamera(x, y)) {
                    mDragView.setVisibility(View.GONE);
                    return;
                }
                if (clickJudgeText(x, y)) {
                    mDragMediaView.setVisibility(View.GONE);
                    return;
                }
            }
            mDragMediaView.setVisibility(View.GONE);
            mDragView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks both lists from the end so the last-added item wins, stickers before subtitles. The
     * tap is rotated by the item's negative angle around its center and tested against the
     * unrotated rectangle: a sticker turned 90 degrees around (500, 500) maps a tap at (500, 400)
     * to (400, 500).
     */
    private boolean clickJudgeText(float x, float y) {
        List<StickerInfo> list = mViewModel.getLiveRoomData().getStickerList();
        int count = list.size();
        for (int i = count - 1; i >= 0; i--) {
            StickerInfo sticker = list.get(i);
            RectF rect = sticker.getRectOriginal();
            Matrix matrix = new Matrix();
            matrix.setRotate(-sticker.getRotateAngle(), rect.centerX(), rect.centerY());
            float[] docePoint = new float[2];
            matrix.mapPoints(docePoint, new float[]{x, y});

            // Sticker rectangles are in pixels, and the mapped point is truncated to int before
            // the test.
            if (rect.contains((int) docePoint[0], (int) docePoint[1])) {
                mViewModel.setCurrentSticker(sticker);
                return true;
            }
        }
        List<WordInfoExt> difList = mViewModel.getLiveRoomData().getSubtitlesList();
        int size = difList.size();
        for (int i = size - 1; i >= 0; i--) {
            WordInfoExt info = difList.get(i);
            RectF rectF = info.getShowRectF();
            Matrix matrix = new Matrix();
            matrix.setRotate(-info.getAngle(), rectF.centerX(), rectF.centerY());
            float[] pointTwo = new float[2];
            // Subtitle rectangles are normalized, so the tap is divided by the player container
            // size before it is mapped.
            matrix.mapPoints(pointTwo, new float[]{x / mPlayerContainer.getWidth(),
                    y / mPlayerContainer.getHeight()});
            if (rectF.contains(pointTwo[0], pointTwo[1])) {
                mViewModel.setCurrentWord(info);
                return true;
            }
        }
        return false;
    }

    /**
     * Media can be picked only when not in full screen and with the camera open. getPipMedia finds
     * a candidate by its unrotated rectangle, which is then tested again against its rotation.
     */
    private boolean clickCamera(float x, float y) {
        if (mViewModel.isFullScreen() || mViewModel.isCloseCamera()) {
            return false;
        }
        mEditPip = getPipMedia(x, y);
        if (mEditPip != null) {
            RectF rectF = mEditPip.getShowRectF();
            Matrix matrix = new Matrix();
            matrix.setRotate(-mEditPip.getAngle(), rectF.centerX(), rectF.centerY());
            float[] targetPoint = new float[2];
            matrix.mapPoints(targetPoint, new float[]{x / mFlContainer.getWidth(), y / mFlContainer.getHeight()});
            if (rectF.contains(targetPoint[0], targetPoint[1])) {
                mDragMediaView.setVisibility(View.VISIBLE);
                //增加拉伸大小后必须设置正确的偏移值
                mDragMediaView.post(() -> {
                    // Half the size difference centers the frame over the container, e.g. a
                    // 1200x2040 frame over 1080x1920 gives (60, 60).
                    float tx = (mDragMediaView.getWidth() - mFlContainer.getWidth()) / 2f;
                    float ty = (mDragMediaView.getHeight() - mFlContainer.getHeight()) / 2f;
                    mDragMediaView.setTranX(tx, ty);
                });
                // Scales the normalized show rectangle to container pixels for the frame.
                RectF rf = new RectF(rectF.left * mFlContainer.getWidth(),
                        rectF.top * mFlContainer.getHeight(),
                        rectF.right * mFlContainer.getWidth(),
                        rectF.bottom * mFlContainer.getHeight());
                mDragMediaView.setData(rf, -mEditPip.getShowAngle());
                return true;
            }
        }
        return false;
    }


    /**
     * Joins the recorded clips into a new MP4 path. A loading dialog covers the export, and the
     * listener always gets the path together with the result code, including on failure.
     */
    private void fastExport(final ExportEndListener listener) {
        final String path = PathUtils.getMp4FileNameForSdcard();
        ExportUtils.fastExport(this, mViewModel.getRecorderList(), path, new ExportListener() {
            @Override
            public void onExportStart() {
                SysAlertDialog.showLoadingDialog(LiveRoomActivity.this, null);
            }

            @Override
            public boolean onExporting(int key, final int num) {
                return true;
            }

            @Override
            public void onExportEnd(final int result, int extra, String info) {
                SysAlertDialog.cancelLoadingDialog();
                listener.onExportEnd(path, result);
            }
        });
    }

    /**
     * Stops the player before finishing the activity.
     */
    private void finishCamGate() {
        videoStop();
        finish();
    }

    /**
     * Set by onPrepared; while false, recordStartOrStop configures and prepares the recorder
     * before each start or stop.
     */
    private boolean mRecorderPrepared = false;
    /**
     * Recorder callbacks keep the view model's recording state and the live push in step with
     * RecorderCore.
     */
    private final IRecorderCallBack mIRecorderCallBack = new IRecorderCallBack() {

        @Override
        public void onCamera(int cameraError, String msg) {
            LogUtil.i(TAG, "onCamera: " + cameraError + " " + msg);
        }

        @Override
        public void onPrepared(int prepare, String msg) {
            LogUtil.i(TAG, "onPrepared: " + prepare + " " + msg);
            // Any prepare code of 1 or more counts as prepared, and the mic factor is set on each
            // prepare.
            mRecorderPrepared = prepare >= 1;
            RecorderCore.setMicFactor(400);
        }

        @Override
        public void onPermissionFailed(int permission, String msg) {
            Log.e(TAG, "onPermissionFailed: " + permission + " " + msg);
            onToast(R.string.permission_camera_error);
        }


        @Override
        public void onGetRecordStatus(int record, int width, int height) {
            // Only the status code and width are passed on; the height is dropped.
            mViewModel.recorderStatus(record, width);
        }

        @Override
        public void onRecordBegin(int leaveSpace, String cause) {
            // The view model is told recording started even when leaveSpace is below 1, and then
            // only the push start is skipped.
            mViewModel.recorderStart();
            if (leaveSpace >= 1) {
                if (enableLive) {
                    mLivePushHandler.startPush();
                    onToast(R.string.vemultitrack_start_live);
                }
            } else {
                Log.e(TAG, "onRecordBegin: " + leaveSpace);
            }
        }

        @Override
        public void onRecordFailed(int failed, String cause) {
            Log.e(TAG, "onRecordFailed: " + failed + " " + cause);
            mViewModel.recorderEnd();
            // After a failure, the push controls come back after 1 s, but only if they were
            // visible when recording started.
            mPushLayout.postDelayed(() -> {
                if (liveUIVisibility == View.VISIBLE) {
                    mPushLayout.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }

        @Override
        public void onRecordEnd(int end, String cause) {
            // A live session stops the push; a local one adds the saved file to the clip list and
            // clears the name so the next recording gets a new file.
            mViewModel.recorderEnd();
            if (enableLive) {
                mLivePushHandler.stopPush();
                onToast(R.string.vemultitrack_stop_live);
            } else {
                if (!TextUtils.isEmpty(mLocalSaveFileName)) {
                    mViewModel.addRecorder(mLocalSaveFileName);
                }
                mLocalSaveFileName = null;
            }
        }
    };

    /**
     * The recorder height follows the preview shape from a 720 width, truncated: 720 / 0.5625 =
     * 1280, and 720 / 0.4615 gives about 1560; 30 fps, audio parameters (1, 44100) and 5,000,000
     * bps.
     */
    private void recordStartOrStop() {
        if (!mRecorderPrepared) {
            RecorderCore.setRecorderConfig(new RecorderConfig()
                    .setVideoSize(720, (int) (720 / mPreviewAsp))
                    .setVideoFrameRate(30).setAudioEncodingParameters(1,
                            44100)
                    .setVideoBitrate(5000000));
            RecorderCore.setVirtualVideoAndPrepare(mVirtualVideoView, mIRecorderCallBack);
        }
        // Stopping happens at once; starting goes through an audio and camera permission request,
        // and onPermissionsSuccess then calls startRecordImpl.
        if (RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
            if (liveUIVisibility == View.VISIBLE) {
                mPushLayout.setVisibility(View.VISIBLE);
            }
        } else {
            bCheckAudioPermissionResult = true;
            checkPermission(true);
        }
    }

    /**
     * Tells onPermissionsSuccess whether the grant belongs to a recording start.
     */
    private boolean bCheckAudioPermissionResult = false;
    /**
     * True only between a completed prepare and the next rebuild; gates onResume.
     */
    private boolean bPrepared = false;
    /**
     * Snapshot of the live checkbox at start, read again when recording ends to choose between
     * stopping the push and saving the clip.
     */
    private boolean enableLive = false;
    /**
     * Visibility of the push controls when recording started, restored after a stop or a failure.
     */
    private int liveUIVisibility = View.GONE;
    /**
     * File of the current local recording; null after it is added to the clip list.
     */
    private String mLocalSaveFileName;

    /**
     * In live mode only the push handler is started, and an empty URL shows a toast and starts
     * nothing; in local mode a new MP4 name is made and RecorderCore records into it. The push
     * controls are hidden in both cases that start.
     */
    private void startRecordImpl() {
        liveUIVisibility = mPushLayout.getVisibility();
        enableLive = mCheckBox.isChecked();
        if (enableLive) {
            String url = ((EditText) findViewById(R.id.tvUrl)).getText().toString();
            if (!TextUtils.isEmpty(url)) {
                mLivePushHandler.start(url);
                mPushLayout.setVisibility(View.GONE);
            } else {
                onToast(R.string.vemultitrack_push_url_error);
            }
        } else {
            mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
            RecorderCore.startRecord(mLocalSaveFileName);
            mPushLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a single visible second-level fragment: the current one is hidden, the new one is
     * added to twoMenuFragment if needed and shown, and mCurrentFragment tracks it for
     * hideFragment, back and activity results. Null is ignored. The main menu and both drag frames
     * are hidden while it is open.
     */
    private void changeFragment(Fragment fragment, boolean isShowAnim) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.add(R.id.twoMenuFragment, fragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved.
        transaction.show(fragment).commitAllowingStateLoss();
        mMenuLevelTwo.setVisibility(View.VISIBLE);
        if (isShowAnim) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
            mMenuLevelTwo.startAnimation(animation);
        }
        mCurrentFragment = fragment;
        mDragMediaView.setVisibility(View.GONE);
        mDragView.setVisibility(View.GONE);
        mMenuView.setVisibility(View.GONE);
    }

    /**
     * The fragment is hidden only when the slide-out animation ends, which also brings back the
     * main menu and restarts playback paused by menus such as music.
     */
    private void hideFragment() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        mMenuLevelTwo.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCurrentFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
                }
                mCurrentFragment = null;
                mMenuLevelTwo.setVisibility(View.GONE);
                mMenuView.setVisibility(View.VISIBLE);
                LiveRoomActivity.this.videoStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Forwards activity results to whichever second-level fragment is open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pauses playback and turns off the camera-frame flag; onResume restarts only after a prepare.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPause();
        if (mViewModel != null) {
            mViewModel.getCameraFrame().setValue(false);
        }
    }

    /**
     * Back closes an open sub-menu first, then lets the main menu consume it (-1 means it did
     * not), then asks for confirmation before discarding any recorded clips; with none, it
     * finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (mMenuLevelTwo.getVisibility() == View.VISIBLE && mCurrentFragment != null) {
            hideFragment();
            return;
        }
        if (mMenuFragment.onBackPressed() != -1) {
            return;
        }
        if (mViewModel.getRecorderList().size() > 0) {
            Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips),
                    getString(R.string.cancel_all_changed),
                    getString(com.dalrivio.common.R.string.cancel),
                    R.color.confirm_exits,
                    (dialog1, which) -> dialog1.dismiss(),
                    getString(R.string.sure),
                    R.color.cancel,
                    (dialog12, which) -> {
                        dialog12.dismiss();
                        mViewModel.clearRecorder();
                        finishCamGate();
                    }, false, null);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            finishCamGate();
        }
    }

    /**
     * Resumes the camera and playback only once the preview has been prepared, so it does not race
     * a rebuild.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bPrepared) {
            if (mMediaCameraListener != null) {
                mMediaCameraListener.onResume();
                videoStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaCameraListener != null) {
            mMediaCameraListener.onStop();
        }
    }

    /**
     * Releases the camera listener, player, video, recorder and push handler; the fields set to
     * null make later start, stop and pause calls return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel.getCameraFrame().setValue(false);
        }
        if (mMediaCameraListener != null) {
            mMediaCameraListener.release();
        }
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        RecorderCore.cleanUp();
        if (mLivePushHandler != null) {
            mLivePushHandler.destroy();
            mLivePushHandler = null;
        }
    }

    /**
     * Cancel from a menu is treated like back.
     */
    @Override
    public void onCancel() {
        onBackPressed();
    }

    /**
     * Clears the selected sticker and hides the media frame.
     */
    @Override
    public void onHideMenu() {
        mViewModel.setCurrentSticker(null);
        mDragMediaView.setVisibility(View.GONE);
    }

    /**
     * Fragments are created once and reused on later opens.
     */
    @Override
    public void onSegment() {
        if (mSegmentFragment == null) {
            mSegmentFragment = SegmentFragment.newInstance();
        }
        changeFragment(mSegmentFragment, true);
    }

    /**
     * Saves the camera facing returned by switchCamera so it can be read back under
     * KEY_LIVE_CAMERA.
     */
    @Override
    public void onSwitchCamera() {
        if (mMediaCameraListener != null) {
            boolean b = mMediaCameraListener.switchCamera();
            SharedPreferences.Editor editor = com.pelvovik.utils.AppConfiguration.getSharedPreferences().edit();
            editor.putBoolean(KEY_LIVE_CAMERA, b);
            editor.apply();
        }
    }

    /**
     * With the external picker supported, the launcher opens it; otherwise a MusicFragment is
     * created once and reports its choice to the view model. Playback is paused while the menu is
     * open and restarted by hideFragment.
     */
    @Override
    public void onMusic() {
        ServiceHelper.checkMusic2(support -> {
            if (support) {
                mMusic2Launcher.launch(null);
            } else {
                if (mMusicFragment == null) {
                    mMusicFragment = MusicFragment.newInstance(mUiConfiguration.soundTypeUrl, mUiConfiguration.soundUrl);
                    mMusicFragment.setMusicListener(new MusicFragment.OnMusicListener() {
                        @Override
                        public void onAddMusic(SoundInfo soundInfo) {
                            mViewModel.setMusicInfo(soundInfo.getMusic(), soundInfo.getName());
                        }

                        @Override
                        public void onCancel() {
                            LiveRoomActivity.this.hideFragment();
                        }
                    });
                }
            }
        });
        changeFragment(mMusicFragment, false);
        videoPause();
    }

    /**
     * The filter and toning fragments switch to each other without animation; a chosen filter is
     * applied through freshFilter on the room data.
     */
    private void onFilter(boolean isShowAnim) {
        if (mFilterFragment == null) {
            mFilterFragment = RecorderFilterFragment.newInstance(mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.filterUrl);
            mFilterFragment.setFilterListener(new RecorderFilterFragment.OnFilterListener() {
                @Override
                public void onFilter(FilterInfo filterAssetInfo) {

                    mViewModel.getLiveRoomData().freshFilter(filterAssetInfo);
                }

                @Override
                public void onToning() {
                    LiveRoomActivity.this.onToning(false);
                }

                @Override
                public void videoPause() {

                }

                @Override
                public void videoStart() {

                }
            });
        }
        changeFragment(mFilterFragment, isShowAnim);
    }

    /**
     * The sticker fragment is built from the camera SDK's network config and closes the sub-menu
     * through its callback.
     */
    private void onPropClick() {
        if (mPropFragment == null) {
            mPropFragment = StickerFragment.newInstance(com.dalrivio.camera.api.SdkEntry.getSdkService().getNetConfig());
            mPropFragment.setCallback(() -> hideFragment());
        }
        changeFragment(mPropFragment, true);
    }

    private void onBeautyNew() {
        if (mBeautyFragmentNew == null) {
            mBeautyFragmentNew = BeautyFragmentNew.newInstance();
            mBeautyFragmentNew.setCallback(() -> hideFragment());
        }
        changeFragment(mBeautyFragmentNew, true);
    }

    /**
     * Toning parameters are merged into the current filter when there is one; otherwise a new
     * FilterInfo is made from them.
     */
    private void onToning(boolean isShowAnim) {
        if (mToningFragment == null) {
            mToningFragment = RecorderToningFragment.newInstance();
            mToningFragment.setCallback(new RecorderToningFragment.OnToningListener() {
                @Override
                public void onFilter() {
                    LiveRoomActivity.this.onFilter(false);
                }


                @Override
                public void onData(IMediaParamImp param) {
                    LiveRoomData data = mViewModel.getLiveRoomData();
                    FilterInfo filterInfo = data.getFilterInfo();
                    if (filterInfo != null) {
                        filterInfo.setMediaParamImp(param);
                        data.freshFilter(filterInfo);
                    } else {
                        data.freshFilter(new FilterInfo(param));
                    }
                }
            });
        }
        changeFragment(mToningFragment, isShowAnim);
    }

    @Override
    public void onFilter() {
        onFilter(true);
    }

    @Override
    public void onProp() {
        onPropClick();
    }

    @Override
    public void onBeauty() {
        onBeautyNew();
    }

    /**
     * The background fragment reuses the filter resource URLs from the UI configuration.
     */
    @Override
    public void onBackground() {
        if (mMediaFragment == null) {
            mMediaFragment = MediaFragment.newInstance(mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.filterUrl);
        }
        changeFragment(mMediaFragment, true);
    }


    /**
     * The fragment gets the container size, video, view and subtitle handler through the resource
     * listener. changeFragment hides the drag frame, so it is shown again when a sticker or word
     * is still selected.
     */
    @Override
    public void onSubtitle() {
        if (mStickerAndSubtitleFragment == null) {
            mStickerAndSubtitleFragment = StickerAndSubtitleFragment.newInstance();
            mStickerAndSubtitleFragment.setResourceListener(new StickerAndSubtitleFragment.OnResourceListener() {

                @Override
                public int getWidth() {
                    return mFlContainer.getWidth();
                }

                @Override
                public int getHeight() {
                    return mFlContainer.getHeight();
                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return mVirtualVideo;
                }

                @Override
                public VirtualVideoView getVirtualVideoView() {
                    return mVirtualVideoView;
                }

                @Override
                public SubtitleHandler getSubtitleHandler() {
                    return mSubtitleHandler;
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoStart() {
                }
            });
        }
        changeFragment(mStickerAndSubtitleFragment, true);
        if (mViewModel.getCurrentSticker() != null) {
            mDragView.setVisibility(View.VISIBLE);
        } else if (mViewModel.getCurrentWord() != null) {
            mDragView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecorder() {
        recordStartOrStop();
    }

    /**
     * A result code at or above RESULT_SUCCESS opens the preview and stops the player; anything
     * lower shows an error toast.
     */
    @Override
    public void onExport() {
        fastExport((path, position) -> {
            if (position >= VirtualVideo.RESULT_SUCCESS) {
                mPreviewLauncher.launch(PreviewActivity.newInstance(LiveRoomActivity.this, path));
                mVirtualVideoView.stop();
            } else {
                onToast(getString(R.string.loading_error));
            }
        });
    }

    @Override
    public ColorpickerView getColorPickerView() {
        return mColorpickerView;
    }

    /**
     * Confirming only closes the open sub-menu; changes were already applied while editing.
     */
    @Override
    public void onSure() {
        hideFragment();
    }

    /**
     * Reads the LiveData's current value rather than the parameter, which carries the same value
     * when called from the observer.
     */
    private void setBeautyValue(BeautyValue value) {
        if (mMediaCameraListener != null) {
            mMediaCameraListener.setBeautyValue(mBeautyViewModel.getBeautyValue().getValue());
        }
    }

    /**
     * Like setBeautyValue, it reads the current sticker from the view model.
     */
    private void setProp(Sticker sticker) {
        if (mMediaCameraListener != null) {
            mMediaCameraListener.addSticker(mStickerViewModel.getStickerNew().getValue());
        }
    }

    /**
     * Runs on the main looper so the color picker is updated on the UI thread; it recycles the
     * frame afterwards when the message owns it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FRAME_DATA) {
                Frame info = (Frame) msg.obj;
                mColorpickerView.setOriginalDrawable(info.frame, 0f, info.mRectF, info.w, info.h);
                if (info.recycle) {
                    info.frame.recycle();
                }
            }
        }
    };

    /**
     * Carries a scaled frame and the view size to the color picker. recycle is true when the
     * handler owns the bitmap and must recycle it after use.
     */
    private static class Frame {
        /**
         * Scaled camera frame passed to the color picker.
         */
        Bitmap frame;
        /**
         * Normalized show rectangle of the collage media.
         */
        RectF mRectF;
        /**
         * Player view width and height in pixels when the frame was taken.
         */
        int w;
        int h;
        /**
         * Tells the handler to recycle frame after use.
         */
        boolean recycle;

        public Frame(Bitmap frame, RectF mRectF, int w, int h, boolean recycle) {
            this.frame = frame;
            this.mRectF = mRectF;
            this.w = w;
            this.h = h;
            this.recycle = recycle;
        }
    }

    /**
     * Receives the export path and the export result code, which onExport compares with
     * VirtualVideo.RESULT_SUCCESS.
     */
    interface ExportEndListener {
        void onExportEnd(String path, int position);
    }

}
