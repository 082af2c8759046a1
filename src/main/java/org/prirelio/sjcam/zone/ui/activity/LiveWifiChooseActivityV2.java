/*
 * Lets the user choose a Wi‑Fi name and enter a password, then returns both to the caller. init
 * binds the views, wires the eye toggle and the drop-down arrow, sets up the list and checks
 * location permission. Once permission is held, the name field is filled from the current
 * connection and the hidden list from the last scan. The arrow shows or hides the list, and a row
 * tap copies its SSID into the name field and hides the list. The start button rejects an empty or
 * unknown name, then finishes with result code 107 and a LiveOptionModel.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.WifiDeviceAdapter;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;
import org.prirelio.sjcam.zone.utils.AnimUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the listener for row taps, permission results and the start button; the eye toggle and
 * the arrow use anonymous listeners set in initEvent.
 */
public class LiveWifiChooseActivityV2 extends BaseActivityV2 implements IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    private SwitchImageView eyeSwitchImageView;
    private AppCompatTextView mTvPwdTip;
    private AppCompatEditText mEtPwd;
    private AppCompatEditText mTvAccount;
    private AppCompatImageView mWifiDropDown;
    private RecyclerView mRecyclerView;
    /**
     * Created in init before initData, which calls it; it receives each confirmed name and
     * password in onClick.
     */
    private NetWorkHelper helper;
    private final String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code for the location request; the permission callbacks below act only on this
     * value.
     */
    private static final int RC_START_BLUETOOTH = 312;
    private WifiDeviceAdapter deviceAdapter;
    /**
     * Holds only scan results that have a name, and is the list given to the adapter, so a tapped
     * row's position indexes it.
     */
    private final List<ScanResult> scanResults = new ArrayList<>();
    /**
     * True while the list is shown. initWifiList and onActionClick keep it in step with the list's
     * visibility and the arrow's rotation.
     */
    private boolean isListShown = false;

    private WifiManager wm;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_choose_wifi_v2;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.live_wifi_setting);
    }

    @Override
    protected void init() {
        eyeSwitchImageView = findViewById(R.id.iv_eye_lock);
        mTvPwdTip = findViewById(R.id.tv_pwd_tip);
        mEtPwd = findViewById(R.id.et_pwd);
        mTvAccount = findViewById(R.id.tv_account);
        mRecyclerView = findViewById(R.id.recyclerview);
        mWifiDropDown = findViewById(R.id.ic_wifi_drop_down);
        findViewById(R.id.tv_start).setOnClickListener(this);
        // The label text is the password tip string followed by a colon.
        mTvPwdTip.setText(String.format("%s:", getString(R.string.myinfo_tip_pass)));
        helper = new NetWorkHelper(this);
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
        // Rechecked on each resume, so the prompt to turn on Wi‑Fi returns each time the user
        // comes back with it still off.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.please_go_to_the_settings_to_turn_on_wifi_the_app_can_search_for_nearby_wifi);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Sends the user to the system Wi‑Fi settings; Cancel only dismisses the
                    // dialog.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    /**
     * Attaches the adapter before checkLocationPermission, which can fill the list right away when
     * permission is already held.
     */
    private void initData() {
        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceAdapter = new WifiDeviceAdapter(this, R.layout.wifi_device_element_v2);
        deviceAdapter.setmCallBack(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(deviceAdapter);
        helper.getAllNetWorkInfo();

        // Without permission, filling is deferred to onPermissionsGranted.
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            //请求过定位权限，直接搜索
            getWifiSSidInfo();
            obtainListInfo();
            return;
        }
        // 否则请求权限
        EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission_for_wifi), RC_START_BLUETOOTH, perms);
    }

    /**
     * A quoted SSID is unwrapped, but an unquoted value is put in the field as returned. This is
     * how the unknown-SSID placeholder can reach the field, and why onClick checks for it.
     */
    private void getWifiSSidInfo() {
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.replaceFirst("\"", "");
                // lastIndexOf("") equals the length, so this drops the final character, the
                // closing quote: "\"Cam\"" becomes "Cam\"", num is 4, and substring(0, 3) yields
                // "Cam".
                int num = ssid.lastIndexOf("");
                ssid = ssid.substring(0, num - 1);
            }
            mTvAccount.setText(ssid);
        }
    }

    private void initEvent() {
        eyeSwitchImageView.setSwitchListener(new SwitchImageView.onSwitchImageViewSelectListener() {
            @Override
            public void onSwitch(View view, boolean checked) {
                TransformationMethod transformationMethod = checked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance();
                mEtPwd.setTransformationMethod(transformationMethod);
            }
        });
        mWifiDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWifiList();
            }
        });
    }

    /**
     * Each arrow tap flips between showing and hiding the list.
     */
    private void initWifiList() {
        if (!isListShown) {
            mRecyclerView.setVisibility(View.VISIBLE);
            isListShown = true;
            AnimUtils.setDropDownAnim(0, 180, mWifiDropDown);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            isListShown = false;
            AnimUtils.setDropDownAnim(180, 0, mWifiDropDown);
        }
    }

    /**
     * Uses the system's last scan results without starting a scan, and only when Wi‑Fi is fully
     * enabled.
     */
    private void obtainListInfo() {
        int state = wm.getWifiState();
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            List<ScanResult> scanList = wm.getScanResults();
            if (!ListUtils.isEmpty(scanList)) {
                // Cleared only when new results exist, so an empty scan leaves the earlier rows in
                // place.
                scanResults.clear();
                for (ScanResult scanResult : scanList) {
                    // Networks with a null or empty SSID are left out, since they have no name to
                    // copy.
                    if (scanResult.SSID != null && !TextUtils.equals(scanResult.SSID, "")) {
                        scanResults.add(scanResult);
                    }
                }
                deviceAdapter.setDatas(scanResults);
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start) {
            String wifiName = mTvAccount.getText().toString().trim();
            String wifiPassword = mEtPwd.getText().toString().trim();
            // The name is required; an empty password is accepted.
            if (TextUtils.isEmpty(wifiName)) {
                ToastUtils.showShort(LiveWifiChooseActivityV2.this, getString(R.string.live_wifi_name));
                return;
            }
            // Rejects these exact spellings with an error toast; any other casing passes.
            if (wifiName.equals("unknown ssid") || wifiName.equals("Unknown ssid") || wifiName.equals("<unknown ssid>")) {
                ToastUtils.showShort(LiveWifiChooseActivityV2.this, getString(R.string.live_wifi_ssid_error));
                return;
            }
            LiveOptionModel liveOptionModel = new LiveOptionModel(wifiName, wifiPassword);
            helper.putNetWorkInfo(liveOptionModel);
            Intent intent = new Intent();
            // The caller reads the model from the "wifi" extra of the result with code 107.
            intent.putExtra("wifi", liveOptionModel);
            setResult(107, intent);
            finish();
        }
    }

    @Override
    public void onActionClick(int eventType, int position, Object... objects) {
        // Event type 0 copies the tapped SSID and collapses the list, doing the same as the hide
        // branch of initWifiList.
        if (eventType == 0) {
            mTvAccount.setText(scanResults.get(position).SSID);
            isListShown = false;
            mRecyclerView.setVisibility(View.GONE);
            AnimUtils.setDropDownAnim(180, 0, mWifiDropDown);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_START_BLUETOOTH:
                getWifiSSidInfo();
                obtainListInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_START_BLUETOOTH:
                // A denial only shows a toast; the name can still be typed.
                ToastUtils.showShort(this, R.string.requst_location_permission_for_wifi);
                break;
            default:
                break;
        }
    }
}
