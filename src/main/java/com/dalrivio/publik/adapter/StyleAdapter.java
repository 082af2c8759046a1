package com.dalrivio.publik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.database.SubData;
import com.dalrivio.publik.model.StyleInfo;
import com.dalrivio.publik.net.SubUtils;
import com.dalrivio.publik.ui.CircleProgressBarView;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.rd.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid of caption (bubble) styles of one category. A style that is not on the device is
 * downloaded (zip, unpacked into its own folder) by onDown; when it finishes it is reported as a
 * tap on its row, so it is applied without a second tap.
 */
public class StyleAdapter extends BaseRVAdapter<StyleAdapter.ViewHolder> {

    private final ArrayList<StyleInfo> mList = new ArrayList<>();
    private final RequestManager mRequestManager;
    private final Context mContext;
    /**
     * When true, a finished download is also written into SubUtils and SubData.
     */
    private final boolean mIsSub;
    /**
     * Running downloads: position by style pid, with the progress in mProgress.
     */
    private final SparseIntArray mDownloading = new SparseIntArray();
    /**
     * Last reported progress per pid; it is read only while that pid is in mDownloading.
     */
    private final SparseIntArray mProgress = new SparseIntArray();

    public StyleAdapter(RequestManager requestManager, Context context, boolean isSub) {
        mRequestManager = requestManager;
        mContext = context;
        mIsSub = isSub;
    }

    /**
     * Replaces the list and checks the item at check (-1 for none).
     */
    public void addAll(ArrayList<StyleInfo> list, int check) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // check is stored as is; -1 or any position not in the list selects nothing.
        lastCheck = check;
        notifyDataSetChanged();
    }

    public void setCheckItem(int position) {
        setChecked(position);
    }

    /**
     * Position of the style whose code is id, -1 when it is not listed.
     */
    public int getPosition(String id) {
        // A null or empty id returns -1 without scanning. Matching is on code, not pid, and the
        // first match wins.
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (id.equals(mList.get(i).code)) {
                return i;
            }
        }
        return -1;
    }

    public StyleInfo getItem(int position) {
        // An out-of-range position gives null rather than an exception; onDown relies on this to
        // ignore bad positions.
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vepub_item_subtitle_style, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StyleInfo info = mList.get(position);
        GlideUtils.setGlideCover(mRequestManager, holder.mIvIcon, info.icon);
        // A negative index means no download of this pid is running.
        int index = mDownloading.indexOfKey(info.pid);
        // Downloaded hides both marks; a running download shows the ring at its stored progress;
        // anything else shows the state mark.
        if (info.isdownloaded) {
            holder.mIvState.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
        } else if (index >= 0) {
            holder.mIvState.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(mProgress.get(info.pid));
        } else {
            holder.mIvState.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
        }
        holder.itemView.setSelected(lastCheck == position);
        // The lambda captures this bind's position and info, so each bind installs a fresh
        // listener.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Downloads the style at position. At most four downloads run at once; further ones are
     * dropped.
     */
    public void onDown(final int position) {
        final StyleInfo info = getItem(position);
        // Skips a missing item, one already on the device or downloading, and any start while four
        // are running (size 4 > 3; with 3 running a fourth still starts). It also skips an item
        // with no caption, which is passed both to the download and to getSubPath.
        if (info == null || info.isdownloaded || mDownloading.indexOfKey(info.pid) >= 0
                || mDownloading.size() > 3 || TextUtils.isEmpty(info.caption)) {
            return;
        }
        // When checkNetworkInfo returns 0, the user is told to check the network and nothing is
        // recorded.
        if (mContext != null && CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNomal(mContext, R.string.please_check_network);
            return;
        }
        // The temporary zip is named after the pid, so parallel downloads never share a file.
        final String dst = PathUtils.getTempFileNameForSdcard("temp_" + info.pid, "zip");
        // Recorded before the download starts, so the callbacks find the pid and the next bind
        // shows the ring.
        mDownloading.put(info.pid, position);
        mProgress.put(info.pid, 0);
        new DownLoadUtils(mContext, info.pid, info.caption, dst).DownFile(new IDownListener() {

            @Override
            public void onFailed(long id, int out) {
                // The long id is cast back to the int pid; once removed, the row shows the state
                // mark again.
                mDownloading.delete((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(long id, int out) {
                // Progress that arrives after the pid was removed is ignored.
                if (mDownloading.indexOfKey((int) id) >= 0) {
                    mProgress.put((int) id, out);
                    // Refreshes only the position given to onDown.
                    notifyItemChanged(position, "" + position);
                }
            }

            @Override
            public void Canceled(long id) {
                mDownloading.delete((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void Finished(long id, String file) {
                // Removed first, so the row stops showing progress whatever the unpack result.
                mDownloading.delete((int) id);
                String dir = PathUtils.getSubPath(info.caption);
                try {
                    // The path returned by unzip is used when it is non-empty; otherwise the
                    // target folder is checked.
                    String path = FileUtils.unzip(file, dir);
                    CommonStyleUtils.checkStyle(new File(TextUtils.isEmpty(path) ? dir : path), info);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The temporary zip is deleted on every outcome.
                new File(file).delete();
                if (info.isdownloaded) {
                    if (mIsSub) {
                        // The style is added to SubUtils first, so replaceAll stores a list that
                        // already contains it.
                        SubUtils.getInstance().replaceOAdd(info);
                        SubData.getInstance().replaceAll(SubUtils.getInstance().getStyleInfos());
                    }
                    if (mOnItemClickListener != null) {
                        // Reported as a tap on onDown's position, so the new style is applied at
                        // once.
                        mOnItemClickListener.onItemClick(position, info);
                    }
                }
                // Redraws the whole list whatever the outcome.
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvIcon;
        private final ImageView mIvState;
        private final CircleProgressBarView mProgressBar;

        ViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.icon);
            mIvState = view.findViewById(R.id.ttf_state);
            mProgressBar = view.findViewById(R.id.ttf_pbar);
        }
    }
}
