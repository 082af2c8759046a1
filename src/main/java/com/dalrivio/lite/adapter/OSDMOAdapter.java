/*
 * Shows MOInfo items as thumbnail cells, with one cell checked and cells flagged when their
 * start–end span covers the current progress value. Data comes in through addAll, which replaces
 * the inherited list and sets the checked index. Taps and setChecked move that index and redraw
 * the list. Each holder's click listener is made once and kept in the item view's tag, so binding
 * can move it to the holder's new position. Thumbnails come from the IThumb callback keyed by
 * style id, so setThumb must be called before any cell is bound.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.ui.ExtTextView;
import com.dalrivio.lite.R;
import com.dalrivio.lite.ui.OSDCheckSimpleView;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.adapter.BaseScrollAdapter;
import com.dalrivio.publik.model.MOInfo;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;

public class OSDMOAdapter extends BaseScrollAdapter<MOInfo, OSDMOAdapter.ViewHolder> {
    private String TAG = "MOAdapter";
    private final RequestManager mRequestManager;

    public OSDMOAdapter(Context context, RequestManager requestManager) {
        super();
        list = new ArrayList<>();
        this.mRequestManager = requestManager;
    }


    private IThumb mThumb;

    public void setThumb(IThumb thumb) {
        this.mThumb = thumb;
    }

    /**
     * Finds the item's position by id and redraws only when that position differs from the current
     * check; the index from Utils.getIndex goes straight to setChecked(int).
     */
    public void setChecked(MOInfo mTransitionBean) {
        int index = Utils.getIndex(list, mTransitionBean.getId());
        if (lastCheck != index) {
            setChecked(index);
        }
    }

    /**
     * Clears mBackup along with list so no earlier copy outlives the new data; current becomes the
     * checked position without a bounds check against data.
     */
    public void addAll(ArrayList<MOInfo> data, int current) {
        list.clear();
        mBackup.clear();
        list.addAll(data);
        lastCheck = current;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private LayoutInflater mLayoutInflater;

    @Override
    public OSDMOAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.veliteuisdk_item_mo_tool_layout, parent, false);
        final ViewClickListener clickListener = new ViewClickListener();
        view.setOnClickListener(clickListener);
        // The listener is kept in the view tag so onBindViewHolder can point it at the holder's
        // new position instead of building a listener on each bind.
        view.setTag(clickListener);
        return (new ViewHolder(view));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewClickListener clickListener = (ViewClickListener) holder.itemView.getTag();
        clickListener.setPosition(position);
        MOInfo moInfo = getItem(position);

        GlideUtils.setCover(mRequestManager, holder.mImageView, mThumb.getThumb(moInfo.getStyleId()));
        holder.mImageView.setChecked(position == lastCheck);
        // Both ends are inclusive: an item spanning 100 to 200 is flagged at progress 100, 150 and
        // 200.
        if (moInfo.getStart() <= mProgress && moInfo.getEnd() >= mProgress) {
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.setOsd(true);
        } else {
            holder.mImageView.setOsd(false);
        }
    }

    class ViewClickListener extends BaseRVAdapter<ViewHolder>.BaseItemClickListener {
        ViewClickListener() {
        }

        @Override
        public void onClick(View view) {
            // A tap on the already-checked cell does nothing, so the item click callback fires
            // only when the selection changes.
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        OSDCheckSimpleView mImageView;
        ExtTextView edText;


        ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.ivItemImage);
            edText = view.findViewById(R.id.edText);
            // The text field stays hidden for every cell of this adapter.
            edText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Maps a style id to the int cover value handed to GlideUtils.setCover for that item's
     * thumbnail.
     */
    public interface IThumb {
        int getThumb(int styleId);
    }

}
