/*
 * Shows a swipeable full-screen pager of photos and videos taken from a shared media holder, and
 * plays a video inline by laying one reusable player layout over the tapped page. The play-button
 * callback leads to preparePlayVideo, playVideo and initIjkPlayer, which size the overlay from the
 * page thumbnail, resolve a path (a media-store file path for downloaded items, the remote path
 * otherwise) and start the player. A main-thread handler then polls the position every 100 ms
 * while playing and drives a seek bar scaled 0–1000. Delete, download, share and edit act on
 * currentIndex, and download results can chain into share or edit through two flags.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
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

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.get
import androidx.legacy.widget.Space
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.pelvovik.activity.PadEditActivity
import com.pelvovik.api.SdkEntry
import com.pelvovik.contracts.EditContract
import com.pelvovik.mvp.model.ImportModel
import com.sr.core.DateTimeUtils
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.models.MediaObject
import com.alvaza.models.Scene

import kotlin.math.max

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.NewMediaPreviewAdapter
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.mediaplayer.ijk.CommonIjkPlayerView
import org.prirelio.sjcam.zone.model.EventModel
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

/**
 * Full-screen preview screen; it implements View.OnClickListener so one onClick handles the
 * toolbar buttons, the player surface and the overlay play button by view id.
 */
class LocalMediaPreviewActivityV2 : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate before any listener can fire; items are FileBean and are addressed by
     * pager position.
     */
    private lateinit var mediaAdapter: NewMediaPreviewAdapter

    /**
     * Set from the KEY_IS_LOCAL extra. It picks the cover source in preparePlayVideo, skips the
     * remote cache-size check in playVideo and chooses the error text in onError.
     */
    var isLocal = false

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the seek bar.
     */
    private var isDragging = false

    /**
     * Set by onPlayComplete; onRestart then shows the play button instead of seeking and resuming.
     */
    private var isPlayEnd = false

    /**
     * Caller tag from the key_from extra; onActivityResult acts on an edit result only when it
     * equals "LocalMediaFragment".
     */
    private var from = ""

    /**
     * These control views, like mPlayerView below, live inside playView and stay null until the
     * first preparePlayVideo inflates it.
     */
    private var ivPlay: ImageView? = null
    private var tvCurrentTime: TextView? = null
    private var tvTotalTime: TextView? = null
    private var seekBar: SeekBar? = null
    private var loadingView: ProgressBar? = null
    /**
     * The inflated overlay; one instance is moved between pages rather than inflated per page.
     */
    private var playView: View? = null
    /**
     * Thumbnail of the page that last started playback, not necessarily the page on screen.
     */
    private var mIvThumbnail: MoxGeekImageView? = null
    private var mPlayerView: CommonIjkPlayerView? = null // ijk播放器
    /**
     * The play button that started the current playback; the error dialog's retry passes it back
     * into preparePlayVideo.
     */
    var mCurrentPlayView: View? = null
    /**
     * Pager position that holds the player overlay; -1 means nothing has been played yet, which
     * onPageSelected uses to skip teardown.
     */
    var currentPlayIndex = -1
    /**
     * Overlay width, height and top margin captured in preparePlayVideo so a return to portrait in
     * onConfigurationChanged can restore them.
     */
    private var playerViewOriginalWidth: Int = 0
    private var playerViewOriginalHeight: Int = 0
    private var playerViewOriginalTopMargin: Int = 0
    /**
     * True when the thumbnail's aspect ratio is above 1; decides how the video frame is anchored
     * when returning to portrait.
     */
    private var isLandscapeVideo = false
    /**
     * Position saved in onPause and sought back to in onRestart.
     */
    private var mCurrentPos = 0L

    /**
     * The only message code mediaHandler reacts to; each one triggers a position poll.
     */
    private val MESSAGE_SHOW_PROGRESS = 1


    //加载弹窗
    private var loadingDialog: LoadingDialog? = null

    //操作顶部
    private lateinit var topSpace: Space

    /**
     * Path handed to the player; it can be null when no path was resolved, and initIjkPlayer then
     * loads an empty string.
     */
    private var mCurrentMediaUrl: String? = ""

    //跳转去编辑界面的
    private val mMainEditLauncher: ActivityResultLauncher<EditContract.IParam> =
        registerForActivityResult(EditContract()) { result: Intent? ->
            if (result != null) {
                // A non-null intent from the editor becomes this screen's result; a null result is
                // reported as canceled.
                setResult(RESULT_OK, result)
            } else {
                setResult(RESULT_CANCELED)
            }
        }

    // 左上角标题
    private lateinit var tvTitle: TextView

    /**
     * The current page index, updated in onPageSelected. Every toolbar action uses it, while
     * playback uses currentPlayIndex.
     */
    private lateinit var viewPager2: ViewPager2
    private var currentIndex = 0

    /**
     * Bound to the main looper so the polling in getCurrentPlayerPosition touches views on the UI
     * thread; that method reposts itself while the player is playing.
     */
    private val mediaHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_SHOW_PROGRESS) {
                getCurrentPlayerPosition()
            }
        }
    }

    /**
     * Builds the toolbar, pager and adapter. The pager is filled from a filtered copy of the
     * shared media list and opened at the index passed in the intent.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window colours and background are set before super.onCreate and setContentView, so the
        // screen is black from the first frame.
        window.statusBarColor = Color.BLACK // 设置状态栏颜色
        window.navigationBarColor = Color.BLACK // 底部导航栏颜色

        window.decorView.setBackgroundColor(Color.BLACK)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_media_preview)
        isLocal = intent.getBooleanExtra("KEY_IS_LOCAL", false)
        BarUtils.transparentStatusBar(this)
        topSpace = findViewById(R.id.topSpace)
        BarUtils.addMarginTopEqualStatusBarHeight(topSpace)

        // Starts locked to portrait; preparePlayVideo and destroyIjkPlayer set this again each
        // time.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        loadingDialog = LoadingUtils.createLoadingDialog(this)
        findViewById<ImageView>(R.id.action_back).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        findViewById<ImageView>(R.id.action_delete).setOnClickListener(this)
        // 本地文件不需要下载
        if (!intent.getBooleanExtra("KEY_IS_LOCAL", false)) {
            // The download button is made visible only for items that are not local.
            findViewById<View>(R.id.action_download).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.action_download).setOnClickListener(this)
        findViewById<ImageView>(R.id.action_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.action_edit).setOnClickListener(this)


        tvTitle = findViewById(R.id.tv_title)
        // 初始化 ViewPager2
        viewPager2 = findViewById(R.id.viewPager2)

        // 设置 ViewPager2 的滑动监听器
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Shows the last-played thumbnail again and refreshes the title. Leaving the page that
            // holds the player releases it and detaches the overlay; a first selection with
            // currentPlayIndex at -1 skips that.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                myLog("onPageSelected>>>$position")
                currentIndex = position
                mIvThumbnail?.visibility = View.VISIBLE
                updateTitle()
                if (position != currentPlayIndex && currentPlayIndex != -1) {
                    destroyIjkPlayer()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

            }
        })
        // Kotlin's toString on a null String? gives the text "null", so a missing extra becomes
        // "null", not an empty string.
        from = (intent.getStringExtra("key_from") as String?).toString()
        // 设置 Adapter
        mediaAdapter = NewMediaPreviewAdapter(isLocal) // 直接在构造函数中传参
        // 监听播放按钮点击
        mediaAdapter.addOnItemChildClickListener(R.id.action_play) { adapter, view, position ->
            mCurrentPlayView = view
            // Downloaded items are looked up in the media store to get a file path for the A50
            // check; items not downloaded go straight to normal playback. If the query gives no
            // cursor or no first row, neither player is started.
            val bean = mediaAdapter.getItem(position)
            if (bean != null && bean.isDown) {
                // 查询媒体库文件，判断是否A50视频
                val projection = arrayOf(android.provider.MediaStore.Images.Media.DATA)
                // Same item as bean, fetched again by position.
                val bean1 = mediaAdapter.getItem(position)
                bean1?.mediaUri?.let { uri ->
                    contentResolver.query(uri, projection, null, null, null)?.use { c ->
                        if (c.moveToFirst()) {
                            val path = c.getString(c.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA))
                            // A50 videos are handed to GpsPlayLauncher in a coroutine tied to this
                            // activity's lifecycle; all other files use the inline overlay.
                            if (JFCamera.isA50Video(path)) {
                                lifecycleScope.launch {
                                    GpsPlayLauncher(path, this@LocalMediaPreviewActivityV2, view, position).play()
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
        viewPager2.adapter = mediaAdapter

        val files = MediaDataHolder.instance.mediaData
        // Items of type 10 are left out. Because the adapter gets this filtered copy, its
        // positions can differ from the indices of the shared list, and the intent index is
        // applied to the filtered list.
        val filteredFiles = ArrayList(files.filter { it.type != 10 })
        mediaAdapter.submitList(filteredFiles)

        currentIndex = intent?.getIntExtra("KEY_CURRENT_MEDIA_INDEX", 0) ?: 0
        // Jumps without animation to the requested page.
        viewPager2.setCurrentItem(currentIndex, false)

        // 设置离屏页面缓存数量

        viewPager2.offscreenPageLimit = 2

        // Starts this session's list of deleted items empty; each successful delete path adds to
        // it.
        MediaDataHolder.instance.deleteStateData.clear()
    }

    /**
     * Sizes and attaches the overlay to the tapped page, then starts playback. Example: a
     * 1920×1080 drawable gives an aspect of 1.78, so it takes the landscape branch; with a Y scale
     * of 0.5625 the video height is 607 px, and the overlay is 607 px plus 50 dp for controls,
     * top-aligned so it ends at imageBounds.bottom plus 50 dp.
     */
    internal fun preparePlayVideo(view: View, position: Int) {
        currentPlayIndex = position
        val iv = view
        // The play button's parent is taken to be the page root that also holds iv_thumbnail and
        // receives the overlay.
        val parent = iv.parent as ViewGroup
        mIvThumbnail = parent.findViewById<MoxGeekImageView?>(R.id.iv_thumbnail)
        // The thumbnail is reset before its image matrix is read, so the scale values below come
        // from that reset state.
        mIvThumbnail?.reset()
        //保存iv的原始缩放矩阵参数
        val matrix = mIvThumbnail?.imageMatrix
        val floats = FloatArray(9)
        matrix?.getValues(floats)

        // 获取原始宽高
        val drawable = mIvThumbnail?.drawable
        val originalWidth = drawable?.intrinsicWidth?.toFloat() ?: 0f
        val originalHeight = drawable?.intrinsicHeight?.toFloat() ?: 0f
        // With no drawable or a zero intrinsic size, the aspect falls back to 2, which forces the
        // landscape branch.
        val aspectRatio = if (originalWidth != 0f && originalHeight != 0f)  originalWidth / originalHeight else 2f

        // The on-screen bounds of the image. A bottom of 0 falls back to two-thirds of the page
        // height; for an 1800 px page that is 1200 px.
        val imageBounds = RectF().apply {
            mIvThumbnail?.getImageBound(this)
            if(bottom == 0f){
                bottom = parent.height.toFloat() - (parent.height.toFloat() / 3)
            }
        }
        // Inflated once; later calls reuse the same views and listeners are set again below.
        if (playView == null) {
            playView = LayoutInflater.from(this).inflate(R.layout.new_media_play_layout, null)
            ivPlay = playView?.findViewById(R.id.iv_play)
            tvCurrentTime = playView?.findViewById(R.id.tv_current_time)
            tvTotalTime = playView?.findViewById(R.id.tv_total_time)
            loadingView = playView?.findViewById(R.id.progress_bar)
            seekBar = playView?.findViewById(R.id.seekBar)
            mPlayerView = playView?.findViewById<CommonIjkPlayerView?>(R.id.layout_ijk_view)
        }

        // Displayed video height is the intrinsic height times the matrix Y scale; it stays 0 when
        // there is no drawable size.
        var calculatedHeight = if (originalWidth != 0f && originalHeight != 0f)  (originalHeight * floats[Matrix.MSCALE_Y] ).toInt() else 0
        if(aspectRatio > 1f){ // 横屏
            isLandscapeVideo = true
            // 如果calculatedHeight为0，使用16:9比例
            if (calculatedHeight == 0) {
                // With no measured height, a 16:9 height is derived from the page width (1080 px
                // wide gives 607 px), and the thumbnail is resized to match.
                calculatedHeight = (parent.width.toDouble() * 0.5625).toInt()// 假设宽度为父容器的宽度
                mIvThumbnail?.layoutParams?.let { params ->
                    params.height = calculatedHeight // 设置计算得到的高度
                    mIvThumbnail?.layoutParams = params
                }
            }
            // Clamped at 0 so a tall frame never produces a negative top margin.
            val topMargin = max((imageBounds.bottom - calculatedHeight).toInt(), 0)
            // Uses the thumbnail's measured width when it has one, otherwise WRAP_CONTENT.
            val width = if ((mIvThumbnail?.width ?: 0) > 0) (mIvThumbnail?.width ?: 0) else ViewGroup.LayoutParams.WRAP_CONTENT
            val layoutParams = FrameLayout.LayoutParams(width, (calculatedHeight + dp2px(this, 50)))
            layoutParams.topMargin = topMargin
            playerViewOriginalWidth = layoutParams.width
            playerViewOriginalHeight = layoutParams.height
            playerViewOriginalTopMargin = topMargin
            playView?.layoutParams = layoutParams
            // In the landscape layout the player sits at the top and ends above the time label; -1
            // clears bottomToBottom.
            val layoutParams1 = mPlayerView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.bottomMargin = 0
            layoutParams1.bottomToTop = R.id.tv_current_time
            layoutParams1.topToTop = 0
            layoutParams1.bottomToBottom = -1
        }else{ // 竖屏
            isLandscapeVideo = false
            // A portrait video's overlay fills the whole page with no margin, and the player is
            // pinned to the bottom.
            val layoutParams = FrameLayout.LayoutParams(parent.width,parent.height)
            layoutParams.topMargin = 0
            playerViewOriginalWidth = layoutParams.width
            playerViewOriginalHeight = layoutParams.height
            playerViewOriginalTopMargin = 0
            playView?.layoutParams = layoutParams
            val layoutParams1 = mPlayerView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.bottomToTop = -1
            layoutParams1.bottomToBottom = 0
        }
        // A view can have only one parent. removeView on this parent does nothing when the overlay
        // sits on another page; detaching from an earlier page is left to destroyIjkPlayer.
        parent.removeView(playView)
        parent.addView(playView)


        mPlayerView?.setOnClickListener(this)
        // The play button starts fully transparent; controlPlayView fades it in when playback
        // pauses or ends.
        ivPlay?.alpha = 0f
        ivPlay?.setOnClickListener(this)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Shows the time for the dragged position while the user drags. Example: a
                    // 60000 duration at progress 500 gives 30000.
                    tvCurrentTime?.text =
                        DateTimeUtils.generateTime(((mPlayerView?.getDuration() ?: 0L) * progress * 1.0 / 1000).toInt().toLong())

                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                // Stops polling so a poll cannot move the thumb back while the user drags it.
                mediaHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                val newProgress = (seekBar?.progress ?: 0) * 1.0
                val duration = mPlayerView?.getDuration() ?: 0L
                // Converts the 0–1000 scale back to a player position, then restarts polling after
                // one second.
                mPlayerView?.seekTo((duration * newProgress / 1000).toLong())
                mediaHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000)
            }
        })
        mIvThumbnail?.visibility = View.VISIBLE
        // Local items use their cover image, or the media Uri when no cover is set; remote items
        // use the thumbnail URL. Failures show the 16:9 placeholder.
        mIvThumbnail?.let { target ->
            val bean = mediaAdapter.getItem(currentPlayIndex)
            if (isLocal) {
                if (bean?.coverImgPath.isNullOrEmpty()) {
                    Glide.with(this).load(bean?.mediaUri).error(R.drawable.ic_new_media_placeholder_dark_16_9).into(target)
                } else {
                    Glide.with(this).load(bean?.coverImgPath).error(R.drawable.ic_new_media_placeholder_dark_16_9).into(target)
                }
            } else {
                Glide.with(this).load(bean?.thumbUrl).error(R.drawable.ic_new_media_placeholder_dark_16_9).into(target)
            }
        }
        // Time labels and the seek bar reset before the new video loads.
        tvCurrentTime?.text = "00:00:00"
        tvTotalTime?.text = "00:00:00"
        seekBar?.progress = (0)
        playVideo()

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Resolves the path for currentPlayIndex and starts the player. For remote files a size string
     * such as "1500MB" (1500 ≥ 1024) clears the proxy cache first; "800MB", or a size not in MB,
     * leaves it alone, and a parse failure is caught and logged.
     */
    private fun playVideo() {
        var mediaPath: String? = null
        val bean = mediaAdapter.getItem(currentPlayIndex)
        if (bean == null) {
            return
        }
        if (!isLocal) {
            AppLog.e("视频播放", "=====当前视频尺寸====" + bean.size)
            try {
                val size = bean.size
                if (size.contains("MB") && size.replace("MB", "").toFloat() >= 1024f) {
                    MLog.logE("视频播放", "视频过大，清除缓存处理")
                    ProxyVideoCacheManager.clearAllCache(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Downloaded items play from the file path read from the media store. The result of
        // moveToFirst is not checked here, and a null cursor leaves mediaPath null.
        if (bean.isDown) {
            myLog("local " + bean.mediaUri)
            bean.mediaUri?.let { uri ->
                val projection = arrayOf(android.provider.MediaStore.Images.Media.DATA)
                contentResolver.query(uri, projection, null, null, null)?.use { c ->
                    val column_index = c.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA)
                    c.moveToFirst()
                    mediaPath = c.getString(column_index)
                }
            }
        } else {
            myLog("online " + bean.fpath)
            mediaPath = bean.fpath
        }
        mCurrentMediaUrl = mediaPath
        // mCurrentMediaUrl has to be set before this call, because initIjkPlayer reads it.
        initIjkPlayer()
    }

    /**
     * Loads the current URL into the player and wires its callbacks to the thumbnail, loading
     * spinner, polling handler and error dialogs.
     */
    private fun initIjkPlayer() {
        mPlayerView?.loadVideo(mCurrentMediaUrl ?: "", false)
        mPlayerView?.setListener(object : CommonIjkPlayerView.PlayerListener {
            // The thumbnail is hidden and polling starts only once the player reports it is
            // prepared.
            override fun onPrepare() {
                mIvThumbnail?.visibility = View.GONE
                mediaHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS)
            }
            override fun onError(what: Int, extra: Int) {
                destroyIjkPlayer()
                // The player is released first. The what code -10000 on a remote item shows the
                // generic loading-failed text; any other case shows both codes.
                val error = if (what == -10000 && !isLocal) getString(R.string.loading_failed) else getString(R.string.video_fail) + ":" + what + ":" + extra
                DialogUtils.showTitleHintTipDialog(
                    this@LocalMediaPreviewActivityV2, getString(R.string.video_play_fail_title), error
                ) {
                    // retry as NewMediaPreviewActivity's PlayErrorRetry does
                    if (what == -10000 && !isLocal) {
                        // The retry clears the proxy cache in that case and rebuilds the overlay
                        // for the same page, which plays again from the start.
                        ProxyVideoCacheManager.clearAllCache(this@LocalMediaPreviewActivityV2)
                    }
                    mCurrentPlayView?.let { preparePlayVideo(it, currentPlayIndex) }
                }
            }

            override fun onPlayError() {

            }
            // Pins the seek bar to the full 1000 and the time label to the duration, stops polling
            // and shows the play button.
            override fun onPlayComplete() {
                loadingView?.visibility = View.GONE
                isPlayEnd = true
                seekBar?.progress = 1000
                mediaHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
                tvCurrentTime?.text = DateTimeUtils.generateTime(mPlayerView?.getDuration() ?: 0L)
                controlPlayView(true)
            }
            override fun notSupportVideo() {
                destroyIjkPlayer() // 销毁播放器
                DialogUtils.showTitleHintTipDialog(
                    this@LocalMediaPreviewActivityV2, getString(R.string.video_play_fail_title), getString(R.string.video_not_support_play_tip)
                )
            }
            override fun onBufferStart() {
                loadingView?.visibility = View.VISIBLE
            }
            override fun onBufferEnd() {
                loadingView?.visibility = View.GONE
            }
            override fun onVideoHasFrame() {

            }
            override fun onVideoSizeChanged(width: Int, height: Int) {

            }
        })
    }

    /**
     * Moves the layout between portrait and landscape. In portrait the pager sits between topSpace
     * and bottom_line, swiping is on and the overlay returns to the size saved in
     * preparePlayVideo. In landscape the pager fills the parent, swiping is off and the overlay
     * and video frame fill the screen.
     */
    @SuppressLint("SetTextI18n")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 仅竖屏向左滑动可用
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewPager2.isUserInputEnabled = true
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).topToTop = ConstraintLayout.LayoutParams.UNSET
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = R.id.bottom_line
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.topSpace
            // Restores the width, height and top margin saved when playback began.
            playView?.layoutParams?.let {
                val layoutParams = it as FrameLayout.LayoutParams
                layoutParams.width = playerViewOriginalWidth
                it.height = playerViewOriginalHeight
                layoutParams.setMargins(0, playerViewOriginalTopMargin, 0, 0)
            }
            playView?.findViewById<FrameLayout?>(R.id.video_layout)?.layoutParams?.let {
                val layoutParams = it as ConstraintLayout.LayoutParams
                // A landscape video is re-anchored above the time label; a portrait one is pinned
                // to the bottom with its top and side constraints cleared.
                if (isLandscapeVideo) {
                    layoutParams.bottomMargin = 0
                    layoutParams.bottomToTop = R.id.tv_current_time
                    layoutParams.bottomToBottom = -1
                    layoutParams.topToTop = 0
                    layoutParams.leftToLeft = 0
                    layoutParams.rightToRight = 0
                } else {
                    layoutParams.bottomToTop = -1
                    layoutParams.bottomToBottom = 0
                    layoutParams.topToTop = -1
                    layoutParams.leftToLeft = -1
                    layoutParams.rightToRight = -1
                }
            }
            // Controls are shown in portrait and hidden in landscape.
            playView?.findViewById<Group?>(R.id.control_view)?.visibility = View.VISIBLE
        } else {
            viewPager2.isUserInputEnabled = false
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = ConstraintLayout.LayoutParams.UNSET
            (viewPager2.layoutParams as ConstraintLayout.LayoutParams).topToBottom = ConstraintLayout.LayoutParams.UNSET

            playView?.layoutParams?.let {
                val layoutParams = it as FrameLayout.LayoutParams
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                it.height = FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams.setMargins(0, 0, 0, 0)
            }
            playView?.findViewById<FrameLayout?>(R.id.video_layout)?.layoutParams?.let {
                val layoutParams = it as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = -1
                layoutParams.bottomToBottom = 0
                layoutParams.topToTop = 0
                layoutParams.leftToLeft = 0
                layoutParams.rightToRight = 0
            }
            // 横屏时隐藏控制栏
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playView?.findViewById<Group?>(R.id.control_view)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Registered in onStart but unregistered only in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtils.register(this)
    }

    /**
     * Releases the player, clears the shared media list and proxy cache, stops polling and closes
     * any tip dialog before the activity is destroyed.
     */
    override fun onDestroy() {
        destroyPlayer()
        CameraConnectConstants.isVideoDestroy = true
        EventBusUtils.unregister(this)
        mediaHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
        DialogUtils.dismissTipDialog()
        ProxyVideoCacheManager.clearAllCache(this)
        super.onDestroy()
    }

    /**
     * 释放播放器
     */
    private fun destroyPlayer() {
        // Clears the shared media list. The adapter holds its own filtered copy, so the pages are
        // not affected.
        try {
            MediaDataHolder.instance.mediaData.clear()
            mPlayerView?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives EventModel posts on the main thread; tag 33 closes this screen through the back
     * dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusEvent(model: EventModel) {
        // 退出当前界面
        if (model.modelTagId == 33) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    // 更新左上角标题
    @SuppressLint("SetTextI18n")
    private fun updateTitle() {
        tvTitle.text = "${currentIndex + 1}/${mediaAdapter.itemCount}"
    }

    /**
     * One poll step. It reads position and duration, scales the position to 0–1000 (15000 of 60000
     * gives 250) and reposts itself after 100 ms only while the player is playing. With a zero
     * duration it neither scales nor reposts, so the chain stops.
     */
    private fun getCurrentPlayerPosition() {
        seekBar?.progress = (mPlayerView?.currentPosition() ?: 0L).toInt()
        val progress = mPlayerView?.currentPosition() ?: 0L
        val duration = mPlayerView?.getDuration() ?: 0L
        val time = DateTimeUtils.generateTime(progress)
        val totalTime = DateTimeUtils.generateTime(duration)
        if (duration > 0) {
            val newProgress = progress * 1000L / duration
            seekBar?.progress = newProgress.toInt()
            if (mPlayerView != null && mPlayerView!!.isPlaying) {
                val message = mediaHandler.obtainMessage(MESSAGE_SHOW_PROGRESS)
                mediaHandler.sendMessageDelayed(message, 100)
            }
        }
        tvCurrentTime?.text = time
        tvTotalTime?.text = totalTime
    }

    /**
     * Sets RESULT_OK on every finish. setResult(int) carries no data, so it replaces any result
     * set earlier.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Pauses and shows the play button, then saves the position for onRestart.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo(true)
        mCurrentPos = mPlayerView?.currentPosition() ?: 0L
    }

    /**
     * Runs only after onStop. An unfinished video seeks to the saved position and resumes; a
     * finished one just shows the play button.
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
     * Stops polling, releases the player and detaches the overlay from the page at
     * currentPlayIndex. ViewPager2's first child is its internal RecyclerView; a page no longer
     * laid out gives null and is skipped.
     */
    private fun destroyIjkPlayer() {
        mediaHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
        mPlayerView?.release(false)
        var position: View? = null
        val recyclerView = viewPager2[0] as RecyclerView
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            position = layoutManager.findViewByPosition(currentPlayIndex)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (position is ViewGroup) {
            val parent = position
            parent.removeView(playView)
        }
    }

    /**
     * Acts only while playing. It pauses, optionally fades in the play button and stops polling;
     * exceptions are logged and ignored.
     */
    private fun pauseVideo(isShowUi: Boolean = true) {
        try {
            if (mPlayerView != null && mPlayerView!!.isPlaying) {
                mPlayerView!!.pause()
                if (isShowUi) {
                    controlPlayView(true)
                }
                mediaHandler.removeMessages(MESSAGE_SHOW_PROGRESS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts or resumes playback, fades out the play button and restarts polling.
     */
    private fun startPlayVideo() {
        mPlayerView?.start()
        controlPlayView(false)
        mediaHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS)
    }

    /**
     * Fades the play button in or out over 200 ms. Fade-in makes it visible first; fade-out sets
     * it GONE only when the animation ends.
     */
    private fun controlPlayView(show: Boolean) {
        if (show) {
            ivPlay?.visibility = View.VISIBLE
            ivPlay?.let {
                ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                    duration = 200
                    start()
                }
            }
        } else {
            ivPlay?.let {
                ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).apply {
                    duration = 200
                    // 淡出结束后隐藏播放按钮
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            it.visibility = View.GONE
                        }
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    start()
                }
            }
        }
    }
    /**
     * Tapping the player surface toggles playback. The play button only starts a paused video. The
     * toolbar buttons act on the item at currentIndex.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.layout_ijk_view) {
            if(mPlayerView != null && mPlayerView!!.isPlaying){
                pauseVideo()
                controlPlayView(true)
            }else{
                startPlayVideo()
            }
        } else if (v?.id == R.id.iv_play) {
            if (mPlayerView != null && !mPlayerView!!.isPlaying) {
                startPlayVideo()
            }
        } else if (v?.id == R.id.action_delete) {

            // After the user confirms, the player is released. Local files on API 30 and up go
            // through the system delete request and deleteIntentResultLauncher; older versions
            // delete directly. Remote files are deleted on the camera, where a callback code of 0
            // means success.
            myLog("index:" + currentIndex + "|type:" + (mediaAdapter.getItem(currentIndex)?.type?.toString() ?: "null"))
            AlertBottomDialog.Builder(supportFragmentManager, "DELETE")
                .setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.delete_file_tips))
                .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                    override fun onNegativeClick() {
                        super.onNegativeClick()
                    }
                    override fun onPositiveClick() {
                        super.onPositiveClick()
                        myLog("删除文件:$currentIndex")
                        destroyIjkPlayer()
                        val fileBean = mediaAdapter.getItem(currentIndex)
                        if (fileBean != null) {
                            if (intent.getBooleanExtra("KEY_IS_LOCAL", false)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    val editPendingIntent =
                                        MediaStore.createDeleteRequest(
                                            contentResolver,
                                            arrayListOf<Uri?>(fileBean.mediaUri)
                                        )
                                    deleteIntentResultLauncher.launch(
                                        IntentSenderRequest.Builder(editPendingIntent.intentSender)
                                            .build()
                                    )
                                } else {
                                    try {
                                        contentResolver.delete(fileBean.mediaUri!!, null, null)
                                        showMessage(
                                            this@LocalMediaPreviewActivityV2,
                                            R.id.root_view,
                                            R.id.topSpace,
                                            getString(R.string.successfully_deleted)
                                        )
                                        // The item is recorded before removeAt, because removal
                                        // shifts the later items down into currentIndex.
                                        MediaDataHolder.instance.deleteStateData
                                            .add(mediaAdapter.getItem(currentIndex)!!)

                                        // 从 Adapter 中移除当前项
                                        mediaAdapter.removeAt(currentIndex)
                                        // 刷新对应位置的 Item
                                        mediaAdapter.notifyItemRemoved(currentIndex)
                                        // 更新 标题 显示
                                        updateTitle()
                                        // Removing the last item closes the screen.
                                        if (mediaAdapter.itemCount == 0) {
                                            onBackPressedDispatcher.onBackPressed()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                LoadingUtils.showDialog(loadingDialog)
                                val camera = SCamera.getCamera()
                                camera?.deleteMediaFile(
                                    fileBean.fpath
                                ) { deleteIt, msg ->
                                    LoadingUtils.closeDialog(loadingDialog)
                                    if (deleteIt == 0) {
                                        showMessage(
                                            this@LocalMediaPreviewActivityV2,
                                            R.id.root_view,
                                            R.id.topSpace,
                                            getString(R.string.successfully_deleted)
                                        )
                                        // Same follow-up as the local branch: record the item,
                                        // remove it, refresh the title and close when the list is
                                        // empty.
                                        MediaDataHolder.instance.deleteStateData
                                            .add(mediaAdapter.getItem(currentIndex)!!)
                                        // 从 Adapter 中移除当前项
                                        mediaAdapter.removeAt(currentIndex)
                                        // 刷新对应位置的 Item
                                        mediaAdapter.notifyItemRemoved(currentIndex)
                                        // 更新 标题 显示
                                        updateTitle()
                                        if (mediaAdapter.itemCount == 0) {
                                            onBackPressedDispatcher.onBackPressed()
                                        }
                                    } else {
                                        showMessage(
                                            this@LocalMediaPreviewActivityV2,
                                            R.id.root_view,
                                            R.id.topSpace,
                                            getString(R.string.failed_to_delete)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }).show()
        } else if (v?.id == R.id.action_download) {
            val fileBean = mediaAdapter.getItem(currentIndex)
            if (fileBean != null) {
                // An item that is already downloaded only shows a notice.
                if (fileBean.isDown) {
                    showMessage(
                        this,
                        R.id.root_view,
                        R.id.topSpace,
                        getString(R.string.file_downloaded)
                    )
                } else {
                    toDownload(fileBean)
                }
            }
        } else if (v?.id == R.id.action_share) {
            val fileBean = mediaAdapter.getItem(currentIndex)
            if (fileBean != null) {
                if (fileBean.isDown) {
                    toShare(fileBean)
                } else {
                    AlertBottomDialog.Builder(supportFragmentManager, "SHARE")
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.need_download_to_share))
                        .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                            override fun onNegativeClick() {
                                super.onNegativeClick()
                            }
                            override fun onPositiveClick() {
                                super.onPositiveClick()
                                // The flag makes startDownloadForResult open the share sheet once
                                // the download reports success.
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
                    AlertBottomDialog.Builder(supportFragmentManager, "EDIT")
                        .setTitle(getString(R.string.prompt))
                        .setMessage(getString(R.string.need_download_to_edit))
                        .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                            override fun onNegativeClick() {
                                super.onNegativeClick()
                            }
                            override fun onPositiveClick() {
                                super.onPositiveClick()
                                // The flag makes startDownloadForResult open the editor once the
                                // download reports success.
                                isNeedEdit = true
                                toDownload(fileBean)
                            }
                        }).show()
                }
            }
        }
    }

    /**
     * Pauses playback and shares the item's media Uri through a chooser; type 0 is sent as JPEG,
     * all others as MP4.
     */
    private fun toShare(fileBean: FileBean) {
        pauseVideo()
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, fileBean.mediaUri)
            type = if (fileBean.type == 0) "image/jpeg" else "video/mp4"
            startActivity(Intent.createChooser(this, null))
        }
    }

    /**
     * Reads the file path of the downloaded item, wraps it as one MediaObject and imports it. Each
     * imported result becomes its own Scene. Pads open PadEditActivity with REQ_EDIT, handled in
     * onActivityResult; other devices use mMainEditLauncher. A null mediaUri throws, and the
     * exception is only logged.
     */
    private fun toEditVideo(fileBean: FileBean) {
        try {
            //单视频
            val medtias = ArrayList<MediaObject>()
            val projection = arrayOf(android.provider.MediaStore.Images.ImageColumns.DATA)
            val cursor: Cursor? = contentResolver
                .query(fileBean.mediaUri!!, projection, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex: Int =
                        cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.ImageColumns.DATA)
                    if (cursor.moveToFirst()) {
                        val path = cursor.getString(columnIndex)
                        medtias.add(MediaObject(this, path))
                    }
                }
                cursor.close()
            }
            val importModel = ImportModel(this)
            importModel.onImport(medtias,object : ImportModel.CallBack {
                override fun onResult(results: List<MediaObject>) {
                    val count = results.size
                    LogUtils.d("onResult>>>$count")
                    val scenes = ArrayList<Scene>()
                    for (i in 0..<count) {
                        val obj = results[i]
                        val se = VirtualVideo.createScene()
                        se.addMedia(obj)
                        scenes.add(se)
                    }

                    if (SdkEntry.getSdkService().getUIConfig().isPad) {
                        PadEditActivity.selectMedia(
                            this@LocalMediaPreviewActivityV2,
                            false,
                            scenes,
                            REQ_EDIT
                        )
                    } else {
                        //直接启动到编辑界面
                        mMainEditLauncher.launch(
                            EditContract.IParam(
                                false,
                                false,
                                scenes
                            )
                        )
                    }
                }
                override fun onFailed() {
                }
            },true)
        } catch (e: Exception) {
            myLog("to edit video exception:$e")
        }
    }

    /**
     * Set when the user agrees to download before editing or sharing; cleared by the download
     * result whether it succeeds or not.
     */
    private var isNeedEdit = false

    private var isNeedShare = false

    /**
     * Runs when the system delete dialog returns, and acts only on RESULT_OK. It relies on
     * currentIndex still pointing at the item the user confirmed.
     */
    private val deleteIntentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult? ->
            if (result != null && result.resultCode == RESULT_OK) {
                showMessage(
                    this@LocalMediaPreviewActivityV2,
                    R.id.root_view,
                    R.id.topSpace,
                    getString(R.string.successfully_deleted)
                )
                MediaDataHolder.instance.deleteStateData.add(mediaAdapter.getItem(currentIndex)!!)

                // 从 Adapter 中移除当前项
                mediaAdapter.removeAt(currentIndex)
                // 刷新对应位置的 Item
                mediaAdapter.notifyItemRemoved(currentIndex)
                // 更新 标题 显示
                updateTitle()
                if (mediaAdapter.itemCount == 0) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

    /**
     * Releases the player, tags the item with currentIndex plus its groupCount as a string (3 and
     * 2 give "5"), adds it to the shared download list and opens the download screen with a
     * one-file message.
     */
    private fun toDownload(fileBean: FileBean) {
        destroyIjkPlayer()
        fileBean.setAdapterPosition((currentIndex + fileBean.groupCount).toString())
        MediaDataHolder.instance.downloadData.add(fileBean)
        startDownloadForResult.launch(
            Intent(this@LocalMediaPreviewActivityV2, NewMediaDownloadActivity::class.java).apply {
                putExtra("KEY_TO_DOWNLOAD_MESSAGE", String.format(getString(R.string.d_files_have_been_added_to_the_download_list), 1))
            }
        )
    }

    /**
     * On RESULT_OK every downloadStateMap entry is applied to the item at currentIndex, so with
     * several entries the last Uri remains. Any pending share or edit then runs on that item. Any
     * other result clears both flags.
     */
    private val startDownloadForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                myLog("download result ok")
                for (entry in MediaDataHolder.instance.downloadStateMap.entries) {
                    val key: String? = entry.key
                    val value: Uri? = entry.value
                    myLog("position:$key|uri:$value")
                    mediaAdapter.getItem(currentIndex)?.isDown = true
                    mediaAdapter.getItem(currentIndex)?.mediaUri = value
                    mediaAdapter.notifyItemChanged(currentIndex)
                }
                if (isNeedShare) {
                    isNeedShare = false
                    val fileBean = mediaAdapter.getItem(currentIndex)
                    if (fileBean != null) {
                        toShare(fileBean)
                    }
                }
                if (isNeedEdit) {
                    isNeedEdit = false
                    val fileBean = mediaAdapter.getItem(currentIndex)
                    if (fileBean != null) {
                        toEditVideo(fileBean)
                    }
                }
                // The shared download list is cleared only on success.
                MediaDataHolder.instance.downloadData.clear()
            } else {
                isNeedShare = false
                isNeedEdit = false
            }
        }

    /**
     * Request code for PadEditActivity.selectMedia. Its result comes back through onActivityResult
     * instead of an activity-result launcher.
     */
    private val REQ_EDIT = 987
    /**
     * Only a successful pad edit opened from LocalMediaFragment with an edit_result path moves on,
     * to SShareVideoActivity, and then this screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_EDIT && resultCode == RESULT_OK){
            if (from == "LocalMediaFragment") {
                val outPath = data?.getStringExtra("edit_result")
                if(outPath != null && CoreUtils.hasJellyBean()){
                    SShareVideoActivity.gotoPlay(this, outPath)
                    finish()
                }
            }
        }
    }
}
