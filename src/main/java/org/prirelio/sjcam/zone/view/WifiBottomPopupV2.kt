/*
 * A bottom-sheet popup that guides the user through turning on Wi-Fi, GPS, location and camera
 * access, and then connects the phone to a camera's Wi-Fi network. On creation it puts a
 * permission view in a frame container. Once every requirement holds, scanWifi removes that view
 * and asks the listener to start a scan. connect puts a connecting view on top and hands the
 * network to WifiHelper. On success it stores the credentials in shared preferences and dismisses
 * before reporting; on failure it offers retry, manual-connection and back-to-scan actions.
 * onWindowVisibilityChanged refreshes state when the user returns from system settings, and
 * isNotifyScan keeps that path from starting a scan more than once.
 */
package org.prirelio.sjcam.zone.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import java.util.Locale
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.NetUtils
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil
import org.prirelio.sjcam.zone.utils.UIUtils
import pub.devrel.easypermissions.EasyPermissions

/**
 * The popup is its own View.OnClickListener, so every child registered with
 * setOnClickListener(this) is handled in onClick by view id.
 */
@SuppressLint("CheckResult", "MissingPermission")
class WifiBottomPopupV2 : BottomPopupView, View.OnClickListener {
    /**
     * Both managers are queried again on every check instead of caching booleans, so a change the
     * user makes in system settings is seen on the next check.
     */
    private val wifiManager: WifiManager
    private val locationManager: LocationManager
    /**
     * Every use goes through a safe call, so with no listener set, scans and connections still
     * happen but nothing is reported.
     */
    private var wifiConnectionListener: WifiConnectionListener? = null
    private var progressBar: ProgressBar? = null
    private var errorView: AppCompatImageView? = null
    private var connectTipsView: AppCompatTextView? = null
    private var loadingLayout: LinearLayout? = null
    private var wifiSsidTextView: AppCompatTextView? = null
    private var switchCamera: SwitchCompat? = null
    private var switchWifi: SwitchCompat? = null
    private var switchLocation: SwitchCompat? = null
    private var switchGps: SwitchCompat? = null
    private var actionChangePwView: AppCompatTextView? = null
    private var actionToWifi: AppCompatTextView? = null
    /**
     * Becomes true once scanWifi finds every requirement met, or after the visibility handler
     * starts a scan; no shown code sets it back to false.
     */
    private var isNotifyScan = false
    private var connectWifiView: View? = null
    private var inputPasswordView: View? = null
    private var permissionsView: View? = null
    private var passwordEditText: AppCompatEditText? = null
    private var connectButton: AppCompatButton? = null
    private var checkBox: AppCompatCheckBox? = null
    /**
     * btnConnect returns early while this is null, and it forms the key prefix for the remembered
     * password.
     */
    private var curSSID: String? = null
    private var frameLayout: FrameLayout? = null
    /**
     * Holds the last network passed to connect, which the manual-connection view shows so the user
     * can type it into system settings.
     */
    private var wifiSsid: String = ""
    private var wifiPassword: String = ""
    private val mData = mutableListOf<ScanResult>()

    /**
     * The managers come from the application context rather than the popup's own context.
     */
    constructor(context: Context) : super(context) {
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun setWifiConnectionListener(listener: WifiConnectionListener?) {
        this.wifiConnectionListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.wifi_bottom_popup_layout

    /**
     * The permission view is added first, so it sits at the bottom of the container's children;
     * the connection and manual views added later stack on top of it.
     */
    override fun onCreate() {
        super.onCreate()
        frameLayout = findViewById(R.id.container)
        loadingLayout = findViewById(R.id.loading_layout)
        findViewById<View>(R.id.actionClose).setOnClickListener(this)
        val inflater = LayoutInflater.from(context)

        permissionsView = inflater.inflate(R.layout.permissions_check_layout, null)
        frameLayout?.addView(permissionsView)
        switchWifi = permissionsView?.findViewById(R.id.wifiSwitch)
        switchGps = permissionsView?.findViewById(R.id.gpsSwitch)
        switchLocation = permissionsView?.findViewById(R.id.locationSwitch)
        switchCamera = permissionsView?.findViewById(R.id.cameraSwitch)
        // These switches start out showing the current system state. Only the Wi-Fi and GPS
        // switches get click handlers, because those open system settings; location and camera use
        // the checked-change listeners set in initEvent.
        switchWifi?.isChecked = wifiManager.isWifiEnabled
        switchGps?.isChecked = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        switchLocation?.isChecked =
            EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
        switchCamera?.isChecked =
            EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)
        switchWifi?.setOnClickListener(this)
        switchGps?.setOnClickListener(this)
        initEvent()
    }

    /**
     * Closes any tip dialog that DialogUtils may still show from the permission flow in
     * createCheckedChangeListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        DialogUtils.dismissTipDialog()
    }

    /**
     * All five conditions must hold: fine and coarse location, camera, Wi-Fi on and the GPS
     * provider on. If any one is false, scanWifi does nothing.
     */
    private fun hasAllPermission(): Boolean {
        return XXPermissions.isGranted(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
        ) && wifiManager.isWifiEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Lets the host report a location permission result. If this changes the switch, the
     * checked-change listener from initEvent also runs before scanWifi is tried here.
     */
    fun notifyLocationPermission(isLocationEnable: Boolean) {
        switchLocation?.isChecked = isLocationEnable
        scanWifi()
    }

    /**
     * Same as notifyLocationPermission, but for the camera switch and its listener.
     */
    fun notifyCameraPermission(isCameraEnable: Boolean) {
        switchCamera?.isChecked = isCameraEnable
        scanWifi()
    }

    private fun showInputPassword() {
        val inflater = LayoutInflater.from(context)
        inputPasswordView = inflater.inflate(R.layout.input_password_layout, null)
        passwordEditText = inputPasswordView?.findViewById(R.id.editText)
        connectButton = inputPasswordView?.findViewById(R.id.btnConnect)
        checkBox = inputPasswordView?.findViewById(R.id.checkbox)
        connectButton?.setOnClickListener(this)
        passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                connectButton?.isEnabled = s.length > 7
            }

            override fun afterTextChanged(s: Editable) {}
        })
        val pwd = SharedPreferenceUtil.getString(context, "${curSSID}_pass", null)
        if (pwd != null) {

            passwordEditText?.setText(pwd)
            checkBox?.isChecked = true
        }
        frameLayout?.addView(inputPasswordView)
    }

    /**
     * Inflates a fresh connecting view and points every connecting-view field and click handler at
     * it. Any password or manual-connection views already in the container stay below the new one.
     */
    private fun showConnectingView() {
        connectWifiView?.let { frameLayout?.removeView(it) }
        val inflater = LayoutInflater.from(context)
        connectWifiView = inflater.inflate(R.layout.connect_wifi_layout, null)
        wifiSsidTextView = connectWifiView?.findViewById(R.id.wifiSsid)
        progressBar = connectWifiView?.findViewById(R.id.progressBar)
        errorView = connectWifiView?.findViewById(R.id.errorView)
        connectTipsView = connectWifiView?.findViewById(R.id.connectTipsView)
        actionChangePwView = connectWifiView?.findViewById(R.id.actionConnectWithPassword)
        actionToWifi = connectWifiView?.findViewById(R.id.actionConnectByUser)
        connectWifiView?.findViewById<View>(R.id.actionConnectOtherCamera)?.setOnClickListener(this)
        actionChangePwView?.setOnClickListener(this)
        actionToWifi?.setOnClickListener(this)
        frameLayout?.addView(connectWifiView)
    }

    /**
     * Runs only when fine location is granted and both Wi-Fi and GPS are on. Camera access is not
     * checked here. If a condition fails, it returns silently and the view does not change.
     */
    fun connect(ssid: String, password: String, bssid: String?) {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
            && wifiManager.isWifiEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        ) {
            // Each call replaces the connecting view with a new one on top of the container's
            // other children, and the fields below point at that newest one.
            showConnectingView()
            // Kept so the manual-connection view, opened after a failure, can show what was tried.
            wifiSsid = ssid
            wifiPassword = password
            wifiSsidTextView?.text = ssid
            errorView?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            connectTipsView?.setText(R.string.connecting_to_wifi)
            // The password-retry action shows only after a failure, and onConnectFail makes it
            // visible again.
            actionChangePwView?.visibility = View.GONE
            WifiHelper.getInstance().connectWifi(
                ssid, password, bssid,
                object : WifiHelper.ConnectionCallBack {
                    override fun onConnectSuccess(ssid: String, password: String, bssid: String?) {
                        // The last successful network goes under the fixed WIFI_SSID and
                        // WIFI_PASSWORD keys. The BSSID goes under a key per SSID, so "CAM1" is
                        // stored as "CAM1_bssid", which btnConnect reads back.
                        SharedPreferenceUtil.putString(context, "WIFI_SSID", ssid)
                        SharedPreferenceUtil.putString(context, "WIFI_PASSWORD", password)
                        if (bssid != null) {
                            SharedPreferenceUtil.putString(context, "${ssid}_bssid", bssid)
                        }
                        // dismissWith runs the block after the dismiss finishes, so the host gets
                        // onWifiConnected only once the popup is gone.
                        dismissWith {
                            wifiConnectionListener?.onWifiConnected()
                        }
                    }

                    // Swaps the spinner for the error icon and shows both recovery actions. The
                    // progress bar becomes INVISIBLE rather than GONE, so it keeps its space in
                    // the layout.
                    override fun onConnectFail() {
                        progressBar?.visibility = View.INVISIBLE
                        errorView?.visibility = View.VISIBLE
                        actionToWifi?.visibility = View.VISIBLE
                        actionChangePwView?.visibility = View.VISIBLE
                        // trimIndent strips the shared leading indentation, leaving the four
                        // messages on separate lines starting at column zero.
                        connectTipsView?.text = """
                        ${context.getString(R.string.connect_fail)}
                        ${context.getString(R.string.please_confirm_that_the_camera_wifi_can_be_searched_in_the_mobile_phone_wifi_settings)}
                        ${context.getString(R.string.remove_the_camera_wifi_in_the_phone_wifi_settings_and_then_scan_the_qr_code_to_connect_again)}
                        ${context.getString(R.string.restart_the_camera_and_turn_on_the_wifi_again_then_scan_the_qr_code_to_connect)}
                        """.trimIndent()
                    }
                },
                handler
            )
        }
    }

    /**
     * 扫描Wi-Fi
     */
    internal fun scanWifi() {
        // Removing the permission view shows the container's next child, or an empty container
        // until the host shows scan results.
        if (hasAllPermission()) {
            isNotifyScan = true
            if (permissionsView != null) {
                frameLayout?.removeView(permissionsView)
            }
            wifiConnectionListener?.onStartScan()
        }
    }

    private fun isSjWifi(ssid: String): Boolean {
        if (ssid.uppercase(Locale.getDefault()).startsWith("SJ")) {
            return true
        }
        if (ssid.uppercase(Locale.getDefault()).startsWith("C100")) {
            return true
        }
        if (ssid.uppercase(Locale.getDefault()).startsWith("C200")) {
            return true
        }
        if (ssid.uppercase(Locale.getDefault()).startsWith("A10")) {
            return true
        }
        if (ssid.uppercase(Locale.getDefault()).startsWith("A20")) {
            return true
        }
        if (ssid.uppercase(Locale.getDefault()).startsWith("A30")) {
            return true
        }
        if (ssid.uppercase(Locale.getDefault()).startsWith("M20")) {
            return true
        }
        return false
    }

    /**
     * Fires again when the user comes back from the Wi-Fi or location settings opened by the
     * switches. The switches are then resynced, because tapping them only flips them visually. If
     * the phone is already on the camera network, the popup closes and reports success at once.
     * Otherwise a scan starts at most once through this path. The condition matches
     * hasAllPermission except that coarse location is not checked here.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Log.e("丢雷", "onWindowVisibilityChanged = isWifiEnabled=$visibility|||$isNotifyScan")
        if (visibility == View.VISIBLE) {
            switchWifi?.isChecked = wifiManager.isWifiEnabled
            switchGps?.isChecked = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (NetUtils.isCameraConnection(context)) {
                dismissWith {
                    wifiConnectionListener?.onWifiConnected()
                }
            } else if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && wifiManager.isWifiEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA) && !isNotifyScan
            ) {
                scanWifi()
                isNotifyScan = true
            }
        }
    }

    /**
     * Sixty percent of the screen height: a 2400-pixel screen gives 1440. getPopupHeight returns
     * the same value, so the sheet's height is fixed.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getScreenHeight(context) * .6f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getScreenHeight(context) * .6f).toInt()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.gpsSwitch -> {    //切到GPS设置页面
                // Opens system location settings. The switch's real state is read back in
                // onWindowVisibilityChanged when the popup becomes visible again.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                context.startActivity(intent)
            }
            R.id.wifiSwitch -> {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                context.startActivity(intent)
            }
            R.id.actionClose -> {
                dismiss()
            }
            R.id.btnConnect -> {
                // The keyboard is hidden before the checks, so it closes even when the click is
                // then ignored.
                UIUtils.hideSoftInput(passwordEditText?.windowToken)
                if (curSSID == null || passwordEditText == null) {
                    return
                }
                val pwd = passwordEditText?.text.toString()
                // Passwords shorter than eight characters are ignored without feedback; eight
                // characters is also the WPA minimum.
                if (pwd.length > 7) {
                    // With the checkbox ticked, the password is saved under "<SSID>_pass", the
                    // same key showInputPassword reads to prefill the field.
                    if (checkBox?.isChecked == true) {
                        SharedPreferenceUtil.putString(context, "${curSSID}_pass", pwd)
                    }
                    showConnectingView()
                    val ssid = SharedPreferenceUtil.getString(context, "WIFI_SSID", null)
                    val pass = SharedPreferenceUtil.getString(context, "${ssid}_pass", null)
                    // The stored BSSID is reused only when this SSID was the last successful one
                    // and the typed password matches the one saved for it. For example, if the
                    // last success was "CAM1" with saved "12345678" and the user types "12345678"
                    // for "CAM1", "CAM1_bssid" is passed; any other combination connects with a
                    // null BSSID.
                    if (ssid != null && TextUtils.equals(ssid, curSSID!!) && TextUtils.equals(
                            pwd,
                            pass
                        )
                    ) {
                        val bssid = SharedPreferenceUtil.getString(context, "${ssid}_bssid", null)
                        connect(curSSID!!, pwd, bssid)
                    } else {
                        connect(curSSID!!, pwd, null)
                    }
                }
            }
            R.id.actionConnectOtherCamera -> {
                // Removes every view but the permission view (connecting, password, manual) and
                // goes back to scanning. Nothing happens if no connecting view was ever shown.
                if (connectWifiView != null) {
                    frameLayout?.let { layout ->
                        for (i in layout.childCount - 1 downTo 0) {
                            if (layout.getChildAt(i) != permissionsView) layout.removeViewAt(i)
                        }
                    }
                    scanWifi()
                }
            }
            R.id.actionConnectWithPassword -> {
                // The stored BSSID for the shown SSID is dropped, so this retry and later
                // btnConnect attempts connect without one until a success stores it again.
                SharedPreferenceUtil.remove(context, "${wifiSsidTextView?.text}_bssid")
                XPopup.Builder(context)
                    .hasStatusBarShadow(false)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .asInputConfirm(
                        context.getString(R.string.enter_new_password),
                        null,
                        null,
                        context.getString(R.string.live_wifi_psw)
                    ) { text ->
                        val ssid = wifiSsidTextView?.text.toString()
                        // Unlike btnConnect, this path has no length check; any text confirmed in
                        // the input popup is passed straight to connect.
                        connect(ssid, text, null)
                    }.show()
            }
            // Each click inflates and adds another manual-connection view on top of the container.
            // Its button opens Wi-Fi settings and dismisses the popup, so the user finishes the
            // connection outside the app.
            R.id.actionConnectByUser -> {
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.manual_connection_layout, null)
                frameLayout?.addView(view)
                val textView = view.findViewById<TextView>(R.id.ssidTextView)
                textView.text = wifiSsid
                val passwordTextView = view.findViewById<TextView>(R.id.passwordTextView)
                passwordTextView.text = wifiPassword
                view.findViewById<AppCompatButton>(R.id.btnOpenSetting).setOnClickListener {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    context.startActivity(intent)
                    this@WifiBottomPopupV2.dismiss()
                }
            }
        }
    }

    /**
     * Location asks for fine and coarse access together, matching hasAllPermission; camera access
     * is requested alone.
     */
    private fun initEvent() {
        switchLocation?.setOnCheckedChangeListener(
            createCheckedChangeListener(
                listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                R.string.charging_main,
                R.string.location_permission_tips,
                switchLocation
            )
        )
        switchCamera?.setOnCheckedChangeListener(
            createCheckedChangeListener(
                listOf(Manifest.permission.CAMERA),
                R.string.charging_main,
                R.string.the_app_needs_to_access_the_camera_to_scan_the_qr_code,
                switchCamera
            )
        )
    }

    /**
     * The listener detaches itself while it runs, so its own isChecked assignments don't call it
     * again, and reattaches at the end. Turning a switch off cannot revoke a permission, so the
     * switch snaps back to the granted state. Turning it on while permission is missing shows it
     * off, then a rationale dialog, then the system request. The request callbacks run after
     * reattachment, so their isChecked changes go back through this listener.
     */
    private fun createCheckedChangeListener(
        permissions: List<String>,
        @StringRes tipTitleRes: Int,
        @StringRes tipTextRes: Int,
        switchView: SwitchCompat?
    ): CompoundButton.OnCheckedChangeListener {
        return object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                switchView?.setOnCheckedChangeListener(null)
                if (isChecked) {
                    // If everything is already granted, the switch stays on and the scan is tried
                    // at once; scanWifi still needs Wi-Fi, GPS and the other permission.
                    if (XXPermissions.isGranted(context, *permissions.toTypedArray())) {
                        switchView?.isChecked = true
                        scanWifi()
                    } else {
                        switchView?.isChecked = false
                        // With no activity available, no dialog or request appears and the switch
                        // simply stays off.
                        activity?.let {
                            DialogUtils.showTitleHintTipDialog(
                                it,
                                context.getString(tipTitleRes),
                                context.getString(tipTextRes)
                            ) {
                                XXPermissions.with(context)
                                    .permission(*permissions.toTypedArray())
                                    .request(object : OnPermissionCallback {
                                        override fun onGranted(
                                            permissions: List<String>,
                                            all: Boolean
                                        ) {
                                            // A partial grant starts no scan. Checking the
                                            // switch runs this listener, which starts the scan.
                                            if (all) {
                                                switchView?.isChecked = true
                                            }
                                        }

                                        override fun onDenied(
                                            permissions: List<String>,
                                            doNotAskAgain: Boolean
                                        ) {
                                            // The switch stays off while the permissions remain
                                            // ungranted.
                                            switchView?.isChecked = false
                                            // When the system will no longer ask, a confirm dialog
                                            // instead offers to open the app's permission settings
                                            // page for the same permissions.
                                            if (doNotAskAgain) {
                                                XPopup.Builder(context)
                                                    .asConfirm(
                                                        context.getString(R.string.location_services),
                                                        context.getString(tipTextRes),
                                                        context.getString(R.string.cancel),
                                                        context.getString(R.string.confirm),
                                                        {
                                                            XXPermissions.startPermissionActivity(
                                                                activity,
                                                                *permissions.toTypedArray()
                                                            )
                                                        },
                                                        null,
                                                        false
                                                    ).show()
                                            }
                                        }
                                    })
                            }
                        }
                    }
                } else {
                    // Reverts the switch to on whenever the permissions are still granted, so it
                    // shows the granted state rather than the user's tap.
                    switchView?.isChecked =
                        XXPermissions.isGranted(context, *permissions.toTypedArray())
                }
                switchView?.setOnCheckedChangeListener(this)
            }
        }
    }

    companion object {
        private const val WIFI_BSSID = "WIFI_BSSID"
        private const val WIFI_PASSWORD = "WIFI_PASSWORD"
        private const val WIFI_SSID = "WIFI_SSID"
    }

    /**
     * onWifiConnected fires after the popup is dismissed, either after a successful connect or
     * when the camera network is already active on return. onStartScan fires each time scanWifi
     * finds every requirement met.
     */
    interface WifiConnectionListener {
        fun onWifiConnected()
        fun onPermissionRequest(rationale: String, requestCode: Int, perms: String)
        fun onStartScan()
    }
}
