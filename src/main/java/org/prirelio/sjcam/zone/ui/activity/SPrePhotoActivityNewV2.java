/*
 * Shows one content item's images full screen in a draggable, swipeable viewer, with the author,
 * description, counts and actions for liking, sharing, commenting, following, translating and
 * saving the current image. Callers first fill the static list, model and position through the
 * setters, and open() copies them into the Intent. onCreate reads the extras back into those
 * static fields, builds the viewer and asks SContentDetailedPresenter to load the item. Presenter
 * callbacks then refresh the views and mModel and post EventBus events. Follow state is loaded by
 * SCheckFollowPresenter and toggled through SFollowPresenter, with onSuccess flipping the local
 * flag.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.model.CheckFollowModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SCheckFollowPresenter;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SFollowPresenter;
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
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.AnimatorUtils;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.dragviewer.ImageLoader;
import org.prirelio.sjcam.zone.view.dragviewer.ViewData;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnImageChangedListener;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnItemClickListener;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnItemLongClickListener;
import org.prirelio.sjcam.zone.view.dragviewer.listener.OnPreviewStatusListener;
import org.prirelio.sjcam.zone.view.dragviewer.widget.ImageViewer;
import org.prirelio.sjcam.zone.view.dragviewer.widget.ScaleImageView;
import org.prirelio.sjcam.zone.view.dragviewer.widget.photoview.OnDoubleClickListener;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description: 全屏浏览内容图片，支持点赞、评论、分享、关注与下载
 *
 */
public class SPrePhotoActivityNewV2 extends BaseActivity implements IActionClickCallBack,
        View.OnClickListener, ISContentDetailedView, EasyPermissions.PermissionCallbacks,
        ISLoadDataPresenterView<SCommentModel>,
        EXRecyclerView.EXloadingListener, ISBasePresenterView {
    /**
     * Extra keys used by onActionClick when it starts PanoramVideoPlayerActivity.
     */
    public static final String EX_PATH = "PATH";
    public static final String EX_TYPE = "TYPE";

    public static final String EX_URL = "spre_url";
    /**
     * Request code that ties EasyPermissions results back to the image download.
     */
    private static final int RC_DOWNLOAD_PHOTO = 310;
    /**
     * Static value that getContentID returns when open() builds the Intent.
     */
    private static int contentID;


    ProgressBar loadingView;
    ImageView iv_back;

    BezelImageView mAvatar;
    TextView mTvNickName, mTvCount;
    ExpandableTextView mTvDesc;
    ImageView mIvZan;
    TextView tv_translate, tv_share_count,
            tv_comment_count, tv_like_count, tv_follow;
    /**
     * 滚动查看图片
     */
    ImageViewer imagePreview;
    LinearLayout fl_comment;
    /**
     * Start time for the watch-time report that onDestroy sends once content has loaded.
     */
    private long currentTimeMillis;
    private SFollowPresenter mFollowPresenter;

    private List<Object> objects;

    /**
     * Static, so it is shared by every instance; set through setModel before open(), overwritten
     * from the Intent in onCreate, and replaced again in onContentDetailed.
     */
    private static SContentDetailedModel mModel;

    /**
     * Image URLs shown by the viewer; initData and the "n/total" counter both depend on it being
     * non-null.
     */
    private static ArrayList<String> mLists;
    /**
     * Both storage permissions must be held before downloadPic runs.
     */
    private final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private SContentDetailedPresenter mDetailedPresenter;
    private CommentFragment commentFragment;
    private String mUrl;
    private LoadingDialog loadingDialog;
    private long endTime = 0;
    /**
     * Item delivered by onContentDetailed; while it is null, onDestroy sends no watch-time report.
     */
    private SContentModel.ItemsBean mEggModel;
    /**
     * 当前点击了第几张图片
     */
    private static int position = 0;
    /**
     * Paired with endTime in onDestroy to add this screen's time to SMainActivity.duration.
     */
    private long startTime;
    /**
     * Becomes true after the first double-tap like request, so later double-taps in this activity
     * only replay the animation.
     */
    private boolean isRequest = false;
    private SContentDetailedModel contentModel;
    private SCheckFollowPresenter checkFollowPresenter;
    /**
     * Local follow flag; setFollowState renders it and onSuccess inverts it.
     */
    private boolean isFollow = false;

    /**
     * Index of the image to open on, read by initData through setStartPosition.
     */
    public static int getPos() {
        return position;
    }


    /**
     * Packs the static list, content ID and model into the Intent, so setLists (with a non-null
     * list) and setModel must be called first; initData calls size() on the list.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, SPrePhotoActivityNewV2.class);
        intent.putExtra(EX_URL, url);
        intent.putStringArrayListExtra("lists", getmLists());
        intent.putExtra("contentID", getContentID());
        intent.putExtra("model", getmModel());
        context.startActivity(intent);
    }

    /**
     * Also passes contentModel, which changes the ID that onCreate gives the presenter and makes
     * sharing and deletion use contentModel.
     */
    public static void open(Context context, String url, SContentDetailedModel contentModel) {
        Intent intent = new Intent(context, SPrePhotoActivityNewV2.class);
        intent.putExtra(EX_URL, url);
        intent.putStringArrayListExtra("lists", getmLists());
        intent.putExtra("model", getmModel());
        intent.putExtra("contentModel", contentModel);
        intent.putExtra("contentID", getContentID());
        context.startActivity(intent);
    }

    public static void setPos(int pos) {
        position = pos;
    }

    public static ArrayList<String> getmLists() {
        return mLists;
    }

    public static void setLists(ArrayList<String> lists) {
        mLists = lists;
    }

    public static SContentDetailedModel getmModel() {
        return mModel;
    }

    public static void setModel(SContentDetailedModel model) {
        mModel = model;
    }

    public static int getContentID() {
        return contentID;
    }

    public static void setContentID(int tid) {
    }

    /**
     * One empty ViewData per image, built in initData and handed to the viewer.
     */
    protected List<ViewData> mViewList = new ArrayList<>();

    @Override
    protected boolean fitsToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before the content view is set, so this
        // call must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);     //去除状态栏
        setContentView(R.layout.activity_spre_photo_v2);

        // Lets the layout draw behind a transparent status bar, so the image fills the whole
        // screen.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        currentTimeMillis = System.currentTimeMillis();
        loadingView = (ProgressBar) findViewById(R.id.pb_loading);
        iv_back = findViewById(R.id.iv_back);
        mAvatar = findViewById(R.id.bi_avatar);
        mTvNickName = findViewById(R.id.tv_nickname);
        mTvCount = findViewById(R.id.tv_count);
        tv_translate = findViewById(R.id.tv_translate);
        mTvDesc = findViewById(R.id.tv_desc);
        tv_share_count = findViewById(R.id.tv_share_count);
        tv_comment_count = findViewById(R.id.tv_comment_count);
        tv_like_count = findViewById(R.id.tv_like_count);
        mIvZan = findViewById(R.id.iv_like);
        fl_comment = findViewById(R.id.fl_comment);
        imagePreview = findViewById(R.id.vp_iver);
        tv_follow = findViewById(R.id.tv_follow);

        // All six views send clicks to onClick, which switches on the view ID.
        findViewById(R.id.tv_translate).setOnClickListener(this);
        findViewById(R.id.fl_share).setOnClickListener(this);
        findViewById(R.id.fl_like).setOnClickListener(this);
        findViewById(R.id.fl_comment).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_follow).setOnClickListener(this);


        // Balanced by the unregister call in onDestroy; events reach customEvent.
        EventBusUtils.register(this);

        getToolbar().setVisibility(View.GONE);

        // Extras overwrite the static fields, so the values the caller set before open() are
        // replaced by the copies carried in the Intent.
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(EX_URL);
        mLists = intent.getStringArrayListExtra("lists");
        mModel = (SContentDetailedModel) intent.getSerializableExtra("model");
        contentModel = (SContentDetailedModel) intent.getSerializableExtra("contentModel");
        // Defaults to 0 when the extra is missing.
        int tid = intent.getIntExtra("contentID", 0);

        // Runs after fl_comment got its click listener, because setting a listener makes a view
        // clickable; initView turns that off until onContentDetailed re-enables it.
        initView();

        mDetailedPresenter = new SContentDetailedPresenter(this, this);
        // Choice of content ID: with no model and no contentModel it uses tid; with only
        // contentModel it uses that model's ID; with only mModel it uses mModel's ID; with both it
        // uses tid.
        if (mModel == null) {
            if (contentModel == null)
                mDetailedPresenter.init(tid, this);
            else mDetailedPresenter.init(contentModel.getContentID(), this);
        } else {
            if (contentModel == null) mDetailedPresenter.init(mModel.getContentID(), this);
            else mDetailedPresenter.init(tid, this);
        }
        // Needs mLists, which the Intent has just supplied.
        initData();

        startTime = System.currentTimeMillis();
//        开始监听关注状态
        if (mFollowPresenter == null) {
            mFollowPresenter = new SFollowPresenter(this);
        }

        // The follow button is hidden when there is no model or when the author is the logged-in
        // account. When the user is not logged in, it stays visible but its state is never loaded.
        if (mModel != null && mModel.getUiserID() != SLocalUser.builder().getAccountId()) {
//            不是自己
            if (SLocalUser.builder().checkLogin(this)) {
                // On success it stores the follow flag and redraws the button. It then posts an
                // event tagged 87, which carries the author ID only when not followed, followed by
                // an event tagged 66, the same sequence as onSuccess.
                checkFollowPresenter = new SCheckFollowPresenter(new ISObjectPresenterView<CheckFollowModel>() {
                    @Override
                    public void onObjSuccess(CheckFollowModel checkFollowModel) {
                        isFollow = checkFollowModel.isFocus();
                        setFollowState();
                        EventModel eventModel = new EventModel(null, 87);
                        if (!checkFollowModel.isFocus())
                            eventModel.setObj(mModel.getUiserID());
                        EventBusUtils.post(eventModel);
                        EventBusUtils.post(new EventModel(null, 66));
                    }

                    @Override
                    public void onObjFail(int code) {
                        // On failure the flag is treated as not followed, but the button is not
                        // redrawn.
                        isFollow = false;
                    }
                });
                checkFollowPresenter.checkFollow(mModel.getUiserID());
            }

        } else {
            tv_follow.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        // Statistics start here and end in onPause, so each visible period is counted once.
        super.onResume();
        /** 友盟统计 */
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        /** 友盟统计 */
        UmengUtils.endStatistics(getClass());
    }

    private void initData() {
        // One ViewData per URL keeps mViewList the same length as the image list.
        int size = mLists.size();
        for (int i = 0; i < size; i++) {
            ViewData data = new ViewData();
            mViewList.add(data);
        }

        // The enter transition is held until the viewer has its data; the postOnAnimation runnable
        // below releases it on the next animation frame.
        supportPostponeEnterTransition();
        imagePreview.doDrag(true);
        imagePreview.setDragType(2);
        imagePreview.setImageData(mLists);
        // Skips the Glide load when the activity that ActivityManager reports as current is
        // already destroyed.
        imagePreview.setImageLoader(new ImageLoader<String>() {
            @Override
            public void displayImage(int i, String path, ImageView imageView) {
                //这里简单使用了Glide加载图片
                if (!UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity()))
                    Glide.with(SPrePhotoActivityNewV2.this).load(path).into(imageView);
            }
        });
        imagePreview.setStartPosition(getPos());
        // The viewer's own index is hidden because mTvCount shows the position instead.
        imagePreview.showIndex(false);
        imagePreview.setViewData(mViewList);
        imagePreview.watch();
        imagePreview.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                startPostponedEnterTransition();
            }
        });

        imagePreview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemClick(int i, View view) {
                return false;
            }
        });
        imagePreview.setOnImageChangedListener(new OnImageChangedListener() {
            @Override
            public void onImageSelected(int i, ScaleImageView imageView) {
                // i is zero-based, so the first of three images reads "1/3".
                mTvCount.setText(i + 1 + "/" + mLists.size());
            }
        });
        // A long press on any image offers a download, but downloadPic saves the viewer's current
        // image; the pressed position is not used.
        imagePreview.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View v) {
                downloadImage();
            }
        });

        //浏览状态监听
        imagePreview.setOnPreviewStatusListener(new OnPreviewStatusListener() {
            @Override
            public void onPreviewStatus(int status, ScaleImageView imageView) {
                //退出预览完成后关闭页面
                if (status == 7) {
                    supportFinishAfterTransition();
                }
            }
        });

        imagePreview.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoublcClick(MotionEvent event) {
                // The like request goes only to a logged-in user, and only when the item is not
                // yet liked and no double-tap request has been sent. The animation plays on every
                // double-tap after the login check.
                if (!SLocalUser.builder().checkLogin(SPrePhotoActivityNewV2.this, true)) {
                    return;
                }
                if (!mModel.isLike() && !isRequest) {
                    isRequest = true;
                    mDetailedPresenter.like(mModel.getContentID(), mModel.isLike());
                }
                AnimatorUtils.playAnimation(AnimatorUtils.getImageView(event, SPrePhotoActivityNewV2.this, imagePreview), imagePreview);
            }
        });
    }

    @Override
    public void customEvent(EventModel msgEvtent) {
        // Tag 84 is expected to carry an SContentDetailedModel whose comment count replaces the
        // shown value.
        switch (msgEvtent.modelTagId) {
            case 84:
                SContentDetailedModel model = (SContentDetailedModel) msgEvtent.getObj();
                tv_comment_count.setText(model.getCommentCount() + "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
//        上报浏览数据
        if (mEggModel != null) {
            // Elapsed time since onCreate, in milliseconds, e.g. 45000 for a 45-second view.
            SWatchCountPresenter.watchTime(mEggModel.getContent_id(),
                    mEggModel.getTag_id(),
                    System.currentTimeMillis() - currentTimeMillis);
        }

        endTime = System.currentTimeMillis();
        // Accumulates across screens: a startTime of 1000 and an endTime of 4000 add 3000 ms.
        SMainActivity.duration += endTime - startTime;
        EventBusUtils.unregister(this);
        if (mDetailedPresenter != null) {
            // Releases the presenter so its callbacks stop after this activity is gone.
            mDetailedPresenter.release();
        }
    }


    private void initView() {
        fl_comment.setClickable(false);
    }

    @Override
    public void onActionClick(int type, int position, Object... objects) {
        // Opens the path at position in the panorama player with type 0; position must be a valid
        // index in mLists.
        String s = mLists.get(position);
        Intent intent = new Intent(this, PanoramVideoPlayerActivity.class);
        intent.putExtra(EX_PATH, s);
        intent.putExtra(EX_TYPE, 0);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_like:
                // Uses the one-argument like call, so unlike the double-tap path it can also
                // unlike and does not check isRequest.
                if (!SLocalUser.builder().checkLogin(this, true)) {
                    return;
                }
                if (mModel != null)
                    mDetailedPresenter.like(mModel.getContentID());
                break;
            case R.id.fl_share:
                if (!SLocalUser.builder().checkLogin(this, true)) {
                    return;
                }
                // contentModel takes priority; otherwise the share is built from mModel's fields,
                // which needs mModel to be non-null.
                if (contentModel != null) {
                    mDetailedPresenter.share(contentModel, this);
                } else
                    mDetailedPresenter.share(
                            mModel.getContentType(),
                            mModel.getContentDesc(),
                            mModel.getContenturl(),
                            mModel.getContentCover(),
                            mModel.getContentID(),
                            mModel.isPanoram(),
                            this
                    );
                break;
            case R.id.fl_comment:
                // A new fragment is created on each tap and shown under the class's simple name as
                // its tag.
                commentFragment = CommentFragment.newInstance();
                commentFragment.setModel(mModel);
                commentFragment.show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.tv_translate:

                // If the model is showing its translation, this restores the original title.
                // Otherwise it shows a cached translation when one exists. Failing both, it
                // requests a translation with id -1, which is the only id onTranslateResult
                // applies.
                if (mModel.isTranslated()) {
                    mTvDesc.setContent(mModel.getTitle());
                    tv_translate.setText(R.string.see_translate);
                    mModel.setTranslated(false);
                } else {
                    if (!TextUtils.isEmpty(mModel.getTranslate())) {
                        mTvDesc.setContent(mModel.getTranslate());
                        tv_translate.setText(R.string.see_content);
                        mModel.setTranslated(true);
                        return;
                    }
                    ToastUtils.showShort(this, R.string.translating);
                    mDetailedPresenter.translate(mModel.getTitle(), -1);
                }


                break;
            case R.id.tv_follow:
                // Sends the session token and the author ID as a string; the result comes back
                // through onSuccess.
                if (SLocalUser.builder().checkLogin(this, true))
                    mFollowPresenter.follow(SLocalUser.builder().getToken(), mModel.getUiserID() + "");
                break;

        }
    }


    /**
     * 下载图片
     */
    private void downloadImage() {
        // Returns early so no dialog is shown on a finishing activity.
        if (isFinishing()) return;
        UIUtils.showTipDialog(this, getResources().getString(R.string.download_pid), dialog -> {
            // After the user confirms, the download runs at once if both permissions are held;
            // otherwise it waits for onPermissionsGranted with RC_DOWNLOAD_PHOTO.
            if (EasyPermissions.hasPermissions(this, perms))
                downloadPic();
            else
                EasyPermissions.requestPermissions(this, getString(R.string.download_photo_permission), RC_DOWNLOAD_PHOTO, perms);
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case RC_DOWNLOAD_PHOTO:
                downloadPic();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case RC_DOWNLOAD_PHOTO:
                ToastUtils.showShort(this, R.string.download_photo_permission);
                break;
        }
    }

    private void sendBroadCastTorefresh() {
        EventBusUtils.post(new EventModel(null, 16));
    }

    private void sendBroadCastTorefreshComment() {
        EventBusUtils.post(new EventModel(null, 83));
    }

    private void sendBroadCastToAddComment() {
        EventBusUtils.post(new EventModel(null, 84));
    }

    @Override
    public void onFollow(boolean isAttention) {
        sendBroadCastTorefresh();
    }

    @Override
    public void onLike(boolean liked) {
        // Adjusts the local count by one instead of reloading it, e.g. 10 becomes 11 on like and 9
        // on unlike. The result is then synced to other holders of this content and a refresh
        // event is posted.
        mIvZan.setSelected(liked);
        mModel.setLike(liked);

        int likeCount = mModel.getLikeCount();
        if (liked)
            likeCount++;
        else likeCount--;
        mModel.setLikeCount(likeCount);
        tv_like_count.setText(mModel.getLikeCount() + "");
        SLikePresenter.syncAllStatus(mModel.getContentID(), liked, mModel.getLikeCount());
        sendBroadCastTorefresh();
    }

    @Override
    public void onCollect(boolean favorite) {

    }

    @Override
    public void onContentDetailed(SContentModel.ItemsBean dataBean) {
        // Restores comment clicks that initView turned off, and swaps in the loaded model so later
        // actions use server data. The translate link shows only outside the China area and only
        // when a description exists.
        fl_comment.setClickable(true);
        mEggModel = dataBean;
        mModel = dataBean.getContentDetailedModel();
        mAvatar.setLoadUrl(dataBean.getAvatar());
        mTvNickName.setText(dataBean.getNickname());
        // Uses the viewer's current position, because the user may have swiped before the details
        // arrived.
        mTvCount.setText(imagePreview.getCurrentPosition() + 1 + "/" + mLists.size());
        mTvDesc.setContent(dataBean.getContent_desc());
        tv_translate.setVisibility(!CountryUtils.isChinaArea() &&
                !TextUtils.isEmpty(dataBean.getContent_desc()) ? View.VISIBLE : View.GONE);
        mIvZan.setSelected(dataBean.isIs_praise());
        tv_comment_count.setText(dataBean.getComment() + "");
        tv_like_count.setText(dataBean.getPraise() + "");
        tv_share_count.setText(dataBean.getShare() + "");
    }

    @Override
    public void onLoadData(SCommentModel loadModel) {

    }

    @Override
    public void onAddComment(SCommentModel.ItemsBean dataBean) {

    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(this, R.string.failed);
    }

    @Override
    public void onRemoveComment(int pos) {

    }

    @Override
    public void onContentLikeList(List<PreUserModel.UserInfo> likeList) {

    }

    @Override
    public void onContentStatus(int status) {
        // 返回状态为3，则删除内容
        if (status == 3) {
            // When both models exist, the second setObj overwrites the first, so the event carries
            // contentModel's ID.
            EventModel eventModel = new EventModel(null, 70);
            if (mModel != null)
                eventModel.setObj(mModel.getContentID());
            if (contentModel != null)
                eventModel.setObj(contentModel.getContentID());
            eventModel.send();
            ToastUtils.showShort(this, getString(R.string.content_delete));
            finish();
        }
    }

    @Override
    public void onTranslateResult(TranslateResultModel resultModel, int resultCode) {
        // Null results are ignored. An empty result or a non-zero code shows a retry toast. Only
        // id -1, the description request from onClick, is shown and cached in mModel so the next
        // toggle needs no request.
        if (tv_translate == null)
            return;
        if (resultModel == null) {
            return;
        }
        if (TextUtils.isEmpty(resultModel.result) || resultCode != 0) {
            int id = resultModel.id;
            ToastUtils.showShort(this, R.string.try_again_later);
            return;
        }
        if (resultModel.id == -1) {
            tv_translate.setText(R.string.see_content);
            mTvDesc.setContent(resultModel.result);
            if (mModel != null) {
                mModel.setTranslate(resultModel.result);
                mModel.setTranslated(true);
            }

        }
    }

    @Override
    public void onContentDetailedFail(int errorCode) {

    }

    @Override
    public void onShareFinish() {
        // Adds one to the stored share count, e.g. 4 becomes 5, on screen and in the model, then
        // syncs the new count to other holders of this content.
        tv_share_count.setText((mModel.getShareCount() + 1) + "");
        mModel.setShareCount(mModel.getShareCount() + 1);
        SShareContentPresenter.syncAllStatus(mModel.getContentID(), mModel.getShareCount());

        sendBroadCastTorefresh();
    }


    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onFail(int code) {

    }

    @Override
    public void onRefreshLoadData(SCommentModel loadModel) {

    }

    @Override
    public void onRefreshLoadData(SCommentModel loadModel, int count, boolean isEnd) {

    }

    @Override
    public void onEXRefresh() {
        // Both list callbacks hand comment paging to the presenter when it exists.
        if (mDetailedPresenter != null)
            mDetailedPresenter.refreshComment();
    }

    @Override
    public void onEXLoadMore() {
        if (mDetailedPresenter != null)
            mDetailedPresenter.loadComment();
    }

    private void downloadPic() {

        // The dialog is created once and reused, and shown only when there is a model to download
        // from.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getResources().getString(R.string.downloading));
        }
        if (mModel != null) loadingDialog.show();
        // Images are saved in a subfolder of the public DCIM directory, created if it does not
        // exist.
        File picDirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //        创建文件夹
        File file = new File(picDirFile.toString() + "/SJCAM");
        if (!file.exists()) {
            file.mkdirs();
        }
//        保存文件
        if (mModel != null) {
            final String contentUrl;
            List<SContentModel.ItemsBean.ItemImage> imageList = mModel.getItemImages();
            // When the model has an image list, the URL is the one at the viewer's current index;
            // otherwise it is the single content URL.
            if (ListUtils.isEmpty(imageList)) {
                /**
                 * 没有图片列表时使用内容地址
                 */
                contentUrl = mModel.getContenturl();
            } else {
                contentUrl = imageList.get(imagePreview.getCurrentPosition()).getContent_url();
            }
            // The file is named after the last URL segment, e.g. ".../a/pic.jpg" is saved as
            // "pic.jpg".
            downloadADImage(contentUrl, new File(file, getFileName(contentUrl)));


        }


    }


    /**
     * 下载图片
     *
     * @param url
     * @param file
     */
    public void downloadADImage(final String url, final File file) {
        // future.get() blocks, so the fetch runs on a new thread, and UI work is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //同步获取原图，需在非主线程中使用
                FutureTarget<Bitmap> future = Glide.with(SPrePhotoActivityNewV2.this).asBitmap()
                        .load(url)
                        .into(ViewTarget.SIZE_ORIGINAL, ViewTarget.SIZE_ORIGINAL);
                try {
                    //拿到bitmap
                    final Bitmap bitmap = future.get();
                    //压缩图片并写入到file中
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The bitmap is always re-encoded as JPEG at quality 100, whatever
                        // extension the file name has; try-with-resources closes the stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
//                    释放bitmap
                    Glide.with(SPrePhotoActivityNewV2.this).clear(future);
                    //在主线程中更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(SPrePhotoActivityNewV2.this, getResources().getString(R.string.file_save_in) + file.getAbsolutePath());
                            // The media scan broadcast lets gallery apps find the new file.
                            Intent scanIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
                            sendBroadcast(scanIntent);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(SPrePhotoActivityNewV2.this, getResources().getString(R.string.failed) + file.getAbsolutePath());
                        }
                    });
                } finally {
                    // The finally block hides the dialog after both success and failure.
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
     * 获取图片的名称
     *
     * @param url
     * @return
     */
    private String getFileName(String url) {
        // Takes the text after the last "/"; a URL with no slash gives lastIndexOf -1, so the
        // whole string is returned. Null or empty input returns null.
        if (!TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return null;
    }

    @Override
    public void onSuccess() {
        // The local flag is inverted rather than read back from the server. The event tagged 87
        // carries the author ID only when the result is unfollowed, and an event tagged 66
        // follows.
        isFollow = !isFollow;
        if (mModel != null)
            mModel.setFollow(isFollow);
        setFollowState();
        EventModel model = new EventModel(null, 87);
        if (!mModel.isFollow()) {
            model.setObj(mModel.getUiserID());
        }
        EventBusUtils.post(model);
        EventBusUtils.post(new EventModel(null, 66));
    }

    private void setFollowState() {
        // The left icon shows only when the author is not followed; once followed, the button has
        // text only.
        tv_follow.setText(isFollow ? R.string.follow_yes : R.string.my_tab_follow);
        tv_follow.setSelected(isFollow);
        Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_fullscreen_follow);

        if (isFollow)
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        else
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

    }

}
