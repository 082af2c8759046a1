/*
 * Drives the home screen: a banner pager, a camera-connect button, firmware, support, live and
 * media-library shortcuts, and a catch-up download of camera parameter files. Banners are
 * requested from FrHomePresenter in initFragment and come back through onObjSuccess, which fills
 * mMdatas for MyAdapter. The connect button runs SJConnCameraPresenter, whose view callbacks reset
 * the button and pick a control activity from the reported camera model. When
 * onNotFindCameraDriver reports a missing driver, it stores the version and sets update, so the
 * next onResume runs getParamsData. getParamsData fetches the sync list, downloads the matching
 * file through CamParamsFile, and finishes in writeFinish, which clears update and hides mDialog.
 */
package org.prirelio.sjcam.zone.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.camera.params.CamParamsFile;
import org.prirelio.sjcam.zone.camera.params.CamParamsModel;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.interfaces.IClickListener;
import org.prirelio.sjcam.zone.model.BannerBean;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.FrHomePresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SJConnCameraPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.prirelio.sjcam.zone.ui.activity.GuideActivity;
import org.prirelio.sjcam.zone.ui.activity.LiveCenterActivity;
import org.prirelio.sjcam.zone.ui.activity.MediaLibActivity;
import org.prirelio.sjcam.zone.ui.activity.QrCodeActivity;
import org.prirelio.sjcam.zone.ui.activity.SFirmwareListActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllwCamControlActivityNew;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CamControlA20Activity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.M20CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SJ8ProCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.viewpager.indicator.BannerComponent;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends SBaseFragment implements ISObjectPresenterView, SJConnCameraView,
        CamParamsFile.OnWriteFinishListener, EasyPermissions.PermissionCallbacks, View.OnClickListener {

    public static boolean firmwareUpdateNow = false;

    /**
     * Request code for the storage permission prompt made from the media-library button.
     */
    private static final int RC_EXTERNAL_STORAGE = 360;
    private SViewPager viewPager;
    private FixedIndicatorView indicator;
    private FrameLayout mBannerFrameLayout;
    private BannerComponent bannerComponent;
    private MyAdapter adapter;
    /**
     * Image URLs shown by MyAdapter, one page each, flattened in order from every model's type-6
     * images.
     */
    private List<String> mMdatas;
    /**
     * Banner models from the last successful response; getBannerLink walks them in the same order
     * as setBanner to map a page back to its model.
     */
    private List<BannerBean.ModelListBean> mModel_list;
    private boolean mIsFinishedView = false;
    TextView mTvNewFirmware;

    private Context mContext;
    private FrHomePresenter mFrHomePresenter;
    private SJConnCameraPresenter mSjConnCameraPresenter;
    private DrawerLayout mDlLeftMenu;
    ImageButton mIbMenu;
    BezelImageView mBiAvatarMenu;

    public FrHomePresenter getFrHomePresenter() {
        return mFrHomePresenter;
    }

    TextView conn;
    TextView tv_more;
    View red_point;

    public View getRed_point() {
        return red_point;
    }

    private LoadingDialog mDialog;
    /**
     * Set only by onNotFindCameraDriver; getParamsData does nothing unless it is true, and every
     * ending path of the download (empty list, no match, either error, finished write) sets it
     * back to false.
     */
    private boolean update = false;
    /**
     * Camera version from onNotFindCameraDriver, matched against each CamParamsModel version and
     * against the file type given to writeFinish.
     */
    private String mCAMVERSION;
    ImageView mIvSupport;
    /**
     * Whether the fragment is currently shown, so onResume and onPause only start or end
     * statistics for a visible page.
     */
    private boolean mVisiable;

    /**
     * Both storage permissions must be held before the media library opens.
     */
    private final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because getContext() returns null once the fragment is detached, while the toasts
        // in the network callbacks still use this field.
        mContext = context;
    }

    @Override
    public void BindViewRootView(View view) {
        mIbMenu = view.findViewById(R.id.ib_menu);
        mBiAvatarMenu = view.findViewById(R.id.bi_avatar_menu);
        viewPager = view.findViewById(R.id.banner_viewPager);
        indicator = view.findViewById(R.id.banner_indicator);
        conn = view.findViewById(R.id.btn_conncamera);
        tv_more = view.findViewById(R.id.tv_more);
        red_point = view.findViewById(R.id.red_point);
        mIvSupport = view.findViewById(R.id.iv_support);
        mTvNewFirmware = view.findViewById(R.id.tv_new_firmware);
        mBannerFrameLayout = view.findViewById(R.id.framelayout);

        // Every clickable view is routed to the single onClick switch below by its id.
        view.findViewById(R.id.btn_conncamera).setOnClickListener(this);
        view.findViewById(R.id.tv_more).setOnClickListener(this);
        view.findViewById(R.id.ib_menu).setOnClickListener(this);
        view.findViewById(R.id.bi_avatar_menu).setOnClickListener(this);
        view.findViewById(R.id.fl_firmware).setOnClickListener(this);
        view.findViewById(R.id.iv_support).setOnClickListener(this);
        view.findViewById(R.id.tv_live).setOnClickListener(this);
        // Hidden from the start; its click only shows a toast.
        tv_more.setVisibility(View.GONE);


    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, getClass().getSimpleName() + "onHiddenChanged----" + hidden);
        // onHiddenChanged runs when the fragment is shown or hidden inside its activity, and the
        // flag it sets lets later resumes and pauses know whether to track statistics.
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
        // Refreshes the firmware badge each time the screen returns, since the count may change
        // while another screen is open.
        checkFirwCount();
        // A new dialog is created on every resume and passed to getParamsData. writeFinish hides
        // whichever dialog is current at that time, so the previous one is hidden here.
        if (mDialog != null) {
            mDialog.hide();
        }
        mDialog = new LoadingDialog(getContext());
        NetUtils.getNetType(getContext());
        mDialog.setMessage(getResources().getString(R.string.update_param));
        // Returns at once unless a missing driver has set update.
        getParamsData(mDialog);// 获取最新相机参数
        // Pager settings are reapplied because onPause stops autoplay; one model disables swiping
        // and hides the indicator, while two or more restart autoplay.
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
        // The first resume has no onHiddenChanged call before it, so it marks the page visible
        // itself; later resumes track statistics only while visible.
        if (mFirstInit) {
            mVisiable = true;
            mFirstInit = false;
            UmengUtils.startStatistics(getClass());
        } else if (mVisiable) {
            UmengUtils.startStatistics(getClass());
        }

    }

    private void checkFirwCount() {
        // A count of 3 shows the badge with "3"; a count of 0 hides it.
        int size = FirmwareUpdateHelper.getInstance().getFirmware();
        mTvNewFirmware.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        mTvNewFirmware.setText(String.valueOf(size));
    }

    /**
     * 获取最新相机参数
     */
    private void getParamsData(LoadingDialog mDlg) {
        // Download in two steps: the sync list, then the file of the first entry whose version
        // equals mCAMVERSION and whose path is not empty; the write reports back through
        // writeFinish, registered just below.
        if (update) {
            mDlg.show();

            final CamParamsFile mParamsFile = new CamParamsFile(getContext());
            mParamsFile.setOnWriteFinishListener(this);
            new SNetWorkRequest<List<CamParamsModel>>(new SNetListener<List<CamParamsModel>>() {
                @Override
                public void onResponse(List<CamParamsModel> jsonAllCamParamsBean) {
                    LogUtils.d("相机参数获取>>checkParamsNew>>成功>>");
                    // An empty or missing list ends quietly, hiding the dialog and clearing update
                    // without a toast.
                    if (jsonAllCamParamsBean == null || jsonAllCamParamsBean.size() == 0) {
                        mDlg.hide();
                        update = false;
                        return;
                    }
                    boolean containsMyCamera = false;
                    for (final CamParamsModel jsonCamParamsBean : jsonAllCamParamsBean) {
                        if (jsonCamParamsBean == null) continue;
                        if (jsonCamParamsBean.getVersion().equals(mCAMVERSION)) {
                            final String path = jsonCamParamsBean.getPath();
                            // A matching entry without a path is skipped and the search goes on to
                            // later entries.
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            containsMyCamera = true;
                            new SNetWorkRequest<String>(new SNetListener<String>() {
                                @Override
                                public void onResponse(String string) {
                                    // The downloaded text is written for that path; completion
                                    // arrives in writeFinish, which hides the dialog.
                                    mParamsFile.writeTask(path, string);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The dialog is hidden only while the fragment is attached;
                                    // the toast uses the stored context.
                                    if (isAdded()) {
                                        mDlg.hide();
                                    }
                                    update = false;
                                    Toast.makeText(mContext, R.string.update_param_error, Toast.LENGTH_SHORT).show();
                                }
                            }).url(path).unSign().send();
                            // Stops after the first usable match, so only one file is downloaded
                            // per update.
                            break;
                        }
                    }
                    // No usable entry for this camera version: the no-driver toast is shown and
                    // the update ends.
                    if (!containsMyCamera) {
                        mDlg.hide();
                        Toast.makeText(mContext, R.string.no_drive, Toast.LENGTH_SHORT).show();
                        update = false;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isAdded()) {
                        mDlg.hide();
                    }
                    update = false;
                    LogUtils.d("checkParamsNew" + "相机参数获取失败");
                    LogUtils.d("VolleyError:" + error.toString());
                    Toast.makeText(mContext,R.string.update_param_error,Toast.LENGTH_SHORT).show();
                }
            }).url("api/drivernew/sync").addParam("synctime", "1462464000").send();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG + "onPause");
        if (mVisiable) {
            UmengUtils.endStatistics(getClass());
        }

        // bannerComponent is created in initFragment, so this relies on initFragment having run
        // before the first pause.
        bannerComponent.stopAutoPlay();
    }

    private boolean mFirstInit = true;

    @Override
    protected void initFragment() {
        // Order matters: setUpHeaderView builds bannerComponent and adapter before initData asks
        // for banners, because onObjSuccess calls adapter.notifyDataSetChanged().
        super.initFragment();
        LogUtils.d(TAG + " initFragment");
        mIsFinishedView = true;

        setUpHeaderView();
        mMdatas = new ArrayList<>();
        // An existing presenter is reused, and getFrHomePresenter returns this same instance to
        // callers.
        if (mFrHomePresenter == null) {
            mFrHomePresenter = new FrHomePresenter(this);
        }
        initData();

        // Created here, so the connect button and onResetConnection need initFragment to have run
        // first.
        mSjConnCameraPresenter = new SJConnCameraPresenter(this);
        checkFirwCount();
    }

    private void setLeftImage() {
        UserModel user = SLocalUser.builder().user();
        // A non-empty token counts as logged in: the avatar is shown and the menu button hidden,
        // and the reverse without a token.
        boolean enabled = !TextUtils.isEmpty(user.getToken());
        int visibility = enabled ? View.VISIBLE : View.GONE;
        mBiAvatarMenu.setVisibility(visibility);
        mIbMenu.setVisibility(enabled?View.GONE:View.VISIBLE);
        mBiAvatarMenu.setLoadUrl(user.getAvatar(), R.mipmap.ic_default_avatar);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogUtils.d(TAG + " initData", TAG);
        // Requests banners with the argument "2"; the result arrives in onObjSuccess, and
        // onObjFail does nothing.
        mFrHomePresenter.getBannerData("2");
    }

    private void setBanner(BannerBean bannerBean) {
        // A null bean leaves the current pages untouched.
        if (bannerBean == null) {
            return;
        }
        mMdatas.clear();
        mModel_list = bannerBean.getModel_list();
        // Scrolling depends on the number of models, not images: one model with two type-6 images
        // still turns autoplay and swiping off. An empty list clears the pages but leaves the
        // pager settings as they were.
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
                        // Only type-6 images become pages; for model A with types [6, 1, 6] and
                        // model B with [6], mMdatas becomes [A0, A2, B0].
                        if (images.get(j).getType() == 6) {
                            mMdatas.add(images.get(j).getUrl());
                        }
                    }
                }
            }
        }
    }

    private String getBannerLink(int position) {
        int index = 0;
        for (BannerBean.ModelListBean model : mModel_list) {
            List<BannerBean.ModelListBean.ImagesBean> images = model.getImages();
            if (images != null) {
                for (BannerBean.ModelListBean.ImagesBean image : images) {
                    // The counter moves only for type-6 images, because && skips index++
                    // otherwise; with the example above, position 1 returns A's link and position
                    // 2 returns B's. A position beyond the last such image returns null.
                    if (image.getType() == 6 && index++ == position) {
                        return model.getLink();
                    }
                }
            }
        }
        return null;
    }

    @Subscribe
    public void customEvent(EventModel eventModel) {
        // Only reads the event id and acts on no event.
        int eventId = eventModel.modelTagId;
    }

    /**
     * 初始化viewPager
     */
    private void setUpHeaderView() {
        LogUtils.d(TAG + " setUpHeaderView", TAG);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        bannerComponent = new BannerComponent(indicator, viewPager, false);
        adapter = new MyAdapter();
        bannerComponent.setAdapter(adapter);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBannerFrameLayout.getLayoutParams();
        // The W prefix makes width the constrained side of the ratio: width:height 0.8:1 on pads
        // and square elsewhere.
        if (DUtils.isPad(getContext())) {
            layoutParams.dimensionRatio = "W,.8:1";
        } else {
            layoutParams.dimensionRatio = "W,1:1";
        }
    }


    @Override
    public int getFragmentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_menu:
                // Without storage permission, a request is made; onPermissionsGranted opens the
                // library once the user accepts.
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    UIUtils.startActivity(getContext(), MediaLibActivity.class);
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, perms);
                }
                break;
            case R.id.tv_more:
                ToastUtils.showShort(getActivity(), "more");
                break;
            case R.id.btn_conncamera:
                mSjConnCameraPresenter.connCamera();
                break;
            case R.id.fl_firmware:
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(new Intent(getContext(), SFirmwareListActivity.class),100);
                break;
            case R.id.iv_support:
                Intent intent = new Intent(getActivity(), GuideActivity.class);
                intent.putExtra("flag", "flag_camera");
                startActivity(intent);
                break;
            case R.id.tv_live:
                // checkLogin is passed true; when it returns false, nothing opens here.
                if (SLocalUser.builder().checkLogin(getContext(), true)) {
                    // A saved stream model as JSON opens the QR screen with it; without one the
                    // user starts from the live center.
                    String liveModelStr = SharedPreferenceUtil.getString(getContext(), "live_stream_model", null);
                    if (TextUtils.isEmpty(liveModelStr)) {
                        UIUtils.startActivity(getContext(), LiveCenterActivity.class);
                    } else {
                        Gson gson = new Gson();
                        LiveStreamModel liveStreamModel = gson.fromJson(liveModelStr, new TypeToken<LiveStreamModel>() {
                        }.getType());
                        QrCodeActivity.open(getContext(), liveStreamModel, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onObjSuccess(Object t) {
        // The presenter's result is cast to BannerBean; a null goes to setBanner, which ignores
        // it, and the pager is still refreshed.
        BannerBean bannerBean = (BannerBean) t;
        setBanner(bannerBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onObjFail(int code) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked; RC_EXTERNAL_STORAGE is the only request this fragment
        // makes.
        UIUtils.startActivity(getContext(), MediaLibActivity.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showShort(getContext(), R.string.local_media_lib_permission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the firmware list starts a camera connection by clicking the
        // connect button.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (conn != null) {
                conn.performClick();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner presenter, hides any parameter dialog and unregisters from EventBus.
        if (mFrHomePresenter != null) {
            mFrHomePresenter.release();
        }
        if (mDialog != null) {
            mDialog.hide();
        }

        EventBusUtils.unregister(this);
    }

    @Override
    public void onFWUpdateStart() {
    }

    @Override
    public void onFWUpdateFinish() {
    }

    @Override
    public void onFWUpdateFaile(int i) {
    }

    /**
     * 图片切换
     */
    public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        private final LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Zero pages while mMdatas is still null, before initFragment creates it.
            return mMdatas == null ? 0 : mMdatas.size();
        }

        @Override
        public View getViewForTab(int i, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Each indicator tab uses the tab_guide layout, inflated only when no recycled
                // view is given.
                convertView = inflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new ImageView(getActivity());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageView imageView = (ImageView) convertView;
            // Glide.with(this fragment) ties the load to the fragment's lifecycle; RESOURCE caches
            // the decoded image on disk.
            Glide.with(HomeFragment.this).load(mMdatas.get(position)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The click looks up the link of the model whose type-6 image is shown at this
                    // position of mMdatas.
                    intent.setData(Uri.parse(getBannerLink(position)));
                    // Any failure to start the view intent, such as no app handling the link, is
                    // ignored and nothing opens.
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
    public void onNotConnectCameraWifi() {
        // Asks the user to join the camera's Wi-Fi; the button opens the system Wi-Fi picker, and
        // a failure to open it is only printed.
        UIUtils.showTipDialog(getContext(), getResources().getString(R.string.check_wifi), new IClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNotFindCameraDriver(String version) {
        // The connect button returns to its idle state before anything else, since a connection
        // attempt is over.
        if (conn != null) {
            conn.setClickable(true);
            conn.setText(getResources().getString(R.string.conn_camera));
            conn.setEnabled(true);
        }
        mCAMVERSION = version;
        // The version and flag are stored before the isAdded check, so the next onResume downloads
        // parameters even when no dialog is shown.
        update = true;
        if (!isAdded()) {
            return;
        }
        // Asks the user to switch to a network with internet access, opening the Wi-Fi picker the
        // same way as onNotConnectCameraWifi.
        UIUtils.showTipDialog(getContext(), getResources().getString(R.string.conn_net), new IClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConnCameraError(int code, String message) {
        if (conn != null) {
            conn.setClickable(true);
            conn.setText(getResources().getString(R.string.conn_camera));
            conn.setEnabled(true);
            // Code -10089 only resets the button and shows no dialog; the dialog also needs conn
            // to be bound.
            if (code != -10089) {
                int netType = NetUtils.getNetType(getContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                // A network type of 0 gets the message about mobile data; otherwise the
                // presenter's message is shown, or conn_fail when it is empty.
                if (netType == 0) {
                    builder.setMessage(R.string.please_close_your_mobile_data_network_and_reconnect);
                } else {
                    if (message.isEmpty()) {
                        builder.setMessage(R.string.conn_fail);
                    } else {
                        builder.setMessage(message);
                    }
                }
                builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }
        }

    }

    @Override
    public void onConnCameraSuccess(CameraInfoModel cameraInfoModel) {
        if (conn != null) {
            conn.setClickable(true);
            conn.setText(getResources().getString(R.string.conn_camera));
            conn.setEnabled(true);
        }
        // A null model shows "error 21" and opens nothing.
        if (cameraInfoModel == null) {
            ToastUtils.showShort(getContext(), "error 21");
            return;
        }

        // A 360 camera on an x86 CPU shows "error 086" and opens nothing.
        if (ConfUtils.isCpuX86() && cameraInfoModel.isPanoram360()) {
            ToastUtils.showShort(getContext(), "error 086");
            return;
        }
        String language = cameraInfoModel.getLanguage();
        // The firmware record key adds the language to the model unless it is empty or
        // "LANG_MAP1"; model "X" with "LANG_EN" gives "XLANG_EN".
        if (!TextUtils.isEmpty(language) && !language.equals("LANG_MAP1")) {
            FirmwareUpdateHelper.getInstance().putCameraInfo(cameraInfoModel.getCameraModel() + language, cameraInfoModel.getFirVersion());
        } else {
            FirmwareUpdateHelper.getInstance().putCameraInfo(cameraInfoModel.getCameraModel(), cameraInfoModel.getFirVersion());
        }
        Conf.eventConnCameraSuccess(getContext(), cameraInfoModel.getCameraModel());
        // Default screen by panorama flag, then the checks below in order, first match wins;
        // "658-M20Air", "OnepaaP4plus", "SJ9Max" and "SJCAMA20" need an exact model name, the rest
        // a substring or JFCamera.isNewSJ8_PLUS.
        Class target = cameraInfoModel.isPanoram360() ? VRCameraControlActivity.class : CameraControlActivity.class;
        if ("658-M20Air".equals(cameraInfoModel.getCameraModel())) {
            target = M20CameraControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRO)) {
            // The numeric parts are compared in order. For example, "V1.2.9" comes before
            // "v1.3.0" and opens the SJ8 Pro screen, while "v1.10.0" does not.
            if (JFCamera.compareVersion(cameraInfoModel.getFirVersion(), "v1.3.0") < 0) {
                target = SJ8ProCameraControlActivity.class;
            } else {
                target = SjcamControlActivity.class;
            }
        } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ9PRO)) {
            target = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ9_683)) {
            target = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ4000X)) {
            target = SjcamControlActivity.class;
        }else if (cameraInfoModel.getCameraModel().contains("ambarellaPro")) {
            target = SjcamControlActivity.class;
        } else if (JFCamera.isNewSJ8_PLUS(cameraInfoModel.getCameraModel(), cameraInfoModel.getFirVersion(), cameraInfoModel.getData())) {
            target = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().equals("OnepaaP4plus") || cameraInfoModel.getCameraModel().equals("SJ9Max")) {
            target = AllwCamControlActivityNew.class;
        } else if (cameraInfoModel.getCameraModel().equals("SJCAMA20")) {

            target = CamControlA20Activity.class;
        }
        // Opened with the stored context, which stays set after the fragment is detached.
        UIUtils.startActivity(mContext, target);
    }

    @Override
    public void onStartConnCamera() {
        // The button stays disabled while connecting; the success, error, missing-driver and
        // normal callbacks enable it again.
        if (conn != null) {
            conn.setEnabled(false);
            conn.setText(getResources().getString(R.string.connecting));
            conn.setClickable(false);
        }
    }

    @Override
    public void onResetConnection() {
        // Retries through the same presenter call as the connect button.
        mSjConnCameraPresenter.connCamera();
    }

    @Override
    public void onConnCameraNormal() {
        if (conn != null) {
            conn.setEnabled(true);
            conn.setClickable(true);
            conn.setText(getResources().getString(
                    R.string.conn_camera));
        }
    }


    @Override
    public void writeFinish(final String fileType) {
        // Only a file whose type contains the stored camera version ends the update; other writes
        // are ignored.
        if (fileType.contains(mCAMVERSION)) {
            update = false;
            final Activity activity = getActivity();
            // Without an activity the update is marked done but the dialog and toast are skipped.
            if (activity == null) {
                return;
            }
            // runOnUiThread makes the dialog and toast run on the main thread, whatever thread
            // reports the write.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mDialog.hide();
                    Toast.makeText(activity, R.string.re_conn_camera, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
