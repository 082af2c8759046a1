/*
 * Lists matting background styles with name, cover and selection highlight, downloading a style's
 * file before it is applied. Positions 0 and 1 are fixed entries. Position 1 can show a picture
 * set through setPath, and positions past 1 need a local file, marked by a download badge until
 * they have one. A click listener per item view, kept in the view tag, decides the selection and
 * either reports the item or calls startDown. The DownLoadUtils callbacks then update the single
 * tracked progress value, store the downloaded path and report the item if it is still selected.
 * Every bind reads the selected index lastCheck.
 */
package com.dalrivio.lite.demo.matting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MattingBgAdapter extends BaseRVAdapter<MattingBgAdapter.ImageHolder> {

    private final RequestManager mRequestManager;
    private ArrayList<IStyle> mList = new ArrayList<>();
    /**
     * Positions with a download in progress, as strings so that remove(Object) removes by value
     * and not by index. At most 10 are admitted.
     */
    private ArrayList<String> mDownPosition = new ArrayList<>();
    private Context mContext;
    /**
     * Progress of the single tracked download, shown in the selected item's ring.
     */
    private int downloadProgress = 1;
    /**
     * Picture path shown as the cover of position 1 over its bundled drawable; null keeps only the
     * drawable.
     */
    private String mPath = null;
    /**
     * Position whose progress the ring shows, or -1 when none is tracked.
     */
    private int nDownLoadingIndex = -1;

    public MattingBgAdapter(Context context, RequestManager requestManager) {
        this.mRequestManager = requestManager;
        mContext = context;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.velite_item_matting_bg_layout,
                parent, false);

        // One listener per created view, stored in the tag so that binding only updates its
        // position instead of allocating a new listener each time.
        MattingBgAdapter.ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        // Ring and badge start hidden on every bind because holders are recycled, and are turned
        // on below only where needed.
        holder.mBarView.setVisibility(View.GONE);
        holder.mImageView.setVisibility(View.GONE);
        if (position == lastCheck) {
            holder.mName.setSelected(true);
            if (lastCheck > 1) {
                if (nDownLoadingIndex == position) {
                    holder.mBarView.setProgress(downloadProgress);
                    holder.mBarView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.mName.setSelected(false);
        }

        // The selected item gets the highlight stroke, every other item a transparent one.
        holder.mImage.setStrokeColor(lastCheck == position ?
                AppCompatResources.getColorStateList(mContext, com.dalrivio.publik.R.color.vepub_main_hl_color) :
                AppCompatResources.getColorStateList(mContext, com.dalrivio.publik.R.color.transparent));

        IStyle item = getItem(position);

        // The badge marks a style past index 1 that has no local file and is not the tracked
        // download.
        if (position > 1) {
            if (TextUtils.isEmpty(item.getLocalPath())) {
                if (nDownLoadingIndex != position) {
                    holder.mImageView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (item.getDrawableId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mImage, item.getDrawableId());
            // Position 1 first loads its drawable, then the picture from mPath over it when a path
            // was set.
            if (position == 1 && mPath != null) {
                setCover(holder.mImage, mPath);
            }
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImage, item.getCover());
        }
        holder.mName.setText(item.getName());

    }

    /**
     * Loads the picture at name into view at 150 by 150, with the vepub_ve_default drawable passed
     * as the default image.
     */
    private void setCover(ImageView view, String name) {
        GlideUtils.setCover(mRequestManager,
                view, name, true, 150, 150,
                2, com.dalrivio.publik.R.drawable.vepub_ve_default);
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
     * Replaces the list, and the second argument becomes the selected index.
     */
    public void addAll(ArrayList<IStyle> list, int drawableType) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.lastCheck = drawableType;
        notifyDataSetChanged();
    }

    public void setCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * Redraws everything so that position 1 picks up the new cover.
     */
    public void setPath(String path) {
        mPath = path;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    private IStyle getItem(int position) {
        return mList.get(position);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView mImage;
        private TextView mName;
        private ImageView mImageView;
        private RoundProgressBar mBarView;

        public ImageHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.sdv_src);
            mName = view.findViewById(R.id.tvName);
            mImageView = view.findViewById(R.id.iconBg);
            mBarView = view.findViewById(R.id.progressBar);
        }
    }

    public void startDown(int position) {
        // The tracked index and progress are set first, before the duplicate and limit checks
        // below.
        nDownLoadingIndex = position;
        downloadProgress = 0;
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNomal(mContext, com.dalrivio.publik.R.string.please_check_network);
        }
        // Skips positions already downloading or out of range, and starts nothing more while 10
        // downloads are in progress. A style that already has a local path is reported as clicked
        // instead of downloaded.
        if (!mDownPosition.contains(String.valueOf(position)) && position >= 0 && position < mList.size()) {
            if (mDownPosition.size() >= MAX_DOWN) {
                return;
            }
            mDownPosition.add(String.valueOf(position));
            notifyDataSetChanged();
            IStyle item = getItem(position);
            if (item == null) return;
            if (TextUtils.isEmpty(item.getLocalPath())) {
                // The style's Glide path is the download source, and PathUtils derives the save
                // path from it.
                String savePath = PathUtils.getBackgroundPath(item.getGlidePath());
                downFile(position, item.getGlidePath(), savePath);
            } else {
                mOnItemClickListener.onItemClick(position, item);
            }
        }
    }

    private static final int MAX_DOWN = 10;

    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Each callback gets back, as val, the position given to DownLoadUtils. The ending callbacks
     * reset the tracked index only when val matches it, so another item's ring stays untouched.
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
     * Stores the path and, if the style is still selected, reports it so the caller can apply it.
     * The in-progress record is cleared in either branch.
     */
    private void downFinished(int val, String path) {
        if (val >= 0 && val < mList.size()) {
            IStyle item = getItem(val);
            item.setLocalPath(path);
            mList.set(val, item);
            if (lastCheck == val) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(val, item);
                }
            }
            endDown(val);
        } else {
            endDown(val);
        }
    }

    class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // Acts when a different item is chosen, or on any click of position 0 or 1; a repeat
            // click on a selected style past index 1 is ignored. lastCheck is set before
            // startDown, so a download that finishes later finds its style selected.
            if (lastCheck != position || lastCheck == 1 || position == 0) {
                lastCheck = position;
                // Positions past 1 without a local file download first, and all others are
                // reported at once.
                if (position > 1 && TextUtils.isEmpty(getItem(position).getLocalPath())) {
                    startDown(position);
                } else {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
                notifyDataSetChanged();
            }
        }
    }
}
