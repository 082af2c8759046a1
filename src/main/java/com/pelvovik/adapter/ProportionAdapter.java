/*
 * Shows a fixed set of choices, each drawn as an icon background with a name, and marks the
 * inherited lastCheck index as selected. The icons and names come from two parallel lists of
 * resource ids passed to the constructor. Tapping an icon selects it, reports the index to this
 * class's own click listener and redraws all cells. The redraw makes the icon's selected state and
 * the label color follow the new selection.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;

import java.util.ArrayList;

public class ProportionAdapter extends BaseRVAdapter<ProportionAdapter.ViewHolder> {

    private ArrayList<Integer> mDrawables = new ArrayList<>();
    private ArrayList<Integer> mNames = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private int colorN;
    private int colorP;

    /**
     * Keeps the caller's lists themselves, not copies, so later changes to them show up in the
     * adapter. The item count follows drawables, so names must be at least as long.
     */
    public ProportionAdapter(Context context, ArrayList<Integer> drawables, ArrayList<Integer> names) {
        mDrawables.clear();
        mNames.clear();
        mDrawables = drawables;
        mNames = names;
        // Colors resolved once: colorP marks the selected name and colorN the others.
        colorN = ContextCompat.getColor(context, R.color.pad_btn_text_color);
        colorP = ContextCompat.getColor(context, R.color.main_orange);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_proportion, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.mIcon.setBackgroundResource(mDrawables.get(position));
        // The Integer is unboxed and used as a string resource id.
        viewHolder.mName.setText(mNames.get(position));
        viewHolder.mIcon.setSelected(lastCheck == position);
        viewHolder.mName.setTextColor(lastCheck == position ? colorP : colorN);

        // Tapping the current cell still reports and redraws. The item argument is always null, so
        // only the index carries information.
        viewHolder.mIcon.setOnClickListener(view -> {
            lastCheck = position;
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(lastCheck, null);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDrawables.size();
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mName = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Overrides the base setter and keeps the listener in this class's own field, which is the one
     * the icon click uses.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
