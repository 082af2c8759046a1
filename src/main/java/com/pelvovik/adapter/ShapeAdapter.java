/*
 * Shows a list of shape icons with one selected entry, marked by an orange stroke. Each holder
 * gets one BaseItemClickListener, kept as its item view's tag, and each bind gives it the current
 * position. A click on an unselected row moves lastCheck, hands the ShapeInfo to the base
 * adapter's item listener and rebinds all rows so the stroke moves.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.doodle.ShapeInfo;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class ShapeAdapter extends BaseRVAdapter<ShapeAdapter.ShapeHolder> {
    private final ArrayList<ShapeInfo> mShapeList = new ArrayList<>();
    private final Context mContext;
    private final RequestManager mRequestManager;

    public ShapeAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_shape, parent, false);
        ShapeHolder holder = new ShapeHolder(view);
        // Made once per holder and reused across binds, so it reads the position last set by
        // onBindViewHolder.
        BaseItemClickListener listener = new BaseItemClickListener() {

            @Override
            protected void onSingleClick(View v) {
                // A click on the shape already selected does nothing. Otherwise
                // mOnItemClickListener is called directly, so it has to be set before rows can be
                // clicked.
                if (lastCheck != position) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, mShapeList.get(position));
                    notifyDataSetChanged();
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setTag(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        ShapeInfo info = mShapeList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getIcon());
        // The selected row gets a main_orange stroke and every other row a transparent one, so a
        // recycled row drops a stroke left from its last bind.
        holder.mIvIcon.setStrokeColor(lastCheck == position ? AppCompatResources.getColorStateList(mContext,
                        R.color.main_orange)
                : AppCompatResources.getColorStateList(mContext, R.color.transparent));
    }

    @Override
    public int getItemCount() {
        return mShapeList.size();
    }

    /**
     * Replaces the shapes and resets the selection to index 0, so the first shape is marked after
     * every reload.
     */
    public void addAdd(ArrayList<ShapeInfo> list) {
        mShapeList.clear();
        lastCheck = 0;
        if (null != list && list.size() > 0) {
            mShapeList.addAll(list);
        }
        notifyDataSetChanged();
    }

    static class ShapeHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvIcon;

        public ShapeHolder(View itemView) {
            super(itemView);
            mIvIcon = (ShapeableImageView) Utils.$(itemView, R.id.iv_icon);
        }
    }
}
