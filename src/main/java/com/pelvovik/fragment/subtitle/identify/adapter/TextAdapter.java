/*
 * Shows a list of selectable text items (Bean) in a RecyclerView, each drawn with a border whose
 * look follows the item's select flag. addData replaces the whole list. Each holder gets one
 * BaseItemClickListener when it is created, and the listener is stored as the TextView's tag.
 * onBindViewHolder sets that listener to the bound position, and a click that passes the lastCheck
 * test is sent to mOnItemClickListener before the whole list is redrawn. The adapter never flips
 * select itself; the registered item listener does that.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends BaseRVAdapter<TextAdapter.TextHolder> {
    private final ArrayList<Bean> mList = new ArrayList<>();
    /**
     * Border width of one dp, converted to pixels, applied to every bound item.
     */
    private int stroke = CoreUtils.dpToPixel(1);
    private final int colorN;
    private final int colorP;
    private final int textColorN;
    private final int textColorP;

    public TextAdapter(Context context) {
        colorP = Color.parseColor("#3A3A3A");
        // The background is the same color whether or not an item is selected, so only the text
        // color and the border view's selected state show the difference.
        colorN = colorP;
        textColorN = Color.parseColor("#747474");
        textColorP = Color.WHITE;
    }

    /**
     * A null or empty result leaves the list empty. Resetting lastCheck to -1 means the next click
     * on any position counts as a change, even on the position clicked before the reload.
     */
    public void addData(List<Bean> result) {
        mList.clear();
        if (result != null)
            if (!result.isEmpty()) {
                mList.addAll(result);
            }
        lastCheck = -1;
        notifyDataSetChanged();
    }

    /**
     * One selectable text unit. TextSelectHelper uses index as the start and end offsets of the
     * caption styles it builds from runs of selected beans.
     */
    public static class Bean {
        public String text;
        public boolean select = false;
        public int index;

        @Override
        public String toString() {
            // hashCode is included so log lines can tell apart separate Bean objects that hold the
            // same text.
            return "Bean{" +
                    "hash='" + hashCode() + '\'' +
                    ", text='" + text + '\'' +
                    ", select=" + select +
                    ", index=" + index +
                    '}';
        }
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vemultitrack_important_select_item_select_text, viewGroup, false);
        TextHolder textHolder = new TextHolder(itemView);
        // One listener per holder, made here and not on every bind; onBindViewHolder only moves
        // its position.
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A click on the same position as the last accepted click is dropped unless
                // enableRepeatClick is set. TextSelectHelper sets it so that every tap toggles.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    notifyDataSetChanged();
                }
            }
        };
        textHolder.tvText.setOnClickListener(baseItemClickListener);
        // The tag lets onBindViewHolder get this holder's listener back without making a new one.
        textHolder.tvText.setTag(baseItemClickListener);
        return textHolder;
    }

    @Override
    public void onBindViewHolder(TextAdapter.TextHolder holder, int i) {
        BaseItemClickListener baseItemClickListener = (BaseItemClickListener) holder.tvText.getTag();
        baseItemClickListener.setPosition(i);
        final Bean bean = mList.get(i);
        holder.tvText.setText(bean.text);
        Log.e(TAG, "onBindViewHolder: " + i + " " + bean);
        // Selected items get white text and unselected items grey text; setSelected hands the
        // selected state to the border view, which uses white as its select color.
        holder.tvText.setTextColor(bean.select ? textColorP : textColorN);
        holder.mBorderView.setBackColor(bean.select ? colorP : colorN);
        holder.mBorderView.setSelectColor(Color.WHITE);
        holder.mBorderView.setSelected(bean.select);
        holder.mBorderView.setBorderWidth(stroke);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView tvText;
        ExtListItemStyle mBorderView;

        TextHolder(View itemView) {
            super(itemView);
            tvText = (TextView) Utils.$(itemView, R.id.tvText);
            mBorderView = (ExtListItemStyle) Utils.$(itemView, R.id.item_border);
        }
    }

    /**
     * Returns null for an out-of-range index such as -1 or the list size, instead of throwing.
     */
    public Bean getItem(int i) {
        if (i < 0 || i > getItemCount() - 1) {
            return null;
        }
        return mList.get(i);
    }
}
