/*
 * Shows filter preview images from file paths in a horizontal picker and marks the one the user
 * last tapped. A tap stores the position in mSelectedPosition, tells the IClickListener, then
 * rebinds all rows so only that row shows its selector. The selection is kept only inside the
 * adapter and is changed only through taps.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.interfaces.IClickListener;
import org.prirelio.sjcam.zone.utils.FileUtils;

/**
 * 图片处理页面 滤镜效果显示
 */
public class PhotoColorFilterAdapter extends RecyclerView.Adapter<PhotoColorFilterAdapter.PhotoColorFilterViewHolder> {

    private final LayoutInflater mInflater;
    private final IClickListener mIClickListener;
    private final List<String> mDatas;
    private final String TAG = "PhotoColorFilterAdapter";
    /**
     * -1 means no filter is selected, so no row shows the selector until the first tap.
     */
    private int mSelectedPosition = -1;

    public PhotoColorFilterAdapter(Context context, List<String> datas, IClickListener iClickListener) {
        this.mDatas = datas;
        mInflater = LayoutInflater.from(context);
        this.mIClickListener = iClickListener;
    }

    @Override
    public PhotoColorFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_photo_color_filter_item, parent, false);
        return new PhotoColorFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoColorFilterViewHolder holder, final int position) {
        Log.i(TAG, "onBindViewViewHolder-->" + "position=" + position + ", mSelectedPosition=" + mSelectedPosition);

        // 设置图片
        String path = mDatas.get(position);
        // The path is turned into a file URI string and parsed, and ImageView loads it directly
        // with no image loader or caching.
        String fileUri = FileUtils.toFileUri(path);
        holder.ico.setImageURI(Uri.parse(fileUri));
        // Only the row matching mSelectedPosition shows the selector; every other row hides it, so
        // rebinding all rows clears the previous mark.
        if (mSelectedPosition == position) {
            holder.icoSelector.setVisibility(View.VISIBLE);
        } else {
            holder.icoSelector.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * These three lifecycle overrides only call the superclass.
     */
    @Override
    public void onViewRecycled(@NonNull PhotoColorFilterViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PhotoColorFilterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PhotoColorFilterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Inner, non-static class so the click handler can write mSelectedPosition and call
     * notifyDataSetChanged on the enclosing adapter.
     */
    public class PhotoColorFilterViewHolder extends RecyclerView.ViewHolder {
        ImageView ico;
        ImageView icoSelector;
        TextView title;

        public PhotoColorFilterViewHolder(final View itemView) {
            super(itemView);
            ico = (ImageView) itemView.findViewById(R.id.ico);
            icoSelector = (ImageView) itemView.findViewById(R.id.ico_selector);
            title = (TextView) itemView.findViewById(R.id.title);

            // Selection changes only when a listener is present; with a null listener taps do
            // nothing at all.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIClickListener != null) {
                        final int pos = getLayoutPosition();
                        mSelectedPosition = pos;
                        mIClickListener.onClick(pos);
                        // The full rebind is what moves the selector from the old row to the new
                        // one.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }
}
