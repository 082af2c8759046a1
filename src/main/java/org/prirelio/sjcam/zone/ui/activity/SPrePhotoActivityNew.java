/*
 * Shows a full-screen, swipeable preview of a list of image URLs. For remote content it also shows
 * the author, a description and share, like and comment counts. Callers stage the URL list, page
 * position and detail model in static fields through the setters. open() then copies the list and
 * model into intent extras, and onCreate reads them back into the same statics.
 * SContentDetailedPresenter loads the content details and performs like, share, translate and
 * comment actions, and its ISContentDetailedView callbacks update the views and post EventBus
 * events. A long press on a page saves the shown image to DCIM/SJCAM after a confirmation dialog
 * and a storage permission check.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.interfaces.IClickListener;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SShareContentPresenter;
import org.prirelio.sjcam.zone.presenter.SWatchCountPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.CommentFragment;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.ViewPagerFix;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

import pub.devrel.easypermissions.EasyPermissions;

import uk.co.senab.photoview.PhotoView;

public class SPrePhotoActivityNew extends BaseActivity implements ViewPager.OnPageChangeListener, IActionClickCallBack,
        View.OnClickListener, ISContentDetailedView, EasyPermissions.PermissionCallbacks,
        ISLoadDataPresenterView<SCommentModel>, EXRecyclerView.EXloadingListener {

    /**
     * Extra keys read by PanoramVideoPlayerActivity when onActionClick opens it; EX_TYPE is always
     * sent as 0 from this screen.
     */
    public static final String EX_TYPE = "TYPE";
    public static final String EX_PATH = "PATH";
    /**
     * Intent key for the URL argument. Besides a URL it may hold "self_avatar" or "self_preview",
     * which onCreate checks to switch to local preview mode.
     */
    public static final String EX_URL = "spre_url";
    BezelImageView mAvatar;
    ConstraintLayout topView;
    TextView mTvNickName, mCountry, mTvCount, tv_translate;
    ExpandableTextView mTvDesc;
    ViewPagerFix mViewPager;
    TextView tv_share_count, tv_comment_count, tv_like_count;
    ConstraintLayout bottomView;
    ProgressBar loadingView;
    ImageView iv_back;
    ImageView mIvZan;
    LinearLayout fl_comment;
    /**
     * These statics are shared by every instance and by the static open() helpers, so a second
     * preview overwrites what the first one staged.
     */
    private static ArrayList<String> mLists;
    /**
     * Index of the page shown first; initView applies it to the pager, and it is only changed
     * through setPos.
     */
    private static int position;
    private static SContentDetailedModel mModel;
    /**
     * Set only when the details arrive in onContentDetailed. onDestroy uses it to report watch
     * time, so a screen closed before the details load reports nothing.
     */
    private SContentModel.ItemsBean mEggModel;
    private String mUrl;
    /**
     * Creation time in milliseconds, taken in onCreate, so onDestroy can send the elapsed viewing
     * time.
     */
    private long currentTimeMillis;
    public static int getContentID() {
        return contentID;
    }

    public static void setContentID(int contentID) {
    }
    private static int contentID;

    public static void setLists(ArrayList<String> lists) {
        mLists = lists;
    }

    public static void setModel(SContentDetailedModel model) {
        mModel = model;
    }

    public static int getPos() {
        return position;
    }

    public static void setPos(int pos) {
        position = pos;
    }

    public static ArrayList<String> getmLists() {
        return mLists;
    }

    public static SContentDetailedModel getmModel() {
        return mModel;
    }

    /**
     * Packs the staged static list, model and content ID into the intent; the new activity reads
     * them back in onCreate. Call setLists and setModel first, or the extras carry whatever an
     * earlier caller left.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, SPrePhotoActivityNew.class);
        intent.putExtra(EX_URL, url);
        intent.putStringArrayListExtra("lists", getmLists());
        intent.putExtra("contentID", getContentID());
        intent.putExtra("model", getmModel());
        context.startActivity(intent);
    }

    /**
     * Same as the other open(), but also passes a separate detail model under "contentModel". That
     * model takes part in choosing the content ID in onCreate and takes priority when sharing.
     */
    public static void open(Context context, String url, SContentDetailedModel model) {
        Intent intent = new Intent(context, SPrePhotoActivityNew.class);
        intent.putExtra(EX_URL, url);
        intent.putStringArrayListExtra("lists", getmLists());
        intent.putExtra("model", getmModel());
        intent.putExtra("contentModel", model);
        intent.putExtra("contentID", getContentID());
        context.startActivity(intent);
    }

    /**
     * Optional second detail model from the "contentModel" extra, null when opened through the
     * one-model open().
     */
    private SContentDetailedModel contentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spre_photo);
        currentTimeMillis = System.currentTimeMillis();
        mViewPager = (ViewPagerFix) findViewById(R.id.viewpager);
        loadingView = (ProgressBar) findViewById(R.id.pb_loading);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mAvatar = (BezelImageView) findViewById(R.id.bi_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mCountry = (TextView) findViewById(R.id.tv_contory);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        tv_translate = (TextView) findViewById(R.id.tv_translate);
        mTvDesc = (ExpandableTextView) findViewById(R.id.tv_desc);

        tv_share_count = (TextView) findViewById(R.id.tv_share_count);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tv_like_count = (TextView) findViewById(R.id.tv_like_count);
        mIvZan = (ImageView) findViewById(R.id.iv_like);
        bottomView = (ConstraintLayout) findViewById(R.id.include_bottom);
        topView = (ConstraintLayout) findViewById(R.id.include_top);
        fl_comment = (LinearLayout) findViewById(R.id.fl_comment);

        findViewById(R.id.tv_translate).setOnClickListener(this);
        findViewById(R.id.fl_share).setOnClickListener(this);
        findViewById(R.id.fl_like).setOnClickListener(this);
        findViewById(R.id.fl_comment).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        EventBusUtils.register(this);

        // The base toolbar is hidden, and fitsToolBar returns false, because this screen draws its
        // own top bar.
        getToolbar().setVisibility(View.GONE);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EX_URL);
        mLists = intent.getStringArrayListExtra("lists");
        mModel = (SContentDetailedModel) intent.getSerializableExtra("model");
        contentModel = (SContentDetailedModel) intent.getSerializableExtra("contentModel");
        // This local shadows the static contentID, so only the intent extra is used below; a
        // missing extra gives 0.
        int contentID = intent.getIntExtra("contentID",0);
        // initView runs after the click listeners are set, so its setClickable(false) on the
        // comment button wins over the clickable flag that setOnClickListener turns on.
        initView();
        // Local previews have no remote content details, so the info bars are hidden
        if (mUrl.equals("self_avatar") || mUrl.equals("self_preview")) {
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            // Picks the content ID to load. Only mModel set: its ID is used. Only contentModel
            // set: its ID is used. Both set or both null: the intent's "contentID" extra is used.
            // In local preview mode no presenter is created, so mDetailedPresenter stays null.
            mDetailedPresenter = new SContentDetailedPresenter(this, this);
            if (mModel == null) {
                if (contentModel == null) {
                    mDetailedPresenter.init(contentID, this);
                } else {
                    mDetailedPresenter.init(contentModel.getContentID(), this);
                }
            } else {
                if (contentModel == null) {
                    mDetailedPresenter.init(mModel.getContentID(), this);
                } else {
                    mDetailedPresenter.init(contentID, this);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics start and end are paired across onResume and onPause, keyed by this class.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void customEvent(EventModel mEventModel) {
        // Tag 84 carries an updated detail model whose comment count is copied into the bottom
        // bar. Other tags are ignored.
        switch (mEventModel.modelTagId) {
            case 84: {
                SContentDetailedModel contentModel = (SContentDetailedModel) mEventModel.getObj();
                tv_comment_count.setText("" + (contentModel.getCommentCount()));
            }
            break;
        }
    }
    @Override
    protected boolean fitsToolBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Elapsed milliseconds since onCreate; for example, created at 1000 and destroyed at 6000
        // reports 5000.
        if (mEggModel != null) {
            SWatchCountPresenter.watchTime(mEggModel.getContent_id(), mEggModel.getTag_id(), System.currentTimeMillis() - currentTimeMillis);
        }
        EventBusUtils.unregister(this);
        // The null check covers local preview mode, where onCreate never creates the presenter.
        if (mDetailedPresenter != null) {
            mDetailedPresenter.release();
        }
    }

    private void initView() {
        // The comment button stays disabled until onContentDetailed supplies a model for the
        // comment sheet.
        fl_comment.setClickable(false);
        MyAdapter adapter = new MyAdapter(this, mLists);
        adapter.setCallBack(this);
        mViewPager.setAdapter(adapter);
        // Setting the item after the adapter opens the pager on the staged static position.
        mViewPager.setCurrentItem(position);
        mViewPager.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page indexes are zero-based, so the counter adds one: index 2 of five URLs shows "3/5".
        mTvCount.setText((i + 1) + "/" + mLists.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onActionClick(int actionType, int pos, Object... object) {
        // pos is the page index, which the adapter stores as the VR icon's view ID. The action
        // type is ignored, and the URL at that index opens in the panorama player.
        String url = mLists.get(pos);
        Intent intent = new Intent(this, PanoramVideoPlayerActivity.class);
        intent.putExtra(EX_PATH, url);
        intent.putExtra(EX_TYPE, 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.fl_comment:
                // A new sheet is created on every tap and bound to the current mModel, which
                // onContentDetailed sets before the button is enabled.
                mCommentFragment = CommentFragment.newInstance();
                mCommentFragment.setModel(mModel);
                mCommentFragment.show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.fl_share: {
                // checkLogin with true is called before share and like, and the action is skipped
                // when it returns false.
                if (!SLocalUser.builder().checkLogin(this, true)) break;
                // contentModel wins over mModel when both exist; the mModel branch passes the
                // fields one by one.
                if (contentModel != null) {
                    mDetailedPresenter.share(contentModel, this);
                } else if (mModel != null) {
                    mDetailedPresenter.share(mModel.getContentType(), mModel
                            .getContentDesc(), mModel.getContenturl(), mModel.getContentCover(), mModel
                            .getContentID(), mModel.isPanoram(), this);
                }
            }
            break;
            case R.id.fl_like: {
                if (!SLocalUser.builder().checkLogin(this, true)) break;
                if (mModel != null) {
                    mDetailedPresenter.like(mModel.getContentID());
                }
            }
            break;
            case R.id.tv_translate: {
                // Toggles between the original title and its translation. A cached translation is
                // shown at once; otherwise the request goes out with id -1, which
                // onTranslateResult matches before applying the text and setting the flag.
                if (!mModel.isTranslated()) {
                    if (!TextUtils.isEmpty(mModel.getTranslate())) {
                        mTvDesc.setContent(mModel.getTranslate());
                        tv_translate.setText(R.string.see_content);
                        mModel.setTranslated(true);
                        break;
                    }
                    ToastUtils.showShort(this, R.string.translating);
                    mDetailedPresenter.translate(mModel.getTitle(), -1);
                } else {
                    mTvDesc.setContent(mModel.getTitle());
                    tv_translate.setText(R.string.see_translate);
                    mModel.setTranslated(false);
                }
            }
            break;
        }

    }

    /**
     * Storage permissions checked before saving; RC_DOWNLOAD_PHOTO tags the request so the result
     * callbacks react only to this flow.
     */
    private final String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int RC_DOWNLOAD_PHOTO = 0x136;

    private void downloadImage() {
        if (isFinishing()) return;
        // The dialog's confirm click runs the permission check. When permissions are missing, the
        // save continues only through onPermissionsGranted after the user grants them.
        UIUtils.showTipDialog(this, getResources()
                .getString(R.string.download_pid), new IClickListener() {
            @Override
            public void onClick(int which) {
                if (EasyPermissions.hasPermissions(SPrePhotoActivityNew.this, perms)) {
                    downloadPic();
                } else {
                    EasyPermissions.requestPermissions(SPrePhotoActivityNew.this, getString(R.string.download_photo_permission), RC_DOWNLOAD_PHOTO, perms);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_DOWNLOAD_PHOTO) {
            downloadPic();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_DOWNLOAD_PHOTO) {
            ToastUtils.showShort(this, R.string.download_photo_permission);
        }
    }

    /**
     * Pager adapter that inflates one zoomable page per URL. VR icon taps go to the activity
     * through IActionClickCallBack, and long presses start the save flow.
     */
    private class MyAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {

        private final Context mContext;
        private final List<String> mList;
        private IActionClickCallBack mCallBack;

        public void setCallBack(IActionClickCallBack callBack) {
            this.mCallBack = callBack;
        }

        public MyAdapter(Context context, List<String> list) {
            mList = list;
            mContext = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are never moved or dropped when the data set changes; existing views stay
            // where they are.
            return POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager instead of a crash.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View convertView = View.inflate(context, R.layout.view_image_preview_item, null);
            PhotoView iv = ((PhotoView) convertView.findViewById(R.id.iv_default_bg));
            String imageUrl = null;
            final ProgressBar loadView = (ProgressBar) convertView.findViewById(R.id.pb_loading);
            loadView.setVisibility(View.VISIBLE);
            ImageView vrView = ((ImageView) convertView.findViewById(R.id.iv_vr_watch));
            // With item images, the VR icon follows each image's panorama flag. The item image
            // list is indexed by the same page position, so it must be at least as long as mList.
            // Without a model, the URL itself decides.
            if (mModel != null) {
                List<SContentModel.ItemsBean.ItemImage> itemImages = mModel.getItemImages();
                if (!ListUtils.isEmpty(itemImages)) {
                    vrView.setVisibility(itemImages.get(position).isIs_panoram() ? View.VISIBLE : View.GONE);
                    imageUrl = itemImages.get(position).getContent_url();
                } else {
                    vrView.setVisibility(View.GONE);
                    imageUrl = mModel.getContenturl();
                }
            } else {
                vrView.setVisibility(JFCamera.isSJ360Photo(mList.get(position)) ? View.VISIBLE : View.GONE);
            }
            // The view id carries the page position for the click callback
            vrView.setId(position);
            vrView.setOnClickListener(this);
            iv.setOnLongClickListener(this);
            // The image loaded is always the pager's own URL. imageUrl from the model is only
            // written to the log for comparison.
            String url = mList.get(position);
            LogUtils.d("imageUrl: " + imageUrl + " | " + url);
            // RESOURCE caching keeps the decoded, transformed image on disk. Both listener methods
            // hide the spinner and return false so Glide still applies the result or error to the
            // PhotoView.
            Glide.with(mContext).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loadView.setVisibility(View.GONE);
                    return false;
                }
            }).into(iv);
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The view ID was set to the page position in instantiateItem, so it reaches
            // onActionClick as pos, with action type 1.
            if (mCallBack != null) mCallBack.onActionClick(1, v.getId());
        }

        @Override
        public boolean onLongClick(View v) {
            SPrePhotoActivityNew.this.downloadImage();
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    }

    private void sendBroadCastTorefresh() {
        // Tags 16, 83 and 84 carry no payload here; listeners react to the tag alone.
        EventBusUtils.post(new EventModel(null, 16));
    }

    private void sendBroadCastTorefreshComment() {
        EventBusUtils.post(new EventModel(null, 83));
    }

    private void sendBroadCastToAddComment() {
        EventBusUtils.post(new EventModel(null, 84));
    }

    private LoadingDialog loadingDialog;
    private SContentDetailedPresenter mDetailedPresenter;
    private CommentFragment mCommentFragment;

    @Override
    public void onFollow(boolean isFollow) {
        sendBroadCastTorefresh();
    }

    @Override
    public void onCollect(boolean isCollection) {

    }

    @Override
    public void onLike(boolean isLiked) {
        mIvZan.setSelected(isLiked);
        // Adjusts the local count instead of reloading: 10 likes become 11 on a like and 9 on an
        // unlike. The new state is pushed to other screens through SLikePresenter and the tag 16
        // event.
        mModel.setLikeCount(mModel.getLikeCount() + (isLiked ? 1 : -1));
        tv_like_count.setText("" + (mModel.getLikeCount()));
        SLikePresenter.syncAllStatus(mModel.getContentID(), isLiked, mModel.getLikeCount());
        sendBroadCastTorefresh();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onContentDetailed(SContentModel.ItemsBean model) {
        // First point where a detail model exists, so the comment button is enabled here. mModel
        // is replaced by the model nested in the loaded item, and later actions use it.
        fl_comment.setClickable(true);
        mEggModel = model;
        mModel = model.getContentDetailedModel();
        mAvatar.setLoadUrl(model.getAvatar());
        mTvNickName.setText(model.getNickname());
        // Uses the pager's current item, since the user may have swiped before the details
        // arrived.
        mTvCount.setText((mViewPager.getCurrentItem() + 1) + "/" + mLists.size());
        mCountry.setText(CountryUtils.getArea(model.getArea_code()));
        mTvDesc.setContent(model.getContent_desc());
        // The translate button shows only outside the China area and only when there is a
        // description to translate.
        tv_translate.setVisibility(!CountryUtils.isChinaArea() && !TextUtils.isEmpty(model.getContent_desc()) ? View.VISIBLE : View.GONE);
        mIvZan.setSelected(model.isIs_praise());
        tv_comment_count.setText("" + (model.getComment()));
        tv_like_count.setText("" + (model.getPraise()));
        tv_share_count.setText("" + (model.getShare()));
    }

    @Override
    public void onContentDetailedFail(int code) {
    }

    @Override
    public void onContentLikeList(List<PreUserModel.UserInfo> infoList) {

    }

    @Override
    public void onAddComment(SCommentModel.ItemsBean contentModel) {
    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(this, R.string.failed);
    }

    @Override
    public void onRemoveComment(int pos) {

    }

    @Override
    public void onRefresh() {
        // The photo preview has no list to reload, as in SPrePhotoActivityNewV2.
    }

    @Override
    public void onContentStatus(int status) {
        // Status 3 posts tag 70 with the content ID, shows a toast and closes the screen. When
        // both models exist, contentModel's ID is set last and wins.
        if (status == 3) {
            EventModel em = new EventModel(null, 70);
            if (mModel != null) {
                em.setObj(mModel.getContentID());
            }
            if (contentModel != null) {
                em.setObj(contentModel.getContentID());
            }
            em.send();
            ToastUtils.showShort(this, getString(R.string.content_delete));
            finish();

        }
    }

    @Override
    public void onTranslateResult(TranslateResultModel model, int status) {
        if (tv_translate == null || model == null) return;
        // A nonzero status or an empty result only shows a retry toast and leaves the text and
        // flags unchanged.
        if (TextUtils.isEmpty(model.result) || status != 0) {
            ToastUtils.showShort(this, R.string.try_again_later);
            return;
        }
        // Only results tagged -1, the ID sent from the translate click, are applied; the result is
        // also cached on mModel so the next toggle skips the request.
        if (model.id == -1) {
            tv_translate.setText(R.string.see_content);
            mTvDesc.setContent(model.result);
            if (mModel != null) {
                mModel.setTranslate(model.result);
                mModel.setTranslated(true);
            }
        }
    }

    @Override
    public void onShareFinish() {
        // The label is set from the old count plus one before the model is updated: a count of 4
        // shows 5 and stores 5.
        tv_share_count.setText("" + (mModel.getShareCount() + 1));
        mModel.setShareCount(mModel.getShareCount() + 1);
        SShareContentPresenter.syncAllStatus(mModel.getContentID(), mModel.getShareCount());
        sendBroadCastTorefresh();
    }

    @Override
    public void onLoadData(SCommentModel model) {

    }

    @Override
    public void onRefreshLoadData(SCommentModel model) {

    }

    @Override
    public void onRefreshLoadData(SCommentModel model, int smoothScrollToPosition, boolean result) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onEXRefresh() {
        // Comment paging is passed to the presenter when one exists; in local preview mode these
        // calls do nothing.
        if (mDetailedPresenter != null) {
            mDetailedPresenter.refreshComment();
        }
    }

    @Override
    public void onEXLoadMore() {
        if (mDetailedPresenter != null) {
            mDetailedPresenter.loadComment();
        }
    }

    private void downloadPic() {
        // The dialog is created once and reused; it is shown only when a model exists, since
        // nothing is downloaded otherwise.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getResources().getString(R.string.downloading));
        }
        if (mModel != null) loadingDialog.show();
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Files go to a SJCAM folder under the public DCIM directory, created on first use.
        File appDir = new File(dcimDir.toString() + "/SJCAM");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file;
        if (mModel != null) {
            List<SContentModel.ItemsBean.ItemImage> itemImages = mModel.getItemImages();
            String contentUrl;
            // The image under the current page comes from the model's item images, else the single
            // content URL. The file name is the URL's last path segment.
            if (!ListUtils.isEmpty(itemImages)) {
                contentUrl = itemImages.get(mViewPager.getCurrentItem()).getContent_url();
            } else {
                contentUrl = mModel.getContenturl();
            }
            file = new File(appDir, getFileName(contentUrl));
            downloadADImage(contentUrl, file);
        }
    }

    /**
     * Runs on a new thread because FutureTarget.get() blocks until Glide has fetched and decoded
     * the bitmap. SIZE_ORIGINAL keeps the full resolution.
     */
    public void downloadADImage(final String url, final File file) {
        new Thread(new Runnable() {
            public void run() {
                FutureTarget<Bitmap> target = Glide.with(SPrePhotoActivityNew.this).asBitmap().load(url)
                        .into(Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL);
                try {
                    Bitmap b = target.get();
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // Quality 100 is the maximum JPEG quality. The target is cleared right after,
                    // so the bitmap must not be used past this point.
                    try {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    } finally {
                        outputStream.close();
                    }
                    Glide.with(SPrePhotoActivityNew.this).clear(target);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(SPrePhotoActivityNew.this,  getResources().getString(R.string.file_save_in)
                                    + file.getAbsolutePath());
                            // The media scanner broadcast makes the saved JPEG show up in gallery
                            // apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://"
                                            + file.getAbsolutePath())));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(SPrePhotoActivityNew.this, getResources().getString(R.string.failed) + file.getAbsolutePath());
                        }
                    });
                } finally {
                    // Runs after both success and failure, so the loading dialog is always hidden
                    // on the UI thread.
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
     * Returns the text after the last '/': "a/b/c.jpg" gives "c.jpg". With no slash, lastIndexOf
     * is -1, so the whole string is returned; a null or empty URL returns null.
     */
    private String getFileName(String pictureUrl) {
        String fileName = null;
        if (!TextUtils.isEmpty(pictureUrl)) {
            fileName = pictureUrl.substring(pictureUrl.lastIndexOf("/") + 1);
        }
        return fileName;
    }
}
