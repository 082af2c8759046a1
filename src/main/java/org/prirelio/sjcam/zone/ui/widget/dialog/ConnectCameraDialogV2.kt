/*
 * A bottom sheet plays a looping connection guide video while a main-thread handler advances a
 * progress bar, checks Wi-Fi, VPN and GPS, and times the attempt out. The sheet stops the timer
 * and shows the close icon, and outside the China area the help icon, in three cases: a check
 * fails, a RefreshConnectEvent arrives on the EventBus, or progress reaches 100. On close, the
 * onDestory callback receives isConnectFail. onCreate must obtain the system managers before
 * onCreateView starts the timer. onDestroy stops the timer, unregisters from the EventBus and
 * releases the player.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lxj.xpopup.core.BasePopupView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.model.RefreshConnectEvent
import org.prirelio.sjcam.zone.ui.widget.MytIjkMediaPlayerFullScreen
import org.prirelio.sjcam.zone.utils.CountryUtils
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.NetUtils
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.view.progressbar.OvalHorizontalPb

class ConnectCameraDialogV2 @JvmOverloads constructor(
    private val wifiSSid: String = "",
    private val onDestory: (Boolean) -> Unit
) : BottomSheetDialogFragment() {
    private lateinit var mTvConnectDes: AppCompatTextView
    private lateinit var mPlayer: MytIjkMediaPlayerFullScreen
    private lateinit var mIvClose: AppCompatImageView
    /**
     * Counts from 0 to 100, one step per timer tick, and drives both the bar and the timeout.
     */
    private var progress = 0
    private lateinit var mLayoutPb: OvalHorizontalPb
    private lateinit var mIvQuestion: AppCompatImageView
    /**
     * Becomes true only in the timeout branch of timer. It is handed to onDestory when the user
     * closes the sheet.
     */
    private var isConnectFail: Boolean = false
    private lateinit var wifiManager: WifiManager
    private lateinit var locationManager: LocationManager
    /**
     * Holds the tip dialog currently shown, so that onDestroy can dismiss it. Its onDialogDismiss
     * callback clears it again.
     */
    private var mTipDialog: BasePopupView? = null

    constructor() : this("", {})

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each tick reposts itself 800 ms ahead before running the checks, so a failed check relies on
     * showErrorUi removing that pending post. Starting from 0, the 100th tick sets progress to
     * 100, and the 101st lands in the timeout branch. That is about 100 × 800 ms = 80 s after
     * startLoading.
     */
    private val timer = object : Runnable {
        override fun run() {
            if (progress < 100) {
                progress += 1
                mLayoutPb.setProgress(progress.toFloat())
                handler.postDelayed(this, 800)
                activity?.runOnUiThread {
                    if (!checkCameraConnectAndTip()) {
                        showErrorUi()
                    }
                }
            } else if (progress == 100) {
                val wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val info = wifiManager.connectionInfo
                val ssid = info.ssid
                isConnectFail = true
                val wifiRemoteIp = NetUtils.getWifiRemoteIp(AppInit.context)
                // The failure text carries code 1001 together with the remote IP reported by
                // NetUtils and the current SSID.
                val desc = "${getString(R.string.connect_fail)}:1001:${wifiRemoteIp}ssid:${ssid}"
                mTvConnectDes.text = desc
                mIvClose.visibility = View.VISIBLE
                mIvQuestion.visibility = View.VISIBLE
                mTvConnectDes.text = desc
            }
        }

    }

    // 检测连接是否正常,并提示用户
    private fun checkCameraConnectAndTip(): Boolean {
        if (!wifiManager.isWifiEnabled) {
            mTipDialog = context?.let {
                DialogUtils.showCenterAlertDialog(
                    it,
                    getString(R.string.charging_main),
                    tipText = getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi) + "," + getString(
                        R.string.and_return_app
                    ) + getString(R.string.dkplayer_retry),
                    onUnOk = {
                        mTipDialog?.dismiss()
                    },
                    onOk = {
                        val intent2 = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent2)
                    },
                    onDialogDismiss = {
                        mTipDialog = null
                    })
            }
            mTvConnectDes.text = "${getString(R.string.connect_fail)}:1008"
            return false
        }

        if (NetUtils.isOpenVpn(context)) {
            mTipDialog = context?.let {
                DialogUtils.showCenterAlertDialog(
                    it,
                    getString(R.string.charging_main),
                    tipText = "${getString(R.string.vpn_open_tip)}," + getString(R.string.and_return_app) + getString(
                        R.string.dkplayer_retry
                    ),
                    onUnOk = {
                        mTipDialog?.dismiss()
                    },
                    onOk = {
                        val intent2 = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent2)
                    },
                    onDialogDismiss = {
                        mTipDialog = null
                    })
            }
            mTvConnectDes.text = "${getString(R.string.connect_fail)}:1004"
            return false
        }

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mTipDialog = context?.let {
                DialogUtils.showCenterAlertDialog(
                    it,
                    getString(R.string.location_service_not_open),
                    tipText = "${getString(R.string.location_permission_tips)},${getString(R.string.and_return_app)}${
                        getString(
                            R.string.dkplayer_retry
                        )
                    }",
                    onUnOk = {
                        mTipDialog?.dismiss()
                    },
                    onOk = {
                        it.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    },
                    onDialogDismiss = {
                        mTipDialog = null
                    })
            }
            mTvConnectDes.text = "${getString(R.string.connect_fail)}:1001"
            return false
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the application context to obtain the managers, and both must be set before the
        // first tick calls checkCameraConnectAndTip.
        wifiManager =
            context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        locationManager =
            context?.applicationContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog2)
    }

    override fun onStart() {
        super.onStart()
        // A sheet that cannot be hidden cannot be swiped away, and setupDialog also turns off
        // cancelling on outside touch.
        dialog?.findViewById<View>(com.lxj.xpopup.R.id.design_bottom_sheet)?.also {
            val behavior = BottomSheetBehavior.from(it)
            behavior.isHideable = false //这里设置为不可隐藏就ok啦
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers before startLoading, so a RefreshConnectEvent can stop the timer from the
        // first tick onward.
        EventBusUtils.register(this)
        val vv = inflater.inflate(R.layout.dialog_connect_camera_v2, container, false)
        // initView must run first: setUpPlayer and the timer use the lateinit views it assigns.
        initView(vv)
        setUpPlayer(wifiSSid)
        startLoading()
        initEvent()
        return vv
    }

    override fun onDestroy() {
        super.onDestroy()
        mTipDialog?.dismiss()
        EventBusUtils.unregister(this)
        // The timer callbacks are removed here too, so a pending tick cannot touch the released
        // views after destruction.
        mPlayer.releasePlayer()
        handler.removeCallbacks(timer)
    }

    override fun onResume() {
        super.onResume()
        if (!mPlayer.isPlaying) {
            mPlayer.play()
        }
    }

    override fun onPause() {
        super.onPause()
        mPlayer.pause()
    }

    private fun initView(vv: View) {
        mIvClose = vv.findViewById(R.id.iv_close)
        mPlayer = vv.findViewById(R.id.layout_video)
        mLayoutPb = vv.findViewById(R.id.layout_pb)
        mTvConnectDes = vv.findViewById(R.id.tv_connect_des)
        mIvQuestion = vv.findViewById(R.id.iv_question)
    }

    /**
     * The video source depends on the camera SSID. The prepared listener starts playback, and the
     * completion listener calls play again, so the guide loops until onPause or onDestroy.
     */
    private fun setUpPlayer(wifiSSid: String = "") {
        mPlayer.apply {
            setDataSource(CameraConnectConstants.getCameraConnectVideoPath(wifiSSid))
            setCoverUrl("")
            setOnPlayBufferingListener(object :
                MytIjkMediaPlayerFullScreen.OnPlayBufferingListener {
                override fun onBufferStart() {
                }

                override fun onBufferEnd() {
                }

            })
            setOnPreparedListener {
                mPlayer.play()
            }

            setBShitPlayerListener {
                ToastUtils.showShort(requireContext(), "play error")
            }

            setImageCentercrop()
            setScreenScale(5)
            setOnPlayCompleteListener {
                play()
            }
        }

    }

    private fun initEvent() {
        // Reports whether the attempt timed out, then dismisses. Using dismissAllowingStateLoss
        // avoids a failure when state has already been saved.
        mIvClose.setOnClickListener {
            onDestory(isConnectFail)
            dismissAllowingStateLoss()
        }

        mIvQuestion.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // Inside the China area the help icon does nothing on click.
            if (!CountryUtils.isChinaArea()) {
                intent.data = Uri.parse("https://support.vendor.example/support/solutions/articles/9000268642-app-usage-troubleshooting")
                startActivity(intent)
            }

        }
    }

    /**
     * Resets progress and runs the first tick at once through post, not after a delay.
     */
    private fun startLoading() {
        progress = 0
        handler.post(timer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDescEvent(event: RefreshConnectEvent) {
        if (event.isShowDesc) {
            val code = if (event.code == "") "1001" else event.code
            if (event.desc == "") {
                mTvConnectDes.text = "${getString(R.string.connect_fail)}:${code}"
            } else {
                mTvConnectDes.text = "${event.desc}:${code}"
            }

        }
        showErrorUi()

    }

    /**
     * Removing the pending tick freezes the progress bar where it stands. Unlike the timeout
     * branch, the help icon appears here only outside the China area.
     */
    private fun showErrorUi() {
        handler.removeCallbacks(timer)
        mIvClose.visibility = View.VISIBLE
        if (!CountryUtils.isChinaArea()) {
            mIvQuestion.visibility = View.VISIBLE
        }
    }

}
