/*
 * Shows a vertically swiped series of videos that starts from one item passed in the intent and
 * grows as a presenter fetches related items. One shared list of content models feeds the pager
 * adapter. A small pool of fragments is reused by page position modulo the pool size, so the
 * lifecycle methods play, pause and release whichever fragment backs the current page. Event bus
 * messages keyed by a tag number update counts on matching items or remove one. The time spent on
 * this screen is added to a shared duration counter when it is destroyed.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.VideoSeriesPresenter;
import org.prirelio.sjcam.zone.ui.fragment.VideoSeriesFragment;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.VerticalViewPager;

public class VideoSeriesActivity extends AppCompatActivity implements ISObjectPresenterView<List<SContentModel.ItemsBean>>, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Backing list for the adapter. The adapter holds this same list, so adds and removes made
     * here appear after notifyDataSetChanged.
     */
    private final List<SContentDetailedModel> mDatas = new ArrayList<>();
    private final int contentIndexByUrl = 0;
    private MyViewpagerAdapter adapter;
    /**
     * Pool of reusable page fragments. It starts with one entry when a starting item is supplied
     * and grows to at most six.
     */
    private List<VideoSeriesFragment> fragments;
    private SContentDetailedModel itemsBean;
    private VideoSeriesPresenter videoSeriesPresenter;
    /**
     * Wall-clock milliseconds recorded at the end of onCreate. The difference from the time taken
     * in onDestroy is added to SMainActivity.duration.
     */
    private long startTime;
    private long endTime = 0;
    private long currentPosition;
    VerticalViewPager viewPager;
    ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WifiHelper.getInstance().unBindAllNetWork();
        setContentView(R.layout.video_series_activity);
        backView=findViewById(R.id.iv_back);
        viewPager=findViewById(R.id.viewpager);
        backView.setOnClickListener(this);
        EventBusUtils.register(this);
        // The starting item. When it is absent, no fetch is made, and both mDatas and fragments
        // stay empty.
        itemsBean = (SContentDetailedModel) getIntent().getSerializableExtra("content");
        final VideoSeriesFragment fragment = new VideoSeriesFragment();
        fragments = new ArrayList<>();
        videoSeriesPresenter = new VideoSeriesPresenter(this, this);
        // The first fragment and the first data item are added together, so page 0 maps to
        // fragment 0.
        if (itemsBean != null) {
            videoSeriesPresenter.getSeriesVideo(itemsBean.getContentID());
            fragments.add(fragment);
            mDatas.add(itemsBean);
        }
        initView();
        // Playback of the first fragment is delayed by one second after the adapter has been set.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.playVideo();
            }
        }, 1000);
        startTime = System.currentTimeMillis();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same modulo mapping as getItem. For example, with six pooled fragments, page 7
        // is served by fragment 1.
        int currentItem = viewPager.getCurrentItem() % fragments.size();
        fragments.get(currentItem).playVideo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        int currentItem = viewPager.getCurrentItem() % fragments.size();
        fragments.get(currentItem).pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every pooled fragment is released, including any that no page is showing at the moment.
        if (!ListUtils.isEmpty(fragments)) {
            for (VideoSeriesFragment fragment : fragments) {
                fragment.release();
            }
        }
        EventBusUtils.unregister(this);
        endTime = System.currentTimeMillis();
        SMainActivity.duration += (endTime - startTime);
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    private void initView() {
        try {
            adapter = new MyViewpagerAdapter(getSupportFragmentManager(), mDatas, this);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Subscribe
    public void customEvent(EventModel eventModel) {
        refreshContentItem(eventModel);
    }

    /**
     * 刷新当前Item数据
     */
    private void refreshContentItem(EventModel eventModel) {
        LogUtils.d(eventModel.modelTagId + "||69");
        // Tag 70 carries an Integer content ID to remove. Tags 69, 68, 84 and 85 carry a full
        // detailed model, and its counts are copied onto the item in mDatas that has the same
        // content ID.
        if (eventModel.modelTagId == 70) {
            //删除视频
            SContentDetailedModel detailedModel;
            detailedModel = getContentItemByContentID((int) eventModel.getObj());
            if (detailedModel != null) {
                // Removing an item shrinks mDatas, so getCount drops by one on
                // notifyDataSetChanged. The fragment pool keeps its size.
                mDatas.remove(detailedModel);
                adapter.notifyDataSetChanged();
            }
        } else if (eventModel.modelTagId == 69) {
            //点赞
            final SContentDetailedModel detailedModel = (SContentDetailedModel) eventModel.getObj();
            // Only the model object is changed in place. No adapter notification is made for count
            // updates.
            SContentDetailedModel item = getContentItemByContentID(detailedModel.getContentID());
            getContentIndexByID(detailedModel.getContentID());
            LogUtils.d("刷新点赞数据22222" + item);
            if (item != null) {
                item.setLikeCount(detailedModel.getLikeCount());
                item.setLike(detailedModel.isLike());
            }
        } else if (eventModel.modelTagId == 68) {
            //播放量回调
            SContentDetailedModel detailedModel = (SContentDetailedModel) eventModel.getObj();
            SContentDetailedModel item = getContentItemByContentID(detailedModel.getContentID());
            if (item != null) {
                item.setWatch(detailedModel.getWatch());
                item.setLike(detailedModel.isLike());
                item.setLikeCount(detailedModel.getLikeCount());
                item.setShareCount(detailedModel.getShareCount());
                item.setCommentCount(detailedModel.getCommentCount());
            }
        }
        // Tags 84 and 85 are tested in separate if statements, but an event has one tag, so at
        // most one branch of the method runs.
        if (eventModel.modelTagId == 84) {
            //评论数量
            SContentDetailedModel detailedModel = (SContentDetailedModel) eventModel.getObj();
            SContentDetailedModel item = getContentItemByContentID(detailedModel.getContentID());
            if (item != null) {
                item.setCommentCount(detailedModel.getCommentCount());
            }
        }
        if (eventModel.modelTagId == 85) {
            //分享回调
            SContentDetailedModel detailedModel = (SContentDetailedModel) eventModel.getObj();
            SContentDetailedModel item = getContentItemByContentID(detailedModel.getContentID());
            if (item != null) {
                item.setShareCount(detailedModel.getShareCount());
            }
        }
    }

    /**
     * Linear search that returns the first item with this content ID, or null when none matches.
     */
    private SContentDetailedModel getContentItemByContentID(int contentID) {
        for (SContentDetailedModel detailedModel : mDatas) {
            if (detailedModel.getContentID() == contentID) {
                return detailedModel;
            }
        }
        return null;
    }

    /**
     * 根据ID获取内容的位置
     */
    public int getContentIndexByID(int contentID) {
        for (int i = 0; i < mDatas.size(); i++) {
            int id = mDatas.get(i).getContentID();
            if (contentID == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares with url.equals, so a null url throws. As in getContentIndexByID, a miss returns 0.
     */
    public int getContentIndexByUrl(String url) {
        for (int i = 0; i < mDatas.size(); i++) {
            String id = mDatas.get(i).getContenturl();
            if (url.equals(id)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onObjSuccess(List<SContentModel.ItemsBean> data) {
        // Each fetched item not already in mDatas, as judged by the model's equals, is appended. A
        // new pooled fragment is added alongside it until the pool holds six, and later pages
        // reuse pool slots through the modulo in getItem. For example, a pool of 1 plus 8 new
        // items gives a pool of 6 and 9 pages. An empty pool never grows.
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                SContentModel.ItemsBean bean = data.get(i);
                if (!mDatas.contains(bean.getContentDetailedModel())) {
                    if (!ListUtils.isEmpty(fragments) && fragments.size() != 6) {
                        VideoSeriesFragment fragment = new VideoSeriesFragment();
                        fragments.add(fragment);
                    }
                    mDatas.add(bean.getContentDetailedModel());
                }
            }
            LogUtils.d(mDatas);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onObjFail(int code) {

    }

    @Override
    public void onPageSelected(int i) {
        // 实时计算加载同组视频数量
        int size = mDatas.size();
        final int i1 = size - i;
        if (i1 == 2) {//还剩2条的时候加载
            int contentID = mDatas.get(i).getContentID();
            videoSeriesPresenter.getSeriesVideo(contentID);
        }
    }


    /**
     * Pager adapter over the activity's mDatas list. It stores the list reference itself, and its
     * page count follows that list rather than the fragment pool.
     */
    public class MyViewpagerAdapter extends FragmentStatePagerAdapter {

        private final FragmentManager mFragmentManager;
        private final List<SContentDetailedModel> mDatas;
        private final Context mContext;

        public MyViewpagerAdapter(FragmentManager fm, List<SContentDetailedModel> mDatas, Context mContext) {
            super(fm);
            mFragmentManager = fm;
            this.mDatas = mDatas;
            this.mContext = mContext;
        }

        @Override
        public Fragment getItem(int position) {
            int realPosition = position;
            // Pages share fragments by position modulo the pool size, so a fragment gets new
            // arguments and a zero start position each time it is handed out for a page.
            int index = realPosition % fragments.size();
            VideoSeriesFragment fragment = fragments.get(index);
            fragment.setCurrentPosition(0L);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", mDatas.get(realPosition));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            if (mDatas == null) {
                return 0;
            }
            return mDatas.size();
        }


    }
}
