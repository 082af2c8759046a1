/*
 * Shows category names as a selectable text list, with the selected name in bold, using the
 * inherited lastCheck index. Each inflated cell carries one click listener in its view tag, and
 * binding updates that listener's position. A tap on a different cell moves the selection, redraws
 * and reports the position with a null item; a tap on the selected cell does nothing. Callers can
 * also set the selection by index with addAll or setLastCheck, or by id with setCurrent, and read
 * it back with getCurrent.
 */
package com.pelvovik.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class RVSortAdapter extends BaseRVAdapter<RVSortAdapter.SortHolder> {

    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parentNode, int viewType) {
        final View v = LayoutInflater.from(parentNode.getContext())
                .inflate(R.layout.vemultitrack_item_sort_layout, parentNode, false);
        BaseItemClickListener mutablePositionListener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Taps on the cell that is already selected are ignored, so the listener hears
                // only changes. The redraw is requested before the callback runs.
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, null);
                    }
                }
            }
        };
        v.setOnClickListener(mutablePositionListener);
        v.setTag(mutablePositionListener);

        return new SortHolder(v);
    }

    @Override
    public void onBindViewHolder(final SortHolder viewHolder, final int position) {
        final BaseItemClickListener holder = (BaseItemClickListener) viewHolder.itemView.getTag();
        holder.setPosition(position);
        // getItem is not range-checked, so binding a position past the end of the list throws.
        viewHolder.mTvName.setText(getItem(position).getName());
        // The selected state and a bold typeface mark the current cell. The null typeface resets
        // the other cells to the default.
        viewHolder.mTvName.setSelected(lastCheck == position);
        if (lastCheck == position) {
            viewHolder.mTvName.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.mTvName.setTextSize(14);
        } else {
            viewHolder.mTvName.setTypeface(null);
            viewHolder.mTvName.setTextSize(14);
        }
    }

    /**
     * Copies the entries into the owned list. selected is stored unchecked, and getCurrent falls
     * back to the first entry when it is out of range.
     */
    public void addAll(final ArrayList<ISortApi> arrISortApi, int selected) {
        mISortApis.clear();
        if (null != arrISortApi && arrISortApi.size() > 0) {
            mISortApis.addAll(arrISortApi);
        }
        lastCheck = selected;
        notifyDataSetChanged();
    }

    /**
     * Range-checked lookup that returns null when out of range, unlike getItem.
     */
    public ISortApi get(int position) {
        if (position >= 0 && position < mISortApis.size()) {
            return mISortApis.get(position);
        }
        return null;
    }

    /**
     * For example, with two entries and lastCheck -1 the first entry's id is returned; with no
     * entries the result is null.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0) {
            return lastCheck != -1 && lastCheck < mISortApis.size() ? mISortApis.get(lastCheck).getId() : mISortApis.get(0).getId();
        }

        return null;
    }

    public ISortApi getItem(int position) {
        return mISortApis.get(position);
    }

    /**
     * Empty ids are ignored. An unknown id keeps the current selection but still triggers a
     * redraw.
     */
    public void setCurrent(String id) {
        if (TextUtils.isEmpty(id))
            return;

        for (int i = 0; i < mISortApis.size(); i++) {
            if (id.equals(mISortApis.get(i).getId())) {
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * No range check: an out-of-range index leaves no cell drawn as selected.
     */
    public void setLastCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    static class SortHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;

        SortHolder(final View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
        }
    }
}
