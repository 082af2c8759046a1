/*
 * Shows a row of speed curves as items built in code (an icon above a name), marks the one at
 * lastCheck and reports taps through mOnItemClickListener. addData and setCheck move lastCheck and
 * redraw the whole list, and onBindViewHolder reads lastCheck to style each item. Each item view
 * gets one ClickListener when it is created, kept in the view's tag; every bind updates that
 * listener's position, so a recycled view reports the row it shows now.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.publik.model.CurveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of speed curves (icon and name); the checked one is drawn selected. A tap on the checked
 * curve is reported again only with setEnableRepeatClick(true) (the panel then opens its editor).
 */
public class SpeedCurveAdapter extends BaseRVAdapter<SpeedCurveAdapter.CurveHolder> {

    private final RequestManager mRequestManager;
    private final Context mContext;
    private final List<CurveInfo> mList = new ArrayList<>();

    public SpeedCurveAdapter(RequestManager requestManager, Context context) {
        mRequestManager = requestManager;
        mContext = context;
    }

    /**
     * Replaces the curves and checks the one at position checked.
     */
    public void addData(List<CurveInfo> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // checked is stored without a range check; a value outside 0..size-1 checks nothing,
        // because no position equals it.
        lastCheck = checked;
        notifyDataSetChanged();
    }

    /**
     * Checks the curve with the given id (none when absent).
     */
    public void setCheck(int id) {
        // Starting at -1 leaves nothing checked when no curve has this id; with duplicate ids the
        // first match wins.
        lastCheck = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId() == id) {
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public CurveInfo getItem(int position) {
        // List.get throws for a position outside the list, so callers must pass a bound position.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public CurveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are in dp and scaled by density: at density 2.0 the padding is 12 px and the icon
        // 96 px square.
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (6 * density);
        layout.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(mContext);
        int size = (int) (48 * density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(11);
        layout.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CurveHolder holder = new CurveHolder(layout, icon, name);
        ClickListener listener = new ClickListener();
        layout.setOnClickListener(listener);
        // The tag lets onBindViewHolder reach this listener and change its position instead of
        // making a new listener for every bind.
        layout.setTag(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CurveHolder holder, int position) {
        ((ClickListener) holder.itemView.getTag()).setPosition(position);
        CurveInfo info = mList.get(position);
        // A positive drawable id wins; 0 or below falls back to the cover from getCover.
        if (info.getDrawableId() > 0) {
            GlideUtils.setCover(mRequestManager, holder.mIcon, info.getDrawableId());
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIcon, info.getCover());
        }
        holder.mName.setText(info.getName());
        // Checked item: selected, bold white name and full icon. Others: normal light-gray name
        // and icon at 60% alpha.
        boolean checked = position == lastCheck;
        holder.itemView.setSelected(checked);
        holder.mName.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        holder.mName.setTextColor(checked ? Color.WHITE : Color.LTGRAY);
        holder.mIcon.setAlpha(checked ? 1f : 0.6f);
    }

    class ClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View v) {
            // A tap passes on an unchecked item, or on the checked one when repeat clicks are on.
            // Otherwise it is dropped, with no redraw and no report.
            if (lastCheck != position || enableRepeatClick) {
                int old = lastCheck;
                lastCheck = position;
                // Only a move of the check needs a redraw; a repeated tap on the checked item is
                // reported but nothing is redrawn.
                if (old != position) {
                    notifyDataSetChanged();
                }
                if (mOnItemClickListener != null) {
                    // Reports the position this listener got at its last bind, with that row's
                    // curve.
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        }
    }

    static class CurveHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;

        CurveHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            mIcon = icon;
            mName = name;
        }
    }
}
