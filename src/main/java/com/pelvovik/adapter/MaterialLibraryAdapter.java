/*
 * Adapts MaterialLibrary entries to the DownDataAdapter hooks. The item's file address serves as
 * both download url and key, its save path is derived from that address by
 * PathUtils.getMaterialPath, and a recorded local path that exists on disk marks it as downloaded.
 * Rows show the cover and, for items with a positive duration, the formatted duration.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;

import java.util.List;

/**
 * Cloud material library (videos and pictures): cover with the duration of videos; the file is
 * downloaded to the download folder the first time it is picked.
 */
public class MaterialLibraryAdapter extends DownDataAdapter<MaterialLibrary> {

    public MaterialLibraryAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    /**
     * Passes -1 as the checked position, the value the other adapters use for no checked row.
     */
    public void addAll(List<MaterialLibrary> list) {
        addAll(list, -1);
    }

    @Override
    protected String getUrl(MaterialLibrary item) {
        return item.getFile();
    }

    @Override
    protected boolean isDownloaded(MaterialLibrary item) {
        // Recovers a file saved earlier but not yet recorded on the item: with no local path, a
        // non-empty file address and a file already at the save path, that path is stored before
        // the check.
        if (TextUtils.isEmpty(item.getLocalPath()) && !TextUtils.isEmpty(item.getFile())
                && FileUtils.isExist(getSavePath(item))) {
            item.setLocalPath(getSavePath(item));
        }
        // A recorded path whose file was deleted counts as not downloaded.
        return FileUtils.isExist(item.getLocalPath());
    }

    @Override
    protected String getSavePath(MaterialLibrary item) {
        return PathUtils.getMaterialPath(item.getFile());
    }

    @Override
    protected void onDownloaded(MaterialLibrary item, String file) {
        item.setLocalPath(file);
    }

    @Override
    protected String getKey(MaterialLibrary item) {
        return item.getFile();
    }

    @Override
    protected void bindItem(DataHolder holder, MaterialLibrary item, int position) {
        setCover(holder.mIcon, item.getCover(), 0);
        if (holder.mName != null) {
            // A duration of zero or less shows an empty label, so pictures show no time.
            holder.mName.setText(item.getDuration() > 0 ? DateTimeUtils.stringForTime(item.getDuration()) : "");
        }
    }
}
