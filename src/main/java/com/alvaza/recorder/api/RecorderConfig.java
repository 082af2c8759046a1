/*
 * Holds the camera, video and audio settings for a recording session, with video size, bitrate,
 * frame rate and key-frame interval stored in a VideoConfig2 and audio encoding values in an
 * AudioConfig2. Every constructor routes through setDefault, which runs after the field
 * initializers, so its values win wherever both set the same field. Most setters return this so
 * calls can be chained, while setBufferTime, setWhiteBalance and setEnableAudioRecorder return
 * void. applyChange copies another instance's settings into this one field by field, rebuilding
 * the two nested config objects from the other instance's formats.
 */
package com.alvaza.recorder.api;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AspectRatioFitMode;

import java.io.Serializable;

import config.AudioConfig2;
import config.VideoConfig2;

/**
 * <p>
 * description：RecorderConfig
 */
public class RecorderConfig implements Serializable {
    /**************视频配置***************/
    private VideoConfig2 videoConfig;
    /**************音频配置***************/
    private AudioConfig2 audioConfig;
    /**
     * Same values setDefault assigns, so the field defaults and a reset agree.
     */
    private int bufferTime = 3000;
    private boolean enableFront = true;
    private int beautifyLevel = 3;

    /**
     * 是否硬编;true:硬编,false:软编
     */
    private boolean enableHW = true;
    /**
     * 是否开启美颜
     */
    private boolean enableBeautify = true;

    @Deprecated
    private boolean enableLegacyOption = false;
    /**
     * 是否开启前置镜像;true:需要开启,false:不开启
     */
    private boolean enableFrontMirror = true;
    /**
     * <p>
     * {@link Deprecated}
     * 是否开启自动对焦功能;true:开启,false:关闭
     */
    @Deprecated
    private boolean enableAutoFocus = false;
    /**
     * <p>
     * {@link Deprecated}
     * 开启自动对焦功能,录制过程中是否处理对焦;true:是,false:否
     */
    @Deprecated
    private boolean enableAutoFocusRecording = false;
    /**
     * 为true时，Surface在SurfaceView所有层的上面
     */
    private boolean zOrderOnTop = true;
    /**
     * <p>
     * Surface不是放在它的windows中
     */
    private boolean zOrderMediaOverlay = true;

    /**
     * Camera曝光强度
     */
    private int exposureCompensation = Integer.MAX_VALUE;
    /**
     * enable camera auto clip
     */
    private boolean enableCameraAutoClip = true;
    /**
     * 虚拟摄像头录制
     */
    private boolean enableSimulateRecord = false;
    /**
     * 预览帧数
     */
    private int previewFrameRate = 30;
    /**
     * 拉伸填充模式
     */
    private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING;
    /**
     * is enable audio recorder
     */
    private boolean enableAudioRecorder = true;
    /**
     * The field default is false, but setDefault, run by each constructor, turns it on.
     */
    private boolean toggleVideoStabilization;
    /**
     * white balance
     */
    private int whiteBalance = 1;

    /**
     * Delegates with isFlip false, so the VideoConfig2 built by setDefault is not flipped.
     */
    public RecorderConfig() {
        this(false);
    }

    /**
     * use default config
     */
    public RecorderConfig(boolean isFlip) {
        // Runs after field initializers; fields that setDefault leaves alone keep their
        // initializer values.
        setDefault(isFlip);
    }

    /**
     * Copies settings from config into this instance. Fields it does not touch, such as
     * beautifyLevel and enableAudioRecorder, keep this instance's values.
     */
    protected void applyChange(RecorderConfig config) {
        if (config.audioConfig != null) {
            // A new AudioConfig2 is built from the other config's format rather than the same
            // object being shared; if config.audioConfig is null, this instance keeps its own.
            audioConfig = new AudioConfig2(config.audioConfig.getFormat());
        }
        if (config.videoConfig != null) {
            videoConfig = new VideoConfig2(config.videoConfig.getFormat());
        }
        // Assigned directly, unlike most fields below, which go through their setters.
        enableHW = config.isEnableHW();

        // setBufferTime ignores values of zero or below, so such a value in config leaves this
        // buffer time unchanged.
        setBufferTime(config.bufferTime);
        setEnableBeautify(config.isEnableBeautify());
        setEnableFront(config.isEnableFront());
        // Relies on videoConfig being non-null, which holds because setDefault creates one and the
        // branch above only replaces it with a new object.
        getVideoConfiguration().setFrontCamera(config.isEnableFront());
        setEnableFrontMirror(config.enableFrontMirror);
        setEnableAutoFocus(config.enableAutoFocus);
        setEnableAutoFocusRecording(config.enableAutoFocusRecording);
        setZOrderOnTop(config.zOrderOnTop);
        setZOrderMediaOverlay(config.zOrderMediaOverlay);
        setToggleVideoStabilization(config.toggleVideoStabilization);
        setExposureCompensation(config.exposureCompensation);
        setEnableCameraAutoClip(config.enableCameraAutoClip);
        setEnableSimulateRecord(config.enableSimulateRecord);
        // Assigned directly, so no validation runs on the copied preview rate or fit mode.
        previewFrameRate = config.previewFrameRate;
        aspectRatioFitMode = config.getAspectRatioFitMode();
        setWhiteBalance(config.getWhiteBalance());
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return aspectRatioFitMode;
    }

    /**
     * Returns the live object, so changes made through it affect this config.
     */
    protected AudioConfig2 getAudioConfig() {
        return audioConfig;
    }

    public int getBeautifyLevel() {
        return beautifyLevel;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public int getExposureCompensation() {
        return exposureCompensation;
    }

    /**
     * Each video getter reads through videoConfig, which setDefault and applyChange may replace;
     * values set before such a replacement are not carried over.
     */
    public int getKeyFrameTime() {
        return videoConfig.getKeyFrameTime();
    }

    public int getPreviewFrameRate() {
        return previewFrameRate;
    }

    public int getVideoBitrate() {
        return videoConfig.getBitrate();
    }

    /**
     * Returns the live object; applyChange uses it to set the front-camera flag directly.
     */
    protected VideoConfig2 getVideoConfiguration() {
        return videoConfig;
    }

    public int getVideoFrameRate() {
        return videoConfig.getFrameRate();
    }

    public int getVideoHeight() {
        return videoConfig.getHeight();
    }

    public int getVideoWidth() {
        return videoConfig.getWidth();
    }

    /**
     * get white balance
     * @return white balance
     */
    public int getWhiteBalance() {
        return whiteBalance;
    }

    public boolean getZOrderMediaOverlay() {
        return this.zOrderMediaOverlay;
    }

    public boolean getZOrderOnTop() {
        return this.zOrderOnTop;
    }

    public boolean isEnableAudioRecorder() {
        return enableAudioRecorder;
    }

    public boolean isEnableAutoFocus() {
        return enableAutoFocus;
    }

    public boolean isEnableAutoFocusRecording() {
        return enableAutoFocusRecording;
    }

    public boolean isEnableBeautify() {
        return enableBeautify;
    }

    public boolean isEnableCameraAutoClip() {
        return enableCameraAutoClip;
    }

    /**
     * <p>
     * return == ture:front camera
     * return ==false: back camera
     */
    public boolean isEnableFront() {
        return enableFront;
    }

    public boolean isEnableFrontMirror() {
        return enableFrontMirror;
    }

    public boolean isEnableHW() {
        return enableHW;
    }

    public boolean isEnableSimulateRecord() {
        return enableSimulateRecord;
    }

    public boolean isToggleVideoStabilization() {
        return toggleVideoStabilization;
    }

    /**
     * 设置视频拉伸填充模式
     *
     * @param aspectRatioFitMode {@link AspectRatioFitMode}
     */
    public RecorderConfig setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
        this.aspectRatioFitMode = aspectRatioFitMode;
        return this;
    }

    /**
     * 设置音频编码参数
     *
     * @param channelCount           几声道，1声道或2声道(双声道)
     * @param samplingRate           采样频率 单位Hz
     */
    public RecorderConfig setAudioEncodingParameters(int channelCount, int samplingRate) {
        // Supplies a bitrate of 65536, the same value setDefault gives the audio config.
        return setAudioEncodingParameters(channelCount, samplingRate, 65536);
    }

    /**
     * 设置美颜级别
     *
     * @param factor int
     */
    public RecorderConfig setBeauitifyLevel(int factor) {
        beautifyLevel = factor;
        return this;
    }

    /**
     * Only positive values are stored; for example, 0 or -1 keeps the current buffer time, such as
     * the default 3000.
     */
    public void setBufferTime(int timeMS) {
        if (timeMS > 0)
            bufferTime = timeMS;
    }

    /**
     * 设置默认采集参数
     */
    public RecorderConfig setDefault(boolean isFlip) {
        /**
         * audio default
         */
        audioConfig = new AudioConfig2();
        // reset runs first so the fixed sample rate, channel config, bitrate and channel count
        // below are applied on a fresh AudioConfig2.
        audioConfig.reset();
        audioConfig.setSampleRate(44100);
        audioConfig.setChannelConfig(16);
        audioConfig.setBitrate(65536);
        audioConfig.setChannelCount(2);
        /**
         * default config
         */
        bufferTime = 3000;
        enableFront = true;
        beautifyLevel = 3;
        // A new VideoConfig2 replaces any earlier one, so sizes, bitrates or frame rates set
        // before calling setDefault again are dropped.
        videoConfig = new VideoConfig2();
        videoConfig.setFlip(isFlip);
        // Hardware encoding defaults to the result of CoreUtils.hasJELLY_BEAN_MR2() rather than to
        // the field initializer's true.
        enableHW = CoreUtils.hasJELLY_BEAN_MR2();
        enableBeautify = true;
        enableFront = true;
        enableLegacyOption = false;
        enableAutoFocus = false;
        enableAutoFocusRecording = false;
        zOrderOnTop = true;
        zOrderMediaOverlay = true;
        // Overrides the field's false default, so stabilization starts enabled.
        toggleVideoStabilization = true;
        enableCameraAutoClip = true;

        // exposureCompensation, whiteBalance, previewFrameRate, aspectRatioFitMode,
        // enableSimulateRecord, enableAudioRecorder and enableFrontMirror are not reset here and
        // keep their current values.
        return this;
    }

    public void setEnableAudioRecorder(boolean enableAudioRecorder) {
        this.enableAudioRecorder = enableAudioRecorder;
    }

    /**
     * set enable auto focus
     * @param enableAutoFocus same as AutoFocus
     */
    @Deprecated()
    public RecorderConfig setEnableAutoFocus(boolean enableAutoFocus) {
        this.enableAutoFocus = enableAutoFocus;
        return this;
    }

    @Deprecated()
    public RecorderConfig setEnableAutoFocusRecording(
            boolean enableAutoFocusRecording) {
        this.enableAutoFocusRecording = enableAutoFocusRecording;
        return this;
    }

    public RecorderConfig setEnableBeautify(boolean enableBeautify) {
        this.enableBeautify = enableBeautify;
        return this;
    }

    /**
     * <p>
     * 是否启用相机自动裁剪
     *
     * @param enableCameraAutoClip enable camera auto clip
     */
    public RecorderConfig setEnableCameraAutoClip(boolean enableCameraAutoClip) {
        this.enableCameraAutoClip = enableCameraAutoClip;
        return this;
    }

    /**
     * <p>
     *
     * @param enableFront true : front camera, false : back camera
     */
    public RecorderConfig setEnableFront(boolean enableFront) {
        this.enableFront = enableFront;
        return this;
    }

    @Deprecated()
    public RecorderConfig setEnableFrontMirror(boolean enableFrontMirror) {
        this.enableFrontMirror = enableFrontMirror;
        return this;
    }

    /**
     * @param enable if true hard encode ,else soft encode
     */
    public RecorderConfig setEnableHW(boolean enable) {
        enableHW = enable;
        return this;
    }

    /**
     * Has no effect.
     */
    @Deprecated()
    @SuppressWarnings("unused")
    public RecorderConfig setEnableRecordingHint(boolean enable) {
        // Returns this without changing any state so chained calls keep working.
        return this;
    }

    /**
     * 设置虚拟摄像头录制
     */
    public RecorderConfig setEnableSimulateRecord(boolean enableSimulateRecord) {
        this.enableSimulateRecord = enableSimulateRecord;
        return this;
    }

    /**
     * set camera exposure compensation
     * @param compensation Camera exposure compensation
     * @return RecorderConfig
     */
    public RecorderConfig setExposureCompensation(int compensation) {
        exposureCompensation = compensation;
        return this;
    }

    /**
     * <p>
     * 设置I帧间隔,s单位
     *
     * @param second frame interval
     */
    public RecorderConfig setKeyFrameTime(int second) {
        // Stored in videoConfig, so a later setDefault call or an applyChange with a non-null
        // video config discards it.
        videoConfig.setKeyFrameTime(second);
        return this;
    }

    /**
     * <p>
     * 设置视频输出尺寸
     *
     * @param w video width
     * @param h video height
     */
    public RecorderConfig setOutSize(int w, int h) {
        // Written into videoConfig; setVideoSize delegates here, so both paths store the same way.
        videoConfig.setSize(w, h);
        return this;

    }

    /**
     * 预览帧数
     *
     * @param frameRate xFps
     */
    public RecorderConfig setPreviewFrameRate(int frameRate) {
        previewFrameRate = frameRate;
        return this;
    }


    public RecorderConfig setToggleVideoStabilization(boolean toggleVideoStabilization) {
        this.toggleVideoStabilization = toggleVideoStabilization;
        return this;
    }

    /**
     * <p>
     * 设置视频编码速率,bps单位
     *
     * @param bps output bps
     */
    public RecorderConfig setVideoBitrate(int bps) {
        // Stored on videoConfig and read back by getVideoBitrate; it is lost if setDefault
        // replaces videoConfig.
        videoConfig.setBitrate(bps);
        return this;
    }

    /**
     * <p>
     * 设置视频帧率,fps单位
     *
     * @param fps input fps
     */
    public RecorderConfig setVideoFrameRate(int fps) {
        // Stored on videoConfig and read back by getVideoFrameRate; it is kept separate from
        // previewFrameRate, which this class holds itself.
        videoConfig.setFrameRate(fps);
        return this;
    }

    /**
     * <p>
     * 设置视频输出尺寸
     *
     * @param w video width
     * @param h video height
     * @see #setOutSize(int, int)
     */
    public RecorderConfig setVideoSize(int w, int h) {
        // Alias kept so either name sets the same videoConfig size.
        return setOutSize(w, h);
    }

    /**
     * set white balance
     */
    public void setWhiteBalance(int value) {
        // Returns void, so this call cannot be chained like most other setters.
        this.whiteBalance = value;
    }

    /**
     * <p>
     * SurfaceView让他位于另一个Window
     * 使之支持部分透明的PNG和其它窗口混合
     */
    public RecorderConfig setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        this.zOrderMediaOverlay = zOrderMediaOverlay;
        return this;
    }

    /**
     * <p>
     * SurfaceView让他位于另一个Window
     */
    public RecorderConfig setZOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    /**
     * Full form of the two-argument overload; the other overload forwards here with bitRate 65536.
     */
    public RecorderConfig setAudioEncodingParameters(int channelCount, int samplingRate, int bitRate) {
        // When audioConfig is null, nothing is changed but this is still returned, so a chain
        // continues silently.
        if (audioConfig != null) {
            audioConfig.setChannelCount(channelCount);
            // Uses setEncodingSampleRate, whereas setDefault uses setSampleRate for the 44100
            // default.
            audioConfig.setEncodingSampleRate(samplingRate);
            audioConfig.setBitrate(bitRate);
        }
        return this;
    }
}
