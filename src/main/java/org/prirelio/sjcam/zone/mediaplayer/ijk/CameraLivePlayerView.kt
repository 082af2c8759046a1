/*
 * Hosts an IjkMediaPlayer that renders into a ResizeTextureView child and forwards playback events
 * to a PlayerListener. initData stores the path and live flag and adds the texture view, but the
 * player is built only when that view's SurfaceTexture becomes available. initPlayers picks the
 * data source, sets live or hardware-decode options, wires the player callbacks and prepares
 * asynchronously. If the prepared check fails in the China area, the view releases itself and, 500
 * ms later, rebuilds as non-live without the mediacodec option. release removes both the player
 * and the texture view, so initData must be called again before anything plays.
 */
package org.prirelio.sjcam.zone.mediaplayer.ijk

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout

import org.prirelio.sjcam.zone.ext.IjkMediaTools
import org.prirelio.sjcam.zone.utils.CountryUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.videoCache.preload.PreLoadManager
import org.prirelio.sjcam.zone.view.ResizeTextureView

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.nativeCpp.JavaNativeInterface

class CameraLivePlayerView : FrameLayout {
    private var context: Context?=null
    private var mainPlayer //播放器对象
            : IjkMediaPlayer? = null
    private var mPlayerListener //播放器的监听
            : PlayerListener? = null
    private var mTextureView //渲染控件
            : ResizeTextureView? = null
    private var mVideoPath = "" //视频地址
    private var isLive = false //true 直播 ，false 视频
    private val mJavaNativeInterface = JavaNativeInterface()
    private var mHandler  = Handler(Looper.getMainLooper())
    /**
     * Set by the first failed prepare check in the China area; it suppresses mediacodec on the
     * next player, and a later failed check then starts playback anyway. Nothing in this class
     * resets it.
     */
    private var isNotSupportVideo = false
    
    /**
     * Playback does not start here; it starts later from onSurfaceTextureAvailable.
     */
    fun initData(videoPaths : String, isLive: Boolean) {
        mVideoPath = videoPaths
        this.isLive = isLive
        createSurfaceView()
    }
    
    constructor(context: Context) : super(context) {
        init(context)
    }
    
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init(context)
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }
    
    private fun init(context: Context) {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        // Keeps the application context, which outlives this view, for creating the texture view
        // and reaching PreLoadManager.
        this.context = context.applicationContext
    }
    
    
    private fun createSurfaceView() {
        mTextureView = ResizeTextureView(context)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The view is full width and centred within the frame.
        layoutParams.gravity = Gravity.CENTER
        mTextureView?.layoutParams = layoutParams
        addView(mTextureView)
        mTextureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // This is the only place the player is created, so nothing plays until the view's
                // surface exists.
                initPlayers(Surface(surface))
            }
            
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            
            }
            
            // Returning true lets TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }
            
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }
    
    private fun initPlayers(surface: Surface) {
        try {
            // Any earlier player is released before a new one takes its place.
            if (mainPlayer != null) {
                mainPlayer?.release()
            }
            MLog.logE("摄像头", "播放地址===111111====" + mVideoPath)
            mainPlayer = IjkMediaPlayer()
            mainPlayer?.setSurface(surface)
            // Any path containing "http" goes through PreLoadManager.getPlayUrl, which may return
            // a different URL; all other paths are used as they are.
            var url : String? = if (mVideoPath.contains("http") || mVideoPath.contains("https")) {
                PreLoadManager.getInstance(context).getPlayUrl(mVideoPath)
            } else {
                mVideoPath
            }
            MLog.logE("摄像头", "播放地址===2222222====$url")
            mainPlayer?.dataSource = url
            // Live streams get the LivePlay option, while non-live media get mediacodec unless an
            // earlier prepare check has flagged this view.
            if (isLive) {
                //直播播放速度优化参数
                mainPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "LivePlay", 1)
            } else {
                MLog.logE("摄像头", "视频时长====" + mainPlayer?.duration)
                if (!isNotSupportVideo) { //是不是不支持硬解
                    MLog.logE("摄像头", "添加硬件解码====" )
                    mainPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
                }
            }
            mainPlayer?.let { IjkMediaTools.setOption(4, it) }
            mainPlayer?.setOnPreparedListener {
                MLog.logE("摄像头", "播放地址===333333")
                // A value of 1 starts playback at once; any other value takes the fallback below.
                val n = mJavaNativeInterface.nsupport
                MLog.logE("摄像头", "适配====" + n)
                if (n == 1){
                    it.start()
                    if (mPlayerListener != null) {
                        mPlayerListener?.onPrepare()
                    }
                } else {
                    // Example: the first failure sets the flag and releases, then 500 ms later
                    // initData rebuilds with the resolved url and isLive false. If the check fails
                    // again, the flag is already true, so playback starts. Outside the China area,
                    // only notSupportVideo is reported and playback is not started.
                    if (CountryUtils.isChinaArea()) {
                        MLog.logE("摄像头",
                            "适配====isNotSupportVideo===" + isNotSupportVideo
                        )
                        if (!isNotSupportVideo) { //是不是不支持硬解
                            isNotSupportVideo = true
                            release()
                            // The retry is posted on mHandler so that release() can cancel it
                            // through removeCallbacksAndMessages.
                            mHandler.postDelayed({
                                initData(url!!, false)
                            }, 500)
                        } else {
                            it.start()
                            if (mPlayerListener != null) {
                                mPlayerListener?.onPrepare()
                            }
                        }
                    } else {
                        mPlayerListener?.notSupportVideo()
                    }
                    
                }
            }
            mainPlayer?.setOnErrorListener { mp, what, extra ->
                mPlayerListener?.onError(what, extra)
                // Returning true tells the player the error was handled.
                true
            }
            mainPlayer?.setOnCompletionListener{
                if (mPlayerListener != null) {
                    mPlayerListener?.onPlayComplete()
                }
            }
            mainPlayer?.setOnInfoListener { iMediaPlayer, what, extra ->
                when (what) {
                    IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        mPlayerListener?.onBufferStart()
                    }
                    IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        mPlayerListener?.onBufferEnd()
                    }
                    IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED ->{
                        // A rotation of 0 is skipped; any other value is passed to the texture
                        // view.
                        if (extra != 0) mTextureView?.setVideoRotation(extra)
                    }
                }
                false
            }
            
            // Playback or the fallback happens later, in the prepared listener above; an exception
            // in any earlier step is only printed.
            mainPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    
    fun pause() {
        if (mainPlayer != null) {
            mainPlayer?.pause()
        }
    }
    
    fun release() {
        // Cancels a pending 500 ms retry before tearing down the player and removing the texture
        // view.
        mHandler.removeCallbacksAndMessages(null)
        releasePlayer()
    }
    
    val isPlaying: Boolean
        get() = if (mainPlayer != null) {
            mainPlayer!!.isPlaying
        } else {
            false
        }

    
    fun seekTo(pos : Long) {
        mainPlayer?.seekTo(pos)
    }
    
    fun currentPosition() : Long{
        // Returns 0 when no player exists.
        return if (mainPlayer != null) {
            mainPlayer!!.currentPosition
        } else 0L
    }
    
    fun getDuration() : Long{
        return if (mainPlayer != null) {
            mainPlayer!!.duration
        } else 0L
    }
    
    //启动播放
    fun start() {
        // Notifies onPrepare before starting, the same order the prepared listener uses; the
        // player call is skipped when no player exists.
        mPlayerListener?.onPrepare()
        mainPlayer?.start()
    }
    
    private fun releasePlayer() {
        // Listeners are cleared first so that a pending prepared callback does not run against a
        // player that is being stopped.
        mainPlayer?.setOnPreparedListener(null)
        mainPlayer?.setOnCompletionListener(null)
        mainPlayer?.stop()
        mainPlayer?.release()
        mainPlayer = null
        // Once this view is removed, the next initData must add a fresh one, whose new surface
        // triggers initPlayers.
        removeView(mTextureView)
        mTextureView = null
    }
    
    /**
     * 播放进度监听
     */
    interface PlayerListener {
        //开始播放
        fun onPrepare()
        
        /**
         * Called when the player reports playback completion.
         */
        fun onPlayComplete()
        
        //播放错误
        fun onError(what: Int, extra: Int)
        
        //硬件解码适配错误
        fun notSupportVideo()
        
        /**
         * Called for the MEDIA_INFO_BUFFERING_START event; onBufferEnd pairs with
         * MEDIA_INFO_BUFFERING_END.
         */
        fun onBufferStart()
        
        fun onBufferEnd()
    }
    
    
    fun setListener(listener: PlayerListener) {
        // Only one listener is held, so each call replaces the previous one.
        this.mPlayerListener = listener
    }
}
