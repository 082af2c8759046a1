/*
 * Feeds a list view with one row per picker folder and recycles row views through a holder kept in
 * each row's tag. Each row shows the folder's name, its item count and a cover thumbnail, drawn at
 * the square item size by ImagePicker's shared loader; the row at lastSelected shows a check mark.
 * refreshData swaps the list and setSelectIndex moves the mark, and each one triggers a full
 * redraw.
 */
package org.prirelio.sjcam.zone.view.imagepicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.view.imagepicker.ImagePicker;
import org.prirelio.sjcam.zone.view.imagepicker.bean.ImageFolder;
import org.prirelio.sjcam.zone.view.imagepicker.loader.ImageLoader;
import org.prirelio.sjcam.zone.view.imagepicker.util.Utils;

/**
 * The rows of the folder list: cover, name, item count, and a mark on the folder shown.
 */
public class ImageFolderAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final int mImageSize;
    private List<ImageFolder> imageFolders;
    private int lastSelected = 0;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        mActivity = activity;
        // A null list becomes empty, so getCount and getItem need no null checks.
        imageFolders = folders == null ? new ArrayList<ImageFolder>() : folders;
        mImageSize = Utils.getImageItemWidth(activity);
        mInflater = LayoutInflater.from(activity);
    }

    public void refreshData(List<ImageFolder> folders) {
        imageFolders = folders == null ? new ArrayList<ImageFolder>() : folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_folder_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder made when it was inflated, so its children are not
            // looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        ImageFolder folder = getItem(position);
        holder.folderName.setText(folder.name);
        // A folder with no item list counts as 0.
        holder.imageCount.setText(String.valueOf(folder.images == null ? 0 : folder.images.size()));
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        // The cover's Uri path gives the file path the loader expects; nothing is requested
        // without a loader or a cover path.
        if (loader != null && folder.cover != null && folder.cover.path != null) {
            loader.displayImage(mActivity, folder.cover.path.getPath(), holder.cover, mImageSize, mImageSize);
        }
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
        // are checked.
        holder.folderCheck.setVisibility(lastSelected == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void setSelectIndex(int i) {
        // Picking the row that is already marked returns early and skips the redraw.
        if (lastSelected == i) {
            return;
        }
        lastSelected = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return lastSelected;
    }

    private static class ViewHolder {
        final ImageView cover;
        final TextView folderName;
        final TextView imageCount;
        final ImageView folderCheck;

        ViewHolder(View view) {
            cover = view.findViewById(R.id.iv_cover);
            folderName = view.findViewById(R.id.tv_folder_name);
            imageCount = view.findViewById(R.id.tv_image_count);
            folderCheck = view.findViewById(R.id.iv_folder_check);
        }
    }
}
