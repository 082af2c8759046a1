/*
 * Turns a flat item list, supplied by a subclass through _getItemCount and _getHeaderId, into a
 * list with a header row before each group of items that share a header id. changeDatat rebuilds
 * two parallel lists that map each adapter position to its view type and to a subclass item index,
 * and it makes header rows fill a whole grid row. The rebuild runs on attach and on each full
 * onChanged notification, and the create and bind methods use that mapping to choose the header or
 * item hooks.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * 按header分组显示的RecyclerView.Adapter
 */
public abstract class HGridAdapter2 extends RecyclerView.Adapter {

    /**
     * Number of header rows, equal to the number of distinct header ids; getItemCount adds it to
     * the item count.
     */
    private int headerCount;
    /**
     * header 样式Type
     */
    protected static final int ITEM_TYPE_HEADER = 1;

    /**
     * item 普通样式Type
     */
    protected static final int ITEM_TYPE_NORMOL = 2;

    /**
     * Only onChanged is overridden, so range notifications such as notifyItemInserted do not
     * rebuild the mapping; only notifyDataSetChanged does.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            changeDatat();
        }
    };

    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private final List<Integer> mItemIds = new ArrayList<>();

    private RecyclerView mRecyclerView;

    /**
     * For a header position, collects the item indices up to the next header. With header ids [A,
     * A, B], position 0 gives [0, 1] and position 3 gives [2]. Non-header positions return null.
     */
    public List<Integer> getHeaderChildItems(int position) {
        if (mHeaderTypes.get(position) == ITEM_TYPE_HEADER) {
            List<Integer> items = new ArrayList<>();
            for (int i = position + 1; i < mHeaderTypes.size(); i++) {
                if (mHeaderTypes.get(i) != ITEM_TYPE_HEADER) {
                    items.add(mItemIds.get(i));
                } else {
                    break;
                }
            }
            return items;
        }
        return null;
    }

    private void changeDatat() {
        mItemIds.clear();
        headerCount = 0;
        mHeaderTypes.clear();
        List<Long> headerIds = new ArrayList<>();
        // With header ids [A, A, B], the loop yields types [H, N, N, H, N] and item indices [0, 0,
        // 1, 2, 2], so a header carries the index of its group's first item. An id seen earlier
        // adds no new header, so its items stay under the current group.
        for (int i = 0; i < _getItemCount(); i++) {
            long headerId = _getHeaderId(i);

            if (!headerIds.contains(headerId)) {
                headerIds.add(headerId);
                mItemIds.add(i);
                headerCount++;
                mHeaderTypes.add(ITEM_TYPE_HEADER); // position处于i位置的项的Type为header
            }
            mItemIds.add(i);
            mHeaderTypes.add(ITEM_TYPE_NORMOL);
        }

        if (mRecyclerView != null) {
            LogUtils.d("changeDatat layoutManager");
            RecyclerView.LayoutManager temp = mRecyclerView.getLayoutManager();
            if (temp instanceof GridLayoutManager) {
                final GridLayoutManager layoutManager = (GridLayoutManager) temp;
                final int spanCount = layoutManager.getSpanCount();

                // spanCount is captured at rebuild time, so a later change to the grid's span
                // count is only used after the next rebuild.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (getItemViewType(position) == ITEM_TYPE_HEADER) ? spanCount : 1;
                    }
                });
            }
        }
    }


    /**
     * 获取位置position处item所属header的id
     */
    protected abstract long _getHeaderId(int position);

    protected abstract int _getItemCount();

    protected abstract RecyclerView.ViewHolder _onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder _onCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void _onBindViewHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void _onBindViewViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {// 如果是Header的type,则使用header的布局创建ViewHolder
            return _onCreateHeaderViewHolder(parent, viewType);
        }
        // 如果是其他Type，则除已知道的Type外，认为是普通item,使用normal的布局创建ViewHolder
        return _onCreateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Before the first rebuild the mapping is empty, so nothing is bound.
        if (mItemIds.size() == 0) {
            return;
        }
        int itemId = mItemIds.get(position);
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER) {
            _onBindViewHeaderViewHolder(holder, itemId); //如果是header的Type，执行_onBindViewHeaderViewHolder方法
        } else {
            _onBindViewViewHolder(holder, itemId);// 如果不是header的type，执行_onBindViewViewHolder方法
        }
    }

    @Override
    public int getItemCount() {
        return _getItemCount() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        int size = mHeaderTypes.size();

        // Positions beyond the mapping fall back to the normal type; this can happen when the
        // subclass count changed without a rebuild.
        if (position >= size) {
            return ITEM_TYPE_NORMOL;
        }
        Integer value = mHeaderTypes.get(position);

        return value == null ? ITEM_TYPE_NORMOL : value;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        //注册RecycleView的数据变化监听器
        registerAdapterDataObserver(adapterObserver);
        changeDatat();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        //注销RecycleView的数据变化监听器
        unregisterAdapterDataObserver(adapterObserver);
    }
}
