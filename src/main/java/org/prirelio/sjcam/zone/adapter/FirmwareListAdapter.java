/*
 * Shows firmware entries with a cover, size, version, collapsible description and a download
 * button whose state follows each entry's progress. Download clicks go out through
 * IActionClickCallBack with the row's layout position. updateProgress finds the row for a firmware
 * model, stores the new progress on its FirmwareModel and rebinds only that row. onBindViewHolder
 * turns progress into button text and enablement. It refreshes the static fields only when the
 * holder switches to a different model, so repeated progress updates leave an expanded description
 * and the loaded cover alone.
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
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.CameraModelList;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class FirmwareListAdapter extends RecyclerView.Adapter<FirmwareListAdapter.Viewholder> {

    private final List<FirmwareModel> mDatas;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final IActionClickCallBack mListener;
    /**
     * Maps the hash of a firmware model string to its row index. updateProgress creates it on
     * first use and fills it as lookups miss.
     */
    private SparseIntArray mIndexs;

    public FirmwareListAdapter(Context context, List<FirmwareModel> datas, IActionClickCallBack listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = datas;
        mListener = listener;
        mContext = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.layout_firmware_list, parent, false);
        return new Viewholder(view, mListener);
    }

    /**
     * Empty tags and empty lists are ignored. On a cache miss the whole list is scanned with no
     * early exit, so if several rows share a model the last match wins and each match is cached
     * under the same key. For models A, B, C and tag "B" the scan yields index 1, which later
     * calls read straight from the cache.
     */
    public void updateProgress(String tag, int progress) {
        if(TextUtils.isEmpty(tag)) return;
        if(mDatas == null || mDatas.size() == 0) return;
        if(mIndexs == null) mIndexs = new SparseIntArray();
        int index = mIndexs.get(tag.hashCode(), -1);
        if(index == -1){
            int _index = 0;
            for(FirmwareModel data : mDatas){
                if(TextUtils.equals(data.firmware_model, tag)){
                    index = _index;
                    mIndexs.put(tag.hashCode(), _index);
                }
                _index ++;
            }
        }
        // no item with this firmware model
        if(index == -1) return;

        FirmwareModel firmwareModel = mDatas.get(index);
        if(firmwareModel != null){
            firmwareModel.progress = progress;
            notifyItemChanged(index);
        }
    }

    /**
     * Change animations are switched off so the frequent notifyItemChanged calls from
     * updateProgress redraw the row in place instead of cross-fading it. The cast requires the
     * list's item animator to be a SimpleItemAnimator.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Progress picks one of three button states. From 1 to 99 the button is locked with the
        // downloading text, so 45 shows "45%" and a disabled button. At 100 or more it is enabled,
        // isUpdate records whether the file for this model and version already exists, and the
        // label becomes upgrade or download. At 0 or less isUpdate is cleared and download is
        // offered.
        FirmwareModel data = mDatas.get(position);
        holder.pb_progress.setProgress(data.progress);
        holder.tv_percent.setText(data.progress+"%");
        if(data.progress > 0 && data.progress < 100){
            holder.btn_download.setEnabled(false);
            holder.btn_download.setText(mContext.getString(R.string.downloading));
        }else if(data.progress >= 100){ //下载完成
            AppLog.e("固件下载", "当前进度===="+data.progress);
            holder.btn_download.setEnabled(true);
            data.isUpdate = FirmwareUpdateHelper.firmwareFileExists(mContext, data.firmware_model, data.getVersion());
            holder.btn_download.setText(data.isUpdate ? mContext.getString(R.string.upgrade_fw) : mContext.getString(R.string.download));
        }else{
            data.isUpdate = false;
            holder.btn_download.setEnabled(true);
            holder.btn_download.setText(mContext.getString(R.string.download));
        }

        // The tag on tv_size records which firmware model this holder last showed; when it
        // matches, only the progress views above are touched.
        String oldModelId = (String) holder.tv_size.getTag();
        if(data != null && !TextUtils.equals(oldModelId, data.firmware_model)){
            // When deviceType is "0" the model name is shown, otherwise the raw firmware model; an
            // empty deviceType leaves the previous text in place.
            if(!TextUtils.isEmpty(data.deviceType))holder.tv_model.setText(data.deviceType.equals("0") ? data.getModelName() : data.firmware_model);
            holder.tv_size.setText(mContext.getString(R.string.fw_size)+":"+ data.getSize());
            holder.tv_version.setText(mContext.getString(R.string.newfw_version)+":"+data.getVersion());
            // A newly bound model starts with the description collapsed to one line and the expand
            // arrow unrotated.
            holder.iv_more.setRotation(0);
            holder.iv_more.setSelected(false);
            holder.tv_desc.setSingleLine(true);
            holder.tv_desc.setText(data.getDesc());
            String modelId = data.firmware_model;

            int resid = CameraModelList.getDisplayCover(modelId);
            Glide.with(mContext).load(resid).into(holder.iv_cover);
        }
        // Set after the comparison above so the next bind of the same model skips the full
        // refresh.
        holder.tv_size.setTag(data.firmware_model);

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView iv_cover, iv_more;
        TextView tv_size, tv_version, tv_desc, tv_model,tv_percent;
        ProgressBar pb_progress;
        Button btn_download;
        private final IActionClickCallBack mListener;

        public Viewholder(@NonNull View itemView, IActionClickCallBack listener) {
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
            btn_download.setOnClickListener(this);
            iv_more.setOnClickListener(this);
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            // The download button reports action 0 with the current layout position and an empty
            // extra argument. The arrow toggles its selected state, turns 180 degrees while
            // selected, and lets the description span several lines while selected.
            if(v.getId() == R.id.btn_download){
                if(mListener != null){
                    mListener.onActionClick(0, getLayoutPosition(), "");
                }
            }else if(v.getId() == R.id.iv_more){
                v.setSelected(!v.isSelected());
                v.setRotation(v.isSelected() ? 180 : 0);
                tv_desc.setSingleLine(!v.isSelected());
            }
        }
    }
}
