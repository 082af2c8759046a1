package com.pelvovik.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;

/**
 * Items of a resource category shown by cover and name; names the category config hides are left
 * blank. Downloads as {@link CategoryAdapter}.
 */
public class CategoryNameAdapter extends CategoryAdapter {

    public CategoryNameAdapter(Context context, CategoryConfig config, RequestManager requestManager) {
        super(context, config, requestManager);
    }

    @Override
    protected void bindItem(DataHolder holder, ICategoryApi item, int position) {
        setCover(holder.mIcon, item.getCover(), item.getCoverId());
        if (holder.mName != null) {
            holder.mName.setVisibility(View.VISIBLE);
            String name = item.getName();
            holder.mName.setText(mConfig != null && name != null && mConfig.hideName(name) ? "" : name);
            holder.mName.setSelected(position == lastCheck);
        }
    }
}
