/*
 * Supplies cover templates to the shared download list. A template's zip is saved to a temporary
 * path built from its address hash, then unpacked in the background into a folder under the
 * cover-template path. The folder's CoverTemplate directory becomes the template's path, and a
 * template only counts as ready once that path names an existing directory.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cover templates. A template's zip is unpacked into the cover-template folder under the hash of
 * its address; its "CoverTemplate" directory becomes the template's path.
 */
public class CoverTemplateAdapter extends DownDataAdapter<CoverTemplateInfo> {

    private static final String DIR_NAME = "CoverTemplate";

    public CoverTemplateAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    /**
     * Replaces the items with the cover templates of the list.
     */
    public void addStyles(List<?> list, int checked) {
        // Entries that are not CoverTemplateInfo are dropped, and a null list gives an empty one.
        // addAll also resets the checked position and clears the download and fail marks.
        ArrayList<CoverTemplateInfo> infos = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof CoverTemplateInfo) {
                    infos.add((CoverTemplateInfo) o);
                }
            }
        }
        addAll(infos, checked);
    }

    @Override
    protected String getUrl(CoverTemplateInfo item) {
        return item.getUrl();
    }

    @Override
    protected boolean isDownloaded(CoverTemplateInfo item) {
        return item.getPath() != null && new File(item.getPath()).isDirectory();
    }

    @Override
    protected String getSavePath(CoverTemplateInfo item) {
        return PathUtils.getTempFileNameForSdcard("temp_cover_" + item.getUrl().hashCode(), "zip");
    }

    @Override
    protected void onDownloaded(CoverTemplateInfo item, String file) throws IOException {
        String dir = PathUtils.getFilePath(PathUtils.getRdCoverTemplatePath(), String.valueOf(item.getUrl().hashCode()));
        FileUtils.unzip(mContext, file, dir);
        // The zip is removed only after a successful unpack. An IOException from unzip skips this
        // step and marks the row failed.
        new File(file).delete();
        File template = new File(dir, DIR_NAME);
        // Without that directory the path stays unset, so isDownloaded stays false and the
        // finished download is not reported.
        if (template.isDirectory()) {
            item.setPath(template.getAbsolutePath());
        }
    }

    @Override
    protected String getKey(CoverTemplateInfo item) {
        return item.getId();
    }

    @Override
    protected void bindItem(DataHolder holder, CoverTemplateInfo item, int position) {
        setCover(holder.mIcon, item.getCover(), 0);
        if (holder.mName != null) {
            holder.mName.setVisibility(View.GONE);
        }
    }
}
