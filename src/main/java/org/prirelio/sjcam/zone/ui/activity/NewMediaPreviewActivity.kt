/*
 * Shows a swipeable full-screen pager of photos and videos taken from MediaDataHolder, leaving out
 * items of type 10, and starts at the index given in the intent. The user can play, delete,
 * download, share or edit the current item. Tapping a page's play button moves one shared playback
 * overlay onto that page, sizes it over the thumbnail and loads the video into the player view. A
 * main-looper Handler then polls the player position to drive the seek bar and time labels.
 * Changing page, deleting or downloading tears the overlay down through destroyIjkPlayer.
 * Download, delete on newer Android and editing return through activity-result launchers, and a
 * share or edit waiting on a download is resumed from isNeedShare or isNeedEdit.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.get
import androidx.legacy.widget.Space
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelvovik.activity.PadEditActivity
import com.pelvovik.api.SdkEntry
import com.pelvovik.contracts.EditContract
import com.pelvovik.mvp.model.ImportModel
import com.sr.core.DateTimeUtils
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.models.MediaObject
import com.alvaza.models.Scene
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.NewMediaPreviewAdapter
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.mediaplayer.ijk.CommonIjkPlayerView
import org.prirelio.sjcam.zone.model.EventModel
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.BarUtils
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.utils.MediaDataHolder
import org.prirelio.sjcam.zone.utils.log.LogUtils
import org.prirelio.sjcam.zone.videoCache.preload.ProxyVideoCacheManager
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.view.MoxGeekImageView
import kotlin.math.max

/**
 * One onClick handles every toolbar and player tap by view id. initData and getLayoutId are the
 * hooks this class supplies to the base activity, and the camera callbacks are left empty here.
 */
class NewMediaPreviewActivity : LyCameraControlBaseActivity(), View.OnClickListener {

    /**
     * Name of the calling screen, read from "key_from". It is only compared with
     * "LocalMediaFragment" in onActivityResult.
     */
    private var from = ""

    private lateinit var topSpace: Space

    private lateinit var viewPager2: ViewPager2

    private lateinit var tvTitle: TextView

    private lateinit var mediaAdapter: NewMediaPreviewAdapter

    /**
     * Position of the page on screen. Every toolbar action, delete result and download result acts
     * on the item at this index, so onPageSelected must keep it current.
     */
    private var currentIndex = 0

    /**
     * The only message kind mHandler handles. Sending it runs one position poll, and removing it
     * stops the polling loop.
     */
    private val MESSAGE_SHOW_PROGRESS = 1

    /**
     * Single playback overlay holding the player and its controls. preparePlayVideo inflates it
     * once and then moves it to whichever page is played.
     */
    private var playView: View? = null

    private var mPlayerView: CommonIjkPlayerView? = null

    var mCurrentPlayView: View? = null

    var isLocal = false

    /**
     * Adapter position of the page that hosts the overlay, or -1 before anything has played.
     * playVideo reads it to pick the item, and destroyIjkPlayer reads it to find the page to
     * detach from.
     */
    var currentPlayIndex = -1

    /**
     * Thumbnail of the page being played. It is hidden once the player is prepared and shown again
     * on every page change.
     */
    private var mViewPagerImg: MoxGeekImageView? = null

    private var mCurrentMediaUrl: String? = ""

    /**
     * Forwards the edit screen's result as this activity's result, and maps a null result to
     * RESULT_CANCELED.
     */
    private val mMainEditLauncher = registerForActivityResult(EditContract()) { result ->
        if (result != null) {
            setResult(Activity.RESULT_OK, result)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
    }

    private var loadingDialog: LoadingDialog? = null

    private var isDragging = false

    /**
     * Runs on the main looper so getCurrentPlayerPosition can touch views. Each poll reposts
     * itself after 100 ms while the player is playing, which forms the progress loop, and
     * removeMessages breaks it.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_SHOW_PROGRESS) {
                getCurrentPlayerPosition()
            }
        }
    }

    private var ivPlay: ImageView? = null

    private var tvCurrentTime: TextView? = null

    private var tvTotalTime: TextView? = null

    private var seekBar: SeekBar? = null

    private var loadingView: ProgressBar? = null

    /**
     * Player position saved in onPause and sought back to in onRestart.
     */
    private var mCurrentPos = 0L

    /**
     * Set when playback completes. onRestart then shows the play button instead of resuming.
     */
    private var isPlayEnd = false

    /**
     * Set when the user agrees to download before sharing. It is consumed once by
     * startDownloadForResult, which then calls toShare on the current item.
     */
    private var isNeedShare = false

    /**
     * Same as isNeedShare, but the download result leads to toEditVideo.
     */
    private var isNeedEdit = false

    /**
     * The three geometry fields hold the overlay size and top margin worked out by
     * preparePlayVideo. onConfigurationChanged restores them when the screen returns to portrait
     * after landscape.
     */
    private var playerViewOriginalWidth = 0

    private var playerViewOriginalHeight = 0

    private var playerViewOriginalTopMargin = 0

    /**
     * True when the thumbnail is wider than tall. It picks which video_layout constraints are
     * restored on return to portrait.
     */
    private var isLandscapeVideo = false

    /**
     * Bars and window background are painted black before the base class setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK
        window.decorView.setBackgroundColor(Color.BLACK)
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads KEY_IS_LOCAL. When it is false, the download button is shown and deletes go through
     * SCamera instead of MediaStore.
     */
    override fun initData() {
        isLocal = intent.getBooleanExtra("KEY_IS_LOCAL", false)
        BarUtils.transparentStatusBar(this)
        topSpace = findViewById<Space>(R.id.topSpace)
        BarUtils.addMarginTopEqualStatusBarHeight(topSpace)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        loadingDialog = LoadingUtils.createLoadingDialog(this)
        findViewById<ImageView>(R.id.action_back).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        findViewById<ImageView>(R.id.action_delete).setOnClickListener(this)
        if (!intent.getBooleanExtra("KEY_IS_LOCAL", false)) {
            findViewById<View>(R.id.action_download).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.action_download).setOnClickListener(this)
        findViewById<ImageView>(R.id.action_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.action_edit).setOnClickListener(this)

        tvTitle = findViewById(R.id.tv_title)

        viewPager2 = findViewById(R.id.viewPager2)
        // On each page change the last thumbnail is shown again, and the index and title are
        // updated. If a video was playing on another page, the overlay is torn down. For example,
        // while page 2 plays, swiping to page 3 calls destroyIjkPlayer, which detaches the overlay
        // from page 2. The -1 check skips teardown before the first play.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                myLog("onPageSelected>>>${position}")
                val pagerImg = mViewPagerImg
                if (pagerImg != null) {
                    pagerImg.visibility = View.VISIBLE
                }
                currentIndex = position
                updateTitle()
                if (position != currentPlayIndex && currentPlayIndex != -1) {
                    destroyIjkPlayer()
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        // A missing extra becomes the text "null" through toString, so the check in
        // onActivityResult then simply fails.
        from = (intent.getStringExtra("key_from") as String?).toString()
        mediaAdapter = NewMediaPreviewAdapter(isLocal).apply {
            // For a downloaded item, the file path is read from the MediaStore DATA column. If
            // JFCamera.isA50Video accepts that path, GpsPlayLauncher is run in lifecycleScope with
            // it. Otherwise preparePlayVideo runs. A downloaded item with no mediaUri or no
            // matching row plays nothing, and an item that is not downloaded always goes to
            // preparePlayVideo.
            addOnItemChildClickListener(R.id.action_play) { _, view, position ->
                mCurrentPlayView = view
                val fileBean = getItem(position)
                if (fileBean?.isDown == true) {
                    val getItem = getItem(position)
                    getItem?.let {
                        val uri = getItem.mediaUri ?: return@let
                        val projection = arrayOf(MediaStore.Video.Media.DATA)
                        val query = contentResolver.query(uri, projection, null, null, null)
                        query?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val filePathColumnIndex =
                                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                                val filePath = cursor.getString(filePathColumnIndex)
                                cursor.close()
                                if (JFCamera.isA50Video(filePath)) {
                                    lifecycleScope.launch {
                                        GpsPlayLauncher(filePath, this@NewMediaPreviewActivity, view, position).play()
                                    }
                                } else {
                                    preparePlayVideo(view, position)
                                }
                            }
                        }
                    }
                } else {
                    preparePlayVideo(view, position)
                }
            }
        }
        viewPager2.adapter = mediaAdapter
        // The adapter gets its own filtered list, so removeAt calls below leave
        // MediaDataHolder.mediaData unchanged. KEY_CURRENT_MEDIA_INDEX is applied as a position in
        // this filtered list.
        mediaAdapter.submitList(MediaDataHolder.instance.mediaData.filter { it.type != 10 }
            .toList())

        currentIndex = intent?.getIntExtra("KEY_CURRENT_MEDIA_INDEX", 0) ?: 0
        viewPager2.setCurrentItem(currentIndex, false)

        // Keeps two pages on each side laid out, so findViewByPosition in destroyIjkPlayer can
        // still reach a nearby playing page.
        viewPager2.offscreenPageLimit = 2

        // Empties deleteStateData so that it only collects items deleted while this screen is
        // open.
        MediaDataHolder.instance.deleteStateData.clear()
    }

    /**
     * Computes the overlay geometry from the thumbnail. The aspect ratio comes from the drawable's
     * intrinsic size, or is 2 when there is no drawable or a side is 0. The displayed height is
     * the intrinsic height times the image matrix's Y scale. For example, a 1920x1080 drawable at
     * scale 0.5625 gives a height of 607 and a ratio of 1.78, so the landscape branch is used. The
     * method then attaches the overlay, resets the controls and starts playVideo.
     */
    fun preparePlayVideo(view: View, position: Int) {
        currentPlayIndex = position
        val viewGroup = view.parent as ViewGroup
        mViewPagerImg = viewGroup.findViewById(R.id.iv_thumbnail)
        mViewPagerImg?.run {
            reset()
        }
        val matrix = mViewPagerImg?.imageMatrix
        val values = FloatArray(9)
        matrix?.getValues(values)
        val drawable = mViewPagerImg?.drawable

        val drawableWidth = drawable?.intrinsicWidth?.toFloat() ?: 0f
        val drawableHeight = drawable?.intrinsicHeight?.toFloat() ?: 0f
        val aspectRatio = if (drawableWidth != 0f && drawableHeight != 0f) {
            drawableWidth / drawableHeight
        } else {
            2f
        }

        val rect = RectF()
        mViewPagerImg?.getImageBound(rect)
        // If getImageBound left the bottom at 0, two thirds of the page height is used instead, so
        // a 1500 px page gives 1000.
        if (rect.bottom == 0f) {
            rect.bottom = viewGroup.height - viewGroup.height / 3.0f
        }

        // The overlay and its child views are looked up only once, and later calls reuse the
        // cached references.
        if (playView == null) {
            playView = LayoutInflater.from(this).inflate(R.layout.new_media_play_layout, null)
            ivPlay = playView?.findViewById(R.id.iv_play)
            tvCurrentTime = playView?.findViewById(R.id.tv_current_time)
            tvTotalTime = playView?.findViewById(R.id.tv_total_time)
            loadingView = playView?.findViewById(R.id.progress_bar)

            seekBar = playView?.findViewById(R.id.seekBar)
            mPlayerView = playView?.findViewById(R.id.layout_ijk_view)
        }

        var layoutParams: FrameLayout.LayoutParams
        var topMargin = 0
        var playHeight = 0
        if (drawableWidth == 0f || drawableHeight == 0f) {
            playHeight = 0
        } else {
            playHeight = (drawableHeight * values[Matrix.MSCALE_Y]).toInt()
        }
        // Landscape case. When no displayed height is known, a 16:9 height from the page width is
        // used, for example 1080 wide gives 607, and the thumbnail is shrunk to match. The top
        // margin is the image bottom minus that height, clamped at 0, which lines the overlay up
        // with the image. The overlay is 50 dp taller than the video to leave room for the control
        // row. Its width is the thumbnail width, or WRAP_CONTENT before the thumbnail has been
        // laid out.
        if (aspectRatio > 1) {
            isLandscapeVideo = true
            if (playHeight == 0) {
                playHeight = (viewGroup.width * (9.0 / 16.0)).toInt()
                val params = mViewPagerImg?.layoutParams
                if (params != null) {
                    params.height = playHeight
                    mViewPagerImg?.layoutParams = params
                }
            }
            topMargin = max((rect.bottom - playHeight).toInt(), 0)
            layoutParams = FrameLayout.LayoutParams(
                mViewPagerImg?.run {
                    if (width > 0) {
                        width
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                } ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                playHeight + dp2px(this@NewMediaPreviewActivity, 50),
            )
            layoutParams.topMargin = topMargin

            // Saved so that onConfigurationChanged can put the overlay back after landscape.
            playerViewOriginalWidth = layoutParams.width
            playerViewOriginalHeight = layoutParams.height
            playerViewOriginalTopMargin = topMargin

            playView?.layoutParams = layoutParams

            // Pins the player to the top and ends it above the time row, so the video covers the
            // image and the controls sit below it.
            val ijkViewLayoutParams = mPlayerView?.layoutParams as ConstraintLayout.LayoutParams
            ijkViewLayoutParams.bottomMargin = 0

            ijkViewLayoutParams.bottomToTop = R.id.tv_current_time
            ijkViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            ijkViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            // Portrait or square case: the overlay fills the whole page and the player is anchored
            // to the bottom.
            isLandscapeVideo = false
            layoutParams = FrameLayout.LayoutParams(
                viewGroup.width, viewGroup.height
            )
            layoutParams.topMargin = 0

            playerViewOriginalWidth = layoutParams.width
            playerViewOriginalHeight = layoutParams.height
            playerViewOriginalTopMargin = 0

            playView?.layoutParams = layoutParams

            val ijkViewLayoutParams = mPlayerView?.layoutParams as ConstraintLayout.LayoutParams
            ijkViewLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            ijkViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // ViewGroup.addView throws if the view still has another parent, so the overlay must
        // already be detached from any earlier page, which onPageSelected does through
        // destroyIjkPlayer. Removing it here first lets a second tap on the same page re-add it.
        viewGroup.removeView(playView)
        viewGroup.addView(playView)

        mPlayerView?.setOnClickListener(this)

        // The play button stays transparent and the spinner stays visible until the listener
        // reports the first frame or buffering ends.
        ivPlay?.alpha = 0f
        ivPlay?.setOnClickListener(this)
        loadingView?.visibility = View.VISIBLE

        // Progress is treated as parts per thousand of the duration. For example, a duration of
        // 120000 and a progress of 250 map to 30000. While the user drags, only the time label
        // changes and polling is stopped so it cannot move the thumb. The seek happens on release,
        // and polling resumes 1 s later.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val newPosition: Long =
                        ((mPlayerView?.duration ?: 0L) * progress * 1.0 / 1000).toLong()
                    val time = DateTimeUtils.generateTime(newPosition.toInt())
                    tvCurrentTime?.text = time
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                mHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                mPlayerView?.seekTo(
                    ((mPlayerView?.duration ?: 0L) * (seekBar?.progress ?: 0) * 1.0 / 1000).toLong()
                )
                mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000)
            }
        })

        mViewPagerImg?.visibility = View.VISIBLE
        tvCurrentTime?.text = "00:00:00"
        tvTotalTime?.text = "00:00:00"
        seekBar?.progress = 0

        playVideo()

        // Portrait is requested again after each play setup.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Picks the item at currentPlayIndex and returns if there is none. For camera items the size
     * text is checked first: "1500MB" parses to 1500, which is at least 1024, so the whole proxy
     * video cache is cleared before playback. Only sizes written with MB are checked, and text
     * that does not parse is caught and logged.
     */
    private fun playVideo() {
        val mediaData = mediaAdapter.getItem(currentPlayIndex) ?: return
        var videoUrl: String? = null
        if (!isLocal) {
            AppLog.e("视频播放", "=====当前视频尺寸====${mediaData.size}")
            try {
                if (mediaData.size.contains("MB")) {
                    if (mediaData.size.replace("MB", "").toFloat() >= 1024) {
                        // 视频过大 清除缓存处理
                        MLog.logE("视频播放", "视频过大，清除缓存处理")
                        ProxyVideoCacheManager.clearAllCache(this)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Downloaded items play from the file path stored in MediaStore, and the rest play from
        // the camera path fpath. A null uri or a null cursor leaves the url null, and loadVideo
        // then receives an empty string.
        if (mediaData.isDown) {
            myLog("local ${mediaData.mediaUri}")
            videoUrl = mediaData.mediaUri?.let { uri ->
                contentResolver.query(uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null)
                    ?.use { cursor ->
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        cursor.moveToFirst()
                        cursor.getString(columnIndex)
                    }
            }
        } else {
            myLog("online ${mediaData.fpath}")
            videoUrl = mediaData.fpath
        }
        mCurrentMediaUrl = videoUrl
        initIjkPlayer()
    }

    /**
     * Loads mCurrentMediaUrl and installs the listener that drives the overlay. The first frame
     * hides the spinner, prepare hides the thumbnail and starts polling, completion pins the bar
     * at 1000 and shows the play button, and errors tear the overlay down before showing a dialog.
     */
    private fun initIjkPlayer() {

        mPlayerView?.loadVideo(mCurrentMediaUrl ?: "", false)

        mPlayerView?.setListener(object : CommonIjkPlayerView.PlayerListener {
            override fun onVideoHasFrame() {
                if (loadingView != null) {
                    loadingView?.visibility = View.GONE
                }
            }

            override fun onPrepare() {
                mViewPagerImg?.visibility = View.GONE
                mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS)
            }

            // For a camera item with code -10000, a plain loading-failed text is shown. Any other
            // case shows the text followed by what and extra. The dialog callback passes errCode
            // to PlayErrorRetry.
            override fun onError(what: Int, extra: Int) {
                destroyIjkPlayer()
                var errCode = what
                var errMsg: String
                if (errCode == -10000 && !isLocal) {
                    errMsg = getString(R.string.loading_failed)
                } else {
                    errMsg = this@NewMediaPreviewActivity.getString(R.string.video_fail)
                        .toString() + ":" + errCode + ":" + extra
                }
                DialogUtils.showTitleHintTipDialog(
                    this@NewMediaPreviewActivity,
                    getString(R.string.video_play_fail_title),
                    errMsg
                ) {
                    PlayErrorRetry(errCode, this@NewMediaPreviewActivity).invoke()
                }
            }

            override fun onPlayError() {

            }

            override fun onPlayComplete() {
                if (loadingView != null) {
                    loadingView?.visibility = View.GONE
                }
                isPlayEnd = true

                seekBar?.progress = 1000
                mHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
                tvCurrentTime?.text = DateTimeUtils.generateTime((mPlayerView?.duration ?: 0L))
                controlPlayView(true)
            }

            override fun notSupportVideo() {
                destroyIjkPlayer()
                DialogUtils.showTitleHintTipDialog(
                    this@NewMediaPreviewActivity,
                    getString(R.string.video_play_fail_title),
                    getString(R.string.video_not_support_play_tip)
                )
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

            override fun onBufferStart() {
                if (loadingView != null) {
                    loadingView?.visibility = View.VISIBLE
                }
            }

            override fun onBufferEnd() {
                if (loadingView != null) {
                    loadingView?.visibility = View.GONE
                }
            }
        })
    }


    /**
     * In portrait, the pager is placed between topSpace and bottom_line again and swiping is
     * re-enabled. The overlay gets back its saved size and margin, video_layout is constrained
     * according to isLandscapeVideo, and the controls are shown. In landscape, the pager fills the
     * parent, swiping is disabled, the overlay becomes MATCH_PARENT with no margins, the video is
     * centred and the controls are hidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewPager2.isUserInputEnabled = true
            val layoutParams = viewPager2.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToTop = R.id.bottom_line
            layoutParams.topToBottom = R.id.topSpace
            val playLayoutParams = playView?.layoutParams as FrameLayout.LayoutParams?
            playLayoutParams?.apply {
                width = playerViewOriginalWidth
                height = playerViewOriginalHeight
                setMargins(0, playerViewOriginalTopMargin, 0, 0)
            }
            val videoLayoutParams = playView?.findViewById<FrameLayout>(R.id.video_layout)?.layoutParams
            if (videoLayoutParams != null) {
                videoLayoutParams as ConstraintLayout.LayoutParams
                if (isLandscapeVideo) {
                    videoLayoutParams.apply {
                        bottomMargin = 0
                        bottomToTop = R.id.tv_current_time
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                } else {
                    videoLayoutParams.apply {
                        bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        leftToLeft = ConstraintLayout.LayoutParams.UNSET
                        rightToRight = ConstraintLayout.LayoutParams.UNSET
                    }
                }
            }
            playView?.findViewById<Group>(R.id.control_view)?.visibility = View.VISIBLE
        } else {
            viewPager2.isUserInputEnabled = false
            val layoutParams = viewPager2.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET

            val layoutParams2 = playView?.layoutParams as FrameLayout.LayoutParams?
            layoutParams2?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                setMargins(0, 0, 0, 0)
            }

            val videoLayoutParams = playView?.findViewById<FrameLayout>(R.id.video_layout)?.layoutParams
            if (videoLayoutParams != null) {
                videoLayoutParams as ConstraintLayout.LayoutParams
                videoLayoutParams.apply {
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }

            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playView?.findViewById<Group>(R.id.control_view)?.visibility = View.INVISIBLE
            }

        }
    }

    override fun onStart() {
        super.onStart()
        EventBusUtils.register(this)
    }

    /**
     * Releases the player and clears MediaDataHolder.mediaData, so a caller must fill that list
     * again before reopening this screen. It also sets the isVideoDestroy flag, stops polling,
     * closes any tip dialog and clears the whole video proxy cache.
     */
    override fun onDestroy() {
        destroyPlayer()
        CameraConnectConstants.isVideoDestroy = true
        EventBusUtils.unregister(this)
        mHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
        DialogUtils.dismissTipDialog()
        //调用清除全部缓存资源
        ProxyVideoCacheManager.clearAllCache(this)
        super.onDestroy()
    }

    /**
     * Clears the shared media list as well as releasing the player, and exceptions from either
     * step are only printed.
     */
    private fun destroyPlayer() {
        try {
            MediaDataHolder.instance.mediaData.clear()
            mPlayerView?.release(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_new_media_preview

    override fun onCameraEvent(event: Int) {

    }

    override fun onWifiBreak() {

    }

    override fun onCameraWifiAvailable() {

    }

    /**
     * Delivered on the main thread. An event with modelTagId 33 triggers back navigation, and all
     * other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusEvent(eventModel: EventModel) {
        if (eventModel.modelTagId == 33) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Shows a one-based position, for example index 2 of 10 items gives "3/10".
     */
    private fun updateTitle() {
        tvTitle.text = "${currentIndex + 1}/${mediaAdapter.itemCount}"
    }

    /**
     * Converts the player position into a per-thousand progress: a position of 45000 in a duration
     * of 180000 gives 250. The next poll is scheduled only when the duration is positive and the
     * player is playing, so polling stops by itself on pause or at the end. With a duration of 0,
     * the raw position is left on the seek bar.
     */
    private fun getCurrentPlayerPosition() {
        var position = 0L
        // 当前播放进度
        position = mPlayerView?.currentPosition() ?: 0
        seekBar?.progress = position.toInt()

        position = mPlayerView?.currentPosition() ?: 0
        val duration = mPlayerView?.duration ?: 0L
        val time = DateTimeUtils.generateTime(position)
        val totalTime = DateTimeUtils.generateTime(duration)

        if (duration > 0) {
            val pos = 1000L * position / duration
            seekBar?.progress = pos.toInt()
            if (mPlayerView?.isPlaying == true) {
                val msg = mHandler.obtainMessage(MESSAGE_SHOW_PROGRESS)
                mHandler.sendMessageDelayed(msg, 100)
            }
        }
        tvCurrentTime?.text = time
        tvTotalTime?.text = totalTime
    }

    /**
     * Every exit reports RESULT_OK to the caller, with no data.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Pauses playback and remembers the position for onRestart.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
        mCurrentPos = mPlayerView?.currentPosition()?.toLong() ?: 0
    }

    /**
     * Resumes from the saved position unless the video had finished, in which case only the play
     * button is shown.
     */
    override fun onRestart() {
        super.onRestart()
        if (!isPlayEnd) {
            mPlayerView?.seekTo(mCurrentPos)
            startPlayVideo()
        } else {
            controlPlayView(true)
        }
    }

    /**
     * Clears the listener, stops polling and releases the player, then finds the playing page
     * through the ViewPager2's internal RecyclerView, which is child 0, and detaches the overlay.
     * If that page is no longer laid out, findViewByPosition returns null and the overlay stays
     * where it is. Every caller here uses the default isClearListener of false.
     */
    private fun destroyIjkPlayer(isClearListener: Boolean = false) {
        mPlayerView?.setListener(null)
        mHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
        mPlayerView?.release(isClearListener)
        val view =
            (viewPager2.get(0) as RecyclerView).layoutManager?.findViewByPosition(currentPlayIndex)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (view is ViewGroup) {
            view.removeView(playView)
        }
    }

    /**
     * Does nothing unless the player is playing. isShowUi decides whether the play button fades
     * in, and exceptions are only printed.
     */
    private fun pauseVideo(isShowUi: Boolean = true) {
        try {
            if (mPlayerView?.isPlaying == true) {
                mPlayerView?.pause()
                if (isShowUi)
                    controlPlayView(true)
                mHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the player, fades the play button out and restarts the polling loop.
     */
    private fun startPlayVideo() {
        mPlayerView?.start()
        controlPlayView(false)
        mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS)
    }

    /**
     * Fades the play button in or out over 200 ms. The fade-out attaches PlayViewAnimatorListener
     * to the button.
     */
    private fun controlPlayView(show: Boolean) {
        if (show) {
            ivPlay?.visibility = View.VISIBLE
            ivPlay?.run {
                ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                    duration = 200
                }.start()
            }
        } else {
            ivPlay?.run {
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                    duration = 200
                    addListener(PlayViewAnimatorListener(this@run))
                }.start()

            }
        }
    }

    /**
     * A tap on the player area toggles between pause and play, while the play button only starts
     * playback.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.layout_ijk_view) {
            if (mPlayerView?.isPlaying == true) {
                pauseVideo()
                controlPlayView(true)
            } else {
                startPlayVideo()
            }
        } else if (v?.id == R.id.iv_play) {
            if (mPlayerView?.isPlaying == false) {
                startPlayVideo()
            }
        } else  if (v?.id == R.id.action_delete) {
            myLog( "index:${currentIndex}|type:${mediaAdapter.getItem(currentIndex)?.type}")
            // After confirmation, playback is torn down first. Local items use a MediaStore delete
            // request on Android R and later, and that system confirmation reports back through
            // deleteIntentResultLauncher. On older versions they are deleted directly. Camera
            // items are deleted through SCamera, where an errCode of 0 means success. On success
            // the item is added to deleteStateData, removed at currentIndex and the title is
            // refreshed, and removing the last item leaves the screen.
            AlertBottomDialog.Builder(supportFragmentManager,"DELETE")
                .setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.delete_file_tips))
                .setOnDialogInterface(object: AlertBottomDialog.DialogInterface {
                    override fun onPositiveClick() {
                        super.onPositiveClick()
                        myLog( "删除文件:${currentIndex}")
                        destroyIjkPlayer()
                        val item = mediaAdapter.getItem(currentIndex) ?: return
                        if (intent.getBooleanExtra("KEY_IS_LOCAL", false)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val mediaIDs: ArrayList<Uri> = ArrayList()
                                mediaIDs.add(item.mediaUri)
                                val pendingIntent = MediaStore.createDeleteRequest(contentResolver, mediaIDs)
                                deleteIntentResultLauncher.launch(IntentSenderRequest.Builder(pendingIntent.intentSender).build())
                            } else {
                                try {
                                    contentResolver.delete(item.mediaUri, null, null)
                                    val successTip = getString(R.string.successfully_deleted)
                                    showMessage(this@NewMediaPreviewActivity, R.id.root_view, R.id.topSpace, successTip)

                                    MediaDataHolder.instance.deleteStateData.add(mediaAdapter.getItem(currentIndex)!!)
                                    mediaAdapter.removeAt(currentIndex)
                                    mediaAdapter.notifyItemRemoved(currentIndex)
                                    updateTitle()
                                    if (mediaAdapter.itemCount == 0) onBackPressedDispatcher.onBackPressed()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            LoadingUtils.showDialog(loadingDialog)
                            SCamera.getCamera()?.deleteMediaFile(item.fpath) { errCode, id ->
                                LoadingUtils.closeDialog(loadingDialog)
                                if (errCode == 0) {
                                    val successTip = getString(R.string.successfully_deleted)
                                    showMessage(this@NewMediaPreviewActivity, R.id.root_view, R.id.topSpace, successTip)

                                    MediaDataHolder.instance.deleteStateData.add(mediaAdapter.getItem(currentIndex)!!)
                                    mediaAdapter.removeAt(currentIndex)
                                    mediaAdapter.notifyItemRemoved(currentIndex)
                                    updateTitle()
                                    if (mediaAdapter.itemCount == 0) onBackPressedDispatcher.onBackPressed()
                                } else {
                                    val failedTip = getString(R.string.failed_to_delete)
                                    showMessage(this@NewMediaPreviewActivity, R.id.root_view, R.id.topSpace, failedTip)
                                }
                            }
                        }
                    }
                }).show()


        } else if (v?.id == R.id.action_download) {
            // An item already downloaded only shows a message, and otherwise the download starts.
            val fileBean = mediaAdapter.getItem(currentIndex)
            if (fileBean != null) {
                if (fileBean.isDown) {
                    showMessage(this@NewMediaPreviewActivity,
                        R.id.root_view,
                        R.id.topSpace,
                        getString(R.string.file_downloaded)
                    )
                } else {
                    toDownload(fileBean)
                }
            }
        } else if (v?.id == R.id.action_share) {
            // Share and edit both need a local copy. Without one, the user is asked to download
            // first, and the matching flag makes startDownloadForResult continue afterwards.
            val fileBean = mediaAdapter.getItem(currentIndex)
            if (fileBean != null) {
                if (fileBean.isDown) {
                    toShare(fileBean)
                } else {
                    AlertBottomDialog.Builder(supportFragmentManager,"SHARE")
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.need_download_to_share))
                        .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                            override fun onPositiveClick() {
                                super.onPositiveClick()
                                isNeedShare = true
                                toDownload(fileBean)
                            }
                        }).show()
                }
            }
        } else if (v?.id == R.id.action_edit) {
            val fileBean = mediaAdapter.getItem(currentIndex)
            if (fileBean != null) {
                if (fileBean.isDown) {
                    toEditVideo(fileBean)
                } else {
                    AlertBottomDialog.Builder(supportFragmentManager,"EDIT")
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.need_download_to_edit))
                        .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                            override fun onPositiveClick() {
                                super.onPositiveClick()
                                isNeedEdit = true
                                toDownload(fileBean)
                            }
                        }).show()
                }
            }
        }
    }

    /**
     * Pauses playback, then shares mediaUri through a chooser, as image/jpeg for type 0 and as
     * video/mp4 for every other type.
     */
    private fun toShare(fileBean: FileBean) {
        pauseVideo()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileBean.mediaUri)
        shareIntent.type = if (fileBean.type == 0) "image/jpeg" else "video/mp4"
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Resolves the file path, wraps it in a single MediaObject and imports it. If the query finds
     * no row, an empty list is imported. Each imported object becomes its own Scene. When the SDK
     * UI config reports isPad, PadEditActivity is opened with request code 987, which
     * onActivityResult checks. Otherwise mMainEditLauncher is used. Exceptions are only logged.
     */
    private fun toEditVideo(fileBean: FileBean) {
        try {
            val mediaObjects: ArrayList<MediaObject?> = ArrayList<MediaObject?>()
            fileBean.mediaUri.let {
                val projection = arrayOf(MediaStore.Video.Media.DATA)
                val cursor = contentResolver.query(it, projection, null, null, null)
                cursor?.use {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        cursor.moveToFirst()
                        val itemPath = cursor.getString(columnIndex)
                        mediaObjects.add(MediaObject(this, itemPath))
                        cursor.close()
                    }
                }
            }

            ImportModel(this).onImport(mediaObjects, object : ImportModel.CallBack {
                override fun onResult(mediaObjects: MutableList<out MediaObject>) {
                    val size = mediaObjects.size
                    LogUtils.d("onResult>>>$size")
                    val scenes = ArrayList<Scene>()
                    for (i in 0 until size) {
                        val scene = VirtualVideo.createScene()
                        scene.addMedia(mediaObjects.get(i))
                        scenes.add(scene)
                    }
                    if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                        PadEditActivity.selectMedia(
                            this@NewMediaPreviewActivity,
                            false,
                            scenes,
                            987
                        )
                    } else {
                        mMainEditLauncher.launch(EditContract.IParam(false, false, scenes))
                    }
                }

                override fun onFailed() {

                }
            }, true)

        } catch (e: Exception) {
            myLog("to edit video exception:${e}")
        }
    }

    /**
     * Tears down playback and tags the item with currentIndex plus groupCount as text, so index 3
     * with a groupCount of 2 gives "5". It then queues the item in downloadData and opens
     * NewMediaDownloadActivity with a message counting 1 file.
     */
    private fun toDownload(fileBean: FileBean) {
        destroyIjkPlayer()
        fileBean.adapterPosition = (currentIndex + fileBean.groupCount).toString()
        MediaDataHolder.instance.downloadData.add(fileBean)
        val intent =
            Intent(this@NewMediaPreviewActivity, NewMediaDownloadActivity::class.java).apply {
                putExtra(
                    "KEY_TO_DOWNLOAD_MESSAGE",
                    String.format(getString(R.string.d_files_have_been_added_to_the_download_list), 1)
                )
            }
        startDownloadForResult.launch(intent)
    }

    /**
     * Handles the 987 result from PadEditActivity. Only when this screen was opened from
     * "LocalMediaFragment" and an edit_result path came back does it play that path in
     * SShareVideoActivity and close this screen, and then only if CoreUtils.hasJellyBean() is
     * true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
            if (from == "LocalMediaFragment") {
                val path = data?.getStringExtra("edit_result")
                if (path != null) {
                    if (CoreUtils.hasJellyBean()) {
                        SShareVideoActivity.gotoPlay(
                            this, path
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Receives the user's answer to the system delete request. Only RESULT_OK removes the item,
     * and the removal uses currentIndex as it is when the result arrives.
     */
    private val deleteIntentResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
        ) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                val successTip = getString(R.string.successfully_deleted)
                showMessage(this@NewMediaPreviewActivity, R.id.root_view, R.id.topSpace, successTip)

                MediaDataHolder.instance.deleteStateData.add(mediaAdapter.getItem(currentIndex)!!)
                mediaAdapter.removeAt(currentIndex)
                mediaAdapter.notifyItemRemoved(currentIndex)
                updateTitle()
                if (mediaAdapter.itemCount == 0) onBackPressedDispatcher.onBackPressed()
            }
        }

    /**
     * When the download screen returns OK, every entry of downloadStateMap is applied to the item
     * at currentIndex, so the last entry's uri is the one kept. A pending share or edit is then
     * run once, and downloadData is emptied.
     */
    private val startDownloadForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                myLog("download result ok")
                val downloadStateMap: Map<String, Uri> =
                    MediaDataHolder.instance.downloadStateMap
                for ((position, uri) in downloadStateMap) {
                    myLog("position:${position}|uri:${uri}")
                    mediaAdapter.getItem(currentIndex)?.isDown = true
                    mediaAdapter.getItem(currentIndex)?.mediaUri = uri
                    mediaAdapter.notifyItemChanged(currentIndex)
                }
                if (isNeedShare) {
                    isNeedShare = false
                    mediaAdapter.getItem(currentIndex)?.run {
                        toShare(this)
                    }
                }

                if (isNeedEdit) {
                    isNeedEdit = false
                    mediaAdapter.getItem(currentIndex)?.run {
                        toEditVideo(this)
                    }
                }
                MediaDataHolder.instance.downloadData.clear()
            }
        }

}
