/*
 * Plays one video full screen from intent extras and hands the playback position back to the
 * caller when the screen closes. onCreate reads the extras, binds the views, configures the player
 * and wires the exit controls, in that order, because each step uses fields set by the one before
 * it. fullPosition carries the resume point: it starts from the caller's extra, is refreshed on
 * each pause, and the prepared listener seeks to it. Every exit path puts the player's current
 * position into the result under the same key the caller used to send it.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.ui.widget.MytIjkMediaPlayerFullScreen
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.utils.UmengUtils

class FullScreenPlayerActivity : AppCompatActivity() {
    private var mCover: String = ""
    private lateinit var mDuration: AppCompatTextView
    private lateinit var mCurrentTime: AppCompatTextView
    private lateinit var mIvPlayMark: AppCompatImageView
    private lateinit var mPbLoading: ProgressBar
    private lateinit var mSeekBar: SeekBar
    private lateinit var ll_play_botton: LinearLayoutCompat
    private lateinit var mTitle: AppCompatTextView
    private var mVideoUrl: String = ""
    private var title :String = ""
    private lateinit var mPlayer: MytIjkMediaPlayerFullScreen
    /**
     * Resume point in the units of the player's currentPosition. A value of 0 means start from the
     * beginning, because the prepared listener only seeks when this is above 0.
     */
    private var fullPosition: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_player)
        getData()
        initView()
        setUpPlayer()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        UmengUtils.startStatistics(this.javaClass)
        // Skips play when the player is already running, so coming back to the activity does not
        // restart playback that never paused.
        if (mPlayer.isPlaying) {
            return
        }
        mPlayer.play()
    }

    override fun onPause() {
        super.onPause()
        UmengUtils.endStatistics(this.javaClass)
        // Saved before pausing so the position survives the pause. For example, a pause at 42000
        // stores 42000 here for the prepared listener to seek to.
        fullPosition = mPlayer.currentPosition
        mPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class teardown, and the player is not used again once it is
        // released.
        mPlayer.releasePlayer()
    }

    private fun getData() {
        mCover = intent.getStringExtra("cover").toString()
        mVideoUrl = intent.getStringExtra("url").toString()
        // Defaults to 0 when the caller sent no position, so playback starts from the beginning.
        fullPosition = intent.getLongExtra("currentPlayPos", 0L)
        title = intent.getStringExtra("title").toString()
    }

    private fun initView() {
        mPlayer = findViewById(R.id.vsc_player)
        ll_play_botton = findViewById(R.id.ll_play_botton)
        mSeekBar = findViewById(R.id.seekBar)
        mDuration = findViewById(R.id.total_time)
        mCurrentTime = findViewById(R.id.curr_time)
        mIvPlayMark = findViewById(R.id.iv_play)
        mPbLoading = findViewById(R.id.pb_loading)
        mTitle = findViewById(R.id.tv_title)
    }

    private fun setUpPlayer() {
        mTitle.text = title

        mPlayer.setDataSource(mVideoUrl)
        mPlayer.setOnPlayBufferingListener(object : MytIjkMediaPlayerFullScreen.OnPlayBufferingListener {
            override fun onBufferStart() {
                mPbLoading.visibility = View.VISIBLE
            }

            override fun onBufferEnd() {
                mPbLoading.visibility = View.GONE
            }
        })
        mPlayer.setOnPreparedListener {
            // The seek waits until prepare finishes so that the player has a loaded source to seek
            // in.
            if (fullPosition > 0) mPlayer.seekTo(fullPosition)
            mPbLoading.visibility = View.GONE
        }
        // A playback error shows only a short toast, and the activity stays open.
        mPlayer.setBShitPlayerListener {
            ToastUtils.showShort(this@FullScreenPlayerActivity,"play error")
        }

        // 设置封面为居中截取
        mPlayer.setImageCentercrop()

        mPlayer.setScreenScale(6)

        //绑定自定义的播放控件
        mPlayer.BindViewControlView(
            ll_play_botton,
            mSeekBar, mDuration, mCurrentTime, mIvPlayMark
        )
    }

    /**
     * The three handlers below do the same thing: each returns RESULT_OK with the live
     * currentPosition under "currentPlayPos" and then finishes.
     */
    private fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            val intent = Intent()
            intent.putExtra("currentPlayPos", mPlayer.currentPosition)
            setResult(RESULT_OK, intent)
            finish()
            // Passing 0 for both animations closes the screen with no transition.
            overridePendingTransition(0, 0)
        }
        findViewById<AppCompatImageView>(R.id.fullscreen).setOnClickListener {
            val intent = Intent()
            intent.putExtra("currentPlayPos", mPlayer.currentPosition)
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(0, 0)
        }
        // The system back key or gesture also returns the position to the caller.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent()
                intent.putExtra("currentPlayPos", mPlayer.currentPosition)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition(0, 0)
            }
        })
    }
}
