/*
 * Shows a row of preset styles as rounded icon cells and keeps one of them checked, using the
 * inherited lastCheck index. Each inflated cell gets one click listener, stored as its view tag.
 * onBindViewHolder fetches that listener and updates its position, so a recycled cell reports the
 * position it now shows. A click stores the position, reports the style and redraws all cells,
 * which sets each cell's checked state. Callers can also set the selection by position through
 * addAll or by style id through setLastCheck.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class PresetAdapter extends BaseRVAdapter<PresetAdapter.PresetHolder> {

    private final ArrayList<PresetStyle> mArrStyleInfo = new ArrayList<>();
    private RequestManager mRequestManager;

    public PresetAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    @Override
    public PresetHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_preset, viewGroup, false);
        // One listener per view, not per bind, so its position has to be refreshed on every bind.
        BaseItemClickListener mutablePositionListener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The selection changes only when a listener is registered; without one a tap does
                // nothing.
                if (mOnItemClickListener != null) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, getItem(position));
                    notifyDataSetChanged();
                }
            }
        };
        v.setOnClickListener(mutablePositionListener);
        // Stored as the tag so that onBindViewHolder can find this listener again.
        v.setTag(mutablePositionListener);
        return new PresetHolder(v);
    }

    @Override
    public void onBindViewHolder(final PresetHolder viewHolder, final int position) {

        final BaseItemClickListener holder = (BaseItemClickListener) viewHolder.itemView.getTag();
        // Points the shared listener at the position this cell now shows.
        holder.setPosition(position);
        final PresetStyle data = getItem(position);
        // A null style, from an out-of-range position, skips the cover load but still sets the
        // checked state.
        if (data != null) {
            GlideUtils.setCover(mRequestManager, viewHolder.mImage, data.getIcon(), 1);
        }
        viewHolder.mImage.setChecked(lastCheck == position);
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    /**
     * Looks the id up among the styles. lastCheck becomes -1 first, and a redraw is requested only
     * when a match is found. For example, ids [4, 7, 9] and id 7 give lastCheck 1.
     */
    public void setLastCheck(int id) {
        lastCheck = -1;
        for (int i = 0; i < mArrStyleInfo.size(); i++) {
            if (mArrStyleInfo.get(i).getId() == id) {
                lastCheck = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * position is stored as the checked index without a range check. When it is out of range, no
     * cell is drawn as checked.
     */
    public void addAll(final ArrayList<PresetStyle> arrStyleInfo, int position) {

        mArrStyleInfo.clear();
        if (null != arrStyleInfo && arrStyleInfo.size() > 0) {
            mArrStyleInfo.addAll(arrStyleInfo);
        }
        lastCheck = position;
        notifyDataSetChanged();

    }

    /**
     * Range-checked: an out-of-range position gives null.
     */
    public PresetStyle getItem(int position) {
        if (position >= 0 && position < mArrStyleInfo.size()) {
            return mArrStyleInfo.get(position);
        }
        return null;
    }

    static class PresetHolder extends RecyclerView.ViewHolder {

        ExtRoundRectSimpleDraweeView mImage;

        PresetHolder(View v) {
            super(v);
            mImage = Utils.$(v, R.id.sdv_src);
        }
    }
}
