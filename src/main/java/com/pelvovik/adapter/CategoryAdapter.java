package com.pelvovik.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;

/**
 * Items of a resource category shown by their cover only (the category hides names). The file of
 * an item is downloaded as a zip the first time it is picked; the "none" item (id "-1") needs
 * none.
 */
public class CategoryAdapter extends DownDataAdapter<ICategoryApi> {

    protected final CategoryConfig mConfig;

    public CategoryAdapter(Context context, CategoryConfig config, RequestManager requestManager) {
        super(context, requestManager);
        mConfig = config;
    }

    @Override
    protected String getUrl(ICategoryApi item) {
        return "-1".equals(item.getId()) ? null : item.getFile();
    }

    @Override
    protected boolean isDownloaded(ICategoryApi item) {
        return com.pelvovik.utils.FileUtils.isExist(getSavePath(item));
    }

    @Override
    protected String getSavePath(ICategoryApi item) {
        String path = item.getLocalPath();
        if (path == null || path.isEmpty()) {
            path = com.pelvovik.utils.PathUtils.getDownloadZip(item.getFile());
        }
        return path;
    }

    @Override
    protected void onDownloaded(ICategoryApi item, String file) {
        item.setLocalPath(file);
    }

    /**
     * Matches the id, or else the name.
     */
    @Override
    public int getPosition(String key) {
        int position = super.getPosition(key);
        if (position < 0 && key != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (key.equals(mList.get(i).getName())) {
                    return i;
                }
            }
        }
        return position;
    }

    /**
     * Checks the item at position (-1 for none) and downloads its file when it has none yet.
     */
    @Override
    public void startDown(int position) {
        if (lastCheck != position) {
            lastCheck = position;
            notifyDataSetChanged();
        }
        super.startDown(position);
    }

    @Override
    protected String getKey(ICategoryApi item) {
        return item.getId();
    }

    @Override
    protected void bindItem(DataHolder holder, ICategoryApi item, int position) {
        setCover(holder.mIcon, item.getCover(), item.getCoverId());
        if (holder.mName != null) {
            holder.mName.setVisibility(View.GONE);
        }
    }
}
