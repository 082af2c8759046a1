/*
 * Lists camera mode entries as text views, each with an icon on top and a label chosen by the
 * entry's mode code. Each entry's selected flag becomes the view's selected state. Tapping an
 * entry smooth-scrolls the attached RecyclerView to it. The list can be swapped through setModels.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class AllWinCamModelPickerAdapter extends RecyclerView.Adapter<AllWinCamModelPickerAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Replaced by setModels with no notify call, so callers must notify after swapping the list.
     */
    private List<CameraModelCategory> models;
    private RecyclerView parentRecycler;
    private IActionClickCallBack clickCallBack;

    public AllWinCamModelPickerAdapter(Context context, List<CameraModelCategory> models) {
        mContext = context;
        this.models = models;
    }

    public void setModels(List<CameraModelCategory> models) {
        this.models = models;
    }

    public List<CameraModelCategory> getModels() {
        return models;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so a click can scroll the list; a click handled before the adapter is attached
        // would find this null.
        parentRecycler = recyclerView;
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cam_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CameraModelCategory item = models.get(position);
        Drawable drawable = null;
        // Each mode code picks a drawable and a label at a fixed index in one of two string
        // arrays; for example code 4 uses allwin_model[4] and code 8 uses sj8_quick_image[3]. A
        // code outside 1 to 8 leaves the drawable null and the text unset, so a recycled view
        // keeps its old label and loses its icon.
        if (item.getModel() == 1) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_normal_record_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.sj8_quick_image)[0]);
        } else if (item.getModel() == 4) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_lapse_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.allwin_model)[4]);
        } else if (item.getModel() == 8) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_slow_rec_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.sj8_quick_image)[3]);
        } else if (item.getModel() == 3) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_photo_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.allwin_model)[0]);

        } else if (item.getModel() == 7) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_shoot_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.allwin_model)[1]);
        } else if (item.getModel() == 2) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.sj8_quick_image)[4]);
        } else if (item.getModel() == 6) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_auto_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.allwin_model)[2]);
        } else if (item.getModel() == 5) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_timelapse_selector);
            holder.textView.setText(mContext.getResources().getStringArray(R.array.allwin_model)[3]);
        }
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Passing the drawable second places it above the text.
        holder.textView.setCompoundDrawables(null, drawable, null, null);
        // The selected state lets state-dependent drawables and colors on the text view reflect
        // the item's flag.
        holder.textView.setSelected(item.isSelected());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.action_model);
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an adapter row, so the scroll is
            // skipped.
            if (position != RecyclerView.NO_POSITION) {
                parentRecycler.smoothScrollToPosition(position);
            }
        }
    }
}
