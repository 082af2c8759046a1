/*
 * Binds a list of CameraHelpBean to rows inflated from camera_help_item, each row setting its
 * image and its title from the bean at that position. The adapter registers no click listeners of
 * its own.
 */
package org.prirelio.sjcam.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.CameraHelpBean;

/**
 * The camera cards of the help screen: each shows the camera's picture and name. Taps are handled by
 * the list's RecyclerItemClickListener, by position.
 */
public class CameraHelpAdapter extends RecyclerView.Adapter<CameraHelpAdapter.ViewHolder> {

    private final List<CameraHelpBean> mDatas;

    public CameraHelpAdapter(List<CameraHelpBean> datas) {
        // A null list becomes an empty list, so getItemCount gives 0 instead of failing.
        mDatas = datas == null ? new ArrayList<CameraHelpBean>() : datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_help_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from RecyclerView, so it is within getItemCount.
        CameraHelpBean bean = mDatas.get(position);
        holder.ivCamera.setImageResource(bean.resId);
        holder.tvCamera.setText(bean.title);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The holder looks up its two views once, when it is created, and reuses them for each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCamera;
        final TextView tvCamera;

        ViewHolder(View itemView) {
            super(itemView);
            ivCamera = itemView.findViewById(R.id.iv_camera);
            tvCamera = itemView.findViewById(R.id.tv_camera);
        }
    }
}
