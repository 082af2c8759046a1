/*
 * Shows a list of downloadable fonts: row 0 is a text title and every other row shows a cover
 * image with its download state. Each inflated row carries its own DownLoadListener as its tag,
 * and onBindViewHolder points that listener at the row's current position and views. Tapping a
 * downloaded font selects it and notifies the item listener; tapping one that is not downloaded
 * calls onDown. In-flight downloads live in mSparseArray keyed by font id, which onBindViewHolder
 * reads to draw progress. A finished download is saved through FontData and becomes the selection.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.database.FontData;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ICategoryApi;
import com.dalrivio.publik.model.TtfInfo;
import com.pelvovik.ui.CircleProgressBarView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体适配器
 */
public class FontAdapter extends BaseRVAdapter<FontAdapter.ImageHolder> {

    /**
     * Appended to the font code to name the saved file, so code "abc" is saved as "abc.ttf".
     */
    private static final String TTF_EXTENSION = "ttf";//字体后缀

    /**
     * Backing rows; index 0 is always drawn as the title row rather than a font cover.
     */
    private final ArrayList<TtfInfo> mTTFList = new ArrayList<>();

    /**
     * Keyed by TtfInfo.id, not by position; an entry exists only while that font's download runs,
     * and the entry count caps concurrent downloads in onDown.
     */
    private final SparseArray<LineProgress> mSparseArray = new SparseArray<>();//下载信息

    private Context mContext;
    private RequestManager mRequestManager;

    public FontAdapter(Context context, RequestManager requestManager) {
        this.mContext = context;
        this.mRequestManager = requestManager;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.vemultitrack_lite_item_font, parent, false);
        // One listener per inflated view, kept as the tag so a recycled view can be retargeted in
        // onBindViewHolder instead of allocating a new listener per bind.
        DownLoadListener downLoadListener = new DownLoadListener();
        inflate.setOnClickListener(downLoadListener);
        inflate.setTag(downLoadListener);
        return new ImageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // Retarget the recycled view's listener to this position and this holder's views, so a
        // click acts on the row now shown.
        DownLoadListener downloadListener = (DownLoadListener) holder.itemView.getTag();
        downloadListener.setPosition(position, holder.mIvState, holder.mProgressBar);

        TtfInfo ttfInfo = mTTFList.get(position);
        // The title row shows the item's code as text and has no cover.
        if (position == 0) {//显示title
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(ttfInfo.code);
            holder.mCover.setVisibility(View.GONE);
        } else {//显示封面
            holder.mTvTitle.setVisibility(View.GONE);
            holder.mCover.setVisibility(View.VISIBLE);
            GlideUtils.setCover(mRequestManager, holder.mCover, ttfInfo.icon, false, 192, 84, 1);
        }
        // Hidden by default; the download branch below shows it again when the font still needs
        // downloading.
        holder.mIvState.setVisibility(View.GONE);
        // lastCheck comes from BaseRVAdapter; the matching row gets the pressed background on both
        // the title and the cover.
        holder.mTvTitle.setBackgroundResource(lastCheck == position ? R.drawable.vemultitrack_lite_font_item_bg_p : R.drawable.vemultitrack_lite_font_item_bg_n);
        holder.mCover.setBackgroundResource(lastCheck == position ? R.drawable.vemultitrack_lite_font_item_bg_p : R.drawable.vemultitrack_lite_font_item_bg_n);

        // Only non-title rows without a local file show download state: a tracked entry means a
        // running download, so the ring shows the stored progress; no entry means the state icon
        // invites a tap.
        if (!ttfInfo.isdownloaded() && position != 0) {
            LineProgress lineProgress = mSparseArray.get(ttfInfo.id);//下载中
            if (lineProgress != null) {
                holder.mIvState.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress(lineProgress.getProgress());
            } else {
                holder.mIvState.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
            }
        } else {
            holder.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mTTFList.size();
    }

    /**
     * No bounds check; an index outside the list makes ArrayList throw.
     */
    public TtfInfo getItem(int position) {
        return mTTFList.get(position);
    }

    /**
     * Linear search by font id, -1 when absent; used after a download because the list may have
     * been replaced by addAll meanwhile.
     */
    private int indexOfId(int id) {
        for (int i = 0; i < mTTFList.size(); i++) {
            if (mTTFList.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the contents; a null or empty input leaves the list empty, and the selection is set
     * before the full refresh.
     */
    public void addAll(List<TtfInfo> newDataList, int lastCheck) {
        mTTFList.clear();
        if (newDataList != null && newDataList.size() > 0)
            mTTFList.addAll(newDataList);
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public void setCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    private class DownLoadListener implements View.OnClickListener {

        /**
         * Rebound on every onBindViewHolder call, so these always describe the row the view
         * currently shows.
         */
        private int position;
        private ImageView ivState;
        private CircleProgressBarView progressBar;

        public void setPosition(int position, ImageView ivState, CircleProgressBarView progressBar) {
            this.position = position;
            this.ivState = ivState;
            this.progressBar = progressBar;
        }

        @Override
        public void onClick(View v) {
            // The title row only forwards the click; it never changes the selection or downloads.
            if (position == 0) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            } else {
                TtfInfo ttfInfo = getItem(position);
                if (ttfInfo != null) {
                    if (ttfInfo.isdownloaded()) {
                        // A downloaded font becomes the selection and a full refresh moves the
                        // highlight before the listener runs.
                        lastCheck = position;
                        notifyDataSetChanged();
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, getItem(position));
                        }
                    } else {
                        onDown(position, ivState, progressBar);
                    }
                }
            }
        }
    }

    public void onDown(final int position, ImageView ivState, CircleProgressBarView progressBar) {
        // With 4 downloads already tracked, size 4 > 3 and the tap is ignored, so at most four run
        // at once.
        if (mSparseArray.size() > 3) {
            return;
        }
        // A network check result of 0 stops with the check-network toast; a null context skips the
        // check.
        if (mContext != null && CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        TtfInfo ttfInfo = getItem(position);
        if (ttfInfo != null && !ttfInfo.isdownloaded()) {//未下载
            LineProgress lineProgress = mSparseArray.get(ttfInfo.id);
            // A second tap on a font that is still downloading does nothing.
            if (lineProgress != null) {//下载中
                return;
            }
            String downloadPath = PathUtils.getFilePath(PathUtils.getRdTtfPath(), ttfInfo.code + "." + TTF_EXTENSION);
            // The font id is passed as the download id, so each callback below casts its long id
            // back to the int key of mSparseArray.
            DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, ttfInfo.id, ttfInfo.url, downloadPath);
            downLoadUtils.DownFile(new IDownListener() {
                @Override
                public void onFailed(long VideoId, int code) {
                    mSparseArray.remove((int) VideoId);
                    notifyDataSetChanged();
                }

                @Override
                public void onProgress(long videoId, int progressValue) {
                    // Stores the new percentage and redraws only the row that started the
                    // download, using the position captured when onDown ran.
                    mSparseArray.get((int) videoId).setProgress(progressValue);
                    notifyItemChanged(position, "" + position);
                }

                @Override
                public void Canceled(long VideoId) {
                    mSparseArray.remove((int) VideoId);
                    notifyDataSetChanged();
                }

                @Override
                public void Finished(long id, String local_path) {
                    // Persist the finished font through FontData as an ICategoryApi record
                    // carrying url, icon, code, id, update time and local path.
                    ttfInfo.local_path = local_path;
                    mSparseArray.remove((int) id);
                    ICategoryApi iCategoryApi = new ICategoryApi(ttfInfo.url, ttfInfo.icon, ttfInfo.code);
                    iCategoryApi.setId("" + ttfInfo.id);
                    iCategoryApi.setUpdatetime("" + ttfInfo.timeunix);
                    iCategoryApi.setLocalPath(ttfInfo.local_path);
                    FontData.getInstance().replace(iCategoryApi);
                    // Re-resolve the row by id, since the list may have changed during the
                    // download; when the font is gone only a refresh happens.
                    int current = indexOfId(ttfInfo.id);
                    if (current < 0) {
                        notifyDataSetChanged();
                        return;
                    }
                    getItem(current).local_path = local_path;
                    // The new font becomes the selection and the listener is told as if it had
                    // been tapped.
                    lastCheck = current;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(current, getItem(current));
                    }
                }

            });
            // Track the download at 0% and switch the tapped row to the progress ring at once,
            // before the first progress callback.
            mSparseArray.put(ttfInfo.id, new LineProgress(position, 0));
            if (ivState != null)
                ivState.setVisibility(View.GONE);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * Clear tracking and cancel all downloads through DownLoadUtils, only when at least one is
     * tracked.
     */
    public void onDestroy() {
        if (mSparseArray.size() > 0) {
            mSparseArray.clear();
            DownLoadUtils.forceCancelAll();
        }
    }

    /**
     * 下载进度信息
     */
    private static class LineProgress {

        /**
         * Row position captured when the download started.
         */
        private final int position;

        /**
         * Percentage last reported by onProgress, starting at 0.
         */
        private int progress;

        public int getPosition() {
            return position;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public LineProgress(int position, int progress) {
            this.position = position;
            this.progress = progress;//下载进度
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView mIvState;
        ImageView mCover;
        TextView mTvTitle;
        CircleProgressBarView mProgressBar;

        ImageHolder(View view) {
            super(view);
            // Looks up the state icon, cover, title text and progress ring once per inflated view.
            mIvState = (ImageView) view.findViewById(R.id.ttf_state);
            mCover = (ImageView) view.findViewById(R.id.ttf_img);
            mTvTitle = (TextView) view.findViewById(R.id.ttf_tv);
            mProgressBar = (CircleProgressBarView) view.findViewById(R.id.ttf_pbar);
        }
    }

}
