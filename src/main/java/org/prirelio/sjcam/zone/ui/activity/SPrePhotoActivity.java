/*
 * Shows a full-screen, swipeable pager of picture URLs, with two popup bars laid over it: a top
 * bar with author details and a bottom bar with follow, like, share and download actions. Callers
 * store the list, the model and the start page in static fields through the setters, then call
 * open, which copies those values into the intent. onCreate reads the extras back and asks
 * SContentDetailedPresenter to load the content by an id picked from them. The presenter's
 * callbacks update the action icons and post a refresh event. The showPop flag is flipped by taps,
 * by sharing and by page changes, and popStatus turns it into showing or hiding the bars.
 * Downloading a picture runs Glide on a worker thread and writes a JPEG under DCIM/SJCAM.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.ViewPagerFix;

import pub.devrel.easypermissions.EasyPermissions;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SPrePhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IActionClickCallBack, View.OnClickListener, ISContentDetailedView, EasyPermissions.PermissionCallbacks {
    public static final String EX_URL = "spre_url";
    /**
     * Request code that links the storage-permission prompt to its result callbacks, so only this
     * request triggers a download or the denial toast.
     */
    private static final int RC_DOWNLOAD_PHOTO = 310;
    /**
     * These static fields are shared by every instance of the activity. open reads them, so the
     * setters must run before open is called.
     */
    private static ArrayList<String> mLists;
    private static SContentModel.ItemsBean mModel;
    private static int contentID;
    /**
     * Page index the pager opens at; initView applies it on the next launch.
     */
    private static int position;
    ViewPagerFix mViewPager;
    ProgressBar loadingView;
    private String mUrl;
    private boolean showPop = true;
    private ImageView mIvFollow;
    private ImageView mIvZan;
    private ImageView mIvShare;
    private ImageView mIvDownload;

    private TextView mTvDesc;
    private TextView mTvCount;

    private PopupWindow popTop;
    private PopupWindow popBottom;
    private View topView;
    private View bottomView;

    private BezelImageView mAvatar;
    private TextView mTvNickName;
    private ImageView mIvArea;
    private TextView mCountry;

    private SContentDetailedModel contentModel;
    private SContentDetailedPresenter mDetailedPresenter;
    public static final String EX_TYPE = "TYPE";
    public static final String EX_PATH = "PATH";
    private LoadingDialog loadingDialog;



    /**
     * open reads this value into the "contentID" extra. It keeps whatever the static field already
     * holds, because setContentID writes nothing.
     */
    public static int getContentID() {
        return contentID;
    }

    public static void setContentID(int contentID) {
    }

    public static void setLists(ArrayList<String> lists) {
        mLists = lists;
    }

    public static void setModel(SContentModel.ItemsBean model) {
        mModel = model;
    }

    public static int getPos() {
        return position;
    }

    public static void setPos(int position) {
        SPrePhotoActivity.position = position;
    }

    public static ArrayList<String> getmLists() {
        return mLists;
    }

    public static SContentModel.ItemsBean getmModel() {
        return mModel;
    }

    /**
     * Builds the intent from EX_URL and the current static list, content id and model. The model
     * travels as a Serializable extra, which is how onCreate reads it back.
     */
    public static void open(Context ctx, String spre_url) {
        Intent intent = new Intent(ctx, SPrePhotoActivity.class);
        intent.putExtra(EX_URL, spre_url);
        intent.putStringArrayListExtra("lists", getmLists());
        intent.putExtra("contentID",getContentID());
        intent.putExtra("model", getmModel());
        ctx.startActivity(intent);
    }

    /**
     * Same as the other open, plus a parcelable content model. Passing it changes which id
     * onCreate uses to initialise the presenter.
     */
    public static void open(Context ctx, String spre_url, SContentDetailedModel contentModel) {
        Intent intent = new Intent(ctx, SPrePhotoActivity.class);
        intent.putExtra(EX_URL, spre_url);
        intent.putStringArrayListExtra("lists",getmLists());
        intent.putExtra("model", getmModel());
        intent.putExtra("contentModel", contentModel);
        intent.putExtra("contentID",getContentID());
        ctx.startActivity(intent);
    }

    @Override
    protected boolean fitsToolBar() {
        return false;
    }

    /**
     * The title feature must be requested before setContentView. The fullscreen flag and the
     * hidden toolbar together leave the pager covering the whole screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spre_photo);
        mViewPager = (ViewPagerFix) findViewById(R.id.viewpager);
        loadingView = (ProgressBar)findViewById(R.id.pb_loading);
        getToolbar().setVisibility(View.GONE);

        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EX_URL);
        // These fields are overwritten from the intent, so the values delivered with the launch
        // replace whatever the statics held.
        mLists = intent.getStringArrayListExtra("lists");
        mModel = (SContentModel.ItemsBean) intent.getSerializableExtra("model");
        contentModel = intent.getParcelableExtra("contentModel");
        int conternId = intent.getIntExtra("contentID", 0);
        initView();
        mDetailedPresenter = new SContentDetailedPresenter(this, this);
        // Chooses the id to load: with neither model, the intent's contentID; with only the
        // parcel, its getContentID(); with only the item model, its getContent_id(); with both,
        // the intent's contentID again. A missing contentID extra gives 0.
        if (mModel == null) {
            if (contentModel == null) {
                mDetailedPresenter.init(conternId, null);
            } else {
                mDetailedPresenter.init(contentModel.getContentID(), null);
            }
        } else {
            if (contentModel == null) {
                mDetailedPresenter.init(mModel.getContent_id(), null);
            } else {
                mDetailedPresenter.init(conternId, null);
            }
        }

    }

    /**
     * The start and end statistics calls are paired across onResume and onPause so each visible
     * period is recorded once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    /**
     * Shows the progress dialog, makes sure DCIM/SJCAM exists, and works out the URL of the page
     * being viewed. A multi-image model is indexed by the pager's current item, and a single-image
     * model uses its content_url. With no model, or an empty URL, the dialog is hidden and a
     * failure toast is shown.
     */
    private void downloadPic() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getResources().getString(R.string.downloading));
        }
        loadingDialog.show();
        File fileSdcardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(fileSdcardRoot.toString() + "/SJCAM");
        if (!file.exists()) {
            file.mkdirs();
        }
        String url = null;
        if (mModel != null) {
            List<SContentModel.ItemsBean.ItemImage> images = mModel.getView_content_details();
            if (!ListUtils.isEmpty(images)) {
                url = images.get(mViewPager.getCurrentItem()).getContent_url();
            } else {
                url = mModel.getContent_url();
            }

        }
        if (TextUtils.isEmpty(url)) {
            loadingDialog.hide();
            ToastUtils.showShort(this, R.string.failed);
            return;
        }
        // The file name is taken from the URL's last path segment, so a later download of the same
        // URL writes to the same file.
        final File s = new File(file, getFileName(url));
        downloadADImage(url, s);
    }

    /**
     * Glide's FutureTarget.get() blocks until the bitmap is ready, which is why the fetch runs on
     * a new thread rather than the UI thread. Every UI change is sent back through runOnUiThread.
     */
    public void downloadADImage(final String url, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FutureTarget<Bitmap> futureTarget =
                        Glide.with(SPrePhotoActivity.this)
                                .asBitmap()
                                .load(url)
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                try {
                    Bitmap bitmap = futureTarget.get();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Saved as JPEG at quality 100 whatever the source format was. The stream
                        // is closed in the finally block even if compression throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    Glide.with(SPrePhotoActivity.this).clear(futureTarget);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(SPrePhotoActivity.this, SPrePhotoActivity.this.getResources().getString(R.string.file_save_in) + file.getAbsolutePath());
                            // The media-scanner broadcast lets gallery apps index the new file
                            // straight away.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(SPrePhotoActivity.this, SPrePhotoActivity.this.getResources().getString(R.string.failed) + file.getAbsolutePath());
                        }
                    });
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.hide();
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Returns everything after the last slash, so "a/b/c.jpg" gives "c.jpg". A string with no
     * slash has lastIndexOf -1 and comes back whole. An empty or null input gives null.
     */
    private String getFileName(String pathandname) {
        String fileName = null;
        if (!TextUtils.isEmpty(pathandname)) {
            int start = pathandname.lastIndexOf("/");
            fileName = pathandname.substring(start + 1);
        }
        return fileName;
    }

    /**
     * The adapter gets this activity as its callback so the panorama icon can open the player. The
     * 500 ms delayed popRunnable shows the bars once the pager has been laid out.
     */
    private void initView() {
        MyAdapter adapter = new MyAdapter(this, mLists);
        adapter.setCallBack(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
        mViewPager.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.postDelayed(popRunnable, 500);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * If the top bar is showing, showPop is flipped before both bars close. This keeps the flag in
     * step, so the next tap shows them again. For example, with the bars up, swiping sets showPop
     * to false and hides them; a tap then sets it to true and shows them.
     */
    @Override
    public void onPageSelected(int position) {
        if (popTop != null && popTop.isShowing()) {
            showPop = !showPop;
        }
        bottomPopDismiss();
        topPopDismiss();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The position is the page index that MyAdapter stored as the panorama icon's view id. The
     * type argument is not read, and every call opens the player with EX_TYPE 0.
     */
    @Override
    public void onActionClick(int type, int position, Object... objs) {
        String path = mLists.get(position);
        Intent intent = new Intent(this, PanoramVideoPlayerActivity.class);
        intent.putExtra(EX_PATH, path);
        intent.putExtra(EX_TYPE, 0);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * A successful detail load only posts the refresh event; the returned model is not stored.
     */
    @Override
    public void onContentDetailed(SContentModel.ItemsBean detailedModel) {
        sendBroadCastTorefresh();
    }

    @Override
    public void onContentDetailedFail(int status) {

    }

    @Override
    public void onContentStatus(int status) {

    }

    @Override
    public void onAddComment(SCommentModel.ItemsBean commentModel) {

    }

    @Override
    public void onRemoveComment(int position) {

    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(this, R.string.failed);
    }

    @Override
    public void onContentLikeList(List<PreUserModel.UserInfo> list) {

    }

    @Override
    public void onTranslateResult(TranslateResultModel translateResultModel, int itemPosition) {

    }

    /**
     * The like, follow and share results update the bottom-bar icons and then post the refresh
     * event.
     */
    @Override
    public void onLike(boolean isLike) {
        mIvZan.setSelected(isLike);
        sendBroadCastTorefresh();
    }

    @Override
    public void onCollect(boolean isCollect) {

    }

    @Override
    public void onFollow(boolean isFollow) {
        mIvFollow.setSelected(isFollow);
        sendBroadCastTorefresh();
    }

    @Override
    public void onShareFinish() {
        mIvShare.setSelected(true);
        sendBroadCastTorefresh();
    }

    /**
     * Both storage permissions must be granted before downloadPic runs.
     */
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Follow, like and share first check login through SLocalUser and return if it fails. Follow
     * and like do nothing without an item model. Share flips showPop and runs popStatus, which
     * normally hides the bars, before starting the presenter's share of contentModel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_follow:
                if (!SLocalUser.builder().checkLogin(this, true)) {
                    return;
                }
                if (mModel != null) {
                    mDetailedPresenter.follow(mModel.getAccount_id());
                }
                break;
            case R.id.iv_zan:
                if (!SLocalUser.builder().checkLogin(this, true)) {
                    return;
                }
                if (mModel != null) {
                    mDetailedPresenter.like(mModel.getContent_id());
                }
                break;
            case R.id.iv_share:
                if (!SLocalUser.builder().checkLogin(this, true)) {
                    return;
                }
                showPop = !showPop;
                popStatus();
                mDetailedPresenter.share(contentModel, this);
                break;
            case R.id.iv_download:
                // When permission is missing, EasyPermissions asks for it, and the download
                // resumes in onPermissionsGranted with the matching request code.
                if (EasyPermissions.hasPermissions(this, perms)) {
                    downloadPic();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.download_photo_permission), RC_DOWNLOAD_PHOTO, perms);
                }
                break;
        }
    }

    /**
     * Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_DOWNLOAD_PHOTO) {
            downloadPic();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_DOWNLOAD_PHOTO) {
            ToastUtils.showShort(this, R.string.download_photo_permission);
        }
    }

    /**
     * Posts an EventModel with a null payload and code 16 through EventBusUtils, so other screens
     * can reload after a like, follow or share.
     */
    private void sendBroadCastTorefresh() {
        EventBusUtils.post(new EventModel(null, 16));
    }

    /**
     * Pager adapter over the URL list. Each entry serves as the thumbnail, and the full image
     * comes from the item model when there is one.
     */
    private class MyAdapter extends PagerAdapter implements View.OnClickListener {

        private final List<String> mList;
        private final Context mContext;

        private IActionClickCallBack mCallBack;

        public void setCallBack(IActionClickCallBack callBack) {
            this.mCallBack = callBack;
        }

        public MyAdapter(Context context, List<String> list) {
            this.mList = list;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages rather than an exception.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        /**
         * Inflates one page and picks the full-size URL from the model's image list at this
         * position, or from its single content_url. Without a model, imageUrl stays null, the list
         * entry is still loaded as the thumbnail, and JFCamera decides whether the panorama icon
         * shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            View v = View.inflate(context, R.layout.view_image_preview_item,
                    null);
            PhotoView iv = (PhotoView) v.findViewById(R.id.iv_default_bg);
            ImageView ivWatch = (ImageView) v.findViewById(R.id.iv_vr_watch);
            String imageUrl = null;
            if (mModel != null) {
                List<SContentModel.ItemsBean.ItemImage> images = mModel.getView_content_details();
                if (!ListUtils.isEmpty(images)) {
                    ivWatch.setVisibility(images.get(position).isIs_panoram() ? View.VISIBLE : View.GONE);
                    imageUrl = images.get(position).getContent_url();
                } else {
                    ivWatch.setVisibility(View.GONE);
                    imageUrl = mModel.getContent_url();
                }
            } else {
                if (JFCamera.isSJ360Photo(mList.get(position))) {
                    ivWatch.setVisibility(View.VISIBLE);
                } else {
                    ivWatch.setVisibility(View.GONE);
                }
            }

            // The icon's view id is replaced by the page index so onClick can tell which page was
            // tapped.
            ivWatch.setId(position);
            ivWatch.setOnClickListener(this);
            iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // For "self_avatar" and "self_preview" a tap closes the viewer. Any other
                    // non-empty mode toggles the bars, and an empty mUrl ignores the tap.
                    if (!TextUtils.isEmpty(mUrl)) {
                        if (!mUrl.equals("self_avatar")&&!mUrl.equals("self_preview")) {
                            showPop = !showPop;
                            popStatus();
                        } else {
                            SPrePhotoActivity.this.finish();
                        }
                    }

                }
            });
            String thumUrl = mList.get(position);
            LogUtils.d("imageUrl: " + imageUrl + " | " + thumUrl);
            // DiskCacheStrategy.RESOURCE caches the decoded, transformed image rather than the
            // original download.
            Glide.with(mContext).load(imageUrl)
                    .thumbnail(Glide.with(mContext).load(thumUrl))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(iv);
            container.addView(v);

            return v;
        }

        /**
         * POSITION_UNCHANGED means pages already created are kept when the adapter is notified of
         * a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_UNCHANGED;
        }

        /**
         * Sends type 1 and the page index taken from the view id.
         */
        @Override
        public void onClick(View v) {
            if (mCallBack != null) {
                mCallBack.onActionClick(1, v.getId());
            }
        }

    }

    /**
     * When showPop is true the bars are shown, except in the two self modes. When it is false they
     * are dismissed if mUrl is set, and if mUrl is empty the activity finishes.
     */
    private void popStatus() {
        if (showPop) {
            if (!TextUtils.isEmpty(mUrl)) {
                if (!mUrl.equals("self_avatar")&&!mUrl.equals("self_preview")) {
                    bottomPopShow();
                    topPopShow();
                }
            }
        } else {
            if (!TextUtils.isEmpty(mUrl)) {
                topPopDismiss();
                bottomPopDismiss();
            } else {
                SPrePhotoActivity.this.finish();
            }
        }
    }

    /**
     * The top view is inflated and filled from the model only once, on first show. Later shows
     * reuse it with the same author details.
     */
    private void topPopShow() {
        if (topView == null) {
            topView = LayoutInflater.from(this).inflate(R.layout.activity_spre_photo_top, null);
            mAvatar = (BezelImageView) topView.findViewById(R.id.bi_avatar);
            mTvNickName = (TextView) topView.findViewById(R.id.tv_nickname);
            mIvArea = (ImageView) topView.findViewById(R.id.iv_area_ico);
            mCountry = (TextView) topView.findViewById(R.id.tv_contory);
            if (mModel != null) {
                mAvatar.setLoadUrl(mModel.getAvatar());
                mTvNickName.setText(mModel.getNickname());
                mIvArea.setImageBitmap(CountryUtils.getCountryIco(mModel.getArea_code()));
                mCountry.setText(CountryUtils.getArea(mModel.getArea_code()));
            }

            // The back button closes both popups before finishing, so no popup is left attached to
            // the closing window.
            topView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    topPopDismiss();
                    bottomPopDismiss();
                    SPrePhotoActivity.this.finish();
                }
            });

        }

        if (popTop == null) {
            popTop = new PopupWindow(this);
            popTop.setContentView(topView);
            popTop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popTop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // With outside touch disabled, taps outside the bar are not used to dismiss it, which
            // leaves hiding to popStatus and page changes.
            popTop.setOutsideTouchable(false);
            popTop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pre_photo_bg));
        }
        popTop.showAtLocation(mViewPager, Gravity.TOP, 0, 0);
    }

    /**
     * Builds the bottom bar once and wires its four icons to this activity's onClick. The counter
     * and the like and share states are refreshed on every show.
     */
    private void bottomPopShow() {
        if (bottomView == null) {
            bottomView = LayoutInflater.from(this).inflate(R.layout.activity_spre_photo_bottom, null);
            mTvCount = (TextView) bottomView.findViewById(R.id.tv_count);
            mTvDesc = (TextView) bottomView.findViewById(R.id.tv_desc);
            mIvFollow = (ImageView) bottomView.findViewById(R.id.iv_follow);
            mIvZan = (ImageView) bottomView.findViewById(R.id.iv_zan);
            mIvShare = (ImageView) bottomView.findViewById(R.id.iv_share);
            mIvDownload = (ImageView) bottomView.findViewById(R.id.iv_download);
            if (mModel != null) {
                mTvDesc.setText(mModel.getContent_desc());
            }

            mIvFollow.setOnClickListener(this);
            mIvZan.setOnClickListener(this);
            mIvShare.setOnClickListener(this);
            mIvDownload.setOnClickListener(this);
        }

        if (popBottom == null) {
            popBottom = new PopupWindow(this);
            popBottom.setContentView(bottomView);
            popBottom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popBottom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popBottom.setOutsideTouchable(false);
            popBottom.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pre_photo_bg));
        }
        // The counter is one-based. On page index 2 of five URLs it reads "3/5".
        mTvCount.setText((mViewPager.getCurrentItem() + 1) + "/" + mLists.size());
        if (mModel != null) {
            mIvZan.setSelected(mModel.isIs_praise());
            mIvShare.setSelected(mModel.isShare());
            // The follow icon is shown, and the follow state queried, only for content from
            // another account. The result comes back through onFollow.
            if (mModel.getAccount_id() != SLocalUser.builder().getAccountId()) {
                mIvFollow.setVisibility(View.VISIBLE);
                mDetailedPresenter.checkFollow(mModel.getAccount_id());
            }

        }
        popBottom.showAtLocation(mViewPager, Gravity.BOTTOM, 0, 0);
    }

    private void topPopDismiss() {
        if (popTop != null && popTop.isShowing()) {
            popTop.dismiss();
        }
    }

    private void bottomPopDismiss() {
        if (popBottom != null && popBottom.isShowing()) {
            popBottom.dismiss();
        }
    }

    /**
     * Posted once from initView to show the bars at start-up, using the same self-mode rule as
     * popStatus.
     */
    private final Runnable popRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mUrl)) {
                if (!mUrl.equals("self_avatar")&&!mUrl.equals("self_preview")) {
                    bottomPopShow();
                    topPopShow();
                }
            }
        }
    };

    /**
     * Removes the pending runnable so the bars are not shown after the activity has gone. It also
     * hides the dialog and dismisses both popups so none outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.removeCallbacks(popRunnable);
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        if (popTop != null && popTop.isShowing()) {
            popTop.dismiss();
        }
        if (popBottom != null && popBottom.isShowing()) {
            popBottom.dismiss();
        }
    }
}
