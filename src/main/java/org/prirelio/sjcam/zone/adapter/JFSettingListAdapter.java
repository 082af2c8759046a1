/*
 * Lists the options of one camera setting in a RecyclerView. Each row shows the option's value
 * and, when it is the default, a selected state and a check image. Taps go to the IClickListener
 * as the tapped row's position.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.interfaces.IClickListener;

public class JFSettingListAdapter extends RecyclerView.Adapter<JFSettingListAdapter.ItemViewHolder> {
    private final List<JFCameraSettingItem.Items> mDatas;


    private final IClickListener mListener;
    private final LayoutInflater mInflater;

    public JFSettingListAdapter(Context context, List<JFCameraSettingItem.Items> datas, IClickListener listener) {
        this.mDatas = datas;
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ItemViewHolder(this.mInflater.inflate(R.layout.layout_addlabel_item, parent, false), this.mListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        JFCameraSettingItem.Items items = this.mDatas.get(position);
        holder.title.setText(items.value);
        // The selected state lets state-dependent styling in the layout mark the current option.
        holder.title.setSelected(items.isDefault);
        // GONE, rather than INVISIBLE, drops the check image's space for options that are not
        // current.
        holder.select.setVisibility(items.isDefault ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }


    /**
     * The click listener is attached once when the holder is created. It reads getLayoutPosition
     * at tap time, so the position reported stays correct after the row is rebound or moved. With
     * a null listener, taps are ignored.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView select;
        IClickListener mL;

        public ItemViewHolder(View view, IClickListener listener) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.addlabel_item_title);
            this.select = (ImageView) view.findViewById(R.id.addlabel_item_select);
            this.mL = listener;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ItemViewHolder.this.mL != null) {
                        ItemViewHolder.this.mL.onClick(ItemViewHolder.this.getLayoutPosition());
                    }
                }
            });
        }
    }
}
