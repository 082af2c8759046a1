/*
 * Shows each queued draft's upload state in a RecyclerView: its cover, name, size in whole
 * megabytes, a time or "unmodified" prompt, and a status icon chosen by an integer status code.
 * For failed rows (3) and not-yet-uploaded rows (0), tapping the icon changes the list in place
 * and calls OnUploadListener.onRefresh, which UploadFragment uses to recount its totals. The
 * fragment also reads and mutates the same list through getInfoList, and it replaces the list's
 * contents through addAllData.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UploadAdapter extends BaseRVAdapter<UploadAdapter.UploadHolder> {

    /**
     * Shared with UploadFragment through getInfoList; status changes made there on these objects
     * show up here on the next notify.
     */
    private final ArrayList<DraftUpload> mInfoList;
    private final Context mContext;
    private RequestManager mRequestManager;
    private OnUploadListener mListener;

    public UploadAdapter(Context context, RequestManager requestManager) {
        mInfoList = new ArrayList<>();
        mContext = context;
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_backup, parent, false);
        return new UploadHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadHolder holder, int position) {
        DraftUpload info = mInfoList.get(position);
        ShortVideoInfoImp draft = info.getInfo();

        GlideUtils.setCover(mRequestManager, holder.ivThumb, draft.getCover());
        holder.tvName.setText(draft.getName());
        // Truncates to whole megabytes: 5,767,168 bytes is 5.5 MB and shows 5, while anything
        // under 1 MB gives 0 and the size is hidden.
        int M = (int) (draft.getDraftSize() / 1024f / 1024.f);
        if (M > 0) {
            String format = mContext.getString(R.string.vemultitrack_draft_size, M);
            holder.tvSize.setText(format);
            holder.tvSize.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout stable between rows with and without
            // a size.
            holder.tvSize.setVisibility(View.INVISIBLE);
        }

        int statue = info.getStatue();

        // Status 5 shows the unmodified text instead of a time.
        String prompt = statue == 5 ? mContext.getString(R.string.vemultitrack_unmodifieds) : getUpdateTime(draft.getUpdateTime());
        holder.tvPrompt.setText(prompt);

        // Holders are recycled, so the previous row's tap action is cleared first; only statuses 3
        // and 0 set a new one.
        holder.ivStatue.setOnClickListener(null);
        if (statue == 1) {//uploading
            GlideUtils.setCoverGif(mRequestManager, holder.ivStatue, com.dalrivio.common.R.drawable.animated, 0);
        } else if (statue == 2 || statue == 5) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_success, 0);
        } else if(statue == 4){
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_again, 0);
        } else if (statue == 3) {
            if(info.getMsg()!=null){
                // A failure message replaces the time prompt set above, e.g. "error:timeout".
                holder.tvPrompt.setText(String.format(Locale.CHINA,"error:%s",info.getMsg()));
            }
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_fail, 0);
            holder.ivStatue.setOnClickListener(view -> {
                // Tapping a failed item marks it for retry, and UploadFragment picks it up again;
                // the listener recounts the totals, which enables the backup button.
                info.setStatue(4);
                if (mListener != null) {
                    mListener.onRefresh();
                }
                notifyDataSetChanged();
            });
        } else if (statue == 0) {
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_cancel, 0);
            holder.ivStatue.setOnClickListener(view -> {
                // Tapping removes the row from the shared list; the full notify that follows
                // rebinds every remaining row.
                mInfoList.remove(position);
                if (mListener != null) {
                    mListener.onRefresh();
                }
                notifyDataSetChanged();
            });
        } else {
            GlideUtils.setCover(Glide.with(mContext), holder.ivStatue, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    private String getUpdateTime(@NonNull long updateTime) {
        long ms = System.currentTimeMillis() - updateTime;
        // The threshold is 5 * 60 * 60 * 1000 = 18,000,000 ms (five hours). Older times and a zero
        // time show an absolute date.
        if (ms > 5 * 60 * 60 * 1000 || updateTime == 0) {
            return mContext.getString(R.string.vemultitrack_update_time, DateTimeUtils.getDate(updateTime));
        } else {
            ms = ms / 1000 / 60;
            // ms is now whole minutes. For example, 150 minutes gives hour 2 and the hour text; 45
            // minutes gives hour 0 and minute 45; under one minute gives 0 and the "now" text.
            // seconds holds the same minute count.
            int minute = (int) (ms % 60), hour = (int) (ms / 60), seconds = minute;
            return hour > 0 ? mContext.getString(R.string.vemultitrack_update_time_hour, hour) :
                    seconds >= 1 ? mContext.getString(R.string.vemultitrack_update_time_seconds, minute) :
                            mContext.getString(R.string.vemultitrack_update_time_now);
        }
    }

    public DraftUpload getItem(int position) {
        // Out-of-range positions give null; UploadFragment.startUpload relies on this for an empty
        // list.
        return position >= 0 && position < mInfoList.size() ? mInfoList.get(position) : null;
    }

    public ArrayList<DraftUpload> getInfoList() {
        return mInfoList;
    }

    public void addAllData(List<DraftUpload> datas) {
        // Replaces the contents rather than appending; a null or empty argument leaves the list
        // empty.
        mInfoList.clear();
        if (datas != null && datas.size() > 0) {
            mInfoList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnUploadListener listener) {
        mListener = listener;
    }

    public interface OnUploadListener {
        void onRefresh();
    }

    static class UploadHolder extends RecyclerView.ViewHolder {

        ImageView ivThumb, ivStatue;
        TextView tvName, tvSize, tvPrompt;

        public UploadHolder(@NonNull View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSize = itemView.findViewById(R.id.tv_size);
            ivStatue = itemView.findViewById(R.id.iv_statue);
            tvPrompt = itemView.findViewById(R.id.tv_prompt);
        }
    }
}
