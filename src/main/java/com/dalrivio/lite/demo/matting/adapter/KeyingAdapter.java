/*
 * Lists video matting options and handles selecting them, first downloading the asset of any
 * option that has no local file. Positions 0 and 1 report a click straight away. A later position
 * goes through startDown, which reports the click at once when a local path exists, or else starts
 * a DownLoadUtils download. The download callbacks update progress, store the path on finish and
 * report the click if that item is still selected. The selected index lastCheck drives the check
 * mark, the adjust panel and the progress ring, and each state change redraws the whole list.
 */
package com.dalrivio.lite.demo.matting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.VideoMattingInfo;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyingAdapter extends BaseRVAdapter<KeyingAdapter.ImageHolder> {

    private final RequestManager mRequestManager;
    private ArrayList<VideoMattingInfo> mList = new ArrayList<>();
    /**
     * Positions with a download in progress, kept as strings so that remove(Object) removes by
     * value rather than by index.
     */
    private ArrayList<String> mDownPosition = new ArrayList<>();
    private Context mContext;
    /**
     * Progress of the single download shown on screen, read by the ring of the selected item.
     */
    private int downloadProgress = 1;
    /**
     * Position whose progress the ring shows, or -1 for none. Only one is tracked even when
     * several downloads run, so callbacks for other positions leave the ring alone.
     */
    private int nDownLoadingIndex = -1;
    public KeyingAdapter(Context context, RequestManager requestManager) {
        this.mRequestManager = requestManager;
        mContext = context;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.velite_item_keying_layout,
                parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        VideoMattingInfo item = getItem(position);

        if (position == 0) {
            holder.mIcon.setBackgroundColor(mContext.getResources().getColor(R.color.velite_matting_bg_p));
        } else {
            holder.mIcon.setBackgroundColor(mContext.getResources().getColor(R.color.velite_matting_bg_n));
        }

        if (item.getDrawableId() != 0) {
            // When the first entry is the selected one, it shows the grey none drawable instead of
            // its own.
            if (lastCheck == 0 && position == 0) {
                GlideUtils.setCover(mRequestManager, holder.mIcon,
                        R.drawable.velite_matting_none_gray_n, 0);

            } else {
                GlideUtils.setCover(mRequestManager, holder.mIcon, item.getDrawableId(), 0);
            }
        } else {
            // Entries with no bundled drawable load their icon from the item's icon path.
            GlideUtils.setCover(mRequestManager, holder.mIcon, item.getIcon(), 0);
        }
        holder.mImage.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);

        // The adjust panel appears only under a selected entry past index 1, that is, an entry
        // that goes through startDown.
        if (lastCheck > 1 && lastCheck == position) {
            holder.llAdjust.setVisibility(View.VISIBLE);
        } else {
            holder.llAdjust.setVisibility(View.GONE);
        }

        // The click captures the bound position. lastCheck is set after startDown, so a download
        // that finishes later still finds its item selected unless another item was picked
        // meanwhile.
        holder.mIcon.setOnClickListener((v) -> {
            if (position > 1) {
                startDown(position);
            } else {
                mOnItemClickListener.onItemClick(position, item);
            }
            lastCheck = position;
            notifyDataSetChanged();
        });

        holder.mBarView.setVisibility(View.GONE);
        // The ring shows only for the selected item past index 1, and only while it is the tracked
        // download.
        if (position == lastCheck && lastCheck > 1) {
            if (nDownLoadingIndex == position) {
                holder.mBarView.setProgress(downloadProgress);
                holder.mBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.mBarView.setProgress(downloadProgress);
        }
    }

    /**
     * Replaces the list and the selected index together. A null or empty list leaves the adapter
     * empty.
     */
    public void addAll(ArrayList<VideoMattingInfo> list, int lastCheck) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public void setCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    private VideoMattingInfo getItem(int position) {
        return mList.get(position);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView mImage;
        private ShapeableImageView mIcon;
        private RoundProgressBar mBarView;
        private LinearLayout llAdjust;

        public ImageHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.sdv_src);
            mIcon = view.findViewById(R.id.icon);
            mBarView = view.findViewById(R.id.progressBar);
            llAdjust = view.findViewById(R.id.llAdjust);
        }
    }

    public void startDown(int position) {
        VideoMattingInfo item = getItem(position);
        if (item == null) return;
        // With no local file, the item becomes the tracked download and its progress resets to 0.
        // An existing local path skips the download and reports the click.
        if (TextUtils.isEmpty(item.getLocalPath())) {
            nDownLoadingIndex = position;
            downloadProgress = 0;
            // Offline only brings up a toast; the code still goes on to attempt the download.
            if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                Utils.autoToastNomal(mContext, com.dalrivio.publik.R.string.please_check_network);
            }
            // A position already downloading is not started again, and nothing new starts while 10
            // downloads are in progress.
            if (!mDownPosition.contains(String.valueOf(position)) && position >= 0 && position < mList.size()) {
                if (mDownPosition.size() >= MAX_DOWN) {
                    return;
                }
                mDownPosition.add(String.valueOf(position));
                notifyDataSetChanged();
                // The item's file is the download source, and PathUtils derives the save path from
                // it.
                String savePath = PathUtils.getMattingPath(item.getFile());
                downFile(position, item.getFile(), savePath);
            }
        } else {
            mOnItemClickListener.onItemClick(position, item);
        }
    }

    private static final int MAX_DOWN = 10;

    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Forgets all in-progress positions and cancels downloads through
     * DownLoadUtils.forceCancelAll.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Each callback gets back, as val, the position given to DownLoadUtils. The ending callbacks
     * clear the tracked index only when val matches it, so a background download that ends does
     * not reset another item's ring.
     */
    private void downFile(int position, String path, String file) {
        notifyDataSetChanged();
        DownLoadUtils data = new DownLoadUtils(mContext, position, path, file);
        data.setConfig(0, 50, 100);
        data.DownFile(new IDownListener() {
            @Override
            public void onFailed(long val, int errorCode) {
                if ((int) val == nDownLoadingIndex) {
                    downloadProgress = 0;
                    nDownLoadingIndex = -1;
                }
                endDown((int) val);

            }

            @Override
            public void onProgress(long val, int progress) {
                if ((int) val != nDownLoadingIndex) {
                    return;
                }
                downloadProgress = progress;
                // Progress triggers a full redraw, which rebinds the tracked item's ring with the
                // new value.
                notifyDataSetChanged();
            }

            @Override
            public void Finished(long val, String path) {
                if ((int) val == nDownLoadingIndex) {
                    nDownLoadingIndex = -1;
                    downloadProgress = 100;
                }
                downFinished((int) val, path);
            }

            @Override
            public void Canceled(long val) {
                if ((int) val == nDownLoadingIndex) {
                    nDownLoadingIndex = -1;
                    downloadProgress = 0;
                }
                endDown((int) val);
            }
        });
    }

    /**
     * An out-of-range position, for example after the list was replaced during a download, only
     * clears the in-progress record. Otherwise the path is stored on the item, and the click is
     * reported only if the item is still selected, so the caller applies the finished asset.
     */
    private void downFinished(int position, String path) {
        if (position >= 0 && position < mList.size()){
            endDown(position);
            VideoMattingInfo item = getItem(position);
            item.setLocalPath(path);
            mList.set(position, item);
            if (lastCheck == position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        } else {
            endDown(position);
        }
    }

}
