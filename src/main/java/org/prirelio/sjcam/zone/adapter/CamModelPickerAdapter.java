/*
 * Lists camera mode categories in a RecyclerView, binding each CameraModelCategory to a text item
 * whose icon comes from its mode code and whose title and selected state come from the model. A
 * tap on an item smoothly scrolls the list to that item through the RecyclerView captured in
 * onAttachedToRecyclerView, so the adapter has to be attached before clicks arrive. For mode code
 * 10 the icon also depends on whether the camera model string set through setCameraModel contains
 * LYCamera.A50.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class CamModelPickerAdapter extends RecyclerView.Adapter<CamModelPickerAdapter.ViewHolder> {

    private final Context mContext;
    private List<CameraModelCategory> models;
    private RecyclerView parentRecycler;
    private IActionClickCallBack clickCallBack;
    /**
     * Starts as a string rather than null so the contains check during binding works even if
     * setCameraModel is never called.
     */
    private String cameraModel="";

    public CamModelPickerAdapter(Context context, List<CameraModelCategory> models) {
        this.mContext = context;
        this.models = models;
    }

    public void setModels(List<CameraModelCategory> models) {
        // Replacing the list does not notify the RecyclerView; the caller has to trigger a
        // refresh.
        this.models = models;
    }

    public List<CameraModelCategory> getModels() {
        return models;
    }

    public void setCameraModel(String cameraModel) {
        // Only rows bound after this call use the new value; rows already on screen keep their
        // icon until they are rebound.
        this.cameraModel = cameraModel;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so item clicks can scroll the list; it stays null until the adapter is attached.
        this.parentRecycler = recyclerView;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.action_model);
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION while the item is being removed or pending
            // updates have not been laid out, and the scroll is skipped then.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The click only scrolls the item into view; nothing here changes a model's
                // selected flag.
                parentRecycler.smoothScrollToPosition(position);
            }
        }
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the item the RecyclerView's layout params
        // without attaching it, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cam_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CameraModelCategory model = models.get(position);
        Drawable drawable = null;
        // Mode codes not listed here leave drawable null, and the item then shows its title only.
        switch (model.getModel()) {
            case 1:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_normal_record_selector);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_lapse_selector);
                break;
            case 8:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_slow_rec_selector);
                break;
            case 9:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_photo_selector);
                break;
            case 10:
                if(cameraModel.contains(LYCamera.A50)){
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_charge_record_selector);
                }else{
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_car_selector);
                }
                break;
            case 11:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_portrait_record_selector);
                break;
            case 0:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_selector);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_timelapse_selector);
                break;
            case 6:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_shoot_selector);
                break;
        }

        holder.textView.setText(model.getTitle());
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so it is sized to
            // its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        holder.textView.setCompoundDrawables(null, drawable, null, null);
        // The selected state is passed to the text view, so its compound drawable can show the
        // selected look.
        holder.textView.setSelected(model.isSelected());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

}
