/*
 * Shows topics as selectable hashtag labels. A check mark appears only on selected topics, and row
 * taps go to the callback as action 1 with the row position. The callback is copied into each
 * holder at creation, so setCallBack has to be called before the list is first shown.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {
    private final List<TopicModel> mDatas;
    private final LayoutInflater mInflater;
    private IActionClickCallBack mCallBack;
    private final Context mContext;

    public TopicListAdapter(List<TopicModel> list, Context context) {
        mDatas = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setCallBack(IActionClickCallBack actionClickCallBack) {
        mCallBack = actionClickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_addlabel_item, parent, false);
        return new ViewHolder(view, mCallBack);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TopicModel topic = mDatas.get(position);
        String name = topic.getTitle();
        // A hash sign is added only when the title lacks one, so both "travel" and "#travel" show
        // as "#travel". A null title would fail here.
        holder.title.setText(name.startsWith("#") ? name : "#" + name);
        holder.select.setSelected(topic.isSelected());
        // Unselected rows hide the mark completely instead of showing an unselected state.
        holder.select.setVisibility(topic.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        private final IActionClickCallBack mL;
        ImageView select;
        public ViewHolder(View view, IActionClickCallBack l) {
            super(view);
            title = view.findViewById(R.id.addlabel_item_title);
            select = view.findViewById(R.id.addlabel_item_select);
            mL = l;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mL != null) {
                        // This is the two-argument form of onActionClick. The position is the raw
                        // layout position.
                        mL.onActionClick(1, getLayoutPosition());
                    }
                }
            });
        }
    }
}
