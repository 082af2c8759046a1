/*
 * Interface that each camera implementation follows. It covers lifecycle hooks, connecting,
 * switching modes, taking photos and video, settings, the media list and deletion, storage and
 * clock tasks, zoom, firmware checks and event listeners. Most operations answer through
 * ISCameraCallBack, which carries an int state code and a payload. Some also have a synchronous
 * overload that returns a value directly. The constants give mode codes, state codes, chip
 * identifiers and result codes.
 */
package org.prirelio.sjcam.zone.camera;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

import org.prirelio.sjcam.zone.entity.FileBean;

public interface ISCamera {

    /**
     * Values repeat across groups, for example RECORD, RECORD_START and CAMERA_MODEL_RECORD are
     * all 1. A code is only meaningful together with the call that produced it.
     */
    int RECORD = 1;
    int PLAYBACK = 2;
    int SHOOT_CAPTURE = 5;
    /**
     * 15 * 1000 = 15000.
     */
    int SETTING_BATTERY_STATE_TIME = 15 * 1000;
    int BUSY = 14;
    int RECORD_TIMELAPSE = 3;
    int CAPTURE = 0;
    int RECORD_START = 1;
    int RECORD_STOP = 2;
    int CAPTURE_START = 3;
    int STORAGE_RUNOUT = 11;
    int CAPTURE_STOP = 4;
    int RECORD_TIMELAPSE_START = 5;
    int RECORD_TIMELAPSE_STOP = 6;
    int CAPTURE_TIMELAPSE_START = 7;
    /**
     * Shares the value 4 with CAPTURE_STOP and CAMERA_MODEL_CAPTURE_TIMELAPSE.
     */
    int CAPTURE_TIMELAPSE = 4;
    int RESET_CAMERA = 18;
    int SYNC_CONFIG_FINISH = 19;
    int VIDEO_STREAM_REFRESH = 9;
    int MENU_ON = 12;
    int MENU_OFF = 13;
    int CAPTURE_SHOOT_START = 24;
    int CAPTURE_SHOOT_STOP = 25;
    int CAMERA_MODEL_CAPTURE = 0;

    int CAMERA_MODEL_RECORD = 1;
    int CAMERA_MODEL_PLAYBACK = 2;
    int CAMERA_MODEL_RECORD_TIMELAPSE = 3;
    int CAMERA_MODEL_CAPTURE_TIMELAPSE = 4;
    int CAMERA_MODEL_RECORD_SLOWLY = 5;
    int CAMERA_MODEL_CAPTURE_SHOOT = 6;
    int CAMERA_MODEL_SLOW_REC = 8; //慢动作录制》》单帧录制

    int CAMERA_MODEL_RECORD_VERTICAL = 11; //竖屏录像

    int CAMERA_MODEL_CAPTURE_RECORD = 9; // 录像中拍照

    //车载
    int CAMERA_MODEL_CAR = 10;

    /**
     * Shares the value 10 with CAMERA_MODEL_CAR, so a mode value of 10 cannot tell the two apart.
     */
    int CAMERA_MODEL_CHANGE = 10; //模式切换;
    int PREVIEW_VIDEO_STOP = 17; //摄像头内部线程启动第一帧发送消息应停止

    int SHUTTER_ACTION_ERROR = 16;
    int IDLE = 15; //IDLE，在此状态下时候，相机实际操作不允许；
    int GET_GPS_STATE_TIME = 2000;

    /**
     * Chip identifiers 1, 2, 4, 5, 6 and 11 are all distinct, unlike the mode codes above.
     */
    int CHIP_LY_M20 = 0x000B;

    int CHIP_ALLWINNER_V5 = 0x0006;


    int CHIP_ALLWINNER_HTTP = 0x0005;


    //全志方案
    int CHIP_ALLWIN = 0x0004;

    //安霸方案
    int CHIP_AMB = 0x0002;

    //立阳方案
    int CHIP_LY = 0x0001;

    /**
     * 成功
     */
    int CODE_SUCCESS = 0;
    /**
     * 错误
     */
    int CODE_ERROR = -10086;

    /**
     * 入参有误
     */
    int CODE_ERROR_INPUT = -10089;
    /**
     * 点击太快
     */
    int CODE_FAST = -10088;
    /**
     * 超时
     */
    int CODE_TIME_OUT = -10087;

    void onStart();

    void onResume();

    void onPause();

    //释放资源
    void onRelease();

    int getCameraChip();

    void connection(final ISCameraCallBack<SCResponse> callBack);

    //相机信息
    void onGetCameraInfo(ISCameraCallBack<SCResponse> callBack);

    //切换相机模式 CAMERA_MODEL_ RECORD ；CAMERA_MODEL_PLAYBACK
    void changeCameraModel(int model, ISCameraCallBack<SCResponse> callBack);

    //回到相册
    void inMediaLib(final ISCameraCallBack<SCResponse> callBack);

    /**
     * Synchronous overload of the callback version above.
     */
    boolean inMediaLib();

    //退出相册
    void outMediaLib(final ISCameraCallBack<SCResponse> callBack);

    //拍照，录像等功能
    //准备
    void take(int reach, boolean status, ISCameraCallBack<SCResponse> callBack);

    //设置
    void setting(String key, String value, ISCameraCallBack<SCResponse> callBack);

    //设置
    void setting(String key, String value, boolean status, ISCameraCallBack<SCResponse> callBack);

    //获取相册文件列表
    void getCameraMediaFile(Context context, int currentPage, ISCameraCallBack<List<FileBean>> callBack);

    //删除文件
    void deleteMediaFile(String id, ISCameraCallBack<Integer> callBack);

    /**
     * Synchronous overload that returns success directly instead of calling back.
     */
    boolean deleteMediaFile(String id);

    //关机
    void shutdownCamera(ISCameraCallBack<SCResponse> callBack);

    //重启
    void reSetCamera(ISCameraCallBack<SCResponse> callBack);

    //退出清除相机状态,退出wifi时候需要执行
    void exitCamera();

    //格式化储存
    void formatCameraSDCard(ISCameraCallBack<SCResponse> callBack);

    //获取相机录像剩余时间
    void getFreeRecordTime(ISCameraCallBack<SCResponse> callBack);

    //获取相机剩余照片
    void getFreePicture(ISCameraCallBack<SCResponse> callBack);

    //获取是否支持视频录制时电子放大
    void getZoomEnable(ISCameraCallBack<Integer> iDcameraCallBack);

    //录像还是拍照模式
    void getRecord(ISCameraCallBack callBack);

    //获取模式，录像/相册
    void getModel(ISCameraCallBack callBack);

    /**
     * Synchronous overload; the callback version below gives its answer through SCResponse.
     */
    int getCameraModel();

    void getCameraModel(ISCameraCallBack<SCResponse> sFTPResponseISCameraCallBack);

    //获取相机建议值
    void getSettingDefaultValue(ISCameraCallBack<Map<String, String>> mapISCameraCallBack);

    SCameraInfo getSCameraInfo();

    void addEventListener(ISCEvent iSCEvent);

    void addDataChangeListener(AmbaCamera.OnDataChangeListener dataChange);

    void addRecordeTimeListener(ISCRecodeTime iscRecodeTime);

    void removeDataChangeListener();

    void addBatteryStateListener(SCBatteryStateCallback batteryStateCallback);

    /**
     * Returns a boolean at once and takes a listener for the firmware check.
     */
    boolean checkFwUpdate(ISFwUpdateListener listener);

    void setCameraWifi(String ssid, String password, final ISCameraCallBack<SCResponse> callBack);

    void syncCameraClock();

    /**
     * 变焦
     *
     * @param value
     * @param callBack
     */
    void zoom(int value, final ISCameraCallBack<Integer> callBack);

    /**
     * 设置摄像头放大倍数
     *
     * @param value
     */
    void zoom(int value);

    /**
     * 获取返回url链接
     */
    String getVideoPlayUrl();

    /**
     * 是否水印
     */
    boolean isSetLogo();

    void setIsLogo(boolean isSetLogo);

    boolean isConnection();

    boolean isTakingPictures();

    boolean isRecording();

    /**
     * The result is a SparseArray, which maps int keys to lists of strings.
     */
    void getCmdParams(List<String> func, ISCameraCallBack<SparseArray<List<String>>> setArrayListISCameraCallBack);

    void recoverCameraFromNotConnected();

    void getSDCardInfo(ISCameraCallBack<SDCardInfo> sdCardInfoISCameraCallBack);

    /**
     * This default does nothing and never calls the callback. Implementations that support sensor
     * switching override it.
     */
    default void changeSensor(ISCameraCallBack<Integer> iscCambeanISCameraCallBack) {

    }
}
