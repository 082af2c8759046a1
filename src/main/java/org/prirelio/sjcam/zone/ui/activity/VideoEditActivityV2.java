package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.interfaces.IClickListener;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.ui.fragment.CropVideoFragment;
import org.prirelio.sjcam.zone.ui.fragment.VideoDurationFragment;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.AETextActivity;
import com.pelvovik.activity.ExtPhotoActivity;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IExportInterface;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.IVideoEditorQuikHandler;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ae.model.AETextLayerInfo;
import com.pelvovik.database.DraftData;
import com.dalrivio.publik.database.EffectData;
import com.dalrivio.publik.database.FilterData;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.database.HistoryMusicCloud;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.database.HistoryMusicData;
import com.dalrivio.publik.database.StickerData;
import com.dalrivio.publik.database.SubData;
import com.dalrivio.publik.database.TTFData;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.AbstractEffectFragment;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.AudioFragment;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.AudioInfo;
import com.dalrivio.publik.fragment.BaseFragment;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.CoverFragment;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.EffectFragment;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.MusicFragmentEx;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.QuikFragment;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.fragment.QuikSettingFragment;
import com.pelvovik.listener.IFixPreviewListener;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model.AETextMediaInfo;
import com.dalrivio.publik.model.CollageInfo;
import com.pelvovik.model.ExtPicInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.VideoOb;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.mvp.model.VideoEditModel;
import com.dalrivio.publik.net.StickerUtils;
import com.dalrivio.publik.net.SubUtils;
import com.dalrivio.publik.net.TTFUtils;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik.Jolly;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.quik.QuikHandler;
import com.sr.uisdk.ui.PaintView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.ProgressView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.RdSeekBar;
import com.pelvovik.utils.AppConfiguration;
import com.dalrivio.publik.utils.BitmapUtils;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.utils.ExportHandler;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.IMediaParamImp;
import com.dalrivio.publik.utils.IParamDataImp;
import com.dalrivio.publik.utils.IParamHandler;
import com.pelvovik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.ETitleBar;
import org.json.JSONException;

public class VideoEditActivityV2 extends AppCompatActivity implements IVideoEditorHandler, IParamHandler,
        IVideoEditorQuikHandler, AbstractEffectFragment.IEffectHandler , IExportInterface {
    /**
     * Key of a boolean intent extra that onInitialized reads into mIsFromCamera; false when the
     * extra is absent.
     */
    static final String ACTION_FROM_CAMERA = "\u6765\u81ea\u5f55\u50cf\u754c\u9762->editpriview->videoedit";
    /**
     * Handler message code: shows a canceling dialog that becomes cancelable after 5000 ms and
     * finishes the activity when cancelled while mGotoBack is true.
     */
    public static final int CANCEL_EXPORT = 6;
    /**
     * Handler message code for the one-second tick that counts the wait for a working network;
     * after 20 ticks the wait ends with the no-network dialog.
     */
    private static final int CONNECT_NET_TIMEOUT = 1;
    public static final int DIALOG_EXPORT_ID = 2;
    /**
     * Handler message code sent from the draft-saving worker thread; its obj is the Boolean
     * exportSave passed to onSaveDraft.
     */
    public static final int DRAFT_SUCCESSED = 58;
    /**
     * Handler message code that hides the player bottom menu only when it is currently visible.
     */
    public static final int HIDE_BOTTOM_VIEW = 7;
    /**
     * Handler message code posted after a proportion change has adjusted the data source; the
     * handler then runs reload(false) and start on the main thread.
     */
    public static final int RELOAD = 22;
    /**
     * Request code whose result onActivityResult forwards to mMusicFragmentEx; the other two music
     * request codes have no branch there and fall into the final else, which rebuilds.
     */
    public static final int REQUSET_MUSICEX = 1000;
    public static final int REQUSET_MUSIC_MANY = 1002;
    public static final int REQUSET_SOUND = 1001;
    /**
     * Handled by the same handler branch as RESULT_STYLE: reload(false), start playback and clear
     * the keep-screen-on flag.
     */
    public static final int RESULT_BY_COLLAGE = 56;
    public static final int RESULT_STYLE = 55;

    /**
     * ButterKnife binding from onCreate; onDestroy unbinds it after the other teardown.
     */
    private Unbinder bind;
    /**
     * The bound views exist only after setContentView and ButterKnife.bind in onCreate, so nothing
     * that runs earlier may touch them.
     */
    @BindView(R.id.e_title)
    ETitleBar eTitle;
    @BindView(R.id.epvPreview)
    VirtualVideoView mVirtualVideoView;
    @BindView(R.id.linear_words)
    FrameLayout mLinearWords;
    @BindView(R.id.tvCurTime)
    TextView mTvCurTime;
    @BindView(R.id.ivPlayerState)
    ImageView mIvVideoPlayState;
    @BindView(R.id.sbEditor)
    RdSeekBar mSbPlayControl;
    @BindView(R.id.tvTotalTime)
    TextView mTvTotalTime;
    @BindView(R.id.progressView)
    ProgressView mProgressView;
    @BindView(R.id.ivFullScreen)
    ImageView mIvFullScreen;
    @BindView(R.id.rlPlayerBottomMenu)
    LinearLayout mRlPlayerBottomMenu;
    @BindView(R.id.radiogroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.paintView)
    PaintView paintView;
    @BindView(R.id.rlPreviewLayout)
    RelativeLayout mPreviewFrame;
    @BindView(R.id.rlPreview)
    PreviewFrameLayout mPflVideoPreview;
    @BindView(R.id.rlPlayerContainer)
    PreviewFrameLayout mPlayerContainer;
    @BindView(R.id.container)
    FrameLayout container;

    private String enddingVideoPath_916;
    private String enddingVideoPath_169;
    private String enddingVideoPath_1;

    private String TAG = VideoEditActivityV2.class.getSimpleName();
    /**
     * Created lazily when tab0 is checked, and at the end of initView; onActivityResult forwards
     * edit results to it.
     */
    private CropVideoFragment cropVideoFragment;
    /**
     * Recycled and cleared in onDestroy when set.
     */
    private FilterFragmentLookup mLookup;
    private VideoDurationFragment videoDurationFragment;

    /**
     * Read by addObject: while this is true, the template music from mEffectInfo is not added to
     * the video.
     */
    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * Opens the effect and filter databases, records the camera network id, registers the Wi-Fi
     * receiver, loads a draft when one is requested, binds the views and then either asks for
     * storage permission or initializes right away. Network checking starts last, whatever the
     * permission outcome.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These two databases are closed again in onDestroy; SubData, StickerData and TTFData are
        // opened later, in onInitialized.
        EffectData.getInstance().initilize(this);
        FilterData.getInstance().initilize(this);
        // Registration lets onEvent receive the quik and refresh events; onDestroy unregisters it.
        EventBusUtils.register(this);
        // mNetid stays 0 when the camera is not connected, and back() treats 0 as nothing to
        // reconnect to and finishes at once.
        if (JFCamera.getCamera().isConnection()) {
            mNetid = JFCamera.getCamera().getNetId();
        }

        //初始化监听相机wifi
        mWaitDialog = new ProgressDialog(this);
        //设置setCancelable(false)，点击返回按钮不会取消
        mWaitDialog.setCancelable(false);
        mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 菊花
        //设置setCanceledOnTouchOutside(false) 点击ProgressDialog以外的区域，不会取消
        mWaitDialog.setCanceledOnTouchOutside(false);
        // The application context is used for WifiManager, so the manager does not hold on to this
        // activity.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The same filter is reused by onRestart, so the receiver gets Wi-Fi on/off changes, scan
        // completion, supplicant state and network state every time it is registered.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// 监听wifi是开关变化的状态
        mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);// 监听wifi是否搜索完毕
        mIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onStop, re-registered in onRestart, and removed
        // defensively in onDestroy.
        registerReceiver(wifiReceiver, mIntentFilter);

        // Cleared before the intent is read: when it stays null the editor is working on a new
        // edit rather than a draft, and onSaveDraft and onInitialized branch on that.
        shortVideoInfoImp = null;
        // -1 is the default when the extra is missing and means no draft is being edited.
        final int draftId = getIntent().getIntExtra("intent_extra_short_id", -1);
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        // The draft database is opened before queryOne; if no row matches the id, the activity
        // finishes before any view is set up.
        if (draftId != -1) {
            DraftData.getInstance().initilize(this);
            shortVideoInfoImp = DraftData.getInstance().queryOne(draftId);
            if (shortVideoInfoImp == null) {
                finish();
                return;
            }

            // A positive last duration replaces the stored draft duration, passed through
            // Utils.ms2s; 0 or the default -1 keeps the value stored in the draft.
            int lastDuration = getIntent().getIntExtra("extra_last_duration", -1);
            if (lastDuration > 0) {
                shortVideoInfoImp.setDuration(Utils.ms2s(lastDuration));
            }
        }

        // Layout and binding must come before the title-bar listeners below and before
        // onInitialized, which reads the bound views.
        setContentView(R.layout.activity_video_activityv2);
        bind = ButterKnife.bind(this);
        mVirtualVideoView.setAutoRepeat(true);
        // The container starts square and is resized later by fixContainerAspRatio in
        // onInitialized and by onProportion.
        mPlayerContainer.setAspectRatio(1.0);
        // The left title button goes through onBackPressed, so it shows the same quit or
        // save-draft dialog as the system back key.
        eTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right title button starts the export path, which first checks the configured export
        // duration limit.
        eTitle.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        AppConfiguration.fixAspectRatio(this);

        // The handler must exist before checkNetWork and onInitialized, since both post messages
        // to it.
        initHandler();
        // From API 23 storage access is a runtime permission: if it is missing, onInitialized is
        // deferred until onRequestPermissionsResult reports the grant; below API 23 it runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<>();
            // Only the write permission is checked, but when it is missing both read and write are
            // requested together.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                String[] tempArr = permissions.toArray(new String[permissions.size()]);
                requestPermissions(tempArr, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS);
            } else {
                onInitialized();
            }
        } else {
            onInitialized();
        }
        // Runs even while the permission request is pending, so the network wait dialog can show
        // before the editor content is loaded.
        checkNetWork();
    }

    /**
     * 检测网络
     */
    private void checkNetWork() {
        // When the camera is connected, the device is assumed to be on the camera's network. The
        // method starts the one-second wait ticks, scans for other saved networks and shows the
        // wait dialog; the scan result in wifiReceiver picks the candidates.
        if (SCamera.getCamera() != null && SCamera.getCamera().isConnection()) {
            //是否需要切换Wi-Fi
            isNeedChangeWifi = true;
            //开启连接相机热点等待计时
            mHandler.sendEmptyMessageDelayed(CONNECT_NET_TIMEOUT, 1000);
            //开启扫描附近设备
            mWifiManager.startScan();
            //初始化等待弹窗
            mWaitDialog.setMessage(getString(R.string.connecte_to_net));
            mWaitDialog.show();
        } else {
            // Otherwise it probes a timestamp endpoint through Volley. A successful response does
            // nothing, while a failure starts the same search for a network with internet access.
            new SNetWorkRequest<>(new SNetListener<String>() {
                @Override
                public void onResponse(String o) {
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    android.util.Log.d(TAG, "onFailure: ");
                    // Setting isNeedChangeWifi lets the next scan result be acted on; without it
                    // wifiReceiver ignores scan broadcasts.
                    isNeedChangeWifi = true;
                    if (mWifiManager.isWifiEnabled()) {
                        mWifiManager.startScan();
                        if (!isFinishing()) {
                            mWaitDialog.setMessage(getString(R.string.connecte_to_net));
                            mWaitDialog.show();
                        }
                    } else {
                        // With Wi-Fi off, scanning is postponed: isScan makes the
                        // WIFI_STATE_ENABLED broadcast start the scan and show the dialog once
                        // Wi-Fi is on.
                        isScan = true;
                        mWifiManager.setWifiEnabled(true);
                    }
                }
            }).url("api/commons/timestamp").setTag(VideoEditActivityV2.this).send();
        }

    }

    /**
     * Clears the pausing flag and, once (while bResumeSeekto is true), returns the player to where
     * onPause left it, restarting playback only if it was playing and nothing that needs a still
     * preview is open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsPausing = false;
        // bResumeSeekto starts true and is cleared here, so only the first resume seeks unless
        // setResumeSeekto(true) arms it again.
        if (bResumeSeekto) {
            bResumeSeekto = false;
            if (mVirtualVideoView != null) {
                // mLastPlayPostion holds the player position stored by onPause; stop() sets it to
                // -1 and playback completion to 0, and both of these take the seekTo(0) branch
                // instead.
                if (mLastPlayPostion > 0) {
                    mVirtualVideoView.seekTo(mLastPlayPostion);
                    mLastPlayPostion = -1;
                    // isThemeMenuItem always returns false, so in practice the cover fragment, the
                    // export size dialog and the earlier playing state decide whether playback
                    // restarts.
                    if (!(mFragCurrent instanceof CoverFragment) && !isThemeMenuItem()
                            && mLastPlaying && !isShowVideoSizeDialog) {
                        start();
                    }
                } else {
                    mVirtualVideoView.seekTo(0);
                }
            }
        }
    }

    /**
     * Stores the player position and playing state before pausing, so onResume can return to the
     * same point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsPausing = true;
        if (mVirtualVideoView != null) {
            mLastPlayPostion = mVirtualVideoView.getCurrentPosition();
            mLastPlaying = mVirtualVideoView.isPlaying();
            if (mLastPlaying) {
                pause();
            }
        }
    }
    /**
     * Pairs with onRestart: the Wi-Fi receiver is only registered while the activity is started,
     * so scan and connection broadcasts that arrive while it is stopped are not seen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(wifiReceiver);
    }
    /**
     * Re-registers the receiver removed in onStop, reusing the filter built in onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        registerReceiver(wifiReceiver, mIntentFilter);
    }

    /**
     * Only the first entry of grantResults is checked; for the request made in onCreate that is
     * the write-storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the editor once the storage access requested in onCreate is granted.
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onInitialized();
        }
    }

    /**
     * Tears down in dependency order: it stops the pending network ticks and receivers, releases
     * the player and VirtualVideo, recycles caches and temp files, closes the databases, empties
     * the lists and resets the static entry flags for the next editor session.
     */
    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps CONNECT_NET_TIMEOUT from firing after the activity is gone.
        if (mHandler != null) {
            mHandler.removeMessages(CONNECT_NET_TIMEOUT);
        }

        // onStop is skipped when the activity finishes inside onCreate, so the receiver may still
        // be registered here. Otherwise onStop has already removed it.
        try {
            unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        SysAlertDialog.cancelLoadingDialog();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // The player and mVirtualVideo are set to null after release; isPlaying, getDuration,
        // getCurrentPosition and reload(false) check the player for null, so late callbacks fall
        // back instead of touching released objects.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        // These caches are recycled unconditionally, while the temp files below are removed only
        // outside wizard mode.
        SubUtils.getInstance().recycle();
        StickerUtils.getInstance().recycle();
        // In wizard mode the reverse temp files, the TempVideoParams contents and the recording
        // passed in as temp_file are kept; otherwise they are deleted here.
        if (!mUIConfig.isEnableWizard()) {
            PathUtils.cleanTempFilesByPrefix("reverse");
            TempVideoParams tempVideoParams = TempVideoParams.getInstance();
            if (tempVideoParams != null) {
                TempVideoParams.getInstance().recycle();
            }

            if (!TextUtils.isEmpty(mTempRecfile)) {
                FileUtils.deleteAll(mTempRecfile);
                mTempRecfile = null;
            }
        }

        // The timer and its task are cancelled if set, so no scheduled work outlives the activity.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();

            mTimer = null;
        }
        // Closes the databases opened in onCreate and onInitialized.
        TTFUtils.recycle();
        SubData.getInstance().close();
        StickerData.getInstance().close();
        TTFData.getInstance().close();
        EffectData.getInstance().close();
        HistoryMusicData.getInstance().close();
        // The theme id lives in the TempVideoParams singleton, so it is reset to 0 to keep it from
        // leaking into the next editing session.
        TempVideoParams.getInstance().setThemeId(0);
        FilterData.getInstance().close();
        HistoryMusicCloud.getInstance().close();
        // Deletes the trailer temp file named by mStrSaveVideoTrailerFileName.
        Utils.cleanTempFile(mStrSaveVideoTrailerFileName);
        if (mLookup != null) {
            mLookup.recycle();
            mLookup = null;
        }
        mMusicFragmentEx = null;
        if (mTempSpecials != null) {
            mTempSpecials.clear();
            mTempSpecials = null;
        }
        if (mCollageInfos != null) {
            mCollageInfos.clear();
            mCollageInfos = null;
        }
        if (mSceneList != null) {
            mSceneList.clear();
            mSceneList = null;
        }
        if (mEffectInfos != null) {
            mEffectInfos.clear();
            mEffectInfos = null;
        }
        if (mSaEditorPostionListener != null) {
            mSaEditorPostionListener.clear();
            mSaEditorPostionListener = null;
        }
        mParamDataImp = null;
        CollageManager.recycle();
        if (bind != null) {
            bind.unbind();
        }
        //防止影响下一次修改视频时候不添加片头和片尾
        SdkEntry.isAddEnddingVideo = true;
        // isAddHead is static state that the AE text result sets; it is reset so the next editor
        // starts without a head.
        SdkEntry.isAddHead = false;
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    /**
     * Non-null while an export is running; export() refuses to start a second one, and
     * onExprotState or the cancel dialog clears it.
     */
    private ExportHandler mExportHandler;
    private Scene remove;
    /**
     * Content scene produced by the last createScene call in reload(VirtualVideo); its tag decides
     * whether it is added to the video.
     */
    private Scene mCurrentScene;
    /**
     * Source scenes of the edit. After getSceneList in onInitialized the last entry is the ending
     * scene, and getEnddingMedia and replaceScene depend on that.
     */
    private ArrayList<Scene> mSceneList;
    private ShortVideoInfoImp shortVideoInfoImp;
    /**
     * Path of the PNG written by mSnapRunnable on a pool thread; initPiantou uses it for Action
     * template layers whose fill media is a video, and skips such a layer while it is still empty.
     */
    private String snapPath;
    private ArrayList<EffectInfo> mEffectInfos;
    /**
     * Preview length; starts at 1, onPlayerPrepared replaces it with the player's length, and
     * reload(false) refills it from mVirtualVideo only when it is 0.
     */
    private int duration = 1;

    public VirtualVideo getVirtualVideo() {
        return mVirtualVideo;
    }

    /**
     * Created in initView; build and reload reset and refill it, and getSnapshotEditor creates one
     * from mSceneList if it is null. onDestroy and backToPartEdit release it.
     */
    private VirtualVideo mVirtualVideo;

    public QuikHandler.EffectInfo getEffectInfo() {
        return mEffectInfo;
    }

    /**
     * Selected template. It comes from the draft in onInitialized, or defaults there to the first
     * entry of quikHandler.getList(); onQuik replaces it.
     */
    private QuikHandler.EffectInfo mEffectInfo;


    /**
     * With a non-zero exportVideoDuration that is shorter than the preview, a limit dialog comes
     * first; its continue button leads to showExportDialog. Example: limit 15, preview 20, so the
     * dialog shows. A limit of 0 means no limit.
     */
    protected void onRightButtonClick() {
        if (mExportConfig.exportVideoDuration != 0.0F && mExportConfig.exportVideoDuration < mVirtualVideoView.getDuration()) {
            onCreateDialog(DIALOG_EXPORT_ID);
        } else {
            showExportDialog();
        }

    }

    /**
     * Picks one of three export entry points: a custom guide through SdkEntryHandler, the video
     * size dialog, or exporting at once.
     */
    private void showExportDialog() {
        if (mExportConfig.isUseCustomExportGuide()) {
            SdkEntryHandler.getInstance().onExportClick(this);
        } else if (mExportConfig.useExportVideoSizeDialog) {
            // Playback stops and isShowVideoSizeDialog is set so onResume does not restart
            // playback behind the dialog; onCancel clears the flag.
            mVirtualVideoView.stop();
            isShowVideoSizeDialog = true;
            ExportHandler.showExportVideoSizeDialog(VideoEditActivityV2.this, new ExportHandler.ExportVideoSizeListener() {
                @Override
                public void onCancel() {
                    isShowVideoSizeDialog = false;
                }

                @Override
                public void onContinue(boolean saveToDraft) {
                    // The dialog's save-to-draft choice is stored in deleteDraft before exporting;
                    // the last argument tells the dialog whether a draft is being edited.
                    deleteDraft = saveToDraft;
                    export();
                }
            }, shortVideoInfoImp != null);
        } else {
            export();
        }
    }

    /**
     * Re-arms the one-time seek that onResume performs.
     */
    public void setResumeSeekto(boolean resumeSeekto) {
        bResumeSeekto = resumeSeekto;
    }

    /**
     * Saves the current edit as a draft. It pauses, shows a loading dialog and opens the draft
     * database on the UI thread, then does the collecting, cover snapshot and database write on a
     * pool thread, and reports through DRAFT_SUCCESSED so the result is handled on the main
     * thread.
     */
    private void onSaveDraft(final boolean exportSave) {
        pause();
        // The loading dialog stays up until the DRAFT_SUCCESSED handler cancels it.
        SysAlertDialog.showLoadingDialog(this, R.string.isDrafting);
        DraftData.getInstance().initilize(this);
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                // The duration field is passed through Utils.ms2s before it is stored in the
                // draft.
                float fDuration = Utils.ms2s(duration);
                ShortVideoInfoImp shortVideoInfoImp;
                // A new edit gets a fresh record keyed by the current time. An edited draft reuses
                // its record with an updated duration and create time, so the insert or update
                // choice below follows the same test.
                if (VideoEditActivityV2.this.shortVideoInfoImp == null) {
                    shortVideoInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(), fDuration);
                } else {
                    shortVideoInfoImp = VideoEditActivityV2.this.shortVideoInfoImp;
                    shortVideoInfoImp.setDuration(fDuration);
                    shortVideoInfoImp.setCreateTime(System.currentTimeMillis());
                }

                // Copies every part of the edit into the record: the scene list, subtitle, audio,
                // sound, music, special and mosaic lists from TempVideoParams, both
                // configurations, effects, the template, and the parameters held in mParamDataImp.
                shortVideoInfoImp.setSceneList(mSceneList);
                shortVideoInfoImp.setWordInfoList(TempVideoParams.getInstance().getSubsDuraionChecked());
                shortVideoInfoImp.setAudioInfoList(TempVideoParams.getInstance().getAudioList());
                shortVideoInfoImp.setSoundInfos(TempVideoParams.getInstance().getSoundInfoList());
                shortVideoInfoImp.setMusicInfos(TempVideoParams.getInstance().getMusicInfoList());
                shortVideoInfoImp.setRSpecialInfos(TempVideoParams.getInstance().getSpecailsDurationChecked());
                shortVideoInfoImp.setMOInfos(TempVideoParams.getInstance().getMosaicDuraionChecked());
                shortVideoInfoImp.setExportConfiguration(mExportConfig);
                shortVideoInfoImp.setUIConfiguration(mUIConfig);
                shortVideoInfoImp.setEffectInfos(mEffectInfos);
                shortVideoInfoImp.setEffectInfo(mEffectInfo);
                shortVideoInfoImp.setSoundEffectId(mParamDataImp.getSoundEffectId());
                shortVideoInfoImp.setZoomOut(mParamDataImp.isZoomOut());
                shortVideoInfoImp.enableBackground(mParamDataImp.isEnableBackground());
                shortVideoInfoImp.setMusic(mParamDataImp.getFactor(), mParamDataImp.getMusicFactor(), mParamDataImp.isMediaMute(), mParamDataImp.getMusicIndex(), TempVideoParams.getInstance().getMusic(), mParamDataImp.getMusicName());
                shortVideoInfoImp.setProportion(mProportionStatus, mCurProportion);
                shortVideoInfoImp.setFilter(mParamDataImp.getFilterIndex(), mParamDataImp.getCurrentFilterType(), mParamDataImp.getLookupConfig());
                shortVideoInfoImp.setMV(mParamDataImp.getMVId(), mParamDataImp.isRemoveMVMusic());
                shortVideoInfoImp.setCollageInfos(TempVideoParams.getInstance().getCollageDurationChecked());
                shortVideoInfoImp.setGraffitiList(mParamDataImp.getGraffitiList());
                shortVideoInfoImp.setMusicPitch(mParamDataImp.getMusicPitch());
                shortVideoInfoImp.setCoverCaption(mParamDataImp.getCoverCaption());
                // Called after all fields are set and before the cover is chosen; the cover file
                // path below uses getBasePath of the record.
                shortVideoInfoImp.moveToDraft();
                // A cover caption supplies the cover path directly; otherwise a snapshot of the
                // edit is taken.
                if (shortVideoInfoImp.getCoverCaption() != null) {
                    shortVideoInfoImp.setCover(shortVideoInfoImp.getCoverCaption().getPath());
                } else {
                    Rect fixSquareTarget = new Rect();
                    // The target rect is computed from the preview size stored by onPlayerPrepared
                    // and the value 200; if either side comes out 0, a 100 by 100 bitmap is used
                    // so createBitmap gets valid sizes.
                    MiscUtils.fixZoomTarget(mPreviewWidth, mPreviewHeight, fixSquareTarget, 200);

                    VirtualVideo virtualVideo = getSnapshotEditor();
                    Bitmap createBitmap;
                    if (fixSquareTarget.width() == 0 || fixSquareTarget.height() == 0) {
                        createBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                    } else {
                        createBitmap = Bitmap.createBitmap(fixSquareTarget.width(), fixSquareTarget.height(), Bitmap.Config.ARGB_8888);
                    }
                    // getSnapshotEditor returns the live mVirtualVideo, or builds one from
                    // mSceneList when there is none, and the frame at 0.2 is drawn into the
                    // bitmap.
                    boolean snapshot = virtualVideo.getSnapshot(VideoEditActivityV2.this, 0.2F, createBitmap);

                    // Only a successful snapshot is written to a cover file inside the draft's
                    // base path and set as the cover; on failure the draft keeps whatever cover it
                    // had.
                    if (snapshot) {
                        String dateImageFileName = PathUtils.getTempFileNameForSdcard(shortVideoInfoImp.getBasePath(), "cover", "jpg");
                        BitmapUtils.saveBitmapToFile(createBitmap, dateImageFileName);
                        createBitmap.recycle();
                        shortVideoInfoImp.setCover(dateImageFileName);
                    }
                }
                shortVideoInfoImp.setBgColor(mParamDataImp.getBgColor());
                // The activity's own field still tells whether a draft was loaded, so a new edit
                // is inserted and an existing draft is updated in place.
                if (VideoEditActivityV2.this.shortVideoInfoImp == null) {
                    DraftData.getInstance().insert(shortVideoInfoImp);
                } else {
                    DraftData.getInstance().update(shortVideoInfoImp);
                }
                // Hands exportSave to the main thread; the handler then continues the export,
                // leaves after a pending back, or finishes.
                mHandler.obtainMessage(DRAFT_SUCCESSED, exportSave).sendToTarget();
            }
        });
    }

    /**
     * Resolves the string resource and shows it as an auto-hiding dialog rather than a system
     * toast.
     */
    protected void onToast(int toastId) {
        onToast(getString(toastId));
    }

    protected void onToast(String toastInfo) {
        SysAlertDialog.showAutoHideDialog(this, null, toastInfo, Toast.LENGTH_SHORT);
    }

    /**
     * Formats a time for the current-time and total-time labels; seekTo, onGetCurrentPosition and
     * onPlayerPrepared pass the same integer positions they give the seek bar.
     */
    public String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    /**
     * Tells every registered position listener that preview playback reached the end.
     */
    private void notifyPreviewComplete() {
        for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
            mSaEditorPostionListener.valueAt(i).onEditorPreviewComplete();
        }
    }

    /**
     * Reports a position to every registered listener together with the duration field set by
     * onPlayerPrepared.
     */
    private void notifyCurrentPosition(int position) {
        for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
            mSaEditorPostionListener.valueAt(i).onEditorGetPosition(position, duration);
        }
    }

    /**
     * Sets the preview frame to width over height and records that ratio in TempVideoParams.
     * Example: 1280 by 720 gives about 1.78. Adding 0.0F makes the division floating point.
     */
    protected void updatePreviewFrameAspect(int width, int height) {
        double aspectRatio = (width + 0.0F) / height;
        mPflVideoPreview.setAspectRatio(aspectRatio);
        TempVideoParams.mEditingVideoAspectRatio = aspectRatio;
        // Posted so CommonStyleUtils reads the frame size after layout has applied the new aspect
        // ratio.
        mPflVideoPreview.post(new Runnable() {
            @Override
            public void run() {
                CommonStyleUtils.init(mPflVideoPreview.getWidth(), mPflVideoPreview.getHeight());
            }
        });
        mPflVideoPreview.setVisibility(View.VISIBLE);
    }

    /**
     * Created eagerly so setCloudMusic can initialize it before the music tab is opened; onDestroy
     * sets it to null and tab2 recreates it if needed.
     */
    private MusicFragmentEx mMusicFragmentEx = new MusicFragmentEx();
    /**
     * Fragment currently in the container; onResume, playback completion and position updates
     * change behaviour for the cover, audio and effect fragments.
     */
    private BaseFragment mFragCurrent;
    /**
     * Listeners keyed by their own hash code; registering the same listener twice keeps a single
     * entry.
     */
    private SparseArray<IVideoEditorHandler.EditorPreivewPositionListener> mSaEditorPostionListener = new SparseArray<>();
    private boolean mCanExport = true;
    private boolean mLastPlaying;
    private boolean mIsFromCamera = false;
    /**
     * Starts true so the first prepared player sets the preview frame aspect; onPlayerPrepared
     * clears it and onProportionChanged sets it again.
     */
    private boolean mUpdateAspectPending = true;
    /**
     * Output width over height. 0 means follow the media size (fixPlayerAspRatio and
     * fixContainerAspRatio then use mPreviewAsp and mNewSize); 1 is square and 16/9 is landscape.
     */
    private float mCurProportion = 1.0F;
    private int mProportionStatus;
    private final int REQUEST_FOR_EDIT = 2000;
    private String mTempRecfile = null;
    /**
     * Set from the msg_export broadcast (default true) and passed to the exporter in onExport.
     */
    private boolean withWatermark = true;
    private boolean mIsInitializedAndGotPremission = false;
    /**
     * Player position saved in onPause and updated on every position callback; -1 marks no
     * position to return to and 0 marks the start.
     */
    private float mLastPlayPostion;
    private ExportConfiguration mExportConfig = null;
    private UIConfiguration mUIConfig = null;
    private boolean isMute = false;
    private IParamDataImp mParamDataImp = new IParamDataImp();
    /**
     * Width over height from fixPreviewSize; used as the preview aspect when mCurProportion is 0.
     */
    private float mPreviewAsp = 0;

    /**
     * One-time flag for the seek in onResume; see setResumeSeekto.
     */
    private boolean bResumeSeekto = true;
    /**
     * Video size of the last prepared preview; onSaveDraft sizes the cover bitmap from it.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mCanShowDialog = true;
    private boolean mCanAutoPlay = true;
    private Handler mHandler;
    private Dialog mCancelLoading;
    private ArrayList<CollageInfo> mCollageInfos = new ArrayList<>();
    private List<CaptionLiteObject> mTempSpecials = new ArrayList<>();
    /**
     * Message code for recreate(); an instance field rather than a constant, with value 21.
     */
    private int RECREATE = 21;
    private boolean mGotoBack = true;
    /**
     * True while the export size dialog is open; it keeps onResume from restarting playback.
     */
    private boolean isShowVideoSizeDialog = false;
    /**
     * Size of the last prepared video. fixCaptionSize compares a newly computed size with it, and
     * onProportionChanged derives the old aspect from it.
     */
    private int wordLayoutWidth = 0;
    private int wordLayoutHeight = 0;
    private final int DIALOG_RETURN_ID = 1;
    private String mStrSaveMp4FileName;
    protected String mStrSaveVideoTrailerFileName;

    public int getLastClickIndex() {
        return lastClickIndex;
    }

    public void setLastClickIndex(int lastClickIndex) {
        this.lastClickIndex = lastClickIndex;
    }

    private int lastClickIndex;
    /**
     * Whether the last setBackgroundVisiableFilter call turned the background on;
     * onBackgroundColorChanged needs a full reload when leaving that state.
     */
    private boolean lastIsBlur = true;
    private boolean bNeedSaveToDraft = false;


    /**
     * First media of each chosen scene, rebuilt by createScene and first filled in onInitialized.
     * The AE builders use its entries to fill picture layers, taking the last entry when layers
     * outnumber the entries.
     */
    private List<MediaObject> mArrImage = new ArrayList<>();
    /**
     * Media handed to mSnapRunnable; set just before the runnable is submitted.
     */
    private MediaObject mSnapMedia;



    /**
     * Handler message code that polls every second until isStartConnect is set, then switches to
     * the CONNECT_NET_TIMEOUT ticks.
     */
    private static final int LOOP_CHECK = 2;
    // 设备信息
    private List<WifiConfiguration> mConnectHistory = new ArrayList<>();
    /**
     * Set after the first usable scan result has been processed, so later scan broadcasts do not
     * rebuild the candidate list.
     */
    private boolean isAlreadyScanned = false;
    /**
     * Allows one enableNetwork request per DISCONNECTED broadcast; cleared when a candidate is
     * requested and reset by the probe result.
     */
    private boolean isCheck = true;
    /**
     * Allows one internet probe per successful connection to the requested candidate; reset by the
     * probe result.
     */
    private boolean isCheck2 = true;
    /**
     * Once set, connection broadcasts are ignored. The probe sets it on success, and on failure
     * when no candidates are left.
     */
    private boolean isSuccess = false;
    /**
     * Connection broadcasts are ignored while this is true; the first processed scan clears it, so
     * candidate connections are only tracked after the list exists.
     */
    private boolean isFirst = true;
    private WifiManager mWifiManager;
    private boolean isNeedChangeWifi = false;// 是否需要切换Wi-Fi
    private ProgressDialog mWaitDialog;
    /**
     * Compared against a 15000 ms limit while reconnecting to the camera network after back was
     * pressed.
     */
    private long mConnectTimeMillis;//上次重连wifi的时间
    /**
     * Counts CONNECT_NET_TIMEOUT ticks; at 20 the wait ends with the no-network dialog.
     */
    private int mConnectNetCount = 0; //连接wifi的次数
    /**
     * Camera network id taken in onCreate; 0 when the camera was not connected.
     */
    private int mNetid;
    /**
     * Position in mConnectHistory of the next candidate to request; advanced after each request.
     */
    private int index = 0;
    private IntentFilter mIntentFilter;
    /**
     * Set by back(); switches the network branch of wifiReceiver from candidate testing to
     * reconnecting to the camera network.
     */
    private boolean isBackClick = false;
    /**
     * Set when the user chooses to save a draft before leaving, so the DRAFT_SUCCESSED handler
     * calls back() instead of finishing at once.
     */
    private boolean mBackAfterDraft = false;
    private boolean isScan = false;//监听wifi是否开启

    /**
     * Builds the main-looper handler that every code in this activity posts to, so all of them run
     * on the UI thread in posting order.
     */
    private void initHandler() {
        mHandler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // The draft-saved message always cancels the loading dialog first; the Boolean obj
                // then decides what follows.
                if (msg.what == DRAFT_SUCCESSED) {
                    SysAlertDialog.cancelLoadingDialog();
                    // true continues into onExportSuccess, which saves the draft again with false
                    // and opens the publish screen.
                    if ((Boolean) msg.obj) {
                        onExportSuccess();
                    } else if (mBackAfterDraft) {
                        // Leaving the editor waits for the draft to be written, then restores
                        // the camera network as back() does.
                        mBackAfterDraft = false;
                        back();
                    } else {
                        // Reached after the second draft save of onExportSuccess and after any
                        // plain save, so the editor closes with RESULT_CANCELED once the draft is
                        // stored.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                } else if (msg.what == CANCEL_EXPORT) {
                    mGotoBack = true;
                    // The dialog starts non-cancelable; the delayed runnable below makes it
                    // cancelable after 5000 ms, so the user can only leave after that wait.
                    mCancelLoading = SysAlertDialog.showLoadingDialog(VideoEditActivityV2.this, getString(R.string.canceling), false, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mCancelLoading = null;
                            if (mGotoBack) {
                                finish();
                            }
                            mExportHandler = null;
                        }
                    });
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (mCancelLoading != null)
                                mCancelLoading.setCancelable(true);
                        }
                    }, 5000);
                } else if (msg.what == RESULT_STYLE || msg.what == RESULT_BY_COLLAGE) {
                    mCanAutoPlay = true;
                    mCanShowDialog = false;
                    mIvVideoPlayState.setVisibility(View.VISIBLE);
                    reload(false);
                    start();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (msg.what == HIDE_BOTTOM_VIEW) {
                    if (mRlPlayerBottomMenu.getVisibility() == View.VISIBLE) {
                        mRlPlayerBottomMenu.setVisibility(View.INVISIBLE);
                        CoreUtils.hasIceCreamSandwich();
                    }
                } else if (msg.what == RECREATE) {
                    recreate();
                } else if (msg.what == RELOAD) {
                    reload(false);
                    start();
                } else if (msg.what == LOOP_CHECK) {// 循环判断Wi-Fi是否已连接
                    // 如果正在连接相机热点，则开启计时
                    if (isStartConnect) { //开启连接相机热点等待计时
                        mHandler.sendEmptyMessageDelayed(CONNECT_NET_TIMEOUT, 1000);
                        mHandler.removeMessages(LOOP_CHECK);
                    } else {
                        mHandler.sendEmptyMessageDelayed(LOOP_CHECK, 1000);
                    }
                } else if (msg.what == CONNECT_NET_TIMEOUT) {//连接wifi操作
                    mConnectNetCount++;
                    // Starting at 0, the twentieth tick reaches the limit: the dialog shows, the
                    // wait dialog closes and ticking stops. That is about 20 seconds after the
                    // first tick was scheduled.
                    if (mConnectNetCount >= 20) {//20次连接没反应,提示异常
                        showWifiDialog(getString(R.string.no_wifi_open_4g));
                        if (mWaitDialog != null) {
                            mWaitDialog.dismiss();
                        }
                        mHandler.removeMessages(CONNECT_NET_TIMEOUT);
                        isStartConnect = false;
                    } else {
                        // Re-posts itself every 1000 ms until the limit, a working network or
                        // onDestroy removes CONNECT_NET_TIMEOUT.
                        mHandler.sendEmptyMessageDelayed(CONNECT_NET_TIMEOUT, 1000);
                    }
                }
            }
        };
    }

    /**
     * Only one export runs at a time: a second call while mExportHandler is set just logs and
     * returns.
     */
    private void export() {
        if (mExportHandler != null) {
            Log.e(TAG, "is exporting....");
            return;
        }
        mVirtualVideoView.stop();
        // The guard field holds the utility ExportHandler, while onExport builds the export
        // through the veuisdk ExportHandler class.
        mExportHandler = new ExportHandler(this);
        onExport();
    }

    /**
     * Continues with the path in mStrSaveMp4FileName.
     */
    public void onExportSuccess() {
        onExportSuccess(mStrSaveMp4FileName);
    }

    /**
     * Saves the draft with exportSave false and opens the publish screen with the exported path;
     * when the draft is written, the DRAFT_SUCCESSED handler finishes this editor.
     */
    public void onExportSuccess(String videoPath) {
        onSaveDraft(false);
        SPublishContentActivity.open(this, videoPath, 1);
    }

    /**
     * Pauses playback and starts the export with the current proportion, the watermark flag and a
     * background colour chosen by template.
     */
    private void onExport() {
        if (isPlaying()) {
            pause();
        }
        // The callback fills the export VirtualVideo the same way build fills the preview, through
        // reload(VirtualVideo) and then addObject, so both get the same scenes, AE fragments,
        // captions and music.
        org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ExportHandler exportHandler =
                new org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ExportHandler(VideoEditActivityV2.this, virtualVideo -> {
                    reload(virtualVideo);
                    addObject(virtualVideo);
                });
        // Black by default; the Boxed and Flick templates export on white.
        int background = Color.BLACK;
        if (mEffectInfo != null) {
            if (mEffectInfo.mQuikTemplate == QuikHandler.QuikTemplate.Boxed ||
                    mEffectInfo.mQuikTemplate == QuikHandler.QuikTemplate.Flick) {
                background = Color.WHITE;
            }
        }


        exportHandler.onExport(mCurProportion, withWatermark, background);
    }


    /**
     * Despite its parameter, it walks mSceneList: it sets each media's clear-default-animation
     * flag from the zoom-out setting and appends the scenes to keep to sceneList, then applies the
     * background fit mode and blur to mSceneList.
     */
    private void loadAllMediaObjects(List<Scene> sceneList) {
        for (Scene oldScene : mSceneList) {
            List<MediaObject> mediaObjects = oldScene.getAllMedia();
            for (MediaObject mediaObject : mediaObjects) {
                // Zoom-out keeps the default image animation (flag false); otherwise it is
                // cleared.
                if (getParamData().isZoomOut()) {
                    mediaObject.setClearImageDefaultAnimation(false);
                } else {
                    mediaObject.setClearImageDefaultAnimation(true);
                }
            }

            // Only the first tab (tab0) keeps the ending scene, and only while
            // SdkEntry.isAddEnddingVideo is true; with any other tab checked, scenes tagged
            // MEDIA_ENDING are always dropped.
            if (mRadioGroup.getCheckedRadioButtonId() == R.id.tab0) {
                if (SdkEntry.isAddEnddingVideo) {
                    sceneList.add(oldScene);
                } else {
                    if (!oldScene.getTag().equals(SdkEntry.MEDIA_ENDING)) {
                        sceneList.add(oldScene);
                    }
                }

            } else {
                if (!oldScene.getTag().equals(SdkEntry.MEDIA_ENDING)) {
                    sceneList.add(oldScene);
                }
            }
        }
        // The fit mode follows the background switch, and the blur filter is on only when the
        // stored colour equals the same constant that onBackgroundColorChanged tests.
        setMediaBGMode(mParamDataImp.isEnableBackground());
        if (mParamDataImp.isEnableBackground()) {
            setBackgroundVisiableFilter(mParamDataImp.getBgColor() == 65548);
        } else {
            setBackgroundVisiableFilter(false);
        }

    }

    /**
     * With a background, every media is set to KEEP_ASPECTRATIO; without one,
     * KEEP_ASPECTRATIO_EXPANDING.
     */
    private void setMediaBGMode(boolean bHasBackground) {
        for (Scene oldScene : mSceneList) {
            List<MediaObject> mediaObjects = oldScene.getAllMedia();
            for (MediaObject mediaObject : mediaObjects) {
                if (bHasBackground) {
                    mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
                } else {
                    mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                }
            }
        }
    }

    /**
     * Turns the background on or off for every media of mSceneList, setting the background filter
     * type and level only when turning it on, and remembers the state in lastIsBlur.
     */
    private void setBackgroundVisiableFilter(boolean value) {
        for (Scene oldScene : mSceneList) {
            List<MediaObject> mediaObjects = oldScene.getAllMedia();
            for (MediaObject mediaObject : mediaObjects) {
                if (value) {
                    mediaObject.setBackgroundFilterType(65548, 0.1f);
                }
                mediaObject.setBackgroundVisiable(value);
            }
        }
        lastIsBlur = value;
    }

    public ArrayList<String> getUserTextList() {
        return mUserTextList;
    }


    /**
     * Applies a template chosen in a fragment without the scale-change path.
     */
    @Override
    public void onQuik(QuikHandler.EffectInfo info) {
        onQuik(info, false);
    }

    /**
     * Changes the output proportion. It pauses, skips the work when the value is unchanged,
     * resizes the container and adjusts captions before rebuilding. Example: going from 1.0 to
     * 16/9 shows the loading dialog and rebuilds, while 1.0 to 1.0 only pauses.
     */
    @Override
    public void onProportion(float proportion) {
        pause();
        if (mCurProportion != proportion) {
            mCurProportion = proportion;
            SysAlertDialog.showLoadingDialog(this, R.string.isloading);
            mPlayerContainer.setAspectRatio(mCurProportion);
            // The rebuild waits for the caption adjustment callback. A template other than NONE
            // goes through onQuik, which regenerates AE text media before building; otherwise
            // build(true) runs.
            fixCaptionSize(new IFixPreviewListener() {
                @Override
                public void onComplete() {
                    if (mEffectInfo != null && mEffectInfo.mQuikTemplate != QuikHandler.QuikTemplate.NONE) {
                        onQuik(mEffectInfo, true);
                    } else {
                        build(true);
                    }
                }
            });
        }
    }

    /**
     * 根据视频比例,调整字幕位置
     */
    private void fixCaptionSize(IFixPreviewListener listener) {
        // A throwaway scene from createScene(null) is only used to compute the output size for the
        // new proportion, seeded from the screen width.
        List<Scene> scenes = new ArrayList<>();
        VirtualVideo.Size size = new VirtualVideo.Size(0, CoreUtils.getMetrics().widthPixels);
        // createScene also rebuilds mArrImage and renews the last scene of mSceneList with a fresh
        // ending scene for the current proportion.
        scenes.add(createScene(null));
        VirtualVideo.getMediaObjectOutSize(scenes, mCurProportion, size);
        int width = size.width;
        int height = size.height;
        // The size is compared with the last prepared video size; when it matches, the listener
        // runs at once with no data-source change.
        boolean change = width != wordLayoutWidth || height != wordLayoutHeight;
        if (change) {
            // When the size changed, the new width and height go to Utils.onFixPreviewDataSource
            // with old aspect 0, and the listener runs from its completion callback.
            Utils.onFixPreviewDataSource(0, width, height, null, new IFixPreviewListener() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }, width, height, mVirtualVideo, mVirtualVideoView);
        } else {
            if (listener != null) {
                listener.onComplete();
            }
        }

    }

    @Override
    public float getProportion() {
        return mCurProportion;
    }

    @Override
    public QuikHandler getQuikHandler() {
        return quikHandler;
    }

    public AETemplateInfo getAETemplateInfo() {
        return mAETemplateInfo;
    }

    private AETemplateInfo mAETemplateInfo;
    private QuikHandler quikHandler;
    private QuikFragment mQuikFragment;

    /**
     * True once a title scene (tag MEDIA_START) has been inserted; the next insertion then
     * replaces the first scene if it is a title instead of stacking another one.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    private boolean isAdd = false;


    /**
     * Selects a template, regenerates the rendered text media of its AE layers and rebuilds the
     * preview. The loading dialog shown here is cancelled by onPlayerPrepared; changScale does not
     * change what runs.
     */
    private void onQuik(QuikHandler.EffectInfo effectInfo, boolean changScale) {
        SysAlertDialog.showLoadingDialog(this, R.string.isloading);
        mEffectInfo = effectInfo;
        // The template info is cleared here and set again during the rebuild by initPiantou or
        // initAEList.
        mAETemplateInfo = null;
        if (mEffectInfo != null) {
            //创建ae特效
            if (mEffectInfo.getAETextMediaList() == null) {
                // Runs once per template: when it has no text media list yet, one entry is made
                // per AE layer, holding the layer, its text-layer info looked up by layer name
                // (null for picture layers) and the layer's default text.
                AETemplateInfo aeTemplateInfo = readAE(mEffectInfo);
                if (aeTemplateInfo != null) {
                    AEFragmentInfo aeFragmentInfo = aeTemplateInfo.getAEFragmentInfo();
                    if (aeFragmentInfo != null) {
                        List<AETextMediaInfo> aeTextMediaInfoList = new ArrayList<>();
                        // The list is built in layer order, so later code indexes it with layer
                        // indices.
                        int layerSize = aeFragmentInfo.getLayers().size();
                        for (int i = 0; i < layerSize; i++) {
                            AEFragmentInfo.LayerInfo layerInfo = aeFragmentInfo.getLayers().get(i);
                            String name = layerInfo.getName();
                            AETextMediaInfo aeTextMediaInfo = new AETextMediaInfo();
                            AETextLayerInfo aeTextLayerInfo = aeTemplateInfo.getTargetAETextLayer(name);
                            aeTextMediaInfo.setAETextLayerInfo(aeTextLayerInfo, layerInfo);
                            if (aeTextLayerInfo != null) {
                                aeTextMediaInfo.setText(aeTextLayerInfo.getTextContent());
                            } else {
                                aeTextMediaInfo.setText(null);
                            }
                            aeTextMediaInfoList.add(aeTextMediaInfo);
                        }

                        mEffectInfo.setAETextMediaList(aeTextMediaInfoList);
                    }
                }
            }

            //处理mAETextMediaList
            List<AETextMediaInfo> mAETextMediaList = mEffectInfo.getAETextMediaList();
            // Chooses the text for each text layer and makes sure each has rendered media when it
            // has text. Layers without text-layer info get no media, so initAEList fills them from
            // mArrImage.
            if (mAETextMediaList != null) {
                int size = mAETextMediaList.size();
                int index = 0;
                for (int i = 0; i < size; i++) {
                    AETextMediaInfo aeTextMediaInfo = mAETextMediaList.get(i);
                    AETextLayerInfo aeTextLayerInfo = aeTextMediaInfo.getAETextLayerInfo();
                    if (aeTextLayerInfo != null) {
                        String text = null;
                        // Boxed gives each text layer its own text. With several user texts, layer
                        // i takes entry i when one exists. With one user text, its lines are
                        // handed out by a counter that moves only on text layers. Example: user
                        // text "A\nB" and layers text, picture, text: layer 0 gets A and layer 2
                        // gets B.
                        if (mEffectInfo.mQuikTemplate == QuikHandler.QuikTemplate.Boxed) {
                            if (mUserTextList.size() > 1) {
                                if (i < mUserTextList.size()) {
                                    text = mUserTextList.get(i);
                                }
                            } else if (mUserTextList.size() == 1) {
                                String[] textList = mUserTextList.get(0).split("\n");
                                if (textList != null && index < textList.length) {
                                    text = textList[index];
                                }
                                index++;
                            } else {
                                text = aeTextMediaInfo.getText();
                            }
                        } else {
                            // All other templates give every text layer the same text, the user
                            // texts joined by newlines; with no user text this is empty, so the
                            // cached text is kept.
                            text = userTextListToString();
                        }

                        //比较内容是否有更新
                        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(aeTextMediaInfo.getText()) && !aeTextMediaInfo.getText().equals(text)) {
                            // Reached when the new text is non-empty and differs from the cached
                            // one: dropping the rendered media makes the block below render it
                            // again. Otherwise text falls back to the cached text.
                            aeTextMediaInfo.setTextMediaObj(null);
                        } else {
                            text = aeTextMediaInfo.getText();
                        }

                        // Layers that still have rendered media keep it. Others are rendered to a
                        // file by AETextActivity.fixAEText with the layer's font and wrapped as a
                        // MediaObject; if wrapping fails the error is logged and the layer stays
                        // without media.
                        if (aeTextMediaInfo.getTextMediaObj() == null) {
                            if (!TextUtils.isEmpty(text)) {
                                String aeTextPath = AETextActivity.fixAEText(aeTextLayerInfo, text, aeTextLayerInfo.getTtfPath(), aeTextMediaInfo.getLayerInfo());
                                try {
                                    MediaObject mediaObject = new MediaObject(aeTextPath);
                                    aeTextMediaInfo.setTextMediaObj(mediaObject);
                                } catch (InvalidArgumentException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                aeTextMediaInfo.setTextMediaObj(null);
                            }
                        }
                    } else {
                        aeTextMediaInfo.setTextMediaObj(null);
                    }
                    mAETextMediaList.set(i, aeTextMediaInfo);
                }
            }
            // The changed template info goes to the quik handler and the quik fragment before the
            // preview is rebuilt.
            updateQuikItem(mEffectInfo);
        }
        // A rebuild follows even when effectInfo is null.
        build(false);
    }

    /**
     * Opens the text editor that fits the loaded template: the multi-text editor when more than
     * one layer has text-layer info, the single-text editor for one, and the picture picker when
     * no template is loaded. Results come back under REQUESTCODE_FOR_AETEXT or 800.
     */
    public void onTextLayerClick() {
        pause();
        if (mAETemplateInfo != null) {
            List<AETextLayerInfo> aeTextLayerInfos = mAETemplateInfo.getAETextLayerInfos();
            // Nothing opens when the template has no text layer infos.
            if (aeTextLayerInfos != null && aeTextLayerInfos.size() >= 1) {
                int size = mAETemplateInfo.getAEFragmentInfo().getLayers().size();
                ArrayList<AETextMediaInfo> mediaInfoList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    // Walks the first layer-count entries of the text media list, which onQuik
                    // built with one entry per layer.
                    AETextMediaInfo aeTextMediaInfo = mEffectInfo.getAETextMediaList().get(i);
                    if (aeTextMediaInfo.getAETextLayerInfo() != null) {
                        mediaInfoList.add(aeTextMediaInfo);
                    }
                }

                // The multi-text editor gets the user texts as a list, splitting a single stored
                // text at newlines into one entry per line.
                if (mediaInfoList.size() > 1) {
                    ArrayList<String> textList = new ArrayList<>();
                    if (mUserTextList.size() > 1) {
                        textList.addAll(mUserTextList);
                    } else if (mUserTextList.size() == 1) {
                        // String.split never returns null, so this check always passes.
                        String[] array = mUserTextList.get(0).split("\n");
                        if (array != null) {
                            int length = array.length;
                            for (int i = 0; i < length; i++) {
                                textList.add(array[i]);
                            }
                        }
                    }

                    AETextActivity.onAEText(this, mediaInfoList, textList, REQUESTCODE_FOR_AETEXT);
                } else if (mediaInfoList.size() == 1) {
                    AETextMediaInfo aeTextMediaInfo = mediaInfoList.get(0);
                    String text = null;
                    if (mUserTextList.size() > 0) {
                        text = userTextListToString();
                    }

                    if (TextUtils.isEmpty(text)) {
                        text = aeTextMediaInfo.getAETextLayerInfo().getTextContent();
                    }

                    AETextActivity.onAEText(this, aeTextMediaInfo.getAETextLayerInfo(), text, aeTextMediaInfo.getTtfIndex(), aeTextMediaInfo.getTtf(), REQUESTCODE_FOR_AETEXT);
                }
            }
        } else {
            // Without a loaded template, tapping the text layer opens the picture picker instead.
            onText();
        }
    }

    /**
     * Request code 800 is handled in onActivityResult, which adds the picked media as title scenes
     * and rebuilds.
     */
    private void onText() {
        Intent intent = new Intent(this, ExtPhotoActivity.class);
        startActivityForResult(intent, 800);
    }

    /**
     * Rebuilds the whole preview from scratch and starts it from the beginning. isQuick shows a
     * loading dialog that onPlayerPrepared cancels.
     */
    public void build(boolean isQuick) {
        if (mEffectInfo != null) {
            // The AE head is hidden unless a head text was set (SdkEntry.isAddHead), and the
            // template builders read this flag.
            mEffectInfo.setHideAE(!SdkEntry.isAddHead);
        }

        if (isQuick) {
            SysAlertDialog.showLoadingDialog(this, R.string.isloading);
        }

        if (mVirtualVideoView.isPlaying()) {
            pause();
        }
        // The player and mVirtualVideo are reset before anything is added, so scenes, AE
        // fragments, captions and music from the last build do not pile up.
        mVirtualVideoView.reset();
        mVirtualVideoView.setPreviewAspectRatio(mCurProportion);
        mVirtualVideo.reset();
        // Scenes and AE fragments must be in place before addObject adds captions and music, in
        // the same order the export callback in onExport uses.
        reload(mVirtualVideo);
        addObject(mVirtualVideo);
        // A failed build is only logged, leaving the player empty; seeking and starting are
        // skipped with it.
        try {
            mVirtualVideo.build(mVirtualVideoView);
            seekTo(0);
            start();
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the caption objects held by TempVideoParams, then the template's music when the preview
     * is not muted and the music file exists, mixed at 100 over the template's start to end range.
     */
    private void addObject(VirtualVideo virtualVideo) {
        List<CaptionObject> tempWord = TempVideoParams.getInstance().getCaptionObjects();
        if (tempWord != null) {
            int size = tempWord.size();
            for (int i = 0; i < size; i++) {
                CaptionObject mCaptionObject = tempWord.get(i);
                virtualVideo.addCaption(mCaptionObject);
            }
        }
        if (mEffectInfo != null && !isMute() && com.rd.lib.utils.FileUtils.isExist(mEffectInfo.musicPath)) {
            try {
                Music music = VirtualVideo.createMusic(mEffectInfo.musicPath);
                music.setMixFactor(100);
                music.setTimeRange(mEffectInfo.start, mEffectInfo.end);
                virtualVideo.addMusic(music);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills a reset VirtualVideo with the current scenes and template. A head (piantou) template
     * adds its AE head scene before the content scene. Other templates add the content scene and
     * then AE fragments timed to its duration. With no template only the content scene is added.
     * Returns true on every path.
     */
    private boolean reload(VirtualVideo virtualVideo) {
        if (mEffectInfo != null) {
            // initPiantou must run first so its head scene comes before the content scene.
            if (mEffectInfo.isPiantou()) {
                initPiantou(virtualVideo);
                mCurrentScene = createScene(virtualVideo);
                if (!mCurrentScene.getTag().equals(SdkEntry.MEDIA_ENDING)) {
                    virtualVideo.addScene(mCurrentScene);
                }
            } else {
                // Scenes tagged MEDIA_ENDING are not added. The content scene is tagged
                // MEDIA_NORMAL whenever mArrImage has entries.
                mCurrentScene = createScene(virtualVideo);
                if (!mCurrentScene.getTag().equals(SdkEntry.MEDIA_ENDING)) {
                    virtualVideo.addScene(mCurrentScene);
                }
                initAEList(virtualVideo, mCurrentScene.getDuration());
            }

        } else {
            // Without a template the content scene is added with no tag check.
            mCurrentScene = createScene(virtualVideo);
            virtualVideo.addScene(mCurrentScene);
        }
        return true;
    }

    /**
     * Adds the template's AE fragments to virtualVideo for content of the given length. Jolly
     * repeats a set of asset fragments after a head fragment until the content ends. Other
     * templates fill the template's layers with rendered text or pictures from mArrImage and add a
     * single fragment.
     */
    private void initAEList(VirtualVideo virtualVideo, float duration) {
        mAETemplateInfo = null;
        AEFragmentInfo[] aeFragmentInfos = null;
        // Jolly reads the template and picks its repeating asset fragments by proportion; an asset
        // that fails to load becomes a null entry.
        if (mEffectInfo.mQuikTemplate.equals(QuikHandler.QuikTemplate.Jolly)) {
            mAETemplateInfo = readAE(mEffectInfo);
            String[] aeList = Jolly.init(mCurProportion);
            if (aeList != null) {
                aeFragmentInfos = new AEFragmentInfo[aeList.length];
                for (int i = 0; i < aeFragmentInfos.length; i++) {
                    aeFragmentInfos[i] = createAssetAE(aeList[i]);
                }
            }
        } else {
            mAETemplateInfo = readAE(mEffectInfo);
        }

        // The head fragment's length is where the repeating part starts, and the rest of the
        // content is covered in rounds of all asset fragments.
        if (mEffectInfo.mQuikTemplate.equals(QuikHandler.QuikTemplate.Jolly)) {
            AEFragmentInfo aeFinishEmdding = mAETemplateInfo.getAEFragmentInfo();
            float startTime = aeFinishEmdding.getDuration();
            float desDuration = duration - startTime;
            float sumDuration = 0;
            for (AEFragmentInfo aeFragmentInfo : aeFragmentInfos) {
                sumDuration += aeFragmentInfo.getDuration();
            }
            // The round count is rounded up so the last round reaches the end. Example: duration
            // 18, head 4, fragments 3 and 5 (sum 8): 14 over 8 rounds up to 2 rounds.
            int count = (int) Math.ceil(desDuration / sumDuration);
            float startTime2;
            for (int m = 0; m < count; m++) {
                startTime2 = startTime;
                for (int j = 0; j < aeFragmentInfos.length; j++) {
                    AEFragmentInfo aeFragmentInfo = aeFragmentInfos[j];
                    // Each round starts at its offset plus the head length, and fragments follow
                    // back to back. In the example: 4 to 7, 7 to 12, then 12 to 15; the last
                    // fragment starts at 15 but 15 plus 5 passes 18, so it is added for 3 and the
                    // round ends.
                    float startTime3 = m * sumDuration + startTime2;
                    if (startTime3 <= duration) {
                        // A fragment that would run past the content end is cut to the remaining
                        // length and ends the round; fragments that would start after the end are
                        // skipped.
                        if ((startTime3 + aeFragmentInfo.getDuration()) > duration) {
                            virtualVideo.addAEFragment(aeFragmentInfo, startTime3, duration - startTime3);
                            break;
                        } else {
                            virtualVideo.addAEFragment(aeFragmentInfo, startTime3);
                            startTime2 += aeFragmentInfo.getDuration();
                        }
                    }
                }
            }

            // When the AE head is shown, the head fragment is added to the video with no start
            // time. When it is hidden, it goes into its own scene covering 0 to the head length.
            if (!mEffectInfo.isHideAE()) {
                virtualVideo.addAEFragment(aeFinishEmdding);
            } else {
                // The separate scene keeps the head fragment's time range from 0 to startTime.
                Scene scene = VirtualVideo.createScene();
                scene.addAEFragment(mAETemplateInfo.getAEFragmentInfo(), 0, startTime);
                virtualVideo.addScene(scene);
            }
        } else {
            // Non-Jolly templates need the template info and its fragment; otherwise nothing is
            // added.
            if (mAETemplateInfo != null && mAETemplateInfo.getAEFragmentInfo() != null) {
                mAETemplateInfo.setMapMediaObjects(null);
                List<String> mediaPathList = new ArrayList<>();
                float minDuration = mAETemplateInfo.getAEFragmentInfo().getDuration();
                int index = 0;
                if (mAETemplateInfo.getAEFragmentInfo().getLayers() != null) {
                    int length = mAETemplateInfo.getAEFragmentInfo().getLayers().size();
                    for (int i = 0; i < length; i++) {
                        // Expects one text media entry per layer, as onQuik builds them; a
                        // rendered text supplies the layer's path, otherwise the next picture from
                        // mArrImage does.
                        MediaObject mediaObject = mEffectInfo.getAETextMediaList().get(i).getTextMediaObj();
                        List<AEFragmentInfo.TimeLine> timeLines = mEffectInfo.getAETextMediaList().get(i).getLayerInfo().getTimeLine();
                        if (mediaObject != null) {
                            mediaPathList.add(mediaObject.getMediaPath());
                        } else {
                            // Pictures are taken in order, and the last one repeats once layers
                            // outnumber them. Example: 2 pictures and 3 picture layers give
                            // entries 0, 1, 1.
                            int position = Math.min(mArrImage.size() - 1, index);
                            mediaPathList.add(mArrImage.get(position).getMediaPath());
                            index++;
                            // A picture layer sets the head length: 0 for Action, otherwise the
                            // earliest start time among its timelines and the current value.
                            if (mEffectInfo.mQuikTemplate == QuikHandler.QuikTemplate.Action) {
                                minDuration = 0;
                            } else {
                                minDuration = getMaxDuration(minDuration, timeLines);
                            }
                        }
                    }
                }
                // The layer paths replace the media map cleared above, and the fragment is set
                // back on the template info.
                mAETemplateInfo.setListPath(mediaPathList);
                mAETemplateInfo.setAEFragmentInfo(false, mAETemplateInfo.getAEFragmentInfo());

                // As in the Jolly case, a shown head goes straight onto the video, and a hidden
                // one becomes its own scene from 0 to minDuration.
                if (!mEffectInfo.isHideAE()) {
                    virtualVideo.addAEFragment(mAETemplateInfo.getAEFragmentInfo());
                } else {
                    Scene scene = VirtualVideo.createScene();
                    scene.addAEFragment(mAETemplateInfo.getAEFragmentInfo(), 0, minDuration);
                    virtualVideo.addScene(scene);
                }
            }
        }
    }

    /**
     * Loads an AE fragment from an app asset synchronously; it returns null when the asset cannot
     * be read or parsed and closes the stream in every case.
     */
    private AEFragmentInfo createAssetAE(String assetPath) {
        InputStream stream = null;
        try {
            stream = getAssets().open(assetPath);
            AEFragmentInfo aeFragmentInfo = AEFragmentUtils.loadSync(stream);
            return aeFragmentInfo;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Makes the ending media for the current proportion, wraps it in a scene tagged MEDIA_ENDING
     * and swaps it in as the last scene of mSceneList. Returns null when the media cannot be
     * created, and then the list is unchanged.
     */
    private MediaObject getEnddingMedia() {
        MediaObject mediaObject = null;
        try {
            mediaObject = new MediaObject(this, SdkEntry.getEnddingPath(getProportion()));
            Scene last = VirtualVideo.createScene();
            last.addMedia(mediaObject);
            last.setTag(SdkEntry.MEDIA_ENDING);
            // replaceScene drops whatever is last, so this relies on the last scene already being
            // the ending scene, as getSceneList arranges.
            replaceScene(last);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return mediaObject;
    }

    /**
     * Replaces the last scene; an empty or null list is left alone.
     */
    private void replaceScene(Scene last) {
        if (!ListUtils.isEmpty(mSceneList)) {
            int length = mSceneList.size();
            mSceneList.remove(length - 1);
            mSceneList.add(last);
        }
    }

    /**
     * Same as replaceScene, but for the first scene.
     */
    private void replaceFirstScene(Scene last) {
        if (!ListUtils.isEmpty(mSceneList)) {
            mSceneList.remove(mSceneList.get(0));
            mSceneList.add(0, last);
        }
    }

    /**
     * Builds the single content scene the preview plays. It renews the ending scene, collects the
     * first media of each chosen scene into mArrImage and adds them to a new scene, then lets the
     * template shape the scene. Callers also depend on the side effects on mArrImage and
     * mSceneList.
     */
    private Scene createScene(VirtualVideo virtualVideo) {
        // mArrImage is rebuilt on every call, so the AE builders that run afterwards see the
        // current scene list.
        mArrImage.clear();
        // Called for its side effect: the last scene of mSceneList is replaced with a fresh ending
        // scene for the current proportion.
        getEnddingMedia();

        for (int i = 0; i < mSceneList.size(); i++) {
            LogUtils.e("length : " + mSceneList.size());
            Scene scene = mSceneList.get(i);
            // While the ending video is on, every scene counts, including the ending one.
            // Otherwise scenes tagged MEDIA_ENDING are skipped. In both cases, templates with an
            // AE zip name also skip title scenes tagged MEDIA_START.
            if (SdkEntry.isAddEnddingVideo) {
                if (TextUtils.isEmpty(mEffectInfo.aeZipName)) {
                    mArrImage.add(scene.getAllMedia().get(0));
                } else {
                    if (!scene.getTag().equals(SdkEntry.MEDIA_START)) {
                        mArrImage.add(scene.getAllMedia().get(0));
                    }
                }
            } else {
                if (!scene.getTag().equals(SdkEntry.MEDIA_ENDING)) {
                    if (TextUtils.isEmpty(mEffectInfo.aeZipName)) {
                        mArrImage.add(scene.getAllMedia().get(0));
                    } else {
                        if (!scene.getTag().equals(SdkEntry.MEDIA_START)) {
                            mArrImage.add(scene.getAllMedia().get(0));
                        }
                    }
                }
            }
        }


        // The scene gets the result of copy() for each entry rather than the entries of mArrImage.
        Scene scene = VirtualVideo.createScene();
        int length = mArrImage.size();
        for (int i = 0; i < length; i++) {
            MediaObject mediaObject = mArrImage.get(i).copy();
            // The tag is set inside the loop, so a scene built from an empty mArrImage keeps its
            // default tag.
            scene.setTag(SdkEntry.MEDIA_NORMAL);
            scene.addMedia(mediaObject);
        }

        if (mEffectInfo != null && mEffectInfo.mQuikTemplate != QuikHandler.QuikTemplate.NONE) {
            if (virtualVideo != null) {
                // The Light template with a blend path adds a repeating screen-blend MV effect;
                // this needs a target video, so it is skipped when createScene is called with
                // null.
                if (mEffectInfo.mQuikTemplate.equals(QuikHandler.QuikTemplate.Light)
                        && !TextUtils.isEmpty(mEffectInfo.blendPath)) {
                    BlendEffectObject blendEffect = new BlendEffectObject(mEffectInfo.blendPath, BlendEffectObject.EffectObjectType.SCREEN);
                    // 设置覆盖滤镜类型
                    blendEffect.setFilterType("video");
                    blendEffect.setRepeat(true);
                    virtualVideo.addMVEffect(blendEffect);
                }
            }
            // Any template other than NONE is applied to the scene by quikHandler, even when
            // virtualVideo is null.
            quikHandler.setQuikTemplate(scene, virtualVideo, mEffectInfo.mQuikTemplate, mCurProportion, VideoEditActivityV2.this);
        }
        return scene;
    }

    /**
     * Builds the head (piantou) for the template. It reads the template's config and AE fragment,
     * maps each layer name to its media, and adds a scene holding the fragment from 0 to the head
     * length unless the head is hidden.
     */
    private void initPiantou(VirtualVideo virtualVideo) {
        String aeDirPath = quikHandler.initAEDir(mEffectInfo, mCurProportion);

        // Nothing is added when the template directory is missing or the template is not a head
        // template.
        if (!TextUtils.isEmpty(aeDirPath) && mEffectInfo.isPiantou()) {

            try {
                mAETemplateInfo = AETemplateUtils.getConfig2(aeDirPath);
                List<AETextMediaInfo> aeTextMediaInfoList = mEffectInfo.getAETextMediaList();
                if (mAETemplateInfo != null) {
                    // The fragment is loaded synchronously from the template's data path; parse
                    // errors are caught below and only logged.
                    AEFragmentInfo aeFragmentInfo = AEFragmentUtils.loadSync(mAETemplateInfo.getDataPath());
                    if (aeFragmentInfo != null) {
                        HashMap<String, MediaObject> mediaObjectMap = new HashMap<>();
                        float minDuration = aeFragmentInfo.getDuration();
                        if (aeTextMediaInfoList != null) {
                            int length = aeTextMediaInfoList.size();
                            for (int i = 0; i < length; i++) {
                                AETextMediaInfo aeTextMediaInfo = aeTextMediaInfoList.get(i);
                                MediaObject mediaObject = aeTextMediaInfo.getTextMediaObj();
                                AEFragmentInfo.LayerInfo layerInfo = aeTextMediaInfo.getLayerInfo();
                                if (layerInfo != null) {
                                    List<AEFragmentInfo.TimeLine> timeLines = layerInfo.getTimeLine();
                                    // Rendered text takes precedence for a layer.
                                    if (mediaObject != null) {
                                        mediaObjectMap.put(aeTextMediaInfo.getLayerInfo().getName(), mediaObject);
                                    } else if (mEffectInfo.mQuikTemplate == QuikHandler.QuikTemplate.Action) {
                                        // Action fills the layer with the picture whose index
                                        // matches the layer, clamped to the last one. A video
                                        // picture is replaced by the snapshot PNG, and that layer
                                        // gets no entry while the snapshot is not yet written. The
                                        // head length becomes 0.
                                        int position = Math.min(mArrImage.size() - 1, i);
                                        if (mArrImage.get(position).getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                                            if (!TextUtils.isEmpty(snapPath)) {
                                                mediaObjectMap.put(aeTextMediaInfo.getLayerInfo().getName(), new MediaObject(snapPath));
                                            }
                                        } else {
                                            mediaObjectMap.put(aeTextMediaInfo.getLayerInfo().getName(), mArrImage.get(position));
                                        }

                                        minDuration = 0;
                                    } else {
                                        // Other templates map the layer to null and shorten the
                                        // head to the earliest start time of its timelines.
                                        mediaObjectMap.put(aeTextMediaInfo.getLayerInfo().getName(), null);
                                        minDuration = getMaxDuration(minDuration, timeLines);
                                    }
                                }
                            }
                        }
                        // The media map and the fragment are set on the template info even when
                        // the head itself is hidden.
                        mAETemplateInfo.setMapMediaObjects(mediaObjectMap);
                        mAETemplateInfo.setAEFragmentInfo(false, aeFragmentInfo);
                        if (!mEffectInfo.isHideAE()) {
                            Scene scene = VirtualVideo.createScene();
                            scene.addAEFragment(aeFragmentInfo, 0, minDuration);
                            virtualVideo.addScene(scene);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the smallest of minDuration and every timeline start time. Example: 5.0 with starts
     * 1.2 and 3.0 gives 1.2; an empty list returns minDuration.
     */
    private float getMaxDuration(float minDuration, List<AEFragmentInfo.TimeLine> timeLines) {
        float result = minDuration;
        int lengthList = timeLines.size();
        for (int i = 0; i < lengthList; i++) {
            result = Math.min(result, timeLines.get(i).getStartTime());
        }
        return result;
    }

    /**
     * Pushes the template change to quikHandler, and to the quik fragment once it exists.
     */
    private void updateQuikItem(QuikHandler.EffectInfo info) {
        quikHandler.updateItem(info);
        if (mQuikFragment != null) {
            mQuikFragment.updateItem();
        }
    }

    /**
     * Joins the user texts with newlines and no trailing newline. Example: ["A", "B"] gives
     * "A\nB"; an empty list gives "".
     */
    private String userTextListToString() {
        StringBuffer stringBuffer = new StringBuffer();
        int size = mUserTextList.size();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(mUserTextList.get(i));
            if (i != (size - 1)) {
                stringBuffer.append("\n");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Loads the template config and AE fragment for info at the current proportion and attaches
     * the layer media: Jolly gets the path list, the other templates the name-to-media map. info
     * must not be null, since its template is read.
     */
    private AETemplateInfo readAE(QuikHandler.EffectInfo info) {
        String aeDirPath = quikHandler.initAEDir(info, mCurProportion);
        AETemplateInfo aeTemplateInfo = null;
        // An empty directory path returns null; after that, parse errors are logged and whatever
        // was read so far is returned, possibly a config without a fragment.
        if (!TextUtils.isEmpty(aeDirPath)) {
            try {
                aeTemplateInfo = AETemplateUtils.getConfig2(aeDirPath);
                if (aeTemplateInfo != null) {
                    AEFragmentInfo aeFragmentInfo = AEFragmentUtils.loadSync(aeTemplateInfo.getDataPath());
                    if (aeFragmentInfo != null) {
                        //媒体数据
                        HashMap<String, MediaObject> mediaObjectMap = new HashMap<String, MediaObject>();
                        //路径list
                        List<String> mediaPathList = new ArrayList<>();
                        // A text media list without entries leaves the map and the path list
                        // empty.
                        if (info != null && info.getAETextMediaList() != null) {
                            int size = info.getAETextMediaList().size();
                            for (int i = 0; i < size; i++) {
                                AETextMediaInfo aeTextMediaInfo = info.getAETextMediaList().get(i);
                                MediaObject mediaObject = aeTextMediaInfo.getTextMediaObj();
                                // Entries without layer info are left out of the map but still
                                // take a slot in the path list, so the list stays aligned with the
                                // entry order.
                                if (aeTextMediaInfo.getLayerInfo() != null) {
                                    mediaObjectMap.put(aeTextMediaInfo.getLayerInfo().getName(), mediaObject);
                                }

                                if (mediaObject != null) {
                                    mediaPathList.add(mediaObject.getMediaPath());
                                } else {
                                    mediaPathList.add(null);
                                }
                            }
                        }

                        // Only one of the two forms is set, and the other is cleared with null.
                        if (info.mQuikTemplate.equals(QuikHandler.QuikTemplate.Jolly)) {
                            aeTemplateInfo.setListPath(mediaPathList);
                            aeTemplateInfo.setMapMediaObjects(null);
                            aeTemplateInfo.setAEFragmentInfo(false, aeFragmentInfo);
                        } else {
                            aeTemplateInfo.setListPath(null);
                            aeTemplateInfo.setMapMediaObjects(mediaObjectMap);
                            aeTemplateInfo.setAEFragmentInfo(false, aeFragmentInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        return aeTemplateInfo;
    }

    /**
     * Export finished or failed: clearing the guard lets export() run again.
     */
    @Override
    public void onExprotState(boolean isComplete) {
        mExportHandler = null;
    }


    /**
     * Closes the editor with a result. With isEdit, the given path goes back as edit_result with
     * RESULT_CANCELED after mVirtualVideo is released. Otherwise every media of every scene goes
     * back with the proportion status, the proportion and the mute flag under RESULT_OK.
     */
    private void backToPartEdit(boolean isEdit, String path) {
        if (isEdit) {
            Intent intent = new Intent();
            intent.putExtra("edit_result", path);
            setResult(RESULT_CANCELED, intent);
            if (mVirtualVideo != null) {
                mVirtualVideo.release();
                mVirtualVideo = null;
            }
            finish();
        } else {
            // Scenes with a null or empty media list add nothing.
            ArrayList<MediaObject> availables = new ArrayList<MediaObject>();
            int nSceneCount = mSceneList.size();
            for (int i = 0; i < nSceneCount; i++) {
                Scene scene = mSceneList.get(i);
                List<MediaObject> list = scene.getAllMedia();
                if (list != null && list.size() > 0)
                    availables.addAll(list);
            }

            Intent intent = new Intent();
            intent.putExtra("extra_media_list", availables);
            intent.putExtra("edit_proportion_status", mProportionStatus);
            intent.putExtra("extra_media_proportion", mCurProportion);
            intent.putExtra("xpk_all_media_mute", mParamDataImp.isMediaMute());
            setResult(RESULT_OK, intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Returns the player, or null after onDestroy has cleared it.
     */
    @Override
    public VirtualVideoView getEditor() {
        if (mVirtualVideoView != null) {
            return mVirtualVideoView;
        }
        return null;
    }

    @Override
    public FrameLayout getSubEditorParent() {
        return mLinearWords;
    }

    /**
     * Returns the preview VirtualVideo, or first builds one holding the scenes of mSceneList when
     * none exists.
     */
    @Override
    public VirtualVideo getSnapshotEditor() {
        if (null == mVirtualVideo) {
            getSnapshotEditorImp();
        }
        return mVirtualVideo;
    }

    /**
     * Adds the scenes of mSceneList directly, without the content scene, template or ending
     * handling that createScene applies.
     */
    private void getSnapshotEditorImp() {
        mVirtualVideo = new VirtualVideo();
        for (Scene scene : mSceneList) {
            mVirtualVideo.addScene(scene);
        }
    }

    @Override
    public void cancelLoading() {
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * Stops playback and resets the seek bar.
     */
    @Override
    public void stop() {
        mVirtualVideoView.stop();
        mSbPlayControl.setProgress(0);
        // -1 makes onResume take the seekTo(0) branch, because only positive stored positions are
        // resumed.
        mLastPlayPostion = -1.0f;
    }

    /**
     * Registered listeners receive prepared, position and completion calls from the playback
     * listener.
     */
    @Override
    public void registerEditorPostionListener(IVideoEditorHandler.EditorPreivewPositionListener mEditorPreivewPositionListener) {
        mSaEditorPostionListener.append(mEditorPreivewPositionListener.hashCode(), mEditorPreivewPositionListener);
    }

    /**
     * Removes by hash code, the same key used when registering.
     */
    @Override
    public void unregisterEditorProgressListener(IVideoEditorHandler.EditorPreivewPositionListener mEditorPreivewPositionListener) {
        mSaEditorPostionListener.remove(mEditorPreivewPositionListener.hashCode());
    }

    @Override
    public boolean isMediaMute() {
        return mParamDataImp.isMediaMute();
    }

    /**
     * forveExport true only refreshes the music of the existing video, keeping the built scenes.
     * false rebuilds the whole preview from mSceneList with background, data source and music, but
     * does not start playback; callers call start themselves.
     */
    @Override
    public void reload(boolean forveExport) {
        // The music-only path pauses a playing player, reapplies the aspect ratio and replaces the
        // music list before updateMusic pushes it to the player.
        if (forveExport) {
            if (mVirtualVideoView.isPlaying()) {
                mVirtualVideoView.pause();
            }
            fixPlayerAspRatio();
            addMusic(mVirtualVideo);
            mVirtualVideo.updateMusic(mVirtualVideoView);
        } else {
            // After onDestroy the player is null, and a late reload does nothing.
            if (mVirtualVideoView == null) {
                return;
            }
            // Both objects are reset first, so the scenes and effects added below replace the
            // previous ones.
            mVirtualVideoView.reset();
            mVirtualVideo.reset();
            fixPlayerAspRatio();
            ArrayList<Scene> scenes = new ArrayList<>();
            if (mParamDataImp.isEnableBackground()) {
                mVirtualVideoView.setBackgroundColor(mParamDataImp.getBgColor());
            } else {
                mVirtualVideoView.setBackgroundColor(Color.BLACK);
            }
            // Fills scenes with the scenes to keep and sets media animation, fit mode and blur
            // from the current parameters.
            loadAllMediaObjects(scenes);
            mSbPlayControl.setHighLights(null);
            // Highlights are cleared first, and the data source then adds scenes, effects,
            // captions, specials, marks, filters and collages in one call.
            addDataSource(mVirtualVideo, scenes);
            addMusic(mVirtualVideo);

            // Only a duration of 0 is refilled here; otherwise the value from the last prepared
            // player is kept.
            if (duration == 0) {
                duration = Utils.s2ms(mVirtualVideo.getDuration());
            }

            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one of three alert dialogs by id and returns null for any other id. 1 passed to
     * setRequestedOrientation is the Android portrait orientation constant.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Id 5, used in wizard mode, confirms leaving and finishes without saving a draft.
        if (id == 5) {
            dialog = SysAlertDialog.showAlertDialog(this, "", getString(R.string.quit_edit),
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    });
        } else if (id == DIALOG_RETURN_ID) {
            // The return dialog offers leaving without saving or saving a draft first; see
            // showCancelEditDialog.
            setRequestedOrientation(1);
            dialog = showCancelEditDialog();
        } else if (id == DIALOG_EXPORT_ID) {
            setRequestedOrientation(1);
            // The limit dialog shows the configured limit as a whole number; continue proceeds to
            // showExportDialog and close does nothing.
            dialog = SysAlertDialog.showAlertDialog(this, "", getString(R.string.export_duration_limit, (int) mExportConfig.exportVideoDuration),
                    getString(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, getString(R.string.continue_txt), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showExportDialog();
                        }
                    });
        }
        return dialog;
    }

    /**
     * Wizard mode uses the simple quit dialog; otherwise the save-draft dialog.
     */
    @Override
    public void onBackPressed() {
        if (mUIConfig.isEnableWizard()) {
            onCreateDialog(5).show();
        } else {
            onCreateDialog(DIALOG_RETURN_ID).show();
        }
    }

    /**
     * Gives the exporter its own list holding the same special caption objects, applies the
     * current mix factor to every media of the given scenes, then adds everything through
     * ExportHandler.addDataSouce.
     */
    private void addDataSource(VirtualVideo virtualVideo, List<Scene> scenes) {
        int size = mTempSpecials.size();
        // Only the list is new; its entries are the caption objects held by mTempSpecials.
        List<CaptionLiteObject> copyList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            copyList.add(mTempSpecials.get(i));
        }

        int sizeScene = scenes.size();
        for (int i = 0; i < sizeScene; i++) {
            Scene scene = scenes.get(i);
            List<MediaObject> mediaObjectList = scene.getAllMedia();
            int sizeMedia = mediaObjectList.size();
            for (int j = 0; j < sizeMedia; j++) {
                MediaObject mediaObject = mediaObjectList.get(j);
                mediaObject.setMixFactor(mParamDataImp.getFactor());
            }
        }
        // Effects, MV id, captions, specials, marks, filter settings and collages are all read at
        // call time, so a rebuild picks up the latest edits.
        ExportHandler.addDataSouce(virtualVideo, scenes, mEffectInfos, mParamDataImp.getMVId(),
                mUIConfig.enableTitlingAndSpecialEffectOuter, TempVideoParams.getInstance().getCaptionObjects(),
                copyList,
                TempVideoParams.getInstance().getMarkList(), mParamDataImp.getLookupConfig(),
                mParamDataImp.getCurrentFilterType(), mCollageInfos, mParamDataImp);
    }

    /**
     * A proportion of 0 follows the media, so the preview uses mPreviewAsp from fixPreviewSize.
     */
    private void fixPlayerAspRatio() {
        if (mCurProportion != 0) {
            mVirtualVideoView.setPreviewAspectRatio(mCurProportion);
        } else {
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        }
    }

    /**
     * Replaces the video's music: dubbing audios first, then sound effects, then extra music
     * clips, with the main music and the remove-MV-music flag handed to ExportHandler.addMusic.
     */
    private void addMusic(VirtualVideo virtualVideo) {
        // Clearing first keeps repeated reloads from adding the same music again.
        virtualVideo.clearMusic();
        List<Music> mArrMusics = new ArrayList<>();
        ArrayList<AudioInfo> mAudioInfos = TempVideoParams.getInstance().getAudios();
        int size = mAudioInfos.size();
        for (int i = 0; i < size; i++) {
            AudioInfo mAudioInfo = mAudioInfos.get(i);
            mArrMusics.add(mAudioInfo.getAudio());
        }
        // 添加音效
        for (SoundInfo soundInfo : TempVideoParams.getInstance().getSoundInfoList()) {
            mArrMusics.add(soundInfo.getMusic());
        }

        for (SoundInfo soundInfo : TempVideoParams.getInstance().getMusicInfoList()) {
            mArrMusics.add(soundInfo.getMusic());
        }
        ExportHandler.addMusic(virtualVideo, TempVideoParams.getInstance().getMusic(), mArrMusics, mParamDataImp.isRemoveMVMusic(),
                mParamDataImp);

    }

    @Override
    public VirtualVideo getEditorVideo() {
        if (mVirtualVideo != null) {
            return mVirtualVideo;
        }
        return null;
    }

    /**
     * The flag is stored for later rebuilds and applied to the current video when one exists.
     */
    @Override
    public void removeMvMusic(boolean remove) {
        mParamDataImp.setRemoveMVMusic(remove);
        VirtualVideo virtualVideo = getEditorVideo();
        if (virtualVideo != null) {
            virtualVideo.removeMVMusic(remove);
        }
    }

    /**
     * Writes the given filter settings into each media's VideoOb tag. A tag that is not a VideoOb
     * is replaced with a new VideoOb carrying the settings.
     */
    private void clearMediaFilter(ArrayList<Scene> scenes, int filterIndex, int filterType, VisualFilterConfig config) {
        for (Scene scene : scenes) {
            List<MediaObject> mediaObjects = scene.getAllMedia();
            if (mediaObjects != null) {
                for (int i = 0, size = mediaObjects.size(); i < size; i++) {
                    MediaObject mediaObject = mediaObjects.get(i);
                    Object object = mediaObject.getTag();
                    // A VideoOb without parameters gets new ones; existing parameters are updated
                    // in place.
                    if (object != null && object instanceof VideoOb) {
                        VideoOb videoOb = (VideoOb) object;
                        if (videoOb != null) {
                            IMediaParamImp mediaParam = videoOb.getMediaParamImp();
                            if (mediaParam != null) {
                                mediaParam.setFilterIndex(filterIndex);
                                mediaParam.setCurrentFilterType(filterType);
                                mediaParam.setLookupConfig(config);
                            } else {
                                videoOb.setMediaParamImp(new IMediaParamImp(filterIndex, filterType, config));
                            }
                        }
                    } else {
                        VideoOb elemVideo = new VideoOb(mediaObject);
                        elemVideo.setMediaParamImp(new IMediaParamImp(filterIndex, filterType, config));
                        mediaObject.setTag(elemVideo);
                    }
                }
            }

        }
    }


    /**
     * The loading dialog here cannot be cancelled; onPlayerPrepared cancels it.
     */
    private void showLoading() {
        SysAlertDialog.showLoadingDialog(this, getString(R.string.isloading), false, null);
    }

    /**
     * 更新视频比例
     *
     * @param proportion
     */

    @Override
    public void onProportionChanged(float proportion) {
        // The old aspect comes from the last prepared video size. Example: 1080 by 1920 gives
        // 0.5625.
        float oldAspect = wordLayoutWidth / (0.0F + wordLayoutHeight);
        mPlayerContainer.setVisibility(View.INVISIBLE);
        // Calls the activity's own onPause to store the position and pause playback, and hides the
        // container until the reload prepares the player.
        onPause();
        showLoading();
        mCurProportion = proportion;
        // Makes the next onPlayerPrepared reapply the preview frame aspect for the new size.
        mUpdateAspectPending = true;
        mVirtualVideoView.reset();
        // The proportion is also stored in the parameter data, which onInitialized reads back as
        // the starting proportion.
        getParamData().setProportionAsp(mCurProportion);
        // The data source is adjusted against the old aspect before the reload, so existing
        // overlays can be moved to the new frame.
        fixDataSourceAfterReload(oldAspect);
    }

    /**
     * 更换比例后修正数据源
     *
     * @param oldAspect
     */
    private void fixDataSourceAfterReload(final float oldAspect) {
        // Fits the new output aspect into the player's parent view, adjusts the data source when
        // the aspect changed, and always ends by posting RELOAD so the rebuild runs on the main
        // thread.
        View parent = ((View) mPlayerContainer.getParent());
        int parentWidth = parent.getWidth();
        int parentHeigh = parent.getHeight();
        // These two calls recompute mNewSize and the container aspect for the new proportion
        // before it is read below.
        fixPreviewSize();
        fixContainerAspRatio();
        float newAspect = mNewSize.width / (0.0F + mNewSize.height);
        // Landscape keeps the parent width and derives the height; otherwise the height is kept.
        // Example: parent 1080 by 1200 with 16/9 gives height 607.
        if (newAspect > 1) {
            parentHeigh = (int) (parentWidth / newAspect);
        } else {
            parentWidth = (int) (parentHeigh * newAspect);
        }
        // Only a changed aspect goes through Utils.onFixPreviewDataSource, with the reload posted
        // from its completion callback.
        boolean notEqual = newAspect != oldAspect;
        if (notEqual) {
            Utils.onFixPreviewDataSource(oldAspect, mNewSize.width, mNewSize.height, mCollageInfos,
                    new IFixPreviewListener() {
                        @Override
                        public void onComplete() {
                            mHandler.sendEmptyMessage(RELOAD);

                        }
                    }, parentWidth, parentHeigh, mVirtualVideo, mVirtualVideoView);
        } else {
            // Same aspect: nothing to adjust, so reload right away.
            mHandler.sendEmptyMessage(RELOAD);
        }
    }

    /**
     * 当视频切换背景
     *
     * @param bHasBackground
     */
    @Override
    public void onBackgroundModeChanged(boolean bHasBackground) {
        // The argument is not read; reload(false) takes the background setting from mParamDataImp.
        reload(false);
    }

    @Override
    public void onBackgroundColorChanged(int color) {
        getParamData().setBgColor(color);
        // A full reload is needed when entering or leaving the blur background, because the filter
        // is set on the media; any other colour change only recolours the player.
        if (lastIsBlur || color == 65548) {
            reload(false);
        } else {
            mVirtualVideoView.setBackgroundColor(color);
        }
        start();

    }

    public PreviewFrameLayout getPflVideoPreview() {
        return mPflVideoPreview;
    }

    @Override
    public VirtualVideoView getPlayer() {
        return mVirtualVideoView;
    }

    @Override
    public ArrayList<EffectInfo> getEffectInfos() {
        // Created on first request, so callers always get a list.
        if (mEffectInfos == null) {
            mEffectInfos = new ArrayList<EffectInfo>();
        }
        return mEffectInfos;
    }

    @Override
    public void updateEffects(ArrayList<EffectInfo> vEffectInfos) {
        // Swaps the effect list on the running video without rebuilding scenes, resuming playback
        // only if it was playing before.
        boolean playing = mVirtualVideoView.isPlaying();
        if (playing) {
            mVirtualVideoView.pause();
        }
        mEffectInfos = vEffectInfos;
        // Old effects are cleared before the new list is added, so effects are not doubled.
        mVirtualVideo.clearEffects(mVirtualVideoView);
        ExportHandler.updateEffects(mVirtualVideo, mEffectInfos);
        mVirtualVideo.updateEffects(mVirtualVideoView);
        if (playing) {
            mVirtualVideoView.start();
        }
    }

    @Override
    public void updateEffectsReload(ArrayList<EffectInfo> vEffectInfos, int currentPosition) {
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
        // Unlike updateEffects, this rebuilds the whole preview and then seeks back to the given
        // position.
        mEffectInfos = vEffectInfos;
        reload(false);
        seekTo(currentPosition);
    }

    @Override
    public VirtualVideo getSnapVideo() {
        return getSnapshotEditor();
    }

    @Override
    public void onEffectBackToMain() {
        onBackPressed();
    }

    @Override
    public void onEffectSure(ArrayList<EffectInfo> effects) {
        mEffectInfos = effects;
        onEffectBack();
    }

    @Override
    public MediaObject getReverseMediaObjcet() {
        // Returns the single video media only when mSceneList holds exactly one scene with exactly
        // one media of video type; otherwise null.
        if (mSceneList.size() == 1) {
            Scene scene = mSceneList.get(0);
            if (scene.getAllMedia().size() == 1) {
                MediaObject obj = scene.getAllMedia().get(0);
                if (obj.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    return obj;
                }
            }
        }
        return null;
    }

    public PreviewFrameLayout getPlayerContainer() {
        return mPlayerContainer;
    }

    public void onEffectBack() {
        // The rebuild and restart go through the RESULT_STYLE message, which runs after the
        // current handler work.
        mCanAutoPlay = false;
        stop();
        mHandler.sendEmptyMessage(RESULT_STYLE);
    }

    @Override
    public void changeFilterType(int lastFilterIndex, int typeFilter) {
        if (mVirtualVideoView != null) {
            // Playback starts first so the filter change is visible; the new filter applies to the
            // running video without a rebuild.
            if (!mVirtualVideoView.isPlaying()) {
                start();
            }
            mVirtualVideo.changeFilter(typeFilter);
        }
    }

    @Override
    public void changeFilterLookup(VisualFilterConfig config, int lookupIndex) {
        if (mVirtualVideoView != null) {
            if (!mVirtualVideoView.isPlaying()) {
                start();
            }
            try {
                mVirtualVideo.changeFilter(config);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCurrentLookupIndex() {
        return mParamDataImp.getFilterIndex();
    }

    @Override
    public boolean isPlaying() {
        // False after onDestroy has cleared the player.
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public void start() {
        // Does nothing when the player is gone; the play button then switches to the pause icon.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.start();
            mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_pause);
        }


    }

    @Override
    public void pause() {
        // Pauses only a playing player but always shows the play icon.
        if (mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
        mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_play);
    }

    @Override
    public void seekTo(int currentPosition) {
        // Positions come in the integer unit of the seek bar and are passed through Utils.ms2s for
        // the player; the seek bar, progress view and label take the integer value.
        mVirtualVideoView.seekTo(Utils.ms2s(currentPosition));
        mSbPlayControl.setProgress(currentPosition);
        mProgressView.setProgress(currentPosition);
        mTvCurTime.setText(getTime(currentPosition));
    }

    @Override
    public int getDuration() {
        // Returns 1 rather than 0 when the player is gone.
        if (mVirtualVideoView == null) {
            return 1;
        }
        return Utils.s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when the player is gone.
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        } else {
            return 0;
        }
    }

    @Override
    public IParamDataImp getParamData() {
        return mParamDataImp;
    }

    private EffectFragment mEffectFragment;

    /**
     * The negative button leaves without saving through back(). The positive button marks
     * mBackAfterDraft and saves a draft; once the draft is written, the DRAFT_SUCCESSED handler
     * calls back().
     */
    protected final Dialog showCancelEditDialog() {
        return SysAlertDialog.showAlertDialog(this, "", getString(R.string.save_edit), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        back();
                    }
                }, getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBackAfterDraft = true;
                        onSaveDraft(false);
                        // The cancel result is set before the draft is written, so it is already
                        // in place when back() finishes.
                        setResult(RESULT_CANCELED);
                    }
                });
    }

    private void back() {
        // Switches wifiReceiver's network branch to reconnecting to the camera network.
        isBackClick = true;

        int currNetid = mWifiManager.getConnectionInfo().getNetworkId();
        // Already on the camera network, or no camera network recorded (0): finish at once.
        if (currNetid == mNetid || mNetid == 0) {
            finish();
        } else {
            if (!isFinishing()) {
                mWaitDialog.setMessage(getString(R.string.reconnected_to_cam));
                mWaitDialog.show();
            }
            // With Wi-Fi on, it disconnects and starts the 15000 ms clock; the following network
            // broadcasts request the camera network.
            if (mWifiManager.isWifiEnabled()) {
                mWifiManager.disconnect();
                mConnectTimeMillis = System.currentTimeMillis(); //连接操作
            } else {//wifi未打开
                // With Wi-Fi off, it enables Wi-Fi; the WIFI_STATE_ENABLED broadcast then requests
                // the camera network and starts the clock.
                mWifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Set when a scan found usable saved networks, and cleared when the 20-tick limit is hit;
     * LOOP_CHECK reads it.
     */
    private boolean isStartConnect;//是否在连接wifi中


    //------------------------------------------------------------------------------
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        // SSID of the candidate requested last; a connection is only probed when it matches.
        private String mCurrentSSID = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED)) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        android.util.Log.d(TAG, "wifi已打开");
                        // Finishes the scan that checkNetWork postponed while Wi-Fi was off.
                        if (isScan) {
                            isScan = false;
                            mWifiManager.startScan();
                            mWaitDialog.setMessage(getString(R.string.connecte_to_net));
                            mWaitDialog.show();
                        }
                        // After back() enabled Wi-Fi, it requests the camera network and starts
                        // the clock. Clearing isBackClick here sends later network broadcasts to
                        // the candidate branch.
                        if (isBackClick) {
                            isBackClick = false;
                            mWifiManager.enableNetwork(mNetid, true);//连接操作
                            mConnectTimeMillis = System.currentTimeMillis(); //连接操作
                        }
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        android.util.Log.d(TAG, "wifi已关闭");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        android.util.Log.d(TAG, "wifi正在打开");
                        break;
                    default:
                        break;
                }
            }
            // 扫描到Wi-Fi结果
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // A scan that did not update its results is ignored.
                Boolean bool = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true);
                if (!bool) { // 扫描失败
                    return;
                }
                // Scan results are processed once, and only after a search for another network has
                // been requested.
                if (isAlreadyScanned || !isNeedChangeWifi)
                    return;
                //获取附近所有wifi扫描结果
                List<ScanResult> scanResults = mWifiManager.getScanResults();
                //获取已保存的wifi
                List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
                // No saved networks means there is nothing to switch to, so the no-network dialog
                // shows.
                if (list == null || list.isEmpty()) {
                    showWifiDialog(getString(R.string.no_wifi_open_4g));
                } else {
                    // Saved configurations keyed by SSID, which holds the quoted form.
                    Map<String, WifiConfiguration> connectedMap = new HashMap<>();
                    for (WifiConfiguration con : list) {
                        connectedMap.put(con.SSID, con);
                    }
                    if (scanResults == null || scanResults.isEmpty()) {
                        showWifiDialog(getString(R.string.no_wifi_open_4g));
                    } else {
                        //连接过,并且当前能搜索到的Wi-Fi
                        for (ScanResult sres : scanResults) {
                            // Scan results carry the bare SSID, so quotes are added to match.
                            // Example: Home becomes "Home".
                            String key = "\"" + sres.SSID + "\"";
                            if (connectedMap.containsKey(key)) {
                                // The camera network itself is never a candidate.
                                if (connectedMap.get(key).networkId == mNetid)
                                    continue;
                                android.util.Log.d(TAG, "连接过并且当前能搜索到的Wi-Fi:::" + sres.SSID);
                                mConnectHistory.add(connectedMap.get(key));
                            }
                        }
                        // 历史连接列表为空
                        if (mConnectHistory.isEmpty()) {
                            showWifiDialog(getString(R.string.no_wifi_open_4g));
                        } else {
                            // Disconnecting starts the chain: the DISCONNECTED broadcast requests
                            // the first candidate.
                            mWifiManager.disconnect();
                            isStartConnect = true;
                        }
                        // Both flags are set only when scan results existed; the dialog paths
                        // above leave them unchanged.
                        isFirst = false;
                        isAlreadyScanned = true;
                    }
                }
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                android.util.Log.d(TAG, "当前Wi-Fi:::" + wifiInfo.getSSID());
            }
            // 监听是否连接wifi
            if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // Broadcasts without network info are ignored.
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                if (info == null) {
                    return;
                }
                // Back was pressed away from the camera network. Every broadcast re-requests the
                // camera network, and the activity finishes once it is connected and available.
                if (isBackClick) {
                    long currentTimeMillis = System.currentTimeMillis();  //连接操作
                    // Once more than 15000 ms have passed since reconnecting began, each later
                    // broadcast shows the dialog again.
                    if (mConnectTimeMillis != 0 && (currentTimeMillis - mConnectTimeMillis) > 15000) {//连接不上相机wifi
                        showWifiDialog(getString(R.string.can_not_connnect_camera_to_setting));
                    }
                    // The camera network is requested again on each broadcast until it is
                    // connected and available.
                    mWifiManager.enableNetwork(mNetid, true); //连接操作
                    if (info.getState() == NetworkInfo.State.CONNECTED && info.isAvailable() && wifiInfo.getNetworkId() == mNetid) {
                        if (mWaitDialog != null) {
                            mWaitDialog.dismiss();
                        }
                        finish();
                    }
                } else {//监听连接相机的过程
                    // Being on the camera network, or after a search that has ended, no candidate
                    // handling happens.
                    if (wifiInfo.getNetworkId() == mNetid)
                        return;
                    if (isSuccess)
                        return;
                    android.util.Log.d(TAG, "Wi-Fi状态变化..." + info.getState() + ":::isAvailable===" + info.isAvailable() + "ssid=" + wifiInfo.getSSID());
                    // 循环连接Wi-Fi
                    if (info.getState() == NetworkInfo.State.DISCONNECTED && isCheck) {
                        // One request per disconnect; the probe result sets isCheck again before
                        // the next disconnect.
                        isCheck = false;
                        if (!ListUtils.isEmpty(mConnectHistory)) {
                            // The probe failure path stops before index passes the end of the
                            // list.
                            WifiConfiguration config = mConnectHistory.get(index);
                            android.util.Log.d(TAG, "开始连接到 index=" + index + " SSID=" + config.SSID);
                            mCurrentSSID = config.SSID;
                            mWifiManager.enableNetwork(config.networkId, true); //连接操作
                            // Moves on, so the next disconnect tries the next candidate.
                            index++;
                        }
                    }
                    if (isFirst)
                        return;
                    if (info.getState() == NetworkInfo.State.CONNECTED && info.isAvailable() && isCheck2
                            && TextUtils.equals(mCurrentSSID, wifiInfo.getSSID())) {
                        isCheck2 = false;
                        // Probes the internet over the newly joined network one second later. The
                        // result either ends the search or disconnects to try the next candidate.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isNetworkOnline();
                            }
                        }, 1000);
                    }
                }
            }
        }
    };


    @Override
    public void changeAnimation(int animationType) {

    }

    private boolean mIsPausing;

    /**
     * Always false, so the checks that call it never block restarting playback.
     */
    private boolean isThemeMenuItem() {
        return false;
    }


    @Override
    public void setAETemplateInfo(AETemplateInfo info) {

    }

    /**
     * Tells the effect fragment that more than one effect may be applied.
     */
    @Override
    public boolean enableMultiEffect() {
        return true;
    }


    @Override
    public void onBack() {

    }

    @Override
    public void onSure() {

    }

    private final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private final int mBGColor = Color.WHITE;
    /**
     * Texts entered for the AE text layers; a single entry may hold several lines separated by
     * newlines.
     */
    private ArrayList<String> mUserTextList = new ArrayList<>();
    /**
     * Whether the radio tab at index 3 has been taken out by the quik event.
     */
    private boolean isRemove = false;
    /**
     * Applies the voice switch from the music fragment: the value passed in is stored inverted as
     * the media mute flag, applied to every video media, and then the preview is rebuilt and
     * restarted.
     */
    private MusicFragmentEx.IMusicListener mMusicListener = new MusicFragmentEx.IMusicListener() {
        @Override
        public void onVoiceChanged(boolean mute) {
            // mute true stores a media mute of false, and false stores true.
            if (mute) {
                mParamDataImp.setMediaMute(false);
            } else {
                mParamDataImp.setMediaMute(true);
            }
            // Scenes with a null or empty media list are skipped; only video media get the audio
            // flag.
            int sceneCount = mSceneList.size();
            for (int i = 0; i < sceneCount; i++) {
                Scene s = mSceneList.get(i);
                List<MediaObject> list = s.getAllMedia();
                if (list == null || list.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < list.size(); j++) {
                    MediaObject mo = list.get(j);
                    if (mo.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                        mo.setAudioMute(mParamDataImp.isMediaMute());
                    }
                }
            }
            // A full rebuild is needed because the mute flag is set on the media objects.
            reload(false);
            start();
        }

        @Override
        public void onVoiceClick(View view) {
        }
    };

    private QuikSettingFragment mQuikSettingFragment;
    private boolean deleteDraft = AppConfiguration.isDeleteDraft();

    /**
     * Loads the edit after permission is granted. It sets up templates, restores the scenes and
     * parameters from a draft or the intent, appends the ending scene, starts the title snapshot,
     * creates the views and the VirtualVideo, and applies the template, which builds and plays the
     * preview.
     */
    private void onInitialized() {
        // quikHandler must exist before createScene, readAE and initPiantou, which all use it.
        quikHandler = new QuikHandler();
        quikHandler.init(VideoEditActivityV2.this);
        quikHandler.initAssetMusic(VideoEditActivityV2.this);
        quikHandler.initEnddingPath();
        Intent intent = getIntent();
        // Draft edit: all edit state is restored from the draft before anything reads it.
        if (shortVideoInfoImp != null) {
            // Scenes in the intent take precedence over the scenes stored in the draft.
            ArrayList<Scene> scenes = intent.getParcelableArrayListExtra("intent_extra_scene");
            if (scenes != null) {
                mSceneList = scenes;
            } else {
                mSceneList = shortVideoInfoImp.getSceneList();
            }
            TempVideoParams.getInstance().setAudioList(shortVideoInfoImp.getAudioInfoList());
            TempVideoParams.getInstance().setSubs(shortVideoInfoImp.getWordInfoList());
            TempVideoParams.getInstance().setSpecial(shortVideoInfoImp.getRSpecialInfos());
            TempVideoParams.getInstance().setMosaics(shortVideoInfoImp.getMOInfos());
            TempVideoParams.getInstance().setMusicObject(shortVideoInfoImp.getMusic());
            TempVideoParams.getInstance().setSoundInfoList(shortVideoInfoImp.getSoundInfos());
            TempVideoParams.getInstance().setMusicInfoList(shortVideoInfoImp.getMusicInfos());
            TempVideoParams.getInstance().setCollageList(shortVideoInfoImp.getCollageInfos());
            mProportionStatus = shortVideoInfoImp.getProportionStatus();
            mCurProportion = shortVideoInfoImp.getCurProportion();
            // A new list, so later changes to mEffectInfos do not alter the draft's list.
            mEffectInfos = new ArrayList<>(shortVideoInfoImp.getEffectInfos());
            mCollageInfos = shortVideoInfoImp.getCollageInfos();
            mEffectInfo = (QuikHandler.EffectInfo) shortVideoInfoImp.getEffectInfo();
            mParamDataImp.restore(shortVideoInfoImp);
        } else {
            // New edit: scenes and proportion come from the intent, and outside wizard mode the
            // configured proportion replaces them.
            mSceneList = intent.getParcelableArrayListExtra("intent_extra_scene");
            mProportionStatus = intent.getIntExtra("edit_proportion_status", 0);
            mCurProportion = intent.getFloatExtra("extra_media_proportion", 0);
            // videoProportion 0 means follow the media, 1 square, and any other value 16/9.
            if (!mUIConfig.isEnableWizard()) {
                if (mUIConfig.videoProportion == 0) {
                    mProportionStatus = 0;
                    mCurProportion = 0;
                } else if (mUIConfig.videoProportion == 1) {
                    mProportionStatus = 1;
                    mCurProportion = 1;
                } else {
                    mProportionStatus = 2;
                    mCurProportion = 16 / 9f;
                }
            }
            // Whatever was chosen above, mCurProportion ends as the stored parameter proportion,
            // or 1 when that is 0; mProportionStatus keeps the value chosen above.
            mCurProportion = getParamData().getProportionAsp();
            if (mCurProportion == 0) {
                mCurProportion = 1;
            }
        }

        // Without scenes there is nothing to edit, so the activity finishes before any view is
        // initialized.
        if (mSceneList == null || mSceneList.size() == 0) {
            onToast(R.string.no_media);
            finish();
            return;
        }

        // Appends the ending scene, or renews one a saved draft already ends with. From here on,
        // the last scene of mSceneList is the ending scene.
        getSceneList();
        // Collects the first media of each scene, keeping the ending scene only while the ending
        // video is on.
        for (Scene scene : mSceneList) {
            if (SdkEntry.isAddEnddingVideo) {
                mArrImage.add(scene.getAllMedia().get(0));
            } else {
                if (!scene.getTag().equals(SdkEntry.MEDIA_ENDING)) {
                    mArrImage.add(scene.getAllMedia().get(0));
                }
            }

        }

        // The title snapshot is made in the background. mArrImage must be filled first, since its
        // first entry is handed to the runnable.
        mSnapMedia = mArrImage.get(0);
        ThreadPoolUtils.executeEx(mSnapRunnable);

        // Gives a random transition only to scenes that have none, and only when the configuration
        // enables it.
        addRandomTransition();
        mIsInitializedAndGotPremission = true;
        //加载字幕特效贴纸字体数据库
        SubData.getInstance().initilize(this);
        StickerData.getInstance().initilize(this);
        TTFData.getInstance().initilize(this);

        mIsFromCamera = getIntent().getBooleanExtra(
                ACTION_FROM_CAMERA, false);

        mTempRecfile = getIntent().getStringExtra("temp_file");//引导页传过来的mTempRecfile
        // initView creates mVirtualVideo, which the reload below needs.
        initView();
        // Draft duration, or the sum of all scene durations for a new edit, becomes the editing
        // length that TempVideoParams checks its lists against.
        int duration = shortVideoInfoImp != null ? Utils
                .s2ms(shortVideoInfoImp.getDuration()) : getEditingMediasDuration();
        TempVideoParams.getInstance().checkParams(duration);
        TempVideoParams.getInstance().setEditingVideoDuration(duration);
        setCloudMusic();
        // mNewSize must exist before fixPreviewSize writes into it.
        mNewSize = new VirtualVideo.Size(0, 0);
        fixPreviewSize();
        fixContainerAspRatio();
        // The export broadcast arrives through the local broadcast manager and is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("msg_export"));
        // Performs the first full reload with the current background setting.
        onBackgroundModeChanged(mParamDataImp.isEnableBackground());
        // Without a restored template, the first template in the quik list is used, and onQuik
        // then builds.
        if (mEffectInfo == null) {
            mEffectInfo = quikHandler.getList().get(0);
        }
        onQuik(mEffectInfo);
        start();
    }

    /**
     * Adds the ending scene for the current proportion.
     */
    private void getSceneList() {
        try {
            // The ending media path depends on getProportion, so this must run after
            // mCurProportion is set.
            MediaObject mEnddingMedia = new MediaObject(this, SdkEntry.getEnddingPath(getProportion()));
            Scene enddingScene = VirtualVideo.createScene();
            enddingScene.addMedia(mEnddingMedia);
            enddingScene.setTag(SdkEntry.MEDIA_ENDING);
            // The ending scene is appended last, or takes the place of an ending scene a saved
            // draft already ends with. createScene later replaces this last slot, so the list must
            // keep the ending scene at the end.
            if (SdkEntry.MEDIA_ENDING.equals(mSceneList.get(mSceneList.size() - 1).getTag())) {
                replaceScene(enddingScene);
            } else {
                mSceneList.add(enddingScene);
            }
        } catch (InvalidArgumentException e) {
            // If the ending media cannot be created, the list stays unchanged and the error is
            // only logged.
            e.printStackTrace();
        }
    }

    public ArrayList<Scene> getScene() {
        return mSceneList;
    }

    public void setSceneList(ArrayList<Scene> mSceneList) {
        this.mSceneList = mSceneList;
    }

    public UIConfiguration getUIconfig() {
        return mUIConfig;
    }

    public ShortVideoInfoImp getShortVideoInfoImp() {
        return shortVideoInfoImp;
    }

    public ImageView getVideoPlayStateView() {
        return mIvVideoPlayState;
    }

    public RdSeekBar getSeekBar() {
        return mSbPlayControl;
    }

    public float getCurProportion() {
        return mCurProportion;
    }

    /**
     * Toggles playback from the play-state button; start and pause also set the icon.
     */
    @OnClick({R.id.ivPlayerState})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ivPlayerState:
                if (isPlaying()) {
                    pause();
                    mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_play);
                } else {
                    start();
                    mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_pause);
                }
                break;
        }
    }

    /**
     * Receives the local msg_export broadcast. It stores the watermark choice, then exports
     * through the size dialog when configured, or directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "msg_export")) {
                // Defaults to true when the extra is missing.
                withWatermark = intent.getBooleanExtra("export_with_watermark", true);
                // The size dialog's save-to-draft choice goes to bNeedSaveToDraft on this path,
                // whereas showExportDialog stores it in deleteDraft.
                if (mExportConfig.useExportVideoSizeDialog) {
                    isShowVideoSizeDialog = true;
                    mVirtualVideoView.stop();
                    ExportHandler.showExportVideoSizeDialog(VideoEditActivityV2.this, new ExportHandler.ExportVideoSizeListener() {
                        @Override
                        public void onCancel() {
                            isShowVideoSizeDialog = false;
                        }

                        @Override
                        public void onContinue(boolean saveToDraft) {
                            bNeedSaveToDraft = saveToDraft;
                            export();
                        }
                    }, shortVideoInfoImp != null);
                } else {
                    export();
                }
            }
        }
    };
    /**
     * Runs on a pool thread. For a video it draws one frame from a temporary VirtualVideo into a
     * bitmap and saves it as a PNG whose path goes to snapPath. Other media types do nothing.
     */
    private Runnable mSnapRunnable = new Runnable() {
        @Override
        public void run() {
            MediaObject mediaSnap = mSnapMedia;
            // Only video media need a still frame.
            if (mediaSnap.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                Rect snapRect = new Rect();
                // The bitmap size comes from the media size and the value 300.
                MiscUtils.fixZoomTarget(mediaSnap.getWidth(), mediaSnap.getHeight(), snapRect, 300);
                Bitmap bitmap = Bitmap.createBitmap(snapRect.width(), snapRect.height(), Bitmap.Config.ARGB_8888);
                VirtualVideo tempVirtual = new VirtualVideo();
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mediaSnap);
                tempVirtual.addScene(scene);
                // The frame time is a tenth of the media length, but at most 1. Example: 5 gives
                // 0.5 and 30 gives 1.
                float time = Math.min(1, mediaSnap.getIntrinsicDuration() / 10F);
                boolean ret = tempVirtual.getSnapshot(VideoEditActivityV2.this, time, bitmap);
                if (ret) {
                    // snapPath is set only after a successful snapshot, so initPiantou sees an
                    // empty path until then.
                    snapPath = PathUtils.getTempFileNameForSdcard("Temp", "snap_mp4.png");
                    BitmapUtils.saveBitmapToFile(bitmap, snapPath, true);
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                tempVirtual.release();
            }
        }
    };

    /**
     * Creates the VirtualVideo, connects the player, progress view and seek bar listeners, and
     * sets up the tab switching, opening on tab0.
     */
    private void initView() {
        // The radio child at index 3 is kept so onEvent can remove it and put it back at the same
        // index.
        childAt = mRadioGroup.getChildAt(3);
        mVirtualVideo = new VirtualVideo();
        mProgressView.setScroll(true);
        mProgressView.setListener(onProgressViewListener);
        mVirtualVideoView.setOnPlaybackListener(mPlayViewListener);
        mSbPlayControl.setOnSeekBarChangeListener(onSeekbarListener);
        // A placeholder maximum until onPlayerPrepared sets the real duration.
        mSbPlayControl.setMax(100);

        // Each tab creates its fragment on first use and replaces the container with it.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.tab0:
                        if (cropVideoFragment == null) {
                            cropVideoFragment = new CropVideoFragment();
                        }
                        changeToFragment(cropVideoFragment, false);
                        break;
                    case R.id.tab1:
                        if (mQuikFragment == null) {
                            mQuikFragment = new QuikFragment();
                        }
                        changeToFragment(mQuikFragment, false);
                        break;

                    case R.id.tab2:
                        if (mMusicFragmentEx == null) {
                            mMusicFragmentEx = new MusicFragmentEx();
                        }
                        changeToFragment(mMusicFragmentEx, false);
                        break;

                    case R.id.tab3:
                        if (mEffectFragment == null) {
                            String mResTypeUrl = mUIConfig.mResTypeUrl;
                            String mEffectUrl = mUIConfig.getEffectUrl();
                            mEffectFragment = EffectFragment.newInstance(mResTypeUrl, mEffectUrl);
                        }
                        changeToFragment(mEffectFragment, false);
                        // Opening the effect tab clears mCanExport.
                        mCanExport = false;
                        break;

                    case R.id.tab4:
                        if (mQuikSettingFragment == null) {
                            mQuikSettingFragment = new QuikSettingFragment();
                        }
                        changeToFragment(mQuikSettingFragment, false);
                        break;

                    default:
                        break;

                }
            }
        });
        // Checking tab0 already swaps in the crop fragment through the listener, so the explicit
        // call below finds it current and only refreshes the auto-repeat setting.
        mRadioGroup.check(R.id.tab0);
        if (cropVideoFragment == null) {
            cropVideoFragment = new CropVideoFragment();
        }
        changeToFragment(cropVideoFragment, false);

    }

    private View childAt;

    /**
     * Handles two events: quik toggles the fourth tab by template position, and refresh inserts
     * picked media as title scenes and rebuilds.
     */
    @Subscribe
    public void onEvent(EventModel eventModel) {
        if (!TextUtils.isEmpty(eventModel.modelTag)) {
            // A template other than the first hides the tab at index 3; the first template
            // restores it. isRemove keeps it from being removed or added twice.
            if (eventModel.modelTag.equals("quik")) {
                int quikPosition = eventModel.modelTagId;
                if (quikPosition != 0 && !isRemove) {
                    mRadioGroup.removeView(childAt);
                    isRemove = true;
                } else if (quikPosition == 0 && isRemove) {
                    mRadioGroup.addView(childAt, 3);
                    isRemove = false;
                }
            } else if (eventModel.modelTag.equals("refresh")) {
                // A null intent is ignored.
                Intent intent = (Intent) eventModel.getObj();
                if (intent == null) {
                    return;
                }
                ArrayList<MediaObject> availables =
                        intent.getParcelableArrayListExtra("extra_media_list");
                int isExtPic = intent.getIntExtra("extra_media_objects_ext_isextpic", 0);
                int length = availables.size();
                for (int i = 0; i < length; i++) {
                    MediaObject mediaObject = availables.get(i);
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(mediaObject);
                    scene.setTag(SdkEntry.MEDIA_START);

                    // Each media is inserted at the front as a title scene, and once isAdd is set,
                    // an existing title scene at the front is replaced. With several media, each
                    // one replaces the previous, so only the last remains. Example: A then B
                    // leaves B first.
                    if (isAdd() && mSceneList.get(0).getTag()
                            .equals(SdkEntry.MEDIA_START)) {
                        mSceneList.remove(mSceneList.get(0));
                    }
                    // Every new media gets a VideoOb tag when it has none, carrying the external
                    // picture info when isExtPic is 1.
                    mSceneList.add(0, scene);
                    setAdd(true);
                    //新加入的片段,写入标记
                    if (isExtPic == 1) {
                        addVideoObToMedia(mediaObject, isExtPic, (ExtPicInfo) intent.getParcelableExtra("extra_ext_pic_info"));
                    } else {
                        addVideoObToMedia(mediaObject, isExtPic, null);
                    }
                }

                // Rebuilds with the loading dialog.
                build(true);
            }
        }
    }


    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Keeps the UI in step with the player: size, duration, filter, seek bar, labels and the
     * registered listeners.
     */
    private VirtualVideoView.VideoViewListener mPlayViewListener = new VirtualVideoView.VideoViewListener() {
        /**
         * 是否验证滤镜
         */
        private boolean isCheckFilter = true;

        @Override
        public void onPlayerPrepared() {
            // The container hidden by onProportionChanged shows again here.
            mPlayerContainer.setVisibility(View.VISIBLE);
            mPreviewWidth = mVirtualVideoView.getVideoWidth();
            mPreviewHeight = mVirtualVideoView.getVideoHeight();
            wordLayoutWidth = mVirtualVideoView.getVideoWidth();
            wordLayoutHeight = mVirtualVideoView.getVideoHeight();
            duration = Utils
                    .s2ms(mVirtualVideoView.getDuration());

            TempVideoParams.getInstance().setEditingVideoDuration(duration);
            // The stored filter type is applied once, on the first prepare that finds it non-zero.
            if (isCheckFilter) {
                if (mParamDataImp.getCurrentFilterType() != 0) {
                    mVirtualVideo.changeFilter(mParamDataImp.getCurrentFilterType());
                    isCheckFilter = false;
                }
            }
            mProgressView.setDuration(duration);
            SysAlertDialog.cancelLoadingDialog();
            mTvTotalTime.setText(getTime(duration));
            // The seek bar maximum becomes the same duration value the positions use.
            mSbPlayControl.setMax(duration);

            for (int i = 0, size = mSaEditorPostionListener.size(); i < size; i++) {
                mSaEditorPostionListener.valueAt(i).onEditorPrepred();
            }

            // The frame aspect is applied only when requested, so ordinary rebuilds do not resize
            // the preview.
            if (mUpdateAspectPending) {
                updatePreviewFrameAspect(mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
                mUpdateAspectPending = false;
            }
            notifyCurrentPosition(Utils.s2ms(mVirtualVideoView.getCurrentPosition()));
        }

        @Override
        public boolean onPlayerError(int what, int extra) {

            Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.preview_error);
            // Returns false after cancelling the loading dialog and showing the preview error.
            return false;
        }

        @Override
        public void onPlayerCompletion() {
            notifyPreviewComplete();
            // The audio fragment keeps the final position; every other fragment sees the UI rewind
            // to 0 and the player seek to the start.
            if (!(mFragCurrent instanceof AudioFragment)) { // 如果当前不是音频页，则播放完成后，将进度条置为0
                mIvVideoPlayState.setBackgroundResource(R.drawable.btn_edit_play);
                mProgressView.setProgress(0);
                mSbPlayControl.setProgress(0);
                notifyCurrentPosition(0);
                mTvCurTime.setText(getTime(0));
                mLastPlayPostion = 0.0f;
                mVirtualVideoView.seekTo(0);
            }
        }

        @Override
        public void onGetCurrentPosition(final float position) {
            // Player positions are converted with Utils.s2ms into the integer unit of the seek
            // bar, the progress view and the listeners.
            int positionMs = Utils.s2ms(position);
            mProgressView.setProgress(positionMs);
            mSbPlayControl.setProgress(positionMs);
            mLastPlayPostion = position;
            mTvCurTime.setText(getTime(positionMs));
            notifyCurrentPosition(positionMs);
            // The effect fragment receives the raw player position only while it is shown.
            if (mEffectFragment != null && mFragCurrent == mEffectFragment) {
                mEffectFragment.setPosition(position);
            }
        }
    };

    /**
     * Chooses the music sources and initializes the music fragment. A new music URL enables local
     * music; otherwise the old music URL is used with local music off. Cloud music prefers the new
     * type and URL, then the sound type and URL, then the old cloud URL.
     */
    private void setCloudMusic() {
        boolean enableLocalMusic = true;
        String musicUrl = mUIConfig.newMusicUrl;
        // enableLocalMusic tracks whether the new music URL was present.
        if (TextUtils.isEmpty(musicUrl)) {
            enableLocalMusic = false;
            musicUrl = mUIConfig.musicUrl;
        }
        String newCloudMusicTypeUrl = mUIConfig.newCloudMusicTypeUrl;
        String newCloudMusicUrl = "";
        // Because of the short-circuit, newCloudMusicUrl is read only when the new type URL is
        // non-empty; if either is empty, the sound type and URL are tried instead.
        if (TextUtils.isEmpty(newCloudMusicTypeUrl)
                || (TextUtils.isEmpty(newCloudMusicUrl = mUIConfig.newCloudMusicUrl))) {

            newCloudMusicTypeUrl = mUIConfig.soundTypeUrl;

            if (!TextUtils.isEmpty(newCloudMusicTypeUrl)) {
                newCloudMusicUrl = mUIConfig.soundUrl;
            }

        }
        // If either cloud value is still empty, the fragment gets an empty type and falls back to
        // the new cloud URL or the old one, with the network flag set only for the new one.
        if (TextUtils.isEmpty(newCloudMusicTypeUrl) || TextUtils.isEmpty(newCloudMusicUrl)) {
            boolean enableNetWorkMusic = true;
            String cloudMusicUrl = mUIConfig.newCloudMusicUrl;

            if (TextUtils.isEmpty(cloudMusicUrl)) {
                enableNetWorkMusic = false;
                cloudMusicUrl = mUIConfig.cloudMusicUrl;
            }

            mMusicFragmentEx.init(enableLocalMusic, mExportConfig.trailerDuration, musicUrl,
                    mUIConfig.voiceLayoutTpye, mMusicListener, "", cloudMusicUrl,
                    enableNetWorkMusic, mUIConfig.enableLocalMusic, mUIConfig.isHideDubbing(), mUIConfig.mCloudAuthorizationInfo);
        } else {//New
            // The new-style source with both a type URL and a URL enables network music.
            mMusicFragmentEx.init(enableLocalMusic, mExportConfig.trailerDuration, musicUrl,
                    mUIConfig.voiceLayoutTpye, mMusicListener, newCloudMusicTypeUrl, newCloudMusicUrl,
                    true, mUIConfig.enableLocalMusic, mUIConfig.isHideDubbing(), mUIConfig.mCloudAuthorizationInfo);
        }

    }

    /**
     * Routes results from the screens opened here; a request code with no matching branch causes a
     * full rebuild.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit result replaces the whole scene list, is forwarded to the crop fragment and
        // rebuilds without the loading dialog.
        if (requestCode == REQUEST_FOR_EDIT) {
            if (resultCode == RESULT_OK) {
                mSceneList = data.getParcelableArrayListExtra("intent_extra_scene");
                data.getParcelableArrayListExtra("words");
                if (cropVideoFragment != null) {
                    cropVideoFragment.onActivityResult(requestCode, resultCode, data);
                }
                build(false);
            }
        } else if (requestCode == REQUSET_MUSICEX) {
            if (mMusicFragmentEx != null) {
                mMusicFragmentEx.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (cropVideoFragment != null) {
                    cropVideoFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 800) {
            // A cancelled picker has no data and changes nothing.
            if (data == null) {
                return;
            }
            ArrayList<MediaObject> availables = data.getParcelableArrayListExtra("extra_media_list");
            int isExtPic = data.getIntExtra("extra_media_objects_ext_isextpic", 0);
            String userText = data.getStringExtra("text");
            // A returned text replaces all stored user texts.
            if (!TextUtils.isEmpty(userText)) {
                mUserTextList.clear();
                mUserTextList.add(userText);
            }
            int length = availables.size();
            for (int i = 0; i < length; i++) {
                MediaObject mediaObject = availables.get(i);
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mediaObject);
                scene.setTag(SdkEntry.MEDIA_START);

                // Same insertion rule as the refresh event: each picked media becomes the front
                // title scene and replaces an earlier one.
                if (isAdd() && mSceneList.get(0).getTag()
                        .equals(SdkEntry.MEDIA_START)) {
                    mSceneList.remove(mSceneList.get(0));
                }
                mSceneList.add(0, scene);
                setAdd(true);
                if (isExtPic == 1) {
                    addVideoObToMedia(mediaObject, isExtPic, (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"));
                } else {
                    addVideoObToMedia(mediaObject, isExtPic, null);
                }
            }
            build(true);
        } else if (requestCode == REQUESTCODE_FOR_AETEXT) {
            // Only an accepted text result changes anything; the stored texts are cleared first.
            if (resultCode == RESULT_OK) {
                mUserTextList.clear();
                AETextActivity.AEText aeText = AETextActivity.getAEText(data);
                if (aeText != null) {
                    // Single-text result: an empty text hides the head and clears isAddHead. The
                    // text and its font go to every layer with text-layer info.
                    mEffectInfo.setHideAE(TextUtils.isEmpty(aeText.getText()));
                    SdkEntry.isAddHead = !TextUtils.isEmpty(aeText.getText());
                    mUserTextList.add(aeText.getText());
                    List<AETextMediaInfo> aeTextMediaList = mEffectInfo.getAETextMediaList();
                    if (aeTextMediaList != null) {
                        int size = aeTextMediaList.size();
                        if (size > 0) {
                            // Each text layer is rendered again with the new text and font; a
                            // failed wrap is only logged and leaves that layer's old media.
                            for (int i = 0; i < size; i++) {
                                AETextMediaInfo aeTextMediaInfo = aeTextMediaList.get(i);
                                AETextLayerInfo aeTextLayerInfo = aeTextMediaInfo.getAETextLayerInfo();
                                if (aeTextLayerInfo != null) {
                                    aeTextMediaInfo.setTtf(aeText.getTtf(), aeText.getTtfIndex());
                                    String aeTextPath = AETextActivity.fixAEText(aeTextLayerInfo, aeText.getText(),
                                            aeTextMediaInfo.getTtf());
                                    try {
                                        aeTextMediaInfo.setTextMediaObj(new MediaObject(aeTextPath));
                                    } catch (InvalidArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mEffectInfo.setAETextMediaList(aeTextMediaList);
                        }
                    }
                } else {
                    // Multi-text result: the head hides only when every returned text is empty.
                    List<AETextActivity.AEText> aeTextList = AETextActivity.getAETextList(data);
                    if (aeTextList != null) {
                        int size = aeTextList.size();
                        // 所有文字都为空时隐藏片头
                        boolean allEmpty = true;
                        for (int i = 0; i < size; i++) {
                            AETextActivity.AEText text = aeTextList.get(i);
                            if (text != null && !TextUtils.isEmpty(text.getText())) {
                                allEmpty = false;
                                break;
                            }
                        }
                        // isAddHead is static, so build reads the same decision.
                        mEffectInfo.setHideAE(allEmpty);
                        SdkEntry.isAddHead = !allEmpty;
                        List<AETextMediaInfo> aeTextMediaList = mEffectInfo.getAETextMediaList();
                        if (aeTextMediaList != null) {
                            int mediaSize = aeTextMediaList.size();
                            // Expects one returned text per text layer, taken in order.
                            int textIndex = 0;
                            if (mediaSize > 0) {
                                for (int i = 0; i < mediaSize; i++) {
                                    AETextMediaInfo aeTextMediaInfo = aeTextMediaList.get(i);
                                    AETextLayerInfo aeTextLayerInfo = aeTextMediaInfo.getAETextLayerInfo();
                                    // Returned texts go to the text layers in order. Entries
                                    // without a text layer take no text.
                                    AETextActivity.AEText text = aeTextLayerInfo != null ? aeTextList.get(textIndex++) : null;
                                    if (text == null) {
                                        if (aeTextLayerInfo != null) {
                                            aeTextMediaInfo.setTtf("", 0);
                                            aeTextMediaInfo.setTextMediaObj(null);
                                        }
                                    } else {
                                        mUserTextList.add(text.getText());
                                        if (aeTextLayerInfo != null) {
                                            aeTextMediaInfo.setTtf(text.getTtf(), text.getTtfIndex());
                                            String aeTextPath = AETextActivity.fixAEText(aeTextLayerInfo, text.getText(),
                                                    aeTextMediaInfo.getTtf());
                                            try {
                                                aeTextMediaInfo.setTextMediaObj(new MediaObject(aeTextPath));
                                            } catch (InvalidArgumentException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                mEffectInfo.setAETextMediaList(aeTextMediaList);
                            }
                        }
                    }
                }
                // The template change is pushed to the handlers, then the preview is rebuilt with
                // the loading dialog.
                updateQuikItem(mEffectInfo);
                build(true);
            }
        } else {
            // Any other request code, including cancelled results of unhandled codes, rebuilds the
            // preview.
            build(true);
        }
    }

    /**
     * Drives seeking from the seek bar: user drags seek through the progress listener, and
     * playback resumes after the drag if it was playing when the drag began.
     */
    private SeekBar.OnSeekBarChangeListener onSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        private boolean m_bIsPlayingOnSeek;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by code (setProgress) are ignored, so updates from the player do not
            // seek.
            if (!fromUser)
                return;
            onProgressViewListener.onProgressing(progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Remembers whether to resume once the drag ends.
            if (mVirtualVideoView.isPlaying()) {
                pause();
                m_bIsPlayingOnSeek = true;
            } else {
                m_bIsPlayingOnSeek = false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restarts only if it was playing when the drag began.
            if (m_bIsPlayingOnSeek) {
                if (!isThemeMenuItem()) {
                    start();
                }
            }
        }
    };
    /**
     * Handles the progress view: it pauses while scrubbing, seeks on each move and resumes
     * afterwards if it was playing.
     */
    private ProgressView.onProgressListener onProgressViewListener = new ProgressView.onProgressListener() {
        boolean isPlaying = false;

        @Override
        public void onStart() {
            // The playing state is captured before pausing, so onChanged can resume it.
            isPlaying = isPlaying();
            if (isPlaying) {
                pause();
            }
        }

        @Override
        public void onSeekbarChanging(int progress) {

        }

        @Override
        public void onProgressing(int progress) {
            // seekTo moves the player and the bars; the current position is then replayed through
            // the playback listener to update the label, the listeners and the effect fragment.
            seekTo(progress);
            mPlayViewListener.onGetCurrentPosition(Utils
                    .ms2s(getCurrentPosition()));
        }

        @Override
        public void onChanged() {
            // Resumes only when it was playing at onStart.
            if (isPlaying) {
                if (!isThemeMenuItem()) {
                    start();
                }
            }
        }

        @Override
        public void onClick() {
            onEditorPreivewClick();
        }
    };

    /**
     * Toggles playback; the position refresh on pause depends on isThemeMenuItem and so never runs
     * here.
     */
    private void onEditorPreivewClick() {
        if (isPlaying()) {
            pause();
            if (isThemeMenuItem()) {
                mPlayViewListener.onGetCurrentPosition(Utils
                        .ms2s(getCurrentPosition()));
            }
        } else {
            start();
        }
    }

    /**
     * Swaps the fragment in the container and records it as current. Every call here passes false,
     * so the replacement is committed at once.
     */
    private void changeToFragment(final BaseFragment fragment, boolean isBA) {

        // The same fragment is not replaced again; only its auto-repeat setting is refreshed.
        if (mFragCurrent == fragment) {
            setFragmentCurrent(fragment);
            return;
        }
        try {
            // The commit is not immediate, so the fragment is attached after the current work
            // returns.
            if (!isBA) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, fragment);
                ft.commit();
                setFragmentCurrent(fragment);
            } else {
                // With isBA the replacement and setFragmentCurrent wait for the slide-out
                // animation's end callback.
                final Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.editor_preview_slide_out);
                slideOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container, fragment);
                        ft.commit();
                        AnimationUtils.loadAnimation(getBaseContext(), R.anim.editor_preview_slide_in);

                        setFragmentCurrent(fragment);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player repeats only when the UI configuration enables auto-repeat.
     */
    private void setFragmentCurrent(BaseFragment f) {
        mFragCurrent = f;
        if (mUIConfig.enableAutoRepeat) {
            mVirtualVideoView.setAutoRepeat(true);
        } else {
            mVirtualVideoView.setAutoRepeat(false);
        }
    }

    /**
     * 返回所有场景总时长
     *
     * @return
     */
    private int getEditingMediasDuration() {
        // Sums each scene's duration converted with Utils.s2ms; an empty list gives 0.
        int size = mSceneList.size();
        int duration = 0;
        for (int i = 0; i < size; i++) {
            Scene scene = mSceneList.get(i);
            duration += Utils.s2ms(scene.getDuration());
        }
        return duration;
    }

    /**
     * Assigns random transitions only when enabled, and only to scenes without one, so a draft's
     * chosen transitions stay.
     */
    private void addRandomTransition() {
        if (mUIConfig.isEnableRandTransition()) {
            VideoEditModel model = new VideoEditModel(this);
            model.init();
            for (Scene scene : mSceneList) {
                if (scene.getTransition() == null) {
                    scene.setTransition(model.getRandomTransition());
                }
            }
        }
    }

    /**
     * Output size for the current scenes and proportion, set by fixPreviewSize; created in
     * onInitialized.
     */
    private VirtualVideo.Size mNewSize;

    /**
     * 计算预览尺寸
     */
    private void fixPreviewSize() {
        // Seeds the size with the player's maximum preview size, then lets VirtualVideo compute
        // the output size for mSceneList and the proportion.
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        VirtualVideo.getMediaObjectOutSize(mSceneList, mCurProportion, mNewSize);
        // Example: 1280 by 720 gives about 1.78.
        mPreviewAsp = mNewSize.width / (0.0f + mNewSize.height);
    }

    private void fixContainerAspRatio() {

        // A proportion of 0 follows the computed output size.
        if (mCurProportion == 0) {
            mPlayerContainer.setAspectRatio((float) mNewSize.getWidth() / mNewSize.getHeight());
        } else {
            mPlayerContainer.setAspectRatio(mCurProportion);
        }
    }

    //-----------------------------WIFI 连接相关操作----------------------------------------------

    /**
     * 检测网络
     */
    public void isNetworkOnline() {
        // Tests internet access over the newly joined candidate through the timestamp request.
        // Success ends the search. Failure disconnects to try the next candidate, or gives up once
        // every candidate has been tried.
        new SNetWorkRequest<>(new SNetListener<String>() {
            @Override
            public void onResponse(String o) {
                android.util.Log.d(TAG, "onResponse: ");
                // The flags are reset, and isSuccess then makes the receiver ignore further
                // connection changes.
                isCheck = true;
                isCheck2 = true;
                isSuccess = true;
                // The wait is over, so the pending timeout ticks are dropped.
                mHandler.removeMessages(CONNECT_NET_TIMEOUT);
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                android.util.Log.d(TAG, "onFailure: ");
                // An empty candidate list does nothing on failure.
                if (mConnectHistory != null && !mConnectHistory.isEmpty()) {
                    // index already points past the last candidate tried. Example: with 2
                    // candidates, the first failure sees 1 and disconnects; the second sees 2 and
                    // gives up.
                    if (index >= mConnectHistory.size()) {
                        if (mWaitDialog != null) {
                            mWaitDialog.dismiss();
                        }
                        isSuccess = true;
                        showWifiDialog(getString(R.string.no_wifi_open_4g));
                    } else {
                        // Reset before disconnecting, so the DISCONNECTED broadcast requests the
                        // next candidate and its connection is probed.
                        isCheck = true;
                        isCheck2 = true;
                        mWifiManager.disconnect();
                    }
                }
            }
        }).url("api/commons/timestamp").setTag(VideoEditActivityV2.this).send();
    }


    /**
     * 自动连接Wi-Fi连接失败弹窗
     */

    private void showWifiDialog(String reason) {
        // The wait dialog closes first so the tip dialog is not hidden behind it.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        // The tip's button opens the system Wi-Fi picker as a new task; failure to start it is
        // only logged.
        UIUtils.showTipDialog(this, reason, new IClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 每次添加新片段记录tag
     *
     * @param mediaObject
     * @param type
     */
    private void addVideoObToMedia(MediaObject mediaObject, int type, ExtPicInfo info) {
        // Only media without a tag get a VideoOb built from the trim range, the type, the picture
        // info and the value 2; an existing tag is kept.
        if (mediaObject.getTag() == null) {
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    type, info, 2);
            mediaObject.setTag(videoOb);
        }
    }

    /**
     * Request code of the AE text editor; onActivityResult rebuilds only when it returns
     * RESULT_OK.
     */
    private final int REQUESTCODE_FOR_AETEXT = 265;
}
