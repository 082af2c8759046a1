/*
 * A FrameLayout that puts a new ResizeTextureView into itself on each load and gives that view's
 * Surface to the shared IjkPlayerManager, which does the actual playback. loadVideo stores the
 * path and loop flag, swaps in the new texture view and registers an internal listener with the
 * manager. Whenever the surface is created, the manager is told on the UI thread to load the
 * stored path onto it. Manager callbacks are passed on to an optional external PlayerListener,
 * except rotation, which goes straight to the texture view; release clears listeners and the view
 * only inside the manager's release callback.
 */
package org.prirelio.sjcam.zone.mediaplayer.ijk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.utils.ThreadUtils
import org.prirelio.sjcam.zone.view.ResizeTextureView
import tv.danmaku.ijk.media.player.IMediaPlayer

class CommonIjkPlayerView : FrameLayout {
    /**
     * Set to the application context in init, which every constructor calls, and used to build
     * each texture view.
     */
    private lateinit var context: Context

    /**
     * Passed to the manager on every surface creation, not only the first.
     */
    private var isLooper: Boolean = false

    // 定义内部监听器
    private var internalPlayerListener: IjkPlayerManager.PlayerListener? = null

    // 外部监听器（可选）
    private var mPlayerListener: PlayerListener? = null

    /**
     * Read when a surface is created, so a setVideoPath call before the surface is recreated
     * changes which video is loaded.
     */
    private var mVideoPath: String = ""

    /**
     * Nothing in this class posts to it, but release clears anything queued on it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Surface 是否被销毁
     */
    private var isSurfaceDestory = false

    // 内部TextureView
    var mTextureView: ResizeTextureView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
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

        this.context = context.applicationContext
    }

    // 播放视频
    fun loadVideo(
        videoPaths: String,
        isLooper: Boolean = false,
        isNeedMediaStart: Boolean = true,
        isChangeMode: Boolean = false,
        onStart: (() -> Unit)? = null
    ) {
        // Reset so the first surface creation of this load does not call onStart.
        isSurfaceDestory = false
        this.mVideoPath = videoPaths
        this.isLooper = isLooper
        load(isNeedMediaStart, isChangeMode, onStart)
    }

    private fun load(
        isNeedMediaStart: Boolean = true,
        isChangeMode: Boolean = false,
        onStart: (() -> Unit)? = null
    ) {
        AppLog.e("ijk播放器", "====load=====")
        setupTextureView(isNeedMediaStart, onStart)
        // 设置事件监听器
        setEventListener()
    }

    // 视频重新播放
    fun resumePlay() {
        AppLog.e("ijk播放器", "====resumePlay=====")
        IjkPlayerManager.resumePlay()
    }


    // 设置TextureView
    private fun setupTextureView(
        isNeedMediaStart: Boolean = true,
        onStart: (() -> Unit)? = null
    ) {
        AppLog.e("ijk播放器媒体库播放", "====setupTextureView==========isNeedMediaStart==${isNeedMediaStart}")
        // 先移除旧的 TextureView
        mTextureView?.let { old ->
            removeView(old)
            mTextureView = null
        }
        mTextureView = ResizeTextureView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            // 设置Surface生命周期回调
            setGlSurfaceViewListener(object : ResizeTextureView.SurfaceCreateListener {
                override fun surfaceCreate(surface: Surface) {
                    // onStart only runs for a recreated surface: load gives create (no onStart),
                    // then destroy sets the flag, then create calls onStart once and clears the
                    // flag.
                    if (isSurfaceDestory) {
                        onStart?.invoke()
                        isSurfaceDestory = false
                    }

                    // Every surface creation reloads mVideoPath onto the new surface with the
                    // stored loop and start flags.
                    ThreadUtils.runOnUiThread {
                        AppLog.e("ijk播放器", "surfaceCreate==========${mVideoPath}")
                        IjkPlayerManager.loadVideo(mVideoPath, null, surface, isLooper,isNeedMediaStart)
                    }
                }

                override fun surfaceDestroy() {
                    // Set before the UI-thread post, so a following surfaceCreate already sees it.
                    isSurfaceDestory = true
                    ThreadUtils.runOnUiThread {
                        AppLog.e("ijk播放器", "surfaceDestroy=========${mVideoPath}")
                        IjkPlayerManager.onSurfaceDestroying()
                    }
                }
            })
        }

        addView(mTextureView)


    }


    // 设置事件监听器
    private fun setEventListener() {
        // Each load builds a new object and replaces whatever listener the manager held before.
        internalPlayerListener = object : IjkPlayerManager.PlayerListener {
            override fun onPrepare() {
                mPlayerListener?.onPrepare()
            }

            override fun onVideoHasFrame() {
                AppLog.e("ijk播放器","=====CommonIjkPlayerView====onVideoHasFrame==========mPlayerListener====${mPlayerListener}")
                mPlayerListener?.onVideoHasFrame()
            }

            override fun onPlayError() {
                mPlayerListener?.onPlayError()
            }

            override fun onError(mp: IMediaPlayer, what: Int, extra: Int) {
                AppLog.e("ijk播放器","======CommonIJK播放器=======onError=======")
                mPlayerListener?.onError(what, extra)
            }

            override fun initVideoSize(
                width: Int,
                height: Int
            ) {
                AppLog.e("ijk播放器尺寸设置","======initVideoSize======width===${width}========height===${height}")
                mPlayerListener?.onVideoSizeChanged(width, height)
            }

            override fun initVideoRotation(rotation: Int) {
                // Rotation is applied here and is not passed to the external listener.
                mTextureView?.setVideoRotation(rotation)
            }

            override fun onPlayComplete() {
                mPlayerListener?.onPlayComplete()
            }

            // 缓冲开始
            override fun onBufferStart() {
                mPlayerListener?.onBufferStart()
            }

            // 缓冲结束
            override fun onBufferEnd() {
                mPlayerListener?.onBufferEnd()
            }

            override fun notSupportVideo() {
                mPlayerListener?.notSupportVideo()
            }
        }

        // Not null here, since it was assigned just above.
        IjkPlayerManager.setListener(internalPlayerListener!!)
    }

    // 设置视频路径
    fun setVideoPath(videoPath: String) {
        this.mVideoPath = videoPath
    }

    // 暂停播放
    fun pause() {
        IjkPlayerManager.pauseVideo()
    }

    /**
     * With isSetListenerNull false, the texture view and external listener are kept so the view
     * can load again; the internal listener is always dropped.
     */
    fun release(
        isSetListenerNull: Boolean = true,
        onRes: (() -> Unit)? = null,
    ) {
        mHandler.removeCallbacksAndMessages(null)
        // View cleanup waits for the manager to finish releasing, so the surface view is not
        // removed while the player may still use it.
        releasePlayer(isSetListenerNull) {
            if (isSetListenerNull) {
                mTextureView?.setGlSurfaceViewListener(null) // 清除 Surface 回调
                mTextureView?.let { removeView(it) }
                mTextureView = null // 断开强引用
            }
            onRes?.invoke()
        }
    }

    // 释放播放器资源
    private fun releasePlayer(
        isSetListenerNull: Boolean = true,
        onRes: (() -> Unit)?,
    ) {
        // The fields are cleared only in the manager's completion callback, so callbacks can still
        // reach the listeners until then.
        IjkPlayerManager.release {
            internalPlayerListener = null
            if (isSetListenerNull) {
                IjkPlayerManager.setListener(null)
                setListener(null)
                mPlayerListener = null
            }
            onRes?.invoke()
        }
    }

    // 设置播放监听器
    fun setListener(listener: PlayerListener?) {
        this.mPlayerListener = listener
    }

    // 获取视频时长
    fun getDuration(): Long {
        return IjkPlayerManager.getDuration()
    }

    // 视频时长（属性形式，同 getDuration()）
    val duration: Long
        /**
         * JvmName keeps this getter from clashing on the JVM with the getDuration() method above,
         * which has the same signature.
         */
        @JvmName("durationValue") get() = getDuration()

    // 跳转到指定位置
    fun seekTo(pos: Long) {
        IjkPlayerManager.seekTo(pos)
    }

    // 是否正在播放
    val isPlaying: Boolean
        get() = IjkPlayerManager.isPlaying()

    // 获取当前播放位置
    fun currentPosition(): Long {
        return IjkPlayerManager.currentPosition()
    }

    // 开始播放
    fun start() {
        // The external listener hears onPrepare before the manager is asked to start.
        mPlayerListener?.onPrepare()
        IjkPlayerManager.start()
    }

    // 播放器回调接口
    interface PlayerListener {
        fun onPrepare()
        fun onVideoHasFrame()
        fun onPlayError()
        /**
         * Gets the what and extra codes from the player's onError, without the player object.
         */
        fun onError(what: Int, extra: Int)
        fun onVideoSizeChanged(width: Int, height: Int)
        fun onPlayComplete()
        fun onBufferStart()
        fun onBufferEnd()
        fun notSupportVideo()
    }
}
