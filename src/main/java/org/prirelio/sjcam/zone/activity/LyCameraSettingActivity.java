/*
 * Shows a camera's setting rows in a RecyclerView and sends the user's changes to the camera.
 * initData picks the backend. When the base class supplies a camera (mCamera), that camera is
 * used. Otherwise it falls back to the global JFCamera helper and the Allwinner camera, and each
 * command later checks mCamera for null to choose between the two. Row taps reach the adapter
 * callback in initCamera, which branches on the row type to open dialogs or send commands.
 * Successful command callbacks update the row and post MFEvent 308, which callEvent handles by
 * redrawing the list. While resumed, onDataChange receives values pushed by the camera and either
 * updates rows in place or rebuilds the list for a newly selected shooting mode.
 */
package org.prirelio.sjcam.zone.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.entity.WifiSettingDialog;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.CameraParamPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity;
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
 * Acts as the camera's data-change listener, which is attached only while resumed, and as a click
 * listener that opens the file store chooser.
 */
public class LyCameraSettingActivity extends LyCameraControlBaseActivity implements AmbaCamera.OnDataChangeListener, View.OnClickListener {

    /**
     * These view fields are looked up in initData and stay null until it runs, so initCamera must
     * come after the lookups because it attaches the adapter to the RecyclerView.
     */
    RecyclerView mJfcameraRecyclerview;
    View mLoading;
    TitleBar mTitleBar;
    RelativeLayout mRecordingView;

    /**
     * Camera supplied by the base class. When it is null, every command except the type 10 rename
     * goes to allWinCamera instead.
     */
    private ISCamera mCamera;
    /**
     * Supplies the setting rows, the new-UI flag and the current mode, video, photo and setting
     * categories that onDataChange reads and replaces.
     */
    private JFCamera mCameraHelper;
    /**
     * Assigned only in the branch where mCamera is null, so it is the fallback target for
     * commands.
     */
    private AllwinnerCamera allWinCamera;
    /**
     * Created on the first factory reset that runs through mCamera and reused after that.
     */
    private SLoadingDialog mProgressDialog;
    private RemoteSettingCameraDialog mSettingCameraDialog;

    private JFSettingAdapter mAdapter;
    /**
     * Rows shown by the adapter. initCamera replaces this list with the helper's list before
     * building the adapter, and onDataChange clears and refills that same list object rather than
     * assigning a new one.
     */
    List<JFCameraSettingItem> mDatas = new ArrayList<>();

    /**
     * Holds the last command key, set either by a row tap or by onDataChange. The timer dialog
     * receives it in case 9.
     */
    private String cmd = null;

    /**
     * Holds the last value taken from a 308 event or from onDataChange.
     */
    private String value;

    /**
     * Camera event codes get no handling on this screen.
     */
    @Override
    public void onCameraEvent(int eventCode) {

    }

    /**
     * Tag of the EventModel posted after a successful factory reset, on both camera paths.
     */
    public static final String RESET = "reset_se";

    /**
     * No action is taken here when the WiFi connection breaks.
     */
    @Override
    public void onWifiBreak() {

    }

    @Override
    public void onCameraWifiAvailable() {
    }

    /**
     * Binds the views, registers for EventBus and then builds the list. The branch depends on
     * whether the base class already holds a camera.
     */
    @Override
    public void initData() {
        BarUtils.transparentStatusBar(this);
        mJfcameraRecyclerview = (RecyclerView) findViewById(R.id.jfcamera_recyclerview);
        mLoading = findViewById(R.id.jfcamera_loading);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mRecordingView = (RelativeLayout) findViewById(R.id.recording_view);
        mLoading.setVisibility(View.GONE);
        // The status bar was made transparent above, so the title bar gets a top margin equal to
        // the status bar height to avoid sitting under it.
        BarUtils.addMarginTopEqualStatusBarHeight(mTitleBar);
        mTitleBar.addBackClickListener(view -> onBackPressed());

        // Needed for callEvent and event to receive posts. It is paired with the unregister call
        // in onDestroy.
        EventBusUtils.register(this);
        // The assignment inside the condition stores the base-class camera. With no camera, the
        // global helper and the Allwinner camera singleton are used instead.
        if ((mCamera = getMCamera()) == null) {
            mCameraHelper = JFCamera.getCamera();
            allWinCamera = AllwinnerCamera.getAllWinCamera();
            initCamera();
        } else {
            mCameraHelper = getMCameraHelper();
            // Parses the parameter table chosen by the camera version and firmware version. This
            // runs only when camera info is available.
            CameraParamPresenter presenter = new CameraParamPresenter(this);
            if (mCamera.getSCameraInfo() != null) {
                List<JFCameraSettingItem> settings = presenter.parseCameraParams(presenter.getParams(mCamera.getSCameraInfo().getCameraVersion(), mCamera.getSCameraInfo().getFwVersion()));
                if (settings != null) {
                    mDatas.addAll(settings);
                }
            }
            initCamera();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jfcamera_setting;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Live updates in onDataChange are only wired when mCamera exists and the helper uses the
        // new UI. They are unwired in onPause.
        if (mCamera != null && mCameraHelper.isNewUi()) {
            mCamera.addDataChangeListener(this);
        }
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null && mCameraHelper.isNewUi()) {
            mCamera.removeDataChangeListener();
        }
        UmengUtils.endStatistics(getClass());
    }

    /**
     * Chooses the row source by the helper's new-UI flag, then builds the adapter. Its callback
     * receives the row type and the position, and dispatches on the type as follows: 8 renames, 1
     * switches, 0 opens a sub-list, 9 sets a timer, 6 resets, 5 formats, 4 sets WiFi and 10 sends
     * a text command.
     */
    private void initCamera() {
        if (mCameraHelper.isNewUi()) {
            mDatas = mCameraHelper.getTotalSettingItems();
        } else {
            mDatas = mCameraHelper.getSettingItems();
        }

        mAdapter = new JFSettingAdapter(this, mDatas, (type, position) -> {
            LogUtils.d("点击:" + position);
            if (position > mDatas.size()) {
                return;
            }
            final JFCameraSettingItem settingItem = mDatas.get(position);
            // Kept in a field; onDataChange also sets it.
            cmd = settingItem.cmd;
            switch (type) {
                // Type 8 sends command "9010" with the entered name. Only a result code of 0
                // stores the name on the row and posts 308 to redraw the list.
                case 8:
                    new XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CameraNameDialog(this)
                                    .setTitle(settingItem.title)
                                    .setOnPositiveListener(new CameraNameDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositiveListener(String name) {
                                            if (mCamera != null) {
                                                mCamera.setting("9010", name, (code, response) -> {
                                                    if (code == 0) {
                                                        settingItem.paramValue = name;
                                                        EventBusUtils.post(new MFEvent(308, null));
                                                    }
                                                });
                                            } else {
                                                allWinCamera.setting("9010", name, (code, response) -> {
                                                    if (code == 0) {
                                                        settingItem.paramValue = name;
                                                        EventBusUtils.post(new MFEvent(308, null));
                                                    }
                                                });
                                            }
                                        }
                                    }))
                            .show();
                    break;
                // The switch state is flipped and redrawn before the camera answers. The callback
                // below rolls it back if the camera rejects the change.
                case 1://开关
                    settingItem.toggle = !settingItem.toggle;
                    settingItem.paramValueIndex = (settingItem.toggle) ? 1 : 0;
                    settingItem.paramValue = settingItem.paramValueIndex + "";
                    mAdapter.notifyDataSetChanged();
                    if (mCamera != null) {
                        mCamera.setting(settingItem.cmd, settingItem.paramValue, (code, response) -> {
                            // On code -10086 the response is not read, because of the
                            // short-circuit. On failure, toggle, index and value go back to their
                            // previous state. For example, after a switch from off to on they become 0 and
                            // "0".
                            if (code == -10086 || response.getStateCode() != 0) {
                                settingItem.paramValueIndex = (!settingItem.toggle) ? 1 : 0;
                                settingItem.paramValue = (settingItem.toggle) ? "0" : "1";
                                settingItem.toggle = !settingItem.toggle;
                                EventBusUtils.post(new MFEvent(308, null));
                            }
                        });
                    } else {
                        allWinCamera.setting(settingItem.cmd, settingItem.paramValue, (code, response) -> {
                            if (code == -10086 || response.getStateCode() != 0) {
                                settingItem.paramValueIndex = (!settingItem.toggle) ? 1 : 0;
                                settingItem.paramValue = (settingItem.toggle) ? "0" : "1";
                                settingItem.toggle = !settingItem.toggle;
                                EventBusUtils.post(new MFEvent(308, null));
                            }
                        });
                    }
                    break;
                // Opens the sub-list screen and passes the row position as "id".
                case 0://参数界面
                    Intent intent = new Intent(this, JFSettingListActivity.class);
                    intent.putExtra("id", position);
                    startActivity(intent);
                    break;
                // The dialog starts from the row's current value, so paramValue must be an integer
                // string, or Integer.parseInt throws NumberFormatException. The command passed in
                // is the cmd field, which was just set from this row.
                case 9://定时
                    new XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new TimeDialog(this)
                                    .setTitle(settingItem.title)
                                    .setCmd(cmd)
                                    .setTime(Integer.parseInt(settingItem.paramValue))
                                    .setOnPositiveListener(new TimeDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositiveListener(String settingCmd, int time) {
                                            if (mCamera != null) {
                                                mCamera.setting(settingCmd, String.valueOf(time), (resultCode, response) -> {
                                                    if (resultCode == 0) {
                                                        settingItem.paramValue = String.valueOf(time);
                                                        EventBusUtils.post(new MFEvent(308, null));
                                                    }
                                                });
                                            } else {
                                                allWinCamera.setting(settingCmd, String.valueOf(time), (resultCode, response) -> {
                                                    if (resultCode == 0) {
                                                        settingItem.paramValue = String.valueOf(time);
                                                        EventBusUtils.post(new MFEvent(308, null));
                                                    }
                                                });
                                            }
                                        }
                                    }))
                            .show();
                    break;
                // Types 6 and 5 first show a confirmation. The message comes from the value of the
                // row's first list entry, and the action runs only if the user confirms.
                case 6://恢复出厂设置
                    showTipDialog(settingItem.list.get(0).value, 6);
                    break;
                case 5://sd卡格式化
                    showTipDialog(settingItem.list.get(0).value, 5);
                    break;
                // WiFi settings open straight away, without a confirmation dialog.
                case 4:
                    LogUtils.d("wifi设置");
                    doWhat(4);
                    break;
                // The entered text is sent as a string command using the row's own cmd. This
                // happens only when mCamera is an LYCamera, so in any other case nothing is sent.
                case 10:
                    new XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CameraNameDialog(this)
                                    .setTitle(settingItem.title)
                                    .setOnPositiveListener(new CameraNameDialog.OnPositiveListener() {
                                        @Override
                                        public void onPositiveListener(String name) {
                                            if (mCamera instanceof LYCamera) {
                                                LYCamera lyCamera = (LYCamera) mCamera;
                                                LYCamera.Command command = new LYCamera.Command();
                                                command.setCmd(settingItem.cmd).setStr(name);
                                                lyCamera.sendCommand(command, (code, response) -> {
                                                    if (code == 0) {
                                                        settingItem.paramValue = name;
                                                        EventBusUtils.post(new MFEvent(308, null));
                                                    }
                                                });
                                            }
                                        }
                                    }))
                            .show();
                    break;
                default:
                    break;
            }
        });
        mJfcameraRecyclerview.setLayoutManager(new CustomLinearLayoutManager(this));
        mJfcameraRecyclerview.setAdapter(mAdapter);

    }

    /**
     * Builds a two-button dialog. Cancel only closes it, while the positive button runs doWhat
     * with the given type.
     */
    private void showTipDialog(String sSDC, int type) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(sSDC).setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), (dialog1, which) -> doWhat(type)).create();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Runs the action for type 4 (WiFi change), type 6 (factory reset) or type 5 (SD card format).
     * Any other type does nothing.
     */
    private void doWhat(int type) {
        if (type == 4) {
            WifiSettingDialog dialog = new WifiSettingDialog(this);
            dialog.setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.sure), (dialog1, which) -> {
                        // The dialog's first field is used as the SSID and the second as the
                        // password.
                        String ssid = dialog.getD1();
                        String pwd = dialog.getD2();
                        // Either field empty shows the empty-input tip. Otherwise a password under
                        // eight characters shows the password tip, so "abc1234", which has 7
                        // characters, is rejected, and "abc12345" is sent.
                        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
                            ToastUtils.showShort(this, getString(R.string.tip_setting_wifi_empty));
                        } else if (TextUtils.isEmpty(ssid) || pwd.length() < 8) {
                            ToastUtils.showShort(this, getString(R.string.tip_setting_wifi_pass));
                        } else {
                            if (mCamera != null) {
                                mCamera.setCameraWifi(ssid, pwd, (code, response) -> {
                                    // Success needs both a transport code of 0 and a response
                                    // state code of 0. Any other result shows nothing.
                                    if (code == 0 && response.getStateCode() == 0) {
                                        ToastUtils.showLongCenter(this, getString(R.string.wifi_modify_success_tip));
                                    }
                                });
                            } else {
                                allWinCamera.setCameraWifi(ssid, pwd, (code, response) -> {
                                    if (code == 0 && response.getStateCode() == 0) {
                                        ToastUtils.showLongCenter(this, getString(R.string.wifi_modify_success_tip));
                                    }
                                });
                            }
                        }
                    });
            AlertDialog alertDialog = dialog.create();
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            } else if (alertDialog != null) {
                alertDialog.show();
            }
        } else if (type == 6) { //恢复出厂 设置
            // The progress dialog is dismissed on both outcomes. On success, RESET is posted, the
            // phone's WiFi is turned off, a toast is shown and the screen closes unless it is
            // already finishing.
            if (mCamera != null) {
                if (mProgressDialog == null) {
                    mProgressDialog = new SLoadingDialog();
                }
                mProgressDialog.show(getSupportFragmentManager());
                mCamera.reSetCamera((code, response) -> {
                    if (code == 0) {
                        mProgressDialog.dismiss();
                        EventBusUtils.post(new EventModel(RESET, 0));
                        NetUtils.shutdownWifi(this);
                        ToastUtils.showLongCenter(this, getString(R.string.reset_camera_success_tip));
                        if (!isFinishing()) {
                            finish();
                        }
                    } else {
                        mProgressDialog.dismiss();
                    }
                });
            } else {
                // The Allwinner path shows no progress dialog and does not turn off WiFi. It acts
                // only on success.
                allWinCamera.reSetCamera((code, response) -> {
                    if (code == 0) {
                        EventBusUtils.post(new EventModel(RESET, 0));
                        ToastUtils.showLongCenter(this, getString(R.string.reset_camera_success_tip));
                        finish();
                    }
                });
            }
        } else if (type == 5) {
            // Only success gives feedback, in the form of a toast. A failed format shows nothing.
            if (mCamera != null) {
                mCamera.formatCameraSDCard((code, response) -> {
                    if (code == 0) {
                        ToastUtils.showLongCenter(this, getString(R.string.format_sdc_success_tip));
                    }
                });
            } else {
                allWinCamera.formatCameraSDCard((code, response) -> {
                    if (code == 0) {
                        ToastUtils.showLongCenter(this, getString(R.string.format_sdc_success_tip));
                    }
                });
            }
        }
    }


    /**
     * Delivered on the main thread, so the adapter can be redrawn from camera callbacks. Every 308
     * post in this class carries a null object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        switch (event.id) {
            case 308://刷新数据
                value = (String) event.obj;
                if (mAdapter != null) {
                    LogUtils.d("刷新数据 显示");
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tag 0x21: asks the user to check the WiFi connection, then closes the screen.
     */
    @Subscribe
    public void event(EventModel model) {
        if (model.modelTagId == 0x21) {
            // The dialog cannot be cancelled, so its single button, which finishes the activity,
            // is the only way out. This subscriber uses EventBus's default mode, which runs on the
            // posting thread.
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(getString(R.string.check_wifi)).setCancelable(false)
                    .setPositiveButton(getString(R.string.sure), (dialog, which) -> finish()).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller whenever the user leaves with back, including through
        // the title bar's back button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDataChange(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            // only the first entry is handled
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                cmd = item.getKey();
                value = item.getValue();
                if (!TextUtils.isEmpty(value)) {
                    // The same index is applied to all four current categories, because a key may
                    // appear in more than one of them.
                    List<JFCameraSettingItem> sI_model = mCameraHelper.getCurrentModelCategory().getSettingItem();
                    setSettingValue(cmd,value,sI_model);
                    List<JFCameraSettingItem> sI_video = mCameraHelper.getCurrentVideoCategory().getSettingItem();
                    setSettingValue(cmd,value,sI_video);
                    List<JFCameraSettingItem> sI_photo = mCameraHelper.getCurrentPhotoCategory().getSettingItem();
                    setSettingValue(cmd,value,sI_photo);
                    List<JFCameraSettingItem> sI_setting = mCameraHelper.getCurrentSettingCategory().getSettingItem();
                    setSettingValue(cmd,value,sI_setting);
                } else {
                    // Returns -1 for an unknown mode name. In that case mDatas is left as it was.
                    int select_model = parseCameraModel(cmd);
                    if (select_model != -1) {
                        // Rebuilds the rows in the order of the helper's category list, putting a
                        // header row of type -1 before each group shown. The matching mode is
                        // always shown. Video (type 12) is shown only for modes 1, 3, 8, 9 and 10,
                        // photo (type 13) only for modes 0, 4 and 6, and settings (type 0) always.
                        // For example, "timelapse_photo" gives mode 4, so the rows shown are the
                        // mode 4 group, then photo, then settings.
                        List<CameraModelCategory> modelCategories = JFCamera.getCamera().getSettingCategory();
                        mDatas.clear();
                        for (CameraModelCategory modelCategory : modelCategories) {
                            if (select_model == modelCategory.getModel()) {
                                //显示当前选择的模式对应的参数界面
                                modelCategory.setSelected(true);
                                mCameraHelper.setCurrentModelCategory(modelCategory);
                                final List<JFCameraSettingItem> settingItems = modelCategory.getSettingItem();
                                JFCameraSettingItem settingItem = new JFCameraSettingItem();
                                settingItem.title = modelCategory.getTitle();
                                settingItem.type = -1;
                                mDatas.add(settingItem);
                                mDatas.addAll(settingItems);
                            }
                            if (modelCategory.getModel_type() == 12) {
                                final List<JFCameraSettingItem> settingItems = modelCategory.getSettingItem();
                                JFCameraSettingItem settingItem = new JFCameraSettingItem();
                                settingItem.title = modelCategory.getTitle();
                                settingItem.type = -1;
                                if (select_model == 1 || select_model == 3 || select_model == 8 || select_model == 9 || select_model == 10) {
                                    mDatas.add(settingItem);
                                    mDatas.addAll(settingItems);
                                }
                                // The video category becomes the current one even when its rows
                                // are not shown. The photo and setting categories are handled the
                                // same way.
                                mCameraHelper.setCurrentVideoCategory(modelCategory);
                            }
                            if (modelCategory.getModel_type() == 13) {
                                final List<JFCameraSettingItem> settingItems = modelCategory.getSettingItem();
                                JFCameraSettingItem settingItem = new JFCameraSettingItem();
                                settingItem.title = modelCategory.getTitle();
                                settingItem.type = -1;
                                if (select_model == 0 || select_model == 4 || select_model == 6) {
                                    mDatas.add(settingItem);
                                    mDatas.addAll(settingItems);
                                }
                                mCameraHelper.setCurrentPhotoCategory(modelCategory);
                            }
                            if (modelCategory.getModel_type() == 0) {
                                final List<JFCameraSettingItem> settingItems = modelCategory.getSettingItem();
                                JFCameraSettingItem settingItem = new JFCameraSettingItem();
                                settingItem.title = modelCategory.getTitle();
                                settingItem.type = -1;
                                mDatas.add(settingItem);
                                mDatas.addAll(settingItems);

                                mCameraHelper.setCurrentSettingCategory(modelCategory);
                            }
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Keeps resolution the same between modes 1 and 10. A change made in one mode is copied to the
     * first row of the other. The copy is skipped for other keys or other modes.
     */
    private void setResulotion(String value, String paramValue, String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        if (!cmd.equals(JFCameraSettingItem.RESOLUTION)) {
            return;
        }

        if (mCameraHelper.getCurrentModelCategory().getModel() == 1) {
            CameraModelCategory category = getCategoryByModel(10);
            setAnotherValue(value, paramValue, category, JFCameraSettingItem.RESOLUTION);

        } else if (mCameraHelper.getCurrentModelCategory().getModel() == 10) {
            CameraModelCategory category = getCategoryByModel(1);
            setAnotherValue(value, paramValue, category, JFCameraSettingItem.RESOLUTION);

        }
    }
    /**
     * Returns the first category in the helper's list whose model equals the argument, or null
     * when none matches or the list is empty.
     */
    private CameraModelCategory getCategoryByModel(int model) {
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
     * A null category is ignored. value must be an integer string because it becomes the row's
     * index.
     */
    private void setAnotherValue(String value, String paramValue, CameraModelCategory category, String cmd) {
        if (category == null) {
            return;
        }
        // only the first setting item is checked
        Iterator<JFCameraSettingItem> iterator = category.getSettingItem().iterator();
        if (iterator.hasNext()) {
            JFCameraSettingItem settingItem = iterator.next();
            if (settingItem.cmd.equals(cmd)) {
                settingItem.paramValue = paramValue;
                settingItem.paramValueIndex = Integer.parseInt(value);
            }
        }
    }
    /**
     * Modes 0, 4 and 6 share an image size. A change made in the current one of these modes is
     * copied to the other two. For example, from mode 4 it is copied to modes 0 and 6.
     */
    private void setImageSize(String value,String paramValue,String cmd){
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        if (!cmd.equals(JFCameraSettingItem.IMAGE_SIZE)) {
            return;
        }

        if (mCameraHelper.getCurrentModelCategory().getModel() == 0) {
            CameraModelCategory category0 = getCategoryByModel(4);
            CameraModelCategory category1 = getCategoryByModel(6);
            setAnotherValue(value, paramValue, category0, JFCameraSettingItem.IMAGE_SIZE);
            setAnotherValue(value, paramValue, category1, JFCameraSettingItem.IMAGE_SIZE);

        } else if (mCameraHelper.getCurrentModelCategory().getModel() == 4) {
            CameraModelCategory category0 = getCategoryByModel(0);
            CameraModelCategory category1 = getCategoryByModel(6);
            setAnotherValue(value, paramValue, category0, JFCameraSettingItem.IMAGE_SIZE);
            setAnotherValue(value, paramValue, category1, JFCameraSettingItem.IMAGE_SIZE);
        } else if (mCameraHelper.getCurrentModelCategory().getModel() == 6) {
            CameraModelCategory category0 = getCategoryByModel(4);
            CameraModelCategory category1 = getCategoryByModel(0);
            setAnotherValue(value, paramValue, category0, JFCameraSettingItem.IMAGE_SIZE);
            setAnotherValue(value, paramValue, category1, JFCameraSettingItem.IMAGE_SIZE);
        }
    }


    /**
     * Maps a camera mode name to the mode number used by the categories, or -1 for an empty or
     * unknown name. "live" gives 11, which is in neither the video nor the photo set, so
     * onDataChange shows only its own group and the settings group.
     */
    private int parseCameraModel(String item) {
        if (TextUtils.isEmpty(item)) {
            return -1;
        }

        switch (item) {
            case "normal_record":
                return 1;
            case "timelapse_video":
                return 3;
            case "timelapse_photo":
                return 4;
            case "live":
                return 11;
            case "normal_capture":
                return 0;
            case "burst_capture":
                return 6;
            case "car_mode":
                return 10;
            case "slow_video":
                return 8;
            case "video_capture":
                return 9;
        }
        return -1;
    }

    /**
     * Rows with an empty cmd are skipped. For the first row whose cmd matches, value is parsed as
     * an index into the row's list: "2" sets paramValue to the command of list entry 2 and the
     * index to 2. A non-numeric value, or an index past the list's end, throws. The linked
     * resolution and image-size updates then run, and the loop stops.
     */
    private void setSettingValue(String cmd, String value,List<JFCameraSettingItem> modelItems){
        for (JFCameraSettingItem settingItem : modelItems) {
            if (TextUtils.isEmpty(settingItem.cmd)) continue;
            if (settingItem.cmd.equals(cmd)) {
                settingItem.paramValue = settingItem.list.get(Integer.parseInt(value)).command;
                settingItem.paramValueIndex = Integer.parseInt(value);

                //设置参数联动
                setResulotion(value, settingItem.paramValue, cmd);

                //设置参数联动
                setImageSize(value, settingItem.paramValue, cmd);
                break;
            }
        }

    }

    /**
     * Any view that routes its click here opens the file store chooser.
     */
    @Override
    public void onClick(View view) {
        UIUtils.startActivity(this, FileStoreChooseActivity.class);
    }

}
