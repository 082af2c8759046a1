/*
 * A bottom sheet that gets the phone onto a camera's Wi-Fi network in stages. On creation it
 * checks four prerequisites: fine location permission, Wi-Fi on, the GPS provider on, and camera
 * permission. If any is missing, it shows a panel of switches that open system settings or
 * permission requests. Once all four hold, scanWifi removes that panel and asks the listener to
 * start a scan. The host later calls connect, which stacks a progress stage and hands the
 * credentials to WifiHelper; success stores them and reports after dismissal, failure shows
 * recovery steps. The host must relay permission results through notifyLocationPermission and
 * notifyCameraPermission.
 */
package org.prirelio.sjcam.zone.view;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.UIUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each stage is inflated on demand and added on top of the shared container rather than swapped
 * in, so the last added child is the one the user sees.
 */
public class WifiBottomPopup extends BottomPopupView implements View.OnClickListener {
    /**
     * Container from the popup's own layout that holds every stage view; the other-camera action
     * clears it back to at most the permission panel.
     */
    FrameLayout frameLayout;
    /**
     * The four switches are bound only when onCreate inflated the permission panel, so they stay
     * null when every prerequisite already held.
     */
    SwitchCompat switchWifi;

    SwitchCompat switchGps;

    SwitchCompat switchLocation;

    SwitchCompat switchCamera;

    AppCompatTextView wifiSsidTextView;

    AppCompatEditText passwordEditText;

    AppCompatButton connectButton;

    ProgressBar progressBar;

    AppCompatImageView errorView;

    AppCompatTextView connectTipsView;

    AppCompatTextView actionChangePwView;

    AppCompatTextView actionToWifi;

    LinearLayout loadingLayout;

    AppCompatCheckBox checkBox;

    private final String curSSID = null;
    /**
     * Credentials from the latest connect call, kept so the manual-connection stage can show them
     * for the user to copy into system settings.
     */
    private String wifiSsid = "";
    private String wifiPassword = "";

    private final WifiManager wifiManager;
    private final LocationManager locationManager;
    View inputPasswordView;
    View permissionsView;
    View connectWifiView;

    private final List<ScanResult> mData = new ArrayList<>();
    /**
     * Set once a scan has been requested, so each later return to the popup's window does not fire
     * onStartScan again.
     */
    private boolean isNotifyScan = false;

    /**
     * Optional; every call on it is null-checked, so a popup without a listener simply never
     * reports scans or connections.
     */
    private WifiConnectionListener wifiConnectionListener;
    /**
     * Keys for the last successful SSID and password; per-network values use the SSID plus a
     * "_pass" or "_bssid" suffix instead.
     */
    private static final String WIFI_SSID = "WIFI_SSID";
    private static final String WIFI_PASSWORD = "WIFI_PASSWORD";
    private static final String WIFI_BSSID = "WIFI_BSSID";


    /**
     * onStartScan asks the host to look for the camera once all prerequisites hold;
     * onWifiConnected runs only after the popup has finished dismissing.
     */
    public interface WifiConnectionListener {
        void onStartScan();
        void onWifiConnected();
    }

    /**
     * Only the system services are fetched here; views are looked up in onCreate, after the
     * library has inflated the layout from getImplLayoutId.
     */
    public WifiBottomPopup(Context context) {
        super(context);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setWifiConnectionListener(WifiConnectionListener wifiConnectionListener) {
        this.wifiConnectionListener = wifiConnectionListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        frameLayout = findViewById(R.id.container);
        loadingLayout = findViewById(R.id.loading_layout);
        findViewById(R.id.actionClose).setOnClickListener(this);
        // If any of the four prerequisites fails, the switch panel is shown; otherwise the
        // container stays empty until a scan or connect adds a stage.
        if (!EasyPermissions.hasPermissions(getContext(), ACCESS_FINE_LOCATION) ||
                !wifiManager.isWifiEnabled() || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                !EasyPermissions.hasPermissions(getContext(), CAMERA)) {

            // Inflated without a parent and then added, so the FrameLayout gives it its layout
            // params.
            permissionsView = LayoutInflater.from(getContext()).inflate(R.layout.permissions_check_layout, null);
            frameLayout.addView(permissionsView);
            switchWifi = permissionsView.findViewById(R.id.wifiSwitch);
            switchGps = permissionsView.findViewById(R.id.gpsSwitch);
            switchLocation = permissionsView.findViewById(R.id.locationSwitch);
            switchCamera = permissionsView.findViewById(R.id.cameraSwitch);

            // Switches mirror the current system state; tapping one changes nothing directly but
            // opens settings or a permission request in onClick.
            switchWifi.setChecked(wifiManager.isWifiEnabled());
            switchGps.setChecked(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
            switchLocation.setChecked(EasyPermissions.hasPermissions(getContext(), ACCESS_FINE_LOCATION));
            switchCamera.setChecked(EasyPermissions.hasPermissions(getContext(), CAMERA));

            switchWifi.setOnClickListener(this);
            switchGps.setOnClickListener(this);
            switchLocation.setOnClickListener(this);
            switchCamera.setOnClickListener(this);
        }
    }

    /**
     * Same four checks as onCreate; true only when all of them pass.
     */
    public boolean hasAllPermission() {
        return EasyPermissions.hasPermissions(getContext(), ACCESS_FINE_LOCATION)
                && wifiManager.isWifiEnabled()
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && EasyPermissions.hasPermissions(getContext(), CAMERA);
    }

    /**
     * Meant for the host's permission result; scanWifi then proceeds only if all four
     * prerequisites now hold, and switchLocation must already be bound by onCreate.
     */
    public void notifyLocationPermission(boolean checked) {
        switchLocation.setChecked(checked);
        scanWifi();
    }

    public void notifyCameraPermission(boolean checked) {
        switchCamera.setChecked(checked);
        scanWifi();
    }

    /**
     * Builds the password stage with the connect button tied to the length of the typed text.
     */
    private void showInputPassword() {
        inputPasswordView = LayoutInflater.from(getContext()).inflate(R.layout.input_password_layout, null);
        passwordEditText = inputPasswordView.findViewById(R.id.editText);
        connectButton = inputPasswordView.findViewById(R.id.btnConnect);
        checkBox = inputPasswordView.findViewById(R.id.checkbox);
        connectButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Enabled only for eight or more characters: seven typed characters keep it
                // disabled, the eighth enables it.
                connectButton.setEnabled(charSequence.length() > 7);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A password remembered under the current SSID's "_pass" key pre-fills the field and ticks
        // the remember box.
        String pw = SharedPreferenceUtil.getString(getContext(), curSSID + "_pass", null);
        if (pw != null) {
            passwordEditText.setText(pw);
            checkBox.setChecked(true);
        }

        frameLayout.addView(inputPasswordView);
    }

    /**
     * Each call inflates a fresh stage and rebinds the status fields to it, so later updates in
     * connect and the failure callback reach the newest stage.
     */
    private void showConnectingView() {
        connectWifiView = LayoutInflater.from(getContext()).inflate(R.layout.connect_wifi_layout, null);
        wifiSsidTextView = connectWifiView.findViewById(R.id.wifiSsid);
        progressBar = connectWifiView.findViewById(R.id.progressBar);
        errorView = connectWifiView.findViewById(R.id.errorView);
        connectTipsView = connectWifiView.findViewById(R.id.connectTipsView);
        actionChangePwView = connectWifiView.findViewById(R.id.actionConnectWithPassword);
        actionToWifi = connectWifiView.findViewById(R.id.actionConnectByUser);
        connectWifiView.findViewById(R.id.actionConnectOtherCamera).setOnClickListener(this);
        actionChangePwView.setOnClickListener(this);
        actionToWifi.setOnClickListener(this);

        frameLayout.addView(connectWifiView);
    }

    /**
     * Acts only when location permission, Wi-Fi and GPS are on; camera permission is not checked
     * here, and otherwise the call returns with nothing shown.
     */
    public void connect(String ssid, String password, String bssid) {
        if (EasyPermissions.hasPermissions(getContext(), ACCESS_FINE_LOCATION)
                && wifiManager.isWifiEnabled()
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showConnectingView();
            wifiSsid = ssid;
            wifiPassword = password;
            // Puts the new stage into its in-progress look: progress visible, error icon and
            // change-password action hidden, tip text set to connecting.
            if (wifiSsidTextView != null) {
                wifiSsidTextView.setText(ssid);
            }

            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (connectTipsView != null) {
                connectTipsView.setText(R.string.connecting_to_wifi);
            }

            if (actionChangePwView != null) {
                actionChangePwView.setVisibility(View.GONE);
            }

            // bssid may be null, since callers pass null whenever no stored BSSID matches or a new
            // password was entered; the popup's Handler is passed along with the callback.
            WifiHelper.getInstance().connectWifi(ssid, password, bssid, new WifiHelper.ConnectionCallBack() {
                @Override
                public void onConnectSuccess(String ssid, String password, String bssid) {
                    // Saves the last SSID and password globally and the BSSID under a per-SSID
                    // key, e.g. "CAM1_bssid", which btnConnect reads back when the same SSID and
                    // password are entered again.
                    SharedPreferenceUtil.putString(getContext(), WIFI_SSID, ssid);
                    SharedPreferenceUtil.putString(getContext(), WIFI_PASSWORD, password);
                    if (bssid != null) {
                        SharedPreferenceUtil.putString(getContext(), ssid + "_bssid", bssid);
                    }

                    // onWifiConnected is deferred until dismissal completes, so the host acts
                    // after the sheet has gone.
                    dismissWith(new Runnable() {
                        @Override
                        public void run() {
                            if (wifiConnectionListener != null) {
                                wifiConnectionListener.onWifiConnected();
                            }
                        }
                    });
                }

                @Override
                public void onConnectFail() {
                    // On failure, the manual-connect and change-password actions are shown along
                    // with the recovery steps, one per line.
                    progressBar.setVisibility(View.INVISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                    actionToWifi.setVisibility(View.VISIBLE);
                    actionChangePwView.setVisibility(View.VISIBLE);
                    connectTipsView.setText(getContext().getString(R.string.connect_fail) + "\n" +
                            getContext().getString(R.string.please_confirm_that_the_camera_wifi_can_be_searched_in_the_mobile_phone_wifi_settings) +
                            "\n" +
                            getContext().getString(R.string.remove_the_camera_wifi_in_the_phone_wifi_settings_and_then_scan_the_qr_code_to_connect_again) +
                            "\n" +
                            getContext().getString(R.string.restart_the_camera_and_turn_on_the_wifi_again_then_scan_the_qr_code_to_connect));
                }
            }, getHandler());
        }
    }

    /**
     * Requires all four prerequisites; if any is missing it does nothing, leaving a later
     * window-visibility change or permission result to retry.
     */
    private void scanWifi() {
        if (EasyPermissions.hasPermissions(getContext(), ACCESS_FINE_LOCATION) &&
                wifiManager.isWifiEnabled() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                EasyPermissions.hasPermissions(getContext(), CAMERA)) {

            isNotifyScan = true;
            if (permissionsView != null) {
                frameLayout.removeView(permissionsView);
            }
            if (wifiConnectionListener != null) {
                wifiConnectionListener.onStartScan();
            }
        }
    }

    /**
     * Case-insensitive prefix match against the listed prefixes, e.g. "sj_abc" upper-cases to
     * "SJ_ABC" and matches "SJ", while "C300" matches none; an empty SSID returns false.
     */
    private boolean isSjWifi(String ssid) {
            if (ssid.toUpperCase().startsWith("SJ")
                    || ssid.toUpperCase().startsWith("C100")
                    || ssid.toUpperCase().startsWith("C200")
                    || ssid.toUpperCase().startsWith("A10")
                    || ssid.toUpperCase().startsWith("A20")
                    || ssid.toUpperCase().startsWith("A30")
                    || ssid.toUpperCase().startsWith("M20")
            ) {
                return true;
            }
        return false;
    }

    /**
     * Fires when the user comes back from a settings screen or permission dialog, so the switches
     * and connection state are refreshed here.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.e("丢雷", "onWindowVisibilityChanged = isWifiEnabled="+visibility+"|||" + isNotifyScan);
        if (visibility == View.VISIBLE) {
            if (switchWifi != null) {
                switchWifi.setChecked(wifiManager.isWifiEnabled());
            }

            if (switchGps != null) {
                switchGps.setChecked(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
            }

            // If the phone already reports a camera connection, the popup dismisses and reports
            // success without scanning.
            if (NetUtils.isCameraConnection(getContext())) {
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        if (wifiConnectionListener != null) {
                            wifiConnectionListener.onWifiConnected();
                        }
                    }
                });
            } else {
                if (EasyPermissions.hasPermissions(getContext(), ACCESS_FINE_LOCATION) &&
                        wifiManager.isWifiEnabled() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                        EasyPermissions.hasPermissions(getContext(), CAMERA)) {

                    // Guards against repeated scans across visibility changes; scanWifi itself
                    // sets the same flag when it proceeds.
                    if (!isNotifyScan) {
                        scanWifi();
                        isNotifyScan = true;
                    }
                }
            }
        }
    }


    /**
     * Both heights are fixed at sixty percent of the screen, e.g. a 2400 px screen gives 1440 px.
     */
    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.6f);
    }

    @Override
    protected int getPopupHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .6f);
    }

    /**
     * One listener serves every stage, since each stage registers this popup for its clickable
     * views; cases are chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionClose:
                dismiss();
                break;

            // The resulting Wi-Fi or GPS state is picked up in onWindowVisibilityChanged when the
            // popup becomes visible again.
            case R.id.wifiSwitch:
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                getContext().startActivity(wifiIntent);
                break;

            case R.id.gpsSwitch:
                Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getContext().startActivity(gpsIntent);
                break;

            // The popup's context must be an Activity for this cast; the result goes back to that
            // activity, which has to pass it on through notifyLocationPermission.
            case R.id.locationSwitch:
                EasyPermissions.requestPermissions((Activity) getContext(),
                        getContext().getString(R.string.location_permission_tips),
                        361,
                        ACCESS_FINE_LOCATION);
                break;

            // Same flow as the location switch, with the result relayed through
            // notifyCameraPermission.
            case R.id.cameraSwitch:
                EasyPermissions.requestPermissions((Activity) getContext(),
                        getContext().getString(R.string.the_app_needs_to_access_the_camera_to_scan_the_qr_code),
                        368,
                        CAMERA);
                break;

            case R.id.actionConnectOtherCamera:
                // Acts only once a connecting stage has been shown.
                if (connectWifiView != null) {
                    // Every connection stage is removed, leaving at most the permission view,
                    // so the scan starts from a clean container.
                    for (int i = frameLayout.getChildCount() - 1; i >= 0; i--) {
                        if (frameLayout.getChildAt(i) != permissionsView) {
                            frameLayout.removeViewAt(i);
                        }
                    }
                    scanWifi();
                }
                break;

            // Hides the keyboard first, then returns without adding a stage if the SSID or field
            // is missing or the password has fewer than eight characters.
            case R.id.btnConnect:
                UIUtils.hideSoftInput(passwordEditText.getWindowToken());
                if (curSSID == null || passwordEditText == null) {
                    return;
                }
                String pwd = passwordEditText.getText().toString();
                if (pwd == null || pwd.length() <= 7) {
                    return;
                }

                // With the box ticked, the typed password is stored under the current SSID's
                // "_pass" key before the comparison below reads it back.
                if (checkBox.isChecked()) {
                    SharedPreferenceUtil.putString(getContext(), curSSID + "_pass", pwd);
                }

                showConnectingView();
                // The stored BSSID is reused only when the last successful SSID equals the current
                // one and the typed password equals the one stored for it; otherwise connect runs
                // with a null BSSID.
                String ssid = SharedPreferenceUtil.getString(getContext(), WIFI_SSID, null);
                String password = SharedPreferenceUtil.getString(getContext(), ssid + "_pass", null);
                if (ssid != null && TextUtils.equals(ssid, curSSID) && TextUtils.equals(pwd, password)) {
                    String bssid = SharedPreferenceUtil.getString(getContext(), ssid + "_bssid", null);
                    connect(curSSID, pwd, bssid);
                } else {
                    connect(curSSID, pwd, null);
                }
                break;

            case R.id.actionConnectWithPassword:
                // Drops the stored BSSID for the SSID shown, so btnConnect cannot reuse it, then
                // prompts for a new password and reconnects with a null BSSID.
                SharedPreferenceUtil.remove(getContext(), wifiSsidTextView.getText().toString() + "_bssid");
                new XPopup.Builder(getContext()).hasStatusBarShadow(false).isDestroyOnDismiss(true)
                        .autoOpenSoftInput(true)
                        .asInputConfirm(getContext().getString(R.string.enter_new_password),
                                null, null,
                                getContext().getString(R.string.live_wifi_psw),
                                new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                // Reads the SSID from the connecting stage's text view, so this
                                // prompt relies on a stage having been shown by connect.
                                connect(wifiSsidTextView.getText().toString(), text, null);
                            }
                        }).show();
                break;

            // Stacks a manual-connection stage showing the last credentials passed to connect; its
            // button opens Wi-Fi settings and dismisses the popup.
            case R.id.actionConnectByUser:
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.manual_connection_layout, null);
                frameLayout.addView(layout);
                TextView ssidTextView = layout.findViewById(R.id.ssidTextView);
                ssidTextView.setText(wifiSsid);
                TextView pwTextView = layout.findViewById(R.id.passwordTextView);
                pwTextView.setText(wifiPassword);
                AppCompatButton btnOpenSetting = layout.findViewById(R.id.btnOpenSetting);
                btnOpenSetting.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        getContext().startActivity(intent);
                        dismiss();
                    }
                });
                break;
        }
    }

    /**
     * This layout supplies the container, the loading layout and the close action that onCreate
     * looks up.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.wifi_bottom_popup_layout;
    }

}
