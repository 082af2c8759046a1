/*
 * Grid of a user's content items that acts as the presenter's load-data view and drops items
 * deleted elsewhere in the app. Items sit in a three-column spanned grid where some cells are
 * enlarged; data batches are merged into mDatas with the adapter notified after each change, and a
 * bus event carrying a deleted content id removes the matching entry and posts the new item count.
 * Taps open the detail screen for the item at the tapped index.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;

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

public class SUserHomeContentDisplayWeidget  extends EXRecyclerView implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>>, IActionClickCallBack
        {
    private final List<SContentModel.ItemsBean> mDatas = new ArrayList<>();
    private final SUserHomeContentAdapter mAdapter;


    public SUserHomeContentDisplayWeidget(Context context) {
        this(context,null);
    }

    public SUserHomeContentDisplayWeidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical grid three columns wide; the span lookup below decides each item's cell size.
        SpannedGridLayoutManager gridLayoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL,
                3);
        // In every block of six items one item spans 2x2, alternating its position between blocks
        gridLayoutManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(position -> {
            // Worked through: block 0 (positions 0 to 5) enlarges position 4 since 4+2 is 6, block
            // 1 (6 to 11) enlarges 9 since 9+3 is 12, then 16, 21, 28 and so on; every other
            // position takes one cell.
            if ((position / 6) % 2 == 0 && (position + 2) % 6 == 0) {
                return new SpanSize(2, 2);
            } else if ((position / 6) % 2 == 1 && (position + 3) % 6 == 0) {
                return new SpanSize(2, 2);
            } else {
                return new SpanSize(1, 1);
            }
        }));
        setLayoutManager(gridLayoutManager);
        mAdapter =new SUserHomeContentAdapter(context,mDatas,this);
        setAdapter(mAdapter);
    }
    /**
     * Empties the list and redraws the whole grid in one step.
     */
    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
    }
    public void setSelf(boolean isSelf) {
        mAdapter.setSelf(isSelf);
    }
    @Override
    public void onLoadData(List<SContentModel.ItemsBean> data) {
        if(data != null){
            // Initial loads pass true to Tools.addList and refreshes pass false; null batches are
            // ignored.
            Tools.addList(mDatas,data,true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data) {
        if(data != null){
            Tools.addList(mDatas,data, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoMoreData() {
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
    public void onLoadDataFail() {

    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data, int method, boolean b) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so deletion events posted while the grid is detached are
        // not applied to it.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void custEvent(EventModel modelItem){
        if(modelItem == null){
            return;
        }
        // 70: a content item was deleted; 96 reports the new count
        if(modelItem.modelTagId == 70){
            // The count is posted only after the item has been removed, so nothing is sent when
            // the id is not in the list.
            // The event's object must be an Integer content id.
            int contentId = (int) modelItem.getObj();
            try {
               // getPosById returns -1 for an unknown id; remove(-1) then throws
               // IndexOutOfBoundsException, which lands in the catch and is only logged.
               int pos = getPosById(contentId);
               mDatas.remove(pos);
               // A single-item removal lets the grid animate the gap instead of redrawing every
               // cell.
               mAdapter.notifyItemRemoved(pos);
               EventModel item = new EventModel("", 96);
               // The posted count is what remains, so deleting one of five items sends 4.
               item.setObj(  mDatas.size());
               EventBusUtils.post(item);
            } catch (Exception e) {
                LogUtils.d("没有找到对应的object");
            }

        }
    }
    private int getPosById(int contentId){
        // Linear scan that returns the first matching index; an empty list or no match gives -1.
        int pos  = -1;
        if(ListUtils.isEmpty(mDatas)){
            return pos;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if(mDatas.get(i).getContent_id() == contentId){
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onActionClick(int actionFlag, int modelTagId, Object... args) {
        // modelTagId is the item's index in mDatas; the raw coordinates from the base list are
        // passed along to the detail screen.
        SContentModel.ItemsBean itemsBean = mDatas.get(modelTagId);
        SContentDetailedActivityNew.open(getContext(),itemsBean, getRawX(), getRawY());
    }

    public ISLoadDataPresenterView<List<SContentModel.ItemsBean>> getISLoadDataPresenterView(){
        return this;
    }

}
