/*
 * Lists AnimPaint entries, with a text entry at position 0 and icons for the rest, and downloads
 * and unzips an entry's package the first time it is selected. A click sets the shared selection
 * lastCheck. Entry 0 and entries whose local path exists go straight to the click listener; others
 * go through startDown, which marks the position in mDownList and starts a DownLoadUtils task
 * whose id is the position. On success downFinished unzips into the entry's local path and
 * re-sends the click if the entry is still selected. On failure the position is noted in
 * mDownFailList and the selection drops to -1.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnimPaintAdapter extends BaseRVAdapter<AnimPaintAdapter.ItemHolder> {
    private static final int MAX_DOWN = 10;
    private final Context mContext;
    private final ArrayList<AnimPaint> mList = new ArrayList<>();
    /**
     * In-progress positions stored as strings, so remove(Object) drops the value and not the
     * element at that index.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose download or unzip failed; added on failure and removed when a later download
     * of that position finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private RequestManager mRequestManager;
    private final int colorN;
    private final int colorP;

    public AnimPaintAdapter(Context context, RequestManager requestManager) {
        this.mContext = context;
        this.mRequestManager = requestManager;
        // colorN is the border background for unselected entries and colorP for the selected one.
        colorN = ContextCompat.getColor(mContext, R.color.vemultitrack_item_bg);
        colorP = ContextCompat.getColor(mContext, R.color.fragment_titlebar_bg);

    }


    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim_paint_layout, parent, false);

        ItemHolder holder = new ItemHolder(view);
        BaseItemClickListener mListener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Re-clicking the selected entry does nothing unless enableRepeatClick is set.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    AnimPaint animPaint = getItem(position);
                    if (position == 0) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, animPaint);
                        }
                    } else if (FileUtils.isExist(animPaint.getLocalPath())) {//已下载
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, animPaint);
                        }
                    } else {
                        // Selection moves to the entry before its download starts, so downFinished
                        // can tell it is still the chosen one; the listener is not called until
                        // the unzip succeeds.
                        startDown(lastCheck);
                    }

                    notifyDataSetChanged();
                }
            }
        };
        holder.itemView.setOnClickListener(mListener);
        holder.itemView.setTag(mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {

        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        // The selected row gets colorP plus the selected state; every other row gets colorN.
        holder.mBorderView.setBackColor(lastCheck == position ?
                colorP : colorN);
        // Entry 0 shows the title text and no icon; every other entry hides the title and loads
        // its icon.
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.mIvIcon.setVisibility(View.GONE);
        } else {
            holder.mIvIcon.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility(View.GONE);
            AnimPaint animPaint = getItem(position);
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, animPaint.getIcon());
        }
        holder.mBorderView.setSelected(lastCheck == position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * changed
     *
     * @param newIndex
     */
    public void setIndex(int newIndex) {
        // Rebinds only when the index actually changes.
        if (newIndex != lastCheck) {
            lastCheck = newIndex;
            notifyDataSetChanged();
        }
    }

    public void addAll(List<AnimPaint> list, int index) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        // index is stored unchecked; getItem returns null for it when it is out of range.
        lastCheck = index;
        notifyDataSetChanged();
    }

    /**
     * @param position
     * @return
     */
    public AnimPaint getItem(int position) {
        // Out-of-range positions, including -1 after a failed download, yield null instead of
        // throwing.
        if (position >= 0 && position <= getItemCount() - 1) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * 开始下载
     *
     * @param position
     */
    public void startDown(final int position) {
        // No network only triggers a toast; the download is still tried, and its failure callback
        // resets the row.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (!mDownList.contains(String.valueOf(position)) && position >= 0 && position < mList.size()) {
            if (mDownList.size() >= MAX_DOWN) {
                return;
            }

            AnimPaint item = getItem(position);
            if (item == null) {
                return;
            }
            String fromPath = item.getUrl();//下载地址
            // An entry with no URL gets no loading mark and no task.
            if(TextUtils.isEmpty(fromPath)){
                return;
            }
            mDownList.add(String.valueOf(position));
            notifyDataSetChanged();
            // The zip is saved under a name derived from the MD5 of the URL, so one URL always
            // maps to one zip path.
            String saveZipPath = PathUtils.getDownloadZip(MD5.getMD5(item.getUrl()));

            downFile(position, fromPath, saveZipPath);
        }
    }

    /**
     * 结束下载
     *
     * @param position
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载文件
     *
     * @param position
     * @param fromPath
     * @param saveZipPath
     */
    private void downFile(final int position, String fromPath, String saveZipPath) {


        DownLoadUtils downLoadUtils =
                new DownLoadUtils(mContext, position, fromPath, saveZipPath);

        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long taskId, int errorCode) {
                String id = String.valueOf(taskId);
                if (!mDownFailList.contains(id)) {//加入失败标记
                    mDownFailList.add(id);
                }
                // Dropping the selection to -1 un-highlights the entry whose download failed, so
                // no row appears chosen.
                if (lastCheck == taskId) {
                    lastCheck = -1;
                }
                endDown((int) taskId);
            }

            @Override
            public void onProgress(long taskId, int progress) {

            }

            @Override
            public void Finished(long taskId, String downloadPath) {
                downFinished((int) taskId, downloadPath);
            }

            @Override
            public void Canceled(long taskId) {
                endDown((int) taskId);
            }
        });
    }

    /**
     * 下载完成,解压
     *
     * @param position
     * @param zipPath
     */
    private void downFinished(final int position, String zipPath) {
        // The failure mark is removed even if the unzip below fails, in which case the catch block
        // adds it back.
        mDownFailList.remove(String.valueOf(position));//除去失败标记
        if (position < 0 || position >= mList.size()) {
            endDown(position);
            return;
        }
        AnimPaint item = getItem(position);
        String unPath = null;
        try {
            // The unzip target is the entry's current local path; if it throws, unPath stays null
            // and the existence check below fails, so the entry is left unchanged.
            unPath = FileUtils.unzip(mContext, zipPath, item.getLocalPath());
        } catch (IOException e) {
            e.printStackTrace();
            if (!mDownFailList.contains(String.valueOf(position))) {//加入失败标记
                mDownFailList.add(String.valueOf(position));
            }
            if (lastCheck == position) {
                lastCheck = -1;
            }
        }
        // Only after a successful unzip is the local path switched and the zip deleted; the click
        // is re-sent only if the entry is still selected.
        if (FileUtils.isExist(unPath)) {//解压成功
            item.setLocalPath(unPath);
            FileUtils.deleteAll(zipPath);
            if (lastCheck == position) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));//update check
            }
        }

        // Runs on every outcome, so the position always leaves mDownList.
        endDown(position);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView mIvIcon;
        ExtListItemStyle mBorderView;

        ItemHolder(View view) {
            super(view);
            tvTitle = Utils.$(view, R.id.tvTitle);
            mIvIcon = Utils.$(view, R.id.iv_icon);
            mBorderView = Utils.$(view, R.id.item_border);

        }
    }
}
