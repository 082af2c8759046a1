/*
 * Lists adjustment menus as rows of a label and a seek bar, writing each drag back into its
 * AdjustMenu and reporting it to AdjustListener. A menu with a parameter range array uses a
 * stepped DragSeekBar whose progress is an index into that array; any other menu uses an
 * ExtSeekBar2 whose progress maps to a 0 to 1 value. getItemViewType tells the two apart so
 * onCreateViewHolder can pick which bar a holder shows, and addAll replaces the whole list.
 */
package com.pelvovik.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.AdjustMenu;
import com.pelvovik.ui.DragSeekBar;
import com.pelvovik.ui.ExtSeekBar2;

import java.util.ArrayList;

public class AdjustAdapter extends BaseRVAdapter<AdjustAdapter.ItemHolder> {

    /**
     * View type for menus with a range array; 0 means a continuous value.
     */
    private static final int TYPE_INT = 1;

    private final ArrayList<AdjustMenu> mMenuList = new ArrayList<>();
    private final AdjustListener mListener;

    public AdjustAdapter(AdjustListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        AdjustMenu adjustMenu = mMenuList.get(position);
        // Rows of different types never share a holder, so a holder's bar visibility, set once at
        // creation, stays right when it is reused.
        return adjustMenu.getParamRangList() != null ? TYPE_INT : 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adjust, parent, false);
        ItemHolder holder = new ItemHolder(view);
        if (viewType == TYPE_INT) {
            holder.mDragSeekBar.setVisibility(View.VISIBLE);
            holder.mSeekBar.setVisibility(View.GONE);
        } else {
            holder.mDragSeekBar.setVisibility(View.GONE);
            holder.mSeekBar.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Upper-cases only the first character: "contrast" becomes "Contrast", "a" becomes "A"; null
     * or empty come back unchanged.
     */
    private String formatTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 1) {
                String first = title.substring(0, 1);
                String last = title.substring(1);
                return first.toUpperCase() + last;
            } else {
                return title.toUpperCase();
            }
        }
        return title;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final AdjustMenu adjustMenu = mMenuList.get(position);
        holder.mTvName.setText(formatTitle(adjustMenu.getTitle()));
        final int[] paramRangList = adjustMenu.getParamRangList();
        if (paramRangList != null) {
            // The stepped bar runs over array indices: five entries give 0 to 4, and a stored
            // value 2.0 puts the thumb on index 2.
            holder.mDragSeekBar.setMax(paramRangList.length - 1);
            holder.mDragSeekBar.setProgress((int) adjustMenu.getValue());
            holder.mDragSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags write back; programmatic setProgress during binding reports
                    // fromUser false, so a recycled holder never overwrites a menu value.
                    if (fromUser) {
                        adjustMenu.setValue(progress * 1.0f);
                        mListener.onProgressChanged(adjustMenu, false);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Release reports the same menu again with stop true, after the stream of stop
                    // false updates during the drag.
                    mListener.onProgressChanged(adjustMenu, true);
                }
            });
        } else {
            // The continuous value is a fraction of the bar's max: with max 100, a value 0.35
            // shows as 35, and dragging to 60 stores 0.6.
            holder.mSeekBar.setProgress((int) (adjustMenu.getValue() * holder.mSeekBar.getMax()));
            holder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        adjustMenu.setValue(progress * 1.0f / seekBar.getMax());
                        mListener.onProgressChanged(adjustMenu, false);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mListener.onProgressChanged(adjustMenu, true);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void addAll(ArrayList<AdjustMenu> menuList) {
        mMenuList.clear();
        mMenuList.addAll(menuList);
        notifyDataSetChanged();
    }

    public interface AdjustListener {
        void onProgressChanged(AdjustMenu adjustMenu, boolean stop);
    }

    /**
     * Holds a row's label and both bars; only one of the two bars is visible, chosen by view type.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ExtSeekBar2 mSeekBar;
        DragSeekBar mDragSeekBar;

        ItemHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tvName);
            mSeekBar = (ExtSeekBar2) view.findViewById(R.id.seekBar);
            mDragSeekBar = (DragSeekBar) view.findViewById(R.id.dragSeekbar);
            mSeekBar.setProportion(100.0f);
        }
    }
}
