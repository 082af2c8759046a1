/*
 * Shows a list of category entries, each with a name and a cover icon, and reports icon taps
 * through the inherited item-click listener. The selected index lives in the inherited lastCheck
 * and is set by addAll, setCurrent or setLastCheck. getCurrent and getItem read it back with range
 * checks. Binding does not draw that selection; the adapter only tracks it for callers. The layout
 * is the pad or phone variant, chosen by the inherited isPad check.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.SortHolder> {

    /**
     * Owned list: addAll copies the caller's entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final RequestManager mRequestManager;

    private Context mContext;
    public MusicSortAdapter(RequestManager requestManager, Context context) {
        this.mContext = context;
        mRequestManager = requestManager;
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parentNode, int viewType) {
        // The pad check runs for each created holder, against the context given at construction.
        final View view = isPad(mContext) ? LayoutInflater.from(parentNode.getContext()).inflate(R.layout.item_pad_sort_layout, parentNode, false) :
                LayoutInflater.from(parentNode.getContext()).inflate(R.layout.item_music_sort_layout, parentNode, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortHolder viewHolder, final int position) {
        viewHolder.mTvName.setText(mISortApis.get(position).getName());
        GlideUtils.setCover(mRequestManager, viewHolder.mSrc, mISortApis.get(position).getIcon(), 0);

        // Only the icon is clickable. The listener receives the position captured at bind time and
        // that entry.
        viewHolder.mSrc.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, mISortApis.get(position));
            }
        });
    }

    /**
     * A null or empty list leaves the adapter empty. selected is stored without a range check,
     * which getCurrent and getItem tolerate.
     */
    public void addAll(final ArrayList<ISortApi> arrISortApi, int selected) {
        mISortApis.clear();
        if (null != arrISortApi && arrISortApi.size() > 0) {
            mISortApis.addAll(arrISortApi);
        }
        lastCheck = selected;
        notifyDataSetChanged();
    }

    public ISortApi get(int position) {
        if (position >= 0 && position < mISortApis.size()) {
            return mISortApis.get(position);
        }
        return null;
    }

    public String getCurrent() {
        if (mISortApis.size() > 0) {
            // Falls back to the first entry when no valid index is selected. For example, with
            // three entries and lastCheck 5 or -1, the first entry's id is returned.
            return lastCheck != -1 && lastCheck < mISortApis.size() ? mISortApis.get(lastCheck).getId() : mISortApis.get(0).getId();
        }

        return null;
    }

    /**
     * An empty id is ignored. When no entry matches, lastCheck stays as it was, but a redraw is
     * still requested.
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
     * Returns null while lastCheck is -1 or past the end of the list.
     */
    public ISortApi getItem() {
        if (lastCheck >= 0 && lastCheck < mISortApis.size()) {
            return mISortApis.get(lastCheck);
        }
        return null;
    }

    public void setLastCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    static class SortHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView mSrc;
        private final TextView mTvName;
        SortHolder(final View view) {
            super(view);
            mSrc = view.findViewById(R.id.icon);
            mTvName = view.findViewById(R.id.tv_name);
        }
    }
}
