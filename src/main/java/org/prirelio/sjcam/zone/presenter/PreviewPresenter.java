/*
 * Runs the live camera preview screen. It takes the current camera from CameraManager, streams its
 * video onto a SurfaceHolder, and switches the camera between video and photo sub-modes. It also
 * drives the record/shutter button, the quick settings and the resolution popups through the
 * ICatchView interface. Screen state lives in the integer curAppStateMode, which worker threads,
 * timers and PreviewHandler all read and write, and SDK events reach the presenter as messages on
 * that handler. setView must be called first because it builds the SDK helpers, and initSurface
 * must succeed before startPreview opens a stream.
 */
package org.prirelio.sjcam.zone.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.icatchtek.pancam.customer.ICatchPancamConfig;
import com.icatchtek.reliant.customer.type.ICatchH264StreamParam;
import com.icatchtek.reliant.customer.type.ICatchJPEGStreamParam;
import com.icatchtek.reliant.customer.type.ICatchStreamParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.CamModelPickerAdapter;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.icatch.DataConvert.StreamInfoConvert;
import org.prirelio.sjcam.zone.icatch.Function.BaseProrertys;
import org.prirelio.sjcam.zone.icatch.Function.CameraAction.ZoomInOut;
import org.prirelio.sjcam.zone.icatch.Function.SDKEvent;
import org.prirelio.sjcam.zone.icatch.Function.streaming.CameraStreaming;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraManager;
import org.prirelio.sjcam.zone.icatch.MyCamera.CameraType;
import org.prirelio.sjcam.zone.icatch.MyCamera.MyCamera;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraAction;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraProperties;
import org.prirelio.sjcam.zone.icatch.SdkApi.CameraState;
import org.prirelio.sjcam.zone.icatch.SdkApi.FileOperation;
import org.prirelio.sjcam.zone.icatch.SdkApi.PanoramaPreviewPlayback;
import org.prirelio.sjcam.zone.icatch.data.AppInfo.AppInfo;
import org.prirelio.sjcam.zone.icatch.data.GlobalApp.GlobalInfo;
import org.prirelio.sjcam.zone.icatch.data.entity.StreamInfo;
import org.prirelio.sjcam.zone.icatch.data.type.Tristate;
import org.prirelio.sjcam.zone.icatch.utils.ConvertTools;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.ui.IView.ICatchView;
import org.prirelio.sjcam.zone.ui.activity.RemoteMultiPbActivity;

/**
 * Holds no threading guard of its own: camera calls run on ad-hoc threads, and view updates are
 * funnelled back through previewHandler.
 */
public class PreviewPresenter{

    private static final String TAG = "PreviewPresenter";

    /**
     * Used for resources, strings and window flags, and checked by stopRecordingLapseTimeTimer so
     * no timer UI is touched after the activity is destroyed.
     */
    private final Activity activity;
    private ICatchView previewView;
    private MyCamera curCamera;

    private CameraProperties cameraProperties;
    private CameraAction cameraAction;
    private CameraState cameraState;
    private FileOperation fileOperation;
    private BaseProrertys baseProrertys;

    private CameraStreaming cameraStreaming;
    private PanoramaPreviewPlayback panoramaPreviewPlayback;

    private SDKEvent sdkEvent;
    private ZoomInOut zoomInOut;
    /**
     * The one repeating timer that advances the on-screen recording clock.
     * startRecordingLapseTimeTimer replaces it and stopRecordingLapseTimeTimer cancels it.
     */
    private Timer recordingLapseTimeTimer;

    /**
     * Gate for startPreview. It is set only at the end of a successful initSurface and cleared
     * again by destroyPreview, so after destroyPreview a new initSurface is needed before
     * streaming can restart.
     */
    private boolean hasInitSurface = false;

    private PreviewHandler previewHandler;
    /**
     * Stream parameters remembered only when the second attempt in startPreview succeeds.
     * getStreamParam reuses them when the camera reports no stream info.
     */
    private ICatchStreamParam defaultStreamParam = null;

    /**
     * These four constants are used only to build the stream for a USB_CAMERA; other camera types
     * read their stream description from the camera.
     */
    private final int curVideoWidth = 1920;
    private final int curVideoHeight = 960;
    private final int curVideoFps = 30;
    private final String curCodecType = "H264";


    /**
     * Screen state machine. Per the code's transitions: 3, 7 and 9 are idle video modes whose
     * recording counterparts are 4, 5 and 10; 1 and 11 are photo modes that become 2 and 12 while
     * capturing; 8 becomes 6 while a time-lapse still run is active. It stays 0 until
     * changeCameraMode or initPreview sets it.
     */
    private int curAppStateMode = 0;
    /**
     * The value last passed, or about to be passed, to cameraAction.changePreviewMode. It is set
     * by changeCameraMode and recomputed by initPreview from the camera's reported mode.
     */
    private int curIcatchMode;   // iCatchPreviewMode
    /**
     * Count shown by the recording clock. Timer tasks increment it on the handler thread, and it
     * falls back to 0 when it reaches a non-zero video file length.
     */
    private int lapseTime = 0;

    private CamModelPickerAdapter modelPickerAdapter;
    /**
     * The mode picker shows one of these two lists at a time. The video list holds models 1 and 8,
     * the photo list holds models 0 and 6, and changeMode indexes whichever list the adapter
     * currently holds.
     */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();
    /**
     * Both fields store previewMode codes such as 3, 7, 9 or 1, 8, 11, not picker model codes. -1
     * means no mode of that kind has been entered yet, and changeVideoOrPhoto then falls back to 1
     * or 3.
     */
    private int oldVideoModel = -1; // 上一次的视频模式
    private int oldPhotoModel = -1; // 上一次的拍照模式

    /**
     * Remembers user choices across mode switches under the keys "VideoFileLength",
     * "TimeLapseVideoInterval", "TimeLapseStillInterval" and "Burst". changeCameraMode writes them
     * back to the camera when the matching mode is re-entered.
     */
    private final Map<String, Integer> lastValueMap = new HashMap<>();

    public PreviewPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Entry point: it must precede every other call because initData creates the helpers, the
     * handler and the picker adapter that the rest of the class uses.
     */
    public void setView(ICatchView previewView) {
        this.previewView = previewView;
        initCfg();
        initData();
    }

    private void initCfg() {
        GlobalInfo.getInstance().setCurrentApp(activity);
        // Keeps the display awake for as long as this activity window is shown.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Binds the presenter to the current camera and selects normal video as the starting mode.
     * When no camera is connected it reports a connection failure and leaves every helper null, so
     * only methods that check for null are usable afterwards.
     */
    private void initData() {

        curCamera = CameraManager.getInstance().getCurCamera();
        if (curCamera == null) {
            previewView.eventConnectFail();
            return;
        }

        // The same panorama playback object backs both CameraStreaming and the render-enabled
        // branch of destroyPreview.
        panoramaPreviewPlayback = curCamera.getPanoramaPreviewPlayback();

        cameraStreaming = new CameraStreaming(panoramaPreviewPlayback, activity);
        cameraProperties = curCamera.getCameraProperties();
        cameraAction = curCamera.getCameraAction();
        cameraState = curCamera.getCameraState();
        fileOperation = curCamera.getFileOperation();
        baseProrertys = curCamera.getBaseProrertys();
        zoomInOut = new ZoomInOut();
        previewHandler = new PreviewHandler();
        // SDKEvent is handed the handler so that the event listeners registered in addEvent arrive
        // as messages in PreviewHandler.handleMessage.
        sdkEvent = new SDKEvent(previewHandler);

        // 初始化默认模式
        CameraModelCategory videoMode = new CameraModelCategory();
        // Picker model codes are mapped in changeMode: 1 goes to previewMode 3, 8 goes to 9, 0
        // goes to 1 and 6 goes to 11. The titles come from entries 0, 3, 4 and 6 of the same
        // string array.
        videoMode.setModel(1);
        videoMode.setTitle(activity.getResources().getStringArray(R.array.sj8_quick_image)[0]);

        CameraModelCategory movingLapseMode = new CameraModelCategory();
        movingLapseMode.setModel(8);
        movingLapseMode.setTitle(activity.getResources().getStringArray(R.array.sj8_quick_image)[3]);

        CameraModelCategory singleMode = new CameraModelCategory();
        singleMode.setModel(0);
        singleMode.setTitle(activity.getResources().getStringArray(R.array.sj8_quick_image)[4]);

        CameraModelCategory continueMode = new CameraModelCategory();
        continueMode.setModel(6);
        continueMode.setTitle(activity.getResources().getStringArray(R.array.sj8_quick_image)[6]);

        // Order matters: the list position is what changeMode and setModelByPosition receive, so
        // video position 0 is model 1 and position 1 is model 8.
        mVideoModelList.add(videoMode);
        mVideoModelList.add(movingLapseMode);
        mPhotoModelList.add(singleMode);
        mPhotoModelList.add(continueMode);

        // The adapter starts on the video list, which is why changeMode(0) below resolves to model
        // 1.
        modelPickerAdapter = new CamModelPickerAdapter(activity, mVideoModelList);
        previewView.setModelAdapter(modelPickerAdapter);

        // Trace: position 0 of the video list is model 1, which calls changeCameraMode(3, 2) and
        // so starts in normal video with preview mode 2.
        changeMode(0);
    }

    /**
     * Prepares the streaming target. Rendering is switched off, the surface and its size are
     * handed to CameraStreaming, and hasInitSurface is raised only if a playback object exists.
     */
    public void initSurface(SurfaceHolder surfaceHolder) {
        hasInitSurface = false;
        AppLog.i(TAG, "begin initSurface");
        if (panoramaPreviewPlayback == null) {
            return;
        }
        previewView.setPanoramaTypeBtnVisibility(View.GONE);
        // Rendering is switched off before the new surface and size are installed.
        cameraStreaming.disnableRender();
        int mSurfaceViewWidth = previewView.getSurfaceViewWidth();
        int mSurfaceViewHeight = previewView.getSurfaceViewHeight();
        AppLog.i(TAG, "SurfaceViewWidth=" + mSurfaceViewWidth + " " + "SurfaceViewHeight=" + mSurfaceViewHeight);
        // A view that has not been laid out yet reports 0; the size then falls back to 1080 by
        // 1920 so the stream still has a usable drawing area.
        if (mSurfaceViewWidth <= 0 || mSurfaceViewHeight <= 0) {
            mSurfaceViewWidth = 1080;
            mSurfaceViewHeight = 1920;
        }
        cameraStreaming.setSurface(surfaceHolder);
        cameraStreaming.setViewParam(mSurfaceViewWidth, mSurfaceViewHeight);
        hasInitSurface = true;
        AppLog.i(TAG, "end initSurface");
    }

    /**
     * Opens the camera stream if it is not already open. The loading indicator is posted first; if
     * the surface is missing it stays visible until a later call hides it. An already ready stream
     * only hides the indicator, and otherwise the stream is started on a new thread with up to
     * three attempts.
     */
    public void startPreview() {

        // The handler can be missing if initData returned early; a fresh one is created so the
        // posts below have somewhere to go.
        if (previewHandler == null) {
            previewHandler = new PreviewHandler();
        }
        previewHandler.post(new Runnable() {
            @Override
            public void run() {
                previewView.showVideoLoading();
            }
        });
        AppLog.d(TAG, "start startPreview hasInitSurface=" + hasInitSurface);

        if (hasInitSurface == false) {
            return;
        }
        if (panoramaPreviewPlayback == null) {
            AppLog.d(TAG, "null point");
            return;
        }
        // isStreamReady lives on the shared MyCamera, so a stream opened earlier by another call
        // is reused rather than started twice.
        if (curCamera.isStreamReady) {
            previewHandler.post(new Runnable() {
                @Override
                public void run() {
                    previewView.hideVideoLoading();
                }
            });
            return;
        }
        AppLog.d(TAG, "setPreviewCacheParam cacheTime:400");
        // The stream's cache parameters are set before each fresh start; the log labels the first
        // argument as the cache time.
        ICatchPancamConfig.getInstance().setPreviewCacheParam(400, 200);
        // Stream setup blocks on the camera, so it runs off the calling thread, and only the
        // delayed UI work returns to previewHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ICatchStreamParam info = getStreamParam();
                AppLog.i(TAG, "iCatchStreamParam==" + info.toString());
                // Retry trace: FALSE on the first call leads to a second call. If that returns
                // NORMAL, the parameters are kept as defaultStreamParam; otherwise a third call
                // decides the result. A first result that is neither FALSE nor NORMAL is not
                // retried.
                Tristate retValue = cameraStreaming.start(info, !AppInfo.disableAudio);
                AppLog.e(TAG, "streaming retValue===" + retValue);
                if (retValue == Tristate.FALSE) {
                    retValue = cameraStreaming.start(info, !AppInfo.disableAudio);
                    if (retValue == Tristate.NORMAL) {
                        defaultStreamParam = info;
                    } else {
                        retValue = cameraStreaming.start(info, !AppInfo.disableAudio);
                    }
                }
                // Only a NORMAL result marks the camera as streaming; every other Tristate leaves
                // isStreamReady false.
                if (retValue != Tristate.NORMAL) {
                    curCamera.isStreamReady = false;
                } else {
                    curCamera.isStreamReady = true;
                }

                AppLog.e(TAG, "start streaming==" + curCamera.isStreamReady);

                // The UI update waits 300 ms after the start attempt. In modes 4, 10, 5 and 6 only
                // the capture button is enabled. Modes 2 and 12 keep controls locked because a
                // capture is in progress, and every other mode re-enables all controls.
                previewHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.e(TAG, "curAppStateMode===" + curAppStateMode);
                        previewView.hideVideoLoading();//隐藏进度loading
                        if (curAppStateMode == 4 ||
                                curAppStateMode == 10 ||
                                curAppStateMode == 5 ||
                                curAppStateMode == 6) {
                            previewView.setCaptureBtnEnable(true);
                        } else if (curAppStateMode != 2 &&
                                curAppStateMode != 12) {
                            AppLog.e(TAG, "开流......");
                            previewView.controlAllViewEnable(true);
                        }
                    }
                }, 300);
                AppLog.d(TAG, "end startPreview retValue=" + retValue);
            }
        }).start();
    }

    /**
     * Chooses the stream format. A USB camera gets the fixed 1920x960 H264 stream at 30 fps and
     * 5000000 bitrate. Other cameras have their current stream string parsed. With no parsed info
     * it falls back to defaultStreamParam, then to 1280x720 H264 at 30 fps.
     */
    private ICatchStreamParam getStreamParam() {
        StreamInfo streamInfo = null;
        if(curCamera.getCameraType() == CameraType.USB_CAMERA){
            streamInfo = new StreamInfo(curCodecType, curVideoWidth, curVideoHeight, 5000000, curVideoFps);
            AppLog.d(TAG, "start startPreview videoWidth=" + curVideoWidth + " videoHeight=" + curVideoHeight + " videoFps=" + curVideoFps
                    + " curCodecType=" + curCodecType);
        }else {
            // When cameraProperties is null or reports no stream string, streamInfo stays null and
            // the fallback chain below is used.
            if (cameraProperties != null) {
                String streamUrl = cameraProperties.getCurrentStreamInfo();
                AppLog.d(TAG, " start startStreamAndPreview streamUrl=[" + streamUrl + "]");
                if (streamUrl != null) {
                    streamInfo = StreamInfoConvert.convertToStreamInfoBean(streamUrl);
                }
            }
        }
        ICatchStreamParam streamParam = null;
        if (streamInfo == null) {
            streamParam = defaultStreamParam;
            if (streamParam == null) {
                streamParam = new ICatchH264StreamParam(1280, 720, 30);
            }
        } else {
            // MJPG and H264 are the only codec names recognised. Any other name falls back to
            // 1280x720 H264 at 30 fps and ignores the parsed size and bitrate.
            if (streamInfo.mediaCodecType.equals("MJPG")) {
                streamParam = new ICatchJPEGStreamParam(streamInfo.width, streamInfo.height, streamInfo.fps, streamInfo.bitrate);
            } else if (streamInfo.mediaCodecType.equals("H264")) {
                streamParam = new ICatchH264StreamParam(streamInfo.width, streamInfo.height, streamInfo.fps, streamInfo.bitrate);
            } else {
                streamParam = new ICatchH264StreamParam(1280, 720, 30);
            }
        }
        return streamParam;
    }

    /**
     * Zoom is ignored in modes 2, 6 and 12, the states in which a photo, time-lapse or burst
     * capture is in progress.
     */
    public void zoomIn() {
        if (curAppStateMode != 2 &&
                curAppStateMode != 6 &&
                curAppStateMode != 12) {
            zoomInOut.zoomIn();
        }
    }

    public void zoomOut() {
        if (curAppStateMode != 2 &&
                curAppStateMode != 6 &&
                curAppStateMode != 12) {
            zoomInOut.zoomOut();
        }
    }

    /**
     * Cancels unconditionally, unlike zoomIn and zoomOut, so a zoom gesture can always be ended.
     */
    public void cancelZoom() {
        zoomInOut.cancelZoom();
    }

    /**
     * The preview is stopped synchronously first, so the stream is closed before the power-off
     * command is sent from a background thread.
     */
    public void turnOff() {
        stopPreview();
        new Thread(new Runnable() {
            @Override
            public void run() {
                curCamera.getCameraProperties().turnOff();
            }
        }).start();
    }

    /**
     * Closes the stream if one is open and posts the recording-clock reset to the handler.
     * Exceptions are printed and swallowed, so callers continue with their own mode-change work
     * either way.
     */
    public void stopPreview() {
        try {
            if (AppInfo.enableDumpVideo) {
                ICatchPancamConfig.getInstance().disableDumpTransportStream(true);
            }
            // The flag is cleared before stop() so that any later startPreview sees the stream as
            // closed and opens a new one.
            if (curCamera != null && curCamera.isStreamReady) {
                curCamera.isStreamReady = false;
                cameraStreaming.stop();
            }
            previewHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecordingLapseTimeTimer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a picker position in the current list to a camera mode. Model codes 3 and 4 are handled
     * even though initData creates only 1, 8, 0 and 6. An unknown code stops the preview and
     * changes nothing else.
     */
    public void changeMode(int position) {
        stopPreview();
        CameraModelCategory model = modelPickerAdapter.getModels().get(position);
        int curModel = model.getModel();
        if (curModel == 1) {
            changeCameraMode(3, 2);
        } else if (curModel == 3) {
            changeCameraMode(7, 4);
        } else if (curModel == 8) {
            changeCameraMode(9, 2);
        } else if (curModel == 0) {
            changeCameraMode(1, 1);
        } else if (curModel == 6) {
            changeCameraMode(11, 1);
        } else if (curModel == 4) {
            changeCameraMode(8, 3);
        }
    }

    /**
     * Fixed 200 ms pause used between consecutive camera commands in changeCameraMode.
     */
    private void sleep() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the camera to a new sub-mode. It locks the UI and shows loading, then on a worker
     * thread sends changePreviewMode and adjusts the mode's properties with 200 ms pauses between
     * commands. It reopens the stream and finally, on the handler, commits curAppStateMode and
     * rebuilds the UI. Until that final post runs, curAppStateMode still holds the previous mode.
     */
    public void changeCameraMode(final int previewMode, final int ichVideoPreviewMode) {
        try {
            AppLog.i(TAG, "start changeCameraMode ichVideoPreviewMode=" + ichVideoPreviewMode);
            AppLog.i(TAG, "start changeCameraMode previewMode=" + previewMode + "  hasInitSurface=" + hasInitSurface);
            previewView.controlAllViewEnable(false);
            previewView.setCaptureBtnEnable(false);
            // curIcatchMode is updated at once, while curAppStateMode only changes in the post at
            // the end of the worker thread.
            curIcatchMode = ichVideoPreviewMode;
            previewView.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sleep();
                    // 普通视频
                    if (previewMode == 3) {
                        // Normal video: slow motion is reset to position 0, the video size list is
                        // reloaded, and the remembered file length from lastValueMap is applied.
                        oldVideoModel = 3;
                        cameraAction.changePreviewMode(ichVideoPreviewMode);
                        sleep();
                        // For a camera named "SJ6 PRO" the stream is briefly opened and closed
                        // after the mode change and before any property is written. The same
                        // sequence is repeated in the other branches.
                        if(TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"SJ6 PRO")){
                            startPreview();
                            sleep();
                            stopPreview();
                        }
                        baseProrertys.getSlowMotion().setValueByPosition(0);
                        sleep();
                        baseProrertys.getVideoSize().initItem();
                        // The "VideoFileLength" entry is written by initPreview and by
                        // setupByPosition, so this branch reads a value stored by one of them.
                        int time = lastValueMap.get("VideoFileLength");
                        baseProrertys.getVideoFileLength().setValue(time);
                    }
                    // 延时摄影
                    if (previewMode == 7) {
                        // Time-lapse video: timeLapsePreviewMode is set to 1 (the still variant
                        // uses 0), then the time-lapse mode and interval are set and the video
                        // size list is reloaded.
                        oldVideoModel = 7;
                        curCamera.timeLapsePreviewMode = 1;
                        cameraAction.changePreviewMode(ichVideoPreviewMode);
                        sleep();
                        if(TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"SJ6 PRO")){
                            startPreview();
                            sleep();
                            stopPreview();
                        }
                        baseProrertys.getTimeLapseMode().setValueByPosition(1);
                        sleep();
                        baseProrertys.getTimeLapseVideoInterval().initTimeLapseInterval();
                        // A stored interval is restored by value; without one, position 0 of the
                        // freshly initialised interval list is chosen.
                        if (lastValueMap.containsKey("TimeLapseVideoInterval")) {
                            int interval = lastValueMap.get("TimeLapseVideoInterval");
                            baseProrertys.getTimeLapseVideoInterval().setValueByValue(interval);
                        } else {
                            baseProrertys.getTimeLapseVideoInterval().setValueByPosition(0);
                        }
                        sleep();
                        baseProrertys.getVideoSize().initItem();
                    }
                    // 慢速运动视频
                    if (previewMode == 9) {
                        // Slow motion video uses position 1 of the slow-motion setting; normal
                        // video resets it to position 0.
                        oldVideoModel = 9;
                        cameraAction.changePreviewMode(ichVideoPreviewMode);
                        sleep();
                        baseProrertys.getSlowMotion().setValueByPosition(1);
                        sleep();
                        baseProrertys.getVideoSize().initItem();
                    }
                    // 延时摄影拍照
                    if (previewMode == 8) {
                        // Time-lapse still: the interval list is initialised first, then the
                        // stored interval or a default is applied. A write that returns false is
                        // retried once after a pause.
                        oldPhotoModel = 8;
                        curCamera.timeLapsePreviewMode = 0;
                        cameraAction.changePreviewMode(ichVideoPreviewMode);
                        sleep();
                        if(TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"SJ6 PRO")){
                            startPreview();
                            sleep();
                            stopPreview();
                        }
                        baseProrertys.getTimeLapseStillInterval().initTimeLapseInterval();
                        sleep();
                        if (lastValueMap.containsKey("TimeLapseStillInterval")) {
                            int interval = lastValueMap.get("TimeLapseStillInterval");
                            if(!baseProrertys.getTimeLapseStillInterval().setValueByValue(interval)) {
                                sleep();
                                baseProrertys.getTimeLapseStillInterval().setValueByValue(interval);
                            }
                        } else {
                            // Without a stored interval, position 1 is tried first; if that fails,
                            // the retry passes 1 to setValueByValue rather than
                            // setValueByPosition.
                            if(!baseProrertys.getTimeLapseStillInterval().setValueByPosition(1)) {
                                sleep();
                                baseProrertys.getTimeLapseStillInterval().setValueByValue(1);
                            }
                        }
                    }
                    // 单拍
                    if (previewMode == 1) {
                        // Single shot: the burst setting is forced to position 4 on a camera named
                        // "C200+" and to position 3 on others.
                        oldPhotoModel = 1;
                        cameraAction.changePreviewMode(ichVideoPreviewMode);
                        sleep();
                        if(TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"SJ6 PRO")){
                            startPreview();
                            sleep();
                            stopPreview();
                        }
                        if (TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"C200+")) {
                            baseProrertys.getBurst().setValueByPosition(4);
                        }
                        else{
                            baseProrertys.getBurst().setValueByPosition(3);
                        }
                    }
                    // 连拍
                    if (previewMode == 11) {
                        // Burst: the last chosen burst value is restored, otherwise position 0 is
                        // used.
                        oldPhotoModel = 11;
                        cameraAction.changePreviewMode(ichVideoPreviewMode);
                        sleep();
                        if(TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"SJ6 PRO")){
                            startPreview();
                            sleep();
                            stopPreview();
                        }
                        // Burst is written with setValue using the value saved from
                        // getCurrentValue in setupByPosition.
                        if (lastValueMap.containsKey("Burst")) {
                            int time = lastValueMap.get("Burst");
                            baseProrertys.getBurst().setValue(time);
                        } else {
                            baseProrertys.getBurst().setValueByPosition(0);
                        }
                    }
                    // Called from the worker thread; startPreview posts its own UI work and starts
                    // one more thread for the stream itself.
                    startPreview();
                    // State and UI are committed last, on the handler, so createUIByMode sees the
                    // new mode and the stream status after the start attempt.
                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            curAppStateMode = previewMode;
                            createUIByMode(curAppStateMode);
                            previewView.hideLoading();
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the capture button according to curAppStateMode. In idle video modes it starts
     * recording and in recording modes it stops; photo modes take a picture, mode 8 starts a
     * time-lapse still run and mode 6 stops it. Any other state does nothing.
     */
    public void startOrStopCapture() {
        if (curAppStateMode == 3 ||
                curAppStateMode == 7 ||
                curAppStateMode == 9) {
            previewView.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ret = false;
                    // A camera named "C200+" gets an extra 1 s wait before the SD card checks and
                    // the record command.
                    if (TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"C200+")) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Pre-checks run only when cameraProperties exists. A missing card or a
                    // remaining recording time of zero or less shows a message, re-enables the
                    // controls and returns without recording.
                    if (cameraProperties != null) {
                        boolean isSDCardExist = cameraProperties.isSDCardExist();
                        if (isSDCardExist == false) {
                            previewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previewView.hideLoading();
                                    previewView.showMessage(activity.getString(R.string.dialog_no_sd));
                                    previewView.controlAllViewEnable(true);
                                    previewView.setCaptureBtnEnable(true);
                                }
                            });
                            return;
                        }
                        int remainVideoTime = cameraProperties.getRecordingRemainTime();
                        if (remainVideoTime <= 0) {
                            previewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previewView.hideLoading();
                                    previewView.showMessage(activity.getString(R.string.sd_card_is_full));
                                    previewView.controlAllViewEnable(true);
                                    previewView.setCaptureBtnEnable(true);
                                }
                            });
                            return;
                        }
                    }
                    // Modes 3 and 9 both use startMovieRecord; only mode 7 uses startTimeLapse.
                    if (curAppStateMode == 3 ||
                            curAppStateMode == 9) {
                        ret = cameraAction.startMovieRecord();
                    } else if (curAppStateMode == 7) {
                        ret = cameraAction.startTimeLapse();
                    }
                    // Copied into an effectively final local so the posted Runnable can capture
                    // it.
                    boolean finalRet = ret;
                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previewView.hideLoading();
                            // On success the state moves to its recording counterpart (3→4, 7→5,
                            // 9→10), and the capture button comes back after 200 ms. The clock
                            // starts from 0. On failure the state is left unchanged.
                            if (finalRet) {
                                //switch UI
                                if (curAppStateMode == 3) {
                                    AppLog.i(TAG, "开始录像....");
                                    curAppStateMode = 4;
                                } else if (curAppStateMode == 7) {
                                    AppLog.i(TAG, "开始间隔录像....");
                                    curAppStateMode = 5;
                                } else if (curAppStateMode == 9) {
                                    AppLog.i(TAG, "开始慢速录像....");
                                    curAppStateMode = 10;
                                }
                                previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_recording);
                                previewHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        previewView.setCaptureBtnEnable(true);
                                    }
                                }, 200);

                                startRecordingLapseTimeTimer(0);
                            } else {
                                previewView.showMessage(activity.getString(R.string.text_operation_failed));
                                stopRecordingLapseTimeTimer();
                                previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_record_available);
                            }
                        }
                    });
                }
            }).start();
        } else if (curAppStateMode == 4 ||
                curAppStateMode == 5 ||
                curAppStateMode == 10) {
            previewView.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ret = false;
                    // Modes 4 and 10 stop with stopVideoCapture, and mode 5 stops with
                    // stopTimeLapse.
                    if (curAppStateMode == 4 ||
                            curAppStateMode == 10) {
                        ret = cameraAction.stopVideoCapture();
                    } else if (curAppStateMode == 5) {
                        ret = cameraAction.stopTimeLapse();
                    }
                    boolean finalRet = ret;
                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previewView.hideLoading();
                            if (finalRet) {
                                //switch UI
                                if (curAppStateMode == 4) {
                                    // Success returns each recording state to its idle mode (4→3,
                                    // 5→7, 10→9) and refreshes the remaining recording time shown
                                    // in the view.
                                    curAppStateMode = 3;
                                } else if (curAppStateMode == 5) {
                                    curAppStateMode = 7;
                                } else if (curAppStateMode == 10) {
                                    curAppStateMode = 9;
                                }
                                previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_record_available);
                                AppLog.e(TAG, "停止间隔录像......");
                                // 停止录像后恢复捕获按钮为可点击状态
                                previewView.controlAllViewEnable(true);
                                stopRecordingLapseTimeTimer();
                                if (cameraProperties != null) {
                                    previewView.setRemainRecordingTimeText(ConvertTools.secondsToMinuteOrHours(cameraProperties.getRecordingRemainTime()));
                                }
                            } else {
                                previewView.showMessage(activity.getString(R.string.text_operation_failed));
                                previewView.setCaptureBtnEnable(true);
                            }
                        }
                    });
                }
            }).start();
        } else if (curAppStateMode == 1 ||
                curAppStateMode == 11) {
            // Both single-shot and burst modes go through the same capture routine, which picks
            // state 2 or 12 from the current mode.
            startPhotoCapture();
        } else if (curAppStateMode == 8) {
            // Time-lapse still start: after the card and remaining-image checks, the state becomes
            // 6 before startTimeLapse is sent. Its result is not checked, and the view is then
            // locked except for the capture button.
            previewView.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (cameraProperties != null) {
                        boolean isSDCardExist = cameraProperties.isSDCardExist();
                        if (isSDCardExist == false) {
                            previewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previewView.hideLoading();
                                    previewView.showMessage(activity.getString(R.string.dialog_no_sd));
                                    previewView.controlAllViewEnable(true);
                                    previewView.setCaptureBtnEnable(true);
                                }
                            });
                            return;
                        }
                        int remainImages = cameraProperties.getRemainImageNum();
                        if (remainImages <= 0) {
                            previewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previewView.hideLoading();
                                    previewView.showMessage(activity.getString(R.string.sd_card_is_full));
                                    previewView.controlAllViewEnable(true);
                                    previewView.setCaptureBtnEnable(true);
                                }
                            });
                            return;
                        }
                    }
                    curAppStateMode = 6;
                    cameraAction.startTimeLapse();
                    AppLog.e(TAG, "开始间隔拍照......");
                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previewView.hideZoomView();
                            previewView.hideLoading();
                            previewView.controlAllViewEnable(false);
                            previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_recording);
                            previewView.setCaptureBtnEnable(true);
                        }
                    });

                }
            }).start();
        } else if (curAppStateMode == 6) {
            // Stopping a still time-lapse run sends stopTimeLapse, returns the state to 8 without
            // checking the result, and restores the zoom view and controls.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cameraAction.stopTimeLapse();
                    curAppStateMode = 8;
                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previewView.showZoomView();
                            previewView.hideLoading();
                            AppLog.e(TAG, "停止间隔拍照......");
                            previewView.controlAllViewEnable(true);
                            previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_take_ailable);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Takes a photo in mode 1 or 11. The UI is locked first, then the card and image checks run on
     * a new HandlerThread. The camera is triggered, either at once or alongside an on-screen
     * countdown when a capture delay of at least 1000 ms is reported.
     */
    private void startPhotoCapture() {
        AppLog.i(TAG, "开始拍照");
        previewView.showLoading();
        previewView.controlAllViewEnable(false);
        previewView.setCaptureBtnEnable(false);
        // The work runs in onLooperPrepared, so it executes on the new thread once that thread's
        // looper is ready.
        new HandlerThread("CaptureThread"){
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                // A camera named "C200+" waits 1.5 s before the checks.
                if (TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"C200+")) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Without cameraProperties every check and the trigger are skipped, and the UI
                // stays locked and loading.
                if (cameraProperties != null) {
                    boolean isSDCardExist = cameraProperties.isSDCardExist();
                    if (isSDCardExist == false) {
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.hideLoading();
                                previewView.showMessage(activity.getString(R.string.dialog_no_sd));
                                previewView.controlAllViewEnable(true);
                                previewView.setCaptureBtnEnable(true);
                            }
                        });
                        return;
                    }
                    int remainImages = cameraProperties.getRemainImageNum();
                    if (remainImages <= 0) {
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.hideLoading();
                                previewView.showMessage(activity.getString(R.string.sd_card_is_full));
                                previewView.controlAllViewEnable(true);
                                previewView.setCaptureBtnEnable(true);
                            }
                        });
                        return;
                    }

                    // State and trigger change only when the camera reports function 55280;
                    // otherwise nothing follows the checks.
                    if (cameraProperties.hasFuction(55280)) {

                        // 判断是单拍还是连拍
                        if(curAppStateMode == 1){
                            // State 1 moves to 2; any other state, meaning 11 here, moves to 12.
                            // eventCaptureCompleted later reverses these.
                            AppLog.i(TAG, "开始拍照...");
                            curAppStateMode = 2;
                        }
                        else{
                            AppLog.i(TAG, "开始连拍...");
                            curAppStateMode = 12;
                        }

                        // The delay is read only when the camera reports function 20498; otherwise
                        // it stays 0 and the photo is triggered at once.
                        int captureDelay = 0;
                        if (cameraProperties.hasFuction(20498)) {
                            captureDelay = cameraProperties.getCurrentCaptureDelay();
                        }

                        // Delays under 1000 ms trigger without a countdown; exactly 1000 ms or
                        // more goes to the countdown branch.
                        if (captureDelay < 1000) {
                            cameraAction.triggerCapturePhoto();
                            previewView.hideLoading();
                        } else {
                            if (cameraProperties.hasFuction(55280)) {
                                cameraAction.triggerCapturePhoto();
                                previewView.hideLoading();
                                final int delayTime = captureDelay;
                                // The countdown runs for the full delay in 1 s steps, and its
                                // ticks are shown through posts to previewHandler.
                                CountDownTimer countDownTimer = new CountDownTimer(captureDelay, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Clamps the first tick so it never exceeds the delay.
                                        // Trace for delayTime 3000: a first tick of 3000 becomes
                                        // 2999, and 2999/1000+1 shows 3. A later tick near 1990
                                        // gives 1+1 and shows 2, so each full second of the delay
                                        // is displayed.
                                        if (millisUntilFinished > delayTime) {
                                            long delt = millisUntilFinished - delayTime;
                                            millisUntilFinished = millisUntilFinished - delt;
                                        }
                                        if (millisUntilFinished == delayTime) {
                                            millisUntilFinished = millisUntilFinished - 1;
                                        }
                                        AppLog.e(TAG, "拍照倒计时 " + millisUntilFinished);
                                        final int second = (int) (millisUntilFinished / 1000 + 1);
                                        AppLog.e(TAG, "拍照倒计时 " + second);
                                        previewHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previewView.setCountDownText("" + second);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinish() {
                                        AppLog.e(TAG, "拍照结束");
                                        // The countdown view is hidden and the controls are
                                        // re-enabled 500 ms after the timer finishes.
                                        previewHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                previewView.controlAllViewEnable(true);
                                                previewView.setCountDownViewVisibility(View.GONE, 0);
                                            }
                                        }, 500);
                                    }
                                };
                                // A 700 ms wait on this thread separates the trigger from the
                                // moment the countdown and its view appear.
                                try {
                                    Thread.sleep(700);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countDownTimer.start();
                                previewHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        previewView.setCountDownViewVisibility(View.VISIBLE, delayTime);
                                    }
                                });
                            } else {
                                cameraAction.triggerCapturePhoto();
                                previewView.hideLoading();
                            }
                        }
                        // In burst (state 12) the zoom view is hidden; eventCaptureCompleted shows
                        // it again.
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (curAppStateMode == 12) {
                                    previewView.hideZoomView();
                                }
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Starts the on-screen recording clock for states 4, 5, 6 and 10, beginning at startTime. It
     * returns early when the camera lacks function 55293. In states 4, 6 and 10 the clock ticks
     * once per second. In state 5 it ticks once per video-interval period, so its count tracks
     * captured time-lapse periods rather than seconds.
     */
    private void startRecordingLapseTimeTimer(final int startTime) {
        if (cameraProperties != null && !cameraProperties.hasFuction(55293)) {
            return;
        }
        AppLog.i(TAG, "startRecordingLapseTimeTimer curMode=" + curAppStateMode + "|startTime=" + startTime);
        // Idle and photo states are ignored, so calling this outside recording has no effect.
        if (curAppStateMode == 4 ||
                curAppStateMode == 5 ||
                curAppStateMode == 6 ||
                curAppStateMode == 10) {
            AppLog.i(TAG, "startRecordingLapseTimeTimer");
            if (recordingLapseTimeTimer != null) {
                recordingLapseTimeTimer.cancel();
            }
            // Any previous repeating timer is cancelled before the counter is reset, so two timers
            // never drive the same clock.
            lapseTime = startTime;
            // Captured once: later changes to the file length setting do not affect the wrap point
            // of a clock that is already running.
            final int videoFileLength = baseProrertys.getVideoFileLength().getCurrentValue();
            AppLog.e(TAG, "videoFileLength==" + videoFileLength);
            if (curAppStateMode == 5) {
                String videoSize = baseProrertys.getVideoSize().getCurrentValue();
                int videoInterval = baseProrertys.getTimeLapseVideoInterval().getCurrentValueInt();
                // The second space-separated token of the video size string is parsed as an
                // integer and multiplied by the interval. Example: a token of 30 with interval 2
                // gives 30*2*1000 = 60000 ms per tick, so step is 60. Without a second token the
                // period stays 1000 ms.
                String[] videoFps = videoSize.split(" ");
                AppLog.e(TAG, "videoSize=" + videoSize + "|videoInterval=" + videoInterval);
                long videoDiffTime = 1000L;
                if (videoFps.length > 1) {
                    videoDiffTime = Integer.parseInt(videoFps[1]) * videoInterval * 1000L;
                }
                int step = (int) (videoDiffTime / 1000L);
                // Resuming a run already started elsewhere, as initPreview does. Trace: startTime
                // 130 and step 60 give lapseTime 2 and remainder 10, so 2 is shown at once and the
                // repeating ticks begin after 60000 - 10*1000 = 50000 ms.
                if (startTime > step && step != 0) {
                    lapseTime = startTime / step;
                    int remainder = startTime % step;
                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            previewView.setRecordingTimeVisibility(View.VISIBLE);
                            previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime));
                        }
                    });
                    final long finalDiffTime = videoDiffTime;
                    // One-shot timer that waits for the next period boundary and then creates the
                    // repeating recordingLapseTimeTimer.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            previewHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    previewView.setRecordingTimeVisibility(View.VISIBLE);
                                    previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime++));
                                }
                            });
                            // Created inside the one-shot task, so recordingLapseTimeTimer holds
                            // this timer only once the initial delay has passed.
                            recordingLapseTimeTimer = new Timer(true);
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    previewHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime++));
                                            // Wrap trace: with videoFileLength 5, the tick that
                                            // raises lapseTime to 5 shows 4, then resets the count
                                            // and shows 0.
                                            if (videoFileLength != 0 && lapseTime == videoFileLength) {
                                                lapseTime = 0;
                                                previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime));
                                            }
                                        }
                                    });
                                }
                            };
                            recordingLapseTimeTimer.schedule(task, 0, finalDiffTime);
                        }
                    }, videoDiffTime - (remainder * 1000L));
                } else {
                    // A fresh start ticks at once and then every period, with the period forced
                    // back to at least 1000 ms.
                    if (startTime == 0) {
                        recordingLapseTimeTimer = new Timer(true);
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setRecordingTimeVisibility(View.VISIBLE);
                            }
                        });

                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                previewHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime++));
                                        if (videoFileLength != 0 && lapseTime == videoFileLength) {
                                            lapseTime = 0;
                                            previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime));
                                        }
                                    }
                                });
                            }
                        };
                        if (videoDiffTime <= 0) {
                            videoDiffTime = 1000L;
                        }
                        recordingLapseTimeTimer.schedule(task, 0, videoDiffTime);
                    } else {
                        // Resume within the first period. Trace: step 60 and startTime 20 show 0
                        // and begin ticking after 60000 - 20*1000 = 40000 ms.
                        lapseTime = 0;
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setRecordingTimeVisibility(View.VISIBLE);
                                previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime));
                            }
                        });
                        final long finalDiffTime1 = videoDiffTime;
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                previewHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        previewView.setRecordingTimeVisibility(View.VISIBLE);
                                        previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime++));
                                    }
                                });
                                recordingLapseTimeTimer = new Timer(true);
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        previewHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime++));
                                                if (videoFileLength != 0 && lapseTime == videoFileLength) {
                                                    lapseTime = 0;
                                                    previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime));
                                                }
                                            }
                                        });
                                    }
                                };
                                recordingLapseTimeTimer.schedule(task, 0, finalDiffTime1);
                            }
                        }, videoDiffTime - (startTime * 1000L));
                    }
                }
            } else {
                // States 4, 6 and 10 use a daemon timer ticking every second from the current
                // lapseTime.
                recordingLapseTimeTimer = new Timer(true);
                previewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        previewView.setRecordingTimeVisibility(View.VISIBLE);
                    }
                });

                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime++));
                                if (videoFileLength != 0 && lapseTime == videoFileLength) {
                                    lapseTime = 0;
                                    previewView.setRecordingTime(ConvertTools.secondsToHours(lapseTime));
                                }
                            }
                        });
                    }
                };
                recordingLapseTimeTimer.schedule(task, 0, 1000);

                if (curAppStateMode == 3 || curAppStateMode == 7 || curAppStateMode == 9) {
                    if (recordingLapseTimeTimer != null) {
                        recordingLapseTimeTimer.cancel();
                    }
                    previewView.setRecordingTimeVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Cancels the clock, shows "00:00:00" and hides it 100 ms later. It returns early once the
     * activity is gone so no view is touched after destruction.
     */
    private void stopRecordingLapseTimeTimer() {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (recordingLapseTimeTimer != null) {
            recordingLapseTimeTimer.cancel();
        }
        previewView.setRecordingTime("00:00:00");
        previewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                previewView.setRecordingTimeVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Marks exactly one entry in the current list as selected, then scrolls the picker to it. An
     * out-of-range position leaves every entry unselected.
     */
    public void setModelByPosition(int position) {
        List<CameraModelCategory> lists = modelPickerAdapter.getModels();
        for (int i = 0; i < lists.size(); i++) {
            if (i == position) {
                lists.get(i).setSelected(true);
            } else {
                lists.get(i).setSelected(false);
            }
        }
        modelPickerAdapter.notifyDataSetChanged();
        previewView.scrollToCurrentModel(position);
    }

    /**
     * Rebuilds the controls for a previewMode code. It picks the photo or video picker list, the
     * button icons and the zoom view, then selects the picker entry and shows quick-setting and
     * size panels. When the camera reports an ongoing recording or time-lapse, everything except
     * the capture button is locked.
     */
    public void createUIByMode(int previewMode) {
        AppLog.i(TAG, "start createUIByMode previewMode=" + previewMode + "|||streaming ready：" + curCamera.isStreamReady);
        previewView.setQuickSettingVisibility(View.GONE);
        // The state is also stored on MyCamera, where code outside this class can read it.
        curCamera.setCurAppStateMode(curAppStateMode);
        previewView.controlAllViewEnable(curCamera.isStreamReady);
        previewView.setCaptureBtnEnable(curCamera.isStreamReady);

        // Modes 1, 2, 6, 8, 11 and 12 belong to the photo list; modes 3, 4, 5, 7, 9 and 10 belong
        // to the video list.
        if (previewMode == 2 || previewMode == 6 ||
                previewMode == 8 || previewMode == 1 ||
                previewMode == 12 || previewMode == 11) {

            modelPickerAdapter.setModels(mPhotoModelList);

            // The camera's own state decides the icon, so a time-lapse started before this screen
            // opened still shows as running.
            if (cameraState.isTimeLapseStillOn()) {
                previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_recording);
                previewView.controlAllViewEnable(false);
                previewView.setCaptureBtnEnable(true);
            } else {
                previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_take_ailable);
            }
            previewView.setSecondaryBtnBackgroundResource(R.mipmap.icon_record_unavailable);
        } else if (previewMode == 4 || previewMode == 5 ||
                previewMode == 7 || previewMode == 3 ||
                previewMode == 10 || previewMode == 9) {

            modelPickerAdapter.setModels(mVideoModelList);

            if (cameraState.isMovieRecording() || cameraState.isTimeLapseStillOn() || cameraState.isTimeLapseVideoOn()) {
                previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_recording);
                previewView.controlAllViewEnable(false);
                previewView.setCaptureBtnEnable(true);
            } else {
                previewView.setCaptureBtnBackgroundResource(R.drawable.cam_record_selector);
            }
            previewView.setSecondaryBtnBackgroundResource(R.mipmap.icon_take_unavailable);
        }
        // The zoom view is hidden only during a time-lapse still run (6) and a burst capture (12).
        if (previewMode != 6 &&
                previewMode != 12) {
            previewView.showZoomView();
        } else {
            previewView.hideZoomView();
        }

        // Position 0 is selected for normal video and single shot; position 1 is selected for slow
        // motion, burst and both time-lapse kinds.
        if (previewMode == 3 ||
                previewMode == 4 ||
                previewMode == 1 ||
                previewMode == 2) {
            setModelByPosition(0);
        }
        if (previewMode == 9 ||
                previewMode == 10 ||
                previewMode == 11 ||
                previewMode == 12) {
            setModelByPosition(1);
        }
        if (previewMode == 5 ||
                previewMode == 7 ||
                previewMode == 6 ||
                previewMode == 8) {
            setModelByPosition(1);
        }

        // Each matching setting overwrites the quick-setting text, so when several apply to one
        // mode the last one checked is what remains visible.
        if (baseProrertys.getCaptureDelay().needDisplayByMode(previewMode)) {
            previewView.setQuickSettingVisibility(View.VISIBLE);
            previewView.showQuickSettingInfo(baseProrertys.getCaptureDelay().getCurrentUiStringInPreview());
        }

        if (baseProrertys.getTimeLapseStillInterval().needDisplayByMode(previewMode)) {
            previewView.setQuickSettingVisibility(View.VISIBLE);
            previewView.showQuickSettingInfo(baseProrertys.getTimeLapseStillInterval().getCurrentValue());
        }

        if (baseProrertys.getBurst().needDisplayByMode(previewMode)) {
            previewView.setQuickSettingVisibility(View.VISIBLE);
            previewView.showQuickSettingInfo(baseProrertys.getBurst().getCurrentUiStringInSetting());
        }

        if (baseProrertys.getVideoFileLength().needDisplayByMode(previewMode)) {
            // File length is kept out of the quick setting in slow-motion states 9 and 10, except
            // on a camera named "SJ6 PRO".
            if (!"SJ6 PRO".equals(curCamera.getCameraFixedInfo().getCameraName())) {
                if (curAppStateMode != 9 && curAppStateMode != 10) {
                    previewView.setQuickSettingVisibility(View.VISIBLE);
                    previewView.showQuickSettingInfo(baseProrertys.getVideoFileLength().getCurrentUiStringInPreview());
                }
            } else {
                previewView.setQuickSettingVisibility(View.VISIBLE);
                previewView.showQuickSettingInfo(baseProrertys.getVideoFileLength().getCurrentUiStringInPreview());
            }
        }

        if (baseProrertys.getTimeLapseVideoInterval().needDisplayByMode(previewMode)) {
            previewView.setQuickSettingVisibility(View.VISIBLE);
            String value = baseProrertys.getTimeLapseVideoInterval().getCurrentValue();
            previewView.showQuickSettingInfo(value);
        }

        // The size panels show the remaining image count or the remaining recording time only when
        // cameraProperties is available.
        if (baseProrertys.getImageSize().needDisplayByMode(previewMode)) {
            previewView.setImageSizeLayoutVisibility(View.VISIBLE);
            previewView.setImageSizeInfo(baseProrertys.getImageSize().getCurrentUiStringInPreview());
            if (cameraProperties != null) {
                previewView.setRemainCaptureCount(Integer.valueOf(cameraProperties.getRemainImageNum()).toString());
            }
        } else {
            previewView.setImageSizeLayoutVisibility(View.GONE);
        }

        if (baseProrertys.getVideoSize().needDisplayByMode(previewMode)) {
            previewView.setVideoSizeLayoutVisibility(View.VISIBLE);
            previewView.setVideoSizeInfo(baseProrertys.getVideoSize().getCurrentUiStringInPreview());
            if (cameraProperties != null) {
                previewView.setRemainRecordingTimeText(ConvertTools.secondsToMinuteOrHours(cameraProperties.getRecordingRemainTime()));
            }
        } else {
            previewView.setVideoSizeLayoutVisibility(View.GONE);
        }
    }

    /**
     * Syncs the screen with whatever the camera is already doing. It sets the zoom range, then on
     * a worker thread maps the camera's current mode to curAppStateMode and curIcatchMode. It
     * seeds lastValueMap, resends the preview mode and rebuilds the UI on the handler.
     */
    public void initPreview() {

        // Installs a listener that ignores every event, replacing whichever listener was
        // registered on GlobalInfo before.
        GlobalInfo.getInstance().setOnEventListener(new GlobalInfo.OnEventListener() {
            @Override
            public void eventListener(int event) {
            }
        });
        previewView.setMinZoomRate(1.0f);
        if (cameraProperties != null) {
            previewView.setMaxZoomRate(cameraProperties.getMaxZoomRatio());
            previewView.updateZoomViewProgress(cameraProperties.getCurrentZoomRatio());
        }
        AppLog.i(TAG, "initPreview curMode == " + curIcatchMode + " curAppStateMode = " + curAppStateMode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(curCamera == null) return;
                    // Mode trace: 17 gives 4, or 10 when slow motion is non-zero, and resumes the
                    // clock. 8 gives 5 with the clock; 7 gives 6; 1 gives 3, or 9 with slow
                    // motion; 10 gives 7; 3 gives 1, or 11 when burst is not 1; 9 gives 8. Any
                    // other code keeps the existing state.
                    int curMode = curCamera.getCurrentMode();
                    if (curMode == 17) {
                        AppLog.i(TAG, "camera is recording...");
                        curAppStateMode = 4;
                        curIcatchMode = 2;
                        if (baseProrertys.getSlowMotion().getCurrentValue() != 0) {
                            curAppStateMode = 10;
                        }
                        if (cameraProperties != null) {
                            startRecordingLapseTimeTimer(cameraProperties.getVideoRecordingTime());
                        }
                    } else if (curMode == 8) {

                        AppLog.i(TAG, "camera is TimeLapseVideoOn...");
                        curCamera.timeLapsePreviewMode = 1;
                        curAppStateMode = 5;
                        curIcatchMode = 4;
                        if (cameraProperties != null) {
                            startRecordingLapseTimeTimer(cameraProperties.getVideoRecordingTime());
                        }

                    } else if (curMode == 7) {

                        AppLog.i(TAG, "camera is TimeLapseStillOn...");
                        curCamera.timeLapsePreviewMode = 0;
                        curAppStateMode = 6;
                        curIcatchMode = 3;

                    } else if (curMode == 1) {
                        curAppStateMode = 3;
                        curIcatchMode = 2;
                        oldVideoModel = 3;
                        if (baseProrertys.getSlowMotion().getCurrentValue() != 0) {
                            curAppStateMode = 9;
                            curIcatchMode = 2;
                            oldVideoModel = 9;
                        }
                    } else if (curMode == 10) {
                        oldVideoModel = 7;
                        curAppStateMode = 7;
                        curIcatchMode = 4;
                        curCamera.timeLapsePreviewMode = 1;
                    } else if (curMode == 3) {
                        oldPhotoModel = 1;
                        curAppStateMode = 1;
                        curIcatchMode = 1;
                        if (baseProrertys.getBurst().getCurrentValue() != 1) {
                            oldPhotoModel = 11;
                            curAppStateMode = 11;
                            curIcatchMode = 1;
                        }
                    } else if (curMode == 9) {
                        oldPhotoModel = 8;
                        curAppStateMode = 8;
                        curIcatchMode = 3;
                        curCamera.timeLapsePreviewMode = 0;
                    }

                    // Intervals are stored only when non-zero, whereas the file length is stored
                    // unconditionally.
                    if (baseProrertys.getTimeLapseVideoInterval().getCurrentValueInt() != 0) {
                        lastValueMap.put("TimeLapseVideoInterval",baseProrertys.getTimeLapseVideoInterval().getCurrentValueInt());
                    }
                    if (baseProrertys.getTimeLapseStillInterval().getCurrentValueInt() != 0) {
                        lastValueMap.put("TimeLapseStillInterval",baseProrertys.getTimeLapseStillInterval().getCurrentValueInt());
                    }

                    lastValueMap.put("VideoFileLength",baseProrertys.getVideoFileLength().getCurrentValue());
                    // The preview mode is sent again so the camera matches the state just derived.
                    cameraAction.changePreviewMode(curIcatchMode);

                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            createUIByMode(curAppStateMode);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows or hides the battery indicator according to function 20481. When shown, it reads the
     * level on a worker thread and updates the view on the handler.
     */
    public void initStatus() {
        if (cameraProperties == null)
            return;
        if (!cameraProperties.hasFuction(20481)) {
            previewView.setBatteryStatusVisibility(View.GONE);
        } else {
            previewView.setBatteryStatusVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int batteryLevel = cameraProperties.getBatteryElectric();
                    AppLog.i(TAG, "当前电量状态:" + batteryLevel);
                    previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A level of -1 hides the indicator; any other level goes through
                            // getBatteryState, and levels under 20 also trigger the low-battery
                            // warning.
                            if (batteryLevel == -1) {
                                previewView.setBatteryStatusVisibility(View.GONE);
                            } else {
                                previewView.updateBatteryState(getBatteryState(batteryLevel));
                                if (batteryLevel < 20) {
                                    previewView.showLowBatteryWarning();
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Builds the size popup for the current state: video sizes in video states and image sizes in
     * photo states. The checked row is the one whose raw value equals the current value, and
     * selectedIndex stays 0 when nothing matches.
     */
    public void showResolution() {
        AppLog.i(TAG, "showResolution curAppStateMode = " + curAppStateMode);
        ArrayList<CamItemBean> lists = new ArrayList<>();
        if (curAppStateMode == 4 ||
                curAppStateMode == 5 ||
                curAppStateMode == 7 ||
                curAppStateMode == 3 ||
                curAppStateMode == 10 ||
                curAppStateMode == 9) {
            List<String> listsUI = baseProrertys.getVideoSize().getValueListUI();
            List<String> valuesUI = baseProrertys.getVideoSize().getValueList();
            String cur = baseProrertys.getVideoSize().getCurrentValue();
            int selectedIndex = 0;
            for (int i = 0; i < listsUI.size(); i++) {
                AppLog.i(TAG, "cur=" + cur + "|iii=" + listsUI.get(i));
                CamItemBean camItemBean = new CamItemBean();
                String title = listsUI.get(i);
                // 慢速模式下显示倍速名称
                if (curAppStateMode == 9 ||
                        curAppStateMode == 10) {
                    // In slow-motion states four specific labels are renamed, so 120FPS shows as
                    // 4X and 60FPS as 2X; other labels pass through unchanged.
                    if (title.equals("1080P 120FPS")) {
                        title = "1080P 4X";
                    } else if (title.equals("1080P 60FPS")) {
                        title = "1080P 2X";
                    } else if (title.equals("720P 120FPS")) {
                        title = "720P 4X";
                    } else if (title.equals("720P 60FPS")) {
                        title = "720P 2X";
                    }
                }
                camItemBean.setTitle(title);
                // The UI list and the raw value list are read by the same index, so entry i of one
                // is assumed to describe entry i of the other.
                if (valuesUI != null && valuesUI.get(i) != null) {
                    camItemBean.setChecked(valuesUI.get(i).equals(cur));
                }
                if (camItemBean.isChecked()) {
                    selectedIndex = i;
                }
                camItemBean.setResId(0);
                lists.add(camItemBean);
            }
            previewView.showResolutionPopupWindow(lists, selectedIndex, activity.getString(R.string.setting_video_size));
        } else if (curAppStateMode == 2 ||
                curAppStateMode == 6 ||
                curAppStateMode == 8 ||
                curAppStateMode == 1 ||
                curAppStateMode == 11 ||
                curAppStateMode == 12) {
            List<String> listsUI = baseProrertys.getImageSize().getValueListUI();
            List<String> values = baseProrertys.getImageSize().getValueList();
            String cur = baseProrertys.getImageSize().getCurrentValue();
            int selectedIndex = 0;
            for (int i = 0; i < listsUI.size(); i++) {
                AppLog.i(TAG, "cur=" + cur + "|iii=" + values.get(i));
                CamItemBean camItemBean = new CamItemBean();
                camItemBean.setTitle(listsUI.get(i));
                camItemBean.setChecked(values.get(i).equals(cur));
                if (camItemBean.isChecked()) {
                    selectedIndex = i;
                }
                camItemBean.setResId(0);
                lists.add(camItemBean);
            }
            previewView.showResolutionPopupWindow(lists, selectedIndex, activity.getString(R.string.setting_image_size));
        }
    }

    /**
     * Opens the quick-setting popup matching the current state. The state groups checked here do
     * not overlap, so one popup at most is shown: time-lapse video interval, file length, capture
     * delay, time-lapse still interval or burst count.
     */
    public void showQuickSetting() {
        if (curAppStateMode == 7 || curAppStateMode == 5) {
            ArrayList<CamItemBean> lists = new ArrayList<>();
            String[] listsUI = baseProrertys.getTimeLapseVideoInterval().getValueStringList();
            String cur = baseProrertys.getTimeLapseVideoInterval().getCurrentValue();
            int[] values = baseProrertys.getTimeLapseVideoInterval().getValueStringInt();
            int selectedIndex = 0;
            for (int i = 0; i < listsUI.length; i++) {
                AppLog.i(TAG, "cur=" + cur + "|iii=" + listsUI[i]);
                // Interval entries whose integer value is 0 are left out of the popup list.
                if (values[i] != 0) {
                    CamItemBean camItemBean = new CamItemBean();
                    camItemBean.setTitle(listsUI[i]);
                    camItemBean.setChecked(listsUI[i].equals(cur));
                    if (camItemBean.isChecked()) {
                        selectedIndex = i;
                    }
                    camItemBean.setResId(0);
                    lists.add(camItemBean);
                }
            }
            previewView.showQuickSettingPopupWindow(lists, selectedIndex, activity.getString(R.string.setting_time_lapse_interval));
        }
        // File length entries are matched by integer value, while capture delay and the intervals
        // are matched by their display strings.
        if (curAppStateMode == 3 ||
                curAppStateMode == 4 ||
                curAppStateMode == 9 ||
                curAppStateMode == 10) {
            ArrayList<CamItemBean> lists = new ArrayList<>();
            String[] listsUI = baseProrertys.getVideoFileLength().getValueList();
            int cur = baseProrertys.getVideoFileLength().getCurrentValue();
            List<Integer> values = baseProrertys.getVideoFileLength().getValueListInt();
            int selectedIndex = 0;
            for (int i = 0; i < listsUI.length; i++) {
                AppLog.i(TAG, "cur=" + cur + "|iii=" + listsUI[i]);
                CamItemBean camItemBean = new CamItemBean();
                camItemBean.setTitle(listsUI[i]);
                camItemBean.setChecked(values.get(i) == cur);
                if (camItemBean.isChecked()) {
                    selectedIndex = i;
                }
                camItemBean.setResId(0);
                lists.add(camItemBean);
            }
            previewView.showQuickSettingPopupWindow(lists, selectedIndex, activity.getString(R.string.setting_title_video_file_length));
        }
        if (curAppStateMode == 1 ||
                curAppStateMode == 2) {
            ArrayList<CamItemBean> lists = new ArrayList<>();
            String[] listsUI = baseProrertys.getCaptureDelay().getValueList();
            String cur = baseProrertys.getCaptureDelay().getCurrentUiStringInPreview();
            int selectedIndex = 0;
            for (int i = 0; i < listsUI.length; i++) {
                AppLog.i(TAG, "cur=" + cur + "|iii=" + listsUI[i]);
                CamItemBean camItemBean = new CamItemBean();
                camItemBean.setTitle(listsUI[i]);
                camItemBean.setChecked(listsUI[i].equals(cur));
                if (camItemBean.isChecked()) {
                    selectedIndex = i;
                }
                camItemBean.setResId(0);
                lists.add(camItemBean);
            }
            previewView.showQuickSettingPopupWindow(lists, selectedIndex, activity.getString(R.string.setting_capture_delay));
        }
        if (curAppStateMode == 8 ||
                curAppStateMode == 6) {
            ArrayList<CamItemBean> lists = new ArrayList<>();
            String[] listsUI = baseProrertys.getTimeLapseStillInterval().getValueStringList();
            String cur = baseProrertys.getTimeLapseStillInterval().getCurrentValue();
            int[] values = baseProrertys.getTimeLapseStillInterval().getValueStringInt();
            int selectedIndex = 0;
            for (int i = 0; i < listsUI.length; i++) {
                AppLog.i(TAG, "cur=" + cur + "|iii=" + listsUI[i]);
                if (values[i] != 0) {
                    CamItemBean camItemBean = new CamItemBean();
                    camItemBean.setTitle(listsUI[i]);
                    camItemBean.setChecked(listsUI[i].equals(cur));
                    if (camItemBean.isChecked()) {
                        selectedIndex = i;
                    }
                    camItemBean.setResId(0);
                    lists.add(camItemBean);
                }
            }
            previewView.showQuickSettingPopupWindow(lists, selectedIndex, activity.getString(R.string.setting_time_lapse_interval));
        }
        if (curAppStateMode == 12 ||
                curAppStateMode == 11) {
            ArrayList<CamItemBean> lists = new ArrayList<>();
            List<Integer> values = baseProrertys.getBurst().getValueListInt();
            String[] listsUI = baseProrertys.getBurst().getValueList();
            int cur = baseProrertys.getBurst().getCurrentValue();
            int selectedIndex = 0;
            for (int i = 0; i < listsUI.length; i++) {
                AppLog.i(TAG, "cur=" + cur + "|iii=" + listsUI[i]);
                // Burst entries whose value is 1 are left out of the popup list.
                if (values.get(i) != 1) {
                    CamItemBean camItemBean = new CamItemBean();
                    camItemBean.setTitle(listsUI[i]);
                    camItemBean.setChecked(values.get(i) == cur);
                    if (camItemBean.isChecked()) {
                        selectedIndex = i;
                    }
                    camItemBean.setResId(0);
                    lists.add(camItemBean);
                }
            }
            previewView.showQuickSettingPopupWindow(lists, selectedIndex, activity.getString(R.string.title_burst));
        }
    }

    /**
     * Toggles between photo and video. It re-enters the last used mode of the other kind,
     * defaulting to single shot (1,1) or normal video (3,2). Modes 1 and 11 use preview mode 1 and
     * other photo modes use 3; modes 3 and 9 use preview mode 2 and other video modes use 4.
     */
    public void changeVideoOrPhoto() {
        stopPreview();
        if (curAppStateMode == 4 ||
                curAppStateMode == 5 ||
                curAppStateMode == 7 ||
                curAppStateMode == 3 ||
                curAppStateMode == 9 ||
                curAppStateMode == 10) {
            // Example: coming from video with oldPhotoModel 8 calls changeCameraMode(8, 3).
            if (oldPhotoModel == -1) {
                changeCameraMode(1, 1);
            } else if (oldPhotoModel == 1 || oldPhotoModel == 11) {
                changeCameraMode(oldPhotoModel, 1);
            } else {
                changeCameraMode(oldPhotoModel, 3);
            }
            modelPickerAdapter.setModels(mPhotoModelList);
            previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_take_ailable);
            previewView.setSecondaryBtnBackgroundResource(R.mipmap.icon_record_unavailable);
        } else {
            if (oldVideoModel == -1) {
                changeCameraMode(3, 2);
            } else if (oldVideoModel == 3 || oldVideoModel == 9) {
                changeCameraMode(oldVideoModel, 2);
            } else {
                changeCameraMode(oldVideoModel, 4);
            }
            modelPickerAdapter.setModels(mVideoModelList);
            previewView.setCaptureBtnBackgroundResource(R.drawable.cam_record_selector);
            previewView.setSecondaryBtnBackgroundResource(R.mipmap.icon_take_unavailable);
        }
        // The list and icons are set here at once; changeCameraMode's final createUIByMode sets
        // them again once the switch completes.
        modelPickerAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a choice from a popup. isSizeSetting true writes the video or image size; otherwise
     * it writes the quick setting that belongs to the current state. The write runs on a worker
     * thread, and the stream is reopened and the label refreshed afterwards through handler posts.
     */
    public void setupByPosition(final int position, Boolean isSizeSetting) {
        AppLog.i(TAG, "setupByPosition curAppStateMode = " + curAppStateMode + "||position = " + position);
        previewView.showLoading();
        previewView.controlAllViewEnable(false);
        stopPreview();
        // Size changes reopen the stream after 200 ms and refresh the label and loading state
        // after 700 ms.
        if (isSizeSetting) {
            if (curAppStateMode == 4 ||
                    curAppStateMode == 5 ||
                    curAppStateMode == 7 ||
                    curAppStateMode == 3 ||
                    curAppStateMode == 9 ||
                    curAppStateMode == 10) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        baseProrertys.getVideoSize().setValueByPosition(position);
                        // The two posts are timed independently, so the label update is not
                        // waiting for the stream start to finish.
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPreview();
                            }
                        }, 200);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setVideoSizeInfo(baseProrertys.getVideoSize().getCurrentUiStringInPreview());
                                previewView.hideLoading();
                            }
                        }, 700);
                    }
                }).start();
            } else if (curAppStateMode == 2 ||
                    curAppStateMode == 6 ||
                    curAppStateMode == 8 ||
                    curAppStateMode == 1 ||
                    curAppStateMode == 11 ||
                    curAppStateMode == 12) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        baseProrertys.getImageSize().setValueByPosition(position);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPreview();
                            }
                        },200);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setVideoSizeInfo(baseProrertys.getImageSize().getCurrentUiStringInPreview());
                                previewView.hideLoading();
                            }
                        },700);
                    }
                }).start();
            }
        } else {
            // Quick settings refresh the label, record the new value in lastValueMap and reopen
            // the stream in one post 100 ms after the write.
            if (curAppStateMode == 3 ||
                    curAppStateMode == 4 ||
                    curAppStateMode == 9 ||
                    curAppStateMode == 10) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        baseProrertys.getVideoFileLength().setValueByPosition(position);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int time = baseProrertys.getVideoFileLength().getCurrentValue();
                                lastValueMap.put("VideoFileLength", time);
                                previewView.showQuickSettingInfo(baseProrertys.getVideoFileLength().getCurrentUiStringInPreview());
                                previewView.hideLoading();
                                startPreview();
                            }
                        }, 100);
                    }
                }).start();
            }
            if (curAppStateMode == 7 ||
                    curAppStateMode == 5) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        baseProrertys.getTimeLapseVideoInterval().setValueByPosition(position);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastValueMap.put("TimeLapseVideoInterval", baseProrertys.getTimeLapseVideoInterval().getCurrentValueInt());
                                String value = baseProrertys.getTimeLapseVideoInterval().getCurrentValue();
                                previewView.showQuickSettingInfo(value);
                                previewView.hideLoading();
                                startPreview();
                            }
                        }, 100);
                    }
                }).start();
            }
            if (curAppStateMode == 1 ||
                    curAppStateMode == 2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        baseProrertys.getCaptureDelay().setValueByPosition(position);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                previewView.showQuickSettingInfo(baseProrertys.getCaptureDelay().getCurrentUiStringInPreview());
                                previewView.hideLoading();
                                startPreview();
                            }
                        }, 100);
                    }
                }).start();
            }
            if (curAppStateMode == 8 ||
                    curAppStateMode == 6) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The still interval is written at position + 1, then the list is
                        // re-initialised before the current value is read back.
                        baseProrertys.getTimeLapseStillInterval().setValueByPosition(position + 1);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                baseProrertys.getTimeLapseStillInterval().initTimeLapseInterval();
                                lastValueMap.put("TimeLapseStillInterval", baseProrertys.getTimeLapseStillInterval().getCurrentValueInt());
                                previewView.showQuickSettingInfo(baseProrertys.getTimeLapseStillInterval().getCurrentValue());
                                previewView.hideLoading();
                                startPreview();
                            }
                        }, 100);
                    }
                }).start();
            }
            if (curAppStateMode == 11 ||
                    curAppStateMode == 12) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        baseProrertys.getBurst().setValueByPosition(position);
                        previewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastValueMap.put("Burst", baseProrertys.getBurst().getCurrentValue());
                                previewView.showQuickSettingInfo(baseProrertys.getBurst().getCurrentUiStringInSetting());
                                previewView.hideLoading();
                                startPreview();
                            }
                        }, 100);
                    }
                }).start();
            }
        }
    }

    public void unregisterWifiSSReceiver() {

    }

    /**
     * Registers the SDK event listeners whose messages PreviewHandler handles, and clears
     * isDelEvent so that a later delEvent unregisters them again.
     */
    public void addEvent() {
        if (sdkEvent == null) {
            return;
        }
        sdkEvent.addEventListener(17);
        sdkEvent.addEventListener(36);
        sdkEvent.addEventListener(34);
        sdkEvent.addEventListener(33);
        sdkEvent.addEventListener(82);
        sdkEvent.addEventListener(35);
        sdkEvent.addEventListener(1);
        sdkEvent.addEventListener(74);
        sdkEvent.addEventListener(81);
        sdkEvent.addCustomizeEvent(20481);
        sdkEvent.addCustomizeEvent(53761);
        sdkEvent.addEventListener(103);
        isDelEvent = false;
    }

    /**
     * Stops delEvent from unregistering twice between addEvent calls.
     */
    private boolean isDelEvent = false;

    /**
     * Unregisters only while the camera is still connected and only once per addEvent.
     */
    public void delEvent() {
        if (curCamera != null && curCamera.isConnected() && !isDelEvent) {

            if (sdkEvent == null) {
                return;
            }
            sdkEvent.delEventListener(17);
            sdkEvent.delEventListener(36);
            sdkEvent.delEventListener(35);
            sdkEvent.delEventListener(82);
            sdkEvent.delEventListener(34);
            sdkEvent.delEventListener(1);
            sdkEvent.delEventListener(33);
            sdkEvent.delEventListener(74);
            sdkEvent.delEventListener(81);
            sdkEvent.delCustomizeEventListener(20481);
            sdkEvent.delCustomizeEventListener(53761);
            sdkEvent.delEventListener(103);
            isDelEvent = true;
        }
    }

     /**
      * Synchronized so that two callers cannot tear down the connection at once. It removes three
      * global listeners, calls delete on GlobalInfo and returns the camera's disconnect result;
      * without a camera it returns false.
      */
     public synchronized boolean disconnectCamera() {
         boolean isSuccess = false;
         if(curCamera != null){
             GlobalInfo.getInstance().delEventListener(19);
             GlobalInfo.getInstance().delEventListener(20);
             GlobalInfo.getInstance().delEventListener(74);
             GlobalInfo.getInstance().delete();
             isSuccess = curCamera.disconnect();
             return isSuccess;
         }
         return isSuccess;
    }

    /**
     * After 200 ms, re-applies the current view size to the stream, but only while streaming with
     * rendering disabled.
     */
    public void redrawSurface() {
        previewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (curCamera.isStreamReady && AppInfo.enableRender == false) {
                    int width = previewView.getSurfaceViewWidth();
                    int height = previewView.getSurfaceViewHeight();
                    AppLog.i(TAG, "SurfaceViewWidth=" + width + " " + "SurfaceViewHeight=" + height);
                    if (width > 0 || height > 0) {
                        cameraStreaming.setViewParam(width, height);
                        cameraStreaming.setSurfaceViewArea();
                    }
                }
            }
        }, 200);
    }

    public float getZoomViewProgress() {
        AppLog.d(TAG, "getZoomViewProgress value=" + previewView.getZoomViewProgress());
        return previewView.getZoomViewProgress();
    }


    public void setDrawingArea(int width, int height) {

    }

    public void delConnectFailureListener() {

    }

    /**
     * Handles the camera reporting that recording stopped, for video off and for a full card. Each
     * recording state returns to its idle mode (4→3, 5→7, 10→9) and 6 returns to 8; the controls
     * are re-enabled and the clock stops.
     */
    private void eventVideoOff() {

        if (curAppStateMode == 4) {
            curAppStateMode = 3;
            previewView.setCaptureBtnBackgroundResource(R.drawable.cam_record_selector);
        }
        if (curAppStateMode == 5) {
            curAppStateMode = 7;
            previewView.setCaptureBtnBackgroundResource(R.drawable.cam_record_selector);
        }
        if (curAppStateMode == 10) {
            curAppStateMode = 9;
            previewView.setCaptureBtnBackgroundResource(R.drawable.cam_record_selector);
        }
        if (curAppStateMode == 6) {
            curAppStateMode = 8;
            previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_take_ailable);
        }

        // 停止录像后恢复捕获按钮为可点击状态
        previewView.controlAllViewEnable(true);
        stopRecordingLapseTimeTimer();
    }

    /**
     * Handles the camera reporting that recording started, including starts the app did not
     * request. Idle states 3, 7 and 9 move to 4, 5 and 10, and the clock starts from 0. Other
     * states keep their value but still get the recording icon.
     */
    private void eventVideoOn() {
        if (curAppStateMode == 3) {
            curAppStateMode = 4;
        } else if (curAppStateMode == 7) {
            curAppStateMode = 5;
        } else if (curAppStateMode == 9) {
            curAppStateMode = 10;
        }
        previewView.setCaptureBtnBackgroundResource(R.mipmap.icon_recording);
        startRecordingLapseTimeTimer(0);
    }

    /**
     * Handles the camera's capture-start event on the handler thread. It locks the controls and
     * shows a countdown only when function 55280 is present and the delay exceeds 1000 ms. The 500
     * ms sleep blocks that thread before the countdown starts.
     */
    private void eventCaptureStart() {
        AppLog.i(TAG,"eventCaptureStart");
        previewView.controlAllViewEnable(false);
        previewView.setCaptureBtnEnable(false);
        if (cameraProperties == null) {
            return;
        }
        if (cameraProperties.hasFuction(55280)) {
            int captureDelay = 0;
            if (cameraProperties.hasFuction(20498)) {
                captureDelay = cameraProperties.getCurrentCaptureDelay();
            }
            // Strictly greater than 1000 ms, whereas startPhotoCapture counts down from 1000 ms
            // upward; a delay of exactly 1000 ms shows a countdown only from the button path.
            if (captureDelay > 1000) {
                final int delayTime = captureDelay;
                CountDownTimer countDownTimer = new CountDownTimer(captureDelay, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished > delayTime) {
                            long delt = millisUntilFinished - delayTime;
                            millisUntilFinished = millisUntilFinished - delt;
                        }
                        if (millisUntilFinished == delayTime) {
                            millisUntilFinished = millisUntilFinished - 1;
                        }
                        AppLog.e(TAG, "拍照倒计时 " + millisUntilFinished);
                        final int second = (int) (millisUntilFinished / 1000 + 1);
                        AppLog.e(TAG, "拍照倒计时 " + second);
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setCountDownText("" + second);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        AppLog.e(TAG, "拍照结束");
                        previewHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                previewView.setCountDownViewVisibility(View.GONE, 0);
                            }
                        });
                    }
                };
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countDownTimer.start();
                previewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        previewView.setCountDownViewVisibility(View.VISIBLE, delayTime);
                    }
                });
            }
        }
    }

    /**
     * Ends a capture: 2 returns to 1, 12 returns to 11 and 6 returns to 8. The zoom view comes
     * back and the countdown hides; controls are re-enabled only when the stream is ready.
     */
    private void eventCaptureCompleted() {
        if (curAppStateMode == 12 ||
                curAppStateMode == 2 ||
                curAppStateMode == 6) {
            previewView.showZoomView();
            previewView.setCountDownViewVisibility(View.GONE, 0);
            if (curCamera.isStreamReady) {
                previewView.setCaptureBtnEnable(true);
                AppLog.e(TAG, "拍照完成......");
                previewView.controlAllViewEnable(true);
            }
            if (curAppStateMode == 2) {
                curAppStateMode = 1;
            } else if (curAppStateMode == 12) {
                curAppStateMode = 11;
            } else if (curAppStateMode == 6) {
                curAppStateMode = 8;
            }
        }
    }

    /**
     * Dispatches SDK event messages by msg.what; the log text beside each case names the event,
     * and unknown codes are ignored.
     */
    private class PreviewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    AppLog.i(TAG, "receive EVENT_CONNECTION_FAILURE:curAppStateMode=" + curAppStateMode);
                    previewView.eventConnectFail();
                    break;
                case 5:
                    AppLog.i(TAG, "receive EVENT_VIDEO_OFF:curAppStateMode=" + curAppStateMode);
                    eventVideoOff();
                    break;
                case 7:
                    AppLog.i(TAG, "receive EVENT_FILE_ADDED:curAppStateMode=" + curAppStateMode);
                    // When a file is added during recording with a file length of 0, the clock
                    // restarts at 1.
                    if ((curAppStateMode == 10 ||
                            curAppStateMode == 4) && baseProrertys.getVideoFileLength().getCurrentValue() == 0) {
                        startRecordingLapseTimeTimer(1);
                    }
                    break;
                case 9:
                    AppLog.i(TAG, "receive EVENT_TIME_LAPSE_STOP:curAppStateMode=" + curAppStateMode);
                    eventCaptureCompleted();
                    break;
                case 6:
                    AppLog.i(TAG, "receive EVENT_VIDEO_ON:curAppStateMode =" + curAppStateMode);
                    eventVideoOn();
                    break;
                case 4:
                    AppLog.i(TAG, "receive EVENT_CARD_FULL:curAppStateMode=" + curAppStateMode);
                    previewView.showMessage(activity.getString(R.string.sd_card_is_full));
                    eventVideoOff();
                    break;
                case 1:
                    AppLog.i(TAG, "receive EVENT_CAPTURE_COMPLETED:curAppStateMode=" + curAppStateMode);
                    // Ignored in state 6 because the end of a still time-lapse run arrives as
                    // message 9.
                    if (curAppStateMode != 6) {
                        eventCaptureCompleted();
                    }
                    break;
                case 3:
                    AppLog.i(TAG, "receive EVENT_CAPTURE_START:curAppStateMode=" + curAppStateMode);
                    eventCaptureStart();
                    break;
                case 0:
                    // The battery level arrives in arg1 and uses the same 20 % warning threshold
                    // as initStatus.
                    int batteryLevel = msg.arg1;
                    previewView.updateBatteryState(getBatteryState(batteryLevel));
                    if (batteryLevel < 20) {
                        previewView.showLowBatteryWarning();
                    }
                    AppLog.i(TAG, "receive EVENT_BATTERY_CHANGED:batteryLevel=" + batteryLevel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Leaves preview for another screen. After 600 ms, or 2000 ms on a camera named "C200+", it
     * tears down the stream and events; 200 ms later it starts cls with the current state as
     * "app_cur_mode".
     */
    public void redirectToAnotherActivity(final Context context, final Class<?> cls) {
        AppLog.i(TAG, "pbBtn is clicked curAppStateMode=" + curAppStateMode);
        previewView.showLoading();
        // Only the playback screen RemoteMultiPbActivity requires an SD card; it returns before
        // any teardown.
        if (cls == RemoteMultiPbActivity.class && !cameraProperties.isSDCardExist()) {
            previewView.showMessage(activity.getString(R.string.dialog_no_sd));
            return;
        }
        AppLog.i(TAG, "curAppStateMode =" + curAppStateMode);
        // The stream is stopped inside the delayed post, not before it.
        int delayTime = 600;
        if (TextUtils.equals(curCamera.getCameraFixedInfo().getCameraName(),"C200+")) {
            delayTime = 2000;
        }
        previewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyPreview();
                delEvent();
                previewHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewView.hideLoading();
                        Intent intent = new Intent();
                        AppLog.i(TAG, "intent:start PbMainActivity.class");
                        intent.setClass(context, cls);
                        // The state is read when the intent is built, after the delays, so a later
                        // transition is what is passed.
                        intent.putExtra("app_cur_mode", curAppStateMode);
                        context.startActivity(intent);
                        AppLog.i(TAG, "intent:end start PbMainActivity.class");
                    }
                }, 200);
                AppLog.i(TAG, "end processing for responsing pbBtn clicking");

            }
        }, delayTime);
    }

    /**
     * Stops the stream and the recording clock. It clears hasInitSurface so that a later
     * startPreview waits for initSurface.
     */
    public void destroyPreview() {
        if (AppInfo.enableDumpVideo) {
            ICatchPancamConfig.getInstance().disableDumpTransportStream(true);
        }
        hasInitSurface = false;
        // With rendering enabled the panorama playback is stopped and released; otherwise only
        // CameraStreaming is stopped. Either way the stream flag is cleared.
        if (AppInfo.enableRender) {
            if (panoramaPreviewPlayback != null && curCamera.isStreamReady) {
                panoramaPreviewPlayback.stop();
                panoramaPreviewPlayback.release();
                curCamera.isStreamReady = false;
            }
        } else {
            if (curCamera != null && curCamera.isStreamReady) {
                curCamera.isStreamReady = false;
                cameraStreaming.stop();
            }
        }
        stopRecordingLapseTimeTimer();
    }

    /**
     * Maps a battery level to a view state: 0–19 gives 3, 20–50 gives 2, 51–99 gives 1 and 239
     * gives 5. Every other value, such as 100 or -5, gives 0.
     */
    private int getBatteryState(int batteryLevel) {
        int view = 0;
        if (batteryLevel < 20 && batteryLevel >= 0) {
            view = 3;
        } else if (batteryLevel >= 20 && batteryLevel <= 50) {
            view = 2;
        } else if (batteryLevel > 50 && batteryLevel < 100) {
            view = 1;
        } else if (batteryLevel == 239) {
            view = 5;
        }
        return view;
    }
}
