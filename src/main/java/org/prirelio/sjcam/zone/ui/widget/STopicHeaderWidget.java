/*
 * Banner header that shows a carousel of news items with an indicator strip and opens the tapped
 * item. The constructor inflates the layout into the widget and wires a BannerComponent to the
 * pager and indicator with MyAdapter; setTopicBannerData later fills the adapter, and the host
 * calls onStart and onStop to run or halt automatic paging. Each page binds a title and image and,
 * on tap, opens the item's scheme link or falls back to the in-app browser. Action callbacks
 * received by this widget are passed on to the listener set by the host.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.model.NewsModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.BrowserActivity;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.viewpager.indicator.BannerComponent;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;

public class STopicHeaderWidget extends LinearLayout implements IActionClickCallBack {

    ViewPager viewPager;
    FixedIndicatorView indicator;
    private final Context mContext;
    private BannerComponent bannerComponent;
    private MyAdapter mCarouselAdapter;
    private IActionClickCallBack mActionClickCallBack;

    public STopicHeaderWidget(Context context) {
        this(context, null);
    }

    public STopicHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with this widget as root attaches the layout directly, so the findViewById
        // calls below search it.
        View.inflate(context, R.layout.layout_topic_header, this);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.banner_indicator);
        // init needs the pager and indicator looked up above, so it must run after them.
        init();
    }

    public void init() {
        bannerComponent = new BannerComponent(indicator, viewPager, false);
        mCarouselAdapter = new MyAdapter();
        bannerComponent.setAdapter(mCarouselAdapter);
    }

    public void onStart() {
        // Auto-play only runs between onStart and onStop, which the host has to call from its own
        // lifecycle.
        bannerComponent.startAutoPlay();
    }

    public void onStop() {
        bannerComponent.stopAutoPlay();
    }

    public void setOnActionClickListener(IActionClickCallBack mActionClickCallBack) {
        this.mActionClickCallBack = mActionClickCallBack;
    }

    public void setTopicBannerData(NewsModel dataNews) {
        // A null model or an empty item list leaves any banners already shown in place.
        if(dataNews == null || dataNews.getItems().size() <= 0){
            return;
        }
        NewsModel mNewsModel = dataNews;
        // The adapter keeps the list reference it is given and reads from it at bind time.
        mCarouselAdapter.setDatas(mNewsModel.getItems());
    }

    public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        private final LayoutInflater inflater;
        /**
         * Null until setDatas runs; until then getCount reports 0 and no page is bound.
         */
        private List<NewsModel.IteamNewsModel> mDatas;

        public MyAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        public void setDatas(List<NewsModel.IteamNewsModel> datas) {
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0: mDatas.size();
        }



        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Tab views reuse the same layout with no per-position data.
                convertView = inflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }


        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                // Views are recycled, so the text, image and click listener below are set again on
                // each bind.
                convertView = inflater.inflate(R.layout.layout_top_news_view, container, false);
            }
            ImageView iv_top_item_image = convertView.findViewById(R.id.iv_top_item_image);
            TextView tv_topic_info = convertView.findViewById(R.id.tv_title);
            tv_topic_info.setText(mDatas.get(position).getTitle());
            // Images are only loaded while the current activity is alive
            if (!UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity())) {
                // RESOURCE disk caching stores the decoded, transformed image rather than the
                // downloaded original.
                Glide.with(mContext)
                        .load(mDatas.get(position).getTitle_image())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .into(iv_top_item_image);
            }
            NewsModel.IteamNewsModel iteamNewsModel = mDatas.get(position);
            String scheme = iteamNewsModel.getScheme();
            // The lambda captures this position's item and scheme, so a recycled view opens the
            // item it currently shows.
            iv_top_item_image.setOnClickListener(v -> {
                if (scheme != null) {
                    // If no app can handle the scheme, startActivity throws and the catch opens
                    // the same item in BrowserActivity instead.
                    try {
                        Uri web = Uri.parse(scheme);
                        Intent intent = new Intent(Intent.ACTION_VIEW, web);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("param_url", iteamNewsModel.getUrl());
                        intent.putExtra("activityId",iteamNewsModel.getId());
                        intent.putExtra("type",iteamNewsModel.getItem_type());
                        mContext.startActivity(intent);
                    }
                } else {
                    // Without a scheme the item goes straight to BrowserActivity with its URL, id
                    // and item type as extras.
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("param_url", iteamNewsModel.getUrl());
                    intent.putExtra("activityId",iteamNewsModel.getId());
                    intent.putExtra("type",iteamNewsModel.getItem_type());
                    mContext.startActivity(intent);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onActionClick(int actionId, int modelTagId, Object... args) {
                // Forwarded unchanged; nothing happens when no listener was set.
                if (mActionClickCallBack != null) {
                    mActionClickCallBack.onActionClick(actionId,modelTagId,args);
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
