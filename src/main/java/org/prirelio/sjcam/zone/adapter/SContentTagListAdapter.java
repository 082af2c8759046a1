/*
 * Shows a list of tag names, one text row per SContentTagModel, and reports a tap on a row's title
 * to the callback given at construction, with action 0 and the row's layout position.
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
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class SContentTagListAdapter extends RecyclerView.Adapter<SContentTagListAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Kept by reference; a null list shows no rows.
     */
    private final List<SContentTagModel> mDatas;
    private final IActionClickCallBack mActionClickCallBack;

    public SContentTagListAdapter(Context context, List<SContentTagModel> mDatas, IActionClickCallBack actionClickCallBack) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        mContext = context;
        this.mActionClickCallBack = actionClickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.layout_content_tag_list_item, parent, false);
        return new ViewHolder(view, mActionClickCallBack);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry returns early, so a recycled holder keeps the title text from its previous
        // bind.
        SContentTagModel itemsBean = mDatas.get(position);
        if (itemsBean == null) {
            return;
        }
        holder.tv_title.setText(itemsBean.getTagName());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Only the title view is clickable; the callback may be null, in which case taps do nothing.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        private final IActionClickCallBack mActionClickCallBack;

        public ViewHolder(@NonNull View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            this.mActionClickCallBack = actionClickCallBack;
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionClickCallBack != null) {
                        // The action code is always 0 and the extra parameter an empty string, so
                        // the receiver can use only the position.
                        mActionClickCallBack.onActionClick(0, getLayoutPosition(), "");
                    }
                }
            });
        }
    }
}
