/*
 * Runs a camera recording screen built in code, stacking a preview container, a touch layer for
 * focus and zoom, a menu fragment and a container for one side panel at a time.
 * onCameraPermissionGranted configures RecorderCore and registers its callback, whose status, end
 * and failure events feed the take bookkeeping: mRecordedMs, mTakeDurations and CameraViewModel's
 * record list. Shutter releases reach onRecorder, which goes to takePicture, startTake or
 * stopTake. A finished take is appended to the list, and onComplete either returns a single
 * unchanged take or merges all takes with any chosen music through fast. Panels are opened by
 * showChild and closed by hideChild, with the template panel hidden rather than removed so it
 * keeps its state.
 */
package com.dalrivio.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.BaseVirtual;
import com.dalrivio.bean.MusicData;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.api.manager.CameraConfiguration;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.base.AbstractRecordActivity;
import com.dalrivio.camera.fragment.BeautyFragmentNew;
import com.dalrivio.camera.fragment.CameraMenuFragment;
import com.dalrivio.camera.fragment.CameraSettingFragment;
import com.dalrivio.camera.fragment.DelayFragment;
import com.dalrivio.camera.fragment.FilterGroupFragment;
import com.dalrivio.camera.fragment.MusicFragment;
import com.dalrivio.camera.fragment.TemplateFragment;
import com.dalrivio.camera.fragment.sticker.StickerFragment;
import com.dalrivio.camera.helper.IFilterHandler;
import com.dalrivio.camera.listener.AIEffectCallback;
import com.dalrivio.camera.listener.CameraMenuListener;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.BeautyModel;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.ui.GlTouchView;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.viewmodel.CameraViewModel;
import com.dalrivio.camera.viewmodel.StickerViewModel;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.music.api.MusicContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The recorder: camera preview with its menu (CameraMenuFragment) and panels (countdown,
 * settings, filters and effects, beauty, stickers, templates, music). Video is recorded in takes
 * (press to start, press again to stop) up to the maximum length; "complete" joins the takes and
 * returns the video path (SdkEntry.INTENT_KEY_VIDEO_PATH); in photo mode a press takes a picture
 * and returns its path (INTENT_KEY_PICTURE_PATH). "Album" returns RESULT_CAMERA_TO_ALBUM.
 * <p>
 * Extras: "ae_Info" a template to start with, "only_mode" 1 video only / 2 photo only,
 * "edit_camera_way" opened from an editor (the result is not put in the album).
 */
public class RecorderActivity extends AbstractRecordActivity implements CameraMenuListener, IFilterHandler,
        TemplateFragment.TemplateListener, AIEffectCallback {

    /**
     * These are the extra keys read in onCreate; recorder() sets only PARAM_EDIT_WAY.
     */
    public static final String PARAM_AE_INFO = "ae_Info";
    public static final String PARAM_ONLY_MODE = "only_mode";
    public static final String PARAM_EDIT_WAY = "edit_camera_way";

    /**
     * These values are stored in mMenuState by onRectOrPhoto; onRecorder tests only for
     * MENU_PHOTO, which turns the shutter into picture taking.
     */
    private static final int MENU_MV = 100;
    private static final int MENU_VIDEO = 101;
    private static final int MENU_PHOTO = 102;

    /**
     * Intent of the recorder; editWay: opened from an editor to add a clip.
     */
    public static Intent recorder(Context context, Boolean editWay) {
        Intent intent = new Intent(context, RecorderActivity.class);
        // Boolean.TRUE.equals turns a null editWay into false, where unboxing it would fail.
        intent.putExtra(PARAM_EDIT_WAY, Boolean.TRUE.equals(editWay));
        return intent;
    }

    private FrameLayout mPreviewContainer;
    private GlTouchView mTouchView;
    /**
     * These ids come from View.generateViewId in onCreate, because the layout is built in code;
     * the menu and the panels are attached to these ids.
     */
    private int mMenuContainerId;
    private int mChildContainerId;
    private CameraMenuFragment mMenuFragment;
    /**
     * The side panel on screen, or null. showChild and hideChild keep it in step with their
     * fragment transactions.
     */
    private Fragment mChildFragment;
    /**
     * Created on first use and kept for the life of the screen, so between uses it is hidden, not
     * removed.
     */
    private TemplateFragment mTemplateFragment;

    private CameraViewModel mViewModel;
    private BeautyModel mBeautyModel;
    private NetWorkConfiguration mNetConfig;
    private CameraConfiguration mCameraConfig;
    private AETemplateInfo mStartTemplate;
    private ActivityResultLauncher<Void> mMusicLauncher;

    private int mOnlyMode;
    private boolean mEditWay;
    /**
     * Starts in video mode unless only_mode is 2.
     */
    private int mMenuState = MENU_VIDEO;
    /**
     * Upper limit, in ms, on the total length of all takes together.
     */
    private int mMaxDurationMs;
    /**
     * Speed stored on each new take's MediaObject; setRecordSpeed stores 1.0 for any value of 0 or
     * less.
     */
    private double mSpeed = 1.0;
    /**
     * Background music set by onMusic(Music) and merged into the output by onComplete.
     */
    private Music mMusic;
    /**
     * Length of the finished takes, ms.
     */
    private int mRecordedMs = 0;
    /**
     * Length of the take being recorded, ms.
     */
    private int mCurrentTakeMs = 0;
    /**
     * Holds one entry per take in the record list, in the same order, so onDelete can subtract the
     * last take's length from mRecordedMs.
     */
    private final ArrayList<Integer> mTakeDurations = new ArrayList<>();
    /**
     * Output file of the take in progress. It is null when no take is running, and it is cleared
     * once onTakeEnd or onRecordFailed has handled it.
     */
    private String mCurrentTakePath;
    /**
     * Set once stopRecord has been called for the current take, so neither the limit check in
     * onGetRecordStatus nor a repeated press calls it twice.
     */
    private boolean mStopRequested = false;
    /**
     * Posted after a countdown take to end it after the chosen length. stopTake removes it, so a
     * manual stop cancels the pending one.
     */
    private final Runnable mDelayedStop = this::stopTake;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mOnlyMode = intent.getIntExtra(PARAM_ONLY_MODE, 0);
        mEditWay = intent.getBooleanExtra(PARAM_EDIT_WAY, false);
        mStartTemplate = intent.getParcelableExtra(PARAM_AE_INFO);
        mNetConfig = SdkEntry.getSdkService().getNetConfig();
        mCameraConfig = SdkEntry.getSdkService().getCameraConfig();
        // The configured seconds are turned into ms, and 0 or less falls back to AppConfiguration.
        // Example: videoMaxTime 15 gives 15000.
        mMaxDurationMs = mCameraConfig.videoMaxTime > 0 ? mCameraConfig.videoMaxTime * 1000
                : AppConfiguration.getRecordMaxDurationMs();
        if (mOnlyMode == 2) {
            mMenuState = MENU_PHOTO;
        }

        // Layers stack in add order: the preview at the bottom, then the touch layer and the menu,
        // with the panel container on top so panels cover the menu.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPreviewContainer = new FrameLayout(this);
        root.addView(mPreviewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTouchView = new GlTouchView(this);
        root.addView(mTouchView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout menu = new FrameLayout(this);
        mMenuContainerId = View.generateViewId();
        menu.setId(mMenuContainerId);
        root.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout child = new FrameLayout(this);
        mChildContainerId = View.generateViewId();
        child.setId(mChildContainerId);
        root.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        mViewModel = new ViewModelProvider(this).get(CameraViewModel.class);
        // Replaces any earlier list, so the take list starts empty to match mRecordedMs at 0.
        mViewModel.getRecordVideoList().setValue(new ArrayList<>());
        // Uses the front camera unless the config asks for the rear one.
        mViewModel.getIsFront().setValue(!mCameraConfig.bRearCamera);
        mBeautyModel = new BeautyModel(this, hashCode(), mViewModel.isSlowMotion);
        mBeautyModel.setAIEffectCallback(this);
        new ViewModelProvider(this).get(StickerViewModel.class).setBeautyModel(mBeautyModel);
        if (mStartTemplate != null) {
            mViewModel.getTemplateInfoMutableLiveData().setValue(mStartTemplate);
        }
        // The recorder is sized to the aspect: a new one (a template's, or the settings') prepares the camera again.
        mViewModel.getRecordAspType().observe(this, type -> {
            // Only after the first setup and never during a take. Before the first setup,
            // onCameraPermissionGranted simply reads the current aspect.
            if (mRecordPrepared && !RecorderCore.isRecording()) {
                prepareAgain();
            }
        });

        mTouchView.setListener(new GlTouchView.OnGlTouchListener() {
            @Override
            public void onClick(float x, float y) {
                // A tap focuses at the touch point, in view coordinates.
                RecorderCore.cameraFocus((int) x, (int) y, null);
            }

            @Override
            public void onZoom(float scale) {
                Float value = mViewModel.getZoomValueLiveData().getValue();
                // The new zoom is the stored one times the pinch scale, clamped at 1. Example:
                // stored 2.0 and scale 0.4 give 0.8, which becomes 1.0. It is stored only if
                // RecorderCore accepts it.
                float zoom = Math.max(1f, (value == null ? 1f : value) * scale);
                if (RecorderCore.applyZoom(zoom)) {
                    mViewModel.updateZoom(zoom);
                }
            }

            @Override
            public void onSwitch(boolean toLeft) {
                // Sideways flings are left to the panels.
            }
        });

        // A picked track goes to the menu through onPickedMusic; on a cancel the shutter row is
        // restored with shotBtn(false).
        mMusicLauncher = registerForActivityResult(new MusicContract(), result -> {
            if (result != null && result.getMusicData() != null) {
                onPickedMusic(result.getMusicData());
            } else if (mMenuFragment != null) {
                mMenuFragment.shotBtn(false);
            }
        });

        mMenuFragment = CameraMenuFragment.newInstance();
        mMenuFragment.setMenuListener(this);
        // The menu has its own container, separate from the one whose panels showChild swaps.
        getSupportFragmentManager().beginTransaction().replace(mMenuContainerId, mMenuFragment)
                .commitAllowingStateLoss();
        // Asked once the screen has started, so the first camera setup is not repeated by onStart.
        mHandler.post(() -> checkPermission(!mCameraConfig.audioMute && mOnlyMode != 2));
    }

    // ---- camera ----

    @Override
    public void onCameraPermissionGranted() {
        // Repeat calls are ignored until prepareAgain clears mRecordPrepared to force a full
        // setup.
        if (mRecordPrepared) {
            return;
        }
        mRecordPrepared = true;
        // Output size follows the aspect type in the view model, with 0 used while it is unset.
        BaseVirtual.Size size = AppConfiguration.getRecorderSize(mViewModel.getRecordAspType().getValue() == null
                ? 0 : mViewModel.getRecordAspType().getValue());
        // A null value counts as front, so only an explicit false picks the rear camera.
        boolean front = !Boolean.FALSE.equals(mViewModel.getIsFront().getValue());
        RecorderCore.setRecorderConfig(new RecorderConfig()
                .setVideoSize(size.getWidth(), size.getHeight())
                .setVideoFrameRate(mViewModel.fps)
                .setVideoBitrate(AppConfiguration.getRecorderBitrate() * 1000)
                .setEnableFront(front)
                .setEnableFrontMirror(mCameraConfig.enableFrontMirror)
                .setEnableBeautify(mCameraConfig.enableBeauty)
                .setKeyFrameTime(mCameraConfig.recordVideoKeyFrameTime));
        RecorderCore.setMicFactor(AppConfiguration.getRecordMICFactor());
        RecorderCore.setMute(mCameraConfig.audioMute);
        // The callback below drives the take flow: status ticks update progress and enforce the
        // limit, while the end and failure events close the take.
        RecorderCore.prepare(mPreviewContainer, front, new IRecorderCallBack() {
            @Override
            public void onCamera(int errorCode, String extraInfo) {
                if (errorCode < 0 && !TextUtils.isEmpty(extraInfo)) {
                    onToast(extraInfo);
                }
            }

            @Override
            public void onPrepared(int errorCode, String extraInfo) {
                // Only errorCode 1 counts as ready; until then startTake and takePicture return at
                // once.
                mCameraPrepared = errorCode == 1;
                if (!mCameraPrepared && !TextUtils.isEmpty(extraInfo)) {
                    onToast(extraInfo);
                }
            }

            @Override
            public void onPermissionFailed(int errorCode, String extraInfo) {
                // Without the needed permissions the screen closes after showing the reason.
                onToast(extraInfo);
                finish();
            }

            @Override
            public void onGetRecordStatus(int currentTimeMs, int filter, int beauty) {
                // currentTimeMs is the running length of this take, and progress shows it on top
                // of the finished takes. Example: with 4000 ms recorded, a tick at 2500 shows
                // 6500, and with a 6000 limit that tick also stops the take.
                mCurrentTakeMs = currentTimeMs;
                if (mMenuFragment != null) {
                    mMenuFragment.setProgress(mRecordedMs + currentTimeMs);
                }
                if (mRecordedMs + currentTimeMs >= mMaxDurationMs && !mStopRequested) {
                    stopTake();
                }
            }

            @Override
            public void onRecordBegin(int errorCode, String extraInfo) {
                if (mMenuFragment != null) {
                    mMenuFragment.showMenu(true);
                }
            }

            @Override
            public void onRecordEnd(int errorCode, String extraInfo) {
                // The take is filed by onTakeEnd, which also resets the stop flag and the menu.
                onTakeEnd();
            }

            @Override
            public void onRecordFailed(int errorCode, String extraInfo) {
                // A failed take is dropped: its partial file is deleted, and progress falls back
                // to the finished takes.
                mStopRequested = false;
                if (mCurrentTakePath != null) {
                    new File(mCurrentTakePath).delete();
                    mCurrentTakePath = null;
                }
                mCurrentTakeMs = 0;
                if (mMenuFragment != null) {
                    mMenuFragment.setRecording(false);
                    mMenuFragment.showMenu(false);
                    mMenuFragment.setProgress(mRecordedMs);
                }
                onToast(TextUtils.isEmpty(extraInfo) ? String.valueOf(errorCode) : extraInfo);
            }
        });
        // Beauty processing is resumed on each new setup as well as in onResume.
        mBeautyModel.onResume();
        // The camera's media is new: a template parked until the recorder is at its aspect is applied now.
        mViewModel.getPreparedForDelay().postValue(true);
    }

    @Override
    public void inited() {
        // Reads back which camera was actually opened; postValue hands the value to the main
        // thread.
        mViewModel.getIsFront().postValue(RecorderCore.isFaceFront());
    }

    @Override
    public void onSwitchCameraButtonClick() {
        // Switching cameras is refused during a take.
        if (RecorderCore.isRecording()) {
            return;
        }
        RecorderCore.switchCamera();
        mBeautyModel.onSwitchCamera();
        mViewModel.getIsFront().setValue(RecorderCore.isFaceFront());
    }

    @Override
    public void setRecordSpeed(double speed) {
        mSpeed = speed > 0 ? speed : 1.0;
    }

    @Override
    public void setRecordVideoMaxTime(int time) {
        // Replaces the total limit. Takes already recorded are not trimmed, but startTake refuses
        // new takes once mRecordedMs reaches the new limit.
        mMaxDurationMs = time;
        if (mMenuFragment != null) {
            mMenuFragment.setRecordVideoMaxTime(time);
        }
    }

    // ---- takes ----

    private void startTake() {
        // No take starts before the camera is ready, while another is running, or once the limit
        // is used up.
        if (!mCameraPrepared || RecorderCore.isRecording() || mRecordedMs >= mMaxDurationMs) {
            return;
        }
        mStopRequested = false;
        mCurrentTakeMs = 0;
        // Each take gets its own temporary mp4. If the start fails the path is cleared, so no
        // callback later files or deletes it.
        mCurrentTakePath = PathUtils.getTempFileNameForSdcard("record", "mp4");
        if (!RecorderCore.startRecord(mCurrentTakePath)) {
            mCurrentTakePath = null;
            onToast(com.dalrivio.camera.R.string.save_file_failed);
            return;
        }
        if (mMenuFragment != null) {
            mMenuFragment.setRecording(true);
        }
    }

    private void stopTake() {
        // Any pending countdown stop is dropped first, so it cannot fire against a later take.
        mHandler.removeCallbacks(mDelayedStop);
        // stopRecord is called at most once per take; onTakeEnd or onRecordFailed clears the flag
        // again.
        if (RecorderCore.isRecording() && !mStopRequested) {
            mStopRequested = true;
            RecorderCore.stopRecord();
        }
    }

    private void onTakeEnd() {
        mStopRequested = false;
        // The path is taken and cleared before anything else, so a second end event finds nothing
        // to file.
        String path = mCurrentTakePath;
        mCurrentTakePath = null;
        if (mMenuFragment != null) {
            mMenuFragment.setRecording(false);
            mMenuFragment.showMenu(false);
        }
        // With no file there is nothing to add; the menu has already been reset above.
        if (path == null || !new File(path).exists()) {
            return;
        }
        try {
            MediaObject mediaObject = new MediaObject(path);
            // A speed other than 1.0 is stored on the clip, which also stops onComplete from
            // returning it unmerged.
            if (mSpeed != 1.0) {
                mediaObject.setSpeed((float) mSpeed);
            }
            ArrayList<MediaObject> list = mViewModel.getRecordVideoList().getValue();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(mediaObject);
            // Setting the same list again notifies the view model's observers of the new take.
            mViewModel.getRecordVideoList().setValue(list);
            // The last status tick gives the take's length. Without any tick, the clip's own
            // duration in seconds is converted; for example, 3.2 s gives 3200 ms.
            int take = mCurrentTakeMs > 0 ? mCurrentTakeMs : (int) (mediaObject.getDuration() * 1000);
            mTakeDurations.add(take);
            mRecordedMs += take;
            mCurrentTakeMs = 0;
            if (mMenuFragment != null) {
                mMenuFragment.addPauseTime();
                mMenuFragment.setProgress(mRecordedMs);
                mMenuFragment.showDeleteBtn(true);
            }
            // Reaching the limit finishes the recording at once.
            if (mRecordedMs >= mMaxDurationMs) {
                onComplete();
            }
        } catch (InvalidArgumentException e) {
            // A clip that MediaObject rejects is deleted and not counted.
            new File(path).delete();
            onToast(com.dalrivio.camera.R.string.save_file_failed);
        }
    }

    private void takePicture() {
        if (!mCameraPrepared) {
            return;
        }
        final String path = PathUtils.getShotPath(false);
        BaseVirtual.Size size = AppConfiguration.getRecorderSize(mViewModel.getRecordAspType().getValue() == null
                ? 0 : mViewModel.getRecordAspType().getValue());
        // The picture is shot at the video size for the current aspect, then waitForPicture polls
        // for the written file.
        RecorderCore.shotPicture(true, path, size.getWidth(), size.getHeight(), 100);
        waitForPicture(path, 0);
    }

    /**
     * The picture is written by the recorder in the background; its path is returned once the
     * file is there (checked every 100 ms, for up to 5 s).
     */
    private void waitForPicture(final String path, final int tries) {
        mHandler.postDelayed(() -> {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                // From an editor the raw path is returned; otherwise the value doSaveAlbum returns
                // for it is returned.
                String result = mEditWay ? path : doSaveAlbum(path);
                Intent data = new Intent();
                data.putExtra(SdkEntry.INTENT_KEY_PICTURE_PATH, result);
                setResult(RESULT_OK, data);
                finish();
            } else if (tries < 50) {
                waitForPicture(path, tries + 1);
            } else {
                onToast(com.dalrivio.camera.R.string.save_file_failed);
            }
        }, 100);
    }

    // ---- CameraMenuListener ----

    @Override
    public boolean exitChildFragment() {
        // Back closes an open panel first and reports whether it did.
        if (mChildFragment != null) {
            hideChild();
            return true;
        }
        return false;
    }

    @Override
    public void onCountDown(int timer) {
        DelayFragment fragment = DelayFragment.newInstance();
        fragment.setCallback(new DelayFragment.Callback() {
            @Override
            public void onSure() {
                hideChild();
            }

            @Override
            public void onDelay(int time, int ms) {
                hideChild();
                // After the countdown, a take of ms is recorded.
                mHandler.postDelayed(() -> {
                    // The delayed start is skipped if the screen is no longer resumed when the
                    // countdown ends.
                    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        return;
                    }
                    startTake();
                    // ms 0 means no automatic stop; otherwise mDelayedStop ends the take after ms.
                    if (ms > 0) {
                        mHandler.postDelayed(mDelayedStop, ms);
                    }
                }, time * 1000L);
            }

            @Override
            public int getMaxDuration() {
                // Gives the time left under the limit, but at least 1000 ms. Example: a 15000
                // limit with 14500 recorded gives 1000.
                return Math.max(1000, mMaxDurationMs - mRecordedMs);
            }
        });
        showChild(fragment);
    }

    @Override
    public void onDelete() {
        // Deleting is refused during a take.
        if (RecorderCore.isRecording()) {
            return;
        }
        MediaObject last = mViewModel.removeLast();
        if (last != null) {
            new File(last.getMediaPath()).delete();
            if (!mTakeDurations.isEmpty()) {
                // The last length comes off mTakeDurations, keeping it aligned with the record
                // list, and the total is clamped at 0.
                mRecordedMs -= mTakeDurations.remove(mTakeDurations.size() - 1);
            }
            mRecordedMs = Math.max(0, mRecordedMs);
            if (mMenuFragment != null) {
                mMenuFragment.onDelete(mRecordedMs);
            }
        }
    }

    @Override
    public void onRectOrPhoto(int rate) {
        mMenuState = rate;
    }

    private void prepareAgain() {
        // Clearing both the core's prepared state and this screen's flag lets
        // onCameraPermissionGranted run its full setup again with the current aspect, size and
        // camera.
        RecorderCore.resetPrepared();
        mRecordPrepared = false;
        onCameraPermissionGranted();
    }

    @Override
    public void onSetting() {
        CameraSettingFragment fragment = CameraSettingFragment.newInstance();
        fragment.setCallback(recorderChanged -> {
            hideChild();
            if (recorderChanged && !RecorderCore.isRecording()) {
                // The new size and bitrate need the camera prepared again.
                prepareAgain();
            }
            if (mMenuFragment != null) {
                mMenuFragment.reSetConfig();
            }
        });
        showChild(fragment);
    }

    /**
     * Height of the screen below the preview (0 for a full-screen preview): the menu puts the
     * shutter row above it.
     */
    @Override
    public int getCameraPreviewBottom() {
        // Example: a parent 2000 px high with the preview's bottom at 1600 gives 400.
        return ((View) mPreviewContainer.getParent()).getHeight() - mPreviewContainer.getBottom();
    }

    @Override
    public GlTouchView getTouchView() {
        return mTouchView;
    }

    @Override
    public boolean onRecorder(MotionEvent event) {
        // Only the release acts; every other action is consumed and does nothing here.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (mMenuState == MENU_PHOTO) {
            takePicture();
        } else if (RecorderCore.isRecording()) {
            stopTake();
        } else {
            // startTake runs through checkAudioPermission before each take.
            checkAudioPermission(this::startTake);
        }
        return true;
    }

    @Override
    public void onFlip() {
        onSwitchCameraButtonClick();
    }

    @Override
    public void onEffects() {
        showFilterGroup(false);
    }

    @Override
    public void onFilter() {
        showFilterGroup(true);
    }

    @Override
    public void onParticle() {
        // Particle effects are offered in the effects panel.
        showFilterGroup(false);
    }

    /**
     * onFilter passes true, while onEffects and onParticle pass false. A click in the panel closes
     * it through hideChild.
     */
    private void showFilterGroup(boolean lookup) {
        FilterGroupFragment fragment = FilterGroupFragment.newInstance(mNetConfig, lookup);
        fragment.setOnFilterClickListener(this::hideChild);
        showChild(fragment);
    }

    @Override
    public void onCancel() {
        // During a take, cancel only stops the take. A second cancel discards all takes and closes
        // with RESULT_CANCELED.
        if (RecorderCore.isRecording()) {
            stopTake();
            return;
        }
        deleteTakes();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public int getVideoList() {
        ArrayList<MediaObject> list = mViewModel.getRecordVideoList().getValue();
        return list == null ? 0 : list.size();
    }

    @Override
    public void onAlbum() {
        setResult(SdkEntry.RESULT_CAMERA_TO_ALBUM);
        finish();
    }

    /**
     * Joins the takes (with the background music) into one video and returns its path.
     */
    @Override
    public void onComplete() {
        // During a take this only stops it; onTakeEnd calls onComplete again only if the limit was
        // reached.
        if (RecorderCore.isRecording()) {
            stopTake();
            return;
        }
        ArrayList<MediaObject> list = mViewModel.getRecordVideoList().getValue();
        if (list == null || list.isEmpty()) {
            return;
        }
        // A single take with no music and normal speed is returned as recorded, without merging.
        if (list.size() == 1 && mMusic == null && list.get(0).getSpeed() == 1.0f) {
            returnVideo(list.get(0).getMediaPath());
            return;
        }
        final String output = PathUtils.getTempFileNameForSdcard("VIDEO", "mp4");
        // A copy of the list is passed to fast, and its result is handled on the UI thread through
        // runOnUiThread.
        fast(new ArrayList<>(list), mMusic == null ? new ArrayList<>() : Collections.singletonList(mMusic), output,
                ret -> runOnUiThread(() -> {
                    // Success needs a non-negative result and an existing output file. Only then
                    // are the take files deleted; on failure they stay for another try.
                    if (ret >= 0 && new File(output).exists()) {
                        returnVideo(output);
                        deleteTakes();
                    } else {
                        onToast(com.dalrivio.camera.R.string.save_file_failed);
                    }
                }));
    }

    private void returnVideo(String path) {
        // The video is saved to the album only when the screen was not opened from an editor and
        // the config asks for it.
        String result = mEditWay || !mCameraConfig.isSaveToAlbum ? path : doSaveAlbum(path);
        // The reported length is the sum of the takes in seconds; for example, 7500 ms gives 7.5.
        SdkEntry.setEditDuration(mRecordedMs / 1000f);
        Intent data = new Intent();
        data.putExtra(SdkEntry.INTENT_KEY_VIDEO_PATH, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private void deleteTakes() {
        // Every take file is deleted and the list is emptied in place, then the length bookkeeping
        // is reset.
        ArrayList<MediaObject> list = mViewModel.getRecordVideoList().getValue();
        if (list != null) {
            for (MediaObject mediaObject : list) {
                new File(mediaObject.getMediaPath()).delete();
            }
            list.clear();
            mViewModel.getRecordVideoList().setValue(list);
        }
        mTakeDurations.clear();
        mRecordedMs = 0;
    }

    @Override
    public void onBeautify() {
        BeautyFragmentNew fragment = BeautyFragmentNew.newInstance();
        fragment.setCallback(this::hideChild);
        showChild(fragment);
    }

    @Override
    public void onSticker() {
        StickerFragment fragment = StickerFragment.newInstance(mNetConfig);
        fragment.setCallback(this::hideChild);
        showChild(fragment);
    }

    @Override
    public void onTemplate() {
        // The template panel is created once and reused, and it is given mStartTemplate so a
        // template passed at start can be applied (see autoItem).
        if (mTemplateFragment == null) {
            mTemplateFragment = TemplateFragment.newInstance(mNetConfig, mStartTemplate);
            mTemplateFragment.setTemplateListener(this);
        }
        showChild(mTemplateFragment);
    }

    /**
     * hasMusic: the cloud music library can be used (the music picker opens); otherwise the
     * recorder's own music panel.
     */
    @Override
    public void onMusic(boolean hasMusic) {
        if (hasMusic) {
            mMusicLauncher.launch(null);
            return;
        }
        // The built-in panel uses the type and sound urls from the network config.
        MusicFragment fragment = MusicFragment.newInstance(mNetConfig.mTypeUrl, mNetConfig.mSoundUrl);
        fragment.setMusicListener(new MusicFragment.OnMusicListener() {
            @Override
            public void onMusic(MusicData data) {
                onPickedMusic(data);
            }

            @Override
            public void onSure() {
                hideChild();
            }
        });
        showChild(fragment);
    }

    private void onPickedMusic(MusicData data) {
        // A pick from either music source ends here: the menu shows the track and gets the same
        // shotBtn(false) call that hideChild makes.
        if (mMenuFragment != null) {
            mMenuFragment.shotBtn(false);
            mMenuFragment.selectedMusic(data);
        }
    }

    @Override
    public void onMusic(Music music) {
        // Replaces any earlier music in the recorder; null just clears it.
        mMusic = music;
        RecorderCore.clearMusic();
        if (music != null) {
            RecorderCore.addMusic(music);
        }
    }

    @Override
    public void onSpeed(double speed) {
        setRecordSpeed(speed);
    }

    @Override
    public int getCameraOnlyMode() {
        return mOnlyMode;
    }

    // ---- filters ----

    @Override
    public void changeFilterLookup(VisualFilterConfig config, int position, String groupId) {
        // The filter goes to the recorder first, then to the view model for the panels.
        RecorderCore.setFilter(config);
        mViewModel.getFilterLiveData().setValue(config);
    }

    @Override
    public void changeFilterValue(float value) {
        RecorderCore.setFilterValue(value);
        mViewModel.getFilterValueLiveData().setValue(value);
    }

    // ---- templates ----

    @Override
    public void onSure() {
        hideChild();
    }

    @Override
    public BeautyModel getBeautyModel() {
        return mBeautyModel;
    }

    /**
     * A template given at start is applied without a tap.
     */
    @Override
    public boolean autoItem() {
        return mStartTemplate != null;
    }

    // ---- panels ----

    private void showChild(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // One panel at a time: the current panel is removed, or hidden if it is the template
        // panel, before the new one appears.
        if (mChildFragment != null && mChildFragment != fragment) {
            if (mChildFragment == mTemplateFragment) {
                ft.hide(mChildFragment);
            } else {
                ft.remove(mChildFragment);
            }
        }
        // A fragment that is already added, such as the hidden template panel or the panel already
        // open, is shown again rather than added twice.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(mChildContainerId, fragment);
        }
        ft.commitAllowingStateLoss();
        mChildFragment = fragment;
        if (mMenuFragment != null) {
            // shotBtn(true) stays in effect while a panel is open, and hideChild sets it back to
            // false.
            mMenuFragment.shotBtn(true);
        }
    }

    private void hideChild() {
        if (mChildFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mChildFragment == mTemplateFragment) {
                ft.hide(mChildFragment);
            } else {
                ft.remove(mChildFragment);
            }
            ft.commitAllowingStateLoss();
            mChildFragment = null;
        }
        if (mMenuFragment != null) {
            mMenuFragment.shotBtn(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (exitChildFragment()) {
            return;
        }
        onCancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first setup this is skipped, since onCameraPermissionGranted resumes beauty
        // itself.
        if (mRecordPrepared) {
            mBeautyModel.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A take in progress is stopped when the screen leaves the foreground.
        if (RecorderCore.isRecording()) {
            stopTake();
        }
        mBeautyModel.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending countdown starts, delayed stops and picture polls are dropped, so none of them
        // runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        mBeautyModel.release();
        if (mTemplateFragment != null) {
            mTemplateFragment.release();
        }
        RecorderCore.resetPrepared();
        RecorderCore.onDestory();
        super.onDestroy();
    }
}
