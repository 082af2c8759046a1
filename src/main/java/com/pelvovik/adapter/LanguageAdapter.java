/*
 * Lists languages by name and colors the selected one orange, the others in the pad text color.
 * addAll replaces the list and sets the selected index; a row click reports its position and item
 * to the listener, then makes that row selected and redraws every row.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseRVAdapter<LanguageAdapter.ImageHolder> {

    private final Context mContext;
    private int colorP, colorN;

    public LanguageAdapter(Context context) {
        mContext = context;
        // Colors are resolved once here so binding only compares positions.
        colorN = ContextCompat.getColor(context, R.color.pad_btn_text_color);
        colorP = ContextCompat.getColor(context, R.color.main_orange);
    }

    private List<ISortApi> languageList = new ArrayList<>();

    public ISortApi getItem(int position) {
        return languageList.get(position);
    }

    /**
     * Replaces the whole list; the given position becomes the selected row without a range check.
     */
    public void addAll(List<ISortApi> list, int position) {
        languageList.clear();
        languageList.addAll(list);
        lastCheck = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        return new ImageHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ISortApi api = getItem(position);
        holder.mName.setText(api.getName());
        // The listener is called before lastCheck changes, so during the callback lastCheck still
        // holds the old selection.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, api);
            }
            lastCheck = position;
            notifyDataSetChanged();
        });
        holder.mName.setTextColor(lastCheck == position ? colorP : colorN);
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        TextView mName;

        ImageHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.language);
        }
    }
}
