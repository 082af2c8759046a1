/*
 * Shows content items in a three-column grid and acts as the view side of a paging loader.
 * onStartLoad, onLoadFinish and onNoMoreData drive the inherited loading state. onLoadData and
 * onRefreshLoadData merge pages into mDatas, the single list the adapter renders. While attached,
 * it listens on the event bus: an event with tag 70 removes the item with that content id, then a
 * tag 96 event reports how many items remain. Tapping an item opens its detail screen.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.adapter.SUserHomeContentAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SUserHomeContentDisplayWeidgetSelf extends EXRecyclerView implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>>,IActionClickCallBack{
    private final SUserHomeContentAdapter mAdapter;

    private final List<SContentModel.ItemsBean> mDatas=new ArrayList<>();
    public  SUserHomeContentDisplayWeidgetSelf(Context context, AttributeSet attrs){
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter gets this same list instance, so each change below needs only a notify call.
        // Passing this sends item taps to onActionClick.
        mAdapter=new SUserHomeContentAdapter(context, mDatas,this);
        setAdapter(mAdapter);
    }

    public  SUserHomeContentDisplayWeidgetSelf(Context context){
        this(context,null);
    }



    /**
     * 用于清空当前用户的内容
     */
    public  void  clearData(){
        if(mDatas!=null){
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否是自己的主页
     * @param isSelf
     */
    public void setSelf(boolean isSelf){
        mAdapter.setSelf(isSelf);
    }

    /**
     * Returns this widget typed as the loader view, so it can be handed to a presenter.
     */
    public ISLoadDataPresenterView<List<SContentModel.ItemsBean>> getISLoadDataPresenterView(){
        return this;
    }

    @Override
    public void onLoadData(List<SContentModel.ItemsBean> data) {
        if(data!=null){
            // Follows the same path as onRefreshLoadData except for the true flag given to
            // Tools.addList. A null page is ignored.
            Tools.addList(mDatas,data,true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> datas) {
        if(datas!=null){
            Tools.addList(mDatas,datas,false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This overload leaves both the list and the adapter untouched.
     */
    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data, int count, boolean refresh) {

    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onNoMoreData() {
            // Nothing in this class turns load-more back on, clearData included.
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so removal events reach the list only while the
        // widget is in a window.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }


    /**
     * 收到事件后移除对应的Item
     */
    @Subscribe
    public void custEvent(EventModel eventModel){
        if(eventModel!=null && eventModel.modelTagId== 70){
            Object obj = eventModel.getObj();
            // A payload that is not an Integer throws here and lands in the catch below.
            int contentId = (int) obj;
            int posById;
            try {
                // With no match getPosById returns -1, remove(-1) throws, and the catch logs it,
                // so no count event is posted.
                posById = getPosById(contentId);
                mDatas.remove(posById);
                mAdapter.notifyItemRemoved(posById);
                // The new count is sent only after the item has been removed.
                EventModel e = new EventModel("", 96);
                e.setObj(mDatas.size());
                EventBusUtils.post(e);
            } catch (Exception e1) {
                LogUtils.d("没有找到对应的object");
            }
        }
    }

    /**
     * 根据ContentId来找到对应的位置
     * @param contentId
     * @return
     */
    private  int getPosById(int contentId){
        // A linear scan that returns the first item with that content id, or -1 for an empty list
        // or no match.
        if(!ListUtils.isEmpty(mDatas)){
            for(int i=0;i<mDatas.size();++i){
                if(mDatas.get(i).getContent_id()==contentId){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onActionClick(int type, int postion, Object... o) {
        // The adapter position is used directly as an index into mDatas.
        SContentModel.ItemsBean itemsBean = mDatas.get(postion);
        SContentDetailedActivityNew.open(getContext(),itemsBean,getRawX(),getRawY());
    }
}
