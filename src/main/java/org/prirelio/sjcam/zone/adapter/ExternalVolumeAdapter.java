/*
 * Displays one row per ExternalVolume, inflated from external_volume_item. Each bind reads the
 * volume's label and its selected flag, so a change of selection shows only after the adapter is
 * notified.
 */
package org.prirelio.sjcam.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.ExternalVolume;

import java.util.List;

/**
 * Rows of the storage volumes: the label, and a tick on the chosen one.
 */
public class ExternalVolumeAdapter extends RecyclerView.Adapter<ExternalVolumeAdapter.ViewHolder> {

    private final List<ExternalVolume> mDataSet;

    public ExternalVolumeAdapter(List<ExternalVolume> dataSet) {
        // The caller's list is kept as given, not copied, so edits to it must be followed by a
        // notify call.
        mDataSet = dataSet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.external_volume_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExternalVolume volume = mDataSet.get(position);
        holder.tvName.setText(volume.getLabel());
        // INVISIBLE, unlike GONE, keeps the tick's space, so rows with and without the tick keep
        // the same layout.
        holder.ivSelected.setVisibility(volume.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivSelected = itemView.findViewById(R.id.iv_select);
        }
    }
}
