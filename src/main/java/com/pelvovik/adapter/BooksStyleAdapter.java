package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.ImageBean;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;

/**
 * Book-style backgrounds: a grid of pictures; a picture is downloaded to the download folder the
 * first time it is picked. Built-in pictures ("res://" addresses) need no download.
 */
public class BooksStyleAdapter extends DownDataAdapter<ImageBean> {

    public BooksStyleAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    @Override
    protected String getUrl(ImageBean item) {
        String url = item.getFileUrl();
        return url == null || url.startsWith("res://") ? null : url;
    }

    @Override
    protected boolean isDownloaded(ImageBean item) {
        // Adopts a file saved earlier under the same address when the item has no local path yet.
        if (TextUtils.isEmpty(item.getLocalPath()) && !TextUtils.isEmpty(getUrl(item))
                && FileUtils.isExist(getSavePath(item))) {
            item.setLocalPath(getSavePath(item));
        }
        return FileUtils.isExist(item.getLocalPath());
    }

    @Override
    protected String getSavePath(ImageBean item) {
        String url = item.getFileUrl();
        int dot = url.lastIndexOf('.');
        // Keeps an extension of up to four characters that follows the last slash, so "x/pic.jpeg"
        // keeps ".jpeg" while "x/get?id=7" gets ".png".
        String suffix = dot > url.lastIndexOf('/') && url.length() - dot <= 5 ? url.substring(dot) : ".png";
        return PathUtils.getDownloadPath(url.hashCode() + suffix);
    }

    @Override
    protected void onDownloaded(ImageBean item, String file) {
        item.setLocalPath(file);
    }

    @Override
    protected String getKey(ImageBean item) {
        return item.getResourceId();
    }

    @Override
    protected void bindItem(DataHolder holder, ImageBean item, int position) {
        setCover(holder.mIcon, item.getCoverPath(), item.getCoverId());
        if (holder.mName != null) {
            holder.mName.setVisibility(View.GONE);
        }
    }
}
