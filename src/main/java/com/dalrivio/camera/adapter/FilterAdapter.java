/*
 * Lists filters in a RecyclerView with one selected position and at most one download at a time.
 * Each row gets a single click listener in onCreateViewHolder, stored as the view's tag and handed
 * the new position on each bind. External code reports download state through the setdown methods,
 * which also move the selection and repaint either one row through a payload or the whole list.
 * Clicks are ignored while a download is running, and a row shows as selected only when its file
 * is on disk.
 */
package com.dalrivio.camera.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.ui.ExtListItemStyle;
import com.dalrivio.camera.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.common.R;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜
 */
public class FilterAdapter extends BaseRVAdapter<FilterAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<WebFilterInfo> list = new ArrayList<>();
    private String TAG = "FilterLookupAdapter";

    /**
     * Position being downloaded, or -1 when none.
     */
    private int nDownloadingIndex = -1;
    private int download_progress = 0;
    private final RequestManager mRequestManager;
    private int mColorNormal;
    private int mColorSelected;
    private final int px1;
    private final int px2;
    public FilterAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mColorNormal = ContextCompat.getColor(context, com.dalrivio.common.R.color.white);
        // The selected color equals the normal one, so selection shows only through the item
        // border.
        mColorSelected = mColorNormal;
        // Half of 56dp and 35dp in pixels, used as the size for resource covers; getItemViewType
        // always returns 0, so px1 is the one used.
        px1 = CoreUtils.dpToPixel(56) / 2;
        px2 = CoreUtils.dpToPixel(35) / 2;
    }

    public void addAll(List<WebFilterInfo> list, int nCurrentChecked) {
        this.list.clear();
        if (list != null && list.size() > 0)
            this.list.addAll(list);
        lastCheck = nCurrentChecked;
        // New data resets the shared download progress.
        download_progress = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        final View view = mLayoutInflater.inflate(com.dalrivio.camera.R.layout.vecamera_filter_list_item, parent, false);
        // The listener is kept in the tag so bindings update its position instead of creating a
        // new one.
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list goes through super to the full bind; payloads from the setdown
        // methods only refresh this row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateCheckProgress(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        updateCheckProgress(holder, position);
    }

    private void updateCheckProgress(ViewHolder holder, final int position) {
        final WebFilterInfo model = getItem(position);
        if (model != null) {
            holder.mText.setText(model.getName());
            ((GradientDrawable) (holder.mText.getBackground())).setColor(model.nSortColor);
            if (TextUtils.isEmpty(model.getCover())) {
                // Items without a cover url load a local resource, sized by view type.
                int resSize = getItemViewType(position) == 0 ? px1 : px2;
                GlideUtils.setCover(mRequestManager, holder.mImageView2, model.getResId(), resSize);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mImageView2, model.getCover(), 4);
            }

            // Only downloaded items can show as selected; undownloaded ones show either the
            // progress ring or the download icon.
            if (FileUtils.isExist(model.getLocalPath())) {
                holder.progressLayout.setVisibility(View.GONE);
                holder.ivDown.setVisibility(View.GONE);
                if (position == lastCheck) {
                    holder.mImageView2.setChecked(false);
                    holder.mListItemStyle.setSelected(true);
                    holder.mText.setTextColor(mColorSelected);
                } else {
                    holder.mImageView2.setChecked(false);
                    holder.mText.setTextColor(mColorNormal);
                    holder.mListItemStyle.setSelected(false);
                }
            } else {
                if (nDownloadingIndex == position) {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setProgress(download_progress);
                    holder.ivDown.setVisibility(View.GONE);
                } else {
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.ivDown.setVisibility(View.VISIBLE);
                }
                holder.mImageView2.setChecked(false);
                holder.mListItemStyle.setSelected(false);
                holder.mText.setTextColor(mColorNormal);
            }
        }
    }

    public void onItemChecked(int itemId) {
        this.lastCheck = itemId;
        notifyDataSetChanged();
    }

    public void setdownStart(int index) {
        nDownloadingIndex = index;
        // Starting at 1 shows a nonzero ring at once.
        download_progress = 1;
        // If the item is already selected, one row is refreshed through a payload; otherwise the
        // old selection must also be cleared, so every row is redrawn.
        if (lastCheck == index) {
            notifyItemRangeChanged(index, 1, index + "");
        } else {
            lastCheck = index;
            notifyDataSetChanged();
        }
    }

    public void setdownProgress(int index, int progress) {
        nDownloadingIndex = index;
        // Progress updates also force the selection onto the downloading item.
        lastCheck = index;
        download_progress = progress;
        notifyItemRangeChanged(index, 1, index + "");
    }

    public void setdownEnd(int index) {
        // With the download cleared, the finished item can now show as selected, so the whole list
        // is redrawn.
        nDownloadingIndex = -1;
        lastCheck = index;
        notifyDataSetChanged();
    }

    public void setdownFailed(int index) {
        nDownloadingIndex = -1;
        download_progress = 0;
        if (lastCheck == index) {
            notifyItemRangeChanged(index, 1, index + "");
        } else {
            lastCheck = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public WebFilterInfo getItem(int position) {
        if (position >= 0 && position <= getItemCount() - 1) {
            return list.get(position);
        }
        return null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ExtRoundRectSimpleDraweeView mImageView2;
        View ivDown;
        RoundProgressBar mProgressBar;
        View progressLayout;
        ExtListItemStyle mListItemStyle;

        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(com.dalrivio.camera.R.id.tvItemCaption);
            mImageView2 = itemView.findViewById(com.dalrivio.camera.R.id.ivItemImage2);
            mProgressBar = itemView.findViewById(com.dalrivio.camera.R.id.progressBar);
            progressLayout = itemView.findViewById(com.dalrivio.camera.R.id.progressLayout);
            ivDown = itemView.findViewById(com.dalrivio.camera.R.id.ivDown);
            mListItemStyle = itemView.findViewById(com.dalrivio.camera.R.id.extList);
        }
    }


    class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View view) {
            // Clicks are ignored while a download runs. A former selection of -1 is not notified,
            // and the listener may be unset.
            if (nDownloadingIndex == -1
                    && (lastCheck != position
                    || enableRepeatClick)) {
                final int formerCheck = lastCheck;
                lastCheck = position;
                if (formerCheck >= 0)
                    notifyItemRangeChanged(formerCheck, 1);
                notifyItemRangeChanged(lastCheck, 1);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }
}
