/*
 * Adapts WordTemplateInfo text templates to the DownDataAdapter hooks, using the template url for
 * the download and its resource id as the key. onDownloaded unpacks the zip into the template's
 * local folder, deriving and storing one from the url's hash when none is set, then deletes the
 * zip. Rows show only the icon.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.io.IOException;

/**
 * Text templates: a template's zip is downloaded and unpacked into its local folder (set from its
 * address) the first time it is picked.
 */
public class SubtitleTemplateAdapter extends DownDataAdapter<WordTemplateInfo> {

    public SubtitleTemplateAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    @Override
    protected String getUrl(WordTemplateInfo item) {
        return item.getUrl();
    }

    @Override
    protected boolean isDownloaded(WordTemplateInfo item) {
        return item.isDown();
    }

    @Override
    protected String getSavePath(WordTemplateInfo item) {
        // The temp zip name comes from the url's hash, so each address has its own temp file.
        return PathUtils.getTempFileNameForSdcard("temp_template_" + item.getUrl().hashCode(), "zip");
    }

    @Override
    protected void onDownloaded(WordTemplateInfo item, String file) throws IOException {
        String dir = item.getTemplateLocalPath();
        // An existing local folder is kept; otherwise the url's hash names one and it is stored on
        // the item so later reads find the unpacked files.
        if (dir == null) {
            dir = PathUtils.getFilePath(PathUtils.getRdSubPath(), String.valueOf(item.getUrl().hashCode()));
            item.setTextTemplateLocalPath(dir);
        }
        // The returned path is not used; the template's folder stays the target folder itself.
        FileUtils.unzip(mContext, file, dir);
        // The temp zip is removed once unpacking returns; an IOException from unzip skips this and
        // propagates.
        new File(file).delete();
    }

    @Override
    protected String getKey(WordTemplateInfo item) {
        // Keyed by the template resource id, not by url.
        return item.getTemplateResourceId();
    }

    @Override
    protected void bindItem(DataHolder holder, WordTemplateInfo item, int position) {
        setCover(holder.mIcon, item.getIcon(), 0);
        if (holder.mName != null) {
            holder.mName.setVisibility(View.GONE);
        }
    }
}
