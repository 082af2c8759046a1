/*
 * Shows the detail screen for one event, opened through open() with an id, a title and a header
 * image URL. In onCreate the presenter fetches the details, and its callback onObjSuccess fills
 * the state text, the HTML body, the attend button and the content tabs. A DragTopLayout holds a
 * collapsible top view above three SActivityContentListFragment pages. Whether that layout accepts
 * touches is set in three places: its panel listener, an EventBus "scroll" event, and setUpView.
 * For the EventBus event to arrive, the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SActivityPageAdapter;
import org.prirelio.sjcam.zone.model.ActivityDetailedModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetActivityDetailedPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.SActivityContentListFragment;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;
import org.prirelio.sjcam.zone.ui.widget.NoScrollView;
import org.prirelio.sjcam.zone.ui.widget.dragtoplayout.DragTopLayout;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 活动详情界面
 */

public class SActivityDetailedActivity extends BaseActivity implements ISObjectPresenterView<ActivityDetailedModel> {
    /**
     * Keys for the intent extras that open() writes and onCreate reads back.
     */
    public static final String EX_AID = "aid";
    public static final String EX_AIL = "atl";
    public static final String EX_ACUL = "acul";
    public static final String EVENT_SCROLL = "scroll";
    NetImageView mHeadImg;
    TextView mTvNum;
    TextView mTvState;
    WebView mWebview;
    NoScrollView mScrollView;
    ProgressBar mLoadingPb;
    TabLayout mTab;
    ViewPager mViewpager;
    LinearLayout mContentLayout;
    DragTopLayout mDrag;
    RelativeLayout mAttend;
    private int mActivityId;
    private SGetActivityDetailedPresenter mDetailedPresenter;
    private SActivityPageAdapter mPageAdapter;

    public static void open(Context context, int aid, String atl, String acul) {
        Intent intent = new Intent(context, SActivityDetailedActivity.class);
        intent.putExtra(EX_AID, aid);
        intent.putExtra(EX_AIL, atl);
        intent.putExtra(EX_ACUL, acul);
        context.startActivity(intent);
    }

    /**
     * Stored from the model in setUpView. Until then it is false, so the bottom-of-scroll handler
     * will not close the top view.
     */
    private boolean isPublishContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdetailed);
        EventBusUtils.register(this);

        mHeadImg = findViewById(R.id.head_img);
        mTvNum = findViewById(R.id.tv_num);
        mTvState = findViewById(R.id.tv_state);
        mWebview = findViewById(R.id.webview);
        mScrollView = findViewById(R.id.scrollView);
        mTab = findViewById(R.id.tab);
        mViewpager = findViewById(R.id.viewpager);
        mContentLayout = findViewById(R.id.content_layout);
        mDrag = findViewById(R.id.drag);
        mAttend = findViewById(R.id.attend);
        mLoadingPb = findViewById(R.id.pb_loading);
        Intent intent = getIntent();
        if (intent != null) {
            // If the id extra is missing, it defaults to 0. initConf runs after this line, so the
            // content fragments receive this id.
            mActivityId = intent.getIntExtra(EX_AID, 0);
            String atl = intent.getStringExtra(EX_AIL);
            String acul = intent.getStringExtra(EX_ACUL);
            setToolbarTitle(atl == null ? "" : atl);
            mDetailedPresenter = new SGetActivityDetailedPresenter(this);
            mDetailedPresenter.getActivityDetailed(mActivityId);
            // The header image is loaded straight from the intent extra, without waiting for the
            // details request.
            mHeadImg.setImageUrl(acul);
        }

        initConf();
    }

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

    private void openTopView() {
        // The 300 ms delay gives the web content time to lay out before the top view is opened
        // with animation.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrag.openTopView(true);
            }
        }, 300);
    }

    private void initConf() {
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setBlockNetworkImage(false);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setDefaultTextEncodingName("utf-8");
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once the page has loaded, the top panel is expanded and the loading spinner is
                // hidden.
                openTopView();
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(View.GONE);
                }
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int scY = mScrollView.getScrollY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float y = event.getRawY();
                    // excessH is how far the child can scroll. When scrollY equals it, the finger
                    // was lifted at the very bottom.
                    int excessH = mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight();
                    if (excessH == mScrollView.getScrollY()) {
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isPublishContent) return;
                                // The top view is collapsed only when the event publishes content,
                                // because otherwise the content tabs below stay hidden.
                                mDrag.closeTopView(true);
                            }
                        }, 200);
                    }
                }
                // Returning false lets the scroll view go on handling the touch itself.
                return false;
            }
        });
        mDrag.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                // Dragging is allowed only while the panel is collapsed or sliding. Once it is
                // fully open, touch mode is turned off.
                mDrag.setTouchMode(panelState == DragTopLayout.PanelState.COLLAPSED || panelState == DragTopLayout.PanelState.SLIDING);
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onSliding(float v) {

            }
        });

        mPageAdapter = new SActivityPageAdapter(this, getSupportFragmentManager());
        mPageAdapter.addFragment(SActivityContentListFragment.newInstance(0, mActivityId));
        mPageAdapter.addFragment(SActivityContentListFragment.newInstance(1, mActivityId));
        mPageAdapter.addFragment(SActivityContentListFragment.newInstance(2, mActivityId));
        mViewpager.setAdapter(mPageAdapter);
        mViewpager.setOffscreenPageLimit(3);
        // setupWithViewPager creates the tabs from the adapter. The loop below must run after it
        // to give each tab its custom view.
        mTab.setupWithViewPager(mViewpager);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < mTab.getTabCount(); i++) {
            mTab.getTabAt(i).setCustomView(mPageAdapter.getTaBindViewicator(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDetailedPresenter != null) {
            mDetailedPresenter.release();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onObjSuccess(ActivityDetailedModel model) {
        if (model != null) {
            setUpView(model);
        }
    }

    @Override
    public void onObjFail(int code) {

    }

    @Subscribe
    public void onCustomEvent(EventModel eventModel) {
        if (TextUtils.equals(eventModel.modelTag, EVENT_SCROLL)) {
            // A "scroll" event with modelTagId 1 turns dragging on. Any other id turns it off.
            mDrag.setTouchMode(eventModel.modelTagId == 1);
        }
    }

    private void setUpView(ActivityDetailedModel model) {
        this.isPublishContent = model.isPublishContent();

        // The join count is shown with the join string directly appended.
        mTvNum.setText(model.getJoin_person() + getString(R.string.join));
        int state = model.getActicityStatus();
        int sTxtResId;
        // Status 1 maps to processing and 2 to finished. Any other value, 0 included, is shown as
        // not started.
        switch (state) {
            case 1 //开始
            : {
                sTxtResId = R.string.processing;
                break;
            }
            case 2: {
                //活动结束
                sTxtResId = R.string.alreadyFinish;
                break;
            }
            default: {
                sTxtResId = R.string.has_not_started;
                break;
            }
        }
        mTvState.setText(sTxtResId);
        String content = model.getActivityContent();
        // The HTML is loaded with a null base URL, so relative links in the content have no base
        // to resolve against.
        mWebview.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);

        // The attend button appears only for a running event that publishes content.
        mAttend.setVisibility((state == 1 && isPublishContent) ? View.VISIBLE : View.GONE);
        // && binds tighter than ||, so a finished event always shows the content tabs. A running
        // event shows them only when it publishes content. For example, state 2 with
        // isPublishContent false gives true, and state 1 with false gives false.
        boolean showContent = isPublishContent && state == 1 || state == 2;
        mContentLayout.setVisibility(showContent ? View.VISIBLE : View.GONE);
        mDrag.setTouchMode(showContent);
    }
}
