/*
 * Lists languages with a checkbox and keeps only the selected row's box checked. Either addAll
 * overload replaces the list and sets lastCheck, using -1 for a null or empty list so no box is
 * checked. A tap on the row area or on the checkbox selects that row, redraws every row, then
 * reports the position and item to the listener.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter2 extends BaseRVAdapter<LanguageAdapter2.ImageHolder> {

    private final Context mContext;

    public LanguageAdapter2(Context context) {
        mContext = context;
    }

    private List<ISortApi> languageList = new ArrayList<>();

    public void addAll(List<ISortApi> list, ISortApi selected) {
        languageList.clear();
        if (list != null && list.size() > 0) {
            languageList.addAll(list);
            // indexOf matches by equals and gives -1 when selected is not in the list, leaving
            // every box unchecked.
            lastCheck = list.indexOf(selected);
        } else
            lastCheck = -1;
        notifyDataSetChanged();
    }

    /**
     * Same as the overload above, but the selected index is used as given without a range check.
     */
    public void addAll(List<ISortApi> list, int selected) {
        languageList.clear();
        if (list != null && list.size() > 0) {
            languageList.addAll(list);
            lastCheck = selected;
        } else
            lastCheck = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(mContext).inflate(R.layout.vemultitrack_item_tts_language_layout, parent, false);
        return new ImageHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ISortApi api = languageList.get(position);
        holder.mName.setText(api.getName());

        // The row area and the checkbox share one handler, so a tap on either gives the same
        // selection.
        holder.mLlTick.setOnClickListener(view -> {
            lastCheck = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, api);
            }
        });

        holder.mTick.setOnClickListener(view -> {
            // lastCheck is set before the listener runs, so the callback already sees the new
            // selection.
            lastCheck = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, api);
            }
        });

        // Set on every bind from lastCheck, so any toggle the checkbox makes by itself is replaced
        // after the redraw.
        holder.mTick.setChecked(lastCheck == position);
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        TextView mName;
        LinearLayout mLlTick;

        CheckBox mTick;

        ImageHolder(View itemView) {
            super(itemView);
            mLlTick = itemView.findViewById(R.id.ll_tick);
            // The language name is read from the view with id cbItem.
            mName = itemView.findViewById(R.id.cbItem);
            mTick = itemView.findViewById(R.id.tick);
        }
    }
}
