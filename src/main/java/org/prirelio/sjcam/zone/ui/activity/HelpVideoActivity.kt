/*
 * Plays a locally stored help video for a camera model in full-screen-capable ExoPlayer playback,
 * with custom play, seek and time views around a SurfaceView. onCreate binds the views, reads the
 * CameraHelpBean extra to pick a file name, then builds the player with this activity as its
 * listener and starts playback. Player callbacks drive the rest: onIsPlayingChanged starts a
 * polling loop that moves the seek bar and time text, and onPlaybackStateChanged shows the spinner
 * and sets the total length. The isDragging flag is shared so that user dragging and the polling
 * loop do not fight over the seek bar.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.model.CameraHelpBean
import org.prirelio.sjcam.zone.utils.TimeUtils

class HelpVideoActivity : AppCompatActivity(), Player.Listener, View.OnClickListener {
    /**
     * Stays null unless the bean's model matches a known code, and playVideo does nothing while it
     * is null.
     */
    private var videoName: String? = null
    private lateinit var ivPlay: ImageView
    private lateinit var surfaceView: SurfaceView
    private var player: ExoPlayer? = null
    private lateinit var tvCurrentTime: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var loadingView: ProgressBar
    private lateinit var controlViewGroup: Group
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var seekBar: SeekBar
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; it gates seeking in
     * onProgressChanged and the seek bar update in getCurrentPlayerPosition.
     */
    private var isDragging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        setContentView(R.layout.activity_help_video)
        val imageView = findViewById<ImageView>(R.id.action_close)
        imageView.setOnClickListener(this)
        findViewById<ImageView>(R.id.action_fullscreen).setOnClickListener(this)
        surfaceView = findViewById<SurfaceView>(R.id.surface_view)
        surfaceView.setOnClickListener(this)
        ivPlay = findViewById<ImageView>(R.id.iv_play)
        // The play icon starts fully transparent because playback begins automatically;
        // controlPlayView fades it in on pause.
        ivPlay.alpha = 0.0f
        ivPlay.setOnClickListener(this)
        tvCurrentTime = findViewById<TextView>(R.id.tv_current_time)
        tvTotalTime = findViewById<TextView>(R.id.tv_total_time)
        loadingView = findViewById<ProgressBar>(R.id.progress_bar)
        controlViewGroup = findViewById<Group>(R.id.control_layout)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvContent = findViewById<TextView>(R.id.tv_content)
        seekBar = findViewById<SeekBar>(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. getCurrentPlayerPosition also sets progress, and without
                // this check each poll would seek the player to where it already is.
                if (isDragging) {
                    player?.seekTo(progress.toLong())
                    tvCurrentTime.text = TimeUtils.formatTimeHHmmss(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
            }

            // Letting go of the thumb resumes playback if the player was paused.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                player?.let {
                    if (!it.isPlaying) {
                        it.play()
                    }
                }
            }

        })
        tvCurrentTime.text = "00:00"
        tvTotalTime.text = "00:00"
        seekBar.progress = 0

        // The fixed title and instructions appear 500 ms after creation; lifecycleScope cancels
        // this if the activity is destroyed first.
        lifecycleScope.launch {
            delay(500)
            tvTitle.text = "连接手机"
            tvContent.text = """
        第一步:短按相机电源键开启相机
        第二步:从相机屏幕上方下滑打开菜单,点击WiFi图标开启相机WiFi
        第三步:打开SJCAM APP,点击"连接相机",选择"扫码连接"

        连接问题排查:
        1.打开手机WiFi设置列表,请确认WiFi列表中显示包含相机型号的WiFi热点
        2.请确认打开了网络权限、本地网络权限、定位权限、GPS开关
        更多问题请联系客服
    """.trimIndent()
        }

        // API 33 and later use the typed getParcelableExtra overload, and older versions fall back
        // to the deprecated untyped one; either way a missing extra gives null.
        val bean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("KEY_CAMERA_HELP_BEAN",
                CameraHelpBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<CameraHelpBean>("KEY_CAMERA_HELP_BEAN")
        }

        // Pick the bundled help video for the camera model
        if (bean != null) {
            // Only model codes 12 and 22 map to a file; any other code, or a null bean, leaves
            // videoName null and no video is loaded.
            when(bean.model) {
                12 -> {
                    videoName = "C300中文-2.mp4"
                }
                22 -> {
                    videoName = "SJ20中文.mp4"
                }
            }
        }

        // The listener is added before playVideo so that the first buffering and ready callbacks
        // reach this activity.
        player = ExoPlayer.Builder(this).build()
        player?.addListener(this)
        player?.setVideoSurfaceView(surfaceView)
        playVideo()
    }

    /**
     * Pausing on leave shows only the play icon, not the control group, so the user can resume by
     * tapping it.
     */
    override fun onPause() {
        super.onPause()
        if (player?.isPlaying == true) {
            player?.pause()
            ivPlay.alpha = 1f
            ivPlay.visibility = View.VISIBLE
        }
    }

    /**
     * Landscape hides the system bars and pins video_layout to the parent's bottom, left and right
     * with no ratio, so it fills the screen. Portrait shows the bars again, drops the bottom
     * constraint and restores the 16:9 ratio.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            val layout = findViewById<FrameLayout>(R.id.video_layout)
            val params = layout.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.dimensionRatio = ""
        } else {
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            insetsController.show(WindowInsetsCompat.Type.systemBars())
            val layout = findViewById<FrameLayout>(R.id.video_layout)
            val params = layout.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.dimensionRatio = "16:9"
        }
    }

    private fun playVideo() {
        if (videoName != null) {
            // The video is read from the app's private files directory, for example
            // filesDir/SJ20中文.mp4, and is never fetched from the network.
            val videoUri = Uri.fromFile(File("${filesDir.absolutePath}${File.separator}${videoName}"))
            val mediaItem = MediaItem.fromUri(videoUri)
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.play()
            controlPlayView(false)
        }

    }

    /**
     * It does nothing when the player is null or already paused, so the controls appear only if
     * playback was actually stopped.
     */
    private fun pauseVideo() {
        if (player?.isPlaying == true) {
            player?.pause()
            controlPlayView(true)
        }

    }

    // Updates the progress views and polls again while playback continues
    private fun getCurrentPlayerPosition() {
        myLog("video current pos: ${player?.currentPosition}")
        // The seek bar runs in milliseconds, matching seekBar.max set in onPlaybackStateChanged; a
        // 90000 ms position puts the thumb at 90000.
        if (!isDragging) {
            seekBar.progress = player?.currentPosition?.toInt() ?: 0
        }
        tvCurrentTime.text = TimeUtils.formatTimeHHmmss(player?.currentPosition ?: 0L)
        // Each call schedules at most one follow-up 50 ms later, and the loop ends by itself once
        // isPlaying turns false; onIsPlayingChanged restarts it.
        if (player?.isPlaying == true) {
            lifecycleScope.launch {
                delay(50)
                getCurrentPlayerPosition()
            }
        }
    }

    /**
     * The play icon and control group fade over 200 ms. When showing, visibility is set before the
     * fade so the animation is visible.
     */
    private fun controlPlayView(show: Boolean) {
        if (show) {
            ivPlay.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(ivPlay, "alpha", 0f, 1f)
                .apply {
                    duration = 200
                    start()
                }
            controlViewGroup.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(controlViewGroup, "alpha", 0f, 1f)
                .apply {
                    duration = 200
                    start()
                }
        } else {
            ObjectAnimator.ofFloat(ivPlay, "alpha", 1f, 0f)
                .apply {
                    duration = 200
                    addListener(object: Animator.AnimatorListener{
                        override fun onAnimationStart(p0: Animator) {
                        }

                        // The view becomes GONE only after the 200 ms fade out ends, so it
                        // disappears smoothly instead of vanishing at once.
                        override fun onAnimationEnd(p0: Animator) {
                            ivPlay.visibility = View.GONE
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })
                    start()
                }
            ObjectAnimator.ofFloat(controlViewGroup, "alpha", 1f, 0f)
                .apply {
                    duration = 200
                    addListener(object: Animator.AnimatorListener{
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            controlViewGroup.visibility = View.GONE
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })
                    start()
                }
        }
    }

    /**
     * Polling starts only on the switch to playing. Pausing needs no handling here because the
     * loop checks isPlaying itself.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            getCurrentPlayerPosition()
        }
    }

    /**
     * Buffering shows the spinner. Ready hides it and takes the duration in milliseconds as both
     * the total time text and the seek bar range.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_BUFFERING) {
            myLog("STATE_BUFFERING.....")
            loadingView.visibility = View.VISIBLE
        } else if (playbackState == Player.STATE_READY) {
            myLog("video duration:${player?.duration}")
            loadingView.visibility = View.GONE
            tvTotalTime.text = TimeUtils.formatTimeHHmmss(player?.duration ?: 0L)
            seekBar.max = player?.duration?.toInt() ?: 0
        }
    }

    /**
     * The player is stopped and released before super.onDestroy so its decoder and surface are
     * freed while the activity still exists.
     */
    override fun onDestroy() {
        player?.stop()
        player?.release()
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        // Tapping the video only pauses it and never resumes; resuming goes through the play icon.
        if (view?.id == R.id.surface_view) {
            pauseVideo()
            return
        }
        if (view?.id == R.id.iv_play) {
            if (player?.isPlaying == true) {
                pauseVideo()
                controlPlayView(true)
            } else if (player?.isPlaying == false) {
                player?.play()
                controlPlayView(false)
            }
            return
        }
        if (view?.id == R.id.action_close) {
            onBackPressedDispatcher.onBackPressed()
            return
        }
        if (view?.id == R.id.action_fullscreen) {
            // The current orientation picks the opposite one: portrait requests landscape, and
            // anything else requests portrait. The layout change then happens in
            // onConfigurationChanged.
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
}
