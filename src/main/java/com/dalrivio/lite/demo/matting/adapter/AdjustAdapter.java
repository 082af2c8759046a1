/*
 * Shows a list of AdjustMenu entries, each as a titled seek bar, and writes slider moves back into
 * the entry before telling the AdjustListener. Values are kept as fractions of the bar maximum:
 * they become bar positions at bind time and fractions again on user drags. addAll replaces the
 * whole list and redraws it.
 */
package com.dalrivio.lite.demo.matting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.pelvovik.ui.ExtSeekBar2;

import java.util.ArrayList;

public class AdjustAdapter extends BaseRVAdapter<AdjustAdapter.ItemHolder> {
    private static final int TYPE_INT = 0x01;
    private final AdjustListener mListener;
    private final ArrayList<AdjustMenu> mMenuList = new ArrayList<>();

    public AdjustAdapter(AdjustListener adjustListener) {
        this.mListener = adjustListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_adjust,
                parent, false);
        return new ItemHolder(view);
    }

    /**
     * Capitalises only the first character, so "contrast" becomes "Contrast" and "x" becomes "X".
     * Null or empty titles come back unchanged.
     */
    private String formatTitle(String title) {
        if (TextUtils.isEmpty(title)) return title;
        if (title.length() > 1) {
            String letter = title.substring(0, 1);
            String sub = title.substring(1);
            return letter.toUpperCase() + sub;
        }
        return title.toUpperCase();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        AdjustMenu menu = mMenuList.get(position);
        holder.mTvName.setText(formatTitle(menu.getTitle()));
        // Maps the stored fraction to bar progress. For example, 0.35 on a bar with maximum 100
        // gives 35, and the cast drops any fraction.
        holder.mSeekBar.setProgress((int) (menu.getValue() * holder.mSeekBar.getMax()));
        // A new listener is set on every bind because holders are recycled, so each listener must
        // capture the menu of the current position.
        holder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress call made while binding is not from the user, so it is skipped
                // and binding reports no change.
                if (fromUser) {
                    menu.setValue(progress * 1.0f / seekBar.getMax());
                    // False marks an ongoing drag. onStopTrackingTouch sends the same entry with
                    // true once the finger lifts.
                    mListener.onProgressChanged(menu, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mListener.onProgressChanged(menu, true);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    public void addAll(ArrayList<AdjustMenu> adjustMenuList) {
        mMenuList.clear();
        // The list is copied in, so later changes to the caller's list do not reach the adapter
        // until addAll is called again.
        mMenuList.addAll(adjustMenuList);
        notifyDataSetChanged();
    }

    public interface AdjustListener {
        void onProgressChanged(AdjustMenu adjust, boolean su);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ExtSeekBar2 mSeekBar;

        ItemHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tvName);
            mSeekBar = view.findViewById(R.id.seekBar);
            mSeekBar.setProportion(100);
        }
    }
}
