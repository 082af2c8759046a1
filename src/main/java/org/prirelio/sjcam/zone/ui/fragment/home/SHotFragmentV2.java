/*
 * Shows the home "hot" feed in a grid list widget, with a presenter loading, refreshing and paging
 * it, and routes item clicks to a content detail, user home or tag screen. onCreateView registers
 * for bus events and wires the widget's callbacks, loadData lazily creates and initialises the
 * presenter, and onDestroy releases it and unregisters. Usage statistics start in onResume and end
 * in onPause, gated by the flags hasStarted and isVisiable and by the parent HomeFragmentV3's
 * visibility flag. While a page is loading, the parent's pager scrolling is switched off until the
 * widget reports completion, and a connectivity-change event reloads the data.
 */
package org.prirelio.sjcam.zone.ui.fragment.home;

import android.Manifest;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.constant.CompressConstant;
import org.prirelio.sjcam.zone.ext.PictureSelectorUtilKt;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.presenter.SHotPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.ui.activity.SContentTagActivity;
import org.prirelio.sjcam.zone.ui.activity.SPublishContentActivity;
import org.prirelio.sjcam.zone.ui.activity.SUserHomeActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragmentV2;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SGridContentDisplayWidget;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its list widget's listener for item actions, refresh and load-more, the "more items"
 * toast and load-more completion, and also receives storage permission results.
 */
public class SHotFragmentV2
        extends SBaseFragmentV2
        implements IActionClickCallBack, EXRecyclerView.EXloadingListener, SGridContentDisplayWidget.OnCustomToastListener,
        SGridContentDisplayWidget.LoadMoreListener {
    /**
     * Assigned in BindViewRootView; onCreateView wires listeners on it right after
     * super.onCreateView returns, so it must already be bound by then.
     */
    SGridContentDisplayWidget mEXRecyclerView;

    /**
     * Created lazily in loadData and released and nulled in onDestroy; the refresh and load-more
     * callbacks do nothing while it is null.
     */
    private SHotPresenter mPresenter;
    /**
     * Set when onResume starts a statistics session and cleared whenever onPause ends one, so each
     * resume can start a fresh session.
     */
    private boolean hasStarted = false;
    /**
     * True from onResume until onPause; it decides whether onPause ends statistics and whether
     * customToast may show.
     */
    private boolean isVisiable;
    /**
     * Legacy storage permissions, requested with RC_EXTERNAL_STORAGE from the permission dialog.
     */
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO};
    /**
     * Request code EasyPermissions uses to match the storage permission result to the request.
     */
    private final int RC_EXTERNAL_STORAGE = 360;

    @Override
    public int getFragmentView() {
        return R.layout.frg_shot_v2;
    }

    @Override
    public View getStatusBarView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are set only after the base class has inflated and bound the view, because
        // mEXRecyclerView is null before that.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBusUtils.register(this);
        mEXRecyclerView.setLoadingListener(this);
        mEXRecyclerView.setListener(this);
        mEXRecyclerView.setLoadMoreListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network binding through WifiHelper is reset on every resume, before the first-resume
        // statistics check.
        WifiHelper.getInstance().unBindAllNetWork();
        WifiHelper.getInstance().bindProcessToWifi(null);
        // Only the first resume after a pause starts statistics; further resumes are skipped until
        // onPause clears hasStarted.
        if (!hasStarted) {
            hasStarted = true;
            startUmStatistics();
        }
        isVisiable = true;
    }

    /**
     * Starts statistics only when a parent fragment exists and its getFragmentVisible returns
     * false; with no parent it returns and does nothing.
     */
    public void startUmStatistics() {
        HomeFragmentV3 homeFragmentV3 = (HomeFragmentV3) getParentFragment();
        if (homeFragmentV3 == null) {
            return;
        }
        if (!homeFragmentV3.getFragmentVisible()) {
            UmengUtils.startStatistics(this.getClass());
        }
    }

    /**
     * 接受网络切换的消息，刷新数据
     */
    @Subscribe
    public void custEvent(EventModel event) {
        // A null event or an empty tag is ignored; only the connectivity-change action tag
        // triggers a reload.
        if (event != null) {
            if (!TextUtils.isEmpty(event.modelTag)) {
                if (event.modelTag.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    loadData();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Glide's in-memory image cache is dropped on every pause.
        Glide.get(requireContext()).clearMemory();
        HomeFragmentV3 homeFragmentV3 = (HomeFragmentV3) getParentFragment();
        // After a resume, statistics end unconditionally if the parent reports it is not visible,
        // or only if a session was started if it is visible; either way both flags are cleared.
        if (isVisiable) {
            if (!homeFragmentV3.getFragmentVisible()) {
                hasStarted = false;
                UmengUtils.endStatistics(this.getClass());
            } else {
                if (hasStarted) {
                    hasStarted = false;
                    UmengUtils.endStatistics(this.getClass());
                }
            }
            isVisiable = false;
        }
    }

    /**
     * The presenter is built once from the widget's presenter view, but init and initEvent run on
     * every call, including reloads from connectivity events, so the floating button listener is
     * set again each time.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (mPresenter == null) {
            mPresenter = new SHotPresenter(getContext(), mEXRecyclerView.getISLoadDataPresenterView());
        }
        mPresenter.init();
        initEvent();
    }

    @Override
    public void BindViewRootView(View view) {
        mEXRecyclerView = view.findViewById(R.id.exrlv_list);
    }

    @Override
    public void onActionClick(int actionID, int position, Object... value) {
        // Actions 578 to 580 act only when the first extra value is the matching model type
        // (carousel, recommended user, content tag); an empty or mismatched value is ignored.
        switch (actionID) {
            case 578:
                if (value != null && value.length > 0) {
                    Object o = value[0];
                    if (o instanceof SCarouselModel) {
                        openDetailedAActivity(578, o);
                    }
                }
                break;
            case 579:
                if (value != null && value.length > 0) {
                    Object o = value[0];
                    if (o instanceof SRecommendModel) {
                        openDetailedAActivity(579, o);
                    }
                }
                break;
            case 580:
                if (value != null && value.length > 0) {
                    Object o = value[0];
                    if (o instanceof SContentTagModel) {
                        openDetailedAActivity(580, o);
                    }
                }
                break;
            // Action 581 calls the presenter directly, so it relies on loadData having created it.
            case 581:
                //刷新推荐用户列表
                mPresenter.refreshRecommendUserData();
                break;
        }
    }

    /**
     * The caller has already checked the object's type, so each cast matches its action ID.
     */
    private void openDetailedAActivity(int actionID, Object actionObj) {
        switch (actionID) {
            case 578:
                SCarouselModel carouselModel = (SCarouselModel) actionObj;
                if (carouselModel != null) {
                    SContentDetailedModel contentModel = new SContentDetailedModel();
                    // Carousel fields are copied into a detail model, and the widget's last raw
                    // X/Y are passed along with it to the detail screen.
                    contentModel.setContentID(carouselModel.getContentId())
                            .setRatio(carouselModel.getContentImageSize())
                            .setContentCover(carouselModel.getContentImage())
                            .setNickname(carouselModel.getNickname())
                            .setAvatar(carouselModel.getAvatar())
                            .setArea(carouselModel.getAreaCode())
                            .setType(carouselModel.getContentTypeId())
                            .setPushTime(carouselModel.getPublishTime())
                            .setWatch(carouselModel.getWatch())
                            .setContenturl(carouselModel.getContentUrl());
                    SContentDetailedActivityNew.open(getContext(), contentModel, mEXRecyclerView.getRawX(), mEXRecyclerView.getRawY());
                }
                break;
            case 579:
                SRecommendModel recommendModel = (SRecommendModel) actionObj;
                if (recommendModel != null) {
                    // A recommended user opens that user's home page by id, nickname and avatar.
                    SUserHomeActivity.open(getContext(), recommendModel.getId(), recommendModel.getNickname(), recommendModel.getAvatar());
                }
                break;
            case 580:
                SContentTagModel contentTagModel = (SContentTagModel) actionObj;
                if (contentTagModel != null) {
                    SContentTagActivity.open(getContext(), contentTagModel.getTagId());
                }
                break;
            case 581:
                //刷新推荐用户列表
                mPresenter.refreshRecommendUserData();
                break;
        }
    }


    @Override
    public void onEXRefresh() {
        if (mPresenter != null) {
            mPresenter.refreshData();
        }
    }

    /**
     * Pager scrolling is disabled before the next page is requested, even when no presenter
     * exists; onLoadMoreOk enables it again.
     */
    @Override
    public void onEXLoadMore() {
        ((HomeFragmentV3) getParentFragment()).setVpCanScroll(false);
        if (mPresenter != null) {
            mPresenter.loadMore();
        }
    }

    /**
     * moreNumbers is formatted into the recommend string, e.g. 12 gives that text with 12
     * inserted; the toast shows only when the parent is visible and this fragment is between
     * resume and pause.
     */
    @Override
    public void customToast(int moreNumbers) {
        HomeFragmentV3 homeFragmentV3 = (HomeFragmentV3) getParentFragment();
        if (homeFragmentV3 != null) {
            if (homeFragmentV3.getFragmentVisible()) {
                if (isVisiable) {
                    ToastUtils.showShortCenter(getContext(), String.format(getContext().getString(R.string.recommend), moreNumbers));
                }
            }
        }
    }

    @Override
    public void onLoadMoreOk() {
        //加载更多结束，允许vp滚动
        ((HomeFragmentV3) getParentFragment()).setVpCanScroll(true);
    }

    /**
     * The floating button lives in the host activity's layout, not this fragment's; a click goes
     * on to the gallery only after the login check passes.
     */
    private void initEvent() {
        mActivity.findViewById(R.id.layout_fab).setOnClickListener(v -> {
            if (!SLocalUser.builder().checkLogin(mContext, true, "")) return;
            toVideoEdit();
        });
    }

    /**
     * The positive button requests the legacy storage permissions with RC_EXTERNAL_STORAGE; the
     * negative button just closes the dialog.
     */
    private void showStorageRequestPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.storage_permissions);
        builder.setMessage(R.string.publishing_works_storage_permissions_tips);
        builder.setPositiveButton(R.string.enable_permissions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                EasyPermissions.requestPermissions(
                        mActivity, getString(R.string.publish_video_permission), RC_EXTERNAL_STORAGE, perms);
            }
        });
        builder.setNegativeButton(R.string.not_yet, null);
        builder.show();
    }

    private void toVideoEdit() {

            // Opens the gallery for a single item; the second callback is a no-op run on cancel.
            PictureSelectorUtilKt.openGallery(mContext, 1, new ArrayList<>(), new Function1<ArrayList<LocalMedia>, Unit>() {
                @Override
                public Unit invoke(ArrayList<LocalMedia> localMedia) {
                    // Reads only the first selected item, using the compressed path when the item
                    // was compressed and the real path otherwise.
                    String Url = localMedia.get(0).isCompressed() ? localMedia.get(0).getCompressPath() : localMedia.get(0).getRealPath();

                    // The chosen video's height and width are stored in CompressConstant before
                    // the publish screen opens, so that screen has them when it starts.
                    CompressConstant.INSTANCE.setCompressVideoHeight(localMedia.get(0).getHeight());
                    CompressConstant.INSTANCE.setCompressVideoWidth(localMedia.get(0).getWidth());

                    AppLog.e("图库选择", "文件宽度====="+localMedia.get(0).getWidth()+"========高度====="+localMedia.get(0).getHeight());

                    SPublishContentActivity.open(getContext(), Url, 1);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });

    }

    /**
     * Results are forwarded to EasyPermissions, which matches the request code and reports back to
     * this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
