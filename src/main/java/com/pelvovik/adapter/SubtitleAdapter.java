/*
 * Adapts StyleInfo subtitle styles to the DownDataAdapter hooks, with caption used as the download
 * url, resourceId as the key and isdownloaded as the downloaded state. The zip goes to a temp file
 * named from pid; onDownloaded unpacks it into a folder named from the caption's hash, deletes the
 * zip, and only when that folder holds config.json marks the style downloaded and registers it.
 * Rows show only the style icon.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.pelvovik.database.SubData;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.net.SubUtils;

import java.io.File;
import java.io.IOException;

/**
 * Subtitle (bubble) styles. A style's zip is downloaded, unpacked into the subtitle folder and its
 * config.json read; the style is then kept in SubUtils and the subtitle table.
 */
public class SubtitleAdapter extends DownDataAdapter<StyleInfo> {

    private final boolean mIsCustomApi;

    public SubtitleAdapter(Context context, boolean isCustomApi, RequestManager requestManager) {
        super(context, requestManager);
        mIsCustomApi = isCustomApi;
    }

    @Override
    protected String getUrl(StyleInfo item) {
        return item.caption;
    }

    @Override
    protected boolean isDownloaded(StyleInfo item) {
        return item.isdownloaded;
    }

    @Override
    protected String getSavePath(StyleInfo item) {
        return PathUtils.getTempFileNameForSdcard("temp_" + item.pid, "zip");
    }

    @Override
    protected void onDownloaded(StyleInfo item, String file) throws IOException {
        // Hashing caption gives a stable folder name, so the same address always unpacks into the
        // same folder under the subtitle path.
        String dir = PathUtils.getFilePath(PathUtils.getRdSubPath(), String.valueOf(item.caption.hashCode()));
        String path = FileUtils.unzip(mContext, file, dir);
        // The path returned by unzip is used when non-empty; otherwise the target folder itself is
        // treated as the style folder.
        File styleDir = new File(TextUtils.isEmpty(path) ? dir : path);
        // The temp zip is deleted whatever the unpack found.
        new File(file).delete();
        // Without config.json, isdownloaded stays false and nothing is registered, so isDownloaded
        // keeps reporting the style as not downloaded.
        if (new File(styleDir, "config.json").exists()) {
            item.mlocalpath = styleDir.getAbsolutePath();
            CommonStyleUtils.checkStyle(styleDir, item);
            item.isdownloaded = true;
            SubUtils.getInstance().putStyleInfo(item);
            SubData.getInstance().replace(item);
        }
    }

    @Override
    protected String getKey(StyleInfo item) {
        return item.resourceId;
    }

    @Override
    protected void bindItem(DataHolder holder, StyleInfo item, int position) {
        setCover(holder.mIcon, item.icon, 0);
        if (holder.mName != null) {
            // The name view is hidden; styles are identified by icon only.
            holder.mName.setVisibility(View.GONE);
        }
    }
}
