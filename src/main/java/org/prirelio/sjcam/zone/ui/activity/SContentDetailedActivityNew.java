/*
 * Shows one micro-content post (a picture grid, a panorama or a video) with its author, counters,
 * like avatars and comments, and passes each user action to a presenter. onCreate binds the views,
 * reads the model and the reveal point from the Intent, fills the header from that model and then
 * asks SContentDetailedPresenter to load the full record by content ID. onContentDetailed replaces
 * the header with the server record, keeps it in mEggModel and copies it into mDetailedModel. The
 * like, collect and share callbacks change mDetailedModel's counters first and then redraw the
 * labels from it, so the model and the labels stay in step. Video playback follows the lifecycle
 * and the app bar, pausing on onPause or full collapse and resuming when the bar opens again.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SCommentAdapter;
import org.prirelio.sjcam.zone.adapter.SPreUserAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel.UserInfo;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SGetContentLikeListPresenter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SSendCommentPresenter;
import org.prirelio.sjcam.zone.presenter.SShareContentPresenter;
import org.prirelio.sjcam.zone.presenter.SWatchCountPresenter;
import org.prirelio.sjcam.zone.protocol.PreContentCacheHelper;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.BShitPlayerFullScreen;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.InputMethodFrameLayout;
import org.prirelio.sjcam.zone.ui.widget.dialog.SContentDeleteDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SReportDialog;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.NineGridTestLayout;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;
import org.xutils.common.util.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 微内容详情
 */
public class SContentDetailedActivityNew extends BaseActivity implements View.OnClickListener,
        ISContentDetailedView,
        ISLoadDataPresenterView<SCommentModel>,
        EXRecyclerView.EXloadingListener, InputMethodFrameLayout.OnInputMethodOpenListener, IActionClickCallBack, TextWatcher, ISObjectPresenterView<List<UserInfo>>, AppBarLayout.OnOffsetChangedListener, NineGridTestLayout.OnImageLoadCompleteListener, BShitPlayerFullScreen.OnPreparedListener, BShitPlayerFullScreen.OnPlayBufferingListener, BShitPlayerFullScreen.BShitPlayerListener {

    /**
     * 微内容基本数据
     */
    private SContentDetailedModel mDetailedModel;
    /**
     * 微内容详情辅助类
     */
    private SContentDetailedPresenter mDetailedPresenter;
    /**
     * 关注状态
     */
    private boolean isFollowed = false;
    /**
     * 扩展
     */
    public static final String EX_MODEL = "model";
    /**
     * Extra key for the caller's origin. When it is absent or empty, onCreate records startTime
     * and onDestroy adds the time spent here to SMainActivity.duration.
     */
    public static String EX_FROM = "from";
    /**
     * 举报对话框
     */
    private SReportDialog mReportDialog;
    /**
     * 删除微内容对话框
     */
    private SContentDeleteDialog mContentDeleteDialog;
    /**
     * 点赞列表
     */
    private SPreUserAdapter mAdapter;
    /**
     * Loads the users who liked this content. The activity is its view, and onObjSuccess stores a
     * like list in mDatas and in the header avatars.
     */
    private SGetContentLikeListPresenter mPresenter;
    /**
     * Comment list shared by reference with SCommentAdapter. Every change to it must be followed
     * by notifyDataSetChanged. onRemoveComment and onTranslateResult find entries by comment ID,
     * while onActionClick finds them by adapter position.
     */
    private final List<SCommentModel.ItemsBean> mCommentDatas = new ArrayList<>();
    /**
     * Full like-user list for the bottom sheet, replaced wholesale by each non-empty onObjSuccess.
     * The header row shows only its first two users.
     */
    private final List<UserInfo> mDatas = new ArrayList<>();
    private SCommentAdapter mCommentAdapter;
    /**
     * One-shot flag set by the customEvent branch that reloads page 1. The next non-empty
     * onRefreshLoadData clears the old comments before adding the new ones and resets the flag, so
     * later refreshes merge instead of replacing.
     */
    private boolean isClearData = false;
    /**
     * True while the app bar was last seen fully collapsed, and also at start. The first offset
     * that is not fully collapsed then calls play once and clears it, so scrolling through many
     * partial offsets does not call play again.
     */
    private boolean isScroolToTop = true;
    /**
     * Centre of the circular reveal, read from the "x" and "y" extras. When both are zero or
     * negative, runAnimator skips the animation.
     */
    private int mPx; //圆形过渡动画坐标X
    private int mPy; //圆形过渡动画坐标Y
    /**
     * Bottom sheet for the like users. It is created once and reused by every likeUserDialog call,
     * and the iv_close branch of onClick dismisses it.
     */
    private BottomSheetDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detailed_new);
        // Start of the viewing session. onDestroy sends the elapsed milliseconds as watch time.
        currentTimeMillis = System.currentTimeMillis();
        // Registered here so that customEvent receives posted EventModel objects. onDestroy
        // unregisters it.
        EventBusUtils.register(this);
        mIvPlayMark = (ImageView) findViewById(R.id.iv_play);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mIvSendComment = (TextView) findViewById(R.id.iv_send_comment);
        mLlCommentEdit = (LinearLayout) findViewById(R.id.ll_comment_edit);
        mRelativeLayout = (CoordinatorLayout) findViewById(R.id.rl_container);
        mInputmethodHelper = (InputMethodFrameLayout) findViewById(R.id.imf_inputhelper);
        mPlayer = (BShitPlayerFullScreen) findViewById(R.id.vsc_player);
        mTopView = (FrameLayout) findViewById(R.id.fl_top);
        mPbLoading = findViewById(R.id.pb_loading);
        mBiAvatar = (BezelImageView) findViewById(R.id.bi_avatar);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mIvArea = (ImageView) findViewById(R.id.iv_area_ico);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mVUserInfoArea = findViewById(R.id.rl_user_info);
        mTvTitle = (ExpandableTextView) findViewById(R.id.tv_title);
        mTvTranslateTitle = (TextView) findViewById(R.id.tv_title_translate);
        tv_watch = (TextView) findViewById(R.id.tv_watch);
        mTvShareCount = (TextView) findViewById(R.id.tv_share_count);
        mTvLkeCount = (TextView) findViewById(R.id.tv_like_count);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mTvCollectCount = (TextView) findViewById(R.id.tv_collect_count);
        mIvLike = (LinearLayout) findViewById(R.id.fl_like);
        mIvCollect = (LinearLayout) findViewById(R.id.fl_collect);
        mIvShare = (LinearLayout) findViewById(R.id.fl_share);
        ll_watch_bg2 = (LinearLayout) findViewById(R.id.ll_watch_bg2);
        fl_comment = (LinearLayout) findViewById(R.id.fl_comment);
        tv_watch_count = (TextView) findViewById(R.id.tv_watch_count);
        mEXRecyclerView = (EXRecyclerView) findViewById(R.id.recycler);
        nineGridTestLayout = (NineGridTestLayout) findViewById(R.id.iv_nineGrid);
        textView = (TextView) findViewById(R.id.text);
        ll_like = (LinearLayout) findViewById(R.id.ll_like);
        iv_placeholder = (ImageView) findViewById(R.id.iv_placeholder);
        mCollapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        mAppBarLayout = findViewById(R.id.appbar);
        panoramView = (ImageView) findViewById(R.id.iv_panoram_photo);
        mCurrentTime = (TextView) findViewById(R.id.curr_time);
        mDuration = (TextView) findViewById(R.id.total_time);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        fullView = (ImageView) findViewById(R.id.fullscreen);
        ll_back_container = (LinearLayout) findViewById(R.id.bottom_container);
        ll_play_botton = (LinearLayout) findViewById(R.id.ll_play_botton);
        // The second watch-count background stays hidden. tv_watch_count carries the count
        // instead.
        ll_watch_bg2.setVisibility(View.GONE);
        Intent intent = getIntent();
        from = intent.getStringExtra(EX_FROM);
        // Must run before setData, because it assigns mDetailedModel (or an empty model when the
        // extra is missing), and setData reads it.
        initView(intent);
        // Created before setData, which calls getContentLikeList on it at once.
        mPresenter = new SGetContentLikeListPresenter(this);
        setData();
        // Opens the page with a reveal that grows from a radius of 0 to the full diagonal around
        // the caller's tap point.
        runAnimator(false);
        mDetailedPresenter = new SContentDetailedPresenter(this, this);
        // Starts loading the full record for this content ID with this activity as the view. Until
        // that record arrives, the screen shows only the data passed in the Intent.
        mDetailedPresenter.init(mDetailedModel.getContentID(), this);
        // Only sessions opened without a "from" extra are timed for SMainActivity.duration.
        if (TextUtils.isEmpty(from)) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts statistics for this class. onPause ends them.
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        if (mPlayer != null) {
            // Saves the playback position before pausing, so that onPrepared2 can seek back to it
            // if the player is prepared again.
            full_position = mPlayer.getCurrentPosition();
            mPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (TextUtils.isEmpty(from)) {
            endTime = System.currentTimeMillis();
            // Adds this session's milliseconds to the static total in SMainActivity. It applies
            // only to sessions that set startTime in onCreate.
            SMainActivity.duration += endTime - startTime;
        }
        if (mPlayer != null) {
            // Releases the player and nulls the field. Every later player access checks it for
            // null, so it skips the player once it is gone.
            mPlayer.releasePlayer();
            mPlayer = null;
        }
        // mEggModel is set only by onContentDetailed, so watch time is reported only when the
        // server record has arrived.
        if (mEggModel != null) {
            SWatchCountPresenter.watchTime(mEggModel.getContent_id(), mEggModel.getTag_id(), System.currentTimeMillis() - currentTimeMillis); //观看时长
        }
        // Presenters and dialogs created on demand are released only if they were ever made.
        if (mDetailedPresenter != null) mDetailedPresenter.release();
        if (mReportDialog != null) mReportDialog.release();
        if (mContentDeleteDialog != null) mContentDeleteDialog.release();
    }

    /**
     * Entry point from a list item. It converts the item to the detail model and opens the page,
     * using posX and posY as the reveal centre.
     */
    public static void open(Context context, SContentModel.ItemsBean model, int posX, int posY) {
        SContentDetailedModel detailedModel = model.getContentDetailedModel();
        open(context, detailedModel, posX, posY);
    }

    public static void open(Context context, SContentDetailedModel model, int posX, int posY) {
        Intent intent = new Intent(context, SContentDetailedActivityNew.class);
        // The model travels as a Serializable extra, and initView reads it back with
        // getSerializableExtra.
        intent.putExtra(EX_MODEL, model);
        intent.putExtra("x", posX);
        intent.putExtra("y", posY);
        context.startActivity(intent);
    }

    /**
     * Passing 0 and 0 opens the page without the reveal animation, because runAnimator returns
     * early when both coordinates are at or below zero.
     */
    public static void open(Context context, SContentDetailedModel model) {
        open(context, model, 0, 0);
    }

    private void runAnimator(final boolean isFinish) {
        // Returns early when both coordinates are at or below zero, so a missing or zero tap point
        // means no animation.
        if (mPx <= 0 && mPy <= 0) return;
        final View content = this.findViewById(android.R.id.content);
        // Posted to the content view so that it runs after layout. Before layout the view's width
        // and height are 0, and the reveal radius would be 0 too.
        content.post(new Runnable() {
            @Override
            public void run() {
                Animator animator = createRevealAnimator(content, mPx, mPy, isFinish);
                animator.start();
            }
        });
    }

    private Animator createRevealAnimator(View view, int x, int y, boolean isFinish) {
        // The radius is the view's diagonal, which reaches every corner from any point inside the
        // view. For example, 1080 by 1920 gives hypot ≈ 2202.9 px.
        float hypo = (float) Math.hypot(view.getHeight(), view.getWidth());
        // Opening grows the circle from 0 to the diagonal, and closing (isFinish true) shrinks it
        // from the diagonal to 0, over 500 ms.
        Animator reveal = ViewAnimationUtils.createCircularReveal(view, x, y, isFinish ? hypo : 0f, isFinish ? 0 : hypo);
        reveal.setDuration(500);
        reveal.setInterpolator(new AccelerateDecelerateInterpolator());
        return reveal;
    }

    /**
     * Fills the header and counters from the Intent model, so the page shows content before the
     * server record arrives. It also builds both adapters and requests the like list.
     */
    private void setData() {
        LogUtils.d("mDetailedModel:" + mDetailedModel.getContenturl());
        mBiAvatar.setLoadUrl(mDetailedModel.getAvatar());
        mTvNickname.setText(mDetailedModel.getNickname());
        // The flag icon is set only for a non-empty area code. The area text below is set either
        // way.
        if (!TextUtils.isEmpty(mDetailedModel.getArea()))
            mIvArea.setImageBitmap(CountryUtils.getCountryIco(mDetailedModel.getArea()));
        mTvArea.setText(CountryUtils.getArea(mDetailedModel.getArea()));
        mTvTitle.setContent(mDetailedModel.getTitle());
        mTvDate.setText(StrUtils.getStandardDate(mDetailedModel.getPushTime()));
        mTvTitle.setVisibility(TextUtils.isEmpty(mDetailedModel.getTitle()) ? View.GONE : View.VISIBLE);
        // The translate link is hidden inside the China area and for an empty title. Otherwise it
        // is shown.
        mTvTranslateTitle.setVisibility(CountryUtils.isChinaArea() ? View.GONE : TextUtils.isEmpty(mDetailedModel.getTitle()) ? View.GONE : View.VISIBLE);
        mTvTitle.setContent(mDetailedModel.getTitle());
        // Counters are turned into text by joining with "", so that setText receives a string and
        // not a resource ID.
        mTvLkeCount.setText("" + mDetailedModel.getLikeCount());
        mTvCommentCount.setText("" + mDetailedModel.getCommentCount());
        mTvCollectCount.setText("" + mDetailedModel.getCollectCount());
        mTvShareCount.setText("" + mDetailedModel.getShareCount());
        tv_watch_count.setText(mDetailedModel.getWatch() + getString(R.string.views));

        mIvLike.setSelected(mDetailedModel.isLike());
        // The like count is grey (#999999) when liked and near-black otherwise. updateStatusView
        // and onContentDetailed use the same rule.
        mTvLkeCount.setTextColor(mDetailedModel.isLike() ? Color.parseColor("#999999") : Color.parseColor("#ff222222"));
        mIvCollect.setSelected(mDetailedModel.isCollect());
        mPresenter.getContentLikeList(mDetailedModel.getContentID());
        avatarAdapter = new AvatarAdapter(this, LayoutInflater.from(this), avatarClick);
        // The horizontal layout uses reverseLayout true, so the first avatar is placed at the end
        // side of the row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        mRecyclerView.setAdapter(avatarAdapter);

        // The comment adapter gets the shared list and this activity as its IActionClickCallBack,
        // so comment taps come back to onActionClick with a list position.
        mCommentAdapter = new SCommentAdapter(this, mCommentDatas,this);
        // Pull-to-refresh and load-more on the comment list call onEXRefresh and onEXLoadMore.
        mEXRecyclerView.setLoadingListener(this);
        mEXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEXRecyclerView.setAdapter(mCommentAdapter);
    }

    ExpandableTextView mTvTitle;
    TextView mTvTranslateTitle;//标题翻译
    EXRecyclerView mEXRecyclerView;//评论
    EditText mEtComment;//评论编辑框
    TextView mIvSendComment;//发送按钮
    LinearLayout mLlCommentEdit;//评论底部布局
    RecyclerView mRecyclerView;
    LinearLayout mIvShare;//分享
    ImageView mIvArea;//地区图标
    BezelImageView mBiAvatar;//头像
    View mPbLoading;//加载进度
    TextView mTvNickname;//昵称
    TextView mTvArea;//地区
    TextView mTvDate;//时间
    View mVUserInfoArea;
    LinearLayout mIvLike;//点赞
    ImageView mIvPlayMark;//播放标记
    TextView mTvLkeCount;//点赞数量
    TextView mTvCommentCount;//评论数量
    TextView mTvCollectCount;//收藏数量
    TextView mTvShareCount;//分享数量
    LinearLayout mIvCollect;//收藏
    FrameLayout mTopView;
    CoordinatorLayout mRelativeLayout;
    /**
     * Creation time of the page, used as the start of the watch time sent from onDestroy.
     */
    private long currentTimeMillis;
    LinearLayout ll_watch_bg2;
    InputMethodFrameLayout mInputmethodHelper;
    LinearLayout fl_comment;
    ImageView panoramView;//全景看图
    TextView textView;
    NineGridTestLayout nineGridTestLayout;
    TextView tv_watch_count;
    TextView tv_watch;
    ImageView iv_placeholder;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Set in onActivityResult when the result carries a positive playback position.
     */
    private boolean isFromFullScreen;
    /**
     * Playback position in the player's time units. It is saved on pause and on app-bar collapse
     * and may come back from a result. onPrepared2 seeks to it when it is above 0.
     */
    private long full_position;
    private long startTime;
    private long endTime = 0;
    private String from;
    AppBarLayout mAppBarLayout;
    TextView mCurrentTime;
    TextView mDuration;
    SeekBar mSeekBar;
    BShitPlayerFullScreen mPlayer;//播放器
    LinearLayout ll_play_botton;//播放控制
    LinearLayout ll_back_container;//播放器容器
    ImageView fullView;
    /**
     * Becomes true when the server record arrives. Until then the more-menu does nothing, and
     * setImageOrVideo may still set up the player.
     */
    private boolean isLoadComple;
    /**
     * Server record of the post, null until onContentDetailed. Watch time, the comment count sync,
     * the full-screen model and the info dialog read it.
     */
    private SContentModel.ItemsBean mEggModel;

    private void initView(Intent intent) {
        mInputmethodHelper.setInputMethodOpenListener(this);
        // A missing extra defaults to 0, which leaves the reveal off.
        mPx = intent.getIntExtra("x", 0);
        mPy = intent.getIntExtra("y", 0);
        // The cast fails with ClassCastException if the extra holds another Serializable type.
        mDetailedModel = (SContentDetailedModel) intent.getSerializableExtra(EX_MODEL);
        // The offset listener is added before the null check, so it is active even when the model
        // is missing.
        mAppBarLayout.addOnOffsetChangedListener(this);
        // A missing model is replaced by an empty one and setup stops here. No media and no click
        // listeners are set, but later calls still get a non-null model.
        if (mDetailedModel == null) {
            mDetailedModel = new SContentDetailedModel();
            return;
        }
        setImageOrVideo(mDetailedModel);
        mIvLike.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        fl_comment.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mBiAvatar.setOnClickListener(this);
        panoramView.setOnClickListener(this);
        mIvPlayMark.setOnClickListener(this);
        fullView.setOnClickListener(this);
        mIvSendComment.setOnClickListener(this);
        mEtComment.addTextChangedListener(this);
        mTvTranslateTitle.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        // When the grid reports its images loaded, onImageLoadComplete hides the loading spinner.
        nineGridTestLayout.setOnImageLoadCompleteListener(this);
    }

    private void setUpPlayer() {
        // Only videos that are not panoramas use the inline player. Panoramas open in
        // PanoramVideoPlayerActivity from onClick.
        if (mDetailedModel.isVideo() && !mDetailedModel.isPanoram()) {
            mPlayer.setDataSource(mDetailedModel.getContenturl());
            mPlayer.setCoverUrl(mDetailedModel.getContentCover());
            // Listeners are attached before play, so that buffering and prepare callbacks reach
            // this activity from the first load.
            mPlayer.setOnPlayBufferingListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setBShitPlayerListener(this);
            mPlayer.setImageCentercrop();
            mPlayer.setScreenScale(5);
            mPlayer.play();
            // Hands the control bar, seek bar, time labels and play mark to the player, which
            // drives them from then on.
            mPlayer.BindViewControlView(ll_play_botton, mSeekBar, mDuration, mCurrentTime, mIvPlayMark);
        }
    }

    @Override
    protected boolean finishCallback() {
        // While a video plays, the first finish request only pauses it and returns false. A later
        // request goes on to the base class.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            return false;
        } else {
            return super.finishCallback();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_more) {
            // The menu does nothing until the server record has loaded.
            if (!isLoadComple) return super.onMenuItemClick(item);
            // Login is required. checkLogin is called with true, and the flow stops if it returns
            // false.
            if (!SLocalUser.builder().checkLogin(this, true)) return super.onMenuItemClick(item);
            UserModel user = SLocalUser.builder().user();
            // The author is offered deletion, and anyone else is offered a report.
            if (mDetailedModel.getUiserID() == user.getAccountId()) { //删除微内容
                if (mContentDeleteDialog == null) mContentDeleteDialog = new SContentDeleteDialog();
                mContentDeleteDialog.delete(getSupportFragmentManager(), mDetailedModel.getContentID(), new ISBasePresenterView() {
                    @Override
                    public void onSuccess() {
                        UserModel user = SLocalUser.builder().user();
                        // Keeps the local user's post count one lower after the delete succeeds.
                        user.setContent(user.getContent() - 1);
                        new EventModel(null, 66).send();
                        // Removes the locally cached copy of this post by its content key, then
                        // posts the content ID and closes the page.
                        new PreContentCacheHelper(SContentDetailedActivityNew.this).removeCache(mDetailedModel.getContentKey());//移除缓存
                        EventModel eventModel = new EventModel(null, 70);
                        eventModel.setObj(mDetailedModel.getContentID());
                        eventModel.send();
                        finish();
                    }

                    @Override
                    public void onFail(int error) {
                        LogUtils.d("删除失败");
                    }
                });
            } else { //举报
                if (mReportDialog == null) mReportDialog = new SReportDialog(this);
                // The report dialog shows the current follow state, which onFollow keeps up to
                // date.
                mReportDialog.setFollowed(isFollowed);
                mReportDialog.setClickCallBack(new IActionClickCallBack() {
                    @Override
                    public void onActionClick(int actionCode, int objId, Object... objects) {
                        // The follow action from the report dialog needs a logged-in user as well.
                        if (!SLocalUser.builder().checkLogin(SContentDetailedActivityNew.this, true))
                            return;
                        mDetailedPresenter.follow(mDetailedModel.getUiserID());
                    }
                });
                mReportDialog.report(2, SLocalUser.builder().getToken(), mDetailedModel.getContentID(), new ISBasePresenterView() {
                    @Override
                    public void onSuccess() {
                        String success = getString(R.string.tip_report_success);
                        ToastUtils.showShort(getApplicationContext(), success);
                    }

                    @Override
                    public void onFail(int error) {
                        String failed = getString(R.string.tip_report_fail);
                        ToastUtils.showShort(getApplicationContext(), failed);
                    }
                });
            }
        }
        // Every branch returns the base class's result.
        return super.onMenuItemClick(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_like:  //点赞
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                // The like button stays disabled until onLike enables it again, so repeated taps
                // do not send more requests while one is pending.
                mIvLike.setEnabled(false);
                mDetailedPresenter.like(mDetailedModel.getContentID());
                break;
            case R.id.fullscreen:  //横屏
                Intent intent = new Intent(this, VideoSeriesActivity.class);
                // Full screen opens VideoSeriesActivity with a new detail model built from the
                // server record in mEggModel.
                SContentDetailedModel contentDetailedModel = new SContentDetailedModel();
                contentDetailedModel.setContentModel(mEggModel);
                intent.putExtra("content", contentDetailedModel);
                startActivity(intent);
                break;
            case R.id.bi_avatar:  //头像
                SUserHomeActivity.open(this, mDetailedModel.getUiserID(), mDetailedModel.getNickname(), mDetailedModel.getAvatar());
                break;
            case R.id.iv_panoram_photo:  //全景看图
                // Panoramas open in a separate viewer that gets the content URL as "PATH" and the
                // type value 1.
                Intent intentpo = new Intent(this, PanoramVideoPlayerActivity.class);
                intentpo.putExtra("PATH", mDetailedModel.getContenturl());
                intentpo.putExtra("TYPE", 1);
                startActivity(intentpo);
                break;
            case R.id.fl_share:  //分享
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                // Sharing needs login. onShareFinish updates the share counter afterwards.
                mDetailedPresenter.share(mDetailedModel, this);
                break;
            case R.id.iv_follow:  //关注
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                mDetailedPresenter.follow(mDetailedModel.getUiserID());
                break;
            case R.id.iv_play:  //播放/停止
                // Toggles playback. The play mark's selected state follows the new state: selected
                // while playing, not selected while paused.
                if (mPlayer != null) {
                    if (!mPlayer.isPlaying()) {
                        mIvPlayMark.setSelected(true);
                        mPlayer.play();
                    } else {
                        mIvPlayMark.setSelected(false);
                        mPlayer.pause();
                    }
                }
                break;
            case R.id.fl_collect:  //收藏
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                // Disabled until onCollect enables it again.
                mIvCollect.setEnabled(false);
                mDetailedPresenter.collect(mDetailedModel.getContentID());
                break;
            case R.id.iv_send_comment:  //发布评论
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                // The text is trimmed before it is checked and sent. The send button is enabled by
                // afterTextChanged for any non-empty text, so input made only of spaces reaches
                // this point as an empty string.
                String str = mEtComment.getText().toString().trim();
                LogUtils.d("发送评论：" + str);
                // Text starting with "@cmd info" is not sent. It opens the info dialog for this
                // post instead.
                if (!TextUtils.isEmpty(str) && str.startsWith("@cmd info")) {
                    LogUtils.d("发送评论:返回");
                    EasterEgg();
                    return;
                }
                // Sends the trimmed text. The reply target set from a comment tap, if any, is held
                // by the presenter.
                mDetailedPresenter.sendComment(str);
                break;
            case R.id.iv_close:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.iv_like_more:
                Intent intent1 = new Intent(this, SMoreLikeActivity.class);
                intent1.putExtra(SMoreLikeActivity.CONTENTID, mDetailedModel.getContentID());
                startActivity(intent1);
                break;
            case R.id.ll_like:  //点赞用户列表
                likeUserDialog();
                break;
            case R.id.tv_title_translate:
                // Switches to the translation. A stored translation is shown at once; otherwise
                // the title goes out for translation with ID -1, and onTranslateResult shows the
                // result.
                if (!mDetailedModel.isTranslated()) {
                    if (!TextUtils.isEmpty(mDetailedModel.getTranslate())) {
                        mTvTitle.setContent(mDetailedModel.getTranslate());
                        mTvTranslateTitle.setText(R.string.see_content);
                        mDetailedModel.setTranslated(true);
                    } else {
                        ToastUtils.showShort(this, R.string.translating);
                        mDetailedPresenter.translate(mDetailedModel.getTitle(), -1);
                    }
                } else {
                    // Switches back to the original title and keeps the stored translation for the
                    // next toggle.
                    mTvTitle.setContent(mDetailedModel.getTitle());
                    mTvTranslateTitle.setText(R.string.see_translate);
                    mDetailedModel.setTranslated(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK counts. A missing extra reads as 0, which leaves
        // isFromFullScreen unchanged.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                full_position = data.getLongExtra("full_position", 0);
                if (full_position > 0) {
                    isFromFullScreen = true;
                }
            }
        }
    }

    @Override
    public void onFollow(boolean status) {
        // The stored state is passed to the report dialog the next time it opens.
        this.isFollowed = status;
        LogUtils.d("关注状态：" + isFollowed);
    }


    @Override
    public void onCollect(boolean isCollected) {
        LogUtils.d("collect: " + isCollected);
        // The button is enabled again and its selected state follows the server's answer.
        mIvCollect.setSelected(isCollected);
        mIvCollect.setEnabled(true);
        int collectionCount = mDetailedModel.getCollectCount();
        // Changes the stored count by one in the direction of the new state. For example, 5
        // becomes 6 on collect and 4 on uncollect.
        mDetailedModel.setCollectCount(isCollected ? collectionCount + 1 : collectionCount - 1);
        updateStatusView();
    }

    @Override
    public void onLike(boolean isLiked) {
        mIvLike.setSelected(isLiked);
        mIvLike.setEnabled(true);
        // The like flag is stored before updateStatusView, so the count colour matches the new
        // state.
        mDetailedModel.setLike(isLiked);
        int likeCount = mDetailedModel.getLikeCount();
        // For example, 9 likes become 10 when liked and 8 when unliked.
        mDetailedModel.setLikeCount(isLiked ? likeCount + 1 : likeCount - 1);
        mDetailedPresenter.refreshLikeList();
        updateStatusView();
        // Both the detail presenter's like list and this activity's avatar list are reloaded, so
        // the header avatars include or drop the current user.
        mPresenter.getContentLikeList(mDetailedModel.getContentID());
        // Passes the new like state and count for this content ID to SLikePresenter.syncAllStatus.
        SLikePresenter.syncAllStatus(mDetailedModel.getContentID(), isLiked, mDetailedModel.getLikeCount());
    }

    private void updateStatusView() {
        // Redraws every counter label from mDetailedModel, so callers change the model first and
        // call this afterwards.
        tv_watch.setText(mDetailedModel.getWatch() + "");
        tv_watch_count.setText(mDetailedModel.getWatch() + getString(R.string.views));
        mTvLkeCount.setText(mDetailedModel.getLikeCount() + "");
        mTvCollectCount.setText(mDetailedModel.getCollectCount() + "");
        mTvShareCount.setText(mDetailedModel.getShareCount() + "");
        mTvCommentCount.setText(mDetailedModel.getCommentCount() + "");
        mTvLkeCount.setTextColor(mDetailedModel.isLike() ? Color.parseColor("#999999") : Color.parseColor("#ff222222"));
    }

    @Override
    public void onContentDetailed(SContentModel.ItemsBean bean) {
        // A null record is ignored, and the page keeps showing the Intent data.
        if (bean == null) return;
        // Set before setImageOrVideo, so that its video branch does not resize the top area or set
        // up the player a second time.
        isLoadComple = true;
        mEggModel = bean;
        SContentDetailedModel contentDetailedModel = bean.getContentDetailedModel();
        setImageOrVideo(contentDetailedModel);
        // The follow check runs only for posts by other users, and the follow state is reset until
        // the answer arrives.
        if (bean.getAccount_id() != SLocalUser.builder().getAccountId()) {
            isFollowed = false;
            mDetailedPresenter.checkFollow(bean.getAccount_id());
        }
        mTvDate.setText(StrUtils.getStandardDate(bean.getPublish_time()));
        //内容
        mTvTitle.setVisibility(TextUtils.isEmpty(bean.getContentDesc()) ? View.GONE : View.VISIBLE);
        // The description is shown, or hidden when empty. The translate link below uses the same
        // rule together with the China-area check.
        mTvTitle.setContent(bean.getContentDesc());
        mBiAvatar.setLoadUrl(bean.getAvatar());
        mTvNickname.setText(bean.getNickname());
        mTvArea.setText(CountryUtils.getArea(bean.getArea_code()));
        mTvTranslateTitle.setVisibility(CountryUtils.isChinaArea() ? View.GONE : TextUtils.isEmpty(bean.getContent_desc()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getArea_code()))
            mIvArea.setImageBitmap(CountryUtils.getCountryIco(bean.getArea_code()));
        LogUtils.d("内容：" + bean.getContentDesc());
        LogUtils.d("like count:" + bean.getPraise() + "|" + bean.isIs_praise());
        //状态
        mTvShareCount.setText("" + mDetailedModel.getShareCount());
        mTvLkeCount.setText("" + bean.getPraise());
        mTvLkeCount.setTextColor(mDetailedModel.isLike() ? Color.parseColor("#999999") : Color.parseColor("#ff222222"));
        mTvCommentCount.setText(bean.getComment() + "");
        mTvCollectCount.setText(bean.getCollect() + "");
        tv_watch.setText(bean.getWatch() + "");
        tv_watch_count.setText(bean.getWatch() + getString(R.string.views));
        mIvLike.setSelected(bean.isIs_praise());
        mIvCollect.setSelected(bean.isIs_collect());
        // Copies the server record into mDetailedModel, so later +1 and -1 changes start from the
        // server's counters.
        mDetailedModel.setContentModel(bean);
        mIvShare.setSelected(bean.isShare());
    }

    /**
     * Picks one of three layouts: a picture grid for images, the grid with a cover for panoramas,
     * or the inline player otherwise.
     */
    private void setImageOrVideo(SContentDetailedModel bean) {
        if (bean.isImage()) {
            nineGridTestLayout.setVisibility(View.VISIBLE);
            mPlayer.setVisibility(View.GONE);
            ll_back_container.setVisibility(View.GONE);
            List<SContentModel.ItemsBean.ItemImage> itemImages = bean.getItemImages();
            if (!ListUtils.isEmpty(itemImages)) {
                // The placeholder is shown only for a single image.
                iv_placeholder.setVisibility(itemImages.size() == 1 ? View.VISIBLE : View.GONE);
                List<String> urlList = new ArrayList<>();
                List<String> thumbList = new ArrayList<>();
                // Builds the full-size and thumbnail lists from each image's content URL, and
                // passes each image's width-height scale to the grid.
                for (int i = 0; i < itemImages.size(); i++) {
                    nineGridTestLayout.setSize(itemImages.get(i).getWHScale());
                    urlList.add(itemImages.get(i).getContent_url());
                    thumbList.add(itemImages.get(i).getContent_url());
                }
                nineGridTestLayout.setUrlList(urlList);
                nineGridTestLayout.setThumbList(thumbList);
            } else {
                // With no image list, the grid falls back to the post's single URL, with its cover
                // as the thumbnail.
                iv_placeholder.setVisibility(View.VISIBLE);
                nineGridTestLayout.setUrlList(Collections.singletonList(bean.getContenturl()));
                nineGridTestLayout.setThumbList(Collections.singletonList(bean.getContentCover()));
            }
            // The video flag is read from mDetailedModel and not from the argument.
            nineGridTestLayout.setVideo(mDetailedModel.isVideo());
            nineGridTestLayout.setModel(bean);
            nineGridTestLayout.setFlag(0);
            nineGridTestLayout.setIsShowAll(true);
        } else if (mDetailedModel.isPanoram()) {
            panoramView.setVisibility(View.VISIBLE);
            mPlayer.setVisibility(View.GONE);
            ll_back_container.setVisibility(View.GONE);
            nineGridTestLayout.setPanoram(mDetailedModel.isPanoram());
            nineGridTestLayout.setVideo(mDetailedModel.isVideo());
            nineGridTestLayout.setVisibility(View.VISIBLE);//全景图展示
            nineGridTestLayout.setUrlList(Collections.singletonList(bean.getContentCover()));
            nineGridTestLayout.setThumbList(Collections.singletonList(bean.getContentCover()));
            nineGridTestLayout.setModel(bean);
            nineGridTestLayout.setIsShowAll(true);
        } else {
            panoramView.setVisibility(View.GONE);
            mPlayer.setVisibility(View.VISIBLE);
            ll_back_container.setVisibility(View.VISIBLE);
            iv_placeholder.setVisibility(View.GONE);
            nineGridTestLayout.setVisibility(View.GONE);
            // Only before the server record arrives: the top area is sized to screen width by 180
            // dp (540 px at density 3.0) and the player starts. onPrepared2 later resizes it to
            // the video.
            if (!isLoadComple){
                //设置播放器尺寸
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
                LogUtils.d("======" + getClass().getSimpleName() + " lp.width : " + lp.width + " lp.height : " + lp.height);
                lp.width = DensityUtil.getScreenWidth();
                lp.height = DensityUtil.dip2px(180);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                mTopView.setLayoutParams(lp);
                setUpPlayer();
            }
        }
    }

    @Override
    public void onContentDetailedFail(int error) {

    }

    @Override
    public void onContentLikeList(List<UserInfo> userInfos) {

        // Only a non-empty list is walked, and each user's avatar URL is gathered into a local
        // list.
        if (userInfos != null && userInfos.size() > 0) {
            ArrayList<String> avatars = new ArrayList<>();
            for (UserInfo userInfo : userInfos) {

                avatars.add(userInfo.getAvatar());
            }
        }
    }

    @Override
    public void onAddComment(SCommentModel.ItemsBean model) {
        // The newest comment position is scrolled to only while the comment list is visible.
        if (mEXRecyclerView != null && mEXRecyclerView.getVisibility() == View.VISIBLE)
            mEXRecyclerView.smoothScrollToPosition(0);
        mInputmethodHelper.hide();
        // Clears the reply target, so the next comment is a top-level one.
        mDetailedPresenter.setReplyCommentUser(null, 0);
        if (mEggModel != null) {
            mTvCommentCount.setText(mEggModel.getComment() + "");
            // Passes the comment count one above the server count in mEggModel to
            // SSendCommentPresenter. For example, 4 becomes 5.
            SSendCommentPresenter.syncAllStatus(mEggModel.getContent_id(), mEggModel.getComment() + 1);
        }
    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(this, R.string.failed);
    }

    @Override
    public void onRemoveComment(int commentId) {
        // Removes through the iterator. Removing from the list inside a for-each loop would throw
        // ConcurrentModificationException. Every entry with a matching ID is removed.
        Iterator<SCommentModel.ItemsBean> iterator = mCommentDatas.iterator();
        while (iterator.hasNext()) {
            SCommentModel.ItemsBean comment = iterator.next();
            if (comment.getCommentId() == commentId) {
                iterator.remove();
                mCommentAdapter.notifyDataSetChanged();
            }
        }
        if (mEggModel != null) {
            // Passes the server count minus one. For example, 4 becomes 3.
            SSendCommentPresenter.syncAllStatus(mEggModel.getContent_id(), mEggModel.getComment() - 1);
        }
    }


    @Override
    public void onContentStatus(int status) {
        // Status 3 means the post was deleted. It posts the same content-ID event as the author's
        // own delete, shows a notice and closes the page.
        if (status == 3) { //删除
            EventModel eventModel = new EventModel(null, 70);
            eventModel.setObj(mDetailedModel.getContentID());
            eventModel.send();
            ToastUtils.showShort(this, getString(R.string.content_delete));
            finish();
        }
    }

    /**
     * A result is applied only when it is non-empty and position is 0; anything else shows the
     * "try again" message. An id of -1 means the title. Any other id is a comment id, looked up
     * in mCommentDatas; a comment that is gone drops the result.
     */
    @Override
    public void onTranslateResult(TranslateResultModel model, int position) {
        // Returns when the label is gone or the result is null.
        if (mTvTranslateTitle == null || model == null) return;//为空或者页面已经释放
        if (!TextUtils.isEmpty(model.result) && position == 0) {
            if (model.id == -1) {
                mTvTranslateTitle.setText(R.string.see_content);
                mTvTitle.setContent(model.result);
                mDetailedModel.setTranslate(model.result);
                mDetailedModel.setTranslated(true);
            } else {
                for (SCommentModel.ItemsBean itemsBean : mCommentDatas) {
                    // Only the first comment with the matching ID is updated.
                    if (itemsBean.getCommentId() == model.id) {
                        itemsBean.setTranslateValue(model.result);
                        itemsBean.setTranslated(true);
                        mCommentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            ToastUtils.showShort(this, R.string.try_again_later);
        }
    }


    @Override
    public void customEvent(EventModel eventModel) {
        // Each tag number triggers a different reload: the whole record plus likes, comments from
        // page 1 with clearing, a comment refresh, or the share count taken from the event's
        // model.
        if (eventModel.modelTagId == 16) {
            mDetailedPresenter.init(mDetailedModel.getContentID(), this);
            mPresenter.getContentLikeList(mDetailedModel.getContentID());
        } else if (eventModel.modelTagId == 83) {
            isClearData = true;
            mDetailedPresenter.loadComment(1);
        } else if (eventModel.modelTagId == 84) {
            mDetailedPresenter.refreshComment();
        } else if (eventModel.modelTagId == 85) {
            // Assumes the event object is a SContentDetailedModel. Any other type throws
            // ClassCastException.
            SContentDetailedModel contentDetailedModel = (SContentDetailedModel) eventModel.getObj();
            mDetailedModel.setShareCount(contentDetailedModel.getShareCount());
            mTvShareCount.setText(contentDetailedModel.getShareCount() + "");
        }
    }


    @Override
    public void onShareFinish() {
        // Marks the share button as selected, adds one share, and passes the new total for this
        // content ID to SShareContentPresenter.
        mIvShare.setSelected(true);
        mDetailedModel.setShareCount(mDetailedModel.getShareCount() + 1);
        mTvShareCount.setText(mDetailedModel.getShareCount() + "");
        SShareContentPresenter.syncAllStatus(mDetailedModel.getContentID(), mDetailedModel.getShareCount());

    }

    @Override
    public void onRefresh() {
        // A refresh reloads the whole record by content ID. onContentDetailed applies it again.
        mDetailedPresenter.init(mDetailedModel.getContentID(), this);
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onLoadData(SCommentModel data) {
        // Null or empty pages are ignored, so the current list stays unchanged.
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            Tools.addList(mCommentDatas, data.getItems(), true);
            mCommentAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onRefreshLoadData(SCommentModel data) {
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            // Clears the old comments only once, when the customEvent reload asked for it.
            if (isClearData) {
                mCommentDatas.clear();
                isClearData = false;
            }
            Tools.addList(mCommentDatas, data.getItems(), true);
            // Sorts by the natural ordering of SCommentModel.ItemsBean, so Collections.sort needs
            // that type to be Comparable. The count label then takes the server's total_count.
            Collections.sort(mCommentDatas);
            mCommentAdapter.notifyDataSetChanged();
            mTvCommentCount.setText(data.total_count + "");
        }
    }

    @Override
    public void onRefreshLoadData(SCommentModel data, int loadType, boolean isRefresh) {
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            // Merges without ever clearing, passing false where onRefreshLoadData(SCommentModel)
            // passes true, and then sorts and updates the total the same way.
            Tools.addList(mCommentDatas, data.getItems(), false);
            Collections.sort(mCommentDatas);
            mCommentAdapter.notifyDataSetChanged();
            mTvCommentCount.setText(data.total_count + "");
        }
    }

    @Override
    public void onNoMoreData() {
        // Tells the adapter's footer that no further pages exist, using status value 2.
        mCommentAdapter.changeMoreStatus(2);
    }

    @Override
    public void onLoadFinish() {
        // Ends the list's loading state after any load finishes.
        mEXRecyclerView.loadComplete();
    }

    @Override
    public void onEXRefresh() {
        // Pull-to-refresh reloads only the comments, not the whole record.
        mDetailedPresenter.refreshComment();
    }

    @Override
    public void onEXLoadMore() {
        mDetailedPresenter.loadComment();
    }

    private void EasterEgg() {
        // Does nothing until the server record has loaded.
        if (mEggModel == null) return;
        final List<String> datas = new ArrayList<>();
        datas.add("ratio:" + mEggModel.getContent_image_size());
        datas.add("cid:" + mEggModel.getContent_id());
        datas.add("type:" + mEggModel.getContent_type_id());
        datas.add("avatar:" + mEggModel.getAvatar());
        datas.add("url_thumb:" + mEggModel.getContent_image());
        datas.add("url:" + mEggModel.getContent_url());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Shows one labelled line per field. Tapping a line copies that line, label included, to
        // the clipboard.
        builder.setItems(datas.toArray(new String[datas.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str = datas.get(which);
                ClipboardManager clipboard = (ClipboardManager) SContentDetailedActivityNew.this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(str);
            }
        });
        builder.show();
    }



    @Override
    public void onInputMethodOpen(boolean isOpen) {
        // When the keyboard closes, the draft, focus, hint and reply target are all reset, so an
        // unsent reply does not carry over to the next comment.
        if (!isOpen) {
            mEtComment.setText("");
            mEtComment.clearFocus();
            mEtComment.setHint(R.string.write_comment);
            mDetailedPresenter.setReplyCommentUser(null, 0);
        } else {
            // When it opens, the edit box is made focusable and takes focus, so typed text goes
            // into it.
            mEtComment.setFocusable(true);
            mEtComment.setFocusableInTouchMode(true);
            mEtComment.requestFocus();
        }
    }

    @Override
    public void onInputMethodCancel() {
        // Cancelling the input only hides the keyboard helper. onInputMethodOpen does the reset if
        // it is called when the keyboard closes.
        mInputmethodHelper.hide();
    }

    @Override
    public void onActionClick(int actionCode, final int position, Object... objects) {
        // Positions past the end of the list are ignored, for example a tap that arrives after a
        // removal.
        if (position >= mCommentDatas.size()) return;
        SCommentModel.ItemsBean itemsBean = mCommentDatas.get(position);
        if (actionCode == 1) { //头像
            SUserHomeActivity.open(this, itemsBean.getAccountId(), itemsBean.getNickName(), itemsBean.getAvatar());
        } else if (actionCode == 2) { //回复
            final int accountId = itemsBean.getAccountId();
            final int uid = SLocalUser.builder().getAccountId();
            // For the user's own comment, the reply action asks to delete it instead.
            if (accountId == uid) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.delete_tips));
                // The ID is captured before the dialog shows, so the delete targets this comment
                // even if the list moves in between.
                final int commentId = itemsBean.getCommentId();
                builder.setPositiveButton(getString(R.string.positive), (dialog, which) -> {
                    dialog.dismiss();
                    mDetailedPresenter.removeComment(commentId);
                });
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                builder.show();
            } else {
                // For other users' comments, the presenter keeps the reply target, the hint
                // becomes "@" plus their nickname, and the keyboard opens.
                mDetailedPresenter.setReplyCommentUser(itemsBean.getNickName(), itemsBean.getAccountId());
                mEtComment.setHint("@" + itemsBean.getNickName());
                mInputmethodHelper.show();
            }
        } else if (actionCode == 3) { //翻译
            String contentDesc = itemsBean.getDesc();
            // A stored translation is only switched on. Otherwise a request goes out with the
            // comment's id, and the result is shown when onTranslateResult arrives.
            if (!itemsBean.isTranslated()) {
                if (!TextUtils.isEmpty(itemsBean.getTranslateValue())) {
                    itemsBean.setTranslated(true);
                } else {
                    mDetailedPresenter.translate(contentDesc, itemsBean.getCommentId());
                }
            } else {
                itemsBean.setTranslated(false);
            }
            // Redraws the list on every path of this action.
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // While a video plays, Back pauses it and closes the page directly.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button is enabled for any non-empty text, including spaces only. onClick trims
        // before sending.
        if (s.length() > 0) {
            mIvSendComment.setEnabled(true);
            mIvSendComment.setClickable(true);
        } else {
            mIvSendComment.setEnabled(false);
            mIvSendComment.setClickable(false);
        }
    }

    /***********************************点赞头像******************************************/
    LinearLayout ll_like;
    /*点赞用户的头像*/
    private AvatarAdapter avatarAdapter;
    /**
     * Any avatar tap in the header opens the full like list, wherever the tap lands.
     */
    private final IActionClickCallBack avatarClick = new IActionClickCallBack() {
        @Override
        public void onActionClick(int actionCode, int objId, Object... objects) {
            likeUserDialog();
        }
    };
    /**
     * Passed to the bottom sheet's adapter. Its taps do nothing.
     */
    private final IActionClickCallBack iActionClickCallBack = new IActionClickCallBack() {
        @Override
        public void onActionClick(int actionCode, int objId, Object... objects) {

        }
    };


    @Override
    public void onObjSuccess(List<UserInfo> userInfoList) {
        // The header shows at most two avatars: 5 users give the first two, and 1 user gives just
        // that one.
        List<UserInfo> userInfoList2 = new ArrayList<>();
        if (!ListUtils.isEmpty(userInfoList)) {
            // mDatas keeps the whole list for the bottom sheet.
            mDatas.clear();
            mDatas.addAll(userInfoList);
            ll_like.setVisibility(View.VISIBLE);
            if (userInfoList.size() >= 2) {
                for (int i = 0; i < 2; i++) {
                    userInfoList2.add(userInfoList.get(i));
                }
            } else {
                userInfoList2.add(userInfoList.get(0));
            }
            avatarAdapter.setUserInfos(userInfoList2);
        } else {
            // An empty or null result hides the row and leaves mDatas as it was.
            ll_like.setVisibility(View.GONE);
        }
    }

    @Override
    public void onObjFail(int error) {

    }

    /**
     * A static holder, so it holds no reference to the activity except through the callback. Taps
     * report action code 0 and the holder's layout position.
     */
    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        /*点赞用户的头像*/
        ImageView imageView;
        private final IActionClickCallBack mClickCallBack;

        public AvatarViewHolder(View itemView, IActionClickCallBack mClickCallBack) {
            super(itemView);
            this.mClickCallBack = mClickCallBack;
            imageView = itemView.findViewById(R.id.iv_avatar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AvatarViewHolder.this.mClickCallBack != null)
                        AvatarViewHolder.this.mClickCallBack.onActionClick(0, getLayoutPosition());
                }
            });
        }
    }


    /**
     * Header avatar adapter. setUserInfos swaps the list reference and redraws every row.
     */
    private class AvatarAdapter extends RecyclerView.Adapter<AvatarViewHolder> {
        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        /*点赞用户的头像*/
        private List<UserInfo> userInfos;
        private final IActionClickCallBack iActionClickCallBack;

        public AvatarAdapter(Context context, LayoutInflater layoutInflater, IActionClickCallBack iActionClickCallBack) {
            this.mContext = context;
            this.mLayoutInflater = layoutInflater;
            this.iActionClickCallBack = iActionClickCallBack;
        }

        public void setUserInfos(List<UserInfo> userInfos) {
            this.userInfos = userInfos;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_image, parent, false);
            return new AvatarViewHolder(view, iActionClickCallBack);
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
            // Skips loading when the list is null or empty. getItemCount is 0 in that case anyway.
            if (!ListUtils.isEmpty(userInfos)) {
                // Glide shows the default avatar until the image loads.
                Glide.with(mContext).load(userInfos.get(position).getAvatar()).apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar)).into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return (userInfos == null ? 0 : userInfos.size());
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // 垂直方向偏移量 verticalOffset = 0 时，表示完全展开，verticalOffset < 0 时，说明有偏移
        if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            // 收缩状态
            if (mPlayer != null) {
                // Fully collapsed, meaning the absolute offset is at least the total scroll range.
                // Example: with a range of 600, an offset of -600 saves the position, pauses, and
                // arms isScroolToTop.
                full_position = mPlayer.getCurrentPosition();
                mPlayer.pause();
            }
            isScroolToTop = true;
        } else {
            // The first offset after that which is not fully collapsed, say -200, calls play once
            // and disarms the flag.
            if (isScroolToTop) {
                if (mPlayer != null) {
                    mPlayer.play();
                }
                isScroolToTop = false;
            }
        }
    }


    @Override
    public void onImageLoadComplete() {
        // Hides the spinner once the grid's images have loaded.
        mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared2(IMediaPlayer mp) {
        // Resizes the top area to the video once it is prepared. Landscape keeps the video's
        // aspect ratio at full screen width, and portrait uses two thirds of the screen height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
        int width = 0, height = 0;
        if (mp != null) {
            width = mp.getVideoWidth();
            height = mp.getVideoHeight();
            LogUtils.d("======" + getClass().getSimpleName()+ " width : " + width + " height : " + height);
        }
        if (mPlayer.isLandscape()) { //横屏
            lp.width = DensityUtil.getScreenWidth();
            // Example: a 1920 by 1080 video on a 1080 px wide screen gives 1080 × 1080 / 1920 =
            // 607.5, cut to 607 px.
            lp.height = (int) (height * DensityUtil.getScreenWidth() * 1.0f / width);
        } else { //竖屏
            lp.width = DensityUtil.getScreenWidth();
            // Example: a 2400 px tall screen gives 1600 px.
            lp.height = (int) (DensityUtil.getScreenHeight() * 2 / 3f);
        }
        LogUtils.d("======" + getClass().getSimpleName()+ " lp.width : " + lp.width + " lp.height : " + lp.height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mTopView.setLayoutParams(lp);

        if (mPlayer != null) {
            // Resumes from a saved position when one exists. Otherwise playback starts at the
            // beginning.
            if (full_position > 0) {
                mPlayer.seekTo(full_position);
            }
            mPlayer.play();
        }
        mPbLoading.setVisibility(View.GONE);
        // Hides the grid, so only the player remains in the top area.
        nineGridTestLayout.setVisibility(View.GONE);

    }

    @Override
    public void onBufferStart() {
        // The spinner follows the player's buffering. It is shown at the start and hidden at the
        // end.
        mPbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferEnd() {
        mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // Any player error only shows a short toast.
        ToastUtils.showShort(this, "error!!!");
    }


    /** 点赞用户列表 */
    private void likeUserDialog() {
        // The dialog is reused, but every call inflates a new layout and builds a new adapter over
        // the current mDatas.
        if (dialog == null) dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.content_bottom_sheet_dialog, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        TextView tv_count = view.findViewById(R.id.tv_count);
        // The close icon is handled by the iv_close branch of onClick, which dismisses the sheet.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The title is the number of like users joined with the "like" string.
        tv_count.setText(mDatas.size() + getString(R.string.like));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SPreUserAdapter(this, mDatas, iActionClickCallBack, true);
        recyclerView.setAdapter(mAdapter);
        View parent = (View) view.getParent();
        if (parent != null) {
            // Color.alpha(0) returns 0, which is a fully transparent colour, so the sheet
            // container's own background is not seen behind the inflated layout.
            parent.setBackgroundColor(Color.alpha(0));
        }
        dialog.show();
    }
}
