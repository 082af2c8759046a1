/*
 * Topic list in a vertical RecyclerView that also serves as the load-data view for a presenter.
 * The presenter drives it through the ISLoadDataPresenterView callbacks: start and finish states
 * go to the base list's loading helpers, and each batch of topics is merged into mDatas before the
 * adapter is notified. Taps from the adapter come back through onActionClick and open the topic's
 * screen.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.adapter.STopicsAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.TopicActivity;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.Tools;

public class STopicsLinearDisplayWidget extends EXRecyclerView implements  ISLoadDataPresenterView<List<TopicModel>>, IActionClickCallBack {
    private final List<TopicModel> mDatas = new ArrayList<>();
    private final Context mContext;
    private final STopicsAdapter mAdapter;

    public STopicsLinearDisplayWidget(Context context) {
        this(context,null);
    }

    public STopicsLinearDisplayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The widget is passed both to the constructor and through setActionClickCallBack, so
        // adapter clicks reach onActionClick.
        mAdapter = new STopicsAdapter(context,mDatas,this);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
        mAdapter.setActionClickCallBack(this);
    }

    public RecyclerView.Adapter getContentAdapter() {
        return mAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any exception from registering with the event bus is swallowed, so attaching the view
        // never fails because of it.
        try {
            EventBusUtils.register(this);
        } catch (Exception e) {

        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBusUtils.unregister(this);
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void customEvent(EventModel item){
        int modelTagId = item.modelTagId;
    }
    @Override
    public void onLoadData(List<TopicModel> data) {
        // If the adapter was removed in the meantime, it is put back before new data arrives.
        if(getAdapter() == null){
            setAdapter(mAdapter);
        }
        if(data != null){
            // Initial loads pass true to Tools.addList while both refresh paths pass false; a null
            // batch changes nothing.
            Tools.addList(mDatas,data,true);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefreshLoadData(List<TopicModel> data) {
        if(data != null){
            Tools.addList(mDatas,data, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDataFail() {
    }

    @Override
    public void onRefreshLoadData(List<TopicModel> data, int  method, boolean pageIndex) {
        if(data != null){
            Tools.addList(mDatas,data, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoMoreData() {
        // Once the presenter reports the last page, load-more stays off for this widget.
        setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadFinish() {
        loadComplete();
    }

    @Override
    public void onStartLoad() {
        loading();
    }


    @Override
    public void onActionClick(int actionFlag, int modelTagId, Object... args) {
        // modelTagId is the topic's index in mDatas, and the lookup runs before the flag check, so
        // it must be a valid index for every action.
        TopicModel topicModel = mDatas.get(modelTagId);
        // 1 is a click on the topic item
        if(actionFlag == 1){
            Intent intent = new Intent(mContext,TopicActivity.class);
            // The whole TopicModel goes into the intent as a serialized or parcelled extra.
            intent.putExtra("topic", topicModel);
            mContext.startActivity(intent);
        }
    }

    public ISLoadDataPresenterView<List<TopicModel>> getISLoadDataPresenterView(){
        return this;
    }
}
