/*
 * Shows the firmware packages held by FirmwareUpdateHelper and drives downloading them and
 * installing them on a camera. init binds the process to Wi‑Fi. It then fills mDatas from the
 * helper's cache, asks FirmwarePresenter to fetch updates, or waits on SNetWorkConnHelper for a
 * connection callback. Event-bus events refresh the list or pass download progress to the adapter.
 * Row taps arrive in onActionClick, which either queues a download with FirmwareDownloadService or
 * hands a stored file to the presenter, whose view callbacks report install start, finish and
 * failure back to this screen.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.FirmwareListAdapter
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.firmware.FirmwareDownloadService
import org.prirelio.sjcam.zone.camera.firmware.FirmwarePresenter
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.model.EventModel
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel
import org.prirelio.sjcam.zone.model.FirmwareModel
import org.prirelio.sjcam.zone.presenter.IView.IFirmwareView
import org.prirelio.sjcam.zone.protocol.SNetWorkConnHelper
import org.prirelio.sjcam.zone.ui.IActionClickCallBack
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.NetUtils
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.utils.UmengUtils

/**
 * Acts as both the adapter's click callback and the network listener, so FirmwareListAdapter and
 * SNetWorkConnHelper call back into this activity directly.
 */
class SFirmwareListActivity : BaseActivityV2(), IActionClickCallBack,
    SNetWorkConnHelper.OnNetWorkConnListener {
    private var mRvList: RecyclerView? = null
    private var mLoading: ProgressBar? = null
    private var no_firm: LinearLayout? = null
    private var mDatas: MutableList<FirmwareModel>? = null
    private var mAdapter: FirmwareListAdapter? = null
    private var updateHelper: FirmwareUpdateHelper? = null
    private var firmwarePresenter: FirmwarePresenter? = null
    /**
     * Model name of the row last tapped; onActionClick sets it, and onFWUpdateFinish uses it to
     * choose which cached info and files to delete and whether the C400 extras apply.
     */
    private var mCurrentUpdateModel: String? = null

    private var mNetWorkConnHelper: SNetWorkConnHelper? = null
    private var wifiManager: WifiManager? = null

    /**
     * Completion flags for the two C400 downloads; customEvent sets each when its download reports
     * 100, so the row only shows 100 once the other part has also finished.
     */
    private var isHandlerFirmDownLoadComplete = false
    private var isFirmDownLoadComplete = false
    override fun init() {
        // Clears any earlier network binding, then calls bindProcessToWifi only while Wi‑Fi is
        // enabled.
        WifiHelper.getInstance().unBindAllNetWork()
        wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
        val isWifiEnabled =
            wifiManager!!.isWifiEnabled
        if (isWifiEnabled) {
            WifiHelper.getInstance().bindProcessToWifi(null)
        }
        mRvList = findViewById(R.id.rv_list)
        mLoading = findViewById(R.id.pb_loading)
        no_firm = findViewById(R.id.ll_no_firm)
        mRvList?.layoutManager = LinearLayoutManager(this)
        // Must run before the branch below, which may call firmwarePresenter.checkFirmwareUpdate;
        // with a null presenter that safe call would do nothing.
        setPresenter()
        mDatas = ArrayList()
        updateHelper = FirmwareUpdateHelper.getInstance()
        val models = updateHelper?.allFirmwareInfo
        // A non-empty cache is shown at once and no request is made, so the spinner is hidden.
        if (!models.isNullOrEmpty()) {
            mLoading?.visibility = View.GONE
            mDatas?.addAll(models)
        } else {
            if (NetUtils.isNetworkAvailable(this)) {
                val camera = JFCamera.getCamera()
                // A fetch only starts when no camera is connected; with a connected camera the
                // no-network tip is shown and the activity waits for the connection callback,
                // which runs checkFirmwareUpdate later.
                if (camera == null || !camera.isConnection) {
                    mLoading?.visibility = View.VISIBLE
                    firmwarePresenter?.checkFirmwareUpdate()
                } else {
                    ToastUtils.showShort(this, R.string.no_network_tips)
                    if (mNetWorkConnHelper == null) {
                        mNetWorkConnHelper = SNetWorkConnHelper()
                    }
                    mNetWorkConnHelper?.listener(this, this)
                }
            } else {
                ToastUtils.showShort(this, R.string.no_network_tips)
                if (mNetWorkConnHelper == null) {
                    mNetWorkConnHelper = SNetWorkConnHelper()
                }
                mNetWorkConnHelper?.listener(this, this)
            }
        }
        // The adapter shares the mDatas list, so later clear/addAll calls followed by
        // notifyDataSetChanged update the rows without replacing the adapter.
        mAdapter = FirmwareListAdapter(this, mDatas, this)
        mRvList?.adapter = mAdapter
    }

    private fun setPresenter() {
        firmwarePresenter = FirmwarePresenter(this)
        firmwarePresenter!!.setView(object : IFirmwareView {
            override fun onFWUpdateStart() {
                mLoading?.visibility = View.VISIBLE
            }

            // After an install the cached camera info, old file and firmware entry for
            // mCurrentUpdateModel are deleted and the list is emptied, switching to the
            // no-firmware view; a C400 also loses its handler file and info and gets its own hint
            // dialog.
            override fun onFWUpdateFinish() {
                updateHelper?.removeCameraInfo(mCurrentUpdateModel)
                updateHelper?.removeOldFirmwareFile(mCurrentUpdateModel)
                updateHelper?.removeFirmwareInfo(mCurrentUpdateModel)
                mDatas?.clear()
                mAdapter?.notifyDataSetChanged()
                no_firm?.visibility = View.VISIBLE
                mRvList?.visibility = View.GONE
                // Kotlin's nullable String.equals is used here, so a null mCurrentUpdateModel
                // compares false instead of throwing.
                if (mCurrentUpdateModel.equals(LYCamera.C400)) {
                    updateHelper?.removeOldHandlerFirmwareFile(mCurrentUpdateModel)
                    updateHelper?.removeHandlerFirmwareInfo(mCurrentUpdateModel)
                }
                mLoading?.visibility = View.GONE


                if (mCurrentUpdateModel.equals(LYCamera.C400)) {
                    DialogUtils.showHintTipDialog(
                        this@SFirmwareListActivity,
                        getString(R.string.c400_firm_tip)
                    )
                } else {
                    DialogUtils.showHintTipDialog(
                        this@SFirmwareListActivity,
                        getString(R.string.firmare_tip)
                    )
                }
            }

            override fun onFWUpdateFaile(msg: Int) {
                // runOnUiThread lets the presenter report a failure from a background thread. Each
                // listed code gives a toast, 389 instead opens a dialog whose action launches the
                // system Wi‑Fi picker, and any other code only hides the spinner.
                runOnUiThread {
                    mLoading?.visibility = View.GONE
                    when (msg) {
                        272 -> ToastUtils.showShort(
                            mContext,
                            "file error"
                        )

                        388 -> ToastUtils.showShort(
                            mContext,
                            mContext.getString(R.string.network_anomaly)
                        )

                        389 -> {
                            DialogUtils.showHintTipDialog(
                                this@SFirmwareListActivity,
                                getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi)
                            ) {
                                val wifiIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                                // FLAG_ACTIVITY_NEW_TASK starts the Wi‑Fi picker as its own task.
                                wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(wifiIntent)
                            }
                        }

                        384 -> ToastUtils.showShort(
                            mContext,
                            "error"
                        )

                        385 -> ToastUtils.showShort(
                            mContext,
                            mContext.getString(R.string.fw_update_low_battery)
                        )

                        386 -> ToastUtils.showShort(
                            mContext,
                            mContext.getString(R.string.fw_update_not_sdcard)
                        )

                        else -> {}
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_sfirmware_list

    override fun getTitleText(): String {
        return getString(R.string.firmware_update)
    }

    override fun onResume() {
        super.onResume()
        // Statistics start here and end in onPause, both keyed by this class, so each visible
        // period is paired.
        UmengUtils.startStatistics(this.javaClass)
    }

    override fun onPause() {
        super.onPause()
        UmengUtils.endStatistics(this.javaClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter, closes any open tip dialog and detaches the network listener, so
        // no callback reaches this activity after it is destroyed.
        firmwarePresenter?.onRelease()
        DialogUtils.dismissTipDialog()
        mNetWorkConnHelper?.unListener(this)
        mNetWorkConnHelper = null
    }

    override fun registerEventbus(): Boolean {
        // Opts this activity into the event-bus delivery that customEvent below handles.
        return true
    }

    override fun customEvent(event: EventModel) {
        super.customEvent(event)
        // Tag 73 reloads the list from FirmwareUpdateHelper, showing rows when it has entries and
        // the no-firmware view when it is empty.
        if (event.modelTagId == 73) {
            AppLog.e("固件刷新", "刷新固件列表")
            mLoading?.visibility = View.GONE
            val models = updateHelper?.allFirmwareInfo
            if (!models.isNullOrEmpty()) {
                mLoading?.visibility = View.GONE
                no_firm?.visibility = View.GONE
                mDatas?.clear()
                mDatas?.addAll(models)
                mAdapter?.notifyDataSetChanged()
            } else {
                mLoading?.visibility = View.GONE
                no_firm?.visibility = View.VISIBLE
                mDatas?.clear()
                mAdapter?.notifyDataSetChanged()
                no_firm?.visibility = View.VISIBLE
            }
        } else if (event.modelTagId == 80 && mAdapter != null) {
            AppLog.e("固件刷新", "下载主机固件====" + event.arg)
            // For a C400 update, main progress at 100 is held at 99 until the handler download has
            // completed. Example: main reaches 100 first and shows 99; handler then reaches 100,
            // both flags are true, and 100 is shown. Other values, and non-C400 updates, pass
            // straight to the adapter.
            if (CameraConnectConstants.isC400FirmUpdate) {
                if (event.arg == 100) {
                    isFirmDownLoadComplete = true
                    if (!isHandlerFirmDownLoadComplete) {
                        mAdapter?.updateProgress(event.modelTag, 99)
                    } else {
                        mAdapter?.updateProgress(event.modelTag, 100)
                    }
                } else {
                    mAdapter?.updateProgress(event.modelTag, event.arg)
                }
            } else {
                mAdapter?.updateProgress(event.modelTag, event.arg)
            }
        } else if (event.modelTagId == 144) {
            AppLog.e("固件刷新", "下载手柄固件====" + event.arg)
            // Tag 144 is acted on only at 100, so intermediate values from this download never
            // reach the adapter; here event.arg is 100, so both inner branches send 100.
            if (event.arg == 100) {
                isHandlerFirmDownLoadComplete = true
                if (isFirmDownLoadComplete) {
                    mAdapter?.updateProgress(event.modelTag, 100)
                } else {
                    mAdapter?.updateProgress(event.modelTag, event.arg)
                }

            }

        } else {
            // Any other tag hides the spinner and shows the no-firmware view.
            mLoading?.visibility = View.GONE
            no_firm?.visibility = View.VISIBLE
        }
    }

    override fun onActionClick(actionID: Int, position: Int, vararg obj: Any?) {
        // Wi‑Fi must be on before any row action; otherwise a dialog offers the system Wi‑Fi
        // picker and the tap is dropped.
        if (wifiManager?.isWifiEnabled == false) {
            DialogUtils.showHintTipDialog(
                this,
                getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi)
            ) {
                val wifiIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(wifiIntent)
            }
            return
        }
        // A null mDatas ends the call; a position outside the list would throw from get.
        val updateModel = mDatas?.get(position) ?: return
        mCurrentUpdateModel = updateModel.firmware_model
        // A C400 tap first needs the user's confirmation, and updateC400 runs only if Wi‑Fi is
        // still on when the user confirms.
        if (mCurrentUpdateModel == LYCamera.C400) {
            DialogUtils.showHintTipDialog(
                this,
                getString(R.string.c400_upload_tip)
            ) {
                if (wifiManager?.isWifiEnabled == true) {
                    updateC400(updateModel)
                }
            }
        } else {
            // For other models, a stored file for this version starts the install, which needs a
            // camera connection; without a file, an available network queues a download built from
            // the row.
            if (FirmwareUpdateHelper.firmwareFileExists(
                    this,
                    updateModel.firmware_model,
                    updateModel.version
                )
            ) {
                if (!NetUtils.isCameraConnection(this)) {
                    DialogUtils.showHintTipDialog(
                        this,
                        getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi)
                    ) {
                        val wifiIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(wifiIntent)
                    }
                    return
                }
                // Clears the camera's jump flag before the presenter starts the install check.
                JFCamera.getCamera()
                    .setJumpCheckFmUpdate(false)
                firmwarePresenter?.checkFireUpdate()
            } else if (NetUtils.isNetworkAvailable(this)) {
                // The download task copies URL, hash, version, file name, model and device type
                // from the row, so the service can fetch and identify the file without the list.
                val fdm = FirmwareDownloadModel()
                fdm.remoteUrl = updateModel.downloadUrl
                fdm.hash = updateModel.hash
                fdm.version = updateModel.version

                fdm.fileName = updateModel.fileName
                fdm.cameraModel = updateModel.firmware_model
                fdm.deviceType = updateModel.deviceType
                FirmwareDownloadService.addDownloadTask(this, fdm)
            } else {
                ToastUtils.showShort(this, R.string.no_network_tips)
            }
        }
    }

    private fun updateC400(updateModel: FirmwareModel) {
        // The install starts if either the main or the handler file is stored. Example: main
        // missing but handler present still reaches checkFireUpdateForC400. Only when neither
        // exists does it fall back to checkFirmwareUpdate, which needs a network.
        val isMainFirmwareDownLoad = FirmwareUpdateHelper.firmwareFileExists(
            this,
            updateModel.firmware_model,
            updateModel.version
        )
        val isHandlerFirmwareDownLoad = FirmwareUpdateHelper.firmwareHandlerFileExists(
            updateModel.firmware_model,
            updateModel.version
        )
        if (isMainFirmwareDownLoad || isHandlerFirmwareDownLoad) {
            if (!NetUtils.isCameraConnection(this)) {
                DialogUtils.showHintTipDialog(
                    this,
                    getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi)
                ) {
                    val wifiIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                    wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(wifiIntent)
                }
                return
            }
            // Before the C400 install the stored network binding is cleared and the process is
            // rebound to Wi‑Fi, then the camera's jump flag is cleared.
            WifiHelper.getInstance().clearCodeNetWork()
            WifiHelper.getInstance().bindProcessToWifi(null)
            JFCamera.getCamera().setJumpCheckFmUpdate(false)
            firmwarePresenter?.checkFireUpdateForC400()
        } else {
            if (NetUtils.isNetworkAvailable(this)) {
                firmwarePresenter?.checkFirmwareUpdate()
            } else {
                ToastUtils.showShort(this, R.string.no_network_tips)
            }
        }
    }

    /*网络连接回调 取消监听并检查固件更新*/
    override fun onNetWorkConnListener(type: Int) {
        // Unregistering first makes the callback one-shot, so a later network change does not
        // start another check; the type argument is not used.
        mNetWorkConnHelper?.unListener(this)
        mNetWorkConnHelper = null
        firmwarePresenter?.checkFirmwareUpdate()
    }

}
