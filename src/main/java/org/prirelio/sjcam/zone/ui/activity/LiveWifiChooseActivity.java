/*
 * Lets the user pick or type a Wi‑Fi name and password and returns both to the calling activity.
 * On creation it binds the views, wires the eye toggle, sets up the list adapter and then checks
 * location permission. Once permission is held, either already or after the EasyPermissions
 * prompt, it fills the name field from the current connection and the list from the last scan
 * results. Tapping a row copies that row's SSID into the name field. The start button packs name
 * and password into a LiveOptionModel, gives it to the helper and finishes with result code 107.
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
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.WifiDeviceAdapter;
import org.prirelio.sjcam.zone.model.LiveOptionModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.SwitchImageView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own listener for the eye toggle, list row taps, permission results and the start
 * button, so each callback below is reached through this instance.
 */
public class LiveWifiChooseActivity extends BaseActivity implements SwitchImageView.onSwitchImageViewSelectListener, IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    SwitchImageView eyeSwitchImageView;
    EditText mEtPassword;
    EditText mEtAccount;
    RecyclerView mRecyclerView;
    /**
     * Created in onCreate before initData, which calls it first; it receives each confirmed name
     * and password in onClick.
     */
    private NetWorkHelper helper;

    /**
     * Permission that must be held before the current SSID and the scan results are read; checked
     * in checkLocationPermission.
     */
    private final String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code for the location-permission request; onPermissionsGranted and
     * onPermissionsDenied act only on this value.
     */
    private static final int RC_START_BLUETOOTH = 312;
    private WifiDeviceAdapter deviceAdapter;
    /**
     * Filtered scan results, and also the list given to the adapter, so a row position from
     * onActionClick indexes this list directly.
     */
    private final List<ScanResult> scanResults = new ArrayList<>();

    /**
     * Set in initData; only used after that.
     */
    private WifiManager wm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_wifi);
        setToolbarTitle(getString(R.string.live_wifi_setting));
        eyeSwitchImageView = findViewById(R.id.iv_eye_lock);
        mEtPassword = findViewById(R.id.et_password);
        mEtAccount = findViewById(R.id.et_account);
        mRecyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.tv_start).setOnClickListener(this);
        helper = new NetWorkHelper(this);
        // initView and initData must come after the findViewById calls, because both use the bound
        // views.
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
        // Checked on every resume, so while Wi‑Fi stays off the dialog comes back each time the
        // user returns, for example from the settings screen.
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
                    // Opens the system Wi‑Fi settings; Cancel just closes the dialog.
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
     * The adapter must be attached before checkLocationPermission, because that call may fill the
     * list at once when permission is already held.
     */
    private void initData() {
        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceAdapter = new WifiDeviceAdapter(this, R.layout.wifi_device_element);
        deviceAdapter.setmCallBack(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(deviceAdapter);
        helper.getAllNetWorkInfo();

        // With permission already held the fields are filled now; otherwise filling waits for
        // onPermissionsGranted.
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
     * Prefills the name field only when the current connection reports a quoted SSID; any other
     * value leaves the field as it is.
     */
    private void getWifiSSidInfo() {
        WifiInfo wifiInfo = wm.getConnectionInfo();
        String rawSsid = wifiInfo != null ? wifiInfo.getSSID() : null;
        // Only a quoted SSID is a readable network name; the unknown-SSID placeholder is not quoted.
        if (rawSsid != null && rawSsid.length() > 1 && rawSsid.startsWith("\"") && rawSsid.endsWith("\"")) {
            String ssid = rawSsid;
            ssid = ssid.replaceFirst("\"", "");
            // lastIndexOf("") returns the string length, so the substring drops the final
            // character, which is the closing quote. Example: "\"Cam\"" becomes "Cam\"" (length
            // 4), num is 4, and substring(0, 3) gives "Cam".
            int num = ssid.lastIndexOf("");
            ssid = ssid.substring(0, num - 1);
            mEtAccount.setText(ssid);
            // Puts the caret after the filled name.
            mEtAccount.setSelection(ssid.length());
        }
    }

    private void initView() {
        eyeSwitchImageView.setSwitchListener(this);
    }

    @Override
    public void onSwitch(View view, boolean checked) {
        TransformationMethod transformationMethod = checked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance();
        mEtPassword.setTransformationMethod(transformationMethod);
        // Moves the caret back to the end of the password after its display method changes.
        mEtPassword.setSelection(mEtPassword.getText().length());
    }

    /**
     * Reads the latest scan results the system holds; no scan is started here, and nothing happens
     * unless Wi‑Fi is fully enabled.
     */
    private void obtainListInfo() {
        int state = wm.getWifiState();
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            List<ScanResult> scanList = wm.getScanResults();
            if (!ListUtils.isEmpty(scanList)) {
                // Cleared only when the new list is non-empty, so an empty scan keeps the rows
                // already shown.
                scanResults.clear();
                for (ScanResult scanResult : scanList) {
                    // Skips entries with a null or empty SSID, so every row has a name to copy
                    // into the field.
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
            String wifiName = mEtAccount.getText().toString().trim();
            String wifiPassword = mEtPassword.getText().toString().trim();
            // Only the name is required; an empty password is accepted.
            if (TextUtils.isEmpty(wifiName)) {
                ToastUtils.showShort(LiveWifiChooseActivity.this, R.string.live_wifi_name);
                return;
            }
            LiveOptionModel liveOptionModel = new LiveOptionModel(wifiName, wifiPassword);
            helper.putNetWorkInfo(liveOptionModel);
            Intent intent = new Intent();
            // Callers read the model from the "wifi" extra of the result with code 107.
            intent.putExtra("wifi", liveOptionModel);
            setResult(107, intent);
            finish();
        }
    }

    @Override
    public void onActionClick(int eventType, int position, Object... objects) {
        // Event type 0 is the only one handled; the tapped row's SSID replaces whatever was typed.
        if (eventType == 0) {
            mEtAccount.setText(scanResults.get(position).SSID);
            mEtAccount.setSelection(scanResults.get(position).SSID.length());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so that EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied below.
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
                // A refusal only shows a toast; the user can still type a name by hand.
                ToastUtils.showShort(this, R.string.requst_location_permission_for_wifi);
                break;
            default:
                break;
        }
    }
}
