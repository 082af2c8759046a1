/*
 * Home screen for a Bluetooth LE gimbal with three jobs: a banner carousel, a badge counting
 * stored firmware, and a button that starts a BLE connection or opens the control screen. Banner
 * data is requested from FrHomePresenter in initFragment and returns through onObjSuccess into
 * setBanner, which fills the lists that MyAdapter reads. The connect flow checks the product, the
 * BLE feature and the location permission, then connToBle shows ConnectBleDialog. Scan and
 * connection events from isytConnectView then drive the dialog. Dialog updates happen only while
 * isVisiable is true, and statistics calls are paired through mVisiable and mFirstInit.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galnotra.com.hohem.minigimbal.ControlActivity;
import org.galnotra.com.hohem.minigimbal.DataCheckBase;
import org.galnotra.com.hohem.minigimbal.DataSendBase;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.BleDeviceAdapter;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareUpdateHelper;
import org.prirelio.sjcam.zone.model.BannerBean;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.FrHomePresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SYTFirmwareListActivity;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.viewpager.indicator.BannerComponent;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves several listener roles at once: presenter view for banner results, action callback and
 * dismiss listener for the connect dialog, EasyPermissions callback receiver, and click listener
 * for the header views.
 */
public class YTFragment extends SBaseFragment implements ISObjectPresenterView, IActionClickCallBack, DialogInterface.OnDismissListener, EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Set in onAttach from the attaching context.
     */
    public Context mContext = null;

    BezelImageView mBiAvatarMenu;
    ImageButton mIbMenu;
    SViewPager viewPager;
    FixedIndicatorView indicator;
    TextView conn, tv_more;
    ImageView mIvSupport;
    private View view;
    private DrawerLayout mDlLeftMenu;
    private BannerComponent bannerComponent;
    private MyAdapter adapter;
    private ArrayList<String> mMdatas;
    /**
     * Kept in step with mMdatas: setBanner adds a URL and its link together, so index i in both
     * lists refers to the same banner page.
     */
    private final ArrayList<String> mLinks = new ArrayList<>();
    /**
     * Kept after setBanner so that onResume can reapply the scroll and indicator setup from the
     * same list.
     */
    private List<BannerBean.ModelListBean> mModel_list;
    private ConnectBleDialog connectBleDialog;
    private FrHomePresenter mFrHomePresenter;

    /**
     * 扫描到的设备列表
     */
    private ArrayList<BluetoothDevice> deviceList;
    private BlueToothDeviceListPop blueToothDeviceListPop;
    /**
     * The same map instance is handed to deviceAdapter, so onDeviceScan refills it in place
     * instead of replacing the reference.
     */
    private HashMap<String, Integer> mdevRssiValues;
    private BleDeviceAdapter deviceAdapter;
    /**
     * Written only by onBlueScanState.
     */
    private boolean mScanning;
    private BluetoothDevice mDevice;
    private int itemPositon = 0;
    /**
     * Used by both EasyPermissions requests and matched in onPermissionsGranted and
     * onPermissionsDenied, so a grant from either request path leads back to connToBle.
     */
    private final int RC_START_BLUETOOTH = 312;
    FrameLayout mBannerFrameLayout;

    /**
     * The only permission checked before a BLE connection is attempted.
     */
    private final String[] perms = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * True from onResume until onStop, and also set by a successful Bluetooth-enable result. Every
     * connect-dialog update in the callbacks checks it first.
     */
    private boolean isVisiable;
    /**
     * Lets the first onResume count the fragment as shown, because onHiddenChanged only reports
     * later hide and show changes.
     */
    private boolean mFirstInit = true;
    View red_point;
    TextView mTvNewFirmware;

    /**
     * Tracks whether the fragment is shown rather than hidden, so each UmengUtils start in
     * onResume or onHiddenChanged is matched by an end in onPause or onHiddenChanged.
     */
    private boolean mVisiable;

    public FrHomePresenter getYtPresenter() {
        return mFrHomePresenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Looks up the header views and routes six clickable ids to the onClick switch. fl_firmware is
     * wired here but not kept in a field.
     */
    @Override
    public void BindViewRootView(View view) {
        this.view = view;

        mIbMenu = (ImageButton) view.findViewById(R.id.ib_menu);
        mBiAvatarMenu = (BezelImageView) view.findViewById(R.id.bi_avatar_menu);
        viewPager = (SViewPager) view.findViewById(R.id.banner_viewPager);
        indicator = (FixedIndicatorView) view.findViewById(R.id.banner_indicator);
        conn = (TextView) view.findViewById(R.id.btn_conncamera);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        red_point = view.findViewById(R.id.red_point);
        mIvSupport = (ImageView) view.findViewById(R.id.iv_support);
        mTvNewFirmware = (TextView) view.findViewById(R.id.tv_new_firmware);
        mBannerFrameLayout = (FrameLayout) view.findViewById(R.id.framelayout);
        view.findViewById(R.id.btn_conncamera).setOnClickListener(this);
        view.findViewById(R.id.tv_more).setOnClickListener(this);
        view.findViewById(R.id.ib_menu).setOnClickListener(this);
        view.findViewById(R.id.bi_avatar_menu).setOnClickListener(this);
        view.findViewById(R.id.fl_firmware).setOnClickListener(this);
        view.findViewById(R.id.iv_support).setOnClickListener(this);
    }


    @Override
    public int getFragmentView() {
        return R.layout.fragment_yt;
    }

    @Override
    protected void loadData() {
        super.loadData();
        LogUtils.d(TAG + "loadData");

    }

    /**
     * Hiding ends the statistics session and showing starts a new one, in step with the mVisiable
     * checks in onResume and onPause.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, getClass().getSimpleName() + "onHiddenChanged----" + hidden);

        if (!hidden) {
            mVisiable = true;
            UmengUtils.startStatistics(getClass());
        } else {
            mVisiable = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG + "onResume", TAG);
        isVisiable = true;
        // The firmware badge is refreshed only when DataUtils reports state 20; in any other state
        // it is hidden.
        if (DataUtils.getmState() == 20) {
            checkFirwCount();
        } else {
            mTvNewFirmware.setVisibility(View.GONE);
        }
        Log.d(TAG, "onResume()");
        // onPause stops autoplay, so resume reapplies the banner mode. A single item disables
        // swiping and hides the indicator; two or more re-enable both and restart autoplay. A null
        // or empty list leaves the views as they are.
        if (!ListUtils.isEmpty(mModel_list)) {
            if (mModel_list.size() == 1) {
                viewPager.setCanScroll(false);
                indicator.setVisibility(View.GONE);
            } else {
                viewPager.setCanScroll(true);
                bannerComponent.startAutoPlay();
                indicator.setVisibility(View.VISIBLE);
            }
        }

        // The first resume always starts statistics. Later resumes start it only when the fragment
        // is not hidden, which avoids a second start after onHiddenChanged.
        if (mFirstInit) {
            mVisiable = true;
            mFirstInit = false;
            UmengUtils.startStatistics(getClass());
        } else {
            if (mVisiable) {
                UmengUtils.startStatistics(getClass());
            }
        }
    }

    /**
     * The helper lists the stored firmware entries. With three entries the badge becomes visible
     * and shows "3". A null or empty list clears the stored firmware and leaves the badge
     * visibility unchanged.
     */
    private void checkFirwCount() {
        YTFirmwareUpdateHelper helper = new YTFirmwareUpdateHelper(getActivity());
        List allFirmwareInfo = helper.getAllFirmwareInfo();
        if (!ListUtils.isEmpty(allFirmwareInfo)) {
            mTvNewFirmware.setVisibility(allFirmwareInfo.size() > 0 ? View.VISIBLE : View.GONE);
            mTvNewFirmware.setText(allFirmwareInfo.size() + "");
        } else {
            helper.removeAllFirmware();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onPlayStop()");
        isVisiable = false;

    }

    /**
     * Stops the banner autoplay before the base pause. bannerComponent is created in initFragment,
     * so this relies on that method having run.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        bannerComponent.stopAutoPlay();
        super.onPause();
        LogUtils.d(TAG + "onPause", TAG);
        if (mVisiable) {
            UmengUtils.endStatistics(getClass());
        }
    }

    /**
     * Order matters here. setUpHeaderView needs viewPager and indicator from BindViewRootView. It
     * builds the adapter before mMdatas exists, which works because getCount returns 0 for a null
     * list. initData runs last, once the presenter and adapter are ready to take the result.
     */
    @Override
    protected void initFragment() {
        super.initFragment();

        Log.d(TAG, "initFragment()");

        EventBusUtils.register(this);
        setUpHeaderView();
        mMdatas = new ArrayList();
        connectBleDialog = new ConnectBleDialog(getActivity());
        connectBleDialog.setClickCallBack(this);
        connectBleDialog.setOnDismissListener(this);
        // Reuses an existing presenter, so a repeated init does not create a second one.
        if (mFrHomePresenter == null) {
            mFrHomePresenter = new FrHomePresenter(this);
        }

        //设备列表
        deviceList = new ArrayList<>();

        blueToothDeviceListPop = new BlueToothDeviceListPop(getActivity(), R.layout.device_list);

        mdevRssiValues = new HashMap<>();

        deviceAdapter = new BleDeviceAdapter(getActivity());
        // Sets the banner container's ConstraintLayout dimension ratio: 0.8:1 on tablets and 1:1
        // on other devices. The "W," prefix makes width the side that is derived from the ratio.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBannerFrameLayout.getLayoutParams();
        if (DUtils.isPad(getContext())) {
            layoutParams.dimensionRatio = "W,.8:1";
        } else {
            layoutParams.dimensionRatio = "W,1:1";

        }

        initData();

    }

    private void initData() {
        // The argument is passed to the presenter as-is. The answer arrives in onObjSuccess or
        // onObjFail.
        mFrHomePresenter.getBannerData("7");
    }

    /**
     * A non-empty token shows the avatar and hides the plain menu button; otherwise the reverse.
     * The avatar URL is loaded with the default avatar as fallback.
     */
    private void setLeftImage() {
        //定义左侧菜单
        UserModel user = SLocalUser.builder().user();
        boolean isLogin = !TextUtils.isEmpty(user.getToken());
        mBiAvatarMenu.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mIbMenu.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mBiAvatarMenu.setLoadUrl(user.getAvatar(), R.mipmap.ic_default_avatar);
    }


    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe
    public void customEvent(EventModel model) {
        // Reads the tag from each EventBus event. The subscription exists because initFragment
        // registers this fragment.
        int tag = model.modelTagId;
    }


    /**
     * An offscreen limit of 2 keeps two pages on each side of the current one alive. The adapter
     * is attached through BannerComponent, which links the indicator and the pager.
     */
    private void setUpHeaderView() {
        viewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(indicator, viewPager,
                false);
        adapter = new MyAdapter();
        bannerComponent.setAdapter(adapter);

    }


    /**
     * Releases the presenter and unregisters from EventBus, mirroring the registration done in
     * initFragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (mFrHomePresenter != null) {
            mFrHomePresenter.release();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_conncamera:
                // A connection needs a chosen product; without one the user gets a toast and
                // nothing else happens.
                if (DataUtils.getProduct() == null) {
                    Toast.makeText(getContext(), "请选择产品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Devices without BLE get a toast and never reach the permission check.
                if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    if (EasyPermissions.hasPermissions(getContext(), perms)) {
                        connToBle();
                    } else {
                        // Without the permission, an explanation dialog comes first. Only its
                        // positive button issues the system request; the answer then flows through
                        // onRequestPermissionsResult to onPermissionsGranted or
                        // onPermissionsDenied.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        dialog.setMessage(R.string.no_permission_tips);
                        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                EasyPermissions.requestPermissions(YTFragment.this, getString(R.string.requst_location_permission),
                                        RC_START_BLUETOOTH,
                                        perms);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    ToastUtils.showShort(getContext(), R.string.ble_not_supported);
                }
                break;

            case R.id.tv_more:
                ToastUtils.showShort(getActivity(), "more");
                break;
            case R.id.fl_firmware:
                // The firmware list is blocked while DataUtils reports state 21, and the conn_yt
                // message is shown instead.
                if (DataUtils.getmState() == 21) {
                    ToastUtils.showShort(getContext(), R.string.conn_yt);
                    return;
                }
                Intent intent1 = new Intent(getContext(), SYTFirmwareListActivity.class);
                startActivity(intent1);
                break;

            case R.id.iv_support:
                Intent intent = new Intent(getActivity(), YTGuideActivity.class);
                // Same extra as action 11 in onActionClick, so both entry points open the guide in
                // the same mode.
                intent.putExtra("flag", "flag_camera");
                startActivity(intent);
                break;
        }
    }

    /**
     * In state 20 this skips scanning and brings ControlActivity forward; REORDER_TO_FRONT reuses
     * an existing instance in the task instead of stacking a new one. Otherwise stale scan results
     * are cleared before the dialog opens, so the list never shows devices from an earlier
     * attempt.
     */
    private void connToBle() {
        if (DataUtils.getmState() == 20) {
            Intent intent = new Intent(getActivity(), ControlActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return;
        }
        deviceList.clear();
        connectBleDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        if (requestCode == RC_START_BLUETOOTH) {
            connToBle();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows the rationale text as a toast; the connection is not attempted.
        if (requestCode == RC_START_BLUETOOTH) {
            ToastUtils.showShort(getContext(), R.string.requst_location_permission);
        }
    }

    private void populateList(ListView mRecyclerView) {
        Log.d(TAG, "populateList");
        mRecyclerView.setAdapter(deviceAdapter);
        mRecyclerView.setOnItemClickListener(mDeviceClickListener);

    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * For request code 2 with RESULT_OK, the toast and connToBle run only if the location
     * permission is already held; otherwise that permission is requested first, and a grant
     * re-enters connToBle via onPermissionsGranted. A non-OK result shows the error toast. Any
     * other code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    if (isAdded()) {
                        isVisiable = true;

                    }
                    Toast.makeText(getActivity(), R.string.bt_turn_on, Toast.LENGTH_SHORT).show();
                    connToBle();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission),
                            RC_START_BLUETOOTH,
                            perms);
                }
            } else {
                Log.d(TAG, "BT not enabled");
                Toast.makeText(getActivity(), R.string.bt_turn_on_err, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e(TAG, "wrong request code");
        }
    }

    /**
     * Handles a tap in the scanned-device list. It stores the position, swaps the dialog from the
     * list to the progress view, and resolves mDevice from the tapped entry's address through the
     * default adapter. The position must be valid in deviceList, which is the same list the
     * adapter shows.
     */
    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, "onItemClick()");
            itemPositon = position;
            BluetoothDevice device = deviceList.get(position);
            if (isVisiable && connectBleDialog != null) {
                connectBleDialog.setmListViewVisiable(false);
                connectBleDialog.setProgressLayoutVisiable(true);
            }
            int mState = DataUtils.getmState();
            String address = deviceList.get(position).getAddress();
            mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        }
    };

    private void devicePopDismiss() {
        blueToothDeviceListPop.popDismiss();
    }

    /**
     * Receives BLE scan and connection events. Most handlers post their view work to the UI thread
     * through getActivity().runOnUiThread.
     */
    private final ISYTConnectView isytConnectView = new ISYTConnectView() {
        @Override
        public void onBlueToothConnected(Intent intent) {
            Log.d(TAG, "ACTION_GATT_CONNECTED_back");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On connect, the dialog shows success and hides cancel and help. If the
                    // dialog is no longer showing, only state 21 is set and the control screen is
                    // not opened. Otherwise the dialog and device popup close at once and
                    // ControlActivity opens one second later.
                    if (isVisiable && connectBleDialog != null) {
                        connectBleDialog.setStateSuccess(getString(R.string.connect_suc));
                        connectBleDialog.stopAnimation();
                        connectBleDialog.setCancelVisiable(false);
                        connectBleDialog.setHelpVisiable(false);
                        if (isVisiable && !connectBleDialog.isShowing()) {
                            DataUtils.setmState(21);
                            return;
                        }

                        if (isVisiable) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may detach during the one-second delay.
                                    // Fragment.startActivity throws when not attached, so the
                                    // launch is skipped in that case.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Intent intent2 = new Intent(getActivity(), ControlActivity.class);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent2);
                                }
                            }, 1000);
                        }
                        connectBleDialog.dismiss();
                        devicePopDismiss();
                    }

                }
            });
        }

        @Override
        public void onBlueToothDisconnected(Intent intent) {
            Log.e(TAG, "UART_DISCONNECT_MSG");
            if (isVisiable && connectBleDialog != null) {
                if (connectBleDialog.isShowing()) {
                    DataUtils.setmState(21);
                    connectBleDialog.stopAnimation();
                    String pro = getString(R.string.connect_err);
                    // Colors the text after the first comma. For "Failed,retry" pos1 is 7, so
                    // "retry" is colored. With no comma, indexOf gives -1, pos1 becomes 0 and the
                    // whole string is colored.
                    int pos1 = pro.indexOf(",") + 1;
                    SpannableString ss = new SpannableString(pro);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#68BBF8"));
                    ss.setSpan(colorSpan, pos1, pro.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    connectBleDialog.setStateError(ss);
                    connectBleDialog.setHelpVisiable(true);
                    connectBleDialog.setCancelVisiable(true);
                }
            }
        }

        @Override
        public void onGattServicesDiscovered(Intent intent) {
            Log.d(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
        }


        @Override
        public void onBlueToothDataAvailable(Intent intent) {
            // The payload is read from the intent under this extra key. It is passed to
            // DataCheckBase only when DataSendBase.ID is 1, and any exception while parsing is
            // logged and dropped.
            final byte[] txValue = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (DataSendBase.ID == 1)
                        {
                            DataCheckBase.updateReceivedDataHG(txValue);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            });
        }


        @Override
        public void onBlueScanState(boolean state) {
            mScanning = state;
        }

        @Override
        public void onBlueScanning() {
            // getActivity() can be null after detach, so no UI work is posted then.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisiable && connectBleDialog != null) {
                            connectBleDialog.startAnimation();
                            connectBleDialog.setHelpVisiable(false);
                            connectBleDialog.setCancelVisiable(true);
                            connectBleDialog.setYTError();
                            connectBleDialog.setStateText(getString(R.string.connect_search));
                            connectBleDialog.setStateImageViewVisiable(false);
                        }
                    }
                });
            }
        }

        // Picks the dialog state from the scan result. Exactly one device shows the connecting
        // progress; two or more swap the progress view for the device list bound to deviceAdapter;
        // none shows the problem state with help and cancel.
        @Override
        public void onBlueScanComplete() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ListUtils.isEmpty(deviceList)) {
                            if (deviceList.size() == 1) {
                                //回连或者扫描回调
                                if (isVisiable && connectBleDialog != null) {
                                    connectBleDialog.setStateText(getString(R.string.connect_ing));
                                    connectBleDialog.setHelpVisiable(false);
                                    connectBleDialog.setCancelVisiable(true);
                                    connectBleDialog.setProgressLayoutVisiable(true);
                                    connectBleDialog.setmListViewVisiable(false);
                                    connectBleDialog.setYTError();
                                }
                            } else {
                                if (isVisiable && connectBleDialog != null) {
                                    connectBleDialog.setProgressLayoutVisiable(false);
                                    connectBleDialog.setmListViewVisiable(true);
                                    ListView mRecyclerView = connectBleDialog.getmListView();
                                    populateList(mRecyclerView);
                                    deviceAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            //回连或者扫描失败
                            if (isVisiable && connectBleDialog != null) {
                                connectBleDialog.setStateProblem(getString(R.string.connect_pro));
                                connectBleDialog.stopAnimation();
                                connectBleDialog.setHelpVisiable(true);
                                connectBleDialog.setCancelVisiable(true);
                            }
                        }
                    }
                });
            }
        }

        /**
         * 扫描
         * @param devices
         * @param mdevRssiValues
         */
        @Override
        public void onDeviceScan(ArrayList<BluetoothDevice> devices, HashMap<String, Integer> mdevRssiValues) {
            deviceList.clear();
            YTFragment.this.mdevRssiValues.clear();
            deviceList.addAll(devices);
            YTFragment.this.mdevRssiValues.putAll(mdevRssiValues);
            deviceAdapter.setMdevRssiValues(YTFragment.this.mdevRssiValues);
            deviceAdapter.setDevices(deviceList);
            deviceAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Page count follows mMdatas, and every tab uses the tab_guide layout. Pages and links are
     * looked up by the same position.
     */
    public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        private final LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return mMdatas == null ? 0 : mMdatas.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            // Reuses a recycled ImageView when one is given; otherwise it creates a wrap-content
            // ImageView.
            if (convertView == null) {
                convertView = new ImageView(getActivity());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageView imageView = (ImageView) convertView;
            // DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather than
            // the original download.
            Glide.with(YTFragment.this)
                    .load(mMdatas.get(position))
                    .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(imageView);

            // Opens the banner's link with ACTION_VIEW. The position is captured as final for the
            // listener, and any failure to start an activity is caught and ignored.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mLinks.get(position)));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

            return convertView;
        }
    }

    @Override
    public void onObjSuccess(Object obj) {
        // The object is cast to BannerBean, so the presenter must deliver that type here. The
        // adapter is notified after both lists are rebuilt.
        setBanner((BannerBean) obj);
        adapter.notifyDataSetChanged();
    }


    /**
     * A null bean leaves the current banner untouched. Otherwise both lists are cleared, and for
     * each model every image of type 6 adds its URL plus the model's link. Two models with image
     * types [6,3] and [6] give two pages, linked to model 0 and model 1. The scroll and indicator
     * choice counts models, not images.
     */
    private void setBanner(BannerBean bannerBean) {
        if (bannerBean == null) {
            return;
        }
        mMdatas.clear();
        mLinks.clear();
        String url = "";
        mModel_list = bannerBean.getModel_list();
        if (!ListUtils.isEmpty(mModel_list)) {
            if (mModel_list.size() == 1) {
                bannerComponent.stopAutoPlay();
                viewPager.setCanScroll(false);
                indicator.setVisibility(View.GONE);
            } else {
                bannerComponent.startAutoPlay();
                viewPager.setCanScroll(true);
                indicator.setVisibility(View.VISIBLE);
            }
            viewPager.invalidate();
            for (int i = 0; i < mModel_list.size(); i++) {
                List<BannerBean.ModelListBean.ImagesBean> images = mModel_list.get(i).getImages();
                if (images != null && images.size() > 0) {
                    for (int j = 0; j < images.size(); j++) {
                        if (images.get(j).getType() == 6) {
                            url = images.get(j).getUrl();
                            mMdatas.add(url);
                            mLinks.add(mModel_list.get(i).getLink());
                        }
                    }
                }
            }
        }
    }

    /**
     * A failure leaves the banner showing whatever it had before.
     */
    @Override
    public void onObjFail(int code) {

    }

    @Override
    public void onActionClick(int action, int position, Object... mdatas) {
        // Action 10 clears the scan results and RSSI values, refreshes the list and closes the
        // dialog. Action 11 opens the guide with the same extra as the support icon.
        switch (action) {
            case 10:    //取消连接
                deviceList.clear();
                mdevRssiValues.clear();
                deviceAdapter.notifyDataSetChanged();
                connectBleDialog.dismiss();
                break;
            case 11:
                Intent intent1 = new Intent(getActivity(), YTGuideActivity.class);
                intent1.putExtra("flag", "flag_camera");
                startActivity(intent1);
                break;
        }
    }
}
