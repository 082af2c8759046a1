/*
 * Shows a list of firmware models as rows with a cover image, model name, size, version,
 * description, a progress bar with percent, and a download or upgrade button. Outside code reports
 * download progress through updateProgress by model name. That method finds the row index, writes
 * the progress into the shared model object and requests a rebind of that row. onBindViewHolder
 * then works out the button state from the stored progress, and at 100 it checks for the firmware
 * file to choose between download and upgrade. Button taps go to the callback with the row
 * position, while the arrow expands or collapses the description inside the row itself.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareUpdateHelper;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class YTFirmwareListAdapter extends RecyclerView.Adapter<YTFirmwareListAdapter.Viewholder> {
    private final LayoutInflater mLayoutInflater;
    private SparseIntArray mIndexs;
    private final List<FirmwareModel> mDatas;
    private final IActionClickCallBack mListener;
    private final Context mContext;

    public YTFirmwareListAdapter(Context context, List<FirmwareModel> data, IActionClickCallBack listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = data;
        this.mListener = listener;
        mContext = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.layout_firmware_list, viewGroup, false);
        return new Viewholder(view, mListener);
    }

    public void updateProgress(String key, int progress) {
        if (TextUtils.isEmpty(key) || mDatas == null || mDatas.size() == 0)
            return;

        if (mIndexs == null)
            mIndexs = new SparseIntArray();

        // Indexes are cached by the hash of the key, and -1 means this key has not been resolved
        // yet.
        int index = mIndexs.get(key.hashCode(), -1);
        // Only a found index is cached, so a key that matches no model is scanned again on every
        // call. A found key skips the scan on later progress updates.
        if (index == -1) {
            // the last matching model wins
            int i = 0;
            for (FirmwareModel model : mDatas) {
                if (TextUtils.equals(model.firmware_model, key)) {
                    mIndexs.put(key.hashCode(), i);
                    index = i;
                }
                i++;
            }

        }
        // No model carries this name, so nothing is changed or redrawn.
        if (index == -1)
            return;
        FirmwareModel firmwareModel = mDatas.get(index);
        if (firmwareModel != null) {
            // The progress is stored on the list item itself, because onBindViewHolder reads it
            // back from there when notifyItemChanged rebinds the row.
            firmwareModel.progress = progress;
            notifyItemChanged(index);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Change animations are turned off so that the frequent notifyItemChanged calls from
        // updateProgress redraw the row in place instead of crossfading it. The cast requires the
        // item animator to be a SimpleItemAnimator.
        super.onAttachedToRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewHolder, int index) {

        FirmwareModel model = mDatas.get(index);
        viewHolder.pb_progress.setProgress(model.progress);
        viewHolder.tv_percent.setText(model.progress + "%");
        // There are three states. For example, 45 shows "45%" with a disabled downloading button.
        // 100 or more enables the button and labels it from the file check. 0 or below enables a
        // plain download button and clears isUpdate.
        if (model.progress > 0 && model.progress < 100) {
            viewHolder.btn_download.setEnabled(false);
            viewHolder.btn_download.setText(mContext.getString(R.string.downloading));
        }else if(model.progress>=100){
             viewHolder.btn_download.setEnabled(true);
            // isUpdate is recomputed from the file system on each bind of a finished row, so the
            // label follows the file if it appears or disappears.
            model.isUpdate = YTFirmwareUpdateHelper.firmwareFileExists(mContext,model);
            viewHolder.btn_download.setText(model.isUpdate ? mContext.getString(R.string.upgrade_fw) : mContext.getString(R.string.download));
        } else {
            model.isUpdate = false;
            viewHolder.btn_download.setEnabled(true);
            viewHolder.btn_download.setText(mContext.getString(R.string.download));
        }

        // The tv_size tag holds the model name last bound into this holder. Texts, the cover load
        // and the collapsed description are reset only when the holder switches to a different
        // model, so a progress rebind keeps an expanded description open.
        String tag = (String) viewHolder.tv_size.getTag();
        if (!TextUtils.equals(tag, model.firmware_model)) {
            viewHolder.tv_model.setText(model.firmware_model);
            viewHolder.tv_size.setText(mContext.getString(R.string.fw_size) + ":" + model.getSize());
            viewHolder.tv_version.setText(mContext.getString(R.string.newfw_version) + ":" + model.getVersion());
            viewHolder.iv_more.setRotation(0f);
            viewHolder.iv_more.setSelected(false);
            viewHolder.tv_desc.setSingleLine(true);
            viewHolder.tv_desc.setText(model.getDesc());
            Glide.with(mContext)
                    .load(R.mipmap.ic_ble_yuntai_update)
                    .into(viewHolder.iv_cover);
        }
        viewHolder.tv_size.setTag(model.firmware_model);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * The holder looks up its child views once and sends its own clicks either to the shared
     * callback or to the local expand toggle.
     */
    public static class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_cover, iv_more;
        TextView tv_model, tv_size, tv_version, tv_percent;
        Button btn_download;
        TextView tv_desc;
        private final IActionClickCallBack mListener;
        ProgressBar pb_progress;

        public Viewholder(View itemView, IActionClickCallBack listener) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_model = itemView.findViewById(R.id.tv_model);
            tv_size = itemView.findViewById(R.id.tv_size);
            tv_version = itemView.findViewById(R.id.tv_version);
            pb_progress = itemView.findViewById(R.id.pb_progress);
            btn_download = itemView.findViewById(R.id.btn_download);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_more = itemView.findViewById(R.id.iv_more);
            tv_percent = itemView.findViewById(R.id.tv_percent);
            mListener = listener;
            btn_download.setOnClickListener(this);
            iv_more.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A download tap reports action code 5 with the current layout position and an empty
            // string. If no callback was given, nothing happens.
            if (v.getId() == R.id.btn_download) {
                if (mListener != null)
                    mListener.onActionClick(5, getLayoutPosition(),"");
            } else if (v.getId() == R.id.iv_more) {
                // When the arrow is selected it turns 180 degrees and the description spans
                // several lines. When it is deselected it turns back and the description returns
                // to one line.
                v.setSelected(!v.isSelected());
                v.setRotation(v.isSelected() ? 180f : 0f);
                tv_desc.setSingleLine(!v.isSelected());
            }
        }
    }
}
