/*
 * Shows draft short videos as a grid of cover thumbnails with creation date and duration, and
 * keeps track of which drafts the user ticks. Each ticked draft is marked in two places: the
 * selected flag on the item and the adapter's own selected list. A tap on a check mark updates
 * both, redraws that row and then tells the select listener. A tap on a thumbnail goes to the
 * action callback with action code 0 and the row position instead. Check marks appear only while
 * check mode is on.
 */
package org.prirelio.sjcam.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import org.prirelio.sjcam.zone.utils.DateUtils;

public class DraftBoxAdapter extends RecyclerView.Adapter<DraftBoxAdapter.ViewHolder> {
    /**
     * Rows come from this list; a null list gives zero rows. setDraftBeanList replaces it whole
     * and redraws every row.
     */
    private List<IShortVideoInfo> mDraftBeanList;
    private IActionClickCallBack listener;

    private boolean mCheckStatus=false;
    /**
     * Filled only by check-mark taps, in tap order, so it matches the items' own selected flags
     * only while those flags are changed here.
     */
    private List<IShortVideoInfo> mDraftSelectedList = new ArrayList<>();
    private OnItemSelectListener mOnItemSelectListener;

    public DraftBoxAdapter(List<IShortVideoInfo> beans) {
        mDraftBeanList = beans;
    }

    public void setListener(IActionClickCallBack listener) {
        this.listener = listener;
    }
    public void setDraftBeanList(List<IShortVideoInfo> mDraftBeanList) {
        this.mDraftBeanList = mDraftBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every item must be a ShortVideoInfoImp, because the cover and selected flag are read
        // through that class; any other implementation of the interface throws ClassCastException
        // here.
        final ShortVideoInfoImp draftBean = (ShortVideoInfoImp) mDraftBeanList.get(position);
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(draftBean.getCover())
                .apply(new RequestOptions().centerCrop())
                .into(holder.mThumbnailView);
        holder.mVideoDateView.setText(DateUtils.getDate(draftBean.getCreateTime()));
        // The duration is cast to whole seconds for formatElapsedTime, so 125.7 becomes 125 and
        // shows as "02:05".
        holder.mVideoDurationView.setText(android.text.format.DateUtils.formatElapsedTime((long) draftBean.getDuration()));
        holder.mCheckView.setVisibility(mCheckStatus ? View.VISIBLE : View.GONE);
        // The check view is set from the item's own flag, so a recycled view never keeps the tick
        // of the row it showed before.
        holder.mCheckView.setSelected(draftBean.isSelected());

        holder.mThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(0, position);
                }
            }
        });
        holder.mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag first decides whether the item joins or leaves the selected
                // list; remove drops the first entry that equals it.
                draftBean.setSelected(!draftBean.isSelected());
                if(draftBean.isSelected()){
                    mDraftSelectedList.add(mDraftBeanList.get(position));
                }else{
                    mDraftSelectedList.remove(mDraftBeanList.get(position));
                }
                // Only this row is rebound. The listener runs after the list is already updated,
                // so it can read getDraftSelectedList straight away.
                notifyItemChanged(position);
                if(mOnItemSelectListener!=null){
                    mOnItemSelectListener.onUpdate();
                }
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so callers see later taps and any change they make
     * alters the adapter's selection.
     */
    public List<IShortVideoInfo> getDraftSelectedList() {
        return mDraftSelectedList;
    }

    @Override
    public int getItemCount() {
        return mDraftBeanList == null ? 0 : mDraftBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mThumbnailView;
        private TextView mVideoDateView;
        private TextView mVideoDurationView;
        private ImageView mCheckView;

        public ViewHolder(View itemView) {
            super(itemView);
            mThumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            mVideoDateView = itemView.findViewById(R.id.tv_date);
            mVideoDurationView = itemView.findViewById(R.id.video_duration);
            mCheckView = itemView.findViewById(R.id.check_view);
        }
    }

    /**
     * Only stores the flag. Rows show or hide the check mark the next time they are bound, so
     * visible rows need a refresh such as notifyDataSetChanged to follow it.
     */
    public void setCheckStatus(boolean checkStatus) {
        mCheckStatus = checkStatus;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener{
        void onUpdate();
    }
}
