/*
 * Records picture-in-picture camera segments over a playing edit video and hands them back to the
 * host as collage items. Once audio and camera permissions are granted, either directly or after a
 * trip to the settings screen, initStart builds a square camera preview and a draggable frame
 * inside the host container and prepares the recorder. A tap runs a countdown before recording,
 * and a long press records until the finger lifts. Each finished recording becomes a RecordData
 * holding its file, its start position in the video and its frame rect normalized to the
 * container. onBackPressed turns the collected segments into CollageInfo, pushes them to the host,
 * and tears down the preview and recorder.
 */
package com.pelvovik.fragment.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.analyzer.CameraDrawListener;
import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.RecordData;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.utils.CheckSDSizeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.permission.PermissionFailDialog;
import com.dalrivio.permission.SettingHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RecordFragment extends BaseFragment implements PreviewListener {
    /**
     * Host callbacks for playback position, seeking, the overlay container and the final collage
     * result; set in onAttach.
     */
    private VideoHandlerListener mListener;
    /**
     * Reset to 3 whenever a countdown starts or is cancelled; mCountDownRunnable decrements it
     * once per second.
     */
    private int mCountDownTime = 3;//倒数时长
    private RelativeLayout mRecorderContainer;
    private String mRecorderPath;//录制文件
    private RadioButton mBtnRecord, mBtnReset;
    private TextView mTvTip, mTvCountDown;
    private boolean mIsCountDown = false;
    /**
     * Segments finished in this session, in recording order; the reset button pops the last one
     * and onBackPressed converts all of them.
     */
    private final ArrayList<RecordData> mRecordDataList = new ArrayList<>();
    /**
     * Playback position captured in onRecordBegin; it becomes the segment's start, and failures
     * seek back to it.
     */
    private int mStartPosition;
    private CheckBox mCbCutout;
    private CameraDrawListener mCameraDrawListener;
    /**
     * Current preview frame in container pixels, kept in sync by the drag view and normalized in
     * onRecordEnd.
     */
    private final RectF mShowRect = new RectF();
    private EditDragMediaView mDragMediaView;
    private PermissionFailDialog mPermissionFailDialog;
    private ActivityResultLauncher<String[]> mPermissionLauncher;
    private GestureDetector mGestureDetector;
    /**
     * True when the latest gesture was a long press, so releasing the button ends a
     * hold-to-record.
     */
    private boolean mIsLong = false;
    /**
     * Runs after returning from the system settings screen: it re-checks both permissions from
     * loadPermission, starts the preview only if none is still denied, and otherwise leaves the
     * screen.
     */
    private ActivityResultLauncher mSettingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                ArrayList<String> list = loadPermission();
                ArrayList<String> newList = new ArrayList<>();
                for (String item : list) {
                    if (getActivity().checkSelfPermission(item) != PackageManager.PERMISSION_GRANTED) {
                        newList.add(item);
                    }
                }
                if (newList.isEmpty()) {
                    initStart();
                } else {
                    onBackPressed();
                }
            });
    /**
     * The callback returns false, so messages fall through to normal dispatch; the handler only
     * schedules the countdown runnable and is nulled in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.myLooper(), message -> false);

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, or this cast throws
        // ClassCastException at attach time.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pad and phone layouts share the same view ids, so initView works with either; only the
        // phone layout gets the top menu adjustment.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_record, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_record, container, false);
            fixMenuTopLayout();
        }
        init();
        return mRoot;
    }

    private void init() {
        // Registered during view creation, before applyPermission can launch it; a single false
        // grant in the map shows the failure dialog, and only a fully granted result reaches
        // initStart.
        mPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
            // An empty result map (an interrupted request) grants nothing, so it fails like a
            // denial.
            if (!map.isEmpty()) {
                Collection<Boolean> colls = map.values();
                Iterator<Boolean> iter = colls.iterator();
                while (iter.hasNext()) {
                    if (!iter.next()) {
                        onPermissionsFail();
                        return;
                    }
                }
            } else {
                onPermissionsFail();
                return;
            }
            initStart();
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press toggles recording immediately without a countdown; if it starts
                // recording, the ACTION_UP handling in initView stops it on release.
                if (RecorderCore.isRecording()) {
                    stopRecorder();
                } else {
                    startRecorder();
                }
                mIsLong = true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event so the detector receives the rest of the
                // gesture and can tell a tap from a long press.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap stops an active recording, cancels a running countdown, or
                // starts a new one, in that order of priority.
                if (RecorderCore.isRecording()) {
                    stopRecorder();
                } else {
                    if (mIsCountDown) {
                        mIsCountDown = false;
                        mHandler.removeCallbacks(mCountDownRunnable);
                        mCountDownTime = 3;
                        mTvCountDown.setVisibility(View.GONE);
                    } else {
                        mHandler.post(mCountDownRunnable);
                        mCountDownTime = 3;
                        mIsCountDown = true;
                        mTvCountDown.setVisibility(View.VISIBLE);
                    }
                }
                mIsLong = false;
                return true;
            }
        });
        initView();
        applyPermission();
    }

    private void onPermissionsFail() {
        // Guards against stacking a second dialog when permission results arrive again while one
        // is already showing.
        if (null != mPermissionFailDialog && mPermissionFailDialog.isShowing()) {
            return;
        }
        String title = getString(com.dalrivio.camera.R.string.vecamera_authorization);
        String message = getString(com.permission.R.string.permission_record_audio_permission_msg);
        PermissionFailDialog.Builder builder = new PermissionFailDialog.Builder(mContext, message, title);
        PermissionFailDialog dialog = builder.setListener(new PermissionFailDialog.OnClickItemListener() {
            @Override
            public void onSure() {
                // Confirming sends the user to the settings screen, whose result is handled by
                // mSettingLauncher.
                mPermissionFailDialog.dismiss();
                actionPermissionSetting();
            }

            @Override
            public void onCancel() {
                mPermissionFailDialog.dismiss();
                onBackPressed();
            }
        }).create();
        mPermissionFailDialog = dialog;
        dialog.show();
    }

    private void actionPermissionSetting() {
        Intent intent = SettingHelper.getSettingIntent(getContext());
        mSettingLauncher.launch(intent);
    }

    private ArrayList<String> loadPermission() {
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.RECORD_AUDIO);
        list.add(Manifest.permission.CAMERA);
        return list;
    }

    private void initView() {
        mBtnRecord = $(R.id.btnRecord);
        mBtnReset = $(R.id.btnReset);
        mTvTip = $(R.id.tvTip);
        mTvCountDown = $(R.id.tvCountDown);
        mBtnReset.setOnClickListener(v -> {
            // Removing the last segment also deletes its file and seeks playback back to where it
            // began, so the next recording covers the same span.
            if (mRecordDataList.size() > 0) {
                RecordData recordData = mRecordDataList.remove(mRecordDataList.size() - 1);
                PathUtils.deleteFile(recordData.getPath());
                mListener.onSeekTo(recordData.getStart(), true);
            }
            mBtnReset.setEnabled(mRecordDataList.size() > 0);
            mTvTip.setText(getString(R.string.edit_pip_start));
        });

        $(R.id.btnSave).setOnClickListener(v -> {
            onBackPressed();
        });

        mBtnRecord.setOnTouchListener((v, event) -> {
            // Release or cancel ends a hold-to-record only when the gesture was a long press;
            // after a tap, recording continues until the next tap.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mIsLong && RecorderCore.isRecording()) {
                    stopRecorder();
                }
            }
            return mGestureDetector.onTouchEvent(event);
        });

        mCbCutout = $(R.id.sw_cutout);
        // Toggling cutout switches segmentation on the draw listener and attaches or detaches it
        // from the camera feed.
        mCbCutout.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mCameraDrawListener.setSegmentation(isChecked);
            if (isChecked) {
                RecorderCore.setCameraExtraDrawListener(mCameraDrawListener, false);
            } else {
                RecorderCore.setCameraExtraDrawListener(null, false);
            }
        });

    }

    private void initStart() {
        // A new draw listener is built on every start and takes the checkbox's current state, so a
        // cutout choice made earlier carries over.
        mCameraDrawListener = new CameraDrawListener(getContext());
        mCameraDrawListener.setSegmentation(mCbCutout.isChecked());
        // Registering here routes the host's pause and completion events to onPlayPause and
        // onCompletion, which stop an active recording.
        mListener.registerPositionListener(this);
        // addContainer must run before prepare, because prepare renders into the
        // mRecorderContainer it creates.
        addContainer();
        mBtnRecord.setEnabled(true);
        mBtnReset.setEnabled(false);
        mRecordDataList.clear();
        mTvTip.setText(getString(R.string.edit_pip_start));
        //设置录制参数
        BaseVirtual.Size size = AppConfiguration.getRecorderSize(1);
        RecorderCore.setRecorderConfig(new RecorderConfig()
                .setVideoSize(size.getWidth(), size.getHeight())//设置录制分辨率
                .setVideoFrameRate(24)//录制帧率
                .setVideoBitrate(AppConfiguration.getRecorderBitrate() * 1000)//码率bps
                .setEnableFront(true)//录制时是否默认为前置摄像头
                .setEnableBeautify(true)//是否开启美颜
                .setBeauitifyLevel(5)
                .setKeyFrameTime(1)

        );
        RecorderCore.setMicFactor(AppConfiguration.getRecordMICFactor());
        //初始化预览
        RecorderCore.prepare(mRecorderContainer, true, new IRecorderCallBack() {
            @Override
            public void onCamera(int errorCode, String extraInfo) {
                if (errorCode == -2) {
                    onToast(extraInfo);
                }
            }

            @Override
            public void onPrepared(int errorCode, String extraInfo) {
                // Any prepare result other than 1 is reported to the user with the recorder's
                // message.
                if (errorCode != 1) {
                    onToast(extraInfo);
                }
            }

            @Override
            public void onPermissionFailed(int errorCode, String extraInfo) {
                onToast(extraInfo);
            }

            @Override
            public void onGetRecordStatus(int currentTimeMs, int filter, int beauty) {
                // Each status update shows the elapsed recording time in the tip text.
                mTvTip.setText(Utils.stringForTime(currentTimeMs, false, false));

            }

            @Override
            public void onRecordBegin(int errorCode, String extraInfo) {
                mListener.onVideoStart();
                // The start position is read once the recorder has begun, after the host has been
                // told to start playback.
                mStartPosition = mListener.getCurrentPosition();
            }

            @Override
            public void onRecordEnd(int errorCode, String extraInfo) {
                mBtnReset.setEnabled(true);
                mDragMediaView.setVisibility(View.VISIBLE);
                mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_start);
                FrameLayout container = mListener.getContainer();
                // The frame is stored as container fractions: on a 1080x1920 container the default
                // frame at left 324 and top 744 becomes 0.3 and 0.3875.
                RectF rectF = new RectF(mShowRect.left / container.getWidth(), mShowRect.top / container.getHeight(), mShowRect.right / container.getWidth(), mShowRect.bottom / container.getHeight());
                RecordData recordData = new RecordData(mRecorderPath, mStartPosition, rectF);
                // The green chroma key is attached only when cutout was on at the moment the
                // segment ended.
                if (mCbCutout.isChecked()) {
                    VisualFilterConfig.ChromaKey chromaKey = getChromaKey();
                    recordData.setChromaKey(chromaKey);
                }
                mRecordDataList.add(recordData);
                // Clearing the path marks that no segment is in progress.
                mRecorderPath = null;
            }

            @Override
            public void onRecordFailed(int errorCode, String extraInfo) {
                // Lack of storage space gets its own message; any other failure shows the error
                // code.
                if (!CheckSDSizeUtils.getSDIsThanCurrentSize(PathUtils.getRdVideoPath())) {
                    onToast(getString(R.string.sd_not_enough_record));
                } else {
                    onToast(getString(R.string.error_code, errorCode));
                }
                mRecorderPath = null;
                mBtnReset.setEnabled(mRecordDataList.size() > 0);
                mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_start);
                // The failed segment leaves no entry, and playback returns to where it began.
                mListener.onSeekTo(mStartPosition, true);
                mTvTip.setText(getString(R.string.edit_pip_start));
            }
        });
        RecorderCore.setMute(false);
        RecorderCore.setCameraExtraDrawListener(mCameraDrawListener, false);
    }

    private void applyPermission() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        //沒有授權-请求权限
        List<String> permissionList = new ArrayList<>();
        // Only permissions not yet granted are requested; if both are already granted the preview
        // starts at once.
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (!permissionList.isEmpty()) {
            String[] permissions = new String[permissionList.size()];
            for (int i = 0; i < permissionList.size(); i++) {
                permissions[i] = permissionList.get(i);
            }
            mPermissionLauncher.launch(permissions);
        } else {
            initStart();
        }
    }

    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancelling a tap clears mIsCountDown, so a run that was already queued does nothing.
            if (mIsCountDown) {
                mTvCountDown.setText(String.valueOf(mCountDownTime));
                // The test uses the value before decrement: with 3 it shows 3, 2, 1 and 0 a second
                // apart and starts recording on the 0 run, about three seconds after the tap.
                if (mCountDownTime-- < 1) {
                    startRecorder();
                    mIsCountDown = false;
                    mTvCountDown.setVisibility(View.GONE);
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };



    private void addContainer() {
        FrameLayout container = mListener.getContainer();
        //生成预览的区域
        int min = (int) Math.min(container.getWidth() * 0.4f, container.getHeight() * 0.4f);
        int left = (container.getWidth() - min) / 2;
        int top = (container.getHeight() - min) / 2;
        mShowRect.set(left, top, left + min, top + min);
        mRecorderContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(min, min);
        layoutParams.width = min;
        layoutParams.height = min;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mRecorderContainer.setLayoutParams(layoutParams);
        container.addView(mRecorderContainer);
        //选框
        mDragMediaView = new EditDragMediaView(getContext(), null);
        mDragMediaView.setLockAngle(true);
        mDragMediaView.setLimitArea(true);
        mDragMediaView.setData(new RectF(left, top, left + min, top + min), 0);
        mDragMediaView.setListener(new EditDragMediaView.OnDragListener() {
            FrameLayout.LayoutParams layoutParams;

            @Override
            public boolean onRectChange(RectF rectF, float touchDegree) {
                // Layout params are captured in onDown, so rect changes before the first touch are
                // ignored.
                if (layoutParams != null) {
                    mShowRect.set(rectF);
                    layoutParams.width = (int) rectF.width();
                    // Both sides take the rect width, which keeps the preview square.
                    layoutParams.height = (int) rectF.width();
                    layoutParams.leftMargin = (int) rectF.left;
                    layoutParams.topMargin = (int) rectF.top;
                    mRecorderContainer.setLayoutParams(layoutParams);
                }
                return true;
            }

            @Override
            public void onDown() {
                // Captured at the start of each drag; the preview is added to a FrameLayout, so
                // its params are read back as FrameLayout params.
                layoutParams = (FrameLayout.LayoutParams) mRecorderContainer.getLayoutParams();
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> list, float mRotation) {
                return false;
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onClick(float x, float y) {
            }

            @Override
            public float getWidth() {
                // Bounds for the drag view come from the host container, which setLimitArea keeps
                // the frame inside.
                FrameLayout container = mListener.getContainer();
                return container.getWidth();
            }

            @Override
            public float getHeight() {
                FrameLayout container = mListener.getContainer();
                return container.getHeight();
            }
        });
        mListener.getContainer().addView(mDragMediaView);
    }

    private void startRecorder() {
        // The button and frame switch to the recording state before the start call, and the catch
        // block restores them when starting throws.
        mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_pause);
        mRecorderPath = PathUtils.getMp4FileNameForSdcard();
        mDragMediaView.setVisibility(View.GONE);
        // Recording starts only when the host's isCanAdd accepts the current playback position.
        if (mListener.isCanAdd(mListener.getCurrentPosition())) {
            RecorderCore.setOrientation(0);
            try {
                RecorderCore.startRecord(mRecorderPath, null, 1.0);
            } catch (Exception e) {
                e.printStackTrace();
                mRecorderPath = null;
                mBtnRecord.setButtonDrawable(R.drawable.ic_pip_recorder_start);
                mDragMediaView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void stopRecorder() {
        // Playback is paused first; the segment itself is stored later in onRecordEnd or dropped
        // in onRecordFailed.
        mListener.onVideoPause();
        RecorderCore.stopRecord();
    }

    private VisualFilterConfig.ChromaKey getChromaKey() {
        // Green is keyed out so segments recorded with cutout can be blended over the video.
        VisualFilterConfig.ChromaKey chromaKey = new VisualFilterConfig.ChromaKey(Color.GREEN);
        chromaKey.setMode(3);
        chromaKey.setThreshold(1.0f);
        chromaKey.setShadow(0.1f);
        return chromaKey;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again re-runs the permission check, which rebuilds the preview
            // through initStart after onBackPressed removed it.
            applyPermission();
        }
    }

    @Override
    public int onBackPressed() {
        // While recording, back only stops the recorder and returns; a second back is needed to
        // commit and leave.
        if (RecorderCore.isRecording()) {
            stopRecorder();
            return -1;
        }
        mIsCountDown = false;
        // The null check covers calls after onDestroy, which clears the handler.
        if (null != mHandler) {
            mHandler.removeCallbacks(mCountDownRunnable);
        }
        mCountDownTime = 3;
        mTvCountDown.setVisibility(View.GONE);
        if (mRecordDataList.size() > 0) {
            ArrayList<CollageInfo> list = new ArrayList<>();
            for (RecordData info : mRecordDataList) {
                CollageInfo collageInfo = info.getCollageInfo();
                // Segments whose RecordData yields no CollageInfo are skipped, so the pushed list
                // can be shorter than mRecordDataList.
                if (collageInfo == null) {
                    continue;
                }
                list.add(collageInfo);
            }
            mListener.getParamHandler().setCollageInfoList(list);
            DataManager.updateCollage(mListener.getEditorVideo(), list);
            if (!list.isEmpty()) {
                // The most recently recorded segment that produced a collage item is selected in
                // the host.
                mListener.onSelectData(list.get(list.size() - 1).getId());
            }
        }
        mBtnRecord.setEnabled(false);
        mRecordDataList.clear();

        // Removes both the preview and the drag frame from the host container before the recorder
        // is reset and destroyed.
        mListener.getContainer().removeAllViews();
        mListener.unregisterPositionListener(this);
        mListener.onSure(false);
        RecorderCore.resetPrepared();
        RecorderCore.onDestory();
        return -1;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onGetPosition(int position) {

    }

    @Override
    public void onPlayPause(boolean play) {
        // A pause in playback ends recording so that a segment never runs past the video it
        // overlays.
        if (!play && RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
            mListener.onVideoPause();
        }
    }

    @Override
    public void onCompletion() {
        // Reaching the end of the video also ends an active recording.
        if (RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
            mListener.onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Drops any queued countdown run so it cannot fire after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }
}
