/*
 * Shows a connected camera's settings as a list and sends each change the user makes back to the
 * camera. onCreate picks the camera source. When SCamera.getCamera() returns null, the Allwinner
 * camera from AllwinnerCamera handles every command. An AllWinnerCameraHttp camera first fetches
 * its setting list, and Amba cameras may also pull current values over AmbProtocol. initCamera
 * then builds the adapter, whose click handler dispatches by row type to sub-screens, toggles,
 * dialogs, reset and SD format. Camera callbacks post MFEvent 308 to redraw the list, and
 * onDataChange writes camera-side changes into the helper's categories or rebuilds the rows when
 * the mode changes.
 */
package org.prirelio.sjcam.zone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.JFSettingAdapter;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllWinnerCameraHttp;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.entity.WifiSettingDialog;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.protocol.camera.AmbProtocol;
import org.prirelio.sjcam.zone.ui.widget.dialog.CameraNameDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SLoadingDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.TimeDialog;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.CustomLinearLayoutManager;
import org.prirelio.sjcam.zone.view.TitleBar;

/**
 * The activity is its own ISCEvent listener for recording and remote-setting events, its own
 * data-change listener for camera-side value updates, and its own click listener.
 */
public class JFCameraSettingActivity extends AppCompatActivity implements ISCEvent, AmbaCamera.OnDataChangeListener,
        View.OnClickListener {
    /**
     * Tag of the EventModel posted with value 0 after a camera reset succeeds.
     */
    public static final String RESET = "reset_se";
    RecyclerView mJfcameraRecyclerview;
    View mLoading;
    TitleBar mTitleBar;
    RelativeLayout mRecordingView;


    /**
     * Rows shown by the adapter. initCamera replaces this reference with a list from the helper.
     * After that, getNewData and onDataChange change the rows in place.
     */
    List<JFCameraSettingItem> mDatas = new ArrayList<>();
    private JFCamera mCameraHelper;
    private JFSettingAdapter mAdapter;
    private ISCamera mCamera;
    /**
     * Last command key. Row clicks and onDataChange both write it, and case 9 hands it to
     * TimeDialog.
     */
    private String cmd = null;
    /**
     * Written by callEvent from the event's payload and by onDataChange from the changed entry's
     * value.
     */
    private String value;
    /**
     * Set only for AmbaCamera, and getNewData relies on it being set.
     */
    private AmbProtocol mProtocol;

    private SLoadingDialog mProgressDialog;

    private RemoteSettingCameraDialog mSettingCameraDialog;
    /**
     * Assigned only when SCamera.getCamera() returned null. Every branch that finds mCamera null
     * sends its command through this object.
     */
    private AllwinnerCamera allWinCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfcamera_setting);
        BarUtils.transparentStatusBar(this);
        mJfcameraRecyclerview = (RecyclerView) findViewById(R.id.jfcamera_recyclerview);
        mLoading = findViewById(R.id.jfcamera_loading);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mRecordingView = (RelativeLayout) findViewById(R.id.recording_view);
        // Hidden at start and shown only while an AllWinnerCameraHttp setting list is being
        // fetched.
        mLoading.setVisibility(View.GONE);
        BarUtils.addMarginTopEqualStatusBarHeight(mTitleBar);
        // When the camera has its logo flag set, the back step and the clearing of that flag are
        // handed together to SCUtils.syncRun with 500, instead of running at once.
        mTitleBar.addBackClickListener(view -> {
            if (mCamera != null) {
                if (mCamera.isSetLogo()) {
                    SCUtils.syncRun(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                            mCamera.setIsLogo(false);
                        }
                    }, 500);
                } else {
                    onBackPressed();
                }
            } else {
                onBackPressed();
            }
        });
        // Registration comes before any setting call, so that the 308 and 33 events posted from
        // camera callbacks reach callEvent and event. onDestroy undoes it.
        EventBusUtils.register(this);
        mCamera = SCamera.getCamera();
        if (mCamera == null) {
            // With no SCamera, the rows come from JFCamera's helper and the commands go through
            // the Allwinner camera.
            mCameraHelper = JFCamera.getCamera();
            allWinCamera = AllwinnerCamera.getAllWinCamera();
            initCamera();
        } else {
            mCameraHelper = JFCamera.getCamera();
            // initCamera reads the helper's total setting items, so for this camera it must run
            // only after the fetched list has been stored in the helper.
            if (mCamera instanceof AllWinnerCameraHttp) {
                mLoading.setVisibility(View.VISIBLE);
                ((AllWinnerCameraHttp) mCamera).getSettingList(new ISCameraCallBack<SCResponse>() {
                    @Override
                    public void callBack(int state, SCResponse response) {
                        mLoading.setVisibility(View.GONE);
                        mCameraHelper.setTotalSettingItems((List) response.getPamam());
                        initCamera();
                    }
                });
            } else {
                if (mCamera instanceof AmbaCamera) {
                    // A protocol object is built for every Amba camera, and only SJ8Pro models
                    // also send recording and remote-setting events to onSCEvent.
                    mProtocol = AmbProtocol.bulder();
                    if (((AmbaCamera) mCamera).isSJ8Pro()) {
                        mCamera.addEventListener(this);
                    }
                }
                // The presenter picks a parameter set by camera version and firmware version and
                // parses it into rows. When the camera has no info, nothing is added.
                CameraParamPresenter presenter = new CameraParamPresenter(this);
                List<JFCameraSettingItem> items = null;
                if (mCamera.getSCameraInfo() != null) {
                    items = presenter.parseCameraParams(presenter.getParams(mCamera.getSCameraInfo().getCameraVersion(),
                            mCamera.getSCameraInfo().getFwVersion()));
                    if (items != null) {
                        mDatas.addAll(items);
                    }
                }
                if (mCamera instanceof AmbaCamera) {
                    AmbaCamera ambaCamera = (AmbaCamera) mCamera;
                    // initCamera must run before getNewData: the replies update the items in
                    // mDatas and redraw mAdapter, so both must already point at the helper's list.
                    if (ambaCamera.isSJ8Pro() || ambaCamera.isA20) {
                        initCamera();
                        getNewData();
                    } else {
                        initCamera();
                    }
                } else {
                    initCamera();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data-change listener is added on every resume, and only for the new UI. It is
        // removed in onPause.
        if (mCamera != null && mCameraHelper.isNewUi()) {
            mCamera.addDataChangeListener(this);
        }
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so the listener is held only while the screen is in the foreground.
        if (mCamera != null && mCameraHelper.isNewUi()) {
            mCamera.removeDataChangeListener();
        }
        UmengUtils.endStatistics(this.getClass());
    }

    /**
     * Asks an Amba camera for its current values and writes them onto the rows by command key. The
     * new UI sends message 2053 and parses with the v2 parser, and the old UI sends message 3. For
     * example, a reply map {"a":"2"} sets the row with cmd "a" to "2" and any row whose key is
     * missing to "0".
     */
    private void getNewData() {
        if (mCameraHelper.isNewUi()) {
            mProtocol.sendMsgId(2053, pack -> {
                // A null packet or a non-zero rval leaves every row unchanged and skips the
                // redraw.
                if (pack == null || pack.getRval() != 0) return;
                Map<String, String> map = mProtocol.parseParamsValuev2(pack.getSource());
                LogUtils.d(map);
                if (map != null) {
                    if (!ListUtils.isEmpty(mDatas)) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            JFCameraSettingItem jfCameraSettingItem = mDatas.get(i);
                            String temp = map.get(jfCameraSettingItem.cmd);
                            if (TextUtils.isEmpty(temp)) {
                                temp = "0";
                            }
                            jfCameraSettingItem.paramValue = temp;
                        }
                    }
                }
                // The redraw runs even when the map is null, but then no row has changed.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            });
        } else {
            mProtocol.sendMsgId(3, pack -> {
                if (pack == null || pack.getRval() != 0) return;
                Map<String, String> map = mProtocol.parseParamsValue(pack.getSource());
                if (map != null) {
                    List<String> paramlist = new ArrayList<>();
                    if (!ListUtils.isEmpty(mDatas)) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            JFCameraSettingItem jfCameraSettingItem = mDatas.get(i);
                            String temp = map.get(jfCameraSettingItem.cmd);
                            jfCameraSettingItem.paramValue = TextUtils.isEmpty(temp) ? "0" : temp;
                            if (!TextUtils.isEmpty(jfCameraSettingItem.cmd) && !TextUtils.isEmpty(temp)) {
                                paramlist.add(jfCameraSettingItem.cmd);
                            }
                        }
                    }
                }
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Picks the full item list for the new UI, or the helper's setting items otherwise, and builds
     * the adapter. Its callback gets the row type and position and dispatches on the type.
     */
    private void initCamera() {
        if (mCameraHelper.isNewUi()) {
            mDatas = mCameraHelper.getTotalSettingItems();
        } else {
            mDatas = mCameraHelper.getSettingItems();
        }
        mAdapter = new JFSettingAdapter(this, mDatas, (type, position) -> {
            LogUtils.d("点击:" + position);
            if (position > mDatas.size()) return;
            JFCameraSettingItem item = mDatas.get(position);
            // The cmd field is also written by onDataChange. Case 10 sends item.cmd, so a later
            // change to this field does not affect it.
            cmd = item.cmd;
            switch (type) {
                // Type 0 opens the detail list screen, passing the row position as "id".
                case 0:
                    Intent intent = new Intent(this, JFSettingListActivity.class);
                    intent.putExtra("id", position);
                    startActivity(intent);
                    break;
                case 1:
                    // The switch is updated before the camera answers. For example, with toggle
                    // false, the click sets toggle true, index 1 and value "1". If the call fails
                    // (state -10086 or a non-zero status code), toggle, index and value are set
                    // back to false, 0 and "0", and event 308 redraws the row.
                    item.paramValueIndex = (item.toggle = !item.toggle) ? 1 : 0;
                    item.paramValue = item.toggle ? 1 + "" : 0 + "";
                    mAdapter.notifyDataSetChanged();
                    if (mCamera != null) {
                        mCamera.setting(item.cmd, item.paramValue, (state, response) -> {
                            if (state == -10086 || response.getStateCode() != 0) {
                                item.paramValueIndex = !(item.toggle) ? 1 : 0;
                                item.paramValue = item.toggle ? "0" : "1";
                                item.toggle = !item.toggle;
                                EventBusUtils.post(new MFEvent(308, null));
                            }
                        });
                    } else {
                        // Same optimistic toggle and rollback as above, sent through the Allwinner
                        // camera.
                        allWinCamera.setting(item.cmd, item.paramValue, (state, response) -> {
                            if (state == -10086 || response.getStateCode() != 0) {
                                item.paramValueIndex = !(item.toggle) ? 1 : 0;
                                item.paramValue = item.toggle ? "0" : "1";
                                item.toggle = !item.toggle;
                                EventBusUtils.post(new MFEvent(308, null));
                            }
                        });
                    }
                    break;
                case 8:
                    // Name dialog that back or an outside touch cannot close. The text is always
                    // sent under key "9010", not under item.cmd, and the row takes the text only
                    // when the state is 0.
                    new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom
                            (new CameraNameDialog(this).setTitle(item.title).setOnPositiveListener(new CameraNameDialog.OnPositiveListener() {
                                @Override
                                public void onPositiveListener(String text) {
                                    if (mCamera != null) {
                                        mCamera.setting("9010", text, ((state, response) -> {
                                            if (state == 0) {
                                                item.paramValue = text;
                                                EventBusUtils.post(new MFEvent(308, null));
                                            }
                                        }));
                                    } else {
                                        allWinCamera.setting("9010", text, ((state, response) -> {
                                            if (state == 0) {
                                                item.paramValue = text;
                                                EventBusUtils.post(new MFEvent(308, null));
                                            }
                                        }));
                                    }
                                }
                            })).show();
                    break;
                case 9:
                    // The dialog starts from item.paramValue parsed as an int, so a value that
                    // isn't a decimal integer makes Integer.parseInt throw here. The key that the
                    // dialog returns, not item.cmd, is the one sent with the new time.
                    new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom
                            (new TimeDialog(this).setTitle(item.title).setCmd(cmd).setTime(Integer.parseInt(item.paramValue)).setOnPositiveListener(new TimeDialog.OnPositiveListener() {
                                @Override
                                public void onPositiveListener(String key, int time) {
                                    if (mCamera != null) {
                                        mCamera.setting(key, time + "", ((state, response) -> {
                                            if (state == 0) {
                                                item.paramValue = time + "";
                                                EventBusUtils.post(new MFEvent(308, null));
                                            }
                                        }));
                                    } else {
                                        allWinCamera.setting(key, time + "", ((state, response) -> {
                                            if (state == 0) {
                                                item.paramValue = time + "";
                                                EventBusUtils.post(new MFEvent(308, null));
                                            }
                                        }));
                                    }
                                }
                            })).show();
                    break;
                case 10:
                    // Text is sent only when the camera is an LYCamera. For any other camera the
                    // dialog still opens, but confirming it sends nothing. The local cmd here
                    // hides the field of the same name.
                    new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom
                            (new CameraNameDialog(this).setTitle(item.title).setOnPositiveListener(new CameraNameDialog.OnPositiveListener() {
                                @Override
                                public void onPositiveListener(String text) {
                                    LYCamera lyCamera = null;
                                    if (mCamera instanceof LYCamera) {
                                        lyCamera = (LYCamera) mCamera;
                                        LYCamera.Command cmd = new LYCamera.Command();
                                        cmd.setCmd(item.cmd).setStr(text);
                                        lyCamera.sendCommand(cmd, ((state, response) -> {
                                            if (state == 0) {
                                                item.paramValue = text;
                                                EventBusUtils.post(new MFEvent(308, null));
                                            }
                                        }));
                                    }
                                }
                            })).show();
                    break;
                // Wi-Fi editing opens directly, with no confirmation step.
                case 4:
                    LogUtils.d("wifi设置");
                    doWhat(4);
                    break;
                case 6:
                    // Reset and format first ask for confirmation, using the text of the row's
                    // first list entry, so these rows need at least one entry in item.list.
                    showTipDialog(item.list.get(0).value, 6);
                    break;
                case 5:
                    showTipDialog(item.list.get(0).value, 5);
                    break;
            }
        });
        // The list is attached only here, so rows stay empty until initCamera runs.
        mJfcameraRecyclerview.setLayoutManager(new CustomLinearLayoutManager(this));
        mJfcameraRecyclerview.setAdapter(mAdapter);
    }

    //弹出操作确认提示框
    private void showTipDialog(String msg, final int doWhat) {
        // A dialog that has just been built is not showing yet, so the show branch is the one that
        // runs. The positive button passes the code to doWhat.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msg).setNegativeButton(getString(R.string.cancel), null).setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> doWhat(doWhat)).create();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (dialog != null) {
            dialog.show();
        }
    }

    //4：修改相机wifi，6：重置相机，5：格式化SD卡
    private void doWhat(final int doWhat) {
        // Builds the Wi-Fi dialog. Its positive button checks the input before sending SSID and
        // password to whichever camera is present.
        if (doWhat == 4) {
            WifiSettingDialog setDialog = new WifiSettingDialog(this);
            setDialog.setNegativeButton(getString(R.string.cancel), null);
            setDialog.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> {
                String ssid = setDialog.getD1();
                String password = setDialog.getD2();
                // Either field empty gives the empty-input tip. Otherwise a password shorter than
                // 8 characters gives the password tip: SSID "cam" with a 7-character password
                // stops here.
                if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(this, getString(R.string.tip_setting_wifi_empty));
                } else if (TextUtils.isEmpty(ssid) || password.length() < 8) {
                    ToastUtils.showShort(this, getString(R.string.tip_setting_wifi_pass));
                } else {
                    if (mCamera != null) {
                        mCamera.setCameraWifi(ssid, password, ((state, response) -> {
                            // The success toast needs both a zero state and a zero status code. A
                            // failure shows nothing.
                            if (state == 0 && response.getStateCode() == 0) {
                                ToastUtils.showLongCenter(JFCameraSettingActivity.this, getString(R.string.wifi_modify_success_tip));
                            }
                        }));
                    } else {
                        allWinCamera.setCameraWifi(ssid, password, ((state, response) -> {
                            if (state == 0 && response.getStateCode() == 0) {
                                ToastUtils.showLongCenter(JFCameraSettingActivity.this, getString(R.string.wifi_modify_success_tip));
                            }
                        }));
                    }
                }
            });
            AlertDialog dialog = setDialog.create();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else if (dialog != null) {
                dialog.show();
            }
        } else if (doWhat == 6) {
            if (mCamera != null) {
                // The loading dialog is created once and reused. It is dismissed when the reply
                // comes. Only with state 0 the RESET event is posted, Wi-Fi is shut down and the
                // screen closes.
                if (mProgressDialog == null) {
                    mProgressDialog = new SLoadingDialog();
                }
                mProgressDialog.show(getSupportFragmentManager());
                mCamera.reSetCamera((state, response) -> {
                    if (state == 0) {
                        mProgressDialog.dismiss();
                        EventBusUtils.post(new EventModel(RESET, 0));
                        NetUtils.shutdownWifi(JFCameraSettingActivity.this);
                        ToastUtils.showLongCenter(JFCameraSettingActivity.this, getString(R.string.reset_camera_success_tip));
                        if (!isFinishing())
                            finish();
                    } else {
                        mProgressDialog.dismiss();
                    }
                });
            } else {
                // This path posts RESET and finishes only when state 0 comes back, and it shows
                // no loading dialog.
                allWinCamera.reSetCamera((state, response) -> {
                    if (state == 0) {
                        EventBusUtils.post(new EventModel(RESET, 0));
                        ToastUtils.showLongCenter(JFCameraSettingActivity.this, getString(R.string.reset_camera_success_tip));
                        JFCameraSettingActivity.this.finish();
                    }
                });
            }
        } else if (doWhat == 5) {
            // Formatting shows its toast only on state 0 and leaves the screen open in every case.
            if (mCamera != null) {
                mCamera.formatCameraSDCard((state, response) -> {
                    if (state == 0) {
                        ToastUtils.showLongCenter(JFCameraSettingActivity.this, getString(R.string.format_sdc_success_tip));
                    }
                });
            } else {
                allWinCamera.formatCameraSDCard((state, response) -> {
                    if (state == 0) {
                        ToastUtils.showLongCenter(this, getString(R.string.format_sdc_success_tip));
                    }
                });
            }
        }
    }

    /**
     * Delivered on the main thread, so the redraw is done on the UI thread even when the event was
     * posted from a camera callback. Every 308 posted in this file carries a null payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent mfEvent) {
        if (mfEvent.id == 308) {
            value = (String) mfEvent.obj;
            if (mAdapter != null) {
                LogUtils.d("刷新数据 显示");
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    //底层发布的事件的接收
    @Subscribe
    public void event(EventModel event) {
        if (event.modelTagId == 33) {
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(getString(R.string.check_wifi)).
                    setCancelable(false).setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> finish()).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop arriving once the activity is gone.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onSCEvent(int eventId) {
        switch (eventId) {
            case 2:
            case 6:
            case 8:
                mRecordingView.setVisibility(View.GONE);
                break;
            case 1:
            case 5:
            case 7:
                mRecordingView.setVisibility(View.VISIBLE);
                break;
            case 8002:
                mAdapter.notifyDataSetChanged();
                break;
            case 13:
                if (mSettingCameraDialog != null)
                    mSettingCameraDialog.dismiss();
                break;
            case 12:
                if (mSettingCameraDialog == null) mSettingCameraDialog = new RemoteSettingCameraDialog(this);
                mSettingCameraDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press, including the title-bar path, returns RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDataChange(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                cmd = entry.getKey();
                value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    //当某拍照录像功能修改时，设置页面也需要改变
                    List<JFCameraSettingItem> items = mCameraHelper.getCurrentModelCategory().getSettingItem(); // 用这种方法来更新获取的值
                    setSettingValue(cmd, value, items);
                    items = mCameraHelper.getCurrentVideoCategory().getSettingItem(); // 用这种方法来更新获取的值
                    setSettingValue(cmd, value, items);
                    items = mCameraHelper.getCurrentPhotoCategory().getSettingItem(); // 用这种方法来更新获取的值
                    setSettingValue(cmd, value, items);
                    items = mCameraHelper.getCurrentSettingCategory().getSettingItem(); // 用这种方法来更新获取的值
                    setSettingValue(cmd, value, items);
                } else {
                    // For example, key "car_mode" with an empty value maps to 10. The mode-10
                    // category becomes current and adds its header and rows, then the video
                    // category, type 12, adds its own, because 10 is among the video modes.
                    int cameraModel = parseCameraModel(cmd);// 切换模式时ui的改变
                    if (cameraModel != -1) {
                        List<CameraModelCategory> categories = JFCamera.getCamera().getSettingCategory();
                        // The list is cleared and refilled in place, so mDatas keeps the same list
                        // object. Rows follow the order of the helper's category list.
                        mDatas.clear();
                        for (CameraModelCategory c : categories) {
                            if (cameraModel == c.getModel()) {//如果当前模式是列表里面的其中一个，则把它的item放入
                                c.setSelected(true);
                                mCameraHelper.setCurrentModelCategory(c);
                                List<JFCameraSettingItem> itemList = c.getSettingItem();
                                //选中设置类型 item为其设置header
                                JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
                                jfCameraSettingItem.title = c.getTitle();
                                // Type -1 marks a header row that carries only the category title.
                                jfCameraSettingItem.type = -1;// 设置header
                                mDatas.add(jfCameraSettingItem);
                                mDatas.addAll(itemList);
                            }
                            if (c.getModel_type() == 12) {
                                List<JFCameraSettingItem> list = c.getSettingItem();
                                JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
                                jfCameraSettingItem.title = c.getTitle();
                                jfCameraSettingItem.type = -1;// 设置header
                                // Video settings are shown only for modes 1, 3, 8, 9 and 10. The
                                // category is still stored as the current video category in every
                                // case.
                                if (cameraModel == 1 || cameraModel == 3
                                        || cameraModel == 8 || cameraModel == 9 || cameraModel == 10) {

                                    mDatas.add(jfCameraSettingItem);
                                    mDatas.addAll(list);
                                }
                                //如果是视频设置，因为不知道是哪一个呢，则都将它记下
                                mCameraHelper.setCurrentVideoCategory(c);
                            }
                            if (c.getModel_type() == 13) {
                                List<JFCameraSettingItem> list = c.getSettingItem();
                                JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
                                jfCameraSettingItem.title = c.getTitle();
                                jfCameraSettingItem.type = -1;// 设置header
                                // Photo settings are shown only for modes 0, 4 and 6, and the
                                // category is stored as current either way.
                                if (cameraModel == 0 || cameraModel == 4 || cameraModel == 6) {
                                    mDatas.add(jfCameraSettingItem);
                                    mDatas.addAll(list);
                                }
                                mCameraHelper.setCurrentPhotoCategory(c);
                            }
                            // Type 0 categories are added for every mode and become the current
                            // setting category.
                            if (c.getModel_type() == 0) {
                                List<JFCameraSettingItem> list = c.getSettingItem();
                                JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
                                jfCameraSettingItem.title = c.getTitle();
                                jfCameraSettingItem.type = -1;// 设置header
                                mDatas.add(jfCameraSettingItem);
                                mDatas.addAll(list);
                                mCameraHelper.setCurrentSettingCategory(c);
                            }
                        }
                    }
                }
            }
            // Runs for both branches, and also when a mode key is unknown and nothing changed.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 同步普通录像和行车模式的视频分辨率
     */
    private void setResulotion(String index, String value, String cmd) {
        // Applies only to the resolution command. For example, in mode 1 with index "2", the first
        // item of the mode-10 category, if it is the resolution row, gets the same value and index
        // 2, and the reverse holds from mode 10.
        if (!TextUtils.isEmpty(cmd) && cmd.equals(JFCameraSettingItem.RESOLUTION)) {
            //如果当前为普通录像
            if (mCameraHelper.getCurrentModelCategory().getModel() == 1) {
                //同步改行车模式相应视频分辨率
                setAnotherValue(index, value, getCategoryByModel(10), JFCameraSettingItem
                        .RESOLUTION);
            }//如果是行车模式
            else if (mCameraHelper.getCurrentModelCategory().getModel() == 10) {
                setAnotherValue(index, value, getCategoryByModel(1), JFCameraSettingItem
                        .RESOLUTION);
            }
        }
    }

    /**
     * 通过模式，拿到相应的设置目录
     */
    private CameraModelCategory getCategoryByModel(int model) {
        // Returns the first category whose model matches, or null when none matches or the list is
        // empty. setAnotherValue then does nothing.
        List<CameraModelCategory> categories = JFCamera.getCamera().getSettingCategory();
        if (!ListUtils.isEmpty(categories)) {
            for (CameraModelCategory category : categories) {
                if (model == category.getModel()) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * 设置相应目录下第一个item的值（cmd相同时）
     */

    private void setAnotherValue(String index, String value, CameraModelCategory category, String cmd) {
        // Only the category's first item is examined. If the matching row is anywhere else,
        // nothing changes. The index must parse as an int.
        if (category == null) {
            return;
        }
        Iterator<JFCameraSettingItem> iterator = category.getSettingItem().iterator();
        if (iterator.hasNext()) {
            JFCameraSettingItem item = iterator.next();
            if (item.cmd.equals(cmd)) {
                item.paramValue = value;
                item.paramValueIndex = Integer.parseInt(index);
            }
        }
    }


    /**
     * 同步设置延时拍照、连拍和普通拍照的拍照图片分辨率
     */
    private void setImageSize(String index, String value, String cmd) {
        // Keeps photo size the same across normal (0), time-lapse (4) and burst (6) capture by
        // copying the new value into the other two modes. In any other mode nothing is copied.
        if (!TextUtils.isEmpty(cmd) && cmd.equals(JFCameraSettingItem.IMAGE_SIZE)) {
            if (mCameraHelper.getCurrentModelCategory().getModel() == 0) {
                //同步改延时拍照相应照片大小
                CameraModelCategory lapse = getCategoryByModel(4);
                CameraModelCategory continusous = getCategoryByModel(6);
                setAnotherValue(index, value, lapse, JFCameraSettingItem
                        .IMAGE_SIZE);
                setAnotherValue(index, value, continusous, JFCameraSettingItem
                        .IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 4) {
                CameraModelCategory normal = getCategoryByModel(0);
                CameraModelCategory continusous = getCategoryByModel(6);
                setAnotherValue(index, value, normal, JFCameraSettingItem
                        .IMAGE_SIZE);
                setAnotherValue(index, value, continusous, JFCameraSettingItem
                        .IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 6) {
                CameraModelCategory lapse = getCategoryByModel(4);
                CameraModelCategory normal = getCategoryByModel(0);
                setAnotherValue(index, value, lapse, JFCameraSettingItem
                        .IMAGE_SIZE);
                setAnotherValue(index, value, normal, JFCameraSettingItem
                        .IMAGE_SIZE);
            }
        }
    }

    /**
     * Maps a mode key to its model number. An empty or unknown key gives -1, so onDataChange
     * leaves the rows alone. "live" gives 11, which is in neither the video nor the photo set, so
     * only its own rows and the type-0 rows are shown.
     */
    private int parseCameraModel(String cmd) {
        //判断
        if (TextUtils.isEmpty(cmd)) return -1;
        switch (cmd) {
            case "normal_record":
                return 1;
            case "car_mode":
                return 10;
            case "timelapse_video":
                return 3;
            case "normal_capture":
                return 0;
            case "burst_capture":
                return 6;
            case "timelapse_photo":
                return 4;
            case "live":
                return 11;
            case "video_capture":
                return 9;
            case "slow_video":
                return 8;
        }
        return -1;
    }


    /**
     * The value is an index into the item's option list. For example, "1" sets paramValue to
     * list.get(1).command and the index to 1. Only the first row with that command is updated, and
     * then resolution and photo size are copied to related modes. An index outside the list or a
     * non-numeric value throws.
     */
    private void setSettingValue(String cmd, String value, List<JFCameraSettingItem> items) {
        //更新选中值
        for (JFCameraSettingItem item : items) {
            if (!TextUtils.isEmpty(item.cmd))
                if (item.cmd.equals(cmd)) {
                    item.paramValue = item.list.get(Integer.parseInt(value)).command;
                    item.paramValueIndex = Integer.parseInt(value);
                    setResulotion(value, item.paramValue, cmd);//当是设置分辨率时，同步设置相关模式的分辨率
                    setImageSize(value, item.paramValue, cmd);
                    break;
                }
        }
    }

    @Override
    public void onClick(View view) {
        // Any view using this listener opens the file storage chooser, whichever view was clicked.
        UIUtils.startActivity(this, FileStoreChooseActivity.class);
    }
}
