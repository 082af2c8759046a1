/*
 * Shows a list of ISortApi entries as cells with an icon and a name, and reports taps on an icon
 * through the base adapter's item listener. addAll replaces the whole list and also sets the
 * selection index lastCheck. setCurrent, setLastCheck, getCurrent and getItem() read or move that
 * index, but binding never draws it, so the selection is bookkeeping only. addAll, setLastCheck
 * and a setCurrent call with a non-empty id each end with a full notifyDataSetChanged refresh.
 */
package com.dalrivio.camera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.camera.R;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.SortHolder> {
    private Context mContext;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    /**
     * The caller supplies this Glide request manager, and onBindViewHolder uses it for every icon
     * load.
     */
    private final RequestManager mRequestManager;

    public MusicSortAdapter(RequestManager mRequestManager, Context context) {
        this.mContext = context;
        this.mRequestManager = mRequestManager;
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vecamera_item_music_sort_layout, parent, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortHolder holder, final int position) {
        holder.mTvName.setText(mISortApis.get(position).getName());
        GlideUtils.setCover(mRequestManager, holder.mSrc, mISortApis.get(position).getIcon(), 0);
        // The lambda captures the position from this bind, and each rebind sets a new listener in
        // place of the old one.
        holder.mSrc.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mISortApis.get(position));
            }
        });
    }

    public void addAll(ArrayList<ISortApi> sortApis, int check) {
        mISortApis.clear();
        if (sortApis != null && sortApis.size() > 0)
            mISortApis.addAll(sortApis);
        // The check index is stored as given, with no bounds check; getCurrent and getItem() guard
        // against out-of-range values when they read it.
        lastCheck = check;
        notifyDataSetChanged();
    }

    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    public ISortApi get(int position) {
        if (position >= 0 && position < mISortApis.size())
            return mISortApis.get(position);
        else
            return null;
    }

    public String getCurrent() {
        if (mISortApis.size() > 0) {
            // Falls back to the first entry when nothing is selected or the index is past the end;
            // for example, with three entries and lastCheck 5, the id of entry 0 is returned.
            if (lastCheck == -1 || lastCheck >= mISortApis.size())
                return mISortApis.get(0).getId();

            return mISortApis.get(lastCheck).getId();
        } else
            return null;
    }

    public void setCurrent(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Finds the first entry with a matching id; if none matches, lastCheck keeps its old
            // value, yet the list is still refreshed.
            for (int i = 0; i < mISortApis.size(); i++) {
                if (id.equals(mISortApis.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public ISortApi getItem() {
        if (lastCheck >= 0 && lastCheck < mISortApis.size())
            return mISortApis.get(lastCheck);
        else
            return null;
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
        private final ShapeableImageView mSrc;
        private final TextView mTvName;

        SortHolder(View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.icon);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
