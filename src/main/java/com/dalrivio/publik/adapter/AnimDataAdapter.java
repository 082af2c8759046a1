package com.dalrivio.publik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.subtitle.AnimManager;
import com.dalrivio.publik.model.AnimInfo;
import com.dalrivio.publik.ui.CircleProgressBarView;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.rd.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * List of clip / caption animations. An icon that is a number is a drawable id (the local "none"
 * entry), otherwise a picture url. An animation that is not on the device is downloaded by
 * startDown (zip, unpacked into its local folder) and registered with the engine; when ready it is
 * reported as a tap on its row, so it is applied without a second tap.
 */
public class AnimDataAdapter extends BaseRVAdapter<AnimDataAdapter.ViewHolder> {

    protected final ArrayList<AnimInfo> mList = new ArrayList<>();
    private final Context mContext;
    private final RequestManager mRequestManager;
    /**
     * Running downloads: progress by position.
     */
    private final SparseIntArray mDownloading = new SparseIntArray();

    public AnimDataAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Replaces the list and checks the item at check (-1 for none).
     */
    public void addAll(List<AnimInfo> list, int check) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mDownloading.clear();
        lastCheck = check;
        notifyDataSetChanged();
    }

    public void setCheckItem(int position) {
        setChecked(position);
    }

    /**
     * Checks the animation named name (none when no item has that name).
     */
    public void setCheckItem(String name) {
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getName(), name)) {
                index = i;
                break;
            }
        }
        setChecked(index);
    }

    /**
     * Position of the animation whose resource id is id, -1 when it is not listed.
     */
    public int getPosition(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (id.equals(mList.get(i).getResourceId())) {
                return i;
            }
        }
        return -1;
    }

    public AnimInfo getItem(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vepub_item_anim_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AnimInfo info = mList.get(position);
        String icon = info.getIcon();
        if (!TextUtils.isEmpty(icon) && TextUtils.isDigitsOnly(icon)) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, Integer.parseInt(icon));
        } else {
            GlideUtils.setGlideCover(mRequestManager, holder.mIvIcon, icon);
        }
        holder.mTvName.setText(info.getName());
        boolean local = TextUtils.isEmpty(info.getUrl());
        if (local || info.isDownloaded()) {
            holder.mIvState.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
        } else if (mDownloading.indexOfKey(position) >= 0) {
            holder.mIvState.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(mDownloading.get(position));
        } else {
            holder.mIvState.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
        }
        holder.itemView.setSelected(lastCheck == position);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null && (enableRepeatClick || lastCheck != position || !info.isDownloaded())) {
                mOnItemClickListener.onItemClick(position, info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Downloads the animation at position. At most four downloads run at once; further ones are
     * dropped.
     */
    public void startDown(final int position) {
        final AnimInfo info = getItem(position);
        if (info == null || info.isDownloaded() || TextUtils.isEmpty(info.getUrl())
                || mDownloading.indexOfKey(position) >= 0 || mDownloading.size() > 3) {
            return;
        }
        if (mContext != null && CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNomal(mContext, R.string.please_check_network);
            return;
        }
        final String dst = PathUtils.getTempFileNameForSdcard("temp_anim", "zip");
        mDownloading.put(position, 0);
        notifyItemChanged(position);
        new DownLoadUtils(mContext, info.getUrl().hashCode(), info.getUrl(), dst).DownFile(new IDownListener() {

            @Override
            public void onFailed(long id, int out) {
                mDownloading.delete(position);
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(long id, int out) {
                if (mDownloading.indexOfKey(position) >= 0) {
                    mDownloading.put(position, out);
                    notifyItemChanged(position, "" + position);
                }
            }

            @Override
            public void Canceled(long id) {
                mDownloading.delete(position);
                notifyDataSetChanged();
            }

            @Override
            public void Finished(long id, String file) {
                mDownloading.delete(position);
                String dir = TextUtils.isEmpty(info.getLocalFilePath()) ? PathUtils.getAnimPath(info.getUrl()) : info.getLocalFilePath();
                try {
                    FileUtils.unzip(file, dir);
                    info.setLocalFilePath(dir);
                    info.setDownloaded(FileUtils.isExist(dir));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new File(file).delete();
                if (info.isDownloaded() && AnimManager.registeredAnim(info) && mOnItemClickListener != null
                        && position < mList.size() && mList.get(position) == info) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, info);
                }
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvIcon;
        private final TextView mTvName;
        private final ImageView mIvState;
        private final CircleProgressBarView mProgressBar;

        ViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.icon);
            mTvName = view.findViewById(R.id.name);
            mIvState = view.findViewById(R.id.ttf_state);
            mProgressBar = view.findViewById(R.id.ttf_pbar);
        }
    }
}
