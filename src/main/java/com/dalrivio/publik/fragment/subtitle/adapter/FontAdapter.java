/*
 * Lists subtitle fonts in a RecyclerView and downloads missing ones on demand. onBindViewHolder
 * picks one of three looks per row, using the TtfInfo and mSparseArray, which maps a font id to
 * its in-flight download progress. onDown starts a download and registers its id in that map. The
 * listener callbacks then update or drop the entry and refresh the list. When a download finishes,
 * the font file is located (unzipping if needed) and saved through TTFData, then reported to the
 * item click listener as though the row had been tapped.
 */
package com.dalrivio.publik.fragment.subtitle.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.database.TTFData;
import com.dalrivio.publik.model.TtfInfo;
import com.dalrivio.publik.ui.CircleProgressBarView;
import com.pelvovik.ui.ExtListItemStyle;
import com.rd.lib.utils.FileUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FontAdapter extends BaseRVAdapter<FontAdapter.ViewHolder> {
    /**
     * Backing rows, replaced wholesale by addData and indexed directly by getItem, so an
     * out-of-range position throws.
     */
    private final ArrayList<TtfInfo> mDataList = new ArrayList<>();

    private final Context mContext;
    private final RequestManager mRequestManager;
    /**
     * In-flight downloads keyed by TtfInfo.id, with callbacks casting their long id back to int.
     * An entry's presence is what makes a row show the progress ring, and the map's size caps
     * concurrent downloads in onDown.
     */
    private SparseArray<LineProgress> mSparseArray = new SparseArray<>();


    public FontAdapter(Context context, RequestManager glide) {
        mRequestManager = glide;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vepub_item_subtitle_font, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final TtfInfo info = mDataList.get(position);
        // A code of "-1" marks an entry shown by its text name rather than an icon, with no
        // download state at all.
        if ("-1".equals(info.code)) {
            holder.mName.setVisibility(View.VISIBLE);
            holder.mIvIcon.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.mName.setVisibility(View.GONE);
            holder.mIvIcon.setVisibility(View.VISIBLE);
            GlideUtils.setGlideCover(mRequestManager, holder.mIvIcon, info.icon);

            if (info.isdownloaded()) {
                holder.ivState.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // The font is not yet on disk: a tracked download shows its last stored progress,
                // otherwise the state icon is shown.
                LineProgress progress = mSparseArray.get(info.id);
                if (progress != null) {
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progress.getProgress());
                } else {
                    holder.ivState.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        // Only draws the selection from lastCheck; this adapter never changes lastCheck itself.
        holder.mBorder.setSelected(lastCheck == position);
        // position is captured at bind time, so the listener receives the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, info);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public TtfInfo getItem(int id) {
        return mDataList.get(id);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvIcon;
        private final ExtListItemStyle mBorder;
        private final TextView mName;


        public ImageView ivState;
        public CircleProgressBarView progressBar;

        public ViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.icon);
            mBorder = view.findViewById(R.id.border);
            mName = view.findViewById(R.id.name);
            ivState = Utils.$(view, R.id.ttf_state);
            progressBar = Utils.$(view, R.id.ttf_pbar);
        }

    }

    /**
     * Replaces the whole list, and null leaves it empty. Downloads already in mSparseArray keep
     * running and still show on any row whose info.id matches.
     */
    public void addData(ArrayList<TtfInfo> data) {
        mDataList.clear();
        if (null != data) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void onDown(final int position) {

        // Allows a new download only while at most three are tracked: sizes 0 to 3 pass, so up to
        // four run at once.
        if (mSparseArray.size() > 3) {
            return;
        }


        // A 0 from checkNetworkInfo is treated as offline, so the user gets a toast and nothing
        // starts.
        if (null != mContext && CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNomal(mContext, R.string.please_check_network);
            return;
        }
        final TtfInfo info = getItem(position);
        if (info.isdownloaded()) {
            return;
        }

        String dst;
        // Archives go to a temp file named after info.code and are unzipped in Finished; anything
        // else is written straight to the ttf directory as <code>.ttf.
        if (info.url.contains(".zip") || info.url.contains("zipp")) {
            dst = PathUtils.getTempFileNameForSdcard("temp_" + info.code, "zip");
        } else {
            File font = new File(PathUtils.getTtfPath(), info.code + ".ttf");
            dst = font.getAbsolutePath();
        }

        // The download id is info.id, which is how every callback finds the matching mSparseArray
        // entry.
        new DownLoadUtils(mContext, info.id, info.url, dst).DownFile(new IDownListener() {

            @Override
            public void onFailed(long id, int out) {
                // Dropping the entry returns the row to the download icon on the next bind.
                mSparseArray.remove((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(long id, int out) {
                LogUtil.i(TAG, "onProgress:" + id + " >" + out);
                // Updates are ignored when no entry exists, for instance before the put that
                // follows DownFile has run, or after the entry was removed.
                LineProgress progress = mSparseArray.get((int) id);
                if (progress != null) {
                    progress.setProgress(out);
                    // Refreshes only the row at the position captured when onDown was called.
                    notifyItemChanged(position, "" + position);
                    progress.setProgress(out);
                }
            }


            @Override
            public void Canceled(long id) {
                Log.e(TAG, "Canceled: " + id);
                mSparseArray.remove((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void Finished(long id, String astr) {
                LogUtil.i(TAG, "Finished:" + id + " >" + astr + " >" +
                        String.valueOf(mContext));
                mSparseArray.remove((int) id);

                // A .ttf result is used as is; any other file is treated as a zip archive.
                if (astr.endsWith("ttf")) {
                    info.local_path = astr;
                } else {
                    try {
                        String path = FileUtils.unzip(astr, PathUtils.getTtfPath());
                        File file = new File(path, info.code + ".ttf");
                        info.local_path = file.getAbsolutePath();
                        // If the archive lacks <code>.ttf, fall back to the first file in the
                        // unzip root whose path ends in ttf, case-insensitively. If there is none,
                        // local_path keeps the missing <code>.ttf path.
                        if (!FileUtils.isExist(info.local_path)) {
                            File root = new File(path);
                            File[] files = root.listFiles(pathname ->
                                    pathname.getAbsolutePath().toLowerCase().endsWith("ttf"));
                            if (files != null && files.length > 0) {
                                info.local_path = files[0].getAbsolutePath();
                            }

                        }
                    } catch (IOException e) {
                        // On unzip failure local_path keeps its prior value, and the record is
                        // still saved below.
                        e.printStackTrace();
                    }

                }
                // Persists the new local_path, then fires the click listener so the caller can
                // apply the font as if the row had been tapped.
                TTFData.getInstance().replace(info);
                notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, info);
                }


            }
        });

        // Registered after the download starts, at 0%, and keyed by info.id so onBindViewHolder
        // swaps the state icon for the progress ring.
        mSparseArray.put(info.id, new LineProgress(position, 0));

    }


    /**
     * Progress snapshot for one download; the binding code reads only its progress.
     */
    private class LineProgress {
        private int position, progress;

        public int getPosition() {

            return position;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        @Override
        public String toString() {
            return "LineProgress [position=" + position + ", progress="
                    + progress + "]";
        }


        public LineProgress(int position, int progress) {
            super();
            this.position = position;
            this.progress = progress;
        }
    }
}
