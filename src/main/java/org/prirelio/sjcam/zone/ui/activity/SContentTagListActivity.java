/*
 * Lists tags and returns the chosen one to other screens through an event. onCreate fetches the
 * whole list once from SContentTagPresenter.getTags, with no paging, and binds it to
 * SContentTagListAdapter. A tap sends the tag at that position inside an EventModel and closes the
 * screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SContentTagListAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.presenter.SContentTagPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 标签列表界面
 */
public class SContentTagListActivity extends BaseActivity implements IActionClickCallBack {
    RecyclerView mRecyclerView;
    private List<SContentTagModel> mTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scontent_tag_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // The returned list may be null; onActionClick guards against that case.
        mTags = new SContentTagPresenter().getTags(this);
        SContentTagListAdapter tagAdapter = new SContentTagListAdapter(this, mTags, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(tagAdapter);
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
    public void onActionClick(int actionType, int position, Object... obj) {
        // With no tag list there is nothing to select, so the tap is ignored and the screen stays
        // open.
        if (mTags == null)
            return;
        SContentTagModel spotModel = mTags.get(position);
        //通知选择
        EventModel eventModel = new EventModel(null, 71);
        // The chosen tag travels as the event's object, and finish then closes this screen right
        // after sending.
        eventModel.setObj(spotModel);
        eventModel.send();
        finish();
    }
}
