/*
 * Lists TypeBean categories as text labels and shows the selected label in bold. The beans are
 * kept in this adapter's own list. The selection is the inherited lastCheck index, set by index
 * (addAll, setLastCheck, a tap) or by bean id (setCurrent), and getCurrent reads it back as an id.
 * Every change triggers a full notifyDataSetChanged. The click listener lives in the item view's
 * tag and gets its position on each bind.
 */
package com.dalrivio.lite.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.bean.TypeBean;

import java.util.ArrayList;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {

    private final ArrayList<TypeBean> mISortApis = new ArrayList<>();

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_sort_layout, parent, false);
        // Tapping the selected label is ignored; a new selection redraws every row before the
        // listener is called with the bean.
        final BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onClick(View view) {
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return (new SortHolder(view));
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        holder.mTvName.setText(getItem(position).getName());
        holder.mTvName.setSelected(lastCheck == position);
        // Both branches set size 14, so only the typeface and selected state mark the chosen
        // label.
        if (lastCheck == position) {
            holder.mTvName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.mTvName.setTextSize(14);
        } else {
            holder.mTvName.setTypeface(null);
            holder.mTvName.setTextSize(14);
        }
    }

    public void addAll(ArrayList<TypeBean> typeBeans, int lastCheck) {
        mISortApis.clear();
        // Null or empty input leaves the list empty, yet lastCheck is still taken as given and may
        // point past the end.
        if (typeBeans != null && typeBeans.size() > 0) {
            mISortApis.addAll(typeBeans);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * Bounds-checked read that returns null outside 0 to size-1, unlike getItem, which throws
     * there.
     */
    public TypeBean get(int index) {
        if (index >= 0 && index < mISortApis.size()) {
            return mISortApis.get(index);
        }
        return null;
    }

    /**
     * Falls back to the first item's id when nothing valid is selected: with 3 beans and lastCheck
     * of -1 or 5, the id of bean 0 is returned; an empty list yields null.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0) {
            if (lastCheck != -1 && lastCheck < mISortApis.size()) {
                return mISortApis.get(lastCheck).getId();
            } else {
                return mISortApis.get(0).getId();
            }
        }
        return null;
    }

    /*
     *  选中 id 相同的项
     * */
    public void setCurrent(String current) {
        // An id that matches no bean keeps the previous selection but still redraws; a null or
        // empty id does nothing.
        if (!TextUtils.isEmpty(current)) {
            for (int i = 0; i < mISortApis.size(); i++) {
                if (current.equals(mISortApis.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * No bounds check: an index outside the list throws IndexOutOfBoundsException.
     */
    public TypeBean getItem(int position) {
        return mISortApis.get(position);
    }

    public void setLastCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;

        SortHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
