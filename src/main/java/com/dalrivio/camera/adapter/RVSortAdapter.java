/*
 * Lists ISortApi entries as text-only cells and highlights the selected one by marking its
 * TextView selected. Each view holder gets one click listener, created with it and kept as the
 * item view's tag. Each bind updates that listener's position, so recycled views report their
 * current row. A click on an unselected row moves lastCheck, redraws all rows and passes the
 * chosen entry to the base adapter's item listener. addAll, setCurrent and setLastCheck change the
 * selection without that callback.
 */
package com.dalrivio.camera.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.camera.R;
import com.dalrivio.camera.model.ISortApi;

import java.util.ArrayList;
import java.util.List;

public class RVSortAdapter extends BaseRVAdapter<RVSortAdapter.SortHolder> {

    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vecamera_item_sort_layout_2, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the listener fires
                // only on a real change.
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mISortApis.get(lastCheck));
                    }
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        // A recycled view keeps the listener from its creation, so that listener's position must
        // be refreshed on every bind.
        RVSortAdapter.BaseItemClickListener listener = (RVSortAdapter.BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        holder.mTvName.setText(getItem(position).getName());
        // Only the row equal to lastCheck is selected; if lastCheck is -1 or out of range, no row
        // is highlighted.
        holder.mTvName.setSelected(lastCheck == position);
    }

    public void addAll(List<ISortApi> sortApis, int check) {
        mISortApis.clear();
        if (sortApis != null && sortApis.size() > 0)
            mISortApis.addAll(sortApis);
        lastCheck = check;
        notifyDataSetChanged();
    }

    public ISortApi get(int position) {
        if (position >= 0 && position < mISortApis.size())
            return mISortApis.get(position);
        else
            return null;
    }

    public String getCurrent() {
        if (mISortApis.size() > 0) {
            if (lastCheck == -1 || lastCheck >= mISortApis.size())
                return mISortApis.get(0).getId();

            return mISortApis.get(lastCheck).getId();
        } else
            return null;
    }

    public void setCurrent(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < mISortApis.size(); i++) {
                if (id.equals(mISortApis.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }


    public ISortApi getItem(int position) {
        // Unlike get(int), this has no bounds check and throws on an invalid position.
        return mISortApis.get(position);
    }

    public void setLastCheck(int position) {
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }


    static class SortHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;

        SortHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
