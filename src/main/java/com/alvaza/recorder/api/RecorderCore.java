package com.alvaza.recorder.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderEngine;

import java.util.List;

import camerautils.CameraUtil;

/**
 * <p>
 * description：录制内核
 */
public final class RecorderCore {
    /**
     * 基准滤镜(普通)
     */
    public static final int BASE_FILTER_ID_NORMAL = 0;
    /**
     * 基准滤镜(灰色)
     */
    public static final int BASE_FILTER_ID_GRAY = 1;
    /**
     * 基准滤镜(棕色)
     */
    public static final int BASE_FILTER_ID_SEPIA = 2;
    /**
     * 基准滤镜(冷色)
     */
    public static final int BASE_FILTER_ID_COLD = 3;
    /**
     * 基准滤镜(暖色)
     */
    public static final int BASE_FILTER_ID_WARM = 4;
    /**
     * 自定义ACV
     */
    public static final int CUSTOM_ACV_FILTER_ID_START = 111;
    /**
     * 相机
     */
    public static final int RECORDER_SOURCE_TYPE_CAMERA = 0;
    /**
     * 自定义视频源
     */
    public static final int RECORDER_SOURCE_TYPE_CUSTOM = 2;

    /***
     * 添加AE片段
     *
     * @param pAeInfo {@link AEFragmentInfo}
     */
    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo pAeInfo) {
        // Every method in this class is static and forwards to the RecorderEngine singleton or to
        // CameraUtil; the class keeps no state of its own. This overload passes null parameters.
        return addAEFragment(pAeInfo, null);
    }

    /**
     * 添加背景对象
     *  @param mdLast
     * {@link MediaObject}
     */
    public static RecorderMediaObjectCtrl addBackgroundMediaObject(final MediaObject mdLast) {
        return RecorderEngine.getInstance().addMediaObject(mdLast, true);
    }

    /**
     * <p>
     * 添加Blend特效
     * </p>
     *
     * @param blendObj {@link BlendEffectObject}
     */
    public static RecorderBlendEffectCtrl addBlendEffect(final BlendEffectObject blendObj) {
        return RecorderEngine.getInstance().addBlendEffect(blendObj);
    }

    /**
     * <p>
     * 添加滤镜特效
     * </p>
     *
     * @param obj filter info
     */
    public static RecorderFilterEffectCtrl addFilterEffect(EffectInfo obj) {
        return RecorderEngine.getInstance().addFilterEffect(obj);
    }

    /**
     * 添加音乐
     * @param music {@link Music}
     * @return true添加音乐成功 否则失败
     */
    public static boolean addMusic(final Music music) {
        return RecorderEngine.getInstance().addMusic(music);
    }
    /**
     * <p>
     * 添加粒子特效
     * </p>
     *
     * @param particle {@link Particle}
     */
    public static RecorderParticleEffectCtrl addPartilce(Particle particle) {
        return RecorderEngine.getInstance().addParticle(particle);
    }
    /**
     * 获取视频是否已加密
     * @param srcPath 文件路径
     * @return 加密状态
     */
    public static int apiIsRDEncyptVideo(String srcPath) {
        return RecorderEngine.getInstance().getEncryptStatus(srcPath);
    }

    /**
     * 对视频加密
     * @param srcPath 待加密的文件路径
     * @return 加密结果
     */
    public static int apiRDVideoEncypt(String srcPath){
        return RecorderEngine.getInstance().encryptVideo(srcPath);
    }
    /**
     * <p>
     * 调整相机缩放
     * </p>
     *
     * @param zoom float
     * @return true:success;false:failed
     */
    public static boolean applyZoom(float zoom) {

        return RecorderEngine.getInstance().setZoom(zoom);
    }

    /**
     * <p>
     * 相机自动对焦
     */
    public static void cameraAutoFocus() {
        RecorderEngine.getInstance().focusCenter();
    }

    /**
     * <p>
     * 相机对焦
     * </p>
     *
     * @param x        int
     * @param y        int
     * @param callback {@link AutoFocusCallback}
     */
    public static void cameraFocus(int x, int y, AutoFocusCallback callback) {
        // Differs from cameraFocusLock only in passing false as the last argument.
        RecorderEngine.getInstance().focusAt(x, y, callback, false);
    }

    /**
     * @see #cameraFocusLock(int, int, AutoFocusCallback)
     */
    public static void cameraFocusLock(int x, int y) {
        // Passes a null callback.
        cameraFocusLock(x, y, null);
    }

    /**
     * <p>
     * 释放资源
     * </p>
     */
    public static void cleanUp() {
        RecorderEngine.getInstance().reset();
    }

    /**
     * <p>
     * 去掉已添加的动画片段
     * </p>
     *
     * @return true
     */
    public static boolean clearAEFragments() {
        return RecorderEngine.getInstance().clearAEFragments(false);
    }

    /**
     * <p>
     * 清除所有资源
     */
    public static void clearAllResource() {
        // preview is false.
        clearAllResource(false);
    }

    /**
     * <p>
     *   将所有的资源清除,Blend,Filter,MediaObject,音乐
     * </p>
     *
     * @param preview boolean
     */
    public static void clearAllResource(boolean preview) {
        RecorderEngine.getInstance().clearAEFragments(preview);
        clearFilterEffects();
        clearMediaObjects();
        clearBlendEffects();
        clearMusic();
    }

    /**
     * <p>
     * 清除BlendFilter
     *
     * @return true
     */
    public static boolean clearBlendEffects() {
        return RecorderEngine.getInstance().clearBlendEffects();
    }

    /**
     * <p>
     * 清除FilterList
     *
     * @return true
     */
    public static boolean clearFilterEffects() {
        return RecorderEngine.getInstance().clearFilterEffects();
    }

    /**
     * <p>
     * 清除MediaObject
     *
     */
    public static boolean clearMediaObjects() {
        return RecorderEngine.getInstance().clearMediaObjects();
    }

    /**
     * 清除音乐
     * @return true清除成功 否则失败
     */
    public static boolean clearMusic() {
        return RecorderEngine.getInstance().clearMusic();
    }
    /**
     * <p>
     * 清除粒子列表
     *
     * @return true 清除成功,否则失败
     */
    public static boolean clearParticleEffects() {
        return RecorderEngine.getInstance().clearParticleEffects();
    }

    /**
     * <p>
     * 继续录制
     * </p>
     *
     * @return int
     */
    public static int continueRecord() {
        return RecorderEngine.getInstance().getRecorderFps();
    }

    /**
     * 启用美颜
     * @param enable 是否启用
     */
    public static void enableBeauty(boolean enable) {
        RecorderEngine.getInstance().setBeautifyEnabled(enable);
    }

    /**
     * <p>
     * 启用美肤
     * </p>
     *
     * @param params {@link VisualFilterConfig.FaceAdjustment}
     */
    public static void enableFaceAdjustment(VisualFilterConfig.FaceAdjustment params) {
        RecorderEngine.getInstance().setFaceAdjustment(params);
    }

    /**
     * <p>
     * 启用微整形
     * </p>
     *
     * @param extra {@link VisualFilterConfig.FaceAdjustmentExtra} ;
     */
    public static void enableFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra extra) {
        RecorderEngine.getInstance().setFaceAdjustmentExtra(extra);
    }

    /**
     * <p>
     * 是否录制混音,false;不需要录制混音,ture需要录制混音
     *
     * @param isMix ;false;不需要录制混音,ture需要录制混音
     */
    public static void enableMixAudio(boolean isMix) {
        RecorderEngine.getInstance().setAudioEnabled(isMix);
    }

    /**
     * <p>
     * 获取自动曝光锁定状态
     */
    public static boolean getAutoExposureLock() {
        return RecorderEngine.getInstance().isAutoExposureLocked();
    }

    /**
     * <p>
     * 获取自动白平衡锁定状态
     * </p>
     */
    @Deprecated
    public static boolean getAutoWhiteBalanceLock() {
        return RecorderEngine.getInstance().isAutoWhiteBalanceLocked();
    }

    /**
     * <p>
     * 获取相机绑定的媒体对象
     * </p>
     *
     * @return {@link MediaObject}
     */
    public static MediaObject getCameraMedia() {
        return RecorderEngine.getInstance().getMediaObject();
    }

    /**
     * <p>
     * 获取相机偏移角度
     * </p>
     *
     * @return int
     */
    public static int getCameraOrientation() {
        return RecorderEngine.getInstance().getCameraDirection();
    }

    /**
     * 获取相机曝光值
     * @return 相机曝光值
     */
    public static int getExposureCompensation()
    {
        return RecorderEngine.getInstance().getExposureCompensation2();
    }

    /**
     * 获取相机曝光范围值
     * @return 相机曝光范围值
     */
    public static Range<Integer> getExposureCompensationRange()
    {
        return RecorderEngine.getInstance().getFpsRange();
    }

    /**
     * <p>
     * 获取滤镜强度
     * </p>
     *
     * @return 滤镜强度
     */
    public static float getFilterValue() {
        return RecorderEngine.getInstance().getFilterStrength();
    }

    /**
     * <p>
     * 获取当前Flash mode
     *
     */
    public static boolean getFlashMode() {
        // True only when the engine reports mode 2; any other mode, including values set through
        // setFlashMode(int), reads as false.
        return (2 == RecorderEngine.getInstance()
                .getFlashMode());
    }

    /**
     * 返回视频时间戳
     * @return 视频时间戳
     */
    public static long getShotPts()
    {
        // Reads the engine's shotPts field directly rather than through a method.
        return RecorderEngine.getInstance().timestamp;
    }

    /**
     * 获取支持的快慢动作信息
     * @param context 上下文
     * @return 快慢动作信息
     */
    public static List<SlowMotionBean> getSlowMotionList(Context context)
    {
        // Goes to CameraUtil with the given context, not through the engine singleton.
        return CameraUtil.getSlowMotionList(context);
    }

    /**
     * <p>
     * 获取支持的颜色列表
     * </p>
     *
     * @return list object
     */
    @Deprecated
    public static List<String> getSupportedColorEffects() {
        return RecorderEngine.getInstance().getPaths();
    }

    /**
     * <p>
     * 获取相机支持的Flash参数
     * </p>
     *
     * @return int[]
     */
    public static int[] getSupportedFlashModes() {
        return RecorderEngine.getInstance().getSupportedSizes();
    }

    /**
     * <p>
     * 获取相机支持的白平衡参数
     * </p>
     *
     * @return int[]
     */
    public static int[] getSupportedWhiteBalance() {
        return RecorderEngine.getInstance().getSupportedFpsRanges();
    }

    /**
     * <p>
     * 获取水印
     * </p>
     */
    public static Watermark getWatermark() {
        return RecorderEngine.getInstance().getWatermark();
    }

    /**
     * <p>
     * 获取白平衡
     *
     * @return white balance
     */
    public static int getWhiteBalance() {
        return RecorderEngine.getInstance().getWhiteBalance();
    }

    /**
     * 初始化录制对象
     *
     * @param context 应用上下文
     * @param appKey  授权Key
     * @param appSecret  授权Secret
     * @param resolvePath 应用存放资源目录
     * @return true;初始化成功,否则失败
     */
    public static boolean initialize(Context context, String appKey, String appSecret, String resolvePath) {
        // No app id is passed, and is_portrait is false.
        return initialize(context, appKey, appSecret,null, resolvePath, false);
    }

    /**
     * <p>
     * 相机是否支持自动曝光锁定
     */
    public static boolean isAutoExposureLockSupported() {
        return RecorderEngine.getInstance().isCameraFrontFacing();
    }

    /**
     * <p>
     * 是否开启美颜
     * </p>
     *
     * @return 开启美颜，返回true;未开启美颜，返回false;
     */
    public static boolean isBeautyEnabled() {
        return RecorderEngine.getInstance().isBeautifyEnabled();
    }

    /**
     * <p>
     * 是否开启混音模式
     *
     */
    public static boolean isEnableMixAudio() {
        return RecorderEngine.getInstance().isAudioEnabled();
    }

    /**
     * <p>
     * 是否是前置摄像头
     * </p>
     */
    public static boolean isFaceFront() {
        return RecorderEngine.getInstance().isFrontFacing();
    }

    /**
     * <p>
     * 是否设置静音
     * </p>
     *
     * @return 如果设置静音，返回true;未设置静音，返回false
     */
    public static boolean isMute() {
        return RecorderEngine.getInstance().isSourceReady();
    }

    /**
     * <p>
     * 录制的暂停状态
     */
    public static boolean isPausing() {
        return RecorderEngine.getInstance().isPaused();
    }

    /**
     * <p>
     * 准备状态
     */
    public static boolean isPreparing() {
        return RecorderEngine.getInstance().isPreparing();
    }

    /**
     * <p>
     * 当前的录制状态
     * </p>
     *
     * @return 正在录制，返回true;未录制状态，返回false
     */
    public static boolean isRecording() {
        return RecorderEngine.getInstance().isRunning();
    }

    /**
     * <p>
     * 是否注册OSD
     * </p>
     */
    @Deprecated
    public static boolean isRegistedOsd() {
        return RecorderEngine.getInstance().hasOsdBuilder();
    }

    /**
     * <p>
     * 是否支持美颜
     * </p>
     */
    @Deprecated
    public static boolean isSupportBeautify() {
        return RecorderEngine.getInstance().supportsJellyBeanMr2();
    }

    /**
     * 是否支持快慢放
     * @param isFront is front
     * @param context 上下文
     * @param frameRate frameRate
     * @param previewSize previewSize
     * @return 是否支持
     */
    public static boolean isSupportSlowMotion(Context context,boolean isFront,int frameRate,Size previewSize)
    {
        // Answered by CameraUtil from the given context, camera side, frame rate and preview size.
        return CameraUtil.isSupportSlowMotion(context,isFront,frameRate,previewSize);
    }
    /**
     * <p>
     * 释放资源
     * </p>
     */
    @Deprecated
    public static void onDestory() {
        // Same effect as cleanUp.
        cleanUp();
    }

    /**
     * <p>
     * 暂停录制
     */
    public static int pauseRecord() {
        return RecorderEngine.getInstance().getStatusCode();
    }

    /**
     * <p>
     * 准备录制;注意:只有执行了准备操作,才能进行录制
     *
     * @param callBack {@link IRecorderCallBack}
     */
    public static void prepare(ViewGroup parent, IRecorderCallBack callBack) {
        // Prepares with isFrontCam false.
        prepare(parent, false, callBack);
    }

    /**
     * <p>
     * QueueEvent
     * 将runnable放入队列，
     * </p>
     *
     * @param runnable
     * @return true;success
     */
    public static boolean queueEvent(Runnable runnable) {
        // The runnable is handed to the engine's GL thread; the returned flag is the engine's
        // result.
        return RecorderEngine.getInstance().runOnGlThread(runnable);

    }

    /**
     * <p>
     * 注册颜色特效文件夹
     * <p>
     *
     * @param resolvePath {@link String}
     * @return result
     */
    @Deprecated
    public static String registerColorEffect(Context context, final String resolvePath) {
        return RecorderEngine.getInstance().resolvePath(context, resolvePath);
    }

    /**
     * <p>
     * 注册OSD
     *
     * @param osd {@link OSDBuilder}
     */
    @Deprecated
    public static void registerOSD(OSDBuilder osd) {
        RecorderEngine.getInstance().setOsdBuilder(osd);
    }

    /**
     * <p>
     * 移除AE片段
     * </p>
     *
     * @param object {@link AEFragmentInfo}
     * @return true
     */
    public static boolean removeAEFragment(final AEFragmentInfo object) {
        return RecorderEngine.getInstance().removeAeFragment(object);
    }

    /**
     * <p>
     * remove current blend effect
     * </p>
     *
     * @param object {@link BlendEffectObject}
     */
    public static boolean removeBlendEffect(final BlendEffectObject object) {
        return RecorderEngine.getInstance().removeBlendEffect(object);
    }

    /**
     * <p>
     * 将滤镜特效移除
     * </p>
     *
     * @param filterObj {@link EffectInfo}
     * @return true
     */
    public static boolean removeFilterEffect(final EffectInfo filterObj) {
        return RecorderEngine.getInstance().removeFilterEffect(filterObj);
    }

    /**
     * <p>
     * 去除背景媒体
     * </p>
     *
     * @param last {@link MediaObject}
     * @return return false if failed else success
     */
    public static boolean removeMediaObject(final MediaObject last) {
        return RecorderEngine.getInstance().removeMediaObject(last);
    }

    /**
     * 去除音乐
     * @param music {@link Music}
     * @return true去除成功 否者失败
     */
    public static boolean removeMusic(Music music) {
        return RecorderEngine.getInstance().removeMusic(music);
    }

    /**
     * <p>
     * 移除粒子
     * </p>
     *
     * @param particle {@link Particle}
     * @return true remove sucess|fail
     */
    public static boolean removeParticleEffect(final Particle particle) {
        return RecorderEngine.getInstance().removeParticle(particle);
    }

    /**
     * <p>
     * 重置准备状态
     * </p>
     */
    public static void resetPrepared() {
        RecorderEngine.getInstance().release();
    }

    /**
     * 设置音效
     * @param type {@link MusicFilterType}
     */
    public static void setAudioFilter(MusicFilterType type)
    {
        // A null type is ignored, so the previous audio filter stays in place.
        if (type!=null)
            RecorderEngine.getInstance().setMusicFilter(type);
    }

    /**
     * 设置声音降噪等级
     *
     * @param noiseLevel int
     * @return true if suc else false
     */
    public static boolean setAudioNsLevel(int noiseLevel) {
        // The accepted range is 0 to getAudioNsMaxLevel() inclusive, that is 0 to 3. For example,
        // -1 or 4 returns false without reaching the engine.
        if (noiseLevel < 0 || noiseLevel > getAudioNsMaxLevel())
            return false;
        return RecorderEngine.getInstance().setNoiseLevel(noiseLevel);
    }
    /**
     * 降噪等级最大值
     *
     * @return int
      * */
    public static int getAudioNsMaxLevel() {
        // Upper bound checked by setAudioNsLevel; changing it changes which levels reach the
        // engine.
        return 3;
    }
    /**
     * <p>
     * 设置自动曝光锁定
     * </p>
     *
     * @param enabled boolean
     * @return true;设置成功，否则失败
     */
    public static boolean setAutoExposureLock(boolean enabled) {
        return RecorderEngine.getInstance().setAutoExposureLock(enabled);
    }

    /**
     * <p>
     * 设置自动白平衡锁定
     * </p>
     *
     * @param isMirror boolean
     * @return true=set success,else set failed
     */
    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public static boolean setAutoWhiteBalanceLock(boolean isMirror) {
        return RecorderEngine.getInstance().setAutoWhiteBalanceLock(isMirror);
    }

    /**
     * <p>
     * 设置相机抽取一帧画面进行OPENGL绘制
     * </p>
     *
     * @param listener {@link RecorderExtraDrawFrameListener}
     */
    public static void setCameraExtraDrawListener(
            RecorderExtraDrawFrameListener listener) {
        // enableOes2RGBConvert is true. The two-argument overload takes an ExtraDrawFrameListener,
        // so RecorderExtraDrawFrameListener must be assignable to it.
        setCameraExtraDrawListener(listener, true);
    }

    /**
     * <p>
     * 设置相机缩放回调
     * </p>
     *
     * @param zoomHandler {@link ICameraZoomHandler}
     */
    public static void setCameraZoomHandler(ICameraZoomHandler zoomHandler) {
        RecorderEngine.getInstance().setZoomHandler(zoomHandler);
    }

    /**
     * <p>
     * 设置是否打印Log日志
     *
     * @param debug :true,allow to show debug msg，
     *              false: not allow
     */
    public static void setDebugable(boolean debug) {
        RecorderEngine.getInstance().setDebugEnabled(debug);
    }

    /**
     * 设置相机曝光值
     * @param compensation 相机曝光值
     * @return 是否设置成功
     */
    public static boolean setExposureCompensation(int compensation)
    {
        return RecorderEngine.getInstance().setExposure(compensation);
    }


    /**
     * <p>
     * 设置滤镜
     * </p>
     *
     * @param visualFilterConfig {@link VisualFilterConfig}
     */
    public static void setFilter(VisualFilterConfig visualFilterConfig) {
        RecorderEngine.getInstance().setVisualFilter(visualFilterConfig);
    }

    /**
     * <p>
     * 设置滤镜强度
     * </p>
     *
     * @param value float
     */
    public static void setFilterValue(float value) {
        RecorderEngine.getInstance().setFilterStrength(value);
    }

    /**
     * Sets the flash mode 设置相机闪光灯.
     *
     * @param isFlash flash mode,true=2,false=0
     * @return return true if setting mode to values,otherwise false
     */
    public static boolean setFlashMode(boolean isFlash) {
        // true maps to mode 2 and false to 0; 2 is the same value getFlashMode compares against.
        return setFlashMode(isFlash ? 2 : 0);
    }

    /**
     * <p>
     * 录制事件回调
     *
     * @param callBack {@link IRecorderInfoCallBack}
     */
    public static void setInfoCallback(IRecorderInfoCallBack callBack) {
        RecorderEngine.getInstance().setInfoCallBack(callBack);
    }

    /**
     * 设置麦克风因子
     * @param micFactor 麦克风因子
     */
    public static boolean setMicFactor(int micFactor) {
        return RecorderEngine.getInstance().setMicFactor(micFactor);
    }

    /**
     * <p>
     * 是否需要设置静音
     *
     * @param isMute true=isMute; false=not isMute
     */
    public static void setMute(boolean isMute) {
        RecorderEngine.getInstance().setMute(isMute);
    }

    /**
     * <p>
     * 设置当前录制的方向
     * </p>
     *
     * @param orientation int
     */
    public static void setOrientation(int orientation) {
        RecorderEngine.getInstance().setCameraOrientation(orientation);
    }

    /**
     * <p>
     * 设置预览回调
     *
     * @param callBack {@link IRecorderPreivewCallBack}
     */
    public static void setPreviewCallBack(IRecorderPreivewCallBack callBack) {
        RecorderEngine.getInstance().setPreviewCallBack(callBack);
    }


    /**
     * <p>
     * 设置录制时间
     *
     * @param delayTime int timeMs
     * @see #setRecordTime(float)
     */
    public static void setRecordTime(int delayTime) {
        // Milliseconds become seconds with float division, e.g. 1500 gives 1.5f. Dividing by the
        // int 1000 would drop the fraction.
        RecorderEngine.getInstance().setDelayTime(delayTime / 1000f);
    }

    /**
     * <p>
     * 开发者可以直接传入此类,而不用一个一个去设置
     * 此类的初始化方式:RecorderCore.setRecorderConfig(new RecorderConfig());
     *
     * @param config {@link RecorderConfig}
     */
    public static void setRecorderConfig(RecorderConfig config) {
        RecorderEngine.getInstance().applyConfig(config);
    }

    /**
     * @param callBack {@link IRecorderTextureCallBack}
     * @deprecated Use {@link #setTextureCallBack(IRecorderTextureCallBack, boolean)} instead.
     */
    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack callBack) {
        // needNeedBitmap is true.
        setTextureCallBack(callBack, true);
    }

    /**
     * <p>
     * 设置色调列表
     * </p>
     *
     * @param list {@link VisualFilterConfig} list
     */
    public static void setToneList(List<VisualFilterConfig> list) {
        RecorderEngine.getInstance().setVisualFilters(list);
    }

    /**
     * <p>
     * 设置当前虚拟视频
     * </p>
     *
     * @param videoView virtual video view
     * @param callBack  recoder call back
     * @return true;设置视频view成功,否则失败
     */
    public static boolean setVirtualVideoAndPrepare(VirtualVideoView videoView,
                                                    IRecorderCallBack callBack) {
        return RecorderEngine.getInstance().startWithView(videoView,
                callBack);

    }

    /**
     * <p>
     * 设置媒体水印
     * </p>
     *
     * @param watermark {@link Watermark}
     */
    public static void setWatermark(final Watermark watermark) {
        RecorderEngine.getInstance().setWatermark(watermark);
    }

    /**
     * <p>
     * 设置白平衡
     * <p>
     *
     * @return true supported,otherwise not supported
     */
    public static boolean setWhiteBalance(int value) {
        return RecorderEngine.getInstance().setWhiteBalance(value);
    }

    /**
     * <p>
     * 截取相机Camera JPEG格式数据
     *
     * @param isMirror 图片是否镜像
     * @param inputPath 输入路径
     * @param width     输出宽度
     * @param height    输出高度
     * @param rotate    图像旋转角度
     */
    public static void shotPicture(boolean isMirror, String inputPath, int width, int height, int rotate) {
        shotPicture(isMirror, inputPath, null, width, height, rotate, null);
    }

    /**
     * <p>
     * 截取相机Camera JPEG格式数据
     *
     * @param isMirror 图片是否镜像
     * @param inputPath 输入路径
     * @param width     输出宽度
     * @param height    输出高度
     * @param rotate    图像旋转角度
     * @param callback  callback
     */
    public static void shotPicture(boolean isMirror, String inputPath, int width, int height, int rotate,
                                   Callback callback) {
        // Passes a null outFileName straight to the engine, like the six-argument overload above.
        RecorderEngine.getInstance().takePicture(isMirror, inputPath, null, width, height, rotate, callback);
    }

    /**
     * @param callBack {@link IRecorderEncodeDataCallBack}
     */
    public static void startPeekRecord(IRecorderEncodeDataCallBack callBack) {
        RecorderEngine.getInstance().setEncodeCallBack(callBack);
    }

    /**
     * <p>
     * 开始录制
     *
     * @param videoPath 视频路径
     * @return true
     */
    public static boolean startRecord(String videoPath) {
        // The empty audioPath skips the format check, so this overload always returns true;
        // effectAudio is 1.0.
        return startRecord(videoPath, "", 1.0);
    }

    /**
     * <p>
     * 开始录制
     * <p>
     * 音频路径audioFormat后缀需为"mp4"或"m4a"
     *
     * @param videoPath   视频路径
     * @param audioPath   音频路径
     * @param effectAudio double
     * @return false if the audio format is not supported
     */
    public static boolean startRecord(String videoPath, String audioPath, double effectAudio) {
        // A null or empty audioPath skips the check. Otherwise the path must end in "mp4" or
        // "m4a". The match is case-sensitive and needs no dot, so "a.MP4" is rejected and
        // "clipmp4" passes.
        if (!TextUtils.isEmpty(audioPath) && !(audioPath.endsWith("mp4") || audioPath.endsWith("m4a"))) {
            Log.e("RecorderCore", "Audio format not support.");
            return false;
        }

        // The engine call's outcome is not reported; true here only means the audio path passed
        // the check above.
        RecorderEngine.getInstance().startRecord(videoPath, audioPath, effectAudio);
        return true;
    }

    /**
     * <p>
     * 结束录制
     * </p>
     *
     * @param compress boolean
     */
    public static void stopRecord(boolean compress) {
        if (compress)RecorderEngine.getInstance().stopRecording();
        RecorderEngine.getInstance().stopRecord();
    }

    /**
     * <p>
     * 结束录制
     * </p>
     */
    public static void stopRecord() {
        RecorderEngine.getInstance().stopRecord();
    }

    /**
     * <p>
     * 切换前置摄像头&后置摄像头
     *
     * @return true swap is success,otherwise failed
     */
    public static boolean switchCamera() {
        return RecorderEngine.getInstance().switchCamera();
    }

    /**
     * <p>
     * 传感器失效
     */
    public static void unableOrientation() {
        RecorderEngine.getInstance().setAutoFocusEnabled(false);
    }

    /**
     * <p>
     * 去除所有特效
     */
    @Deprecated
    public static boolean unregisterAllColorEffect() {
        return RecorderEngine.getInstance().clearPaths();
    }

    /**
     * <p>
     * 删除颜色特效
     * <p>
     *
     * @param path abs resolved paths
     */
    @Deprecated
    public static boolean unregisterColorEffect(String path) {
        return RecorderEngine.getInstance().removePath(path);
    }

    /**
     * <p>
     * 添加AE片段
     * </p>
     *
     * @param pAeInfo {@link AEFragmentInfo}
     * @param params {@link RecorderAEFragmentCtrl.Parameters}
     */
    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo pAeInfo, RecorderAEFragmentCtrl.Parameters params) {
        return RecorderEngine.getInstance().addAeFragment(pAeInfo, params);
    }

    /**
     * <p>
     * 相机对焦并锁定
     *
     * @param x        int
     * @param y        int
     * @param callback {@link AutoFocusCallback}
     */
    public static void cameraFocusLock(int x, int y, AutoFocusCallback callback) {
        // Differs from cameraFocus only in passing true as the last argument.
        RecorderEngine.getInstance().focusAt(x, y, callback, true);
    }

    /**
     * <p>
     * 启用美肤
     * </p>
     *
     * @param params {@link VisualFilterConfig.SkinBeauty}
     */
    public static void enableBeauty(VisualFilterConfig.SkinBeauty params) {
        // Non-null params also turn beauty on. Null does not turn it off, and null is still passed
        // to the engine.
        if (params != null)
            enableBeauty(true);
        RecorderEngine.getInstance().setSkinBeauty(params);
    }

    /**
     * <p>
     * 初始化录制对象
     * </p>
     *
     * @param context     应用上下文
     * @param AppKey      授权Key
     * @param AppSecret   授权Secret
     * @param AppId       当前app的ID
     * @param RecoderPath 路径
     * @param is_portrait portrait
     * @return true;初始化成功,否则失败
     */
    public static boolean initialize(Context context, String AppKey,String AppSecret, String AppId, String RecoderPath, boolean is_portrait) {
        // The engine takes the resource path before the app id, the reverse of this method's
        // parameter order.
        return RecorderEngine.getInstance().init(context, AppKey,AppSecret, RecoderPath, AppId, is_portrait);
    }

    /**
     * <p>
     * 录制准备工作
     * </p>
     *
     * @param parent     parent
     * @param isFrontCam is frontCam
     * @param callback   callback
     */
    public static void prepare(ViewGroup parent, boolean isFrontCam, IRecorderCallBack callback) {
        RecorderEngine.getInstance().prepare(parent, isFrontCam, callback);
    }

    /**
     * <p>
     * 设置相机绘制回调
     * </p>
     *
     * @param listener              {@link ExtraDrawFrameListener}
     * @param enableOes2RGBConvert flag indicating whether need convert type of the texture
     */
    public static void setCameraExtraDrawListener(ExtraDrawFrameListener listener,
                                                  boolean enableOes2RGBConvert) {
        RecorderEngine.getInstance().setExtraDrawListener(listener, enableOes2RGBConvert);
    }

    /**
     * <p>
     * 设置颜色特效,传入指定文件夹
     * </p>
     *
     * @param resolvePath path
     */
    @Deprecated
    public static void setColorEffect(final String resolvePath) {
        RecorderEngine.getInstance().setFilter(resolvePath);
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public static void setColorEffect(String resolvePath, String name, double value) {}

    /**
     * Sets the flash mode 设置相机闪光灯.
     *
     * @param flashMode int
     */
    public static boolean setFlashMode(int flashMode) {
        return RecorderEngine.getInstance().setFlashMode(flashMode);
    }

    /**
     * <p>
     * 设置LUT查找过滤器
     *
     * @param resolvePath lutPath
     */
    @Deprecated
    public static void setLookupFilter(final String resolvePath) {
        RecorderEngine.getInstance().setFilterPath(resolvePath);
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public static void setLookupFilter(String resolvePath, String name, double value) {}

    /**
     * <p>
     * 设置录制时间
     *
     * @param delayTime float
     */
    public static void setRecordTime(float delayTime) {
        RecorderEngine.getInstance().setDelayTime(delayTime);
    }

    /**
     * <p>
     * 设置每一次渲染的回调
     *
     * @param callBack       callBack
     * @param needNeedBitmap boolean
     */

    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack callBack, boolean needNeedBitmap) {
        RecorderEngine.getInstance().setTextureCallBack(callBack, needNeedBitmap);
    }


    /**
     * <p>
     * 图片拍摄
     * </p>
     *
     * @param isMirror    图片是否镜像
     * @param photoPath   路径
     * @param outW        宽度
     * @param outH        高度
     * @param orientation 旋转角度
     * @param callback    return Jpeg camera
     */
    public static void shotPicture(boolean isMirror, String photoPath, String outFileName,
                                   int outW, int outH, int orientation,
                                   Callback callback) {
        RecorderEngine.getInstance().takePicture(isMirror, photoPath, outFileName, outW, outH, orientation, callback);

    }

    /**
     * <p>
     * 图片拍摄
     * </p>
     *
     * @param isMirror    图片是否镜像
     * @param photoPath   路径
     * @param outFileName out file name
     * @param outW        宽度
     * @param outH        高度
     * @param orientation 旋转角度
     */
    public static void shotPicture(boolean isMirror, final String photoPath, final String outFileName,
                                   int outW, int outH, int orientation) {
        shotPicture(isMirror, photoPath, outFileName, outW, outH, orientation, null);
    }

    /**
     * <p>
     * 图片拍摄
     * </p>
     *
     * @param isMirror    图片是否镜像
     * @param photoPath   路径
     * @param outFileName out file name
     * @param orientation 旋转角度
     */
    public static void shotPicture(boolean isMirror, String photoPath, String outFileName, int orientation) {
        // Reaches the five-argument overload, so orientation keeps its role and the output size is
        // 0 by 0.
        shotPicture(isMirror, photoPath, outFileName, orientation, null);
    }

    /**
     * <p>
     * 图片拍摄
     * </p>
     */
    public static void shotPicture(boolean isMirror, String path,
                                   String outFileName, int width, Callback callback) {
        // Output width and height are passed as 0, and the int named width fills the orientation
        // position of the seven-argument overload.
        shotPicture(isMirror, path, outFileName, 0, 0, width, callback);
    }

    /**
     * <p>
     * 图片拍摄
     * </p>
     *
     * @param isMirror  图片是否镜像
     * @param photoPath 路径
     */
    public static void shotPicture(boolean isMirror, String photoPath) {
        shotPicture(isMirror, photoPath, null, 100);
    }

    /**
     * <p>
     * 图片拍摄
     * </p>
     *
     * @param photoPath   路径
     * @param outFileName 不包含后缀名
     * @param outW        int
     * @param callback    return Jpeg call back
     */
    public static void shotPicture(final String photoPath, final String outFileName,
                                   int outW, Callback callback) {
        shotPicture(false, photoPath, outFileName, 0, 0, outW, callback);
    }

    /**
     * <p>
     * 图片拍摄
     *
     * @param photoPath    路径
     * @param outFileName  不包含后缀名
     * @param outW         宽度
     * @param outH         高度
     * @param orientation  旋转角度
     * @param callback     return Jpeg call back
     */
    public static void shotPicture(final String photoPath, String outFileName,
                                   int outW, int outH, int orientation, Callback callback) {
        shotPicture(false, photoPath, outFileName, outW, outH, orientation,
                callback);
    }

    /**
     * <p>
     * 图片拍摄
     *
     * @param useMirror 图片是否镜像
     * @param callBack  {@link ShotPictureCallBack}
     * @deprecated Use {@link #shotPicture(boolean, String, String, int, Callback)} instead.
     */
    @Deprecated
    public static boolean shotPicture(boolean useMirror, final ShotPictureCallBack callBack) {
        // Returns the engine's result, whereas the path-based shotPicture overloads return
        // nothing.
        return RecorderEngine.getInstance().takeShot(useMirror, callBack);
    }


}
