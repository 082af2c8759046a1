/*
 * Lists area dialling codes, one row per area, showing the area's name and its code with a leading
 * plus sign. The holder makes the whole row clickable. A tap is reported as code 0 with the row's
 * layout position and an empty string, through a callback fixed at construction.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.AreaCodeInfos;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

/**
 * @description: 地区编号列表Adapter
 */
public class SAreaCodeListAdapter extends RecyclerView.Adapter<SAreaCodeListAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final IActionClickCallBack mClickCallBack;
    private final List<AreaCodeInfos.AreaListBean> mDatas;

    public SAreaCodeListAdapter(Context context, List<AreaCodeInfos.AreaListBean> data, IActionClickCallBack clickCallBack) {
        mLayoutInflater = LayoutInflater.from(context);
        mClickCallBack = clickCallBack;
        mDatas = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = mLayoutInflater.inflate(R.layout.view_areacode_item, viewGroup, false);
        return new ViewHolder(inflate, mClickCallBack);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        AreaCodeInfos.AreaListBean areaInfos = mDatas.get(i);
        viewHolder.tv_value.setText(areaInfos.getName());
        // A plus sign is put in front of the stored value, so a tel of 86 shows as +86.
        viewHolder.tv_code.setText("+" + areaInfos.getTel());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so binding never indexes it.
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * The holder acts as its own click listener, so no separate listener object is created for
     * each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_value;
        public TextView tv_code;
        private final IActionClickCallBack mActionClickCallBack;


        public ViewHolder(@NonNull View itemView, IActionClickCallBack clickCallBack) {
            super(itemView);
            mActionClickCallBack = clickCallBack;
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_code = itemView.findViewById(R.id.tv_code);
            // The row root is made clickable explicitly so that a tap anywhere on it reaches
            // onClick.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (mActionClickCallBack != null) {
                // The position is read at the moment of the tap, so it matches the row's current
                // place in the layout.
                mActionClickCallBack.onActionClick(0, getLayoutPosition(), "");
            }
        }
    }
}
