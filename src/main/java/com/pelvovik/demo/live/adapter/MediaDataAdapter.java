/*
 * Shows a grid of media items, each with a cover image and a download state, and treats a tap as a
 * selection that may first need the file downloaded. The selected row is kept in lastCheck. Rows
 * being downloaded and rows whose download failed are tracked in two lists keyed by row position,
 * and onBindViewHolder turns those lists into the loading and retry icons. startDown, downFile and
 * the callbacks then either report the row to mOnItemClickListener once its file exists, or mark
 * it failed and drop the selection.
 */
package com.pelvovik.demo.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaDataAdapter extends BaseRVAdapter<MediaDataAdapter.StickerDataHolder> {
    /**
     * Corner radius shared by the retry icon and the loading view, so both match the cell shape.
     */
    private static final int ROUNDED_CORNER = 3;

    /**
     * Payload tag that setChecked sends with both notifyItemChanged calls; the payload overload of
     * onBindViewHolder reads it.
     */
    private static final int BACKGROUND = 101;

    /**
     * Limit on downloads running at once: once ten positions are in mDownList, startDown returns
     * without starting or queueing another.
     */
    private static final int MAX_DOWN = 10;

    private final Context mContext;

    private final ArrayList<MediaInfo> mMediaInfoList = new ArrayList<>();

    private final RequestManager mRequestManager;

    /**
     * Positions currently downloading, stored as strings. Because the element type is String,
     * remove(String.valueOf(position)) removes the value, whereas a List<Integer> with remove(int)
     * would remove by index.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();

    /**
     * Positions whose last download failed; Finished removes a position again, while Canceled
     * leaves it.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();

    public MediaDataAdapter(Context context, RequestManager mRequestManager) {
        // Row 0 starts out selected, so it gets the highlighted border on first bind.
        this.lastCheck = 0;
        mContext = context;
        this.mRequestManager = mRequestManager;
    }

    @NonNull
    @Override
    public StickerDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_layout, parent, false);
        // Tapping the whole row selects it and reports it. When enableRepeatClick is false,
        // tapping the row that is already selected does nothing.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (enableRepeatClick || lastCheck != position) {
                    setChecked(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
            }
        };

        view.setOnClickListener(listener);
        // Stores the listener on the view so it can be reached from the view later.
        view.setTag(listener);
        return new StickerDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position) {
        // Tapping the icon starts a download if there is neither a local file nor a cover id (-1).
        // Otherwise it reports the item at once. In both cases the row becomes selected and every
        // row rebinds to move the border.
        holder.mIcon.setOnClickListener(v -> {
            MediaInfo info = getItem(position);
            if (!FileUtils.isExist(info.getLocalPath()) && info.getCoverId() == -1) {
                startDown(position);
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, info);
                }
            }

            lastCheck = position;
            notifyDataSetChanged();
        });
        // Orange stroke only on the row equal to lastCheck; after a failed download lastCheck is
        // -1, so no row is outlined.
        holder.mIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext,
                lastCheck == position ? R.color.main_orange : R.color.transparent));
        MediaInfo info = mMediaInfoList.get(position);
        if (info != null) {
            // A cover id other than -1 takes precedence over the cover path.
            if (info.getCoverId() != -1)
                GlideUtils.setCover(mRequestManager, holder.mIcon, info.getCoverId());
            else
                GlideUtils.setCover(mRequestManager, holder.mIcon, info.getCoverPath());
        }
        // Loading wins over failure: a row that is downloading again hides its retry icon even if
        // it is still in the fail list.
        String key = String.valueOf(position);
        if (mDownList.contains(key)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(key)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this is a full rebind; with a payload only the first entry is read.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // The first payload must be an Integer; anything else makes this cast throw.
        int type = (int) payloads.get(0);
        switch (type) {
            case BACKGROUND:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mMediaInfoList.size();
    }

    class StickerDataHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIcon;
        ImageView mIvFailAgain;
        LoadingView mLoadingView;

        StickerDataHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);

            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }

    /**
     * Example: lastCheck 2, setChecked(5) notifies rows 2 and 5, sets lastCheck to 5, then calls
     * startDown(5). startDown returns early when the file already exists. The download attempt
     * also runs when the position did not change, provided it is in range.
     */
    @Override
    public void setChecked(int position) {
        if (position != lastCheck) {
            int check = lastCheck;
            lastCheck = position;
            notifyItemChanged(check, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
        if (lastCheck >= 0 && lastCheck < mMediaInfoList.size()) {
            startDown(lastCheck);
        }
    }

    /**
     * Replaces the whole list and sets the selection to the given position; null or empty data
     * leaves the list empty.
     */
    public void addDataAll(ArrayList<MediaInfo> data, int position) {
        this.lastCheck = position;
        mMediaInfoList.clear();
        if (data != null && data.size() > 0)
            mMediaInfoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Linear search returning the first row whose resource id matches, or -1 for an empty id or no
     * match.
     */
    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId))
            return -1;
        int count = getItemCount();
        int index = -1;
        for (int i = 0; i < count; i++) {
            MediaInfo info = getItem(i);
            if (resourceId.equals(info.getResourceId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public MediaInfo getItem(int position) {
        if (position < 0 || position >= mMediaInfoList.size())
            return null;
        return mMediaInfoList.get(position);
    }

    /**
     * The network check only shows a toast; it does not stop the method. The steps after it return
     * quietly on a duplicate position, an out-of-range position, a full download list, a null
     * item, or a file that already exists locally.
     */
    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (mDownList.contains(String.valueOf(position)))
            return;
        if (position < 0 || position >= mMediaInfoList.size())
            return;
        if (mDownList.size() >= MAX_DOWN)
            return;
        MediaInfo item = getItem(position);
        if (null == item || FileUtils.isExist(item.getLocalPath()))
            return;

        // Marks the row as downloading before the request starts, so the rebind shows its loading
        // view.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        downFile(position, item.getUrlPath(), item.getLocalPath());
    }

    /**
     * Clears the downloading mark for the row and rebinds everything so its loading view hides.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Empties the downloading set and cancels every download through DownLoadUtils.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * The row position is passed to DownLoadUtils, and each callback treats the key it receives as
     * that row position.
     */
    private void downFile(int position, String path, String name) {
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, path, name);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {

            @Override
            public void onProgress(long key, int progress) {

            }

            @Override
            public void onFailed(long key, int errorCode) {
                // A failed row is recorded once. If that row was selected, the selection is
                // cleared to -1, so a late success cannot report it.
                String tag = String.valueOf(key);
                if (!mDownFailList.contains(tag)) {
                    mDownFailList.add(tag);
                }

                if (lastCheck == key) {
                    lastCheck = -1;
                }
                endDown((int) key);
            }

            // Success goes through downFinished, which may report the row before its loading view
            // is cleared.
            @Override
            public void Finished(long key, String path) {
                downFinished((int) key, path);
            }

            @Override
            public void Canceled(long key) {
                endDown((int) key);
            }
        });
    }

    /**
     * Removes the failure mark. It reports the item only when the file exists at the returned path
     * and the row is still selected and in range, so a row the user moved away from during the
     * download is not reported.
     */
    private void downFinished(int position, String path) {
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mMediaInfoList.size()) {
            MediaInfo info = mMediaInfoList.get(position);
            if (FileUtils.isExist(path)) {
                if (position == lastCheck && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, info);
                }
            }
        }
        endDown(position);
    }
}
