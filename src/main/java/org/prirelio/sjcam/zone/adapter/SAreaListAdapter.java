/*
 * Shows a list of area names in a RecyclerView, where each row inflates view_area_item and puts
 * the bean's area string into its one text view. Rows do not act on taps themselves. Each holder
 * forwards a tap to the shared IActionClickCallBack with action 0, the row's layout position and
 * an empty string, so the caller maps that position back onto the same list it passed in.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.AreaInfos;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class SAreaListAdapter extends  RecyclerView.Adapter<SAreaListAdapter.ViewHolder> {


    private final LayoutInflater mLayoutInflater;
    /**
     * Kept by reference rather than copied, so changes the caller makes to this list appear after
     * a notify call.
     */
    private final List<AreaInfos.AreaListBean> mDatas;
    private final IActionClickCallBack mClickCallBack;

    public SAreaListAdapter(Context context , List<AreaInfos.AreaListBean> datas,IActionClickCallBack callBack)
    {
        this.mLayoutInflater = LayoutInflater.from(context);
        mClickCallBack = callBack;
        mDatas = datas;
    }


    @Override
    public SAreaListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.view_area_item, parent, false);
        return new SAreaListAdapter.ViewHolder(v,mClickCallBack);
    }

    @Override
    public void onBindViewHolder(SAreaListAdapter.ViewHolder holder, int position) {
        AreaInfos.AreaListBean data = mDatas.get(position);

        holder.tv_value.setText(data.getArea());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDatas==null?0:mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private final IActionClickCallBack mActionClickCallBack;
        public TextView tv_value;

        public ViewHolder(View itemView,IActionClickCallBack actionClickCallBack) {
            super(itemView);
            mActionClickCallBack = actionClickCallBack;
            tv_value    = itemView.findViewById(R.id.tv_value);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mActionClickCallBack != null) {
                // The layout position matches the list index because this adapter adds no extra
                // rows.
                mActionClickCallBack.onActionClick(0, getLayoutPosition(), "");
            }
        }
    }
}
