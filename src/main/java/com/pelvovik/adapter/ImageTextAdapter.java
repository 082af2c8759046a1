/*
 * Shows cover thumbnails with optional captions and keeps one of them selected with an orange
 * outline. Clicks on the image or the row go through onClickItem, which drops clicks that come
 * within 600 ms of the last accepted one, selects the row and reports its position with a null
 * item. addCoverData replaces the data and selection together, and every change redraws the whole
 * list.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class ImageTextAdapter extends BaseRVAdapter<ImageTextAdapter.ImageHolder> {

        private RequestManager mRequestManager;

        private final ArrayList<CoverInfo> mCoverData = new ArrayList<>();

        private long mLastClickTime = 0;
        private boolean mHideText = false;
        /**
         * Outline colors for selected and unselected rows, resolved once in the constructor
         * instead of on each bind.
         */
        private final ColorStateList colorP;
        private final ColorStateList colorN;

        public ImageTextAdapter(Context context, RequestManager requestManager) {
            mRequestManager = requestManager;
            colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
            colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {

            CoverInfo coverInfo = mCoverData.get(position);
            holder.mImageView2.setStrokeColor(lastCheck == position ? colorP : colorN);
            // Row 0 always shows the fixed gray "none" drawable instead of its cover path.
            if (position == 0) {
                GlideUtils.setCover(mRequestManager, holder.mImageView2, R.drawable.none_gray, 0);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mImageView2, coverInfo.getPath());
            }
            // The image and the whole row both route to onClickItem, so a tap on either one
            // selects and reports the row.
            holder.mImageView2.setOnClickListener(v -> {
                onClickItem(position);
            });

            // The caption is hidden when captions are turned off or the name is empty.
            if (mHideText || TextUtils.isEmpty(coverInfo.getName())) {
                holder.mText.setVisibility(View.GONE);
            } else {
                holder.mText.setVisibility(View.VISIBLE);
                holder.mText.setText(coverInfo.getName());
            }
            // The caption's selected state follows the outline so its appearance changes with the
            // selection.
            holder.mText.setSelected(lastCheck == position);

            holder.itemView.setOnClickListener(v -> {
                onClickItem(position);
            });
        }

        @Override
        public int getItemCount() {
            return mCoverData.size();
        }

        /**
         * Nothing happens without a listener; for example, clicks at 1000, 1500 and 1700 ms give
         * 1000 accepted, 1500 dropped (500 is not more than 600) and 1700 accepted (700), because
         * the time is stored only for accepted clicks.
         */
        private void onClickItem(int position) {
            if (mOnItemClickListener != null) {
                if (System.currentTimeMillis() - mLastClickTime > 600) {
                    setChecked(position);
                    mOnItemClickListener.onItemClick(position, null);
                    mLastClickTime = System.currentTimeMillis();
                }
            }
        }

        public void addCoverData(ArrayList<CoverInfo> list, int position) {
            mCoverData.clear();
            if (list != null && list.size() > 0) {
                mCoverData.addAll(list);
            }
            // The selection index is stored as given, even if the list is empty.
            lastCheck = position;
            notifyDataSetChanged();
        }

        @Override
        public void setChecked(int position) {
            lastCheck = position;
            notifyDataSetChanged();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            TextView mText;
            ShapeableImageView mImageView2;

            public ImageHolder(View itemView) {
                super(itemView);
                mText = itemView.findViewById(R.id.tvItemCaption);
                mImageView2 = itemView.findViewById(R.id.ivItemImage2);
            }
        }


        /**
         * Does not refresh the list; the change shows on the next bind.
         */
        public void setHideText(boolean mHideText) {
            this.mHideText = mHideText;
        }
    }
