/*
 * Shows one camera product: a video player on top and a long detail image below, both taken from
 * the HomeExplorerBean passed in the intent under "data". init wires the views in a fixed order:
 * the bitmap observer, then the view lookups, image loading, a layout sized for the current
 * orientation, and finally the player and its control views. The fullscreen button only changes
 * the requested orientation, and onConfigurationChanged rebuilds the layout from the new
 * configuration. The playback position is saved in onPause and reapplied when the player is
 * prepared.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.entity.HomeExplorerBean
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2
import org.prirelio.sjcam.zone.ui.widget.MytIjkMediaPlayerFullScreen
import org.prirelio.sjcam.zone.utils.DisplayUtils
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.utils.UmengUtils
import org.prirelio.sjcam.zone.viewmodel.ImageLoadViewModel

class CameraShopDetailActivity : BaseActivityV2() {
    private lateinit var mDataBean: HomeExplorerBean
    /**
     * Loading indicator for the detail image, hidden on a loaded bitmap or on a load error;
     * separate from mPbLoading, which tracks video buffering.
     */
    private lateinit var mLayoutPb: ProgressBar
    private lateinit var mFlTop: FrameLayout

    //播放器
    private lateinit var mPlayer: MytIjkMediaPlayerFullScreen

    //播放控制布局
    private lateinit var ll_play_botton: LinearLayoutCompat

    //播放控制布局以及播放控制按钮
    private lateinit var mSeekBar: SeekBar
    private lateinit var mDuration: AppCompatTextView
    private lateinit var mCurrentTime: AppCompatTextView

    //播放、暂停按钮
    private lateinit var mIvPlayMark: AppCompatImageView

    //加载进度条
    private lateinit var mPbLoading: ProgressBar
    private var mImageLoadViewModel: ImageLoadViewModel? = null
    private lateinit var iv_img: AppCompatImageView
    private lateinit var mFlImg: FrameLayout
    /**
     * Playback position saved in onPause; any value above 0 is sought to once the player is
     * prepared, so 0 means start from the beginning.
     */
    private var fullPosition: Long = 0
    /**
     * Mirrors the last orientation applied by initVideoLayout, and the fullscreen button uses it
     * to pick the opposite orientation.
     */
    private var isLandSpace = false
    private var mCurrentBitMap: Bitmap? = null
    private val requestDataLauncher = this.registerForActivityResult<Intent, ActivityResult>(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            fullPosition = result.data?.getLongExtra("currentPlayPos",0) ?: 0
            if (fullPosition > 0) {
                mPlayer.seekTo(fullPosition)
            }
        }
    }

    override fun getTitleText(): String {
        return mDataBean.camera_type
    }

    override fun getLayoutId() = R.layout.activity_camera_shop_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the extra before super.onCreate, so mDataBean is set before the base activity's
        // creation runs; the typed overload is used from TIRAMISU on.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("data", HomeExplorerBean::class.java)
        } else {
            intent.getSerializableExtra("data") as HomeExplorerBean
        }
        if (data != null) {
            mDataBean = data
        }
        super.onCreate(savedInstanceState)
    }

    override fun init() {
        // The observer must be registered before initIv starts loading, and the views must be
        // found before initIv, whose error callback hides mLayoutPb.
        initObserver()

        initView()

        initIv()

        initVideoLayout()

        setUpPlayer()

        initEvent()
    }

    private fun initObserver() {
        mImageLoadViewModel = ImageLoadViewModel()
        // The loaded bitmap is kept in mCurrentBitMap so onDestroy can recycle it.
        mImageLoadViewModel?.imageBitmap?.observe(this) {
            mCurrentBitMap = it;
            mLayoutPb.visibility = View.GONE
            iv_img.setImageBitmap(mCurrentBitMap)
        }
    }

    override fun onResume() {
        super.onResume()
        UmengUtils.startStatistics(javaClass)
        // Restarts playback on each return to the foreground, pairing with the pause in onPause.
        if (!mPlayer.isPlaying) {
            mPlayer.play()
        }
    }

    override fun onPause() {
        super.onPause()
        UmengUtils.endStatistics(javaClass)
        // Saves the position before pausing, e.g. 42000 here leads the prepared listener to seek
        // back to 42000.
        fullPosition = mPlayer.currentPosition
        mPlayer.pause()
    }

    override fun onDestroy() {
        // The bitmap is recycled and dropped before teardown; the player is released only after
        // super.onDestroy.
        mCurrentBitMap?.recycle()
        mCurrentBitMap = null;
        super.onDestroy()
        mPlayer.releasePlayer()
    }

    private fun initView() {
        iv_img = findViewById(R.id.iv_img)
        mLayoutPb = findViewById(R.id.layout_pb)
        mFlTop = findViewById(R.id.fl_top)
        mPlayer = findViewById(R.id.vsc_player)
        ll_play_botton = findViewById(R.id.ll_play_botton)
        mSeekBar = findViewById(R.id.seekBar)
        mDuration = findViewById(R.id.total_time)
        mCurrentTime = findViewById(R.id.curr_time)
        mIvPlayMark = findViewById(R.id.iv_play)
        mPbLoading = findViewById(R.id.pb_loading)
        mFlImg = findViewById(R.id.fl_img)
    }

    private fun initIv() {
        mImageLoadViewModel?.loadLongImg(
            mDataBean.detail_image,
        ) {
            // The error callback is posted to the UI thread because it changes views.
            runOnUiThread {
                mLayoutPb.visibility = View.GONE
                ToastUtils.showShort(mContext, "error")
            }
        }
    }

    private fun initVideoLayout() {
        val orientation = resources.configuration.orientation
        // Landscape hides the image pane, the back button and the system bars, and stretches the
        // player container to the full screen size with no margins.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandSpace = true
            mFlImg.setVisibility(View.GONE)
            mLayoutBack.visibility = View.GONE
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            //设置视频全屏
            val lp = mFlTop.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = DisplayUtils.getScreenWidth(mContext)
            lp.height = DisplayUtils.getScreenHeight(mContext)
            lp.setMargins(0,0,0,0)
            mFlTop.layoutParams = lp
            isLandSpace = true
        } else {
            WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
            isLandSpace = false
            //设置视频小屏
            mFlImg.setVisibility(View.VISIBLE)
            mLayoutBack.visibility = View.VISIBLE
            val lp = mFlTop.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = DisplayUtils.getScreenWidth(mContext)
            // Portrait keeps a 16:9 player: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px
            // with integer division, plus a 12 dp top margin.
            lp.height = lp.width * 9 / 16
            lp.setMargins(0,dp2px(mContext, 12),0,0)
            mFlTop.layoutParams = lp
            isLandSpace = false
        }
    }

    private fun setUpPlayer() {
        //设置视频播放路径和图片路径
        mPlayer.setDataSource(mDataBean.video_url)
        mPlayer.setCoverUrl(mDataBean.cover)
        //设置播放过程中的回调
        mPlayer.setOnPlayBufferingListener(object: MytIjkMediaPlayerFullScreen.OnPlayBufferingListener {
            override fun onBufferStart() {
                mPbLoading.visibility = View.VISIBLE
            }

            override fun onBufferEnd() {
                mPbLoading.visibility = View.GONE
            }

        })
        // Seeking is done here rather than in onResume because the player can only seek once it is
        // prepared.
        mPlayer.setOnPreparedListener {
            if (fullPosition>0) {
                mPlayer.seekTo(fullPosition)
            }
            mPbLoading.visibility = View.GONE
        }


        mPlayer.setBShitPlayerListener {
            ToastUtils.showShort(mContext, "play error")
        }
        mPlayer.setImageCentercrop()
        // Passes the scale mode 6 to the player as is.
        mPlayer.setScreenScale(6)

        //绑定前面声明的控制播放UI源，对源进行控制。
        mPlayer.BindViewControlView(
            ll_play_botton, mSeekBar, mDuration,
            mCurrentTime, mIvPlayMark
        )
    }

    private fun initEvent() {
        findViewById<AppCompatImageView>(R.id.fullscreen).setOnClickListener {
            // Portrait goes to reverse landscape and landscape goes back to portrait; the layout
            // itself changes only when the configuration change arrives.
            requestedOrientation = if (isLandSpace) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-runs the orientation layout, which also updates isLandSpace for the next fullscreen
        // tap.
        initVideoLayout()
    }
}
