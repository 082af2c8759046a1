package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;

/**
 * Magnifier styles: position 0 is "none"; the others are downloaded as zips (PathUtils
 * download zip of their file) the first time they are picked.
 */
public class MagnifierAdapter extends CategoryNameAdapter {

    public MagnifierAdapter(Context context, CategoryConfig config, RequestManager requestManager) {
        super(context, config, requestManager);
    }

    /**
     * Checks the style with this resource id; an unknown or empty id checks "none".
     */
    public void setChecked(String resourceId) {
        int position = TextUtils.isEmpty(resourceId) ? -1 : getPosition(resourceId);
        setChecked(Math.max(position, 0));
    }

    @Override
    public ICategoryApi getItem(int position) {
        return super.getItem(position);
    }
}
