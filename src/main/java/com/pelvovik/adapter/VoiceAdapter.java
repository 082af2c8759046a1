/*
 * Lists text-to-speech voices and highlights one selected row. addAll replaces the list and finds
 * the selection by matching each voice's short name. A click reports the item and moves the
 * selection. Row 0 may show a drawable instead of a title, and the selected row shows white text
 * and an adjust panel.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends BaseRVAdapter<VoiceAdapter.VoiceHolder> {

    private List<ItemVoice> languageList = new ArrayList<>();
    private final Context mContext;

    private int bgColor;

    public VoiceAdapter(Context context) {
        this.mContext = context;
        bgColor = ContextCompat.getColor(mContext, R.color.bg_gray);
    }

    /**
     * Selection becomes the first index whose short name equals mVoiceName, or -1 when mVoiceName
     * is null or nothing matches; with names [null, "a", "b"] and "b" it is 2.
     */
    public void addAll(List<ItemVoice> languageList, String mVoiceName) {
        this.languageList.clear();
        this.languageList.addAll(languageList);
        if (mVoiceName != null) {
            lastCheck = -1;
            for (int i = 0; i < languageList.size(); i++) {
                if (languageList.get(i).getShortName() != null && languageList.get(i).getShortName().equals(mVoiceName)) {
                    lastCheck = i;
                    break;
                }
            }
        } else {
            lastCheck = -1;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The background color is read once in the constructor and applied once per holder at
        // creation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_layout, parent, false);
        VoiceHolder voiceHolder = new VoiceHolder(view);
        voiceHolder.mBgStyle.setBackColor(bgColor);
        return voiceHolder;
    }

    /**
     * No bounds check; an invalid index throws from List.get.
     */
    public ItemVoice getItem(int index) {
        return languageList.get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        final int pos = position;
        final ItemVoice item = getItem(pos);

        // Only row 0 with a drawable cover (not -1) shows the icon; the title becomes INVISIBLE,
        // so it keeps its space, and the adjust panel is hidden.
        if (item.getDrawableCover() != -1 && pos == 0) {
            holder.mIcon.setBackgroundResource(item.getDrawableCover());
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mName.setVisibility(View.INVISIBLE);
            holder.llAdjust.setVisibility(View.GONE);
        } else {
            holder.mName.setText(item.getTitle());
            holder.mName.setTextColor(mContext.getResources().getColor(lastCheck == pos ? R.color.white : R.color.pad_btn_text_color));
            holder.llAdjust.setVisibility(lastCheck == pos ? View.VISIBLE : View.GONE);
            holder.mIcon.setVisibility(View.GONE);
            holder.mName.setVisibility(View.VISIBLE);
        }

        // The listener runs before lastCheck is updated, so during the callback the adapter still
        // holds the previous selection.
        holder.itemView.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(pos, item);
            lastCheck = pos;
            notifyDataSetChanged();
        });
        holder.mBorder.setSelected(lastCheck == pos);
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    static class VoiceHolder extends RecyclerView.ViewHolder {

        ExtListItemStyle mBgStyle;
        ExtListItemStyle mBorder;
        TextView mName;
        ImageView mIcon;
        private View llAdjust;

        VoiceHolder(View itemView) {
            super(itemView);
            mBgStyle = itemView.findViewById(R.id.bg_style);
            mBorder = itemView.findViewById(R.id.ivBorder);
            mName = itemView.findViewById(R.id.tv_name);
            llAdjust = itemView.findViewById(R.id.llAdjust);

            mIcon = itemView.findViewById(R.id.icon);
        }
    }
}
