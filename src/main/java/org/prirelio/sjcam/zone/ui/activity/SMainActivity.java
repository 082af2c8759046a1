/*
 * Runs the app's main screen: a five-position tab bar in which positions 0, 1, 3 and 4 swap cached
 * fragments inside one container, while position 2 opens a camera-connection dialog instead of a
 * page. onCreate finds fragments saved under their tags and starts third-party SDKs in the China
 * area. It also starts the presenter checks and the activity-list load, then builds the tabs; each
 * tab selection flows through onTabSelected into switchFragment, and permission results come back
 * through the EasyPermissions callbacks. EventBus events and presenter callbacks refresh the
 * drawer's user panel, the red dot on position 3 and a horizontal upload-progress list. Time spent
 * on position 1 is summed across tab switches and pauses, stored in preferences and reported on
 * the next launch.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.MapsInitializer;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.material.tabs.TabLayout;
import com.kwai.auth.KwaiAuthAPI;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mob.MobSDK;
import com.pelvovik.api.SdkEntry;
import com.meltelin.un.tool.util.UNTool;
import com.tencent.bugly.crashreport.CrashReport;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.api.manager.UIConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.UploadProgressAdapter;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.entity.ConnectCameraDialogDismissEvent;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.gpsparser.GPSModel;
import org.prirelio.sjcam.zone.model.CodeScanEvent;
import org.prirelio.sjcam.zone.model.ActivityListModel;
import org.prirelio.sjcam.zone.model.ActivityModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.JPushResponse;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.UploadParamModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.IMainPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.OnLineWatchPresenter;
import org.prirelio.sjcam.zone.presenter.SGetActivityListPresenter;
import org.prirelio.sjcam.zone.presenter.SGetUserInfoByIdPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SLoginPresenter;
import org.prirelio.sjcam.zone.presenter.SLogoutPresenter;
import org.prirelio.sjcam.zone.presenter.SMainPresenter;
import org.prirelio.sjcam.zone.presenter.SRefreshAutohorTokenPresenter;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SUploadService;
import org.prirelio.sjcam.zone.protocol.ServerUrl;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.fragment.PersonalFragment;
import org.prirelio.sjcam.zone.ui.fragment.home.HomeFragmentV3;
import org.prirelio.sjcam.zone.ui.fragment.home.LivePlatFormFragment;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.CustomMenu;
import org.prirelio.sjcam.zone.ui.widget.CustomMenuGroup;
import org.prirelio.sjcam.zone.ui.widget.SimpleLoading;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectCameraDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.CustomActivityDialog;
import org.prirelio.sjcam.zone.ui.widget.rdedit.ConfigData;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;
import org.prirelio.sjcam.zone.utils.FileUtils;
import org.prirelio.sjcam.zone.utils.JsonUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.MyShadowLayout;
import org.prirelio.sjcam.zone.view.dragviewer.ImageViewerUtil;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class SMainActivity extends AppCompatActivity implements IMainPresenterView, CustomMenuGroup.OnMenuItemSelectedListener,
        SMainPresenter.TouristsNewsCallback, TabLayout.OnTabSelectedListener, DrawerLayout.DrawerListener, ISLoadDataPresenterView<List<ActivityListModel.ItemsBean>>,
        IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * First item of the loaded activity list, kept when its popup is shown so onActionClick can
     * open that item's link after the user confirms.
     */
    private ActivityListModel.ItemsBean itemsBean;
    /**
     * Request code for fine location, asked before the camera-connection dialog opens; a grant
     * opens the dialog and a denial shows a toast.
     */
    private static final int RC_FINAL_LOCATION = 393;
    /**
     * Request code for the media picker started by toVideoEdit; onActivityResult reads
     * "edit_result" from its result and plays that file.
     */
    public static final int CODE_PRO_FOR_EDIT = 1020;
    /**
     * Request codes tied to the camera-connection dialog: location and camera grants or denials
     * are forwarded to it, and the scan result is passed to it or, with no dialog, posted as a
     * CodeScanEvent.
     */
    public static final int RC_EXTERNAL_LOCATION = 361;
    public static final int RC_CAMERA = 368;
    public static final int RC_SCAN_SCAN_DEFAULT_MODE = 369;
    private SGetActivityListPresenter SGetActivityListPresenter;
    private OnLineWatchPresenter onLineWatchPresenter;
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code for the media-read permissions that gate position 1; a grant shows the album
     * page and a denial shows a toast.
     */
    private final int RC_EXTERNAL_STORAGE2 = 376;
    /**
     * Results with these request codes go to youtubeLive on the live-platform page, but only when
     * that page is the last one selected.
     */
    private final int REQUEST_1001 = 1001;
    private final int REQUEST_64206 = 64206;
    /**
     * Created in onCreate with this activity as its view and callback, and released in onDestroy.
     */
    private SMainPresenter mMainPresenter;
    CustomMenuGroup mMenuGroup;
    ConstraintLayout slideView;
    /**
     * Tags that fragments are added under; onCreate uses them to find fragments again after
     * recreation, and mFragmentsCache stores them under keys 0, 1, 3 and 4.
     */
    private static final String TAG_HOME_FRAGMENT = "HomeFragment";
    private static final String TAG_TAB2_FRAGMENT = "Tab2Fragment";
    private static final String TAG_TAB4_FRAGMENT = "Tab4Fragment";
    private static final String TAG_PERSONAL_FRAGMENT = "PersonalFragment";
    /**
     * Time of the previous back press, compared in onBackPressed for the two-second double-press
     * exit.
     */
    private long mOldExitTime;
    private SLogoutPresenter mLogoutPresenter;
    /**
     * Preference keys for the start of the latest position-1 visit and the milliseconds summed
     * there, plus a one-time flag for the device-id sync done after login.
     */
    public static String START_TIME_NAME = "time";
    public static String DURATION_TIME_NAME = "duration";
    public static String SYNC_DEVICE_INFO = "sync_device_info";
    /**
     * Intent extra keys, set by open only when both values are non-empty.
     */
    private static final String EX_ADIMAGE = "adimage";
    private static final String EX_ADLINK = "adlink";
    /**
     * The legacy storage pair is used below API 33 and the three per-type media permissions from
     * API 33 on; switchFragment chooses between them.
     */
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
    private final int mEditModel = 1;
    private String mEditWatermarkPath = null;
    private final String[] permsLocation = {Manifest.permission.ACCESS_FINE_LOCATION};
    TabLayout mTabLayout;
    DrawerLayout mDlLeftMenu;
    FrameLayout mContainer;
    TextView mTvNickname;
    TextView tvSignature;
    TextView tvSex;
    TextView tvIntegral;
    TextView loginOut;
    RecyclerView mRecyclerView;
    private ConnectCameraDialog mConnectCameraDialog;
    private FragmentManager fragmentManager;
    /**
     * Position selected at start: 0 unless onCreate finds a restored fragment that is visible.
     */
    private int mShowPosition;//展示哪个fragment
    private SimpleLoading mLoading;
    private UploadProgressAdapter mUploadProgressAdapter;
    private AlertDialog mOnResumeDialog;
    private AlertDialog mVersionUpdateDialog;
    private AlertDialog mVersionUpdateTipDialog;
    /**
     * Dot inside the custom view of tab position 3, shown or hidden by onRedPointStatus.
     */
    private ImageView redPoint;//小红点
    private MyShadowLayout layoutContentMenu;
    private LinearLayout bottomMenu;
    public Context context = null;
    /**
     * 重用Fragment
     */
    public SparseArray<Fragment> mFragmentsCache = new SparseArray<>(3);

    /**
     * Position of the page shown last, used as the key of the page to hide; it starts at -1, so
     * nothing is hidden on the first switch, and switchFragment never stores 2.
     */
    private int mLastCheckedId = -1;
    /**
     * Static, so every instance of this activity shares it.
     */
    public static GPSModel[] gpsModel;
    /**
     * Milliseconds spent on position 1 since the last report; it is static, added to on pause or
     * when leaving the tab, and stored under DURATION_TIME_NAME.
     */
    public static long duration;
    /**
     * startTime marks entry to or resumption of position 1 and endTime marks leaving or pausing
     * it; each difference is added to duration.
     */
    long startTime = 0, endTime = 0;
    /**
     * Currently selected tab index, written first in onTabSelected and used as the cache key by
     * toShowAlbumFragment.
     */
    int position = 0;
    private ConfigData mConfigData;
    private String message_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the status-bar styling is applied before the layout is
        // inflated.
        initStatusBar();
        // After recreation the FragmentManager already holds the earlier fragments, so they are
        // put back in the cache under their positions; switchFragment then shows them instead of
        // adding duplicates. A visible one sets the start tab: if PersonalFragment was visible,
        // mShowPosition becomes 4.
        if (savedInstanceState != null) {
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(TAG_HOME_FRAGMENT);
            if (homeFragment instanceof HomeFragmentV3) {
                if (homeFragment.isVisible())
                    mShowPosition = 0;
                //加载Fragment
                mFragmentsCache.put(0, homeFragment);
                Log.e("SMainActivity", "home fragment is saved " + homeFragment.isVisible());
            }
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_TAB2_FRAGMENT);
            if (fragment instanceof LocalMediaFragment) {
                if (fragment.isVisible())
                    mShowPosition = 1;
                //加载Fragment
                mFragmentsCache.put(1, fragment);
                Log.e("SMainActivity", "find fragment is saved " + fragment.isVisible());
            }
            Fragment messageFragment = getSupportFragmentManager().findFragmentByTag(TAG_TAB4_FRAGMENT);
            if (messageFragment instanceof LivePlatFormFragment) {
                if (messageFragment.isVisible())
                    mShowPosition = 3;
                //加载Fragment
                mFragmentsCache.put(3, messageFragment);
                Log.e("SMainActivity", "message fragment is saved " + messageFragment.isVisible());
            }
            Fragment personalFragment = getSupportFragmentManager().findFragmentByTag(TAG_PERSONAL_FRAGMENT);
            if (personalFragment instanceof PersonalFragment) {
                if (personalFragment.isVisible())
                    mShowPosition = 4;
                //加载Fragment
                mFragmentsCache.put(4, personalFragment);
                Log.e("SMainActivity", "personal fragment is saved " + personalFragment.isVisible());
            }
        }

        mConfigData = new ConfigData();

        setContentView(R.layout.activity_smain2);
        // Stored for code that needs this activity as a Context, such as onVideoExportPlay.
        context = this;
        mDlLeftMenu = findViewById(R.id.dl_left_menu);
        mContainer = findViewById(R.id.framelayout);
        mTabLayout = findViewById(R.id.tablayout);
        mMenuGroup = findViewById(R.id.custom_menu);
        slideView = findViewById(R.id.slideView);
        mTvNickname = findViewById(R.id.tv_nickname);
        tvSignature = findViewById(R.id.tv_signature);
        tvSex = findViewById(R.id.tv_sex);
        tvIntegral = findViewById(R.id.tv_integral);
        loginOut = findViewById(R.id.tv_login_out);
        mRecyclerView = findViewById(R.id.recyclerView);
        bottomMenu = findViewById(R.id.bottom_menu);
        layoutContentMenu = findViewById(R.id.layout_content_menu);
        // Clicks on the drawer panel go to onClick, which closes the drawer after handling them.
        mTvNickname.setOnClickListener(this);
        tvSignature.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        tvIntegral.setOnClickListener(this);
        findViewById(R.id.action_delete).setOnClickListener(this);
        findViewById(R.id.action_edit).setOnClickListener(this);
        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBusUtils.register(this);
        UNTool.initApp(this);
        // Push, crash reporting, maps, analytics and social-login SDKs start here only while
        // AppInit.isInitSDK is false and the device is in the China area; otherwise the whole
        // block is skipped.
        if (!AppInit.isInitSDK && CountryUtils.isChinaArea()) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
            MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
            UmengUtils.init(this);
            JCollectionAuth.setAuth(context, true);
            //极光推送配置
            JPushInterface.init(AppInit.getContext());
            JPushInterface.setSmartPushEnable(this, false);
            MobSDK.init(this);
            MobSDK.submitPolicyGrantResult(true);
            KwaiAuthAPI.init(getApplication());
            DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"));
        }
        // The media-editing SDK is started through the application when SdkEntry reports it is not
        // yet initialized.
        if (!SdkEntry.isInitialized()) {
            ((AppInit) getApplication()).initializeSdk();
        }
        init();
        onLineWatchPresenter = new OnLineWatchPresenter();
        mMainPresenter = new SMainPresenter(this);
        // Created with a null view, because here it is only used to send the device id.
        SLoginPresenter presenter = new SLoginPresenter(null);
        if (SLocalUser.builder().checkLogin(this)) {
            // The flag is written before the sync call, so a logged-in user's device id is sent
            // once per stored preferences, whatever the call's outcome.
            if (!SharedPreferenceUtil.getBoolean(this, SYNC_DEVICE_INFO, false)) {
                SharedPreferenceUtil.putBoolean(this, SYNC_DEVICE_INFO, true);
                presenter.syncDevId(SLocalUser.builder().getToken());
            }
        }
        //初始化登录
        mMainPresenter.initUserInfo();
        //网络频繁连接切换监听
        mMainPresenter.listenerNetWorkStatus();
        //支持断点续传时,检测是否需要补传视频
        mMainPresenter.checkUpload();
        //检测参数表是否需要更新
        mMainPresenter.checkCameraParamsUpdate();
        //检测服务器是否在维护
        mMainPresenter.checkServerStatus();
        //检测登录是否过期
        mMainPresenter.checkLoginStatus();
        mMainPresenter.setCallback(this);
        if (TextUtils.equals("cn", CountryUtils.getCountryCode())) {
            JFCamera.getCamera().isConnection();
        }
        //左侧菜单点击
        mMenuGroup.setOnMenuItemSelectedListener(this);
        // The list loads asynchronously; the items arrive in onLoadData, which may show the
        // activity popup.
        if (SGetActivityListPresenter == null) {
            SGetActivityListPresenter = new SGetActivityListPresenter(this, this);
        }
        SGetActivityListPresenter.setHomeshow(true);
        SGetActivityListPresenter.load();
        // Runs after onLineWatchPresenter is created above, because it uses that presenter to
        // report the time stored in the previous session.
        uploadUseTime();
        // Read before initFragment, which selects position 3 instead of mShowPosition when this
        // extra is non-empty.
        message_url = getIntent().getStringExtra("message_url");
        initFragment();
        LogUtils.d("JPushInterface>>>" + FacilityIdUtils.getFacilityId());
        // Lets onDrawerSlide move the main content as the drawer opens.
        mDlLeftMenu.addDrawerListener(this);
        ViewGroup.LayoutParams lp = slideView.getLayoutParams();
        // Sizes the drawer panel to two-thirds of the screen width: on a 1080 px screen the width
        // is 1080 * 2 / 3 = 720 px.
        lp.width = DensityUtil.getScreenWidth() * 2 / 3;
        slideView.setLayoutParams(lp);
        // Handles a deep link in the launch intent; onNewIntent does the same for intents that
        // arrive later.
        goBrowserAct(getIntent());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mUploadProgressAdapter = new UploadProgressAdapter(this);
        mRecyclerView.setAdapter(mUploadProgressAdapter);
    }


    /**
     * Makes the status bar transparent and puts it in light mode through BarUtils; onCreate calls
     * it before inflating the layout.
     */
    private void initStatusBar() {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Sets mEditWatermarkPath to the bundled watermark asset. When CoreUtils.hasM() holds, it also
     * resolves the canonical path of the external cache directory's parent, printing any
     * IOException that resolution throws.
     */
    private void init() {
        String mSdcardPath = ((AppInit) getApplication()).getCustomPath();
        mEditWatermarkPath = "asset://watermark.png";
        if (CoreUtils.hasM()) {
            File dir = getExternalCacheDir();
            if (dir != null) {
                File parent = dir.getParentFile();
                if (parent != null) {
                    try {
                        mSdcardPath.startsWith(parent.getCanonicalPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Points the editor builder's subtitle, font, effect, filter, transition, music and
     * quick-effect endpoints at mConfigData.customApi, with the music mode switched by enableMV.
     * Cloud music, sound, resource types and AE effects get fixed service addresses.
     */
    private void initThridServer(UIConfiguration.Builder builder, ConfigData mConfigData) {
        String customApi = mConfigData.customApi;
        builder.enableNewMV(mConfigData.enableMV, customApi)
                .setTitlingUrl(customApi)  //自定义字幕接口
                .setFontUrl(customApi)  // 自定义字体接口
                .setSpecialEffectsUrl(customApi) // 自定义特效接口
                .setFilterUrl(customApi)  // 自定义滤镜接口
                .setTransitionUrl(customApi) //自定义转场接口
                .setNewMusicUrl(customApi) //自定义音乐接口
                .setNewCloudMusicUrl(
                        "http://vesystem.effectlib.com/api/v1/category/list", "http://vesystem" +
                                ".effectlib.com/api/v1/file/list") // 云音乐接口
                .setSoundUrl("http://vesystem.effectlib.com/api/v1/category/list",
                        "http://vesystem" +
                                ".effectlib.com/api/v1/file/list") // 示例音效


                .setEffectUrl(customApi) //快演特效接口
                .setResouceTypeUrl("http://vesystem.effectlib.com/api/v1/category/list")
                .setAEUrl("http://vesystem.effectlib.com/api/v1/file/list"); //AE特效

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user gets a tourist message count on each resume, alongside the red-dot
        // refresh.
        if (mMainPresenter != null) {
            mMainPresenter.checkRedPointStatus();
            //未登录 获取游客消息数量
            if (!SLocalUser.builder().checkLogin(this))
                mMainPresenter.touristGetMesNum();
        }
        // Restarts the position-1 timer after a pause, so the paused time between onPause and here
        // is not counted.
        if (position == 1) {
            startTime = System.currentTimeMillis();
        }
        LogUtils.d("startTime: " + startTime + " endTime: " + endTime + " duration: " + duration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: resumed at 10 000 ms and paused at 25 000 ms adds 15 000 ms to duration, and
        // the new total is stored so it outlasts the process.
        if (position == 1) {
            endTime = System.currentTimeMillis();
            duration += (endTime - startTime);
            SharedPreferenceUtil.putString(this, DURATION_TIME_NAME, String.valueOf(duration));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Tells the dialog the camera is not connected, when a dialog exists.
            case 111:
                if (mConnectCameraDialog != null) {
                    mConnectCameraDialog.notConnectTip();
                }
                break;
            // The scan result goes to the dialog when one exists; otherwise it is posted to
            // EventBus, but only when the result carries data.
            case RC_SCAN_SCAN_DEFAULT_MODE:
                if (mConnectCameraDialog != null) {
                    mConnectCameraDialog.parseQrCodeResult(data);
                } else if (data != null) {
                    EventBusUtils.post(new CodeScanEvent(data));
                }
                break;
            case CODE_PRO_FOR_EDIT:
                // Plays the edited video only on RESULT_OK with a non-null "edit_result" path.
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("edit_result");
                    if (path != null) {
                        onVideoExportPlay(path);
                    }
                }
                break;
            case REQUEST_64206:
            case REQUEST_1001:
                // The result reaches the live-platform page only when the fragment cached under
                // mLastCheckedId is a LivePlatFormFragment.
                Fragment fragment1 = mFragmentsCache.get(mLastCheckedId);
                if (fragment1 instanceof LivePlatFormFragment) {
                    LivePlatFormFragment liveCenterFragment = (LivePlatFormFragment) fragment1;
                    liveCenterFragment.youtubeLive(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the share-and-play screen for the exported file when CoreUtils.hasJellyBean() holds;
     * otherwise it only logs.
     */
    private void onVideoExportPlay(String result) {
        if (CoreUtils.hasJellyBean())
            SShareVideoActivity.gotoPlay(context, result);
        else
            Log.e(TAG, "Low API level, need 16+.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG + "onDestroy");
        // Unregisters before the presenters are released, so events cannot reach this activity
        // while it is being destroyed.
        EventBusUtils.unregister(this);
        mMainPresenter.release();
        if (onLineWatchPresenter != null) {
            onLineWatchPresenter.release();
        }

        // dismissAllowingStateLoss is used because the state may already be saved by now, when a
        // plain dismiss of a dialog fragment throws IllegalStateException.
        if (mConnectCameraDialog != null) {
            mConnectCameraDialog.dismissAllowingStateLoss();
            mConnectCameraDialog = null;
        }

        if (mOnResumeDialog != null) {
            mOnResumeDialog.dismiss();
        }

        if (mVersionUpdateDialog != null) {
            mVersionUpdateDialog.dismiss();
        }

        if (mVersionUpdateTipDialog != null) {
            mVersionUpdateTipDialog.dismiss();
        }
    }

    /**
     * Reports the previous session's position-1 time when both stored values are non-empty and
     * both parse to positive numbers. Example: a start of 5000 and a duration of 120000 are sent
     * through online(), and then both in-memory fields are reset to 0; the stored preference
     * strings are left as they are.
     */
    private void uploadUseTime() {
        String mStartTime = SharedPreferenceUtil.getString(this, START_TIME_NAME, "");
        String mDurationTime = SharedPreferenceUtil.getString(this, DURATION_TIME_NAME, "");
        LogUtils.d("startTime  :" + mStartTime + " duration :" + mDurationTime);
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mDurationTime)) {
            startTime = Long.parseLong(mStartTime);
            duration = Long.parseLong(mDurationTime);
            LogUtils.d("startTime  :" + startTime + " duration :" + duration);
            if (startTime > 0 && duration > 0) {
                onLineWatchPresenter.online(startTime, duration);
                duration = 0;
                startTime = 0;
            }
        }
    }

    @Override
    public void onStartLoad() {
    }

    public DrawerLayout getDlLeftMenu() {
        return mDlLeftMenu;
    }


    /**
     * Starts this activity; the ad image and link extras are added only when both are non-empty,
     * otherwise the intent carries none.
     */
    public static void open(Context mContext, String adimage, String adlink) {
        Intent intent = new Intent(mContext, SMainActivity.class);
        if (!TextUtils.isEmpty(adimage) && !TextUtils.isEmpty(adlink)) {
            intent.putExtra(EX_ADIMAGE, adimage);
            intent.putExtra(EX_ADLINK, adlink);
        }
        mContext.startActivity((intent));
    }

    /**
     * Inflates five custom tab views from one layout, each with its own selector drawable; the
     * fourth view, at position 3, also holds the red dot.
     */
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        View tab0 = getLayoutInflater().inflate(R.layout.customtab, null);
        tab0.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_selecter);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab0));
        View tab1 = getLayoutInflater().inflate(R.layout.customtab, null);
        tab1.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_selecter2);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab1));
        View tab2 = getLayoutInflater().inflate(R.layout.customtab, null);
        tab2.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_selecter3);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab2));
        View tab4 = getLayoutInflater().inflate(R.layout.customtab, null);
        tab4.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_selecter4);
        redPoint = tab4.findViewById(R.id.iv_redPoint);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab4));
        View tab5 = getLayoutInflater().inflate(R.layout.customtab, null);
        tab5.findViewById(R.id.icon).setBackgroundResource(R.drawable.tab_selecter5);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab5));
        // The listener is attached before select(), so the first selection reaches onTabSelected
        // or onTabReselected, and both end in switchFragment.
        mTabLayout.addOnTabSelectedListener(this);
        Log.e("SMainActivity", "the last position...." + mShowPosition);
        // A message URL from the launch intent opens position 3; otherwise the restored or default
        // position opens.
        if (!TextUtils.isEmpty(message_url)) {
            if (mTabLayout != null) {
                mTabLayout.getTabAt(3).select();
            }
        } else {
            if (null != mTabLayout) {
                mTabLayout.getTabAt(mShowPosition).select();
            }
        }
        // After 100 ms, marks the start tab's custom view as selected so its selector drawable
        // shows the selected state.
        Objects.requireNonNull(mTabLayout).postDelayed(() -> {
            TabLayout.Tab tab = mTabLayout.getTabAt(mShowPosition);
            if (tab != null) {
                Objects.requireNonNull(tab.getCustomView()).setSelected(true);
            }
        }, 100);
        //左侧
        mDlLeftMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    public View getRedPointView() {
        return redPoint;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Stored before switchFragment runs, because toShowAlbumFragment uses this value as its
        // cache key.
        position = tab.getPosition();
        // The drawer can be opened only on position 4; every lower position keeps it locked
        // closed.
        if (tab.getPosition() < 4) {
            mDlLeftMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDlLeftMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // Entering position 1 starts the timer and stores the start time. Leaving it adds the time
        // spent: entered at 3 000 ms and left at 9 000 ms adds 6 000 ms to duration, which is then
        // stored.
        if (position == 1) {
            startTime = System.currentTimeMillis();
            SharedPreferenceUtil.putString(this, START_TIME_NAME, String.valueOf(startTime));
        } else if (mLastCheckedId == 1) {//上一个选中是 发现
            endTime = System.currentTimeMillis();
            duration += (endTime - startTime);
            SharedPreferenceUtil.putString(this, DURATION_TIME_NAME, String.valueOf(duration));
        }
        LogUtils.d("startTime: " + startTime + " endTime: " + endTime + " duration: " + duration);
        switchFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Opens the SDK media picker; its result returns to onActivityResult under CODE_PRO_FOR_EDIT.
     */
    private void toVideoEdit() {
        SdkEntry.selectMediaNew(this, CODE_PRO_FOR_EDIT);
    }

    private void switchFragment(int id) {
        // Selecting the page already shown does nothing, except position 2, which opens the camera
        // dialog on every selection.
        if (id != 2 && mLastCheckedId == id)
            return;
        // Only cases 0, 3 and 4 use this transaction; case 1 hands off to toShowAlbumFragment,
        // which begins its own.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment lastFragment = mFragmentsCache.get(mLastCheckedId);
        Fragment currentFragment = mFragmentsCache.get(id);
        switch (id) {
            case 0:
                // Each page case hides the last page and every other cached page, then shows its
                // own page or, on first use, adds it under its tag and caches it under its
                // position.
                if (null != lastFragment) {
                    ft.hide(lastFragment);
                }
                if (null != mFragmentsCache.get(1)) {
                    ft.hide(mFragmentsCache.get(1));
                }
                if (null != mFragmentsCache.get(3)) {
                    ft.hide(mFragmentsCache.get(3));
                }
                if (null != mFragmentsCache.get(4)) {
                    ft.hide(mFragmentsCache.get(4));
                }
                if (null == currentFragment) {
                    currentFragment = new HomeFragmentV3();
                    ft.add(R.id.framelayout, currentFragment, TAG_HOME_FRAGMENT).commit();
                    //加载Fragment
                    mFragmentsCache.put(id, currentFragment);
                } else {
                    ft.show(currentFragment).commit();
                }
                break;
            case 1://发现
                // API 33 and up checks the per-type media permissions; older levels check the
                // storage pair.
                String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? perms33 : perms;
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    toShowAlbumFragment();
                } else {
                    // An explanation comes first, and the permission is requested only from its
                    // positive button; the answer returns through the EasyPermissions callbacks
                    // with RC_EXTERNAL_STORAGE2.
                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
                    alertDialog.setTitle(getString(R.string.permission_prompt));
                    alertDialog.setMessage(getString(R.string.permission_prompt_1));
                    alertDialog.setPositiveButton(getString(R.string.enable_permissions), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EasyPermissions.requestPermissions(SMainActivity.this, getString(R.string.requst_rw_permission), RC_EXTERNAL_STORAGE2, permissions);
                        }
                    });
                    alertDialog.setNegativeButton(getString(R.string.not_yet), null);
                    alertDialog.show();
                }
                break;
            case 2://连接相机
                // The dialog opens straight away only when fine location is already granted;
                // otherwise a confirm popup asks for it under RC_FINAL_LOCATION.
                if (EasyPermissions.hasPermissions(this, permsLocation)) {
                    showConnectCameraDialog();
                } else {
                    new XPopup.Builder(this)
                            .asConfirm(getString(R.string.location_services), getString(R.string.location_permission_tips),
                                    getString(R.string.cancel), getString(R.string.confirm),
                                    () -> EasyPermissions.requestPermissions(this, getString(R.string.location_permission_tips), RC_FINAL_LOCATION, permsLocation),
                                    null, false)
                            .show();
                }
                break;
            case 3://直播
                if (null != lastFragment) {
                    ft.hide(lastFragment);
                }
                if (null != mFragmentsCache.get(0)) {
                    ft.hide(mFragmentsCache.get(0));
                }
                if (null != mFragmentsCache.get(1)) {
                    ft.hide(mFragmentsCache.get(1));
                }
                if (null != mFragmentsCache.get(4)) {
                    ft.hide(mFragmentsCache.get(4));
                }
                if (null == currentFragment) {
                    currentFragment = new LivePlatFormFragment();
                    ft.add(R.id.framelayout, currentFragment, TAG_TAB4_FRAGMENT).commit();
                    //加载Fragment
                    mFragmentsCache.put(id, currentFragment);
                } else {
                    ft.show(currentFragment).commit();
                }
                break;
            case 4:
                if (null != lastFragment) {
                    ft.hide(lastFragment);
                }
                if (null != mFragmentsCache.get(0)) {
                    ft.hide(mFragmentsCache.get(0));
                }
                if (null != mFragmentsCache.get(1)) {
                    ft.hide(mFragmentsCache.get(1));
                }
                if (null != mFragmentsCache.get(3)) {
                    ft.hide(mFragmentsCache.get(3));
                }
                if (null == currentFragment) {
                    currentFragment = new PersonalFragment();
                    ft.add(R.id.framelayout, currentFragment, TAG_PERSONAL_FRAGMENT).commit();
                    //加载Fragment
                    mFragmentsCache.put(id, currentFragment);
                } else {
                    ft.show(currentFragment).commit();
                }
                break;
        }
        // Position 2 is never stored, so the page behind the dialog stays the one to hide next and
        // the one to reselect when the dialog is dismissed.
        if (id != 2) {//保留原来的Tab position
            mLastCheckedId = id;
        }
    }


    /**
     * Reuses one dialog instance, removing it first if it is still added, because showing a
     * fragment that is already added throws IllegalStateException; any exception is printed and
     * ignored.
     */
    private void showConnectCameraDialog() {
        try {
            if (mConnectCameraDialog == null) {
                mConnectCameraDialog = new ConnectCameraDialog();
                mConnectCameraDialog.show(getSupportFragmentManager(), "ConnectCameraDialog");
            } else {
                if (mConnectCameraDialog.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mConnectCameraDialog).commit();
                }
                mConnectCameraDialog.show(getSupportFragmentManager(), "ConnectCameraDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows the local-media page under the key held in position, which is 1 when reached from that
     * tab or from the storage-permission grant, after hiding the last page and pages 0, 3 and 4.
     */
    private void toShowAlbumFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment lastFragment = mFragmentsCache.get(mLastCheckedId);
        Fragment currentFragment = mFragmentsCache.get(position);
        if (null != lastFragment) {
            ft.hide(lastFragment);
        }
        if (null != mFragmentsCache.get(0)) {
            ft.hide(mFragmentsCache.get(0));
        }
        if (null != mFragmentsCache.get(3)) {
            ft.hide(mFragmentsCache.get(3));
        }
        if (null != mFragmentsCache.get(4)) {
            ft.hide(mFragmentsCache.get(4));
        }
        if (null == currentFragment) {
            currentFragment = new LocalMediaFragment();
            ft.add(R.id.framelayout, currentFragment, TAG_TAB2_FRAGMENT).commit();
            //加载Fragment
            mFragmentsCache.put(position, currentFragment);
        } else {
            ft.show(currentFragment).commit();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Applies the same drawer lock as onTabSelected; switchFragment then returns early unless
        // the reselected position is 2, so reselecting the camera tab reopens the dialog.
        if (tab.getPosition() < 4) {
            mDlLeftMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDlLeftMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        switchFragment(tab.getPosition());
    }

    /**
     * With no thread mode set, EventBus runs this on the posting thread. Tag 65 reloads user info,
     * 66 redraws from the local user, 99 rechecks the red dot, 82 clears the account and shows the
     * offline-login tip, and 100 selects position 3.
     */
    @Subscribe
    public void customEvent(EventModel eventModel) {
        int tag = eventModel.modelTagId;
        switch (tag) {
            case 65://登录成功|退出登录
                mMainPresenter.initUserInfo();
                break;
            case 66://修改资料
                updateUserInfoView(SLocalUser.builder().user());
                break;
            case 99:
                mMainPresenter.checkRedPointStatus();
                break;
            //清除本地登录信息|监听到离线登录
            case 82:
                SRefreshAutohorTokenPresenter.clearAccount();
                onLostLogin();
                break;
            case 100:
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(3).select();
                }
                break;
        }
        // A "jpmodel" event carries a push payload, which is cast and handed to the main
        // presenter.
        if (TextUtils.equals(eventModel.modelTag, "jpmodel")) {
            JPushResponse jPushResponse = (JPushResponse) eventModel.getObj();
            mMainPresenter.handlerJPushResponse(jPushResponse);
        }

        // Tag 103 shows the progress list if it is hidden and adds the upload's row.
        if (eventModel.modelTagId == 103) {
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            UploadParamModel upload = (UploadParamModel) eventModel.getObj();
            mUploadProgressAdapter.addUploadParamModel(upload);
        }

        // Tag 104 toasts success and removes the upload's row, hiding the list once no rows
        // remain.
        if (eventModel.modelTagId == 104) {
            ToastUtils.showShort(this, R.string.the_upload_is_successful_and_it_will_be_visible_after_approval);
            UploadParamModel upload = (UploadParamModel) eventModel.getObj();
            mUploadProgressAdapter.removeUploadParamModel(upload);
            if (mUploadProgressAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void updateUserInfoView(UserModel userModel) {
        // A null user leaves the panel as it is; a non-empty token counts as logged in and picks
        // the nickname, signature and visibility texts.
        if (userModel == null) return;
        LogUtils.d("token:" + userModel.getToken());
        boolean isLogin = !TextUtils.isEmpty(userModel.getToken());
        mTvNickname.setText(isLogin ? userModel.getNickname() : getString(R.string.un_login));
        tvSignature.setText(isLogin ? (!TextUtils.isEmpty(userModel.getSignature()) ? userModel.getSignature() : getString(R.string.no_signatrue)) : getString(R.string.click_login_register));
        tvSex.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        // Gender decides tvSex after the login-based visibility: 0 hides it, 1 shows the male text
        // in the selected state, and any other value shows the female text.
        if (userModel.getGender() == 0) {
            tvSex.setVisibility(View.GONE);
        } else {
            tvSex.setVisibility(View.VISIBLE);
            tvSex.setText(getString(userModel.getGender() == 1 ? R.string.sex_man : R.string.sex_woman));
            tvSex.setSelected(userModel.getGender() == 1);
        }
        tvIntegral.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        loginOut.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // The points text is set even when the logged-out state hides it.
        tvIntegral.setText(String.valueOf(userModel.getPoints()));
        if (isLogin) {
            // The new-message count is stored under "tourist_msg_num" only for a logged-in user.
            SharedPreferenceUtil.putInt(this, "tourist_msg_num", userModel.getNewsnum());
        }
    }

    @Override
    public void onUserInfo(UserModel userModel) {
        updateUserInfoView(userModel);
    }

    @Override
    public void onNetWorkStatus(int status) {
        LogUtils.d("mainactivity   ===", "mainactivity onNetWorkStatus");
        // Status 1 is only logged; no other status does anything here.
        if (status == 1) {
            LogUtils.d("checkFirmwareUpdate");
        }
    }

    @Override
    public void onResumeUpload() {
        try {
            // Returns early while the activity is finishing, so no dialog is built for a closing
            // window.
            if (isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.upload_dialog_tips1);

            // Cancel clears the cached upload through the presenter; continue resumes it through
            // SUploadService. The shown dialog is kept so onDestroy can dismiss it.
            builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                if (SMainActivity.this.mMainPresenter != null) {
                    SMainActivity.this.mMainPresenter.clearUploadCache();
                }
            });

            builder.setPositiveButton(R.string.continue_upload, (dialogInterface, i) -> SUploadService.resumeUpload(SMainActivity.this));
            mOnResumeDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServerUpdate() {
        // Shows a server-maintenance notice whose only button closes it; the dialog is kept for
        // dismissal in onDestroy.
        try {
            if (isFinishing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.updating_tips);
            builder.setPositiveButton(R.string.positive, (dialogInterface, i) -> dialogInterface.cancel());
            mVersionUpdateDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppVersionTooOld() {
        try {
            if (isFinishing()) {
                return;
            }
            // With the "cn" country code nothing is shown; elsewhere the dialog offers the app's
            // store page, and failing to start a store app is caught.
            if (TextUtils.equals("cn", CountryUtils.getCountryCode())) {

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.update_tips);
                builder.setPositiveButton(R.string.positive, (dialogInterface, i) -> {
                    dialogInterface.cancel();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=org.prirelio.sjcam.zone"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel());
                mVersionUpdateTipDialog = builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 0 ms stores the time and toasts; a second press at 1 500 ms
        // falls within 2 000 ms, so shared files are deleted and the default back handling runs.
        // The toast and the timestamp update run on every press.
        if (System.currentTimeMillis() - mOldExitTime > 0 && System.currentTimeMillis() - mOldExitTime < 2000) {
            FileUtils.deleteShare();
            super.onBackPressed();
        }
        ToastUtils.showShort(this, getString(R.string.exittip));
        mOldExitTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        // Delete and edit act only when the page cached at position 1 is a LocalMediaFragment.
        switch (v.getId()) {
            case R.id.action_delete:
                Fragment mFragment = mFragmentsCache.get(1);
                if (mFragment instanceof LocalMediaFragment) {
                    ((LocalMediaFragment) mFragment).deleteMedia();
                }
                break;
            case R.id.action_edit:
                Fragment mFragment2 = mFragmentsCache.get(1);
                if (mFragment2 instanceof LocalMediaFragment) {
                    ((LocalMediaFragment) mFragment2).toMediaEdit();
                }
                break;
            case R.id.tv_integral:
                Tools.startAvtivity(this, IntegralActivity.class);
                break;
            case R.id.tv_login_out:
                // The logout presenter is created on first use and reused; success clears the
                // local user and the LoginManager session, removes a cached response and posts tag
                // 65 so customEvent reloads the panel.
                if (null == mLogoutPresenter) {
                    mLogoutPresenter = new SLogoutPresenter(new ISBasePresenterView() {
                        @Override
                        public void onSuccess() {
                            SLocalUser.builder().logout(SMainActivity.this.getApplicationContext());
                            LoginManager.getInstance().logOut();
                            SNetWorkProtocol.getSNetWorkProtocol().removeCache(ServerUrl.REMOVE_MY_CONTENT_CACHE);
                            EventBusUtils.post(new EventModel(null, 65));
                            if (mLoading != null)
                                mLoading.dismiss();
                        }

                        @Override
                        public void onFail(int errorCode) {
                            if (mLoading != null)
                                mLoading.dismiss();
                            // Error code 33 shows the no-network toast; any other code is shown as
                            // a raw number.
                            if (errorCode == 33) {
                                ToastUtils.showShort(SMainActivity.this, R.string.no_network_tips);
                            } else {
                                ToastUtils.showShort(SMainActivity.this, "error:" + errorCode);
                            }
                        }
                    });
                }
                if (null == mLoading) {
                    mLoading = new SimpleLoading(this);
                }
                mLoading.show();
                UserModel model = SLocalUser.builder().user();
                // The logout request is sent only when a local user exists, with the token and the
                // user's notification counters.
                if (null != model) {
                    mLogoutPresenter.logout(model.getToken(), model.getReminder(), model.getFans(), model.getComment(), model.getFocus(), model.getPraise());
                }
                break;
            case R.id.tv_nickname:
            case R.id.tv_signature:
                // The profile editor opens only when checkLogin(this, true) passes.
                if (SLocalUser.builder().checkLogin(this, true)) {
                    UserInfoEditorActivity.open(SMainActivity.this, SGetUserInfoByIdPresenter.getBgSampleRid());
                }
                break;
        }
        // Every click closes the drawer on the right-hand side, including clicks that match no
        // case.
        mDlLeftMenu.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onMenuItemSelected(CustomMenu menu) {
        // A null menu item is ignored; the shop item opens one of two store addresses depending on
        // CountryUtils.isChinaArea().
        if (menu == null) return;
        switch (menu.getId()) {
            case R.id.main_menu_faq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.main_menu_feedback://意见与帮助
                Tools.startAvtivity(this, FeedBackActivity.class);
                break;
            case R.id.main_menu_setting:
                Tools.startAvtivity(this, PreferenceActivity.class);
                break;
            case R.id.main_menu_shop:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String url;
                if (CountryUtils.isChinaArea()) {
                    url = "https://store-cn.example/index.htm";
                } else {
                    url = "https://shop.example";
                }
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
        }
        mDlLeftMenu.closeDrawer(Gravity.RIGHT);
    }


    @Override
    public void onRedPointStatus(boolean hasPlatformMes, boolean hasCommentMes, boolean hasFansMes, boolean hasAssistantMes, boolean isNetWorkLoing, boolean isNetWorkTourists) {
        // The dot is shown when the assistant, logged-in or tourist flag is set, unless position 3
        // is already selected; the platform, comment and fans flags are not consulted.
        int selPosition = mTabLayout.getSelectedTabPosition();
        if (hasAssistantMes || isNetWorkLoing || isNetWorkTourists) {
            if (selPosition == 3) {
                redPoint.setVisibility(View.GONE);
            } else {
                redPoint.setVisibility(View.VISIBLE);
            }
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void isAddNews(int tag, Boolean msgTourist) {

    }

    @Override
    public void onLostLogin() {
        OfflineLoginTipActivity.show(this);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Moves the main content left with the drawer: a 600 px drawer at offset 0.5 gives a
        // translation of -300 px.
        mDlLeftMenu.getChildAt(0).setTranslationX(-(int) (drawerView.getWidth() * slideOffset));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        // Event 358 turns Wi-Fi off after a 500 ms delay on the main thread.
        switch (event.id) {
            case 358:
                new Handler().postDelayed(() -> NetUtils.shutdownWifi(SMainActivity.this), 500);
                break;
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    //活动
    @Override
    public void onLoadData(List<ActivityListModel.ItemsBean> data) {
        // A null or empty list is ignored. Only the first item is considered, and its popup
        // appears when isShowDialog accepts its id and getBuulean() returns false.
        if (data == null)
            return;
        if (data.size() > 0) {
            //看是否展示
            if (SGetActivityListPresenter.isShowDialog(data.get(0).getId()) && SGetActivityListPresenter.getBuulean() == false) {
                //展示弹框
                itemsBean = data.get(0);
                CustomActivityDialog activityDialog = new CustomActivityDialog(this);
                activityDialog.setTitle(itemsBean.getActivityTitle());
                activityDialog.setDes(itemsBean.getActivityContent());
                activityDialog.setClickCallBack(this);
                new XPopup.Builder(this)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .asCustom(activityDialog).show();
            }
        }
    }

    /**
     * @param actionType 行为的类型，2 为点击了确认的地方
     */
    @Override
    public void onActionClick(int actionType, int actionValue, Object... args) {
        // Action type 2 records the confirmation with putBoolean(true), then opens the saved
        // item's link if an item was kept.
        if (actionType == 2) {
            // 这个代表点击了 确定的位置
            SGetActivityListPresenter.putBoolean(true);
            if (itemsBean != null) {
                //跳转
                toBrowserUrl(itemsBean.getActivityLink(), itemsBean.getId());
            }
        }
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can carry its own deep link, handled the same way as the launch intent.
        goBrowserAct(intent);
    }

    private static final int MIN_SIDE = 720;

    /**
     * Reads the "params" query parameter, Base64-decodes it as UTF-8 JSON into an ActivityModel
     * and opens the browser only for type 1 with an http or https URL. Intents without data or
     * without the parameter are skipped, and any decode or parse exception is printed.
     */
    private void goBrowserAct(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            try {
                String value = data.getQueryParameter("params");
                if (value != null) {
                    byte[] bytes = Base64Utils.decode(value);
                    String enParams = new String(bytes, StandardCharsets.UTF_8);
                    ActivityModel model = JsonUtils.fromJson(enParams, ActivityModel.class);
                    if (model != null && 1 == model.getType() && URLUtil.isNetworkUrl(model.getBrowserurl())) {
                        toBrowserUrl(model.getBrowserurl(), model.getActivityId());
                    }
                    LogUtils.d("params : " + enParams);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void toBrowserUrl(String browseUrl, int actId) {
        // BrowserActivity receives the page address under "param_url" and the activity id under
        // "activityId".
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("param_url", browseUrl);
        intent.putExtra("activityId", actId);
        startActivity(intent);
    }


    @Override
    public void onRefreshLoadData(List<ActivityListModel.ItemsBean> data) {

    }

    @Override
    public void onRefreshLoadData(List<ActivityListModel.ItemsBean> data, int count, boolean hasMore) {

    }

    @Override
    public void onRecommendData(SCarouselModel scm) {

    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onLoadDataFail() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Grants for location or camera are passed to the dialog when it exists, a final-location
        // grant opens the dialog, and a storage grant shows the album page.
        switch (requestCode) {
            case RC_EXTERNAL_LOCATION:
                if (mConnectCameraDialog != null)
                    mConnectCameraDialog.notifyLocationPermission(true);
                break;
            case RC_CAMERA:
                if (mConnectCameraDialog != null)
                    mConnectCameraDialog.notifyCameraPermission(true);
                break;
            case RC_FINAL_LOCATION:
                showConnectCameraDialog();
                break;
            case RC_EXTERNAL_STORAGE2:
                toShowAlbumFragment();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denials mirror the grants: the dialog is told false, or a toast explains which
        // permission is needed.
        switch (requestCode) {
            case RC_EXTERNAL_LOCATION:
                if (mConnectCameraDialog != null)
                    mConnectCameraDialog.notifyLocationPermission(false);
                break;
            case RC_CAMERA:
                if (mConnectCameraDialog != null)
                    mConnectCameraDialog.notifyCameraPermission(false);
                break;
            case RC_FINAL_LOCATION:
                ToastUtils.showShort(this, getString(R.string.location_permission_tips));
                break;
            case RC_EXTERNAL_STORAGE2:
                ToastUtils.showShort(this, R.string.requst_rw_permission);
                break;
        }
    }

    /**
     * 底部菜单弹出与隐藏动画
     */
    public void translateBottomMenuAnim(final boolean isShowAnim) {
        // Made visible first so the show animation can be seen. Example for showing: bottomMenu
        // moves from 250 dp to 0 while layoutContentMenu moves from 0 to 250 dp, together, over
        // 500 ms at a linear rate; hiding runs the same values in reverse.
        bottomMenu.setVisibility(View.VISIBLE);
        float startBottomData = isShowAnim ? ImageViewerUtil.dp2px(this, 250) : 0;
        float endBottomData = isShowAnim ? 0 : ImageViewerUtil.dp2px(this, 250);
        float startContentData = isShowAnim ? 0 : ImageViewerUtil.dp2px(this, 250);
        float endContentData = isShowAnim ? ImageViewerUtil.dp2px(this, 250) : 0;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(bottomMenu, "translationY", startBottomData, endBottomData)
                , ObjectAnimator.ofFloat(layoutContentMenu, "translationY", startContentData, endContentData));
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of a show, the container padding is removed and the content menu is
                // hidden; after a hide, 50 dp of bottom padding returns and the content menu
                // reappears.
                if (isShowAnim) {
                    mContainer.setPadding(0, 0, 0, 0);
                    bottomMenu.setVisibility(View.VISIBLE);
                    layoutContentMenu.setVisibility(View.GONE);
                } else {
                    mContainer.setPadding(0, 0, 0, ImageViewerUtil.dp2px(SMainActivity.this, 50));
                    bottomMenu.setVisibility(View.GONE);
                    layoutContentMenu.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectCameraDialogDismissEvent(ConnectCameraDialogDismissEvent event) {
        // The camera tab became selected when the dialog opened, so dismissing it reselects the
        // tab of the last page shown.
        mTabLayout.selectTab(mTabLayout.getTabAt(mLastCheckedId));
    }

}
