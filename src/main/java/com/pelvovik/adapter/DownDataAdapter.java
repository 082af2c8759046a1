package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.utils.Utils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the material lists of the data selection pages: one row per item (cover, name, a
 * loading and a fail mark), a single checked row, and the download of the item's file. A tap on an
 * item whose file is missing checks it and downloads it; the item is reported once it is ready and
 * still checked. A tap on a ready item reports it at once.
 */
public abstract class DownDataAdapter<T> extends RecyclerView.Adapter<DownDataAdapter.DataHolder> {

    private static final int MAX_DOWN = 10;

    /**
     * Position of the checked item, -1 for none.
     */
    protected int lastCheck = -1;

    /**
     * When true a tap on the checked item is reported again.
     */
    protected boolean enableRepeatClick = false;

    protected OnItemClickListener<T> mOnItemClickListener;

    protected final Context mContext;
    protected final RequestManager mRequestManager;
    protected final ArrayList<T> mList = new ArrayList<>();
    private final ArrayList<Integer> mDownList = new ArrayList<>();
    private final ArrayList<Integer> mDownFailList = new ArrayList<>();

    protected DownDataAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableRepeatClick(boolean enableRepeatClick) {
        this.enableRepeatClick = enableRepeatClick;
    }

    /**
     * Checks the item at position and redraws the list.
     */
    public void setChecked(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    public int getChecked() {
        return lastCheck;
    }

    /**
     * Address of the item's file; empty when the item needs no download.
     */
    protected abstract String getUrl(T item);

    /**
     * Whether the item's file (or folder) is already on disk.
     */
    protected abstract boolean isDownloaded(T item);

    /**
     * Where the downloaded file is saved.
     */
    protected abstract String getSavePath(T item);

    /**
     * Runs off the main thread once the file is saved: unpacks it when needed and records the
     * local path on the item.
     */
    protected abstract void onDownloaded(T item, String file) throws IOException;

    /**
     * Id (or name) that {@link #getPosition(String)} matches.
     */
    protected abstract String getKey(T item);

    /**
     * Shows the item's cover and name in the row.
     */
    protected abstract void bindItem(DataHolder holder, T item, int position);

    protected int getLayoutId() {
        return R.layout.vemultitrack_item_data_select;
    }

    public void addAll(List<T> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
        mDownList.clear();
        mDownFailList.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    /**
     * First item whose key equals the given one; -1 for none or an empty key.
     */
    public int getPosition(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (key.equals(getKey(mList.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataHolder holder, int position) {
        T item = mList.get(position);
        holder.itemView.setOnClickListener(v -> onClickItem(holder.getAdapterPosition()));
        holder.itemView.setSelected(position == lastCheck);
        if (holder.mSelect != null) {
            holder.mSelect.setVisibility(position == lastCheck ? View.VISIBLE : View.INVISIBLE);
        }
        boolean loading = mDownList.contains(position);
        if (holder.mLoading != null) {
            holder.mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (holder.mFail != null) {
            holder.mFail.setVisibility(!loading && mDownFailList.contains(position) ? View.VISIBLE : View.GONE);
        }
        bindItem(holder, item, position);
    }

    /**
     * Whether the item must be downloaded before it is used.
     */
    protected boolean needDown(T item) {
        return item != null && !TextUtils.isEmpty(getUrl(item)) && !isDownloaded(item);
    }

    private void onClickItem(int position) {
        T item = getItem(position);
        if (item == null) {
            return;
        }
        if (position == lastCheck && !enableRepeatClick && !needDown(item)) {
            return;
        }
        int old = lastCheck;
        lastCheck = position;
        if (old >= 0 && old < mList.size()) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
        if (needDown(item)) {
            startDown(position);
        } else if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, item);
        }
    }

    /**
     * Downloads the item at position unless it is ready, already loading, or ten downloads run.
     */
    public void startDown(final int position) {
        final T item = getItem(position);
        if (!needDown(item) || mDownList.contains(position) || mDownList.size() >= MAX_DOWN) {
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        mDownList.add(position);
        mDownFailList.remove(Integer.valueOf(position));
        notifyItemChanged(position);
        new DownLoadUtils(mContext, position, getUrl(item), getSavePath(item)).DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int code) {
                if (getItem(position) != item) {
                    return;
                }
                if (!mDownFailList.contains(position)) {
                    mDownFailList.add(position);
                }
                if (lastCheck == position) {
                    lastCheck = -1;
                }
                endDown(position);
            }

            @Override
            public void Finished(long id, String file) {
                downFinished(position, item, file);
            }

            @Override
            public void Canceled(long id) {
                if (getItem(position) != item) {
                    return;
                }
                endDown(position);
            }

            @Override
            public void onProgress(long id, int progress) {
            }
        });
    }

    private void downFinished(final int position, final T item, final String file) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private volatile boolean failed;

            @Override
            public void onBackground() {
                try {
                    onDownloaded(item, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (getItem(position) != item) {
                    return;
                }
                if (failed) {
                    if (!mDownFailList.contains(position)) {
                        mDownFailList.add(position);
                    }
                    if (lastCheck == position) {
                        lastCheck = -1;
                    }
                }
                endDown(position);
                // Reported only while it is still the checked item of the same list.
                if (position == lastCheck && getItem(position) == item && isDownloaded(item)
                        && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    private void endDown(int position) {
        mDownList.remove(Integer.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Forgets the running downloads and cancels them.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Shows a cover given as an address, a local path or a drawable id written as a number.
     */
    protected void setCover(ImageView view, String cover, int coverId) {
        if (view == null) {
            return;
        }
        if (coverId != 0) {
            com.pelvovik.utils.glide.GlideUtils.setCover(mRequestManager, view, coverId);
        } else if (!TextUtils.isEmpty(cover)) {
            com.pelvovik.utils.glide.GlideUtils.setCover(mRequestManager, view, cover);
        } else {
            view.setImageDrawable(null);
        }
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        public final ImageView mIcon;
        public final TextView mName;
        public final View mLoading;
        public final View mFail;
        public final View mSelect;

        DataHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.tv_name);
            mLoading = itemView.findViewById(R.id.loading);
            mFail = itemView.findViewById(R.id.iv_fail_again);
            mSelect = itemView.findViewById(R.id.ic_select);
        }
    }
}
