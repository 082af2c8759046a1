/*
 * Base for paged lists that shows the loaded items followed by a single footer row, whose spinner
 * and text reflect a loading state. getItemCount and getItemViewType reserve the last position for
 * the footer. setList replaces the data, addList appends a page, and both update the footer state.
 * createFootHolder and updateFooter are helpers for building and filling the footer row.
 */
package com.dalrivio.lite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageAdapter<T> extends BaseRVAdapter<BasePageAdapter.ItemHolder> {

    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;
    /**
     * Payload sent with the footer change, so a bind can refresh only the footer.
     */
    static final int REFRESH_FOOT = 3;
    /**
     * Footer state, starting at LOADING.
     */
    FootLoading mLoadingStatue = FootLoading.LOADING;
    List<T> mList = new ArrayList<>();

    public void setLoadingStatue(FootLoading statue) {
        // The footer sits at position mList.size(), for example 3 when there are three items.
        this.mLoadingStatue = statue;
        notifyItemChanged(mList.size(), REFRESH_FOOT);
    }

    void updateFooter(FootHolder holder, FootLoading statue) {
        // LOADING and LOADING_ING show the spinner with a load-more or a loading prompt;
        // LOADING_NO hides it and says the bottom has been reached.
        if (statue == FootLoading.LOADING) {
            holder.mLoading.setVisibility(View.VISIBLE);
            holder.mTvPrompt.setText(R.string.up_load_more);
        } else if (statue == FootLoading.LOADING_ING) {
            holder.mLoading.setVisibility(View.VISIBLE);
            holder.mTvPrompt.setText(R.string.loading);
        } else if (statue == FootLoading.LOADING_NO) {
            holder.mLoading.setVisibility(View.GONE);
            holder.mTvPrompt.setText(R.string.already_bottom);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the data for the footer, so an empty list still shows the footer.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Only the last position is the footer: with 3 items the count is 4, and position 3
        // returns TYPE_FOOTER.
        if (position + 1 >= getItemCount()) {
            type = TYPE_FOOTER;
        }
        return type;
    }

    public void setList(List<T> list, FootLoading statue) {
        this.mLoadingStatue = statue;
        // The given list is kept as it is, not copied, so a later addList appends to the caller's
        // list.
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list, FootLoading statue) {
        int start = mList.size();
        mList.addAll(list);
        // Appending to a non-empty list animates only the new range and then refreshes the footer;
        // an empty list gets a full refresh instead.
        if (start > 0) {
            notifyItemRangeInserted(start, list.size());
            setLoadingStatue(statue);
        } else {
            mLoadingStatue = statue;
            notifyDataSetChanged();
        }
    }

    FootHolder createFootHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.dalrivio.lite.R.layout.velite_item_foot, parent, false);
        return new FootHolder(view);
    }

    public enum FootLoading {
        LOADING,
        LOADING_ING,
        LOADING_NO,
    }

    static class FootHolder extends ItemHolder {
        TextView mTvPrompt;
        ProgressBar mLoading;

        FootHolder(View itemView) {
            super(itemView);
            mTvPrompt = Utils.$(itemView, com.dalrivio.lite.R.id.tv_prompt);
            mLoading = Utils.$(itemView, com.dalrivio.lite.R.id.progress);
        }

    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

}
