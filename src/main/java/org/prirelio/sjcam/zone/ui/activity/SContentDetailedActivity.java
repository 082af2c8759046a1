/*
 * Shows the detail screen for one post: a cover image pager or an inline video player, the author
 * row, the counters and two tabs for comments and likes. A static open() copies a list item into a
 * serializable detail model carried by the intent, and hands the image list over through a static
 * field. onCreate binds views, reads the intent, fills the screen from that model and then asks
 * SContentDetailedPresenter for the full record, which arrives in onContentDetailed, overwrites
 * the screen and is kept as mEggModel. Clicks go through onClick to the presenter, and results
 * come back through the ISContentDetailedView and ISLoadDataPresenterView callbacks. The comment
 * callbacks, the comment adapter and translation lookups all share mCommentDatas.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SCommentAdapter;
import org.prirelio.sjcam.zone.adapter.SHeaderViewAdapterWrapper;
import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TranslateResultModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISContentDetailedView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SContentDetailedPresenter;
import org.prirelio.sjcam.zone.presenter.SLikePresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.presenter.SWatchCountPresenter;
import org.prirelio.sjcam.zone.protocol.PreContentCacheHelper;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.SCommentFragment;
import org.prirelio.sjcam.zone.ui.fragment.SLikeFragment;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.InputMethodFrameLayout;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;
import org.prirelio.sjcam.zone.ui.widget.ScaleVideoPlayer;
import org.prirelio.sjcam.zone.ui.widget.dialog.SContentDeleteDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.SReportDialog;
import org.prirelio.sjcam.zone.ui.widget.player.CustomMediaControl;
import org.prirelio.sjcam.zone.ui.widget.player.PlayerControlVisiableListener;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.LikeAvatarInfoView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.indicator.ScrollIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ColorBar;
import org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar.ScrollBar;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;

/**
 * The activity is its own listener for every interface it implements: view clicks, presenter
 * replies, comment paging, keyboard open and close, comment row actions, cover page changes and
 * typing in the comment box.
 */
public class SContentDetailedActivity extends BaseActivity implements View.OnClickListener,
        ISContentDetailedView, ISLoadDataPresenterView<SCommentModel>, EXRecyclerView.EXloadingListener, InputMethodFrameLayout.OnInputMethodOpenListener, IActionClickCallBack, ViewPager.OnPageChangeListener, TextWatcher {
    /**
     * Intent extra key for the serializable SContentDetailedModel; the reveal coordinates travel
     * separately under "x" and "y".
     */
    public static final String EX_MODEL = "model";
    private static SContentModel.ItemsBean mModel;
    /**
     * Set by open(Context, ItemsBean, int, int) just before the activity starts and read by
     * setData and onPageSelected as the image list until the full record has loaded. Because it is
     * static, it holds whatever the most recent such open call stored.
     */
    private static List<SContentModel.ItemsBean.ItemImage> viewContentDetails;
    View mTopView;
    View mPbLoading;
    BezelImageView mBiAvatar;
    TextView mTvNickname;
    ImageView mFollow, mIvSendComment;
    TextView mTvTitle, mTvTranslateTitle;
    LinearLayout mIvLike, mIvCollect, mIvShare;
    ImageView mIvArea, mIvTranslate, mIvPlayMark;
    TextView mTvCommentCount, mTvLkeCount, mTvCollectCount, mTvShareCount, mTvArea, mTvDate, mTvCount, tv_watch;
    InputMethodFrameLayout mInputmethodHelper;
    EditText mEtComment;
    View mVUserInfoArea, mRelativeLayout, mWatchBg;
    ViewStub mVscPlayer;
    EXRecyclerView mEXRecyclerView;
    AppBarLayout mAppBarLayout;
    ViewPager mViewPager;
    NetImageView niv_cover_old;
    LinearLayout mLlCommentEdit, ll_watch_bg2, fl_comment;
    SViewPager mSviewPager;
    ScrollIndicatorView indicator;
    /**
     * The single list behind mCommentAdapter, changed in place by the load callbacks, onAddComment
     * and onRemoveComment. Positions passed to onActionClick and ids looked up in
     * onTranslateResult both refer to it.
     */
    private final List<SCommentModel.ItemsBean> mCommentDatas = new ArrayList<>();
    private SCommentAdapter mCommentAdapter;
    private SHeaderViewAdapterWrapper headerViewAdapterWrapper;
    /**
     * Centre of the circular reveal, read from the intent; when both are zero or negative no
     * reveal runs.
     */
    private int mPx, mPy;
    private ScaleVideoPlayer mPlayer;
    private Toolbar mPlayerToolbar;
    /**
     * -1 means not captured yet. The first fullScreenVideo call stores the user info area's
     * original scroll flags here, so that leaving full screen can restore them.
     */
    private int mScrollFlags = -1;
    /**
     * Never null after initView: either the model from the intent or an empty one.
     */
    private SContentDetailedModel mDetailedModel;
    /**
     * Full record from the server, null until the first onContentDetailed. Tab titles, the comment
     * count, the page counter, the EasterEgg dialog and the watch-time report all read it and skip
     * their work while it is null.
     */
    private SContentModel.ItemsBean mEggModel;
    private SContentDeleteDialog mContentDeleteDialog;
    private SReportDialog mReportDialog;
    private SContentDetailedPresenter mDetailedPresenter;
    /**
     * Set at the end of each onContentDetailed. It gates the more menu, and it keeps setUpPlayer
     * from running a second time on a reload, because the ViewStub can be inflated only once.
     */
    private boolean isLoadComple;
    private LikeAvatarInfoView mLaiLikeUsers;
    private IndicatorViewPager indicatorViewPager;
    private MyAdapter adapter;
    private FragmentAdapter fragmentAdapter;
    private SCommentFragment sCommentFragment;
    private SLikeFragment sLikeFragment;
    /**
     * Creation time in milliseconds; onDestroy subtracts it from the current time to report how
     * long the screen stayed open.
     */
    private long currentTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detailed);
        // Paired with the unregister in onDestroy; events are delivered to customEvent.
        EventBusUtils.register(this);
        currentTimeMillis = System.currentTimeMillis();
        mViewPager = findViewById(R.id.niv_cover);
        niv_cover_old = findViewById(R.id.niv_cover_old);
        mIvPlayMark = findViewById(R.id.iv_play);
        mEtComment = findViewById(R.id.et_comment);
        mIvSendComment = findViewById(R.id.iv_send_comment);
        mLlCommentEdit = findViewById(R.id.ll_comment_edit);
        mRelativeLayout = findViewById(R.id.rl_container);
        mInputmethodHelper = findViewById(R.id.imf_inputhelper);
        mVscPlayer = findViewById(R.id.vsc_player);
        mTopView = findViewById(R.id.fl_top);
        mPbLoading = findViewById(R.id.pb_loading);
        mBiAvatar = findViewById(R.id.bi_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mFollow = findViewById(R.id.iv_follow);
        mIvArea = findViewById(R.id.iv_area_ico);
        mTvArea = findViewById(R.id.tv_area);
        mTvDate = findViewById(R.id.tv_date);
        mTvCount = findViewById(R.id.tv_count);
        mVUserInfoArea = findViewById(R.id.rl_user_info);
        mWatchBg = findViewById(R.id.ll_watch_bg);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTranslateTitle = findViewById(R.id.tv_title_translate);
        mIvTranslate = findViewById(R.id.iv_translate);
        mSviewPager = findViewById(R.id.tabmain_viewPager);
        indicator = findViewById(R.id.tabmain_indicator);
        tv_watch = findViewById(R.id.tv_watch);
        mTvShareCount = findViewById(R.id.tv_share_count);
        mTvLkeCount = findViewById(R.id.tv_like_count);
        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mTvCollectCount = findViewById(R.id.tv_collect_count);
        mIvLike = findViewById(R.id.fl_like);
        mIvCollect = findViewById(R.id.fl_collect);
        mIvShare = findViewById(R.id.fl_share);
        ll_watch_bg2 = findViewById(R.id.ll_watch_bg2);
        fl_comment = findViewById(R.id.fl_comment);
        mAppBarLayout = findViewById(R.id.abl_appbar);
        // initView must run before initFragment and setData. It fills mDetailedModel, which
        // setData and the fragment pages read.
        Intent intent = getIntent();
        initView(intent);
        initFragment();
        setData(intent);
        // Runs only when a touch point came with the intent, expanding the screen from that point.
        runAnimator(false);
        // The presenter is created after the views are filled, so its replies always find bound
        // views. Passing the id to init starts the detail load, which returns through
        // onContentDetailed and the comment load callbacks.
        mDetailedPresenter = new SContentDetailedPresenter(this, this);

        mDetailedPresenter.init(mDetailedModel.getContentID(), this);
    }

    private void initFragment() {
        // Selected and unselected tabs both keep black text and differ only in size, 18.2 against
        // 14.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.BLACK, Color.BLACK).setSize(18.199999F, 14.0F));
        // Red underline 6 thick and 100 wide under the current tab.
        ColorBar colorBar = new ColorBar(this, getResources().getColor(R.color.red), 6);
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM);
        colorBar.setWidth(100);
        indicator.setScrollBar(colorBar);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The comment adapter lives in the activity, not in the comment fragment. initRecycler
        // later puts it, wrapped by headerViewAdapterWrapper, into the fragment's recycler view.
        mCommentAdapter = new SCommentAdapter(this, mCommentDatas, this);
        mCommentAdapter.setReplyFontColor(getResources().getColor(R.color.main_tab_text_select));
        indicatorViewPager = new IndicatorViewPager(indicator, mSviewPager);
        indicatorViewPager.setAdapter(fragmentAdapter);
        indicatorViewPager.setCurrentItem(0, true);
        mSviewPager.setCanScroll(true);
        // With a limit of 2, both tab pages stay alive, so the stored sCommentFragment and
        // sLikeFragment references keep pointing at live fragments.
        mSviewPager.setOffscreenPageLimit(2);
        headerViewAdapterWrapper = new SHeaderViewAdapterWrapper(this, mCommentAdapter);

    }

    /**
     * Returns early only when both coordinates are zero or negative: open(context, model) passes
     * 0,0 and gets no reveal, while x=0 with y=50 still animates. Posting to the content view
     * waits for layout so that its width and height are known.
     */
    private void runAnimator(final boolean isFinish) {
        if (mPx <= 0 && mPy <= 0) {
            return;
        }
        final View content = findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                Animator animator = createRevealAnimator(content, mPx, mPy, isFinish);
                animator.start();
            }
        });
    }

    /**
     * The radius is the screen diagonal, so the circle covers the whole view from any start point;
     * for 1080x1920, hypot gives about 2202.9. isFinish reverses the circle into a shrink, but the
     * only call here passes false.
     */
    private Animator createRevealAnimator(View view, int x, int y, boolean isFinish) {
        float radius = (float) Math.hypot(view.getHeight(), view.getWidth());
        float start = isFinish ? radius : 0;
        float end = isFinish ? 0 : radius;
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, start, end);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    /**
     * Fills the screen from intent data before any network reply. With no static image list, or
     * for a post that is not an image, it shows a single item. Otherwise it shows every image from
     * the static list.
     */
    private void setData(Intent intent) {
        adapter = new MyAdapter(this);
        mViewPager.setAdapter(adapter);
        mIvPlayMark.setVisibility(mDetailedModel.getType() == 1 ? View.VISIBLE : View.GONE);
        mTvCount.setVisibility(mDetailedModel.isVideo() ? View.GONE : View.VISIBLE);
        if (ListUtils.isEmpty(viewContentDetails) || !mDetailedModel.isImage()) {
            SContentModel.ItemsBean.ItemImage itemImage = new SContentModel.ItemsBean.ItemImage();
            List<SContentModel.ItemsBean.ItemImage> lists = new ArrayList<>();
            if (mDetailedModel != null) {
                // For an image post the cover becomes the only pager page. Any other type hides
                // the pager, shows the older cover view at 16:9 and routes its taps to onClick,
                // which opens the panorama viewer.
                if (mDetailedModel.isImage()) {
                    niv_cover_old.setVisibility(View.GONE);
                    itemImage.setContent_url(mDetailedModel.getContentCover());
                    lists.add(itemImage);
                    adapter.setmList(lists);
                    adapter.notifyDataSetChanged();
                } else {
                    niv_cover_old.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.GONE);
                    niv_cover_old.setImageUrl(mDetailedModel.getContentCover());
                    niv_cover_old.setAspectRatio(16f / 9f);
                    niv_cover_old.setOnClickListener(this);
                }
                // Videos hide the counter earlier in this method, so only the other types get the
                // fixed "1/1" label.
                if (!mDetailedModel.isVideo()) {
                    mTvCount.setText("1/1");
                }
            }
        } else {
            niv_cover_old.setVisibility(View.GONE);
            adapter.setmList(viewContentDetails);
            adapter.notifyDataSetChanged();
            // The counter is one-based: at page 0 of 4 images it reads "1/4".
            mTvCount.setText(((mViewPager.getCurrentItem() + 1) + "/" + viewContentDetails.size()));
        }

        LogUtils.d("mDetailedModel:" + mDetailedModel.getContenturl());
        mBiAvatar.setLoadUrl(mDetailedModel.getAvatar());
        mTvNickname.setText(mDetailedModel.getNickname());
        if (!TextUtils.isEmpty(mDetailedModel.getArea())) {
            mIvArea.setImageBitmap(CountryUtils.getCountryIco(mDetailedModel.getArea()));
        }
        mTvArea.setText(CountryUtils.getArea(mDetailedModel.getArea()));
        mTvTitle.setText(mDetailedModel.getTitle());
        mTvDate.setText(StrUtils.getStandardDate(mDetailedModel.getPushTime()));
        mTvTitle.setVisibility(TextUtils.isEmpty(mDetailedModel.getTitle()) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(mDetailedModel.getTitle());
        mTvLkeCount.setText(mDetailedModel.getLikeCount() + "");
        mTvCommentCount.setText(mDetailedModel.getCommentCount() + "");
        mTvCollectCount.setText(mDetailedModel.getCollectCount() + "");
        mTvShareCount.setText(mDetailedModel.getShareCount() + "");
        tv_watch.setText(mDetailedModel.getWatch() + "");
        mIvLike.setSelected(mDetailedModel.isLike());
        // The like count turns grey when the viewer has liked the post and stays dark otherwise.
        // updateStatusView and onContentDetailed apply the same rule.
        mTvLkeCount.setTextColor(mDetailedModel.isLike() ? Color.parseColor("#999999") : Color.parseColor("#ff222222"));
        mIvCollect.setSelected(mDetailedModel.isCollect());
    }

    /**
     * The image list is handed over through the static viewContentDetails field. The remaining
     * fields are copied into the serializable detail model and travel in the intent.
     */
    public static void open(Context context, SContentModel.ItemsBean model, int x, int y) {
        viewContentDetails = model.getView_content_details();
        SContentDetailedModel detailedModel = new SContentDetailedModel();
        // Copies each list field into the detail model. content_image becomes the cover shown
        // before the load finishes, and content_url is the media address used later by the player
        // and the panorama viewer.
        detailedModel.setContentID(model.getContent_id())
                .setUiserID(model.getAccount_id())
                .setRatio(model.getContent_image_size())
                .setContentCover(model.getContent_image())
                .setNickname(model.getNickname())
                .setAvatar(model.getAvatar())
                .setArea(model.getArea_code())
                .setType(model.getContent_type_id())
                .setPushTime(model.getPublish_time())
                .setTitle(model.getContent_desc())
                .setLikeCount(model.getPraise())
                .setCommentCount(model.getComment())
                .setCollectCount(model.getCollect())
                .setWatch(model.getWatch())
                .setShareCount(model.getShare())
                .setLike(model.isIs_praise())
                .setCollect(model.isIs_collect())
                .setPanoram(model.isIs_panoram())
                .setTagID(model.getTag_id())
                .setContenturl(model.getContent_url());
        // Hands off to the overload that builds and starts the intent.
        open(context, detailedModel, x, y);
    }

    /**
     * The "x" and "y" extras are read back in initView as the reveal centre.
     */
    public static void open(Context context, SContentDetailedModel model, int x, int y) {
        Intent intent = new Intent(context, SContentDetailedActivity.class);
        intent.putExtra(EX_MODEL, model);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        context.startActivity(intent);
    }

    /**
     * Passing 0,0 turns off the reveal, because runAnimator returns early.
     */
    public static void open(Context context, SContentDetailedModel model) {
        open(context, model, 0, 0);
    }

    /**
     * With no model in the intent, an empty model is substituted and the method returns before
     * attaching any listener. The screen then has no working buttons, and the presenter is started
     * with the empty model's content id.
     */
    private void initView(Intent intent) {
        mInputmethodHelper.setInputMethodOpenListener(this);
        mPx = intent.getIntExtra("x", 0);
        mPy = intent.getIntExtra("y", 0);
        mDetailedModel = (SContentDetailedModel) intent.getSerializableExtra(EX_MODEL);
        if (mDetailedModel == null) {
            mDetailedModel = new SContentDetailedModel();
            return;
        }
        mIvLike.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        fl_comment.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvTranslate.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mBiAvatar.setOnClickListener(this);
        mIvSendComment.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Typing drives afterTextChanged, which enables the send button only while the box is
        // non-empty.
        mEtComment.addTextChangedListener(this);
    }

    /**
     * Only a video that is not a panorama gets the inline player. Panorama videos keep the cover
     * and open their own viewer from onClick.
     */
    private void setUpPlayer() {
        if (!mDetailedModel.isVideo() || mDetailedModel.isPanoram()) return;
        // ViewStub.inflate works only once. onContentDetailed guards this call with isLoadComple
        // because a reload comes back through it.
        View rootLayout = mVscPlayer.inflate();
        mPlayerToolbar = rootLayout.findViewById(R.id.player_toobar);
        mPlayer = rootLayout.findViewById(R.id.svp_player);
        mPlayerToolbar.setNavigationIcon(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_black_24dp));
        mPlayerToolbar.setTitle(mDetailedModel.getTitle());
        mPlayerToolbar.setTitleTextColor(Color.WHITE);
        CustomMediaControl control = rootLayout.findViewById(R.id.cm_control);
        mPlayer.setMediaController(control);
        mPlayer.setAspectRatio(16f / 9f);
        // prePlayVideo sets the source and shows the spinner. The prepared listener below then
        // hides the spinner, pager, counter and cover, and starts playback.
        prePlayVideo(mDetailedModel.getContenturl());
        control.setFullScreenOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's selected state serves as the full-screen flag; each tap flips it
                // and applies the new state.
                view.setSelected(!view.isSelected());
                fullScreenVideo(view.isSelected());
            }
        });
        control.setVisiableListener(new PlayerControlVisiableListener() {
            @Override
            public void onPlayerContrilVisiavle(boolean visiable) {
                // The player toolbar follows the controls' visibility only in full screen. Outside
                // full screen, fullScreenVideo keeps the toolbar hidden.
                if (mPlayer.isFullScreen()) {
                    mPlayerToolbar.setVisibility(visiable ? View.VISIBLE : View.GONE);
                }
            }
        });
        mPlayer.setOnPreparedListenerNew(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mPbLoading.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mTvCount.setVisibility(View.GONE);
                niv_cover_old.setVisibility(View.GONE);
                mPlayer.start();
            }
        });
        // The back arrow only leaves full screen; in normal mode tapping it does nothing.
        mPlayerToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer.isFullScreen()) {
                    fullScreenVideo(false);
                }
            }
        });

    }

    /**
     * Entering full screen hides the comment input, user info, watch bar and app bar and shows the
     * player toolbar; leaving does the reverse.
     */
    private void fullScreenVideo(boolean fullScreen) {
        mInputmethodHelper.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mVUserInfoArea.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mWatchBg.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        if (mPlayer != null) {
            mPlayer.setFullScrenn(fullScreen);
        }
        getAppBarlayout().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        if (mPlayerToolbar != null) {
            mPlayerToolbar.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
        if (mVUserInfoArea != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mVUserInfoArea.getLayoutParams();
            // The flags are captured only on the first call. Otherwise a second call made while in
            // full screen would store 0 and lose the original flags. Setting 0 in full screen
            // stops the user info area from scrolling with the app bar.
            if (mScrollFlags == -1) {
                mScrollFlags = params.getScrollFlags();
            }
            params.setScrollFlags(fullScreen ? 0 : mScrollFlags);
        }
    }

    /**
     * While the player is in full screen, this leaves full screen and returns true instead of
     * deferring to BaseActivity.
     */
    @Override
    protected boolean finishCallback() {
        if (mPlayer != null && mPlayer.isFullScreen()) {
            fullScreenVideo(false);
            return true;
        }
        return super.finishCallback();
    }

    /**
     * Does nothing until setUpPlayer has created the player or when the URL is empty. Otherwise it
     * hides the play mark and shows the loading spinner until onPrepared.
     */
    private void prePlayVideo(String url) {
        LogUtils.d("prePlayVideo:" + mPlayer + "|" + url);
        if (mPlayer == null || TextUtils.isEmpty(url)) return;
        mPlayer.setVideoPath(url);
        mIvPlayMark.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Acts only on the more item, and only after the full record has loaded. The post's author
     * gets the delete dialog; any other signed-in user gets the report dialog.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_more && isLoadComple) {
            if (!SLocalUser.builder().checkLogin(this, true)) return super.onMenuItemClick(item);
            UserModel userModel = SLocalUser.builder().user();
            // The author id from the intent model is compared with the signed-in account id.
            if (mDetailedModel.getUiserID() == userModel.getAccountId()) {
                // Both dialogs are created on first use, reused afterwards and released in
                // onDestroy.
                if (mContentDeleteDialog == null) {
                    mContentDeleteDialog = new SContentDeleteDialog();
                }
                mContentDeleteDialog.delete(getSupportFragmentManager(), mDetailedModel.getContentID(), new ISBasePresenterView() {
                    @Override
                    public void onSuccess() {
                        UserModel user = SLocalUser.builder().user();
                        // After a successful delete the local user's post count drops by one, and
                        // the cached copy is removed by content key. A code-70 event carrying the
                        // content id is sent, the same event onContentStatus sends, and then the
                        // screen closes.
                        user.setContent(user.getContent() - 1);
                        new EventModel(null, 66).send();
                        new PreContentCacheHelper(SContentDetailedActivity.this).removeCache(mDetailedModel.getContentKey());
                        EventModel eventModel = new EventModel(null, 70);
                        eventModel.setObj(mDetailedModel.getContentID());
                        eventModel.send();
                        finish();
                    }

                    @Override
                    public void onFail(int resultCode) {
                        LogUtils.d("删除失败");
                    }
                });
            } else {
                if (mReportDialog == null) {
                    mReportDialog = new SReportDialog(this);
                }
                mReportDialog.report(2, SLocalUser.builder().getToken(), mDetailedModel.getContentID(), new ISBasePresenterView() {
                    @Override
                    public void onSuccess() {
                        String content = getString(R.string.tip_report_success);
                        ToastUtils.showShort(getApplicationContext(), content);
                    }

                    @Override
                    public void onFail(int resultCode) {
                        String content = getString(R.string.tip_report_fail);
                        ToastUtils.showShort(getApplicationContext(), content);

                    }
                });
            }
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Collect, like, share, follow and send all stop at the login check when nobody is signed in.
     * Avatar, translate and cover taps work without login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bi_avatar:
                SUserHomeActivity.open(this, mDetailedModel.getUiserID(), mDetailedModel.getNickname(), mDetailedModel.getAvatar());
                break;
            case R.id.fl_collect:
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                // The button stays disabled until onCollect re-enables it, so repeated taps cannot
                // send overlapping requests; like does the same through onLike.
                mIvCollect.setEnabled(false);
                mDetailedPresenter.collect(mDetailedModel.getContentID());
                break;
            case R.id.fl_like:
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                mIvLike.setEnabled(false);
                mDetailedPresenter.like(mDetailedModel.getContentID());
                break;
            case R.id.fl_share:
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                mDetailedPresenter.share(mDetailedModel, this);
                break;
            case R.id.iv_follow:
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                mDetailedPresenter.follow(mDetailedModel.getUiserID());
                break;
            case R.id.iv_send_comment:
                if (!SLocalUser.builder().checkLogin(this, true)) return;
                String msg = mEtComment.getText().toString().trim();
                LogUtils.d("发送评论：" + msg);
                // A message starting with "@cmd info" opens the EasterEgg dialog and is not
                // posted. A message of only spaces trims to empty and is passed to sendComment as
                // is.
                if (!TextUtils.isEmpty(msg) && msg.startsWith("@cmd info")) {
                    LogUtils.d("发送评论:返回");
                    EasterEgg();
                } else {
                    mDetailedPresenter.sendComment(msg);
                }

                break;
            case R.id.iv_like_more:
                Intent intent = new Intent(this, SMoreLikeActivity.class);
                intent.putExtra(SMoreLikeActivity.CONTENTID, mDetailedModel.getContentID());
                startActivity(intent);
                break;
            // The first tap shows a cached title translation at once, or else requests one with id
            // -1 and waits for onTranslateResult. The icon turns selected right away either way; a
            // second tap hides the translation.
            case R.id.iv_translate:
                if (!mIvTranslate.isSelected()) {
                    if (!TextUtils.isEmpty(mDetailedModel.getTranslate())) {
                        mTvTranslateTitle.setText(mDetailedModel.getTranslate());
                        mTvTranslateTitle.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShort(this, R.string.translating);
                        mDetailedPresenter.translate(mDetailedModel.getTitle(), -1);
                    }
                    mIvTranslate.setSelected(true);
                } else {
                    mIvTranslate.setSelected(false);
                    mTvTranslateTitle.setVisibility(View.GONE);
                }
                break;
            // Only panorama posts react. The viewer receives the content URL and mode 1 for video
            // or 0 otherwise.
            case R.id.niv_cover_old:
                if (mDetailedModel.isPanoram()) {
                    boolean mIsVideo = mDetailedModel.isVideo();
                    PanoramVideoPlayerActivity.openPanoramPlayer(this, mDetailedModel.getContenturl(), mIsVideo ? 1 : 0);
                }
                break;
        }
    }

    /**
     * Watch time is reported only when the full record loaded, as milliseconds since onCreate;
     * closing 45 seconds after opening reports about 45000. The presenter and dialogs are then
     * released and playback is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mEggModel != null) {
            SWatchCountPresenter.watchTime(mEggModel.getContent_id(), mEggModel.getTag_id(), System.currentTimeMillis() - currentTimeMillis);
        }
        if (mDetailedPresenter != null) {
            mDetailedPresenter.release();
        }
        if (mReportDialog != null) {
            mReportDialog.release();
        }
        if (mContentDeleteDialog != null) {
            mContentDeleteDialog.release();
        }
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }

    }

    @Override
    public void onFollow(boolean follow) {
        mFollow.setSelected(follow);
        LogUtils.d("关注状态：" + follow);
    }

    /**
     * The count is adjusted locally by one rather than fetched again: 5 becomes 6 on collect and 4
     * on uncollect. The button is enabled again here after the tap in onClick disabled it.
     */
    @Override
    public void onCollect(boolean isCollect) {
        LogUtils.d("collect: " + isCollect);
        mIvCollect.setSelected(isCollect);
        mIvCollect.setEnabled(true);
        int collect = mDetailedModel.getCollectCount();
        mDetailedModel.setCollectCount(isCollect ? ++collect : --collect);
        updateStatusView();
    }

    /**
     * The model's like flag and count change locally, for example 10 becomes 11 on like. The like
     * list is refreshed, other screens are synced through SLikePresenter with the new count, and
     * the like tab reloads if it exists.
     */
    @Override
    public void onLike(final boolean like) {
        mIvLike.setSelected(like);
        mIvLike.setEnabled(true);
        mDetailedModel.setLike(like);
        int likes = mDetailedModel.getLikeCount();
        if (like) {
            mDetailedModel.setLikeCount(++likes);
        } else {
            mDetailedModel.setLikeCount(--likes);
        }
        mDetailedPresenter.refreshLikeList();
        updateStatusView();
        SLikePresenter.syncAllStatus(mDetailedModel.getContentID(), like, mDetailedModel.getLikeCount());
        if (sLikeFragment != null) {
            sLikeFragment.initData();
        }
    }

    /**
     * Re-renders every counter from mDetailedModel, so that local changes made by onLike and
     * onCollect appear.
     */
    private void updateStatusView() {
        tv_watch.setText(mDetailedModel.getWatch() + "");
        mTvLkeCount.setText(mDetailedModel.getLikeCount() + "");
        mTvCollectCount.setText(mDetailedModel.getCollectCount() + "");
        mTvShareCount.setText(mDetailedModel.getShareCount() + "");
        mTvCommentCount.setText(mDetailedModel.getCommentCount() + "");
        mTvLkeCount.setTextColor(mDetailedModel.isLike() ? Color.parseColor("#999999") : Color.parseColor("#ff222222"));
    }

    /**
     * A failed load leaves the screen showing the data from the intent.
     */
    @Override
    public void onContentDetailedFail(int resultCode) {
    }

    /**
     * Main refresh after the server replies; it also runs again after onRefresh and the reload in
     * customEvent. A null model changes nothing.
     */
    @Override
    public void onContentDetailed(SContentModel.ItemsBean model) {
        if (model == null) return;
        mEggModel = model;
        // Rebuilding the tabs lets getViewForTab add the comment and like counts now that
        // mEggModel is set.
        fragmentAdapter.notifyDataSetChanged();
        mTvDate.setText(StrUtils.getStandardDate(model.getPublish_time()));
        mTvTitle.setVisibility(TextUtils.isEmpty(model.getContentDesc()) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(model.getContentDesc());
        mBiAvatar.setLoadUrl(model.getAvatar());
        mTvNickname.setText(model.getNickname());
        mTvArea.setText(CountryUtils.getArea(model.getArea_code()));
        if (!TextUtils.isEmpty(model.getArea_code())) {
            mIvArea.setImageBitmap(CountryUtils.getCountryIco(model.getArea_code()));
        }
        LogUtils.d("内容：" + model.getContentDesc());
        LogUtils.d("like count:" + model.getPraise() + "|" + model.isIs_praise());
        mTvShareCount.setText(model.getShare() + "");
        mTvLkeCount.setText(model.getPraise() + "");
        mTvLkeCount.setTextColor(mDetailedModel.isLike() ? Color.parseColor("#999999") : Color.parseColor("#ff222222"));
        mTvCommentCount.setText(model.getComment() + "");
        mTvCollectCount.setText(model.getCollect() + "");
        tv_watch.setText(model.getWatch() + "");
        mIvLike.setSelected(model.isIs_praise());
        mIvCollect.setSelected(model.isIs_collect());
        mDetailedModel.setContentModel(model);
        mIvShare.setSelected(model.isShare());
        // The follow button is shown, and the follow state checked, only for posts by other
        // accounts.
        if (model.getAccount_id() != SLocalUser.builder().getAccountId()) {
            mFollow.setVisibility(View.VISIBLE);
            mDetailedPresenter.checkFollow(model.getAccount_id());
        }
        List<SContentModel.ItemsBean.ItemImage> lists_item = model.getView_content_details();
        // A multi-image post gets every image in the pager. A video hides the pager and sets up
        // the player once; any other type shows content_url as a single page labelled "1/1".
        if (!ListUtils.isEmpty(lists_item) && model.isImage()) {
            mViewPager.setVisibility(View.VISIBLE);
            adapter.setmList(lists_item);
            adapter.notifyDataSetChanged();
            mTvCount.setText(((mViewPager.getCurrentItem() + 1) + "/" + lists_item.size()));
        } else {
            SContentModel.ItemsBean.ItemImage itemImage = new SContentModel.ItemsBean.ItemImage();
            if (model.isVideo()) {
                mViewPager.setVisibility(View.GONE);
                itemImage.setContent_url(model.getContent_image());
                if (!isLoadComple) {
                    setUpPlayer();
                }
            } else {
                itemImage.setContent_url(model.getContent_url());
                mViewPager.setVisibility(View.VISIBLE);
                mTvCount.setText("1/1");
            }
            List<SContentModel.ItemsBean.ItemImage> lists = new ArrayList<>();
            lists.add(itemImage);
            adapter.setmList(lists);
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(model.getContentDesc()) && mIvTranslate != null) {
            mIvTranslate.setVisibility(View.VISIBLE);
        }
        // Posts a code-68 event carrying the loaded record to any listeners.
        EventModel eventModel = new EventModel(null, 68);
        eventModel.setObj(model);
        EventBusUtils.post(eventModel);
        // Set last, so the more menu and the player guard see the flag only after the screen has
        // been filled.
        isLoadComple = true;
    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onContentLikeList(List<PreUserModel.UserInfo> likes) {
        if (likes == null || likes.size() <= 0) return;
        List<String> urls = new ArrayList<>();
        for (PreUserModel.UserInfo info : likes) {
            urls.add(info.getAvatar());
        }
    }

    /**
     * The new comment is inserted at index 0 and the reply target is cleared. The count is read
     * from mEggModel, so it is shown only once the detail load has finished.
     */
    @Override
    public void onAddComment(SCommentModel.ItemsBean comment) {
        if (mEXRecyclerView != null) {
            // Scrolls to the top, where the new comment is inserted.
            mEXRecyclerView.smoothScrollToPosition(0);
        }
        mCommentDatas.add(0, comment);
        mCommentAdapter.notifyDataSetChanged();
        mInputmethodHelper.hide();
        mDetailedPresenter.setReplyCommentUser(null, 0);
        if (mEggModel != null) {
            mTvCommentCount.setText(mEggModel.getComment() + "");
        }
    }

    @Override
    public void onAddCommentFail() {
        ToastUtils.showShort(this, R.string.failed);
    }

    @Override
    public void onRemoveComment(int commentID) {
        // Removal goes through the iterator, so the list is not changed under the loop. Every
        // entry with a matching id is removed, with one adapter refresh per removal.
        Iterator<SCommentModel.ItemsBean> iterator = mCommentDatas.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCommentId() == commentID) {
                iterator.remove();
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onContentStatus(int status) {
        // 3: the content has been deleted
        if (status == 3) {
            EventModel eventModel = new EventModel(null, 70);
            eventModel.setObj(mDetailedModel.getContentID());
            eventModel.send();
            ToastUtils.showShort(this, getString(R.string.content_delete));
            finish();
        }
    }

    @Override
    public void onTranslateResult(TranslateResultModel model, int code) {
        if (mTvTranslateTitle == null || mIvTranslate == null) return;
        if (model == null) return;
        // An id of -1 means the post title. Any other id is the comment id passed in from
        // onActionClick. On failure only the title toggle is reset, and a comment's toggle stays
        // selected.
        if (TextUtils.isEmpty(model.result) || code != 0) {
            if (model.id == -1) {
                mIvTranslate.setSelected(false);
            }
            ToastUtils.showShort(this, R.string.try_again_later);
        } else {
            if (model.id == -1) {
                mTvTranslateTitle.setVisibility(View.VISIBLE);
                mTvTranslateTitle.setText(model.result);
                mDetailedModel.setTranslate(model.result);
            } else {
                // The comment list can change between request and reply, so the comment is found by
                // its id; a comment that is gone drops the result.
                for (SCommentModel.ItemsBean item : mCommentDatas) {
                    if (item.getCommentId() == model.id) {
                        item.setTranslateValue(model.result);
                        mCommentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Re-enabled after every non-null reply, whether it succeeded or failed.
        mIvTranslate.setEnabled(true);
    }

    @Override
    public void customEvent(EventModel eventModel) {
        // Only tag 16 is handled; it reruns the detail load, which comes back through
        // onContentDetailed.
        if (eventModel.modelTagId == 16) {
            mDetailedPresenter.init(mDetailedModel.getContentID(), this);
        }
    }

    @Override
    public void onShareFinish() {
        // Marks the share button and bumps the local share count by one without refetching.
        mIvShare.setSelected(true);
        mDetailedModel.setShareCount(mDetailedModel.getShareCount() + 1);
        mTvShareCount.setText(mDetailedModel.getShareCount() + "");
    }

    /**
     * Pull-to-refresh reloads the detail record through the presenter.
     */
    @Override
    public void onRefresh() {
        mDetailedPresenter.init(mDetailedModel.getContentID(), this);
    }

    @Override
    public void onLoadData(SCommentModel sCommentModel) {
        // The recycler is bound on every load, because the comment fragment creates its recycler
        // view on its own schedule. This method relies on sCommentFragment already existing.
        initRecycler();
        if (sCommentModel == null || ListUtils.isEmpty(sCommentModel.getItems())) {
            sCommentFragment.getLl_wait().setVisibility(View.VISIBLE);
            sCommentFragment.getTv_wait().setText(getString(R.string.no_comment));
            sCommentFragment.getIv_wait().setImageResource(R.mipmap.ic_wait_comment);
        } else {
            sCommentFragment.getLl_wait().setVisibility(View.GONE);
            // Both load callbacks merge through Tools.addList: this one passes true as the last
            // argument and onRefreshLoadData passes false.
            Tools.addList(mCommentDatas, sCommentModel.getItems(), true);
            mCommentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Puts the header wrapper around mCommentAdapter and routes pull and load-more gestures to
     * onEXRefresh and onEXLoadMore.
     */
    private void initRecycler() {
        if (sCommentFragment != null) {
            mEXRecyclerView = sCommentFragment.getmEXRecyclerView();
            mEXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mEXRecyclerView.setAdapter(headerViewAdapterWrapper);
            mEXRecyclerView.setLoadingListener(this);
        }
    }

    @Override
    public void onRefreshLoadData(SCommentModel sCommentModel, int page, boolean isHistory) {

    }

    @Override
    public void onRefreshLoadData(SCommentModel sCommentModel) {
        initRecycler();
        if (sCommentModel == null || ListUtils.isEmpty(sCommentModel.getItems())) {
            sCommentFragment.getLl_wait().setVisibility(View.VISIBLE);
            sCommentFragment.getTv_wait().setText(getString(R.string.no_comment));
            sCommentFragment.getIv_wait().setImageResource(R.mipmap.ic_wait_comment);
        } else {
            sCommentFragment.getLl_wait().setVisibility(View.GONE);
            Tools.addList(mCommentDatas, sCommentModel.getItems(), false);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The next onEXRefresh turns load-more on again.
     */
    @Override
    public void onNoMoreData() {
        if (mEXRecyclerView != null) {
            mEXRecyclerView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onLoadFinish() {
        if (mEXRecyclerView != null) {
            mEXRecyclerView.loadComplete();
        }
    }

    @Override
    public void onStartLoad() {
        if (mEXRecyclerView != null) {
            mEXRecyclerView.loading();
        }
    }

    /**
     * Load-more is re-enabled here because onNoMoreData may have turned it off during the previous
     * paging run.
     */
    @Override
    public void onEXRefresh() {
        mEXRecyclerView.setLoadMoreEnabled(true);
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

    /**
     * Shows six fields of the loaded record as a list; tapping a row copies that row's text, label
     * included (for example "cid:123"), to the clipboard. Nothing happens before the full record
     * loads.
     */
    private void EasterEgg() {
        if (mEggModel == null) return;
        final List<String> datas = new ArrayList<>();
        datas.add("ratio:" + mEggModel.getContent_image_size());
        datas.add("cid:" + mEggModel.getContent_id());
        datas.add("type:" + mEggModel.getContent_type_id());
        datas.add("avatar:" + mEggModel.getAvatar());
        datas.add("url_thumb:" + mEggModel.getContent_image());
        datas.add("url:" + mEggModel.getContent_url());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(datas.toArray(new String[datas.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String data = datas.get(i);
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(data);
            }
        });
        builder.show();
    }

    @Override
    public void onInputMethodOpen(boolean open) {
        if (!open) {
            mEtComment.setText("");
            mEtComment.clearFocus();
            mEtComment.setHint("");
        } else {
            mEtComment.setFocusable(true);
            mEtComment.setFocusableInTouchMode(true);
            mEtComment.requestFocus();
        }
    }

    @Override
    public void onInputMethodCancel() {
        mInputmethodHelper.hide();
    }

    /**
     * Player pause and resume, and the start and end of statistics, are paired across onPause and
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPause();
        }
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onResume();
        }
        UmengUtils.startStatistics(getClass());
    }

    /**
     * Positions outside mCommentDatas are ignored. Type 1 opens the commenter's home, type 2
     * deletes or replies, and type 3 toggles a translation. Type 3 expects viewData[0] to be the
     * toggle ImageView and viewData[1] the translation TextView.
     */
    @Override
    public void onActionClick(int type, final int position, Object... viewData) {
        if (position >= mCommentDatas.size()) return;
        final SCommentModel.ItemsBean comment = mCommentDatas.get(position);
        if (type == 1) {
            SUserHomeActivity.open(this, comment.getAccountId(), comment.getNickName(), comment.getAvatar());
        } else if (type == 2) {
            // The user's own comment asks for delete confirmation; anyone else's comment becomes
            // the reply target, with an "@nickname" hint, and the keyboard opens.
            if (comment.getAccountId() == SLocalUser.builder().getAccountId()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(this.getString(R.string.delete_tips));
                // The id is captured before the dialog opens, so the delete targets this comment
                // even if the list shifts meanwhile.
                final int commentId = comment.getCommentId();
                builder.setPositiveButton(this.getString(R.string.positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDetailedPresenter.removeComment(commentId);
                    }
                });
                builder.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                mDetailedPresenter.setReplyCommentUser(comment.getNickName(), comment.getAccountId());
                mEtComment.setHint("@" + comment.getNickName());
                mInputmethodHelper.show();
            }
        } else if (type == 3) {
            final ImageView ivTranslate = (ImageView) viewData[0];
            TextView tvTranslate = (TextView) viewData[1];
            String content = comment.getDesc();
            if (!ivTranslate.isSelected()) {
                if (!TextUtils.isEmpty(comment.getTranslateValue())) {
                    tvTranslate.setText(comment.getTranslateValue());
                    tvTranslate.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(this, R.string.translating);
                    // The comment id is sent as the request id, and onTranslateResult looks the
                    // comment up by it in mCommentDatas.
                    mDetailedPresenter.translate(content, comment.getCommentId());
                }
                ivTranslate.setSelected(true);
            } else {
                ivTranslate.setSelected(false);
                tvTranslate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In full screen, back only leaves full screen; otherwise the default back handling applies.
     */
    @Override
    public void onBackPressed() {
        if (mPlayer != null && mPlayer.isFullScreen()) {
            fullScreenVideo(false);
        } else super.onBackPressed();
    }

    /**
     * Cover pager for the post. mList holds the items and decides the page count, while datas
     * holds the URLs actually loaded, each being the item's content_url with a fixed query suffix.
     */
    private class MyAdapter extends PagerAdapter {
        private final Context mContext;
        final ArrayList<String> datas = new ArrayList<>();
        private List<SContentModel.ItemsBean.ItemImage> mList;

        public MyAdapter(Context context) {
            mContext = context;
        }

        public MyAdapter(Context context, List<SContentModel.ItemsBean.ItemImage> lists) {
            mList = lists;
            mContext = context;
        }

        public void setmList(List<SContentModel.ItemsBean.ItemImage> list) {
            mList = list;
            // A null or empty list empties the pager, since getCount reads mList, but leaves the
            // old URLs in datas.
            if (!ListUtils.isEmpty(list)) {
                datas.clear();
                String path;
                for (int i = 0; i < list.size(); i++) {
                    path = list.get(i).getContent_url()+"?imageMogr2/thumbnail/300000@";
                    datas.add(path);
                }
            }
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so
            // swapping lists in setmList refreshes the visible pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View item = View.inflate(container.getContext(), R.layout.view_image_preview_item2, null);
            ImageView nivCover = item.findViewById(R.id.niv_cover);
            ImageView ivBg = item.findViewById(R.id.iv_bg);
            ProgressBar pbLoading = item.findViewById(R.id.pb_loading);
            final String path = datas.get(position);
            // Glide.with on a destroyed activity throws, so the load is skipped once the current
            // activity is gone.
            if (!UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity())) {
                Glide.with(mContext)
                        .load(path)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(nivCover);
            }
            LogUtils.d("path: " + path);
            // Image posts open the full-screen preview at the tapped position. The static setters
            // must run before open, because the preview reads its list, model and content id from
            // them.
            if (mDetailedModel.isImage()) {
                nivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPrePhotoActivity.setPos(position);
                        SPrePhotoActivity.setLists(datas);
                        SPrePhotoActivity.setModel(mEggModel);
                        SPrePhotoActivity.setContentID(mList.get(position).getContent_id());
                        SPrePhotoActivity.open(SContentDetailedActivity.this, mDetailedModel.getContenturl(), mDetailedModel);
                    }
                });
            } else {
                ivBg.setVisibility(View.GONE);
            }
            container.addView(item);
            return item;
        }
    }

    /**
     * Enabled and clickable only while the box holds at least one character, spaces included.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            mIvSendComment.setEnabled(true);
            mIvSendComment.setClickable(true);
        } else {
            mIvSendComment.setEnabled(false);
            mIvSendComment.setClickable(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The counter uses the loaded record's image list when there is one and falls back to the
     * static list before the load; on the third of five images it reads "3/5". If the loaded
     * record has no image list, the counter is left as it is.
     */
    @Override
    public void onPageSelected(int position) {
        if (mEggModel != null) {
            if (!ListUtils.isEmpty(mEggModel.getView_content_details())) {
                mTvCount.setText(((mViewPager.getCurrentItem() + 1) + "/" + mEggModel.getView_content_details().size()));
            }
        } else if (!ListUtils.isEmpty(viewContentDetails)) {
            mTvCount.setText(((mViewPager.getCurrentItem() + 1) + "/" + viewContentDetails.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Two tabs, comments at position 0 and likes at position 1, each showing its count once the
     * full record has loaded.
     */
    private class FragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private TextView textView;
        private final String[] versions = {getString(R.string.comment), getString(R.string.like)};
        private final LayoutInflater inflater;

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(SContentDetailedActivity.this);
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_text_img, container, false);
            }
            textView = (TextView) convertView.findViewById(R.id.text);
            switch (position) {
                case 0:
                    if (mEggModel == null) {
                        textView.setText(versions[position]);
                    } else {
                        // With a loaded record the title gains the count, for example
                        // "Comment(12)".
                        textView.setText(versions[position] + "(" + mEggModel.getComment() + ")");
                    }
                    break;
                case 1:
                    if (mEggModel == null) {
                        textView.setText(versions[position]);
                    } else {
                        textView.setText(versions[position] + "(" + mEggModel.getPraise() + ")");
                    }
                    break;

            }
            // The tab width is the text width times 1.3 plus 8 dp: 100 px of text at density 3
            // gives 130 + 24 = 154 px.
            int textWidth = getTextWidth(textView);
            int padding = DUtils.dip2Px(SContentDetailedActivity.this, 8);
            textView.setWidth((int) (textWidth * 1.3f) + padding);
            return convertView;
        }

        private int getTextWidth(TextView tv) {
            if (tv == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = tv.getText().toString();
            tv.getPaint().getTextBounds(text, 0, text.length(), bounds);
            // left plus width equals the right edge of the glyph bounds, so any left bearing is
            // counted in the width.
            return bounds.left + bounds.width();
        }

        /**
         * Each call builds a new fragment and overwrites the stored reference, so sCommentFragment
         * and sLikeFragment always point at the most recently created pages. Both pages receive
         * the content id in their arguments.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            SBaseFragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putInt("contentID", mDetailedModel.getContentID());
            switch (position) {
                case 0:
                    fragment = new SCommentFragment();
                    sCommentFragment = (SCommentFragment) fragment;
                    break;
                case 1:
                    fragment = new SLikeFragment();
                    sLikeFragment = (SLikeFragment) fragment;
                    break;

            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
