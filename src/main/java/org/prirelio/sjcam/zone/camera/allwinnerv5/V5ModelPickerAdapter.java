/*
 * Feeds a RecyclerView with mode entries, drawing each as a text label with an icon above it that
 * is picked from the entry's mode number and marked selected from the entry's flag. The adapter
 * reads the list handed to setModels directly, so changes to that list show up on the next bind.
 * Tapping a label only smooth-scrolls the attached RecyclerView to that item and does not change
 * any entry's selected flag.
 */
package org.prirelio.sjcam.zone.camera.allwinnerv5;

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
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * v5芯片模式选择adapter
 */
public class V5ModelPickerAdapter extends RecyclerView.Adapter<V5ModelPickerAdapter.ViewHolder> {

    private final Context mContext;

    /**
     * Null until setModels is called; getItemCount reports zero for null, so onBindViewHolder is
     * never reached without a list.
     */
    private List<AllWinnerV5Model> models;

    private String cameraModel = "";


    /**
     * Captured in onAttachedToRecyclerView; item taps scroll through it, so the adapter must be
     * attached before a click can work.
     */
    private RecyclerView parentRecycler;

    private IActionClickCallBack clickCallBack;

    public void setModels(List<AllWinnerV5Model> models) {
        this.models = models;
    }

    public List<AllWinnerV5Model> getModels() {
        return this.models;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.action_model);
            // The listener sits on the label, not the whole item view, so only taps on the text
            // trigger scrolling.
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the holder is being removed or a data
            // change is not yet laid out; the guard avoids scrolling to -1.
            if (position != RecyclerView.NO_POSITION) {
                parentRecycler.smoothScrollToPosition(position);
            }

        }
    }

    public V5ModelPickerAdapter(Context context) {
        this.mContext = context;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }


    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cam_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The mode chooses the icon below: 0, 1, 2, 3, 4 and 5 each have their own drawable, 6 and
        // 7 share one, and any other value leaves drawable null so no top icon is shown.
        AllWinnerV5Model model = models.get(position);
        int mode = model.mode;
        LogUtils.log("model:" + mode);
        Drawable drawable = null;
        if (mode == 0) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_normal_record_selector);
        } else if (mode == 3) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_lapse_selector);
        } else if (mode == 2) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_slow_rec_selector);
        } else if(mode==1){ //录像拍照
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_video_photo_selector);
        } else if (mode ==4){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_selector);
        }else if(mode==5){ //定时拍照
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_timelapse_selector);
        }else if(mode==6){  //手动连拍 抓拍
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_shoot_selector);
        }else if(mode==7) //长曝光
        {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.cam_model_capture_shoot_selector);
        }

        holder.textView.setText(model.title);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so without this it would
            // draw at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Passing null for an unknown mode also clears an icon left on a recycled holder.
        holder.textView.setCompoundDrawables(null, drawable, null, null);
        // Any state-dependent drawable or text colour on the label follows this flag.
        holder.textView.setSelected(model.selected);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }


}
