/*
 * The home screen: it binds the header, banner and action views, asks FrHomePresenter for banner
 * data, and shows the type-6 images in a pager whose taps open the owning model's link. The
 * connect button hands off to SJConnCameraPresenter, whose callbacks switch the button between
 * idle and "connecting", show Wi-Fi or error dialogs, store firmware info and pick a control
 * activity by camera model and firmware version. When no driver is found for a camera version, the
 * version is stored and the update flag set, so the next onResume downloads the parameter list,
 * fetches the matching file and writes it through CamParamsFile, whose writeFinish callback clears
 * the flag. Page statistics start and stop with resume, pause and hidden-state changes.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllwCamControlActivityNew;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CamControlA20Activity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.M20CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SJ8ProCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity;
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
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity;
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

public class HomeFragment extends SBaseFragment implements ISObjectPresenterView, SJConnCameraView, CamParamsFile.OnWriteFinishListener, EasyPermissions.PermissionCallbacks, View.OnClickListener {


    /**
     * Request code for the storage permission request in onClick; onPermissionsGranted and
     * onPermissionsDenied do not check it.
     */
    private static final int RC_EXTERNAL_STORAGE = 0x168;

    ImageButton mIbMenu;
    BezelImageView mBiAvatarMenu;
    SViewPager viewPager;
    FixedIndicatorView indicator;
    // ----连接相机
    TextView conn;
    // ----- 更多
    TextView tv_more;
    View red_point;
    ImageView mIvSupport;
    TextView mTvNewFirmware;
    FrameLayout mBannerFrameLayout;
    private BannerComponent bannerComponent;
    /**
     * Image URLs, one per banner page, in the order setBanner collects them; getCount follows its
     * size and getBannerLink relies on the same order.
     */
    private List<String> mMdatas;
    private MyAdapter adapter;
    private DrawerLayout mDlLeftMenu;
    private Context mContext;
    private FrHomePresenter mFrHomePresenter;
    /**
     * Last banner models received; onResume reads it to restore scrolling and autoplay after
     * onPause stopped them.
     */
    private List<BannerBean.ModelListBean> mModel_list;
    private boolean mIsFinishedView = false;
    /**
     * Whether the fragment is currently shown, so onResume and onPause report statistics only when
     * it is visible.
     */
    private boolean mVisiable;
    private LoadingDialog mDialog;
    /**
     * Set by onNotFindCameraDriver and read by getParamsData; every end of the sync (error, no
     * match, empty list, finished write) clears it, so the download runs at most once per request.
     */
    private boolean update = false;
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private SJConnCameraPresenter mSjConnCameraPresenter;
    /**
     * Camera version from onNotFindCameraDriver; matched against each parameter model's version
     * and searched for in the written path in writeFinish.
     */
    private String mCAMVERSION;
    /**
     * mVisiable starts false, so the first resume marks the fragment visible and starts statistics
     * unconditionally.
     */
    private boolean mFirstInit = true;
    public static boolean firmwareUpdateNow = false;

    @Override
    public void onFWUpdateStart() {

    }

    public FrHomePresenter getFrHomePresenter() {
        return mFrHomePresenter;
    }

    @Override
    public void onFWUpdateFinish() {
    }

    @Override
    public void onFWUpdateFaile(int result) {
    }

    public View getRed_point() {
        return red_point;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Looks up the views and routes every clickable one to this fragment's onClick, which switches
     * on the view id.
     */
    @Override
    public void BindViewRootView(View view) {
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
        view.findViewById(R.id.tv_live).setOnClickListener(this);

        // tv_more is hidden right after binding, so its "more" toast in onClick cannot be reached
        // through the visible layout.
        tv_more.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * Keeps mVisiable and the statistics start/end calls paired as the fragment is shown or
     * hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, getClass().getSimpleName() + "onHiddenChanged----" + hidden);
        if (!hidden) {
            mVisiable = true;
            //统计页面
            UmengUtils.startStatistics(getClass());
        } else {
            mVisiable = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the firmware badge each time the screen comes back.
        checkFirwCount();

        if (mDialog != null) {
            mDialog.hide();
        }
        // A fresh dialog is made on every resume after hiding the previous one; this same instance
        // is passed to getParamsData and is the one writeFinish later hides.
        mDialog = new LoadingDialog(getContext());
        NetUtils.getNetType(getContext());
        mDialog.setMessage(getResources().getString(R.string.update_param));
        // Does nothing unless a driver sync is pending from onNotFindCameraDriver.
        getParamsData(mDialog);

        // onPause stopped autoplay, so it is restarted here for multi-page banners; a single-model
        // banner stays fixed with no indicator.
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
     * Shows the pending firmware count as a badge; for example 3 shows "3", while 0 or a negative
     * count hides it.
     */
    private void checkFirwCount() {
        FirmwareUpdateHelper firmwareUpdateHelper = FirmwareUpdateHelper.getInstance();
        int firmware = firmwareUpdateHelper.getFirmware();
        mTvNewFirmware.setVisibility(firmware > 0 ? View.VISIBLE : View.GONE);
        // The count is turned into a String because TextView.setText(int) would treat the number
        // as a resource id.
        mTvNewFirmware.setText("" + firmware);
    }

    /**
     * Runs only when update is set: it requests the parameter list, picks the first model whose
     * version equals mCAMVERSION and has a non-empty path, downloads that path and hands the body
     * to mParamsFile.writeTask. The dialog stays up until writeFinish or an error hides it.
     */
    private void getParamsData(final LoadingDialog dialog) {
        if (update) {
            dialog.show();
            final CamParamsFile mParamsFile = new CamParamsFile(getContext());
            // Registers this fragment so writeFinish runs once the downloaded file has been
            // written.
            mParamsFile.setOnWriteFinishListener(this);
            SNetWorkRequest<List<CamParamsModel>> sNetWorkRequest = new SNetWorkRequest<List<CamParamsModel>>(new SNetListener<List<CamParamsModel>>() {
                @Override
                public void onResponse(List<CamParamsModel> response) {

                    LogUtils.d("相机参数获取>>checkParamsNew>>成功>>");

                    // A null or empty list hides the dialog and clears the flag without any toast.
                    if (response != null && response.size() != 0) {
                        boolean isMatch = false;
                        for (CamParamsModel paramsModel : response) {
                            if (paramsModel != null) {
                                if (paramsModel.getVersion().equals(mCAMVERSION)) {
                                    final String path = paramsModel.getPath();
                                    if (!TextUtils.isEmpty(path)) {
                                        isMatch = true;
                                        SNetWorkRequest<String> sNetWorkRequest1 = new SNetWorkRequest<>(new SNetListener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                mParamsFile.writeTask(path, response);
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // The dialog is hidden only while still attached,
                                                // but the flag is cleared either way, so no retry
                                                // happens until the next missing-driver callback.
                                                if (isAdded()) {
                                                    dialog.hide();
                                                }
                                                update = false;
                                                Toast.makeText(mContext, R.string.update_param_error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        sNetWorkRequest1.url(path).unSign().send();
                                        // Leaves onResponse at once, so only the first matching
                                        // model is downloaded and the isMatch check below runs
                                        // only when nothing matched.
                                        return;
                                    }
                                }
                            }
                        }

                        // Reached only when no model has this version with a usable path, so the
                        // toast says no driver exists.
                        if (!isMatch) {
                            dialog.hide();
                            Toast.makeText(mContext, R.string.no_drive, Toast.LENGTH_SHORT).show();
                            update = false;
                        }

                    } else {
                        dialog.hide();
                        update = false;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same failure handling as the file download: hide while attached, clear the
                    // flag, show the error toast.
                    if (isAdded()) {
                        dialog.hide();
                    }
                    update = false;
                    LogUtils.d("checkParamsNew相机参数获取失败");
                    LogUtils.d("VolleyError:" + error.toString());
                    Toast.makeText(mContext, R.string.update_param_error, Toast.LENGTH_SHORT).show();
                }
            });
            sNetWorkRequest.url("api/drivernew/sync").addParam("synctime", "1462464000").send();
        }


    }

    /**
     * Ends statistics only if they were started for a visible fragment, then stops the banner
     * rotation that onResume restarts.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG + "onPause");
        //统计页面
        if (mVisiable) {
            UmengUtils.endStatistics(getClass());
        }
        //轮播
        bannerComponent.stopAutoPlay();
    }

    /**
     * setUpHeaderView must run before initData, because the banner response reaches onObjSuccess,
     * which uses the adapter and bannerComponent created there; mMdatas is also created before the
     * request. The banner presenter is created only once.
     */
    @Override
    protected void initFragment() {
        super.initFragment();
        LogUtils.d(TAG + " initFragment");
        mIsFinishedView = true;
        setUpHeaderView();
        mMdatas = new ArrayList<>();
        if (mFrHomePresenter == null) {
            mFrHomePresenter = new FrHomePresenter(this);
        }
        initData();

        mSjConnCameraPresenter = new SJConnCameraPresenter(this);
        checkFirwCount();
    }

    /**
     * A user counts as logged in when the stored token is non-empty; then the avatar replaces the
     * menu button.
     */
    private void setLeftImage() {

        UserModel userModel = SLocalUser.builder().user();
        boolean isLogined = !TextUtils.isEmpty(userModel.getToken());
        mBiAvatarMenu.setVisibility(isLogined ? View.VISIBLE : View.GONE);
        mIbMenu.setVisibility(isLogined ? View.GONE : View.VISIBLE);
        mBiAvatarMenu.setLoadUrl(userModel.getAvatar(), R.mipmap.ic_default_avatar);

    }

    private void initData() {
        LogUtils.d(TAG + " initData", TAG);
        mFrHomePresenter.getBannerData("2");
    }

    /**
     * A null bean leaves the current pages untouched. Otherwise the URL list is rebuilt from every
     * image of type 6 across all models, in order. Example: model A with images of types [6, 3, 6]
     * and model B with [6] gives three URLs: A's first, A's third, B's first.
     */
    private void setBanner(BannerBean bannerBean) {
        if (bannerBean != null) {
            mMdatas.clear();
            mModel_list = bannerBean.getModel_list();
            if (!ListUtils.isEmpty(mModel_list)) {

                // The single-page check counts models, not collected URLs; an empty model list
                // leaves the autoplay state as it was.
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
                                mMdatas.add(images.get(j).getUrl());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Walks the models in the same order as setBanner and counts only type-6 images, because the
     * && skips index++ for other types. With the setBanner example, position 1 returns A's link
     * and position 2 returns B's; a position past the end returns null.
     */
    private String getBannerLink(int position) {
        int index = 0;
        for (BannerBean.ModelListBean model : mModel_list) {
            List<BannerBean.ModelListBean.ImagesBean> images = model.getImages();
            if (images != null) {
                for (BannerBean.ModelListBean.ImagesBean image : images) {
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
        int id = eventModel.modelTagId;
    }

    /**
     * Builds the banner: the pager keeps two pages on each side alive, BannerComponent ties the
     * indicator to the pager, and MyAdapter supplies the pages.
     */
    private void setUpHeaderView() {
        LogUtils.d(TAG + " setUpHeaderView", TAG);

        viewPager.setOffscreenPageLimit(2);
        //设置indicator
        bannerComponent = new BannerComponent(indicator, viewPager, false);

        //设置Indicator的适配器
        adapter = new MyAdapter();
        bannerComponent.setAdapter(adapter);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBannerFrameLayout.getLayoutParams();
        // Tablets get a 0.8:1 dimension ratio for the banner container, phones a square one.
        if (DUtils.isPad(getContext())) {
            layoutParams.dimensionRatio = "W,.8:1";
        } else {
            layoutParams.dimensionRatio = "W,1:1";
        }


    }


    /**
     * Indicator的ViewPager的Adapter
     */
    public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        private final LayoutInflater inflater;

        public MyAdapter() {
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Zero before initFragment creates the list, so the pager starts with no pages.
            return mMdatas == null ? 0 : mMdatas.size();
        }

        /**
         * Every indicator tab uses the same tab_guide layout and shows nothing position-specific.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        /**
         * Reuses the recycled ImageView, loads the URL for this position with Glide tied to the
         * fragment's lifecycle, and caches the decoded resource on disk.
         */
        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new ImageView(getActivity());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageView imageView = (ImageView) convertView;
            Glide.with(HomeFragment.this)
                    .load(mMdatas.get(position))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(imageView);
            // The listener is set again on each bind, so a recycled view opens the link for its
            // current position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getBannerLink(position)));
                    try {
                        // Any failure to start the viewer, for example when no app handles the
                        // link, is swallowed.
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            return convertView;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_menu:
                // The media library opens directly when both storage permissions are held;
                // otherwise the request result arrives through onRequestPermissionsResult.
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    UIUtils.startActivity(getContext(), MediaLibActivity.class);
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission),
                            RC_EXTERNAL_STORAGE, perms);

                }

                break;
            case R.id.btn_conncamera:
                mSjConnCameraPresenter.connCamera();
                break;
            case R.id.fl_firmware:
                // Request code 100 is checked in onActivityResult, which starts a camera
                // connection when this screen returns OK.
                startActivityForResult(new Intent(getContext(), SFirmwareListActivity.class), 100);
                break;
            case R.id.tv_more:
                ToastUtils.showShort(getActivity(), "more");
                break;
            case R.id.iv_support:
                Intent intent = new Intent(getActivity(), GuideActivity.class);
                intent.putExtra("flag", "flag_camera");
                startActivity(intent);
                break;

            case R.id.tv_live:
                // Only when the user is logged in: a saved live_stream_model JSON reopens the QR
                // code screen with that model, otherwise the live center opens.
                if (SLocalUser.builder().checkLogin(getContext(), true)) {
                    String json = SharedPreferenceUtil.getString(getContext(), "live_stream_model", null);
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        LiveStreamModel model = gson.fromJson(json, new TypeToken<LiveStreamModel>() {
                        }.getType());
                        QrCodeActivity.open(getContext(), model, false);
                    } else {
                        UIUtils.startActivity(getContext(), LiveCenterActivity.class);
                    }
                }

                break;

        }
    }

    /**
     * Passes the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Opens the media library right after the grant, whatever the request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        UIUtils.startActivity(getContext(), MediaLibActivity.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showShort(getContext(), R.string.local_media_lib_permission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Simulates a tap on the connect button, so the normal onClick path calls connCamera.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (conn != null) {
                conn.performClick();
            }
        }
    }

    @Override
    public void onNotConnectCameraWifi() {

        // The dialog's button opens the system Wi-Fi picker in a new task; the button value is
        // ignored, and failures are only printed.
        UIUtils.showTipDialog(getContext(), getResources().getString(R.string.check_wifi), new IClickListener() {
            @Override
            public void onClick(int button) {
                try {
                    Intent intent = new Intent(
                            "android.net.wifi.PICK_WIFI_NETWORK");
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

        if (conn != null) {
            conn.setClickable(true);
            conn.setText(getResources().getString(R.string.conn_camera));
            conn.setEnabled(true);
        }
        // The version and flag are stored before the isAdded check, so the parameter sync still
        // runs on the next resume even if no dialog can be shown now.
        mCAMVERSION = version;
        update = true;


        if (!isAdded()) {
            return;
        }


        UIUtils.showTipDialog(getContext(), getResources().getString(R.string.conn_net), new IClickListener() {
            @Override
            public void onClick(int button) {
                try {
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Restores the connect button, then explains the failure: when NetUtils.getNetType returns 0
     * the message asks the user to turn off mobile data, any other value gives the generic failure
     * text. The dialog is shown only when the button is bound.
     */
    @Override
    public void onConnCameraError(int code, String msg) {

        if (conn != null) {
            conn.setClickable(true);
            conn.setText(getResources().getString(R.string.conn_camera));
            conn.setEnabled(true);
            int netType = NetUtils.getNetType(getContext());
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            if (netType == 0) {
                builder.setMessage(R.string.please_close_your_mobile_data_network_and_reconnect);
            } else {
                builder.setMessage(R.string.conn_fail);
            }


            builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    /**
     * Restores the button, stops on a null model or a 360 camera on an x86 CPU, records the
     * firmware version, then starts the control screen that matches the model.
     */
    @Override
    public void onConnCameraSuccess(CameraInfoModel cameraInfoModel) {

        if (conn != null) {
            conn.setClickable(true);
            conn.setText(getResources().getString(R.string.conn_camera));
            conn.setEnabled(true);
        }

        if (cameraInfoModel == null) {
            ToastUtils.showShort(getContext(), "error 21");
            return;
        }

        if (ConfUtils.isCpuX86() && cameraInfoModel.isPanoram360()) {
            ToastUtils.showShort(getContext(), "error 086");
            return;
        }

        String language = cameraInfoModel.getLanguage();
        // An empty language or LANG_MAP1 stores the firmware under the bare model name; any other
        // language is appended to the key, so model "X" with language "RU" is stored as "XRU".
        if (TextUtils.isEmpty(language) || language.equals("LANG_MAP1")) {
            //保存相机firmware版本
            FirmwareUpdateHelper firmwareUpdateHelper = FirmwareUpdateHelper.getInstance();
            firmwareUpdateHelper.putCameraInfo(cameraInfoModel.getCameraModel(), cameraInfoModel.getFirVersion());
        } else {
            FirmwareUpdateHelper firmwareUpdateHelper = FirmwareUpdateHelper.getInstance();
            firmwareUpdateHelper.putCameraInfo(cameraInfoModel.getCameraModel() + language, cameraInfoModel.getFirVersion());
        }


        Conf.eventConnCameraSuccess(getContext(), cameraInfoModel.getCameraModel());

        //连接相机成功
        Class clazz = cameraInfoModel.isPanoram360() ? VRCameraControlActivity.class : CameraControlActivity.class;

        if ("658-M20Air".equals(cameraInfoModel.getCameraModel())) {
            clazz = M20CameraControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRO)) {
            // The numeric parts are compared in order. So "V1.2.9" sorts below "v1.3.0" and gets
            // the SJ8Pro screen, while "v1.3.0" itself and "v1.10.0" get the newer one.
            if (JFCamera.compareVersion(cameraInfoModel.getFirVersion(), "v1.3.0") < 0) {
                clazz = SJ8ProCameraControlActivity.class;
            } else {
                clazz = SjcamControlActivity.class;
            }
        } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ9PRO)) {
            clazz = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ9_683)) {
            clazz = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ4000X)) {
            clazz = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains("ambarellaPro")) {
            clazz = SjcamControlActivity.class;
        } else if (JFCamera.isNewSJ8_PLUS(cameraInfoModel.getCameraModel(), cameraInfoModel.getFirVersion(), cameraInfoModel.getData())) {
            clazz = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().equals("OnepaaP4plus")) {
            clazz = AllwCamControlActivityNew.class;
        } else if (cameraInfoModel.getCameraModel().equals("SJ9Max")) {
            clazz = AllwCamControlActivityNew.class;
        } else if (cameraInfoModel.getCameraModel().equals("SJCAMA20")) {
            clazz = CamControlA20Activity.class;
        }


        // Uses the Context saved in onAttach.
        UIUtils.startActivity(mContext, clazz);

    }

    /**
     * Disables the button and shows "connecting" until an error, success, missing-driver or normal
     * callback restores it.
     */
    @Override
    public void onStartConnCamera() {

        if (conn != null) {
            conn.setEnabled(false);
            conn.setText(getResources().getString(R.string.connecting));
            conn.setClickable(false);
        }

    }

    /**
     * Starts the whole connection attempt again through the presenter.
     */
    @Override
    public void onResetConnection() {
        mSjConnCameraPresenter.connCamera();
    }

    @Override
    public void onConnCameraNormal() {

        if (conn != null) {
            conn.setEnabled(true);
            conn.setClickable(true);
            conn.setText(getResources().getString(R.string.conn_camera));
        }

    }


    /**
     * Acts only when the written path contains the stored camera version. The flag is cleared
     * before the activity check so a finished sync is not repeated; the dialog and the reconnect
     * toast are posted to the UI thread.
     */
    @Override
    public void writeFinish(final String path) {
        if (path.contains(mCAMVERSION)) {
            update = false;
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.hide();
                    Toast.makeText(activity, R.string.re_conn_camera, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Rebuilds the URL list, then notifies the adapter so the pager and indicator pick up the new
     * page count.
     */
    @Override
    public void onObjSuccess(Object obj) {
        BannerBean bannerBean = (BannerBean) obj;
        setBanner(bannerBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed banner request leaves the current pages as they are.
     */
    @Override
    public void onObjFail(int code) {

    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFrHomePresenter != null) {
            mFrHomePresenter.release();
        }
        if (mDialog != null) {
            mDialog.hide();
        }

        EventBusUtils.unregister(this);
    }
}
