/*
 * Lists activities in a RecyclerView, with each row showing a cover image, a time text and a
 * status label. The list and the click callback are fixed at construction. Rows read the list
 * directly, so changes to it appear only after the adapter is notified. A tap on the cover reports
 * code 0 with the row's layout position and an empty string.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.ActivityListModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;

public class SActivityListAdapter extends RecyclerView.Adapter<SActivityListAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final IActionClickCallBack mActionClickCallBack;
    private final List<ActivityListModel.ItemsBean> mDatas;

    public SActivityListAdapter(Context context, List<ActivityListModel.ItemsBean> data, IActionClickCallBack callBack) {
        mLayoutInflater = LayoutInflater.from(context);
        mActionClickCallBack = callBack;
        mDatas = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated with attachToRoot set to false, because RecyclerView attaches item
        // views itself.
        View inflate = mLayoutInflater.inflate(R.layout.layout_sactivity_list_item, viewGroup, false);
        return new ViewHolder(inflate, mActionClickCallBack);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ActivityListModel.ItemsBean itemsBean = mDatas.get(i);
        viewHolder.niv_cover.setImageUrl(itemsBean.getActivityCoverIamge());
        viewHolder.tv_time.setText(itemsBean.getActivityTime());
        // The status defaults to not started. State "2" maps to finished and "1" to processing,
        // and because TextUtils.equals accepts null, a null state falls through to the default.
        int stringRes = R.string.has_not_started;
        if (TextUtils.equals(itemsBean.getActivity_state(), "2")) {
            stringRes = R.string.alreadyFinish;
        } else if (TextUtils.equals(itemsBean.getActivity_state(), "1")) {
            stringRes = R.string.processing;
        }
        viewHolder.tv_status.setText(stringRes);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so onBindViewHolder never reads it.
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * The holder is static, so it keeps no reference to the adapter and holds its own reference to
     * the callback instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final IActionClickCallBack mActionClickCallBack;
        NetImageView niv_cover;
        TextView tv_time;
        TextView tv_status;


        public ViewHolder(@NonNull View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            mActionClickCallBack = actionClickCallBack;
            niv_cover = itemView.findViewById(R.id.niv_cover);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            // Only the cover image responds to taps, not the whole row.
            niv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActionClickCallBack != null) {
                        mActionClickCallBack.onActionClick(0, getLayoutPosition(),"");
                    }
                }
            });
        }
    }
}
