/*
 * Shows a grid of a user's content thumbnails, each with a play marker for videos. When the
 * adapter is in owner mode, a review-status badge is also shown. Thumbnail taps go to the callback
 * given to the constructor, with action 0 and the row's layout position. Call setSelf before
 * binding, or refresh after changing it, so that the badges match the mode.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class SUserHomeContentAdapter extends RecyclerView.Adapter<SUserHomeContentAdapter.ViewHolder> {
    private final Context mContext;
    private final List<SContentModel.ItemsBean> mDatas;
    private final IActionClickCallBack mActionClickCallBack;
    private final LayoutInflater mLayoutInflater;
    /**
     * When true, the list belongs to the viewing user, so the review badges are shown.
     */
    private boolean self;

    public void setSelf(boolean self) {
        this.self = self;
    }

    public SUserHomeContentAdapter(Context context, List<SContentModel.ItemsBean> datas,
                                   IActionClickCallBack actionClickCallBack) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = datas;
        mActionClickCallBack = actionClickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.layout_scontent_item_uh_view, parent, false);
        return new ViewHolder(view, mActionClickCallBack);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SContentModel.ItemsBean itemsBean = mDatas.get(position);
        Glide.with(mContext)
                .load(itemsBean.getContent_image())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop())
                .into(holder.nv_Content);
        // The play icon carries the image URL as its tag, so other code reading the view can
        // recover which item it belongs to.
        holder.iv_Play.setTag(itemsBean.getContent_image());
        holder.iv_Play.setVisibility(itemsBean.isVideo() ? View.VISIBLE : View.GONE);
        // Every branch sets the badge visibility, because recycled holders may still show a badge
        // from an earlier item.
        if (self) {
            // status badge only shown for the owner's own content
            int resid = 0;
            // Status 2 shows the under-review icon and status 4 shows the not-passed icon. Any
            // other value leaves resid at 0, which hides the badge.
            switch (itemsBean.contentStatus) {
                case 2:
                    resid = R.mipmap.icon_under_review;
                    break;
                case 4:
                    resid = R.mipmap.icon_not_pass;
                    break;
            }
            holder.iv_status.setVisibility(resid == 0 ? View.GONE : View.VISIBLE);
            if (resid != 0) {
                holder.iv_status.setImageResource(resid);
            }
        } else {
            // Other users' content never shows a status badge.
            holder.iv_status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView nv_Content;
        ImageView iv_Play;
        ImageView iv_status;

        private final IActionClickCallBack mActionClickCallBack;

        public ViewHolder(View view, IActionClickCallBack actionClickCallBack) {
            super(view);
            mActionClickCallBack = actionClickCallBack;
            nv_Content = view.findViewById(R.id.iv_content);
            iv_Play = view.findViewById(R.id.iv_play);
            iv_status = view.findViewById(R.id.iv_status);

            nv_Content.setOnClickListener(v -> {
                if (mActionClickCallBack != null) {
                    // The raw layout position is used as the index, with no header offset.
                    mActionClickCallBack.onActionClick(0, getLayoutPosition() , "");
                }
            });
        }
    }
}
