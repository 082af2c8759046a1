/*
 * Builds a header view from an inflated layout holding a carousel pager with a point indicator, a
 * horizontal list of recommended users and a tag list. Callers feed carousel and recommended-user
 * data through the setters, and call onStart and onStop to run and halt the carousel's paging. The
 * child adapters report clicks back to this view. This view forwards each click to the registered
 * callback, with the model at the clicked position attached.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SCarouselAdapter;
import org.prirelio.sjcam.zone.adapter.SRecommendUserAdapter;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SHotHeaderWidget extends LinearLayout implements IActionClickCallBack {
    /**
     * Action codes the child adapters report and this view forwards; only carousel,
     * recommended-user and tag clicks get a model attached, while the others arrive with null.
     */
    public static final int ACTION_CAROUSEL = 578;
    public static final int ACTION_RECOMMEND_USER = 579;
    public static final int ACTION_TAG = 580;
    public static final int ACTION_REFRESH_RECOMMEND = 581;
    public static final int ACTION_USER_FOLLOW = 582;


    CarouselViewPager mVpVpg;
    ViewPagerPoints mVppPoints;
    RecyclerView mRvTag;
    FrameLayout mVHead1;
    RecyclerView mRvUser;

    private List<SContentTagModel> mTagModelList;

    private List<SCarouselModel> mCarouselModels;

    private List<SRecommendModel> mRecommendModels;

    private SCarouselAdapter mCarouselAdapter;
    private SRecommendUserAdapter mUserAdapter;
    private IActionClickCallBack mActionClickCallBack;

    private boolean isRefresh;


    public SHotHeaderWidget(Context context) {
        this(context, null);
    }

    public SHotHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_shot_header, this);
        mVpVpg = findViewById(R.id.vp_vpg);
        mVppPoints = findViewById(R.id.vpp_points);
        mVHead1 = findViewById(R.id.v_head1);
        mRvUser = findViewById(R.id.rv_user);
        mRvTag = findViewById(R.id.rv_tag);

        // Binds the indicator to the carousel pager; the point count is set later from each
        // carousel batch.
        mVppPoints.setUpViewPager(mVpVpg, null);
        mRvUser.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    /**
     * Starts the carousel's paging; pair it with onStop following the host's lifecycle.
     */
    public void onStart() {
        mVpVpg.runPage();
    }

    public void onStop() {
        mVpVpg.stopPage();
    }

    public void setOnActionClickListener(IActionClickCallBack mActionClickCallBack) {
        this.mActionClickCallBack = mActionClickCallBack;
    }

    /**
     * Null or empty input returns early, leaving the earlier content and visibility as they were.
     * Data is copied into a list owned by this view, and the adapter is created once around that
     * list, so later calls only refill it and notify.
     */
    public void setCarouselDatas(List<SCarouselModel> models) {
        if (models == null || models.size() <= 0) {
            return;
        }
        mVHead1.setVisibility(VISIBLE);
        mVppPoints.setPointCount(models.size());
        if (mCarouselModels == null) {
            mCarouselModels = new ArrayList<>();
        }
        mCarouselModels.clear();
        mCarouselModels.addAll(models);
        if (mCarouselAdapter == null) {
            mCarouselAdapter = new SCarouselAdapter(getContext(), mCarouselModels, this);
            mVpVpg.setAdapter(mCarouselAdapter);
        }
        mCarouselAdapter.notifyDataSetChanged();
    }

    public void setRecommendUserDatas(List<SRecommendModel> models) {
        if (models == null || models.size() <= 0) {
            return;
        }
        mRvUser.setVisibility(VISIBLE);
        if (mRecommendModels == null) {
            mRecommendModels = new ArrayList<>();
        }
        mRecommendModels.clear();
        mRecommendModels.addAll(models);
        if (mUserAdapter == null) {
            mUserAdapter = new SRecommendUserAdapter(getContext(), mRecommendModels, this);
            mRvUser.setAdapter(mUserAdapter);
        }
        mUserAdapter.notifyDataSetChanged();
        // Scrolls back to the first user after each new batch.
        mRvUser.smoothScrollToPosition(0);
    }

    /**
     * Nothing happens without a registered callback; the position indexes the list that matches
     * the action, so it must be within that list's size.
     */
    @Override
    public void onActionClick(int action, int position, Object... args) {
        if (mActionClickCallBack != null) {
            Object obj = null;
            if (action == ACTION_CAROUSEL) {
                obj = mCarouselModels.get(position);
            } else if (action == ACTION_RECOMMEND_USER) {
                obj = mRecommendModels.get(position);
            } else if (action == ACTION_TAG) {
                obj = mTagModelList.get(position);
            }
            mActionClickCallBack.onActionClick(action, position, obj);
        }
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        LogUtils.d("onAnimationStart");
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        LogUtils.d("onAnimationEnd");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
