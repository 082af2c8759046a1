/*
 * Keeps its own list of uploads and shows each one as a thumbnail with a donut progress ring.
 * Callers push progress updates through addUploadParamModel and remove finished uploads through
 * removeUploadParamModel. Each of these changes refreshes the whole list.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.UploadParamModel;
import org.prirelio.sjcam.zone.ui.widget.CircleProgress.DonutProgress;

/**
 * @Description : 上传进度列表
 */
public class UploadProgressAdapter  extends RecyclerView.Adapter<UploadProgressAdapter.ViewHolder> {
    private final List<UploadParamModel> mUploadParamModelList;
    private final Context mContext;

    public UploadProgressAdapter(Context context) {
        mContext = context;
        mUploadParamModelList = new ArrayList<>();
    }

    public void addUploadParamModel(UploadParamModel param) {
        // A match is found with UploadParamModel.equals. An equal model replaces the old entry at
        // the same index, so the row keeps its place, and a new model is added at the end.
        int i = mUploadParamModelList.indexOf(param);
        if (i != -1) {
            mUploadParamModelList.set(i, param);
        } else {
            mUploadParamModelList.add(param);
        }
        // A full refresh redraws every row, including the progress of the row that was updated.
        notifyDataSetChanged();
    }

    public void removeUploadParamModel(UploadParamModel param) {
        // Removal also goes by equals, and nothing happens if no element matches.
        mUploadParamModelList.remove(param);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_progress_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadParamModel model = mUploadParamModelList.get(position);
        holder.mDonutProgress.setProgress(model.getProgress());
        // Corners are rounded with a 15-pixel radius.
        RoundedCorners roundedCorners = new RoundedCorners(15);
        // The image is center-cropped first and then rounded, so the corners are rounded on the
        // cropped square and not on the raw file. The local file path is loaded directly.
        Glide.with(holder.itemView.getContext())
                .load(model.getFilePath())
                .apply(new RequestOptions().transform(new CenterCrop(), roundedCorners)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.mIvBg);
    }

    @Override
    public int getItemCount() {
        return mUploadParamModelList == null ? 0 : mUploadParamModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public DonutProgress mDonutProgress;
        public ImageView mIvBg;

        public ViewHolder(View itemView) {
            super(itemView);
            mDonutProgress = itemView.findViewById(R.id.progress_bar);
            mIvBg = itemView.findViewById(R.id.iv_bg);
        }
    }
}
