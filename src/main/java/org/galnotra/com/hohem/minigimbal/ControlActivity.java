/*
 * Runs the gimbal control screen. It shows live attitude and battery, sends joystick and mode
 * commands through DataUtils, and runs a point-based motion-timelapse setup. Runnables on mHandler
 * fire every 100 or 500 ms while their flags allow, and turn into joystick, status-poll and
 * title-refresh work. The static uIViewHandler turns incoming status messages into UI updates
 * through static fields it shares with the rest of the program. When a camera is connected, a
 * VlcPlayer shows its preview and camera callbacks drive a recording timer. Lifecycle methods
 * start and stop the timers, and listeners registered in onCreate are released in onDestroy.
 */
package org.galnotra.com.hohem.minigimbal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.ModelChangeHelper;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.interfaces.IClickListener;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.SJConnCameraPresenter;
import org.prirelio.sjcam.zone.receiver.CloseActivityBroadCastReceiver;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllwCamControlActivityNew;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CamControlA20Activity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.M20CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SJ8ProCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Implements the presenter view and the camera event and record-time callbacks, so this instance
 * is handed to SJConnCameraPresenter and registered on the camera as a listener.
 */
public class ControlActivity extends AppCompatActivity implements Constants, View.OnClickListener, SJConnCameraView,
        ISCEvent, ISCRecodeTime {
    private static final String TAG = "ll/ControlActivity--";
    /**
     * Value the -124 status branch writes back into the static counter i each time it runs.
     */
    public static final int SLEEPTIME = 20;

    public static Context context;
    private String action;
    /**
     * Joystick deflection after dead-zone shaping, roughly -100 to 100. The formulas negate it, so
     * moving right or down gives negative values and left or up gives positive ones.
     */
    public static double rockerX = 0.0;
    public static double rockerY = 0.0;
    /**
     * Smoothed copies of rockerX and rockerY. The 100 ms tick sends rockerYSend and then
     * -rockerXSend, truncated to int, with command 0x64 while rockerFlag is set.
     */
    public static double rockerXSend = 0;
    public static double rockerYSend = 0;
    public static byte workMode = 1;
    /**
     * Latest gimbal attitude in degrees, read by the -124 branch of uIViewHandler to fill the
     * angle texts and the roll slider.
     */
    public static double yaw;
    public static double roll;
    public static double pitch;
    /**
     * Angles of the last accepted timelapse point. Each new point is compared with them to enforce
     * the 5 degree spacing.
     */
    public static double m_yaw;
    public static double m_roll;
    public static double m_pitch;
    boolean hasSony = false;

    /**
     * Message code posted to uIViewHandler 5 s after the roll slider is released, so the slider
     * snaps back to the reported roll.
     */
    final static private int GET_BAR_DATA = 1000;
    /**
     * True from the first user drag of the roll slider until GET_BAR_DATA is handled. While true,
     * the -124 branch leaves the slider alone.
     */
    private static boolean changeNow;
    public static int barData;
    /**
     * Raw battery level. The -124 branch smooths it into batteryPercentNew before choosing the
     * battery icon.
     */
    public static int batteryPercent;

    /**
     * True from the first joystick MOVE until ACTION_UP. It gates the periodic joystick send, and
     * while true onClick disables the pressed button.
     */
    public static boolean rockerFlag = false;
    /**
     * theadFlag keeps rockerRunnable rescheduling itself and theadFlagReadState does the same for
     * readStateRunnable. Clearing either stops its chain on the next tick.
     */
    public static boolean theadFlag;
    public static boolean theadFlagReadState;
    /**
     * Mode reported by the gimbal. The -124 branch accepts each mode value 0 to 4 both on its own
     * and with 128 added.
     */
    public static int gimbalState;

    /**
     * Number the next requested point will carry. It starts at 1 and grows by one per accepted
     * point. updateMotionlapseUI(false) resets it, and 0x48 replies with a different arg1 are
     * ignored.
     */
    private static int count = 1;
    static boolean needSleep = false;
    /**
     * Durations in seconds, used to build the DTime table.
     */
    private static final int HOUR = 60 * 60;
    private static final int MIN = 60;

    /**
     * MotionlapseNow is true from the Start button until the run ends, is interrupted or the setup
     * is left, and while true back presses only show interruptDialog. sonyStatus blocks the
     * pitch-follow button.
     */
    private static boolean MotionlapseNow, sonyStatus;

    /**
     * Views are static so the static uIViewHandler can reach them. initView rebinds them for each
     * new activity instance.
     */
    public static TextView txtPitch, txtRoll, txtYaw;
    public static RelativeLayout rLayoutRocker, motionlapseLY;
    public static LinearLayout layoutCamera, layoutTime;
    public static TextView btnPitchFollow, btnYawFollow, btnAllFollow,
            btnAllLock, btnCamera, btnReturn, btnSony, btnReverse;
    public static DrawView rockerView;
    private static SeekBar barRoll;
    private static TextView barRollData;
    private static TextView btnCancel, btnNext;
    private static ImageButton imgAdd;

    public static ImageView imgBattery;
    public static ImageView imgRocker;
    public static RelativeLayout layoutBattery;

    /**
     * Built once per instance in initDialog and shown from click handlers and uIViewHandler.
     */
    static Dialog finishDialog, interruptDialog, pointDialog, toonearDialog, inMotionlapingDialog;
    private static ViewPager pointPager;
    private static pointAdpter pointAdpter;
    /**
     * Static page lists backing the point pager and the time pager. onDestroy clears them so the
     * next instance starts empty.
     */
    private static final List<View> viewList = new ArrayList<>();
    private static ViewPager timePager;
    private static pointAdpter timeAdapter;
    private static final List<View> timeList = new ArrayList<>();
    private static ListView timelv;
    private static TextView timeStart;
    private static TextView timeBack;
    private static RelativeLayout pager_container;
    private ProgressBar mLoading;
    private View mDegreeLayout;
    /**
     * Non-null only while a camera connection was found. Network loss sets it to null, and many
     * branches check it to choose the preview or the battery layout.
     */
    private ISCamera mCamera;
    private VLCVideoLayout mVideoLayout;
    private VlcPlayer mPlay;
    private AlertDialog.Builder builder;

    /**
     * Set by the finish dialog's button so the updateMotionlapseUI(false) that follows sends no
     * 0x4A command. That call resets it.
     */
    protected boolean hasFinish;
    /**
     * MFEvent ids. SYNC_CAMERA_INFO goes out for each camera event, and SYNC_CAMERA_INFO_RE comes
     * in to be replayed through onSCEvent.
     */
    public static final int SYNC_CAMERA_INFO = 128;
    public static final int SYNC_CAMERA_INFO_RE = 129;
    private String mPlayUrl;
    /**
     * Id of the last MFEvent seen by callEvent. onSCEvent reads it to avoid reposting an event
     * that arrived over the bus.
     */
    private int codeForCamera;
    private CloseActivityBroadCastReceiver receiver;



    /**
     * Registered in onCreate for Wi-Fi networks only. onLost arrives on a system callback thread,
     * so the UI work is posted with runOnUiThread, and losing Wi-Fi is handled as losing the
     * camera.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager
            .NetworkCallback() {
        // 未连接上要执行的操作
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            runOnUiThread(() -> {
                ToastUtils.showLong(ControlActivity.this, getString(R.string.check_wifi));
                // Broadcasts the loss over the event bus with code 33 before this screen resets
                // its own views.
                EventBusUtils.post(new EventModel(null, 33));
                mVideoLayout.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mTvRecordTime.setVisibility(View.GONE);
                // Clearing mCamera makes later visibility checks show the battery layout, and a
                // click on the camera icon starts a new connection.
                mCamera = null;
                layoutBattery.setVisibility(View.VISIBLE);
            });
        }
    };

    private Button btnSureYes;
    private Button btnSureNo;
    private Dialog dialogSure;
    private TextView mTvRecordTime;
    private Handler mHandler;
    /**
     * True between onResume and onPause. Camera event 9 restarts playback only while it is set.
     */
    private boolean isVisiable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control2);

        // Set first because initDialog, addPage and showDisDialog inflate or build through this
        // static context.
        context = this;
        Intent intent = getIntent();
        action = intent.getAction();
        EventBusUtils.register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //        第1、通过product取产品型号，根据型号确定是否有sony，allfollow,translution

        if (DataUtils.getProduct().equals("XG1")) {
            // Each product code check sets the feature flags, and an unlisted code keeps the false
            // defaults. initView reads these flags to show btnSony, btnCamera and btnAllFollow, so
            // the checks must run before initView.
            hasSony = true;
            hasAllFollow = true;
        }
        if (DataUtils.getProduct().equals("HG5")) {
            hasSony = false;
            hasAllFollow = false;
        }
        if (DataUtils.getProduct().equals("HGS")) {
            hasSony = false;
            hasAllFollow = true;
            hasMotionlapse = true;
        }
        if (DataUtils.getProduct().equals("DG1")) {
            hasSony = false;
            hasAllFollow = true;
        }
        if (DataUtils.getProduct().equals("DGS")) {
            hasSony = false;
            hasAllFollow = true;
            hasMotionlapse = true;
        }
        // The camera is looked up before initView because initView creates the VlcPlayer and picks
        // preview or battery layout from mCamera.
        if (JFCamera.getCamera().isConnection()) {
            mCamera = SCamera.getCamera();
            if (mCamera != null) {
                mCamera.addEventListener(this);
                mCamera.addRecordeTimeListener(this);
            }
        }
        // The callback is unregistered in onDestroy with the same ConnectivityManager service.
        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        cm.registerNetworkCallback(new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(), networkCallback);

        initView();
        initDialog();

        // Enables both polling flags. The call below is the titleRunnable method, not the Runnable
        // field, and it refreshes the title once from DataUtils state.
        theadFlag = true;
        theadFlagReadState = true;
        titleRunnable();
        // Message 0 refreshes the title, 1 sends the joystick when held, and 2 sends command 0x84
        // with argument 3. The three Runnable fields post these codes.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ControlActivity.this.titleRunnable();
                        break;
                    case 1:
                        if (!rockerFlag) {
                            return;
                        }
                        // Argument order is Y first, then negated X. Example: rockerYSend 10.6 and
                        // rockerXSend -14.8 send 10 and 14, since the int casts truncate toward
                        // zero.
                        DataUtils.setSendData_2(0, (byte) 0x64, (int) rockerYSend, (int) -rockerXSend);
                        break;
                    case 2:
                        DataUtils.setSendData_0(3, (byte) 0x84);
                        break;
                }
            }
        };
        initDlg();
        initTitle();
        // Listens for broadcasts with action "close". onDestroy unregisters it.
        receiver = new CloseActivityBroadCastReceiver(this);
        registerReceiver(receiver,new IntentFilter("close"));
        initAboutCam();
    }

    private void initAboutCam() {
        // The presenter is used only when connecting, from the title click or onResume, so
        // creating it last in onCreate is enough.
        mSjConnCameraPresenter = new SJConnCameraPresenter(this);
    }

    private void initTitle() {
        View ivCam = findViewById(R.id.iv_cam);
        ivCam.setVisibility(View.VISIBLE);
        ivCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connected camera, the click starts a connection, and onConnCameraSuccess
                // later opens the camera control screen because jumpToCamera is true.
                if (mCamera == null || !mCamera.isConnection()) {
                    jumpToCamera = true;
                    mSjConnCameraPresenter.connCamera();
                } else {
                    // Opened from a camera screen, so going back returns to it instead of starting
                    // a new control activity.
                    if (!TextUtils.isEmpty(action) && action.equals(CameraControlActivity.FROM_CAMERA)) {
                        onBackPressed();
                    } else {
                        CameraInfoModel cameraInfoModel = JFCamera.getCamera().getCameraInfoModel();
                        toCamControlAct(cameraInfoModel);
                    }
                }
            }
        });
    }


    private void initDlg() {
        // One dialog reused by the sony_fun button, which sets its texts and button listeners each
        // time it opens it.
        dialogSure = new Dialog(this, R.style.calib_dialog);
        dialogSure.setContentView(R.layout.activity_dialog);
        dialogSure.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialogSure.getWindow();
        btnSureYes = dialogWindow.findViewById(R.id.btnDlgYes);
        btnSureNo = dialogWindow.findViewById(R.id.btnDlgNo);
        dlgMainTxt = dialogWindow.findViewById(R.id.dlgMainTxt);
        dlgMinorTxt = dialogWindow.findViewById(R.id.dlgMinorTxt);
    }

    /**
     * 需要判断返回时记录状态
     */
    @Override
    protected void onResume() {
        // Re-reads the camera on every resume. If the gimbal side reports a connection but the
        // camera does not, it reconnects with jumpToCamera false, so success only restarts the
        // preview.
        if (JFCamera.getCamera().isConnection()) {
            mCamera = SCamera.getCamera();
            if (mCamera != null && mCamera.isConnection()) {
                mCamera.addEventListener(this);
                mCamera.addRecordeTimeListener(this);
                mVideoLayout.setVisibility(View.VISIBLE);
                layoutBattery.setVisibility(View.GONE);
            } else {
                jumpToCamera = false;
                mSjConnCameraPresenter.connCamera();
            }
        }
        // mCamera may be null here, in which case the timer stays hidden.
        mTvRecordTime.setVisibility(mCamera != null && mCamera.isRecording() ? View.VISIBLE : View.GONE);
        // Each Runnable reschedules itself. onPause removes all three, so every resume starts
        // exactly one chain of each.
        mHandler.postDelayed(titleRunnable, 500L);
        mHandler.postDelayed(rockerRunnable, 100L);
        mHandler.postDelayed(readStateRunnable, 500L);

        isVisiable = true;
        // Also clears intoMotionlapse on every resume.
        needSleep = false;
        theadFlag = true;
        theadFlagReadState = true;
        intoMotionlapse = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the 500 ms title and read-state chains and the 100 ms joystick chain while the
        // screen is hidden.
        isVisiable = false;
        mHandler.removeCallbacks(readStateRunnable);
        mHandler.removeCallbacks(titleRunnable);
        mHandler.removeCallbacks(rockerRunnable);
        // The record time is taken only while this screen is in front; onResume adds it again.
        if (mCamera != null)
            mCamera.addRecordeTimeListener(null);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes readStateRunnable stop at its next tick. onResume sets the flag again and reposts
        // it.
        theadFlagReadState = false;
    }

    @Override
    public void onBackPressed() {
        // A running timelapse is not left by back. The user must confirm in interruptDialog.
        if (MotionlapseNow) {
            if (!isFinishing() && interruptDialog != null && !interruptDialog.isShowing())
                interruptDialog.show();
            return;
        }
        // Leaving the point setup first resets points and layouts through updateMotionlapseUI.
        if (intoMotionlapse) {
            intoMotionlapse = false;
            updateMotionlapseUI(false);
        }
        // Stops the joystick and read-state chains before finishing.
        theadFlag = false;
        theadFlagReadState = false;
        // SCamera is reset unless this screen was opened from a camera screen, which keeps using
        // it.
        if(TextUtils.isEmpty(action) || !action.equals(CameraControlActivity.FROM_CAMERA)){
            SCamera.reSet();
        }

        finish();
    }

    /**
     * Clears all four mode highlights and then highlights one: 0 yaw follow, 1 all lock, 2 pitch
     * follow, 3 all follow. Any other value, such as 4, only clears them.
     */
    private static void setWorkStatus(int type) {
        clearColor();
        switch (type) {
            case 0:
                btnPitchFollow.setEnabled(true);
                btnYawFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.logoColor));
                break;
            case 1:
                btnPitchFollow.setEnabled(true);
                btnAllLock.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.logoColor));
                break;
            case 2:
                btnPitchFollow.setEnabled(true);
                btnPitchFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.logoColor));
                break;
            case 3:
                btnAllFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.logoColor));
                // In all-follow mode with sonyStatus set, pitch follow is disabled. In both cases
                // its text stays white.
                if (sonyStatus) {
                    btnPitchFollow.setEnabled(false);
                    btnPitchFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.ffffff));
                } else {
                    btnPitchFollow.setEnabled(true);
                    btnPitchFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.ffffff));
                }
                break;
        }
    }

    /**
     * Resets the four mode buttons to the unselected white text color.
     */
    private static void clearColor() {
        btnYawFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.ffffff));
        btnPitchFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.ffffff));
        btnAllLock.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.ffffff));
        btnAllFollow.setTextColor(ContextCompat.getColor(AppInit.getContext(), R.color.ffffff));
    }

    /**
     * 初始化控件及控件绑定监听
     */

    private void initView() {
        // Binds the static views, builds both pagers and the joystick, and picks preview or
        // battery layout from mCamera.
        imgBattery = findViewById(R.id.imgBattery);
        txtPitch = findViewById(R.id.txtPitch);
        txtRoll = findViewById(R.id.txtRoll);
        txtYaw = findViewById(R.id.txtYaw);
        barRoll = findViewById(R.id.sbarRoll);
        barRollData = findViewById(R.id.dataRoll);
        // Matches slider progress 0, since the slider shows progress - 30 degrees.
        barRollData.setText("-30" + "°");
        btnPitchFollow = findViewById(R.id.pitch_follow);
        btnYawFollow = findViewById(R.id.yaw_follow);
        btnAllLock = findViewById(R.id.all_lock);
        btnAllFollow = findViewById(R.id.all_follow);

        btnCamera = findViewById(R.id.camera_fun);
        btnReturn = findViewById(R.id.inreturn);
        btnSony = findViewById(R.id.sony_fun);
        btnReverse = findViewById(R.id.reverse);
        btnCancel = findViewById(R.id.point_cancel);
        btnNext = findViewById(R.id.point_next);
        imgAdd = findViewById(R.id.add_point);
        mVideoLayout = findViewById(R.id.video_layout);
        // The player is created only when a camera was found. onConnCameraSuccess creates it later
        // otherwise.
        if (mCamera != null)
            mPlay = new VlcPlayer(this, R.id.video_layout, mCamera.getVideoPlayUrl());

        mLoading = findViewById(R.id.pb_loading);
        mDegreeLayout = findViewById(R.id.relativeLayout);
        mTvRecordTime = findViewById(R.id.tv_recordtime2);

        imgAdd.setOnClickListener(this);
        btnPitchFollow.setOnClickListener(this);
        btnYawFollow.setOnClickListener(this);
        btnAllLock.setOnClickListener(this);
        btnAllFollow.setOnClickListener(this);

        btnCamera.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnSony.setOnClickListener(this);
        btnReverse.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        rLayoutRocker = findViewById(R.id.rLayoutRocker);
        layoutBattery = findViewById(R.id.layout_battery);

        motionlapseLY = findViewById(R.id.inmotionlapse_ly);
        layoutCamera = findViewById(R.id.layout_camera);
        layoutTime = findViewById(R.id.layout_camera_time);
        if (hasSony) {
            btnSony.setVisibility(View.VISIBLE);
        }

        if (hasMotionlapse) {
            btnCamera.setVisibility(View.VISIBLE);
        }
        if (hasAllFollow) {
            btnAllFollow.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imgLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addDrawView();

        // Page width 0.5 shows two point pages side by side.
        pointAdpter = new pointAdpter(viewList, 0.5f);
        pointPager = findViewById(R.id.vPager);
        pointPager.setAdapter(pointAdpter);
        pointPager.setPageMargin(5);

        barRoll.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set only on changes made by the user. It blocks the -124
                // status handler from overwriting the bar while the user drags it.
                if (fromUser) changeNow = true;
                // Example: progress 45 shows 15°.
                barRollData.setText(progress - 30 + "°");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Degrees times 182 split into low and high bytes. Example: progress 40 gives 10 *
                // 182 = 1820 = 0x071C, sent as 0x1C then 0x07.
                int data = (seekBar.getProgress() - 30) * 182;
                DataUtils.setSendData_2(-126, (byte) 0x98, (byte) (data & 0xff), (byte) ((data & 0xff00) >> 8));
                // After 5 s, GET_BAR_DATA resyncs the slider with the reported roll and ends the
                // changeNow block.
                uIViewHandler.sendEmptyMessageDelayed(GET_BAR_DATA, 5000);
            }
        });

        pager_container = findViewById(R.id.viewPager_container);
        timePager = findViewById(R.id.time_Pager);
        timeBack = findViewById(R.id.time_back);
        timeStart = findViewById(R.id.time_start);
        timeBack.setOnClickListener(this);
        timeStart.setOnClickListener(this);
        // Touches on the wider container are forwarded to timePager so swipes beside the narrow
        // pages still scroll it.
        pager_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return timePager.dispatchTouchEvent(event);
            }
        });
        // Page width 0.2 shows five time choices at once.
        timeAdapter = new pointAdpter(timeList, 0.2f);
        timePager.setAdapter(timeAdapter);
        // One time page per entry of the get_time string array.
        timeArray = getResources().getStringArray(R.array.get_time);
        for (int i = 0; i < timeArray.length; i++) {
            addData(timeArray[i]);
        }
        // The selected page sets currentTime through the DTime table.
        timePager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Without a camera, the battery layout takes the place of the video preview.
        if (mCamera == null) {
            mVideoLayout.setVisibility(View.GONE);
            layoutBattery.setVisibility(View.VISIBLE);
        } else {
            mVideoLayout.setVisibility(View.VISIBLE);
            layoutBattery.setVisibility(View.GONE);
        }

        if(mCamera != null){
            // onPlaying hides the loading spinner and remembers the playing URL, and onPlayStop
            // shows the spinner again.
            mPlay.setIStateListener(new VlcPlayer.IStateListener() {
                @Override
                public void onError() {

                }

                @Override
                public void onPlaying() {
                    Log.i("vlc-player", "onPlaying");
                    if (mCamera != null) {
                        mPlayUrl = mCamera.getVideoPlayUrl();
                    }
                    showLoading(false);
                }

                @Override
                public void onPlayStop() {
                    Log.i("vlc-player", "onPlayStop");
                    showLoading(true);
                }

                @Override
                public void onBufferReady() {

                }
            });
        }
    }

    private void showLoading(boolean isShow) {
        // Ignored once the activity is finishing.
        if (!isFinishing() && mLoading != null)
            mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * dialog初始化
     */
    private void initDialog() {
        // Builds four dialogs. Three reuse the dialog_finished2 layout with a different message,
        // and only the finish dialog changes state when its button is pressed.
        finishDialog = new Dialog(this, R.style.style_dialog);
        finishDialog.setContentView(R.layout.dialog_finished2);
        finishDialog.setCancelable(false);
        Window dlg = finishDialog.getWindow();
        TextView title = dlg.findViewById(R.id.title);
        title.setText(R.string.prompt);
        TextView textInfo = dlg.findViewById(R.id.textinfo);
        textInfo.setText(R.string.motionlapse_sucess);
        dlg.findViewById(R.id.btnfinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && finishDialog != null && finishDialog.isShowing())
                    finishDialog.dismiss();
                // hasFinish is set before updateMotionlapseUI so the completed run sends no 0x4A
                // command on the way out.
                hasFinish = true;
                intoMotionlapse = false;
                updateMotionlapseUI(intoMotionlapse);
            }
        });
        // Shown when Next is pressed with fewer than two recorded points.
        pointDialog = new Dialog(this, R.style.style_dialog);
        pointDialog.setContentView(R.layout.dialog_finished2);
        pointDialog.setCancelable(false);
        Window pLayout = pointDialog.getWindow();
        TextView pTtle = pLayout.findViewById(R.id.title);
        pTtle.setText(R.string.prompt);
        TextView textInfo2 = pLayout.findViewById(R.id.textinfo);
        textInfo2.setText(R.string.no_point);
        pLayout.findViewById(R.id.btnfinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && pointDialog != null && pointDialog.isShowing())
                    pointDialog.dismiss();
            }
        });
//        提示太近
        toonearDialog = new Dialog(this, R.style.style_dialog);
        // Shown by uIViewHandler when a new point lies within 5 degrees of the last one on every
        // axis.
        toonearDialog.setContentView(R.layout.dialog_finished2);
        toonearDialog.setCancelable(false);
        Window tLayout = toonearDialog.getWindow();
        TextView tTtle = tLayout.findViewById(R.id.title);
        tTtle.setText(R.string.prompt);
        TextView textInfo3 = tLayout.findViewById(R.id.textinfo);
        textInfo3.setText(R.string.point_toonear);
        tLayout.findViewById(R.id.btnfinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && toonearDialog != null && toonearDialog.isShowing()) {
                    toonearDialog.dismiss();
                }
            }
        });
//        中断dialog
        interruptDialog = new Dialog(context, R.style.calib_dialog);
        // Shown by a back press during a run. Sure leaves the setup through
        // updateMotionlapseUI(false), which sends the 0x4A command because hasFinish is false.
        interruptDialog.setContentView(R.layout.dialog_choose);
        interruptDialog.setCanceledOnTouchOutside(false);
        Window tdlg = interruptDialog.getWindow();
        TextView ttitle = tdlg.findViewById(R.id.title);
        ttitle.setText(R.string.warn);
        TextView txtInfo = tdlg.findViewById(R.id.txtInfo);
        txtInfo.setText(R.string.motionlapse_end);
        TextView btnCancel = tdlg.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && interruptDialog != null && interruptDialog.isShowing())
                    interruptDialog.dismiss();
            }
        });
        TextView btnSure = tdlg.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && interruptDialog != null && interruptDialog.isShowing())
                    interruptDialog.dismiss();
                updateMotionlapseUI(false);
            }
        });
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_now, null);
        TextView inputInfo = layout.findViewById(R.id.textinfo);
        inputInfo.setText(R.string.motionlapsing);
        inMotionlapingDialog = new Dialog(context);
        inMotionlapingDialog.setContentView(layout);
        inMotionlapingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        inMotionlapingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Filled by addDrawView from the measured joystick layout. downX and downY are initialized
     * before that, so they start at 0 until the first ACTION_DOWN or ACTION_UP.
     */
    private int rockerWidth;
    private int rockerHeight;
    private float rockerRange;
    private float downX = rockerWidth / 2;
    private float downY = rockerHeight / 2;
    private SJConnCameraPresenter mSjConnCameraPresenter;
    /**
     * Chooses what a successful camera connection does: true opens a camera control screen, false
     * only starts the preview here.
     */
    private boolean jumpToCamera;

    /**
     * 摇杆View
     */
    public class rockerViewTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Offsets are taken from where the finger went down, not from the pad's centre, so the
            // stick is relative to the first touch.
            double moveX = event.getX() - downX;
            double moveY = event.getY() - downY;

            // scaleX and scaleY stretch the offset to radius H/2 - H/10 in int arithmetic, where H
            // is the layout height. Example: H 500 gives a radius of 200.
            rockerRange = (float) Math.sqrt(moveX * moveX + moveY * moveY);
            double scaleX = (rLayoutRocker.getLayoutParams().height / 2 - rLayoutRocker.getLayoutParams().height / 10) * moveX / rockerRange;
            double scaleY = (rLayoutRocker.getLayoutParams().height / 2 - rLayoutRocker.getLayoutParams().height / 10) * moveY / rockerRange;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    rockerFlag = true;
                    // Inside 0.4 H the thumb follows the finger. Outside it, the thumb is clamped
                    // to the circle. Example: H 500, finger 300 px right of the down point gives
                    // range 300, so currentX = 250 + 200 = 450.
                    if (rockerRange < rLayoutRocker.getLayoutParams().height * 0.4) {
                        rockerView.currentX = (rLayoutRocker.getLayoutParams().height / 2) + (event.getX() - downX);
                        rockerView.currentY = (rLayoutRocker.getLayoutParams().height / 2) + (event.getY() - downY);
                        rockerView.invalidate();
                    } else {
                        // 超出范围时限制在圆周上
                        rockerView.currentX = (float) (rLayoutRocker.getLayoutParams().height / 2) + (float) scaleX;
                        rockerView.currentY = (float) (rLayoutRocker.getLayoutParams().height / 2) + (float) scaleY;
                        rockerView.invalidate();
                    }
                    // Maps the thumb position to about -100 to 100. Example with H 500: currentX
                    // 350 gives (350 - 50) * 100 / 200 - 100 = 50, so rockerX = -50.
                    rockerX = (int) -((rockerView.currentX - rLayoutRocker.getLayoutParams().height / 10) * 100f / (rLayoutRocker.getLayoutParams().height * 0.40) - 100);
                    rockerY = (int) -((rockerView.currentY - rLayoutRocker.getLayoutParams().height / 10) * 100f / (rLayoutRocker.getLayoutParams().height * 0.40) - 100);
                    // Dead zone: both axes under 10 in size send nothing.
                    if (Math.abs(rockerX) < 10 && Math.abs(rockerY) < 10) {
                        rockerX = 0;
                        rockerY = 0;
                    } else if (Math.abs(rockerX) < 50 && Math.abs(rockerY) < 50) {
                        if (Math.abs(rockerX) >= Math.abs(rockerY)) {
                            if (rockerX > 0) {
                                rockerX = (rockerX - 10) / 90 * 100;
                                rockerY = 0;
                            } else {
                                rockerX = (rockerX + 10) / 90 * 100;
                                rockerY = 0;
                            }
                        } else {
                            if (rockerY > 0) {
                                rockerY = (rockerY - 10) / 90 * 100;
                                rockerX = 0;
                            } else {
                                rockerY = (rockerY + 10) / 90 * 100;
                                rockerX = 0;
                            }
                        }
                    } else {
                        // Outside the inner square, each axis is rescaled on its own. Example: x
                        // -50 gives (-50 + 10) / 90 * 100 = -44.4.
                        if (rockerX >= 10) {
                            rockerX = (rockerX - 10) / 90 * 100;
                        } else if (rockerX <= -10) {
                            rockerX = (rockerX + 10) / 90 * 100;
                        } else {
                            rockerX = 0;
                        }
                        if (rockerY >= 10) {
                            rockerY = (rockerY - 10) / 90 * 100;
                        } else if (rockerY <= -10) {
                            rockerY = (rockerY + 10) / 90 * 100;
                        } else {
                            rockerY = 0;
                        }
                    }
//                    平滑输出：新值占三分之一
                    rockerXSend = (rockerXSend * 2 + rockerX) / 3;
                    // Smoothing advances only on MOVE events, not on timer ticks. Example: from 0
                    // toward -44.4 gives -14.8, then -24.7 on the next move at the same spot.
                    rockerYSend = (rockerYSend * 2 + rockerY) / 3;
                    break;
                case MotionEvent.ACTION_UP:
                    // Re-enables the buttons that onClick disabled while the stick was held.
                    setViewEnabled();
                    // Resets the down point to the measured centre and draws the thumb back at the
                    // pad centre.
                    downX = rockerWidth / 2;
                    downY = rockerHeight / 2;
                    rockerView.currentX = rLayoutRocker.getLayoutParams().height / 2;
                    rockerView.currentY = rLayoutRocker.getLayoutParams().height / 2;
                    rockerView.invalidate();
                    int x = (int) (125 - rockerView.currentX / 2.55);
                    int y = (int) (125 - rockerView.currentY / 2.55);
                    rockerX = x;
                    rockerY = y;
                    // Sends one zero command and clears rockerFlag, so the 100 ms tick stops
                    // sending.
                    DataUtils.setSendData_2(0, (byte) 0x64, 0, 0);
                    rockerFlag = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture only shows a toast, and rockerFlag keeps its value.
                    Toast.makeText(ControlActivity.this, "writting..", Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    }

    /**
     * 恢复按钮可用
     */

    public void setViewEnabled() {
        // Calls Utils.timeWaiting(100) first, then enables the mode, action and settings buttons.
        Utils.timeWaiting(100);
        btnAllLock.setEnabled(true);
        btnPitchFollow.setEnabled(true);
        btnYawFollow.setEnabled(true);

        btnSony.setEnabled(true);
        btnCamera.setEnabled(true);
        btnReturn.setEnabled(true);
        btnReverse.setEnabled(true);
    }

    /**
     * UI主界面更新：角度、电量、工作模式
     */
    static Handler uIViewHandler = new Handler() {
        // Handles status traffic by message code: 0x48 point replies, 0x4A run events, -124
        // attitude, battery and mode refresh, GET_BAR_DATA slider resync, and two logging codes.
        public void handleMessage(Message msg) {
            Log.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case 0x48:
                    // This local count is the point number carried in arg1. It shadows the static
                    // field.
                    int count = msg.arg1;
                    Bundle data = msg.getData();
                    double[] param = data.getDoubleArray("param");
                    // Only the reply for the point currently requested is accepted.
                    if (count == getCount()) {
                        if (getCount() > 1) {
                            // A later point must differ by at least 5 degrees on some axis.
                            // Example: last (10, 0, 20), new (12, 1, 23) differs by at most 3, so
                            // toonearDialog is shown instead.
                            if (Math.abs(m_pitch - param[0]) >= 5 || Math.abs(m_roll - param[1]) >= 5 || Math.abs(m_yaw - param[2]) >= 5) {
                                m_pitch = param[0];
                                m_roll = param[1];
                                m_yaw = param[2];
                                addPage(getCount(), m_pitch, m_roll, m_yaw);
                                pointPager.setCurrentItem(getCount());
                                pointAdpter.notifyDataSetChanged();
                                setCount(getCount() + 1);
                            } else if (toonearDialog != null && !toonearDialog.isShowing())
                                toonearDialog.show();
                        } else {
                            m_pitch = param[0];
                            m_roll = param[1];
                            m_yaw = param[2];
                            addPage(getCount(), m_pitch, m_roll, m_yaw);
                            pointPager.setCurrentItem(getCount());
                            pointAdpter.notifyDataSetChanged();
                            setCount(getCount() + 1);
                        }

                    }
                    break;
                case 0x4A:
                    // arg1 1 is ignored.
                    if (msg.arg1 == 1)
                        break;
                    // waitTime returns true only when called again within 20 s of the time it last
                    // stored. So the first qualifying message only stores the time, and a second
                    // one within 20 s ends the run and shows finishDialog.
                    if (waitTime(20000) && MotionlapseNow) {
                        MotionlapseNow = false;
                        motionlapseLY.setVisibility(View.GONE);
                        finishDialog.show();

                    }
                    break;
                case -124:
                    // The slider maps roll to progress by adding 30. Example: roll -12.4 gives
                    // progress 17.
                    if (!changeNow) {
                        barRoll.setProgress((int) (roll + 30));
                        barRollData.setText(String.format("%.1f", roll) + "°");
                    }
                    txtPitch.setText(String.format("%.1f", pitch) + "°");
                    txtRoll.setText(String.format("%.1f", roll) + "°");
                    txtYaw.setText(String.format("%.1f", yaw) + "°");
                    if (batteryPercentNew == -1) {
                        batteryPercentNew = batteryPercent;
                    }
                    // Starts from the first reading, then each refresh moves one sixteenth of the
                    // way, in integer math. Example: 90 then a raw 50 gives (1350 + 50) / 16 = 87.
                    batteryPercentNew = (batteryPercentNew * 15 + batteryPercent) / 16;
                    // Five icons in steps of 20 percent, with 20 or below using the lowest one.
                    if (batteryPercentNew > 80) {
                        imgBattery.setBackgroundResource(R.mipmap.battery_05);
                    } else if (batteryPercentNew > 60 && batteryPercentNew <= 80) {
                        imgBattery.setBackgroundResource(R.mipmap.battery_04);
                    } else if (batteryPercentNew > 40 && batteryPercentNew <= 60) {
                        imgBattery.setBackgroundResource(R.mipmap.battery_03);
                    } else if (batteryPercentNew > 20 && batteryPercentNew <= 40) {
                        imgBattery.setBackgroundResource(R.mipmap.battery_02);
                    } else if (batteryPercentNew <= 20) {
                        imgBattery.setBackgroundResource(R.mipmap.battery_01);
                    }
                    if (imgBattery.getVisibility() == View.INVISIBLE) {
                        imgBattery.setVisibility(View.VISIBLE);
                    }
                    i = SLEEPTIME;
                    // Each mode value is accepted both bare and with 128 added, and any match sets
                    // needSleep to false.
                    if (gimbalState == 128 || gimbalState == 0x00) {
                        needSleep = false;
                        setWorkStatus(0);
                    } else if (gimbalState == 130 || gimbalState == 0x02) {
                        needSleep = false;
                        setWorkStatus(2);
                    } else if (gimbalState == 129 || gimbalState == 0x01) {
                        needSleep = false;
                        setWorkStatus(1);
                    } else if (gimbalState == 131 || gimbalState == 0x03) {
                        needSleep = false;
                        setWorkStatus(3);
                    } else if (gimbalState == 132 || gimbalState == 0x04) {
                        // Mode 4 has no highlight in setWorkStatus, so all four mode buttons turn
                        // white.
                        needSleep = false;
                        setWorkStatus(4);
                    }
                    break;

                case GET_BAR_DATA:
                    // Runs only if the user dragged since the last resync, then lets the -124
                    // branch drive the slider again.
                    if (changeNow) {
                        barRoll.setProgress((int) (roll + 30));
                        barRollData.setText(String.format("%.1f", roll) + "°");
                        changeNow = false;
                        System.out.println("lllll---set data  " + roll);
                    }
                    break;

                // Codes 0x3E7 and -104 only write to standard output.
                case 0x3E7:
                    String logg = msg.getData().getString("data");
                    System.out.println("ll/ControlActivity--get " + logg);
                    break;
                case -104:
                    System.out.println("ll/ControlActivity--get data");
                    break;
            }
        }
    };

    private TextView dlgMainTxt;
    private TextView dlgMinorTxt;
    /**
     * Time stored by waitTime, shared by every caller. In this class only the 0x4A branch calls
     * it.
     */
    private static long lastClickTime = 0;

    /**
     * 距上次记录的时间不足 waitTime 毫秒时返回 true，否则记录当前时间
     */
    static boolean waitTime(long waitTime) {
        long curTime = System.currentTimeMillis();
        boolean flag = false;
        if (lastClickTime > 0 && curTime - lastClickTime < waitTime) {
            flag = true;
        } else {
            lastClickTime = curTime;
        }
        return flag;
    }

    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        ControlActivity.count = count;
    }

    //    添加页面
    public static void addPage(int i, double pitch, double roll, double yaw) {
        // Inflates through the static context. i labels the page, and the three angles are shown
        // with one decimal.
        View page = LayoutInflater.from(context).inflate(R.layout.point_list, null);
        TextView textPage = page.findViewById(R.id.number);
        textPage.setText(String.valueOf(i));
        TextView txtP = page.findViewById(R.id.data_pitch);
        TextView txtR = page.findViewById(R.id.data_roll);
        TextView txtYawP = page.findViewById(R.id.data_yaw);
        txtP.setText(String.format("%.1f", pitch) + "°");
        txtR.setText(String.format("%.1f", roll) + "°");
        txtYawP.setText(String.format("%.1f", yaw) + "°");

        viewList.add(page);
        pointAdpter.notifyDataSetChanged();
    }

    //    移除页面
    private void removeItem(int pos) {
        // This is the same static list the adapter holds. Because removeAllViews is followed by
        // notify with POSITION_NONE, the pager rebuilds its remaining pages.
        List<View> list = ControlActivity.viewList;
        list.remove(pos);
        pointAdpter.setListViews(list);
        pointPager.removeAllViews();
        pointAdpter.notifyDataSetChanged();
    }

    /**
     * Timelapse time in seconds. The default 30 equals DTime[2], the value of time page 0.
     */
    private int currentTime = 30;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int time) {
        this.currentTime = time;
    }

    private String[] timeArray;

    /**
     * Each string becomes one page of the time pager.
     */
    public void addData(String end) {
        View data = this.getLayoutInflater().inflate(R.layout.text_list, null);
        TextView time = data.findViewById(R.id.text);
        time.setText(end);
        timeList.add(data);
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Indexed by page + 2. Example: page 0 gives 30 s, page 3 gives DTime[5] = 600 s, and page 5
     * gives DTime[7] = 3600 s. Indexes 13 and 14 give 0.
     */
    private final int[] DTime = {0, 0, 30, 60, 5 * 60, 600, 1800, HOUR * 1, HOUR * 2, HOUR * 3,
            HOUR * 4, HOUR * 5, HOUR * 6, 0, 0};

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int i) {
            // The + 2 offset skips the two leading zero entries of DTime.
            currentTime = DTime[i + 2];
            setCurrentTime(currentTime);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Pager adapter over a list of ready-made views. The width fraction lets several pages show at
     * once.
     */
    public class pointAdpter extends PagerAdapter {
        public List<View> mListViews;
        float mwidth;

        public pointAdpter(List<View> mListViews, float mwidth) {
            this.mListViews = mListViews;
            this.mwidth = mwidth;
        }

        /**
         * Removes the page view from the pager.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public float getPageWidth(int position) {
            return mwidth;
        }

        public void setListViews(List<View> list) {
            this.mListViews = list;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * The view is inserted at child index 0, and the same view object is returned as the page
         * key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged drop and re-create every page, which
            // removeItem relies on after it deletes a view.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /*---------------线程组-------------------------*/

    static int i = SLEEPTIME;
    /**
     * -1 means no reading yet. The first -124 message copies the raw percent into it before
     * smoothing.
     */
    public static int batteryPercentNew = -1;

    /**
     * Loops forever, posting message 1 to its handler every 500 ms, and the handler refreshes the
     * title.
     */
    class Thread_Title implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    TimeUnit.MILLISECONDS.sleep(500);
                } catch (InterruptedException e) {
                    System.out.println("handler");
                }
            }
        }

        /**
         * A Handler created without a Looper binds to the thread that constructs this Runnable.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                titleRunnable();
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Posts every 500 ms until theadFlagReadState is false. Its handler sends command 0x84 with
     * argument 3.
     */
    static class Thread_ReadState implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    if (!theadFlagReadState)
                        break;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    TimeUnit.MILLISECONDS.sleep(500);
                } catch (InterruptedException e) {
                    System.out.println("handler");
                }
            }
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DataUtils.setSendData_0(3, (byte) 0x84);
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Posts every 100 ms until theadFlag is false. Its handler sends the smoothed joystick values
     * while rockerFlag is set.
     */
    class Thread_Rocker implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    if (!theadFlag)
                        break;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    TimeUnit.MILLISECONDS.sleep(100);
                } catch (InterruptedException e) {
                    System.out.println("handler");
                }
            }
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (rockerFlag) {
                    DataUtils.setSendData_2(0, (byte) 0x64, (int) rockerYSend, (int) -rockerXSend);
                    super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Posts message 0 and then reschedules itself in 500 ms. It checks no flag, so only onPause's
     * removeCallbacks stops it.
     */
    private final Runnable titleRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
            mHandler.postDelayed(this, 500);
        }
    };

    /**
     * Posts message 2 every 500 ms. Once theadFlagReadState is false it returns without
     * rescheduling, so onResume must post it again.
     */
    private final Runnable readStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!theadFlagReadState) {
                return;
            }
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
            mHandler.postDelayed(this, 500);
        }
    };

    /**
     * Posts message 1 every 100 ms while theadFlag holds. A false flag ends the chain.
     */
    private final Runnable rockerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!theadFlag) {
                    return;
                }
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                System.out.println("handler");
            }
        }
    };


    public void titleRunnable() {
        // DataUtils state 0x15 shows the disconnect text and the dialog, 0x14 shows the connected
        // text, and any other state leaves the title unchanged.
        if (DataUtils.getmState() == 0x15) {
            ((TextView) findViewById(R.id.devName)).setText(getText(R.string.disconnect));
            ((TextView) findViewById(R.id.devName)).setTextColor(getResources().getColor(R.color.base_black));
            showDisDialog();
        } else if (DataUtils.getmState() == 0x14) {
            ((TextView) findViewById(R.id.devName)).setText(getText(R.string.connect_yt));
            ((TextView) findViewById(R.id.devName)).setTextColor(getResources().getColor(R.color.base_black));
        }
    }

    private void showDisDialog() {
        // builder stays set after the first call, so the dialog is built at most once per instance
        // even though the title refresh calls this every 500 ms.
        if (builder == null && !isFinishing()) {
            builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.connect_dis));
            builder.setPositiveButton(context.getResources().getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button closes the dialog and then the whole screen.
                            dialog.dismiss();
                            finish();
                        }
                    });
            AlertDialog show = builder.create();
            if (show != null && !show.isShowing()) {
                show.show();
            } else {
                show.dismiss();
            }
        }
    }

    /**
     * Feature flags set from the product code in onCreate.
     */
    private boolean hasMotionlapse = false;
    boolean hasAllFollow = false;
    /**
     * True while the point setup layout is shown. The camera button toggles it, and cancel, back
     * and the finish dialog clear it.
     */
    private boolean intoMotionlapse = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button pressed while the stick is held stays disabled until setViewEnabled runs on
        // release.
        if (rockerFlag)
            v.setEnabled(false);
        // Presses of the same view within 500 ms are dropped.
        if (Utils.isFastDoubleClick(id, 500)) return;
        switch (id) {
            case R.id.add_point:
                // count starts at 1, so the add button hides once 10 points are stored.
                if (getCount() > 10) {
                    imgAdd.setVisibility(View.INVISIBLE);
                    return;
                }
                // Asks for the current attitude tagged with the next point number. The reply is
                // accepted in the 0x48 branch of uIViewHandler.
                DataUtils.setSendData_1(-0x7D, (byte) 0x48, (byte) count);
                break;
            case R.id.pitch_follow://Pitch
                if (!sonyStatus) {
                    needSleep = true;
                    // Each mode button sends its command value and highlights at once, before the
                    // -124 status confirms: -0x7E with 2, -0x80 with 0, -0x7F with 1, -0x7D with
                    // 3.
                    DataUtils.setSendData_1(0, (byte) 0x20, -0x7E);
                    setWorkStatus(2);
                }
                break;
            case R.id.yaw_follow:
                sonyStatus = false;
                needSleep = true;
                DataUtils.setSendData_1(0, (byte) 0x20, -0x80);
                setWorkStatus(0);
                break;
            case R.id.all_lock:
                sonyStatus = false;
                needSleep = true;
                DataUtils.setSendData_1(0, (byte) 0x20, -0x7f);
                setWorkStatus(1);
                break;
            case R.id.all_follow://All
                needSleep = true;
                sonyStatus = false;
                DataUtils.setSendData_1(0, (byte) 0x20, -0x7d);
                setWorkStatus(3);
                break;
            case R.id.inreturn:
                DataUtils.setSendData_0(0, (byte) 0x47);
                break;
            case R.id.camera_fun:
                if (!intoMotionlapse) {
                    intoMotionlapse = true;
                    imgAdd.setVisibility(View.VISIBLE);
                } else {
                    intoMotionlapse = false;
                }
                updateMotionlapseUI(intoMotionlapse);
                break;
            case R.id.sony_fun:
                // The dialog's texts and both listeners are set on every click.
                if (!isFinishing() && dialogSure != null && !dialogSure.isShowing())
                    dialogSure.show();
                dlgMainTxt.setText(R.string.calib_in_att);
                dlgMinorTxt.setText(R.string.calib_in_att_txt);
                btnSureYes.setText(R.string.sure);
                btnSureNo.setText(R.string.cancel);
                btnSureNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing() && dialogSure != null && dialogSure.isShowing())
                            dialogSure.dismiss();
                    }
                });
                btnSureYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // REORDER_TO_FRONT brings an existing calibration activity forward instead
                        // of stacking a new one.
                        Intent intent = new Intent(ControlActivity.this, CalibAttActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        if (!isFinishing() && dialogSure != null && dialogSure.isShowing())
                            dialogSure.dismiss();
                    }
                });
                break;
            case R.id.reverse:
                Intent settingView = new Intent(ControlActivity.this, SettingActivity.class);
                settingView.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(settingView);
                break;
            case R.id.point_cancel:
                intoMotionlapse = false;
                updateMotionlapseUI(false);
                break;
            case R.id.point_next://右箭头
                // count above 2 means at least two points are stored before the time choice opens.
                if (getCount() > 2) {
                    layoutCamera.setVisibility(View.GONE);
                    layoutTime.setVisibility(View.VISIBLE);
                } else if (!isFinishing() && pointDialog != null && !pointDialog.isShowing())
                    pointDialog.show();
                break;
            case R.id.time_back:
                layoutCamera.setVisibility(View.VISIBLE);
                layoutTime.setVisibility(View.GONE);
                break;


            case R.id.time_start:
                // Marks the run as active, so back is blocked and the 0x4A branch may finish it.
                MotionlapseNow = true;
                motionlapseLY.setVisibility(View.VISIBLE);

                sendCommand();
                break;
            default:
                break;
        }
    }

    //    启动指令
    private void sendCommand() {
        // Runs on a new thread so the 100 ms pause between the two frames keeps the UI thread
        // free.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int delayTime = ControlActivity.this.getCurrentTime();
                byte[] data1 = new byte[8];
                data1[0] = (byte) 0x80;
                data1[1] = (byte) 0x99;
                // The time goes out little-endian in bytes 2 to 5. Example: 600 s = 0x258 gives
                // 0x58, 0x02, 0, 0.
                data1[2] = (byte) (delayTime & 0xff);
                data1[3] = (byte) (delayTime >> 8 & 0xff);
                data1[4] = (byte) (delayTime >> 16 & 0xff);
                data1[5] = (byte) (delayTime >> 24 & 0xff);
                // One product code uses its own send routine. Every other code uses
                // dataHG_Command.
                if ("HGS".equals(DataUtils.getProduct())) {
                    DataSendBase.dataHGS_Command(data1);
                } else {
                    DataSendBase.dataHG_Command(data1);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Second frame, 11 bytes: 0x80, 0x4A, 0x01 and zeros.
                byte[] data2 = new byte[11];
                data2[0] = (byte) 0x80;
                data2[1] = (byte) 0x4A;
                data2[2] = (byte) 0x01;
                if ("HGS".equals(DataUtils.getProduct())) {
                    DataSendBase.dataHGS_Command(data2);
                } else {
                    DataSendBase.dataHG_Command(data2);
                }

            }
        }).start();
    }

    /**
     * 更新移动界面
     */
    void updateMotionlapseUI(boolean enter) {
        // Entering hides angles, battery and preview and shows the point layout. Leaving undoes
        // all of that and clears every point.
        if (enter) { //进入移动界面
            mDegreeLayout.setVisibility(View.GONE);
            layoutBattery.setVisibility(View.GONE);
            if (mCamera != null) { // 已连接相机
                mVideoLayout.setVisibility(View.GONE);
                mTvRecordTime.setVisibility(View.GONE);
            }
            layoutCamera.setVisibility(View.VISIBLE);

            // Sends command 0x48 with 0 on entry.
            DataUtils.setSendData_1(-0x7D, (byte) 0x48, 0);
        } else {
            mDegreeLayout.setVisibility(View.VISIBLE);
            if (MotionlapseNow) {
                MotionlapseNow = false;
                motionlapseLY.setVisibility(View.GONE);
            }
            if (layoutTime.getVisibility() == View.VISIBLE) {
                layoutTime.setVisibility(View.GONE);
            }

            // Removes from the end so each index stays valid while the list shrinks.
            while (pointAdpter.getCount() > 0) {
                removeItem(pointAdpter.getCount() - 1);
            }
            // The next point is numbered 1 again.
            count = 1;
            if (layoutCamera.getVisibility() == View.VISIBLE) {
                layoutCamera.setVisibility(View.GONE);
            }

            // Restores either the preview with the recording timer when recording, or the battery
            // layout when no camera is set.
            if (mCamera != null) { // 已连接相机
                layoutBattery.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.VISIBLE);
                if (mCamera.isRecording()) {
                    mTvRecordTime.setVisibility(View.VISIBLE);
                } else {
                    mTvRecordTime.setVisibility(View.GONE);
                }
            }
            else {
                layoutBattery.setVisibility(View.VISIBLE);
                mVideoLayout.setVisibility(View.GONE);
                mTvRecordTime.setVisibility(View.GONE);
            }
            // A finished run consumes hasFinish. Any other exit sends command 0x4A with 0.
            if (hasFinish) {
                hasFinish = false;
            } else
                DataUtils.setSendData_1(-0x80, (byte) 0x4A, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver, network callback and event bus subscription registered in
        // onCreate.
        unregisterReceiver(receiver);
        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        cm.unregisterNetworkCallback(networkCallback);
        EventBusUtils.unregister(this);
        // The lists are static, so they are cleared here or the next instance would start with old
        // pages.
        viewList.clear();
        timeList.clear();
    }


    /**
     * Presenter callbacks with no action on this screen.
     */
    @Override
    public void onStartConnCamera() {

    }

    @Override
    public void onConnCameraNormal() {

    }

    @Override
    public void onFWUpdateFaile(int code) {

    }

    @Override
    public void onFWUpdateFinish() {

    }

    @Override
    public void onFWUpdateStart() {

    }

    @Override
    public void onResetConnection() {

    }

    @Override
    public void onNotConnectCameraWifi() {
        // The tip dialog's button opens the system Wi-Fi picker, in a new task.
        UIUtils.showTipDialog(this, getResources().getString(R.string.check_wifi), new IClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onNotFindCameraDriver(String wifiName) {
        // Same picker action, shown with the conn_net message.
        UIUtils.showTipDialog(this, getResources().getString(R.string.conn_net), new IClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onConnCameraSuccess(CameraInfoModel cameraInfoModel) {
        // jumpToCamera decides between opening a camera control screen and starting the preview
        // here.
        if(jumpToCamera){
            toCamControlAct(cameraInfoModel);
        }else{
            mCamera = SCamera.getCamera();
            // Creates the player lazily when no camera existed during initView.
            if (mPlay == null && mCamera != null)
                mPlay = new VlcPlayer(this, R.id.video_layout, mCamera.getVideoPlayUrl());
            if (mPlay != null && mCamera != null) {
                mCamera.addEventListener(this);
                mCamera.addRecordeTimeListener(this);
                mVideoLayout.setVisibility(View.VISIBLE);
                layoutBattery.setVisibility(View.GONE);
                mPlay.playByUrl(mCamera.getVideoPlayUrl());

            }
        }
    }

    @Override
    public void onConnCameraError(int error, String msg) {
        // Any connection error only shows a short toast.
        ToastUtils.showShort(this, getString(R.string.conn_fail));
    }

    private void toCamControlAct(CameraInfoModel cameraInfoModel) {
        // A null camera info or a 360 camera on an x86 CPU stops with an error toast.
        if(cameraInfoModel == null){
            ToastUtils.showShort(this, "error " + 21);
            return;
        }
        if(ConfUtils.isCpuX86() && cameraInfoModel.isPanoram360()){
            ToastUtils.showShort(this, "error 086");
            return;
        }
        String language = cameraInfoModel.getLanguage();
        // The firmware key is the model plus language, unless the language is empty or equals
        // LANG_MAP1, in which case the model alone is used.
        if(!TextUtils.isEmpty(language)
                && !language.equals("LANG_MAP1")){
            FirmwareUpdateHelper.getInstance().putCameraInfo(
                    cameraInfoModel.getCameraModel() + language,
                    cameraInfoModel.getFirVersion());
        }else{
            FirmwareUpdateHelper.getInstance().putCameraInfo(cameraInfoModel.getCameraModel(),
                    cameraInfoModel.getFirVersion());
        }
        Conf.eventConnCameraSuccess(this, cameraInfoModel.getCameraModel());
        // Already connected and opened from a camera screen: stop the polling chains and return
        // instead of opening another screen.
        if(mCamera != null
                && mCamera.isConnection()
                && !TextUtils.isEmpty(action)
                && action.equals(CameraControlActivity.FROM_CAMERA)){
            theadFlag = false;
            theadFlagReadState = false;
            finish();

        }else{
            // CameraControlActivity is the default. The checks run in order and the first model
            // match chooses the screen.
            Class clazz = CameraControlActivity.class;
            if("658-M20Air".equals(cameraInfoModel.getCameraModel())){
                clazz = M20CameraControlActivity.class;
            } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRO)){
                // The numeric parts are compared in order. Example: "v1.2.9" sorts
                // before "v1.3.0" and gives SJ8ProCameraControlActivity.
                if(JFCamera.compareVersion(cameraInfoModel.getFirVersion(), "v1.3.0")<0){
                    clazz = SJ8ProCameraControlActivity.class;
                }else{
                    clazz = SjcamControlActivity.class;
                }
            } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ9PRO)){
                clazz = SjcamControlActivity.class;
            }else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ9_683)){
                clazz = SjcamControlActivity.class;
            }else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ4000X)){
                clazz = SjcamControlActivity.class;
            }else if(cameraInfoModel.getCameraModel().contains("ambarellaPro")){
                clazz = SjcamControlActivity.class;
            }else if(JFCamera.isNewSJ8_PLUS(cameraInfoModel.getCameraModel(),cameraInfoModel.getFirVersion(),cameraInfoModel.getData())){
                clazz = SjcamControlActivity.class;
            }else if(cameraInfoModel.getCameraModel().equals("OnepaaP4plus")||cameraInfoModel.getCameraModel().equals("SJ9Max")){
                clazz = AllwCamControlActivityNew.class;
            }else if(cameraInfoModel.getCameraModel().equals("SJCAMA20")){
                clazz = CamControlA20Activity.class;
            }
            UIUtils.startActivity(this, clazz);
        }
    }

    /**
     * Event 1 resets and shows the timer if the preview is visible, 2 hides it, 9 restarts
     * playback while visible, and 12 stops the player.
     */
    @Override
    public void onSCEvent(int event) {
        Log.e(TAG, "onSCEvent>>>>" + event);
        switch (event) {
            case 1:
                mTvRecordTime.setText("00:00:00");
                if (mVideoLayout.getVisibility() == View.VISIBLE) {
                    mTvRecordTime.setVisibility(View.VISIBLE);
                } else {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                break;
            case 2:
                mTvRecordTime.setVisibility(View.GONE);
                boolean shortRec = ModelChangeHelper.shortRec;
                break;
            case 9:
                if (mPlay != null && !isFinishing() && isVisiable && mVideoLayout.getVisibility() == View.VISIBLE) {
                    mPlay.stop();
                    mPlay.playByUrl(mCamera.getVideoPlayUrl());
                }
                break;
            case 12:
                if (mPlay != null) {
                    mPlay.stop();
                }
                break;
        }
        // Events replayed from the bus are not reposted. codeForCamera keeps SYNC_CAMERA_INFO_RE
        // until callEvent sees an MFEvent with another id.
        if (codeForCamera != SYNC_CAMERA_INFO_RE) {
            EventBusUtils.post(new MFEvent(SYNC_CAMERA_INFO, event));
            codeForCamera = 0;
        }
    }

    /**
     * Runs on the main thread for every MFEvent. It records the id, and only SYNC_CAMERA_INFO_RE
     * replays its int payload through onSCEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        codeForCamera = event.id;
        if (event.id == SYNC_CAMERA_INFO_RE) {
            onSCEvent((int) event.obj);
        }
    }

    @Override
    public void onRecordeTime(int recodeTime) {
        LogUtils.e("云台录像时间： " + recodeTime);
        // Without a camera, updates are dropped.
        if (mCamera == null)
            return;
        // For camera models other than 4, a tick while the timer is hidden shows it, but only when
        // the preview is visible.
        if (mTvRecordTime.getVisibility() != View.VISIBLE && mCamera.getCameraModel() != 4) {
            if (mVideoLayout.getVisibility() == View.VISIBLE) {
                mTvRecordTime.setText("00:00:00");
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        }
        // The text is updated on every tick even while the timer is hidden.
        mTvRecordTime.setText(SCUtils.formatTime(recodeTime));
    }

    private void addDrawView() {
        // Uses the display height, snapped to the buckets below. Heights under 700 or at least
        // 4500 stay as they are.
        int winwidth = getWindowManager().getDefaultDisplay().getHeight();
        if (winwidth >= 3000 && winwidth < 4500) {
            winwidth = 3840;
        }
        if (winwidth >= 2000 && winwidth < 3000) {
            winwidth = 2560;
        }
        if (winwidth >= 1500 && winwidth < 2000) {
            winwidth = 1920;
            Log.v(TAG, String.valueOf(1920));
        }
        if (winwidth >= 1000 && winwidth < 1500) {
            winwidth = 1280;
            Log.v(TAG, String.valueOf(1280));
        }
        if (winwidth >= 700 && winwidth < 1000) {
            winwidth = 960;
            Log.v(TAG, String.valueOf(960));
        }

        // Examples: 1080 snaps to 1280, giving a 426 px pad. 2160 snaps to 2560, giving 853 - 100
        // = 753. 720 snaps to 960, giving (960 - 200) / 2 = 380.
        if (winwidth > 1000) {
            winwidth = winwidth / 3;
            if (winwidth > 800) {
                rLayoutRocker.getLayoutParams().height = winwidth - 100;
                rLayoutRocker.getLayoutParams().width = winwidth - 100;
                Log.d("winwidth", "layoutWidth： " + rLayoutRocker.getLayoutParams().height);
            } else {
                rLayoutRocker.getLayoutParams().height = (winwidth);
                rLayoutRocker.getLayoutParams().width = (winwidth);
                Log.d("winwidth", "layoutWidth： " + winwidth);
            }
        } else {
            winwidth = winwidth - 200;
            rLayoutRocker.getLayoutParams().height = (winwidth / 2);
            rLayoutRocker.getLayoutParams().width = (winwidth / 2);
        }
//         对布局请求回调，使才可以在onCreate中获取到正确的宽高
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        Log.d("winwidth", "w：" + w + "h：" + h);
        rLayoutRocker.measure(w, h);
        // These measured sizes give the centre that ACTION_UP restores to downX and downY.
        rockerWidth = rLayoutRocker.getMeasuredWidth();
        rockerHeight = rLayoutRocker.getMeasuredHeight();
        Log.d("winwidth", "rockerWidth：" + rockerWidth + "  rockerHeight：" + rockerHeight);

        rockerView = new DrawView(this);
        rockerView.setOnTouchListener(new rockerViewTouch());
        // The thumb starts at the pad centre, and its drawn size currentL is a tenth of the pad
        // height.
        rockerView.currentX = rLayoutRocker.getLayoutParams().height / 2;
        rockerView.currentY = rLayoutRocker.getLayoutParams().height / 2;
        rockerView.currentL = rLayoutRocker.getLayoutParams().height / 10;
        rockerView.paintStyle = Paint.Style.FILL;
        rockerView.strokeWidth = 3;

        rLayoutRocker.addView(rockerView);
    }
}
