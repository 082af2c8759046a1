/*
 * Backs a RecyclerView of camera mode choices. Each is shown as a text label with a top icon
 * picked from the model's command and a selected state taken from the model. The adapter keeps a
 * reference to the caller's list rather than a copy. It also remembers the RecyclerView it is
 * attached to, so a tap can smooth-scroll that view to the tapped item. Tapping changes no
 * selection here; it only scrolls.
 */
package org.prirelio.sjcam.zone.camera.hicam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class HisModePickerAdapter extends RecyclerView.Adapter<HisModePickerAdapter.ViewHolder> {
    private final Context mContext;

    /**
     * Held by reference; setModels swaps it without any notify call, so the caller must trigger
     * the refresh.
     */
    private List<HisSettingModel> models;

    /**
     * Filled in when the adapter is attached; the click handler scrolls this view.
     */
    private RecyclerView parentRecycler;

    private IActionClickCallBack clickCallBack;

    public HisModePickerAdapter(Context mContext, List<HisSettingModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    public void setModels(List<HisSettingModel> models) {
        this.models = models;
    }

    public List<HisSettingModel> getModels() {
        return models;
    }

    public void setClickCallBack(IActionClickCallBack callBack) {
        this.clickCallBack = callBack;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parentRecycler = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cam_model, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HisSettingModel model = models.get(position);
        String modelString = model.getCmd();
        // Commands other than the eight matched below leave drawable null, so the label shows no
        // top icon.
        Drawable drawable = null;
        if (TextUtils.equals(modelString, "Normal")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_normal_record_selector);
        } else if (TextUtils.equals(modelString, "RecLpse")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_lapse_selector);
        } else if (TextUtils.equals(modelString, "Slow")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_slow_rec_selector);
        } else if (TextUtils.equals(modelString, "RecSnap")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_photo_selector);
        } else if (TextUtils.equals(modelString, "Car Looping")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_car_selector);
        } else if (TextUtils.equals(modelString, "Photo")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_selector);
        } else if (TextUtils.equals(modelString, "Lapse")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_timelapse_selector);
        } else if (TextUtils.equals(modelString, "Burst")) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_shoot_selector);
        }
        holder.textView.setText(model.getName());
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without giving it its
            // minimum size here the icon would have no area and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        holder.textView.setCompoundDrawables(null, drawable, null, null);
        // The selector drawables pick their look from this selected state.
        holder.textView.setSelected(model.isSelected());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.action_model);
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter position, for example
            // while its item is being removed, so no scroll is attempted.
            if (position != RecyclerView.NO_POSITION) {
                parentRecycler.smoothScrollToPosition(position);
            }
        }
    }


}
