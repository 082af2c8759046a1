/*
 * Integer event codes delivered to onSCEvent. The values are not contiguous: 1 to 18, 20 to 28,
 * 31, 100, and 1000 to 1006. All of them are distinct.
 */
package org.prirelio.sjcam.zone.camera;

public interface ISCEvent {
    int EVENT_RECORD_START = 1;
    int EVENT_RECORD_STOP = 2;
    int EVENT_CAPTURE_START = 3;
    int EVENT_CAPTURE_STOP = 4;
    int EVENT_RECORD_TIMELAPSE_START = 5;
    int EVENT_RECORD_TIMELAPSE_STOP = 6;
    int EVENT_CAPTURE_TIMELAPSE_START = 7;
    int EVENT_CAPTURE_TIMELAPSE_STOP = 8;
    int EVENT_VIDEO_STREAM_REFRESH = 9;
    int EVENT_CAMERA_MODEL_CHANGE = 10; //模式切换

    int EVENT_STORAGE_RUNOUT = 11;
    int EVENT_MENU_ON = 12;
    int EVENT_MENU_OFF = 13;

    int EVENT_CAPTURE_SHOOT_START = 14;
    int EVENT_CAPTURE_SHOOT_STOP = 15;
    /**
     * Declared out of numeric order, with 28 placed between 15 and 16.
     */
    int EVENT_POWER_OFF = 28; //关机
    int EVENT_NO_CARD = 16; //无存储卡

    int EVENT_RECORD_SLOW_START = 17; //慢速录制开始
    int EVENT_RECORD_SLOW_STOP = 18; //慢速录制结束

    int EVENT_UPDATE = 20;  //固件更新
    int EVENT_RECORD_CAPTURE_START = 21; //录像中拍照开始
    int EVENT_RECORD_CAPTURE_STOP = 22; //录像中拍照结束


    //通知录制车牌, 开始
    int EVENT_RECORD_CAR_START = 23;
    //通知录制车牌, 结束
    int EVENT_RECORD_CAR_STOP = 24;


    //人像模式， 拍照相关事件
    int EVENT_PORTRAIT_RECORD_START = 25;
    int EVENT_PORTRAIT_RECORD_STOP = 26;


    //拍照按键从物理按键发出
    int EVENT_CAPTURE = 27;

    int EVENT_CAPTURE_TIMELAPSE_COUNTDOWN_START = 31;   //延时拍摄，开始倒计时
	
    /**
     * Codes from 1000 up sit in a range of their own, apart from the device-action codes below
     * 100.
     */
    int EVENT_CARD_FULL = 100; //存储卡满
        
    int EVENT_GET_PARAMS_FINISH = 1000;  //wifi 初始化结束

    int EVENT_WIFI_DISCONNECT = 1001; //wifi 掉线
    
    int EVENT_USB_IN = 1002;	//usb 接入
    int EVENT_USB_OUT = 1003;	//usb 拔出
    int EVENT_ZOOM_ENABLE = 1004;	//支持视频录制支持电子放大
    int EVENT_ZOOM_DISABLE = 1005;	//支持视频录制时不支持电子放大
    int EVENT_POWER_LOW = 1006;	//电量不足

    /**
     * Gets one of the codes above. They are not the same as the similarly named state constants in
     * ISCamera; capture shoot start is 14 here and 24 there.
     */
    void onSCEvent(int action);
}
