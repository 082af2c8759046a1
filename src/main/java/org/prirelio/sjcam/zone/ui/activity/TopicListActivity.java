/*
 * Shows a list of topics loaded by a presenter and hands the tapped one back to the caller under
 * the "topic" extra with RESULT_OK. The activity is the presenter's view. Pull-to-refresh and
 * load-more gestures from the list call refresh() or load(), and the presenter's callbacks merge
 * results into mDatas and redraw the adapter. A topic passed in by the caller is merged again
 * after every successful load. Load-more is switched off when the presenter reports no more data
 * and switched back on by the next refresh.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.TopicListAdapter;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.STopicPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 用于选择话题
 */

public class TopicListActivity extends BaseActivity implements ISLoadDataPresenterView<List<TopicModel>>,IActionClickCallBack, EXRecyclerView.EXloadingListener{
    private STopicPresenter mTopicPresenter;
    private TopicListAdapter mAdapter;
    /**
     * Final, so the list instance given to the adapter in onCreate is never replaced; loads only
     * change its contents, followed by notifyDataSetChanged.
     */
    private final List<TopicModel> mDatas = new ArrayList<>();
    /**
     * Topic passed in under the "topic" extra, or null when absent; passed to Tools.addList after
     * each successful load.
     */
    private TopicModel topic;
    EXRecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLoadingListener(this);
        mAdapter = new TopicListAdapter(mDatas, this);
        mAdapter.setCallBack(this);
        recyclerView.setAdapter(mAdapter);
        // Read before the first refresh() so the load callbacks can already merge it.
        topic = getIntent().getParcelableExtra("topic");
        mTopicPresenter = new STopicPresenter(this,this);
        mTopicPresenter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mTopicPresenter) {
            mTopicPresenter.release();
        }
    }

    @Override
    public void onLoadData(List<TopicModel> objs) {
        if (null != objs) {
            // The load-more path passes true to Tools.addList, while both refresh callbacks pass
            // false; the caller's topic is merged with the same flag as the page.
            Tools.addList(mDatas, objs, true);
            if(null != topic) {
                Tools.addList(mDatas, Collections.singletonList(topic), true);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<TopicModel> objs) {
        if (null != objs) {
            Tools.addList(mDatas, objs, false);
            if(null != topic) {
                Tools.addList(mDatas, Collections.singletonList(topic), false);
            }
            // Only this refresh overload sorts, using TopicModel's natural ordering; the
            // three-argument overload keeps the order Tools.addList produced.
            Collections.sort(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<TopicModel> objs, int id, boolean showEnd) {
        if (null != objs) {
            Tools.addList(mDatas, objs, false);
            if(null != topic) {
                Tools.addList(mDatas, Collections.singletonList(topic), false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onNoMoreData() {
        // Turns off load-more. A refresh turns it back on.
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadFinish() {
        recyclerView.loadComplete();
    }

    @Override
    public void onStartLoad() {
        recyclerView.loading();
    }

    @Override
    public void onActionClick(int type, int position, Object... objects) {
        // type and the extra objects are ignored; position indexes mDatas. The chosen model is
        // marked selected, then sent back as the result, and the activity closes.
        selectItem(position);
        mAdapter.notifyDataSetChanged();
        Intent data = new Intent();
        data.putExtra("topic", mDatas.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    private void selectItem(int position){
        // Valid positions are 0 to size-1; for a list of 5, position 5 or -1 changes nothing.
        // Every flag is cleared first so only one model stays selected.
        if(position >= 0 && position <= mDatas.size() - 1) {
            for(TopicModel model : mDatas){
                model.setSelected(false);
            }
            mDatas.get(position).setSelected(true);
        }
    }

    @Override
    public void onEXRefresh() {
        // Re-enables load-more, which onNoMoreData may have turned off.
        recyclerView.setLoadMoreEnabled(true);
        mTopicPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mTopicPresenter.load();
    }
}
