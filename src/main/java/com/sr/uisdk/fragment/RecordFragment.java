/*
 * Drives the screen-recording control screen. It shows and edits the orientation, quality,
 * audio-source and floating-window settings kept in SRConfig, starts, pauses and stops recording
 * through SdkEntry, and mirrors recorder state back into the views. Starting a recording runs a
 * chain of permission steps: notification, then storage, then microphone. isWritePermissionResult
 * tells the shared PermissionHandler callback which stage has just passed. Recorder events arrive
 * as local broadcasts, registered in onViewCreated and released in onDestroyView, and update the
 * timer, the layouts, the pause button or a conversion progress dialog. Floating-window state is
 * shared with FloatWindowUtils through RecordViewModel's LiveData.
 */
package com.sr.uisdk.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.callback.IPermissionCallBack;
import com.sr.core.DateTimeUtils;
import com.sr.core.RecSdkManager;
import com.sr.uisdk.R;
import com.sr.uisdk.SRVipActivity;
import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.dialog.VolumeDialog;
import com.sr.uisdk.ui.CustomMenuView;
import com.sr.uisdk.ui.SpecialItemFrameLayout;
import com.sr.uisdk.utils.FloatPermissionHelper;
import com.sr.uisdk.utils.FloatWindowUtils;
import com.sr.uisdk.utils.RecordHelper;
import com.sr.uisdk.utils.SRConfig;
import com.sr.uisdk.utils.Utils;
import com.sr.uisdk.utils.pop.PopOrientationHandler;
import com.sr.uisdk.utils.pop.PopQualityHandler;
import com.sr.uisdk.utils.rom.MiuiUtils;
import com.sr.uisdk.utils.rom.Rom;
import com.sr.uisdk.utils.rom.VivoUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.permission.PermissionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordFragment extends BaseFragment {

    /**
     * Request codes for the camera permission request and for returning from app settings after a
     * camera or storage denial; onActivityResult and onRequestPermissionsResult branch on them.
     */
    public static final int RC_CAMERA_PERMISSION = 605;
    public static final int REQUEST_CODE_SETTING_CAMERA = 606;
    public static final int REQUEST_CODE_SETTING_WRITE = 607;
    /**
     * Passed to Utils.requestNotificationPermission and checked again in onActivityResult; isSR
     * also counts it among this fragment's codes.
     */
    private static final int RC_POST_NOTIFICATIONS = 101;
    private static final String TAG = "RecordFragment";

    /**
     * Creates the fragment with an empty argument Bundle; no state is read back from the
     * arguments.
     */
    public static RecordFragment newInstance() {
        Bundle args = new Bundle();
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout ll_resolving;
    private TextView tvDuration;
    private TextView tvOrientation, tvQuality, swFloat, tv_bit, tv_resolving, tv_frame;
    private TextView tvStop, ivPause, tvVolume;
    private RelativeLayout rl_resolving;
    private SpecialItemFrameLayout mSfl;
    /**
     * Overlay-permission request codes: 600 comes from handleFloatWindow, 603 from the permission
     * button, and 601 is still handled in onActivityResult, where a grant also starts recording.
     */
    private final int RC_OVER_BUTTON = 600;
    @Deprecated
    private final int RC_START_OVERLAY = 601;
    private final int RC_BTN_OVERLAY = 603;
    /**
     * Conversion progress dialog. It exists only between the process-start and process-end
     * broadcasts and is null otherwise, so progress broadcasts are ignored when it is absent.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Opens SRVipActivity; on RESULT_OK the orientation and quality labels are redrawn from
     * SRConfig.
     */
    private ActivityResultLauncher<Intent> mLauncher;
    private CustomMenuView mCustomMenuView;
    /**
     * Asks for RECORD_AUDIO when the audio source is switched mid-recording without that
     * permission.
     */
    private ActivityResultLauncher mPermissionLauncher;

    /**
     * Optional listener notified by allWritePermission; it may stay null, which is checked before
     * use.
     */
    private IPermissionCallBack mIPermissionCallBack;
    private PermissionHandler mPermissionHandler;


    /**
     * Start of the chain. It refuses while RecordHelper reports a pending start, then asks for
     * notification permission. A result of 0 moves on to the storage stage; any other value shows
     * a toast and stops.
     */
    private void startRecord() {
        if (RecordHelper.getInstance().isPrepareRecording()) {
            Log.e(TAG, "startRecord: xxx");
            onToast(R.string.sr_record_prepareing);
            return;
        }
        LogUtil.i(TAG, "startRecord: " + this);
        Utils.requestNotificationPermission(getActivity(), RC_POST_NOTIFICATIONS, result -> {
            if (result == 0) {
                doWritePermission();
            } else {
                onToast(R.string.sr_post_notifications);
            }
        });
    }

    /**
     * Sets the flag before the check so that the shared PermissionHandler callback treats the next
     * onSuccess as the end of the storage stage. It then continues to doStartNext instead of
     * starting at once.
     */
    private void doWritePermission() {
        List<String> list = loadWriteList();
        isWritePermissionResult = true;
        mPermissionHandler.checkPermission(list);
    }

    /**
     * True only between doWritePermission and the matching onSuccess; separates the storage stage
     * from the microphone stage inside the one PermissionHandler callback.
     */
    private boolean isWritePermissionResult = false;

    /**
     * Second stage. It clears the flag, then either starts directly or asks for RECORD_AUDIO,
     * whose onSuccess (flag now false) calls SdkEntry.startRecord. Below API 34 with audio source
     * -1 (menu position 0) no microphone permission is requested; from API 34 it is always
     * requested.
     */
    private void doStartNext() {
        isWritePermissionResult = false;
        if (Build.VERSION.SDK_INT < 34 && SRConfig.getAudioSource() == -1) {
            SdkEntry.startRecord(getContext());
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.RECORD_AUDIO);
        mPermissionHandler.checkPermission(list);
    }

    /**
     * Shows the quality popup anchored to tvQuality. While it is open the trailing icon is
     * sr_close; the popup callback runs fixQualityInfo, which restores sr_open and refreshes the
     * labels. For custom quality 3, resId is 0, so no leading icon shows while the popup is open.
     */
    private void onSizeRecord() {
        int quality = SRConfig.getQuality();
        int resId = quality == 0 ? R.drawable.sr_recording_mode_biaoqing : (quality == 1 ? R.drawable.sr_recording_mode_gaoqing : (quality == 2 ? R.drawable.sr_recording_mode_chaoqing : 0));
        tvQuality.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, R.drawable.sr_close, 0);
        new PopQualityHandler(getActivity(), () -> {
            fixQualityInfo();
        }).showPopupWindow(tvQuality);
    }

    /**
     * Shared by the orientation and quality rows; during a recording both are locked and only a
     * toast is shown.
     */
    private View.OnClickListener mMenuListener = v -> {
        if (SdkEntry.isRecording()) {
            onToast(R.string.sr_recording_cannot_update_param);
            return;
        }
        int id = v.getId();
        if (id == R.id.orientationLayout) {
            onOrientationClick();
        } else if (id == R.id.qualityLayout) {
            onSizeRecord();
        }
    };
    private RecordViewModel mRecordViewModel;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, not the fragment, so the same instance outlives this view and is
        // handed to FloatWindowUtils in onSWFloatWind.
        mRecordViewModel = new ViewModelProvider(requireActivity()).get(RecordViewModel.class);
        // registerForActivityResult must run before the fragment reaches STARTED, which holds in
        // onCreateView. On grant, the current SRConfig source is converted by
        // Utils.getCaptureAudioSource and applied to the running recording.
        mPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                isGranted -> {
                    if (Boolean.TRUE.equals(isGranted.get(Manifest.permission.RECORD_AUDIO))) {
                        RecSdkManager.switchAudioSource(getContext(), Utils.getCaptureAudioSource(SRConfig.getAudioSource()));
                    }
                });
        // One callback serves both permission stages. onCancel does nothing, so a denial ends the
        // start chain with no message from this class.
        mPermissionHandler = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                if (isWritePermissionResult) {
                    isWritePermissionResult = false;
                    doStartNext();
                } else {
                    SdkEntry.startRecord(getContext());
                }
            }

            @Override
            public void onCancel() {
            }
        });
        mRoot = inflater.inflate(R.layout.sr_fragment_record_layout, container, false);
        // Result code -1 is Activity.RESULT_OK; any other result leaves the labels unchanged.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Log.e(TAG, "onCreateView: " + result.getResultCode());
            if (result.getResultCode() == -1) {
                fixOrientationInfo();
                fixQualityInfo();
            }
        });
        // init runs only after mRoot is inflated, because it looks up and wires every view;
        // refreshStatue then syncs the float switch with the real window state.
        init();
        refreshStatue();
        // Tightens spacing for the one device model matched by isRedmi6. The work is posted on
        // tvDuration so it runs after onCreateView returns. The margin values are pixels, as
        // LayoutParams margins are.
        if (isRedmi6()) {
            tvDuration.post(() -> {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSfl.getLayoutParams();
                lp.rightMargin = lp.leftMargin = lp.topMargin = lp.bottomMargin = 8;
                mSfl.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp_orientation = (RelativeLayout.LayoutParams) ll_resolving.getLayoutParams();
                lp_orientation.rightMargin = lp_orientation.leftMargin = lp_orientation.topMargin = lp_orientation.bottomMargin = 8;
                ll_resolving.setLayoutParams(lp_orientation);

                LinearLayout.LayoutParams rl_resolving_params = (LinearLayout.LayoutParams) rl_resolving.getLayoutParams();
                rl_resolving_params.topMargin = 12;
                rl_resolving.setLayoutParams(rl_resolving_params);

                LinearLayout.LayoutParams tv_res = (LinearLayout.LayoutParams) tv_frame.getLayoutParams();
                tv_res.bottomMargin = 4;
                tv_frame.setLayoutParams(tv_res);

                LinearLayout.LayoutParams tvb_res = (LinearLayout.LayoutParams) tv_bit.getLayoutParams();
                tvb_res.bottomMargin = 4;
                tv_bit.setLayoutParams(tvb_res);

                LinearLayout.LayoutParams tv_reso = (LinearLayout.LayoutParams) tv_resolving.getLayoutParams();
                tv_reso.bottomMargin = 4;
                tv_resolving.setLayoutParams(tv_reso);

                tvDuration.setTextSize(28f);

            });

        }


        return mRoot;
    }

    /**
     * Exact, case-sensitive match on Build.MODEL; other Redmi models do not qualify.
     */
    public boolean isRedmi6() {
        String model = Build.MODEL;
        return model.equals("Redmi 6");
    }

    /**
     * Skipped when init has not yet looked up swFloat; otherwise the read of FloatWindowUtils is
     * posted to the switch's message queue.
     */
    private void refreshStatue() {
        if (swFloat == null) {
            return;
        }
        swFloat.post(() -> {
            setFloatSW(FloatWindowUtils.getInstance().isFloatWindowShowing());
        });
    }


    /**
     * Looks up views and wires listeners. If a recording is already running when the view is
     * built, it also restores the timer, the recording layout and the volume button.
     */
    private void init() {
        tvVolume = (TextView) $(R.id.tv_volume);
        tvDuration = (TextView) $(R.id.tvRecordDuration);
        mSfl = (SpecialItemFrameLayout) $(R.id.sfl);
        ll_resolving = (LinearLayout) $(R.id.ll_resolving);
        rl_resolving = (RelativeLayout) $(R.id.rl_resolving);

        // The volume dialog opens only while recording. onSure stores the new factors and mute
        // flag in SRConfig first, then pushes the same values to the running recorder.
        tvVolume.setOnClickListener(view -> {
            if (SdkEntry.isRecording()) {
                VolumeDialog.show(getActivity(), SRConfig.nMICFactor, SRConfig.nAppFactor, SRConfig.isMuted(), new VolumeDialog.VolumeListener() {
                    @Override
                    public void onSure(int micFactor, int appFactor, boolean isMute) {
                        SRConfig.nMICFactor = micFactor;
                        SRConfig.nAppFactor = appFactor;
                        SRConfig.setMuted(isMute);
                        RecSdkManager.setMute(getContext(), SRConfig.isMuted());
                        RecSdkManager.setAppFactor(getContext(), appFactor);
                        RecSdkManager.setMICFactor(getContext(), micFactor);
                    }

                    @Override
                    public void onClose() {

                    }
                });
            }


        });


        tvOrientation = (TextView) $(R.id.tvOrientation);
        tvQuality = (TextView) $(R.id.tvQuality);
        $(R.id.btnLeft).setOnClickListener(v -> requireActivity().onBackPressed());
        $(R.id.startRecord).setOnClickListener(view -> {
            startRecord();
        });
        swFloat = (TextView) $(R.id.swFloatWind);
        tv_frame = (TextView) $(R.id.tv_frame);
        tv_bit = (TextView) $(R.id.tv_bit);
        tv_resolving = (TextView) $(R.id.tv_resolving);
        $(R.id.orientationLayout).setOnClickListener(mMenuListener);
        $(R.id.qualityLayout).setOnClickListener(mMenuListener);

        fixOrientationInfo();
        tvStop = (TextView) $(R.id.ivStop);
        // Resets the UI at once after stopping; an action_record_end broadcast runs the same reset
        // again.
        tvStop.setOnClickListener(view -> {
            SdkEntry.stopRecord(getContext());
            onUIRecordEnd();
        });

        ivPause = (TextView) $(R.id.ivPause);
        // Ignored unless recording. Toggles between continue and pause, then redraws the button
        // from RecSdkManager's pause state; the action_record_pause broadcast also calls
        // onPauseUI.
        ivPause.setOnClickListener(view -> {
            if (RecSdkManager.isRecording()) {
                if (RecSdkManager.isPauseing()) {
                    SdkEntry.continueRec(getContext());
                } else {
                    SdkEntry.pauseRecord(getContext());
                }
                onPauseUI();
            }
        });


        // Covers a view built mid-recording: the elapsed duration is read from RecordHelper
        // instead of waiting for the next status broadcast.
        if (RecSdkManager.isRecording()) {
            nPosition = RecordHelper.getInstance().getDuration();
            setTimeImp();
            onBeginUI();
            setVolumeBtn(true);
        }

        // checkedPostDelayOverLay starts false, so this first call only shows the main layout and
        // turns the switch off.
        checkOverLay();


        $(R.id.btnWmPermission).setOnClickListener(v -> gotoOverLay(RC_BTN_OVERLAY));

        $(R.id.ivVip).setOnClickListener(view -> {
            onVipClick();
        });
        // The quality labels are filled only here because fixQualityInfo writes to tv_frame,
        // tv_bit and tv_resolving, which were looked up just above.
        fixOrientationInfo();
        fixQualityInfo();
        // Menu entries are the first four strings of sr_audiosource; positions 0 to 3 map to
        // SRConfig sources -1, 0, 1 and 2 in switchAudioSource.
        List<String> listAudio = new ArrayList<>();
        String[] audiosource = getResources().getStringArray(R.array.sr_audiosource);

        listAudio.add(audiosource[0]);
        listAudio.add(audiosource[1]);
        listAudio.add(audiosource[2]);
        listAudio.add(audiosource[3]);
        mCustomMenuView = (CustomMenuView) $(R.id.cvAudioSource);
        mCustomMenuView.setUserPoint(false);

        // Outside a recording the menu opens on index 1, and switchAudioSource(1) below sets
        // SRConfig to source 0 so that config and menu agree from the start. During a recording
        // the menu opens on the position of the current source, which is left as it is.
        boolean recording = SdkEntry.isRecording();
        int currentSource = SRConfig.getAudioSource();
        // Example: during a recording with source 1 the menu opens at 2; source 2, or any value
        // outside -1 to 1, opens at 3.
        int startPos = !recording ? 1 : (currentSource >= -1 && currentSource <= 1 ? currentSource + 1 : 3);
        mCustomMenuView.addMenu(listAudio, startPos);
        mCustomMenuView.setListener(pos -> {

            switchAudioSource(pos);
        });
        if (!recording) {
            switchAudioSource(1);
        }


    }

    /**
     * Maps menu position 0 to source -1, 1 to 0, 2 to 1 and anything else to 2. The live recorder
     * is switched only during a recording and only with RECORD_AUDIO granted; otherwise the
     * permission launcher starts and its callback performs the switch.
     */
    private void switchAudioSource(int pos) {
        if (pos == 0) {
            SRConfig.setAudioSource(-1);
        } else if (pos == 1) {
            SRConfig.setAudioSource(0);
        } else if (pos == 2) {
            SRConfig.setAudioSource(1);
        } else {
            SRConfig.setAudioSource(2);
        }
        if (SdkEntry.isRecording()) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                RecSdkManager.switchAudioSource(getContext(), Utils.getCaptureAudioSource(SRConfig.getAudioSource()));
            } else {
                String[] PERMISSIONS_AUDIO = {Manifest.permission.RECORD_AUDIO};
                mPermissionLauncher.launch(PERMISSIONS_AUDIO);
            }

        }
    }

    private void onVipClick() {
        mLauncher.launch(new Intent(getContext(), SRVipActivity.class));

    }

    /**
     * Orientations 0, 1 and 2 show automatic, landscape and portrait with matching icons; any
     * other value leaves the view as it was. The trailing sr_open replaces the sr_close set while
     * the popup is open.
     */
    private void fixOrientationInfo() {
        int orientation = SRConfig.getOrientationType();
        if (orientation == 0) {
            tvOrientation.setText(R.string.sr_orientation_auto);
            tvOrientation.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_automatic_recognition, 0, R.drawable.sr_open, 0);

        } else if (orientation == 1) {
            tvOrientation.setText(R.string.sr_orientation_landscape);
            tvOrientation.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_automatic_recognition_hengpin, 0, R.drawable.sr_open, 0);

        } else if (orientation == 2) {
            tvOrientation.setText(R.string.sr_orientation_portrait);
            tvOrientation.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_automatic_recognition_shupin, 0, R.drawable.sr_open, 0);
        }

    }

    /**
     * Presets: 0 is 480P at 24fps and 4Mbps, 1 is 720P at 30fps and 6Mbps, 2 is 1080P at 30fps and
     * 8Mbps. Quality 3 builds the labels from SRConfig; for example frame 60, min side 1440 and
     * bit 12 give "60fps", "1440P" and "12Mbps". Other values change nothing.
     */
    private void fixQualityInfo() {
        int quality = SRConfig.getQuality();
        if (quality == 0) {
            tvQuality.setText(R.string.select_sr_size_h);
            tv_frame.setText("24fps");
            tv_resolving.setText("480P");
            tv_bit.setText("4Mbps");
            tvQuality.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_recording_mode_biaoqing, 0, R.drawable.sr_open, 0);
        } else if (quality == 1) {
            tvQuality.setText(R.string.select_sr_size_x);
            tv_frame.setText("30fps");
            tv_resolving.setText("720P");
            tv_bit.setText("6Mbps");
            tvQuality.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_recording_mode_gaoqing, 0, R.drawable.sr_open, 0);
        } else if (quality == 2) {
            tvQuality.setText(R.string.select_sr_size_xx);
            tv_frame.setText("30fps");
            tv_resolving.setText("1080P");
            tv_bit.setText("8Mbps");
            tvQuality.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_recording_mode_chaoqing, 0, R.drawable.sr_open, 0);
        } else if (quality == 3) {
            tvQuality.setText(R.string.select_sr_size_custom);
            tv_frame.setText(SRConfig.getFrame() + "fps");
            tv_resolving.setText(SRConfig.getMinWH() + "P");
            tv_bit.setText(SRConfig.getBit() + "Mbps");
            tvQuality.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_mode_custom, 0, R.drawable.sr_open, 0);
        }

    }

    /**
     * Same popup treatment as onSizeRecord: sr_close on the right while PopOrientationHandler is
     * showing, restored by fixOrientationInfo in its callback.
     */
    private void onOrientationClick() {
        int orientation = SRConfig.getOrientationType();
        int resId = orientation == 0 ? R.drawable.sr_automatic_recognition : (orientation == 1 ? R.drawable.sr_automatic_recognition_hengpin : (orientation == 2 ? R.drawable.sr_automatic_recognition_shupin : 0));
        tvOrientation.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, R.drawable.sr_close, 0);

        new PopOrientationHandler(getActivity(), () -> {
            fixOrientationInfo();
        }).showPopupWindow(tvOrientation);


    }

    /**
     * Hides frameLayout, shows mainLayout and sets the switch from checkedPostDelayOverLay; when
     * that flag is true the floating window is turned on as well.
     */
    private void checkOverLay() {
        $(R.id.frameLayout).setVisibility(View.GONE);
        $(R.id.mainLayout).setVisibility(View.VISIBLE);
        setFloatSW(checkedPostDelayOverLay);
        if (checkedPostDelayOverLay) {
            onSWFloatWind(true);
        }
    }

    /*---------------------------------悬浮按钮---------------------------------*/
    private boolean isFloatSW = false;
    /**
     * Raised only when request 603 returns with overlay permission; cleared when it returns
     * without.
     */
    private boolean checkedPostDelayOverLay = false;

    /**
     * Publishes the new state on the shared LiveData, whose observer in onViewCreated re-syncs the
     * switch. It hands the ViewModel to FloatWindowUtils before showing or hiding the window.
     */
    private void onSWFloatWind(boolean show) {
        mRecordViewModel.getLiveFloatWind().setValue(show);
        FloatWindowUtils.getInstance().setViewModel(mRecordViewModel);

        if (show) {
            handleFloatWindow();
        } else {
            FloatWindowUtils.getInstance().hideFloatWindow();
        }
    }

    /**
     * Lists the storage permissions the device and target level call for, not those still missing:
     * WRITE_EXTERNAL_STORAGE below API 29, READ_EXTERNAL_STORAGE up to API 32 or when the app
     * targets below 33, otherwise none. For example, API 34 with target 33 gives an empty list.
     */
    private List<String> loadWriteList() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 29) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT < 33 || CoreUtils.getAppTargetApi() < 33) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * Requests camera permission through the activity with RC_CAMERA_PERMISSION only when it is
     * missing; with it already granted nothing happens.
     */
    private void checkCameraPermission() {
        List<String> list = loadCameraList();
        if (list.size() > 0) {
            getActivity().requestPermissions(list.toArray(new String[list.size()]), RC_CAMERA_PERMISSION);
        }
    }

    /**
     * Returns CAMERA only if it is not yet granted, so an empty list means the camera may be
     * shown.
     */
    private List<String> loadCameraList() {
        List<String> list = new ArrayList<>();
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.CAMERA);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != swFloat) {
            // Set on every resume. It flips isFloatSW, redraws the switch and turns the window on
            // or off to match.
            swFloat.setOnClickListener(v -> {
                isFloatSW = !isFloatSW;
                setFloatSW(isFloatSW);
                onSWFloatWind(isFloatSW);
            });
        }


    }

    /*--------SW_FLOAT_WIND(切换状态显示左侧图片)-----*/
    private void setFloatSW(boolean isCan) {
        // Keeps isFloatSW and the switch icon in step: sr_sw_p when true, sr_sw_n when false.
        isFloatSW = isCan;
        swFloat.setCompoundDrawablesRelativeWithIntrinsicBounds(isFloatSW ? R.drawable.sr_sw_p : R.drawable.sr_sw_n, 0, 0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the float switch is re-read from the window state.
        if (hidden) {
            return;
        }
        refreshStatue();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any non-null value set on the LiveData re-syncs the switch with the window.
        mRecordViewModel.getLiveFloatWind().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean != null) {
                refreshStatue();
            }
        });

        // Unregistered first so that, if the view is created again, the same receiver instance is
        // not registered twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_record_begin");
        intentFilter.addAction("action_record_end");
        intentFilter.addAction("action_record_end_process_start");
        intentFilter.addAction("action_record_end_process_end");
        intentFilter.addAction("action_record_end_process_progress");
        intentFilter.addAction("action_record_status");
        intentFilter.addAction("action_record_failed");
        intentFilter.addAction("action_record_pause");
        intentFilter.addAction("action_camera_permission");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);

    }

    /**
     * Elapsed position shown by setTimeImp; reset to 0 when a recording ends.
     */
    private int nPosition = 0;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive with no view inflated are dropped.
            if (mRoot == null) {
                Log.e(TAG, "onReceive: root is null ");
                return;
            }
            if ("action_camera_permission".equals(action)) {
                checkCameraPermission();

            } else if ("action_record_begin".endsWith(action)) {//开始录屏
                onBeginUI();
            } else if ("action_record_end".endsWith(action)) {//结束录屏
                LogUtil.i(TAG, "onReceive: " + intent.getStringArrayListExtra("intent_extra_end"));
                onUIRecordEnd();
            } else if ("action_record_end_process_start".endsWith(action)) {//结束录屏处理开始
                // The dialog starts at "0%"; later progress broadcasts update it only while it
                // exists.
                mProgressDialog = showLoading(getString(R.string.sr_convert_video_notification, "0%"));
            } else if ("action_record_end_process_progress".endsWith(action)) {//结束录屏处理进度中
                // The progress fraction is scaled to a percent and truncated; for example 0.375
                // becomes 37 and the message shows "37%".
                float progress = intent.getFloatExtra("intent_extra_progress", 0);
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress((int) (progress * 100));
                    mProgressDialog.setMessage(getString(R.string.sr_convert_video_notification, (int) (progress * 100) + "%"));

                }
            } else if ("action_record_end_process_end".endsWith(action)) { //结束录屏处理结束
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } else if ("action_record_pause".endsWith(action)) {
                onPauseUI();
            } else if ("action_record_failed".endsWith(action)) {
                // -2 shows only the duplicate-record toast and leaves the UI as it is. -14 logs
                // the message extra and resets the UI. -5 resets without a toast. Any other code
                // resets and shows it, e.g. "Record failed! code :-3！"; a missing extra reads as 0
                // and takes that last branch.
                int failedCode = intent.getIntExtra("intent_extra_failed_code", 0);
                if (failedCode == -2) {
                    onToast(R.string.sr_duplicate_record);
                } else if (failedCode == -14) {
                    Log.e(TAG, "onReceive: " + intent.getStringExtra("intent_extra_failed_msg"));
                    onUIRecordEnd();
                } else {
                    onUIRecordEnd();
                    if (failedCode != -5)
                        onToast(String.format("Record failed! code :%d！", failedCode));
                }

            } else if ("action_record_status".endsWith(action)) {//录屏过程中重新计时
                // The status broadcast carries the elapsed position in the progress extra; a
                // missing extra shows 0.
                nPosition = intent.getIntExtra("intent_extra_progress", 0);
                setTimeImp();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Pairs with onViewCreated: clears the ViewModel held by FloatWindowUtils and stops
        // broadcasts to the destroyed view.
        super.onDestroyView();
        FloatWindowUtils.getInstance().setViewModel(null);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from app settings after a camera denial: the camera opens only if the permission is
        // now granted.
        if (requestCode == REQUEST_CODE_SETTING_CAMERA) {
            if (loadCameraList().isEmpty()) {
                SdkEntry.showCamera(getContext());
            } else {
                onToast(getString(R.string.permission_camera_error));
            }
        } else if (requestCode == REQUEST_CODE_SETTING_WRITE) {

            // Back from settings for storage: an empty required list reports success to
            // mIPermissionCallBack, and a list starting with READ_EXTERNAL_STORAGE shows an error
            // and finishes the activity.
            List<String> list = loadWriteList();
            if (list.isEmpty()) {
                allWritePermission();
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(list.get(0))) {
                onToast(getString(R.string.permission_write_exteranal_error));
                getActivity().finish();
            } else if (Manifest.permission.RECORD_AUDIO.equals(list.get(0))) {
                onToast(getString(R.string.permission_audio_error));
            }

        } else if (requestCode == RC_BTN_OVERLAY) {
            // Request 603: on grant the flag is raised and checkOverLay turns the floating window
            // on; otherwise the flag is cleared.
            if (!FloatPermissionHelper.getInstance().checkPermission(getContext())) {
                onToast(R.string.permission_failed);
                checkedPostDelayOverLay = false;
            } else {
                checkedPostDelayOverLay = true;
                checkOverLay();
            }
        } else if (requestCode == RC_OVER_BUTTON) {
            //悬浮按钮授权
            if (!FloatPermissionHelper.getInstance().checkPermission(getContext())) {
                onToast(R.string.permission_failed);
                if (null != swFloat)
                    setFloatSW(false);
            } else {
                if (null != swFloat)
                    setFloatSW(true);
                // Request 600 on grant sets the switch first and then shows the window, the same
                // as handleFloatWindow's granted path.
                FloatWindowUtils.getInstance().showFloatWindow(getContext());
            }
        } else if (requestCode == RC_START_OVERLAY) {
            //录屏悬浮按钮授权
            if (!FloatPermissionHelper.getInstance().checkPermission(getContext())) {
                onToast(R.string.permission_failed);
            } else {
                if (null != swFloat)
                    setFloatSW(true);
                FloatWindowUtils.getInstance().showFloatWindow(getContext());
                // Request 601 continues into the full start chain once overlay permission is
                // granted and the window is shown.
                startRecord();
            }
        } else if (requestCode == RC_POST_NOTIFICATIONS) {
            // From API 33 the POST_NOTIFICATIONS runtime permission is checked; below it, whether
            // notifications are enabled for the app. Either failure only shows a toast.
            if (Build.VERSION.SDK_INT >= 33) {
                if (ActivityCompat.checkSelfPermission(
                        getActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_DENIED) {
                    onToast(R.string.sr_post_notifications);
                }
            } else {
                if (!NotificationManagerCompat
                        .from(requireContext()).areNotificationsEnabled()) {
                    onToast(R.string.sr_post_notifications);
                }
            }
        }

    }


    public void setIPermissionCallBack(IPermissionCallBack mIPermissionCallBack) {
        this.mIPermissionCallBack = mIPermissionCallBack;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        // The first denied entry opens a dialog leading to app settings with
        // REQUEST_CODE_SETTING_CAMERA and returns, so at most one dialog appears. If nothing is
        // denied, including an empty result array, the camera is shown.
        if (requestCode == RC_CAMERA_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showAlertDialog(Utils.getAlertPermissionMsg(getContext(), permissions), getString(R.string.sr_sure), (dialogInterface, i1) -> {
                        Utils.gotoAppInfo(getContext(), getContext().getPackageName(), REQUEST_CODE_SETTING_CAMERA);
                    }, getString(R.string.sr_cancel), (dialogInterface, i1) -> {

                    });
                    return;
                }
            }

            SdkEntry.showCamera(getContext());
        }
    }


    private void allWritePermission() {
        // With no listener set, storage success is not reported anywhere.
        if (mIPermissionCallBack != null) {
            mIPermissionCallBack.onPermissionSuccess();
        }
    }

    private void showFloatPermissionDialog(int requestCode) {
        int resId = R.string.float_button_dialog;
        // Uses the background-start wording on Vivo or MIUI ROMs whose background-start permission
        // is off. Confirming opens the overlay permission flow with the given code; declining
        // shows a toast.
        if ((Rom.isVivo() && !VivoUtils.isVivoBgStartPermissionAllowed(getContext())) || (Rom.isMiui() && !MiuiUtils.isBgStartPermissionAllowed(getContext()))) {
            resId = R.string.float_bg_button_dialog;

        }

        showAlertDialog(resId, (dialogInterface, i) -> {
            gotoOverLay(requestCode);
        }, (dialogInterface, i) -> {
            onToast(getString(R.string.sr_no_float_permission));
        });
    }


    private void gotoOverLay(int requestCode) {
        FloatPermissionHelper.getInstance().applyPermission(getContext(), requestCode);
    }

    private void handleFloatWindow() {
        // Without overlay permission the switch is forced off and the dialog asks with request
        // 600; with it the switch is set on and the window shown.
        if (!FloatPermissionHelper.getInstance().checkPermission(getContext())) {
            showFloatPermissionDialog(RC_OVER_BUTTON);
            setFloatSW(false);
        } else {
            setFloatSW(true);
            FloatWindowUtils.getInstance().showFloatWindow(getContext());
        }
    }

    public boolean isSR(int requestCode) {
        // True for the four request codes handled here for overlay and notification results: 600,
        // 601, 603 and 101.
        return requestCode == RC_OVER_BUTTON || requestCode == RC_START_OVERLAY || requestCode == RC_BTN_OVERLAY || requestCode == RC_POST_NOTIFICATIONS;
    }

    private void onUIRecordEnd() {
        // Resets the timer to 0, returns to the start layout and greys the volume button. Runs on
        // a stop click, on the end broadcast and on every failure code except -2.
        nPosition = 0;
        setTimeImp();
        $(R.id.recStartLayout).setVisibility(View.VISIBLE);
        $(R.id.recStartIngLayout).setVisibility(View.GONE);
        setVolumeBtn(false);

    }

    private void onBeginUI() {
        $(R.id.recStartLayout).setVisibility(View.GONE);
        $(R.id.recStartIngLayout).setVisibility(View.VISIBLE);
        // onPauseUI then sets the pause and volume buttons for the recorder's current state.
        onPauseUI();
    }

    private void onPauseUI() {
        // Reads the recorder directly, so the button shows resume while paused and pause
        // otherwise; the volume button is enabled only while recording.
        ivPause.setText(RecSdkManager.isPauseing() ? R.string.sr_record_resume : R.string.sr_record_pause);
        ivPause.setCompoundDrawablesWithIntrinsicBounds(RecSdkManager.isPauseing() ? R.drawable.sr_main_resume : R.drawable.sr_main_pause, 0, 0, 0);
        setVolumeBtn(RecSdkManager.isRecording());
    }


    private void setTimeImp() {
        // Formats nPosition with DateTimeUtils.generateTime into the duration label.
        tvDuration.setText(DateTimeUtils.generateTime(nPosition));
    }

    public void setVolumeBtn(boolean isCan) {
        // Enabled look: sr_cccccc text with the sr_volume icon; disabled look: sr_3c3d3d with
        // sr_volume_p. Only the look changes; the click listener checks the recording state
        // itself.
        if (isCan) {
            tvVolume.setTextColor(getResources().getColor(R.color.sr_cccccc));
            tvVolume.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_volume, 0, 0, 0);
        } else {
            tvVolume.setTextColor(getResources().getColor(R.color.sr_3c3d3d));
            tvVolume.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sr_volume_p, 0, 0, 0);

        }
    }
}
