/*
 * Wraps one shared IjkMediaPlayer in a singleton that loads a path, binds it to a Surface and
 * reports playback events to a single PlayerListener. loadVideo calls createPlayer, which either
 * builds a new player inline or resets the existing one on the single-thread executor. It then
 * runs a callback that sets the data source, binds a surface and calls prepareAsync. The listeners
 * from setupListeners start or silently pause the prepared player and ignore most events while
 * isSurfaceValid is false. Callers, the executor and player callbacks all read isRelease and
 * isSurfaceValid, so release and onSurfaceDestroying clear them to make late work return early.
 */
package org.prirelio.sjcam.zone.mediaplayer.ijk

import android.os.Handler
import android.os.Looper
import android.view.Surface

import java.util.concurrent.Executors

import org.prirelio.sjcam.zone.ext.IjkMediaTools
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.utils.ThreadUtils

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.nativeCpp.JavaNativeInterface

object IjkPlayerManager {

    /**
     * Once set, this surface is reused by every later loadVideo, which then ignores its own
     * surface argument until disconnectSurface clears it.
     */
    private var mCurrentPlaySurface: Surface? = null
    private var mediaPlayer: IjkMediaPlayer? = null
    /**
     * Reset, pause, surface disconnect and release tasks run here one at a time in submission
     * order, so a release queued after a load's reset runs after that reset.
     */
    private val playerExecutor = Executors.newSingleThreadExecutor()
    /**
     * Carries listener notifications and release callbacks; release() drops every pending post on
     * it before releasing.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    //标识surface是否有效
    private var isSurfaceValid = false
    private var mHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Cleared by loadVideo and set only when the first frame renders, so buffering callbacks are
     * suppressed until video is actually shown.
     */
    private var isVideoPrepare = false

    //判断播放器还是否可以使用
    internal var isRelease = false

    //是否自动开始播放
    private var isNeedMediaStart = false
    /**
     * Queried through getNsupport each time a player reaches prepared.
     */
    private val mJavaNativeCallBack: JavaNativeInterface = JavaNativeInterface()
    /**
     * Most callbacks are posted to the main thread, but notSupportVideo and onPlayComplete are
     * called directly from inside the player's own callbacks.
     */
    interface PlayerListener {
        fun onBufferStart()
        fun onBufferEnd()
        fun onPlayError()
        fun onPrepare()
        fun onVideoHasFrame()
        fun onPlayComplete()
        fun notSupportVideo()
        fun initVideoSize(width: Int, height: Int)
        fun initVideoRotation(rotation: Int)
        fun onError(mp: IMediaPlayer, what: Int, extra: Int)
    }

    //监听器
    private var mPlayerListener: PlayerListener? = null

    //播放地址
    private var mCurrentPath = ""


    //播放错误
    private var isErrorBySetDataResource = false

    //不支持回放
    private var isNotSupportVideo = false

    /**
     * Only one listener is held; a new call replaces it and null stops all notifications.
     */
    fun setListener(listener: PlayerListener?) {
        this.mPlayerListener = listener
    }

    //播放器同步锁
    private val playerLock = Any()

    /**
     * With isNeedMediaStart false the prepared player is muted, seeked to 0 and paused instead of
     * started. Example: loading with surface s while nothing is bound binds s; a later load with
     * s2 while s is still bound keeps s.
     */
    fun loadVideo(
            path: String,
            liveSurfaceHolder: Surface? = null,
            surface: Surface? = null,
            isLooper: Boolean = false,
            isNeedMediaStart: Boolean = true,
    ) {
        // Flags are reset before taking the lock so a previous release no longer makes the load
        // callback bail out.
        isVideoPrepare = false
        isRelease = false
        this.isNeedMediaStart = isNeedMediaStart
        mCurrentPath = path
        synchronized(playerLock) {
            try {
                isErrorBySetDataResource = false
                // For a new player this callback runs at once inside the lock; for a reused one it
                // runs later on the UI thread after the executor's reset.
                createPlayer(isNeedMediaStart, isLooper) {
                    try {
                        AppLog.e("ijk播放器", "====准备设置数据源====path======$path")
                        mediaPlayer?.setDataSource(path)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isErrorBySetDataResource = true
                    }
                    try {
                        // A failed setDataSource goes through notifyPlayErrorOnMainThread, which
                        // releases the whole player before reporting onPlayError.
                        if (isErrorBySetDataResource) {
                            AppLog.e("ijk播放器", "====资源设置的时候出现异常====")
                            notifyPlayErrorOnMainThread()
                            return@createPlayer
                        }
                        // release() may have run between the executor's reset and this UI-thread
                        // callback.
                        if (isRelease) {
                            AppLog.e("ijk播放器", "====播放器release了========")
                            return@createPlayer
                        }
                        //设置当前正在播放的surface不能被更改
                        if (mCurrentPlaySurface == null) {
                            AppLog.e("ijk播放器", "设置普通视频模式下的surface11111111")
                            if (surface != null) {
                                mediaPlayer?.setSurface(surface)
                                mCurrentPlaySurface = surface
                            }
                        } else {
                            AppLog.e("ijk播放器", "设置普通视频模式下的surface2222222")
                            mediaPlayer?.setSurface(mCurrentPlaySurface)
                        }
                        // Marks the binding live so the prepared, info, completion and size
                        // listeners stop ignoring events.
                        isSurfaceValid = true
                        AppLog.e("ijk播放器", "准备跳转播放")
                        mediaPlayer?.prepareAsync()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Either creates a player synchronously, or queues a stop and reset of the existing one and
     * builds a player there only if the field was nulled meanwhile; options and listeners are
     * reapplied in both cases.
     */
    private fun createPlayer(
            isNeedMediaStart: Boolean,
            isLooper: Boolean = false,
            onRes: (() -> Unit)? = null,
    ) {
        try {
            AppLog.e(
                "媒体库",
                "===========createPlayer==============isNeedMediaStart=====$isNeedMediaStart"
            )
            if (mediaPlayer != null) {
                AppLog.e("ijk播放器", "====播放器存在====重新赋值播放器")
                playerExecutor.execute {
                    if (isRelease) {
                        AppLog.e("ijk播放器", "====播放器release了========")
                        return@execute
                    }
                    if (mediaPlayer?.isPlaying == true) {
                        AppLog.e("ijk播放器", "播放器暂停")
                        mediaPlayer?.pause()
                        mediaPlayer?.stop()
                    }
                    AppLog.e("ijk播放器", "播放器reset")
                    mediaPlayer?.reset()
                    // Checked again after reset because release() can set the flag from another
                    // thread while this task runs.
                    if (isRelease) {
                        AppLog.e("ijk播放器", "====播放器release了========")
                        return@execute
                    }
                    // A releaseVideo that ran after the outer null check leaves the field null, so
                    // a fresh player is built here.
                    if (mediaPlayer == null) {
                        mediaPlayer = IjkMediaPlayer()
                    }

                    AppLog.e("ijk播放器", "播放器setOption")
                    setOption()
                    setupListeners(isNeedMediaStart, isLooper)
                    ThreadUtils.runOnUiThread {
                        AppLog.e("ijk播放器", "createPlayer创建成功！！")
                        onRes?.let { it() }
                    }
                }
            } else {
                AppLog.e("ijk播放器", "创建新播放器")
                mediaPlayer = IjkMediaPlayer()
                setOption()
                setupListeners(isNeedMediaStart, isLooper)
                onRes?.let { it() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyPlayErrorOnMainThread()
        }
    }

    /**
     * Unlike start(), this does not check isSurfaceValid.
     */
    fun resumePlay() {
        if (!(mediaPlayer?.isPlaying ?: false)) {
            mediaPlayer?.start()
        }
    }


    /**
     * Changes only the player's surface; mCurrentPlaySurface and isSurfaceValid keep their values.
     */
    fun setsurface(surface: Surface?) {
        mediaPlayer?.setSurface(surface)
    }

    /**
     * Hardware decoding is requested only while isNotSupportVideo is false; that field is only
     * ever set to true, so once the -3 case is seen every later player skips it.
     */
    private fun setOption() {
        mediaPlayer?.let { player ->
            if (!isNotSupportVideo) {
                AppLog.e("摄像头", "添加硬件解码====")
                mediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
            }
            IjkMediaTools.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, player)
        }
        AppLog.e("ijk播放器", "设置option====")
    }

    /**
     * isNeedMediaStart and isLooper are captured per load, so each set of listeners keeps the
     * values of the load that installed it.
     */
    private fun setupListeners(isNeedMediaStart: Boolean, isLooper: Boolean) {
        mediaPlayer?.setOnPreparedListener { mp ->
            AppLog.e("ijk播放器", "========onPrepare====")
            //如果surface无效了，我们忽略掉prepared
            if (!isSurfaceValid) return@setOnPreparedListener
            AppLog.e(
                "媒体库",
                "===========setupListeners==============isNeedMediaStart=====$isNeedMediaStart"
            )
            // This local shadows the field; the field is reached through this.isNotSupportVideo
            // below.
            val isNotSupportVideo = mJavaNativeCallBack.getNsupport()
            AppLog.e("ijk播放器", "适配====isNotSupportVideo===$isNotSupportVideo")
            // On the first -3 the listener is told, the flag is set, and the player is released
            // and reloaded with the same path and surface once releaseVideo's callback fires. On a
            // later -3 it continues like a normal prepare.
            if (isNotSupportVideo == -3) {
                mPlayerListener?.notSupportVideo()
                if (!this.isNotSupportVideo) {
                    this.isNotSupportVideo = true
                    playerExecutor.execute {
                        releaseVideo {
                            ThreadUtils.runOnUiThread {
                                // Runs on the UI thread after releaseVideo's 500 ms delay, passing
                                // the captured start and loop choices along.
                                loadVideo(
                                    mCurrentPath,
                                    null,
                                    mCurrentPlaySurface,
                                    isLooper,
                                    isNeedMediaStart
                                )
                            }
                        }
                    }
                } else {
                    if (isNeedMediaStart) {
                        mp.start()
                    } else {
                        mp.setVolume(0f, 0f)
                        mp.seekTo(0)
                        mp.pause()
                    }
                    notifyPrepareOnMainThread()
                }
                return@setOnPreparedListener
            }

            if (isNeedMediaStart) {
                mp.start()
            } else {
                mp.setVolume(0f, 0f)
                mp.seekTo(0)
                mp.pause()
            }
            AppLog.e("ijk播放器", "setOnPreparedListener")
            notifyPrepareOnMainThread()
        }

        mediaPlayer?.setOnErrorListener { mp: IMediaPlayer?, what: Int, extra: Int ->
            AppLog.e("ijk播放器", "====播放器====onError=== what: $what, extra: $extra")
            // Returning true marks the error as handled by this listener.
            notifyErrorOnMainThread(mp!!, what, extra)
            true
        }

        mediaPlayer?.setOnCompletionListener { mp ->
            if (!isSurfaceValid) return@setOnCompletionListener
            mPlayerListener?.onPlayComplete()
            // The restart is queued on the executor and skipped if the surface was disconnected
            // before it runs.
            if (isLooper) {
                playerExecutor.execute {
                    if (isSurfaceValid) {
                        try {
                            mp.seekTo(0)
                            mp.start()
                        } catch (e: Exception) {
                            AppLog.e("ijk播放器", "循环播放异常: ${e.message}")
                        }
                    }
                }
            }
        }

        mediaPlayer?.setOnInfoListener { mp, what, extra ->
            AppLog.e("ijk播放器", "====播放器====onInfo=== what: $what, extra: $extra")
            if (!isSurfaceValid) {
                // 忽略已销毁的播放器发出的info通知
                AppLog.e("ijk播放器", "忽略已释放播放器的info回调")
                return@setOnInfoListener false
            }
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    if (isVideoPrepare)
                        mPlayerListener?.onBufferStart()
                }

                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    if (isVideoPrepare)
                        mPlayerListener?.onBufferEnd()
                }

                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    // Restores the volume that the silent-prepare path set to zero.
                    mp.setVolume(1.0f, 1.0f)
                    AppLog.e("ijk播放器", "准备刷新界面的回调======MEDIA_INFO_VIDEO_RENDERING_START=============")
                    notifyVideoHasFrameOnMainThread()
                }
            }
            false
        }

        mediaPlayer?.setOnVideoSizeChangedListener { mp, width, height, sar_num, sar_den ->
            AppLog.e(
                "ijk播放器",
                "====播放器====onVideoSizeChanged=== width: $width, height: $height, sar_num: $sar_num, sar_den: $sar_den"
            )
            if (isSurfaceValid) {
                notifyVideoSizeOnMainThread(width, height)
            }
        }
    }

    /**
     * 当Surface销毁时调用此方法，断开播放器与surface的绑定以防止后续操作出现异常
     */
    fun onSurfaceDestroying() {
        // Queued behind any pending reset or release on the executor, then disconnects under the
        // same lock that loadVideo holds.
        playerExecutor.execute {
            synchronized(playerLock) {
                AppLog.e("ijk播放器", "onSurfaceDestroying")
                disconnectSurface()
            }
        }
    }

    /**
     * 释放当前surface与mediaPlayer之间的绑定，但保留mediaPlayer实例
     */
    private fun disconnectSurface() {
        try {
            mediaPlayer?.let { player ->
                // 只有在真正播放时才暂停
                if (player.isPlaying) {
                    player.pause()
                }
                // 解除surface绑定
                player.setSurface(null)
                // 清空当前使用的surface引用
                mCurrentPlaySurface = null
            }
            // Cleared even with no player, so later seekTo, start and isPlaying do nothing or
            // report false.
            isSurfaceValid = false
            AppLog.e("ijk播放器", "disconnectSurface")
        } catch (e: Exception) {
            AppLog.e("ijk播放器", "disconnectSurface异常: ${e.message}")
            isSurfaceValid = false
        }
    }

    /**
     * onRes always arrives on the main thread: at once when there is no player or release throws,
     * and 500 ms after a successful release.
     */
    private fun releaseVideo(onRes: (() -> Unit)? = null) {
        // With no player, or if an exception is thrown, onRes is still called.
        if (mediaPlayer == null) {
            mainHandler.post { onRes?.let { it() } }
            return
        }
        try {
            mediaPlayer?.apply {
                // 先移除所有监听器
                setOnPreparedListener(null)
                setOnCompletionListener(null)
                setOnErrorListener(null)
                setOnInfoListener(null)
                setOnVideoSizeChangedListener(null)

                // 停止播放
                if (isPlaying) {
                    pause()
                    stop()
                }

                // 释放资源
                release()
            }

            // 清空引用
            mediaPlayer = null
            this.isSurfaceValid = false
            AppLog.e("ijk播放器", "播放器释放完成")
            mainHandler.postDelayed({
                onRes?.let { it() }
            }, 500)

        } catch (e: Exception) {
            e.printStackTrace()
            mediaPlayer = null
            this.isSurfaceValid = false
            mainHandler.post { onRes?.let { it() } }
        }
    }

    /**
     * Runs asynchronously on the executor, so isPlaying may still be true right after this
     * returns.
     */
    fun pauseVideo() {
        playerExecutor.execute {
            AppLog.e("ijk播放器", "========是否播放========${mediaPlayer?.isPlaying}")
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
        }
    }

    /**
     * isRelease is set at once on the caller's thread so queued executor work and a pending load
     * callback bail out; the actual teardown runs on the executor.
     */
    fun release(onRes: (() -> Unit)? = null) {
        isRelease = true
        playerExecutor.execute {
            AppLog.e("ijk播放器", "release播放器")
            // This also drops earlier queued notifications and any pending delayed callback from a
            // not-supported reload.
            mainHandler.removeCallbacksAndMessages(null)
            disconnectSurface()
            releaseVideo {
                onRes?.let { it() }
            }
        }
    }

    /**
     * Runs releaseVideo on the caller's thread rather than the executor and leaves isRelease
     * unchanged.
     */
    fun clearMedia() {
        // This releases the player, detaches its listeners and drops the reference.
        releaseVideo()
        mediaPlayer = null
    }

    /**
     * Looks only at the surface flag; the player may still be null, in which case callers'
     * null-safe calls do nothing.
     */
    private fun checkPlayerAndSurfaceAvailable(): Boolean {
        return this.isSurfaceValid
    }

    /**
     * Reports 0 when no player exists.
     */
    fun getDuration(): Long {
        return mediaPlayer?.duration ?: 0L
    }


    fun seekTo(pos: Long) {
        if (checkPlayerAndSurfaceAvailable()) {
            mediaPlayer?.seekTo(pos)
        }
    }

    fun isPlaying(): Boolean {
        return if (checkPlayerAndSurfaceAvailable()) {
            mediaPlayer?.isPlaying ?: false
        } else {
            false
        }
    }

    /**
     * Reports 0 when no player exists, with no surface check.
     */
    fun currentPosition(): Long {
        return mediaPlayer?.currentPosition ?: 0L
    }

    fun start() {
        if (checkPlayerAndSurfaceAvailable()) {
            mediaPlayer?.start()
        }
    }

    fun isVideoPrepare() = isVideoPrepare

    private fun notifyPrepareOnMainThread() {
        mainHandler.post {
            mPlayerListener?.onPrepare()
        }
    }

    private fun notifyVideoHasFrameOnMainThread() {
        mainHandler.post {
            // Set on the main thread, just before onVideoHasFrame, so from then on buffering start
            // and end are forwarded.
            isVideoPrepare = true
            AppLog.e("ijk播放器", "========mPlayerListener====$mPlayerListener")
            mPlayerListener?.onVideoHasFrame()
        }
    }

    /**
     * Releases first and posts onPlayError from the release callback, so the listener hears of the
     * error only after the player is gone, about 500 ms later on a successful release.
     */
    private fun notifyPlayErrorOnMainThread() {
        release {
            mainHandler.post {
                AppLog.e("ijk播放器", "====notifyPlayErrorOnMainThread====listener===$mPlayerListener")
                mPlayerListener?.onPlayError()
            }
        }
    }

    /**
     * Forwards the raw what and extra codes without releasing the player.
     */
    private fun notifyErrorOnMainThread(mp: IMediaPlayer, what: Int, extra: Int) {
        mainHandler.post {
            AppLog.e(
                "ijk播放器",
                "========notifyErrorOnMainThread===========onError what: $what, extra: $extra"
            )
            mPlayerListener?.onError(mp, what, extra)
        }
    }

    /**
     * Called only while the surface is valid; zero sizes are passed on unchanged.
     */
    private fun notifyVideoSizeOnMainThread(width: Int, height: Int) {
        mainHandler.post {
            mPlayerListener?.initVideoSize(width, height)
        }
    }
}
