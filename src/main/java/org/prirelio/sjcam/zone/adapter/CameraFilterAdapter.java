/*
 * Shows filter thumbnails in a RecyclerView, loading each NormalItemModel's thumbnailUrl with
 * Glide into one of two image views chosen by circleEnable. Taps travel from a FilterHolder to the
 * adapter's dispatchListener, which first tells the outside listener and then, in circle mode
 * only, makes that filter the single selected one and refreshes the list. The models' select flag
 * is the shared state: selectItem writes it and onBindViewHolder shows it through v_select.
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
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.NormalItemModel;

public class CameraFilterAdapter extends RecyclerView.Adapter<CameraFilterAdapter.FilterHolder> {

    private final List<NormalItemModel> mFilters;
    private final Context mContext;
    private final OnFilterClickListener mListener;
    /**
     * Chooses which thumbnail view is shown, and only when true do taps move the selection.
     */
    private boolean circleEnable = true;

    public CameraFilterAdapter(Context context, List<NormalItemModel> filters, OnFilterClickListener listener) {
        mContext = context;
        mFilters = filters;
        mListener = listener;
    }

    public void setCircleEnable(boolean circleEnable){
        this.circleEnable=circleEnable;
        // A full refresh makes every bound row switch to the other thumbnail view at once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filter_item, parent, false);
        // Every holder gets the adapter's dispatchListener rather than the outside listener, so
        // the selection step inside it runs on each tap.
        return new FilterHolder(view, dispatchListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        NormalItemModel filter = mFilters.get(position);
        // Exactly one of the two thumbnail views is visible, and the image is loaded only into
        // that one; dontAnimate turns off Glide's transition so the image appears at once.
        holder.iv_thumbnail2.setVisibility(circleEnable ? View.GONE : View.VISIBLE);
        holder.iv_thumbnail.setVisibility(circleEnable ? View.VISIBLE : View.GONE);
        if(circleEnable){
            Glide.with(mContext).load(filter.thumbnailUrl).apply(new RequestOptions().dontAnimate()).into(holder.iv_thumbnail);
        }else{
            Glide.with(mContext).load(filter.thumbnailUrl).apply(new RequestOptions().dontAnimate()).into(holder.iv_thumbnail2);
        }
        holder.v_select.setVisibility(filter.select ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mFilters == null ? 0 : mFilters.size();
    }

    /**
     * Clears every flag and then sets one, so at most one filter is selected; e.g. selectItem(2)
     * on four filters leaves only index 2 flagged. An out-of-range position makes get throw.
     */
    public void selectItem(int position) {
        if (mFilters == null) {
            return;
        }
        for (NormalItemModel f : mFilters) {
            f.select = false;
        }
        mFilters.get(position).select = true;
        notifyDataSetChanged();
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView iv_thumbnail;
        public ImageView iv_thumbnail2;
        public View v_select;
        private final OnFilterClickListener mOnFilterClickListener;

        public FilterHolder(View itemView, OnFilterClickListener l) {
            super(itemView);
            mOnFilterClickListener = l;
            iv_thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            iv_thumbnail2 = itemView.findViewById(R.id.iv_thumbnail2);
            v_select = itemView.findViewById(R.id.v_select);
            itemView.setClickable(true);
            itemView.setOnClickListener(v -> {
                if (mOnFilterClickListener != null) {
                    // getLayoutPosition is the position as currently drawn, which can differ from
                    // the adapter position while updates are pending.
                    mOnFilterClickListener.onFilterClick(getLayoutPosition());
                }
            });
        }
    }

    public OnFilterClickListener dispatchListener = new OnFilterClickListener() {
        @Override
        public void onFilterClick(int position) {
            if (mListener != null) {
                mListener.onFilterClick(position);
            }
            // The outside listener runs before the selection moves, so during its call the
            // previous filter still has select set.
            if(circleEnable){
                selectItem(position);
            }
        }
    };

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }
}
