/*
 * Lists text layers as cards, draws each text in its own font, and tracks one selected card
 * through the lastCheck field it inherits. Data arrives through update, either one item or the
 * whole list. Tapping a card or its edit icon notifies the inherited listener and rebinds every
 * row, so only the selected card shows the edit icon.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.lite.model.AEMediaInfo;
import com.dalrivio.publik.adapter.BaseRVAdapter;

import java.util.ArrayList;
import java.util.List;

public class AETextMediaAdapter extends BaseRVAdapter<AETextMediaAdapter.ViewHolder> {
    private String TAG = "AEModeAdapter";
    private LayoutInflater mLayoutInflater;
    private List<AEMediaInfo> list = new ArrayList<>();

    /**
     * The context is not used.
     */
    public AETextMediaAdapter(Context mActivity) {
    }

    /**
     * Position must be below the list size, because only a negative index or a null item is
     * filtered out and List.set throws for larger indexes; the refresh runs even when nothing was
     * set.
     */
    public void update(int position, AEMediaInfo aeTextLayerInfo) {
        if (position >= 0 && null != aeTextLayerInfo) {
            this.list.set(position, aeTextLayerInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list; passing null throws.
     */
    public void update(List<AEMediaInfo> _list) {
        list.clear();
        list.addAll(_list);
        notifyDataSetChanged();

    }

    /**
     * The view type is the ordinal of the item's type, and one layout serves every type, so this
     * only stops holders from being reused across types.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().ordinal();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.velite_item_ae_text_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A bind with a payload does the same full update as a plain bind, while an empty payload
        // goes to the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        update(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        update(holder, position);
    }

    private void update(@NonNull ViewHolder holder, final int position) {
        final AEMediaInfo mediaInfo = this.list.get(position);
        holder.mText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mediaInfo.getText())) {
            holder.mText.setText(mediaInfo.getText());
            // The item's font is used only when it is an absolute path starting with "/";
            // otherwise the layer info's font path is taken.
            String mTTF = mediaInfo.getTtf();
            if (TextUtils.isEmpty(mTTF) || !mTTF.startsWith("/")) {
                mTTF = mediaInfo.getAETextLayerInfo().getTtfPath();
            }
            Typeface typeface;
            try {
                typeface = Typeface.createFromFile(mTTF);
                holder.mText.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty text also resets the font, so a recycled holder does not keep another item's
            // typeface.
            holder.mText.setText("");
            holder.mText.setTypeface(Typeface.DEFAULT);
        }

        // The card and the edit icon act the same way: they pass the item to the listener, select
        // this position and rebind all rows, using the position captured at bind time.
        holder.mCardView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
            lastCheck = position;
            notifyDataSetChanged();
        });

        if (lastCheck == position) {
            holder.mTvEdit.setVisibility(View.VISIBLE);
        } else {
            holder.mTvEdit.setVisibility(View.GONE);
        }

        holder.mCardView.setSelected(lastCheck == position);

        holder.mTvEdit.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
            lastCheck = position;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returns null for positions outside 0 to size-1.
     */
    public AEMediaInfo getItem(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        return list.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mCardView;
        TextView mText;
        ImageView mTvEdit;

        ViewHolder(View itemView) {
            super(itemView);
            mCardView = (LinearLayout) itemView.findViewById(R.id.ca_view);
            mText = (TextView) itemView.findViewById(R.id.tvText);
            mTvEdit = (ImageView) itemView.findViewById(R.id.tvEdit);
        }
    }

}
