/*
 * Supplies decorated-text styles to the shared download list. A style's zip is saved to a
 * temporary path built from its address hash, then unpacked in the background into the style's
 * local folder.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.io.IOException;

/**
 * Decorated-text (flower) styles: the style's zip is downloaded and unpacked into the flower's
 * local folder the first time it is picked.
 */
public class FlowerAdapter extends DownDataAdapter<Flower> {

    public FlowerAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    @Override
    protected String getUrl(Flower item) {
        return item.getUrl();
    }

    @Override
    protected boolean isDownloaded(Flower item) {
        // Ready means the local folder exists and holds at least one entry. list() returns null
        // for a missing folder, which counts as not ready.
        File dir = new File(item.getLocalPath());
        String[] names = dir.list();
        return dir.isDirectory() && names != null && names.length > 0;
    }

    @Override
    protected String getSavePath(Flower item) {
        return PathUtils.getTempFileNameForSdcard("temp_flower_" + item.getUrl().hashCode(), "zip");
    }

    @Override
    protected void onDownloaded(Flower item, String file) throws IOException {
        FileUtils.unzip(mContext, file, item.getLocalPath());
        // The zip is removed only after a successful unpack.
        new File(file).delete();
    }

    @Override
    protected String getKey(Flower item) {
        return item.getResourceId();
    }

    @Override
    protected void bindItem(DataHolder holder, Flower item, int position) {
        // Passing 0 as the drawable id makes setCover load the icon string.
        setCover(holder.mIcon, item.getIcon(), 0);
        if (holder.mName != null) {
            holder.mName.setVisibility(View.GONE);
        }
    }
}
