/*
 * Shows a grid of sticker styles, downloads remote stickers on demand and reports each download's
 * progress through per-item loading and retry icons. A tap on a local or already-downloaded item
 * goes straight to the click listener; a tap on a remote item starts a download, which runs
 * through DownLoadUtils, then downFinished, then a background task that unzips or records the file
 * and updates the database. Item positions are the shared key: they index mStyleInfoList, are
 * stored as strings in mDownList and mDownFailList, are compared with lastCheck, and are sent in a
 * local broadcast when the selected item finishes. An optional footer adds one extra row that
 * spans the full grid width.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.database.StickerData;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.CollectUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerDataAdapter extends BaseRVAdapter<StickerDataAdapter.StickerDataHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    private static final int TYPE_ITEM_IMPORT = -1;

    /**
     * Backing data; every position the adapter hands out, except the footer, is an index into this
     * list.
     */
    private final ArrayList<StyleInfo> mStyleInfoList = new ArrayList<>();
    /**
     * Positions with a download in flight, stored as strings (position 3 is kept as "3"); bind
     * shows a spinner for each one.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download failed, in the same string form; bind shows the retry icon for
     * each one that is not downloading again.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final boolean mIsCustomApi;
    private final Context mContext;
    /**
     * Cap on simultaneous downloads: once 10 positions are in mDownList, startDown ignores further
     * requests.
     */
    private static final int MAX_DOWN = 10;
    private final RequestManager mRequestManager;
    private static final int ROUNDED_CORNER = 3;
    public static final String ACTION_SUCCESS_STICKER = "Sticker_download_success";
    public static final String DOWNLOADED_ITEM_POSITION = "downloaded_item_position";
    private final ColorStateList colorP;
    private final ColorStateList colorN;
    /**
     * Payload value for a partial rebind that only refreshes the selection stroke.
     */
    private static final int BACKGROUND = 101;
    /**
     * When true, getItemCount adds one footer row and long-press collect and delete actions are
     * attached to items.
     */
    private boolean enableFooter = false;
    public boolean isAudioSticker = false;

    public StickerDataAdapter(Context context, boolean isCustomApi, RequestManager requestManager) {
        super();
        // Selection index inherited from the base adapter; it starts at the first item and is also
        // the target of the success broadcast.
        lastCheck = 0;
        mIsCustomApi = isCustomApi;
        mContext = context;
        mRequestManager = requestManager;
        // Stroke colours for the selected (colorP) and unselected (colorN) state, resolved once
        // instead of on every bind.
        colorP = AppCompatResources.getColorStateList(context, R.color.progress_between);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    @Override
    public StickerDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType decides the layout: normal sticker, import tile, or anything else, which
        // falls through to the footer layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_sticker, parent, false);
            return new StickerItemHolder(view);
        } else if (viewType == TYPE_ITEM_IMPORT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_import, parent, false);
            return new StickerImportHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_foot, parent, false);
            return new StickerFootHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof StickerItemHolder) {
            StickerItemHolder StickerHolder = (StickerItemHolder) holder;
            // The listener captures the bound position. A repeat tap on the selected item skips
            // the branches below, but it still rebinds.
            StickerHolder.mIcon.setOnClickListener(view -> {
                if (lastCheck != position) {
                    if (getItem(position).isLocal())
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    else if (!getItem(position).isdownloaded) {
                        lastCheck = position;
                        startDown(position);
                    } else {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
                // Selection moves on every tap, whichever branch ran, and the full rebind redraws
                // every stroke.
                lastCheck = position;
                notifyDataSetChanged();
            });
            if (enableFooter) {
                // On long press, a local item's file is deleted and the item is removed. A remote
                // item toggles its favourite state, and un-favouriting notifies the listener with
                // (-1, null).
                StickerHolder.mIcon.setOnLongClickListener(v -> {
                    StyleInfo styleInfo = getItem(position);
                    if (styleInfo.isLocal()) {
                        PathUtils.deleteFile(styleInfo.mlocalpath);
                        mStyleInfoList.remove(position);
                        CollectUtils.vibration();
                        notifyDataSetChanged();
                    } else {
                        if (!CollectUtils.isCollect(styleInfo)) {
                            CollectUtils.collectSticker(styleInfo);
                            onToast(mContext, mContext.getString(R.string.vemultitrack_collection_successful));
                        } else {
                            CollectUtils.deleteSticker(styleInfo);
                            onToast(mContext, mContext.getString(R.string.vemultitrack_cancel_favorite));
                            if (mOnItemClickListener != null)
                                mOnItemClickListener.onItemClick(-1, null);
                        }
                        CollectUtils.vibration();
                        notifyDataSetChanged();
                    }
                    return true;
                });
            }
            // The ring view shows the selection colour only at lastCheck.
            StickerHolder.mSelect.setStrokeColor(lastCheck == position ? colorP : colorN);
            StyleInfo styleInfo = mStyleInfoList.get(position);
            // The favourite badge shows only when the footer mode is on and CollectUtils reports
            // the item as collected.
            StickerHolder.ivCollect.setVisibility(enableFooter && CollectUtils.isCollect(styleInfo) ? View.VISIBLE : View.GONE);
            if (styleInfo != null) {
                // The audio badge shows when the item has audio, or when the whole adapter was
                // flagged as an audio sticker list.
                StickerHolder.ivAudio.setVisibility(styleInfo.hasAudio() || isAudioSticker ? View.VISIBLE : View.GONE);
                if (mIsCustomApi) {
                    if (styleInfo.isLocal()) {
                        GlideUtils.setCover(mRequestManager, StickerHolder.mIcon, styleInfo.icon);
                    } else {
                        // The custom API path loads a remote icon straight from styleInfo.icon,
                        // with an extra 0 argument to setCover.
                        GlideUtils.setCover(mRequestManager, StickerHolder.mIcon, styleInfo.icon, 0);
                    }
                } else {
                    if (styleInfo.isLocal()) {
                        GlideUtils.setCover(mRequestManager, StickerHolder.mIcon, styleInfo.icon);
                    } else {
                        // Otherwise, a remote icon is treated as a file path and loaded only if
                        // that file exists; if it does not, no setCover call is made in this bind.
                        String cover = styleInfo.icon;
                        File file = new File(cover);
                        if (file.exists()) {
                            cover = PathUtils.getFilePath(file);
                            GlideUtils.setCover(mRequestManager, StickerHolder.mIcon, cover, 0);
                        }
                    }
                }
            }


            // A position in mDownList shows the spinner and hides retry, so a retry in progress
            // never shows both icons.
            if (mDownList.contains(String.valueOf(position))) {
                StickerHolder.mLoadingView.setVisibility(View.VISIBLE);
                StickerHolder.mIvFailAgain.setVisibility(View.GONE);
            } else {
                StickerHolder.mLoadingView.setVisibility(View.GONE);
                if (mDownFailList.contains(String.valueOf(position))) {
                    StickerHolder.mIvFailAgain.setVisibility(View.VISIBLE);
                } else {
                    StickerHolder.mIvFailAgain.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof StickerFootHolder) {
        } else if (holder instanceof StickerImportHolder) {
            holder.itemView.setOnClickListener(view -> {
                if (lastCheck != position) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
                lastCheck = position;
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, @SuppressLint("RecyclerView") int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read, and
        // it must be an Integer or the cast throws.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof StickerItemHolder) {
            // Check for the attached payload and process if necessary
            StickerItemHolder StickerHolder = (StickerItemHolder) holder;
            int payLoad = (int) payloads.get(0);
            switch (payLoad) {
                case BACKGROUND:
                    // BACKGROUND recolours the icon stroke from lastCheck without rebinding the
                    // image.
                    StickerHolder.mIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.progress_between : R.color.transparent));
                    break;
                default:
                    break;
            }
        }
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (enableFooter) {
            // With the footer on, the last position is the footer: with 5 styles the count is 6
            // and position 5 gets TYPE_FOOTER.
            if ((position + 1) >= getItemCount()) {
                return TYPE_FOOTER;
            } else {
                // An item whose pid equals 100 is bound as the import tile; startDown also refuses
                // to download these.
                if (getItem(position).pid == 100) {
                    return TYPE_ITEM_IMPORT;
                }
                return TYPE_ITEM;
            }
        } else {
            if (getItem(position).pid == 100) {
                return TYPE_ITEM_IMPORT;
            }
            return TYPE_ITEM;
        }
    }

    public void setAudioSticker(boolean audioSticker) {
        isAudioSticker = audioSticker;
    }

    /**
     * Replaces the whole list and the selection at once; a null or empty argument leaves the
     * adapter empty.
     */
    public void addStyles(ArrayList<StyleInfo> styleInfos, int checked) {
        lastCheck = checked;
        mStyleInfoList.clear();
        if (null != styleInfos && styleInfos.size() > 0) {
            mStyleInfoList.addAll(styleInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (enableFooter) {
            return mStyleInfoList.size() + 1;
        }
        return mStyleInfoList.size();
    }

    /**
     * Returns null for any index outside the list, including the footer position, so callers must
     * check for null.
     */
    public StyleInfo getItem(int position) {
        if (position >= 0 && position < mStyleInfoList.size())
            return mStyleInfoList.get(position);
        return null;
    }

    @Override
    public void setChecked(int position) {
        // After the base class records the selection, a valid selection also triggers startDown,
        // which itself skips items that are busy, already downloaded or import tiles.
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mStyleInfoList.size()) {
            startDown(lastCheck);
        }
    }

    /**
     * Clears the in-flight flag and rebinds everything so the spinner or retry icon is updated.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Forgets every in-flight position without notifying; spinners vanish at the next bind and
     * startDown will accept those positions again.
     */
    public void closeDown() {
        mDownList.clear();
    }

    private void downFile(final int position, String downPath, String savePath) {
        // The position is passed to DownLoadUtils as the task id, and the callbacks below treat
        // their first argument as that position again.
        new DownLoadUtils(mContext, position, downPath, savePath).DownFile(new IDownListener() {
            @Override
            public void onFailed(long errorCode, int state) {
                // The failed position is recorded once; if it was selected, the selection is
                // cleared to -1 so no item stays highlighted.
                if (!mDownFailList.contains(String.valueOf(errorCode))) {
                    mDownFailList.add(String.valueOf(errorCode));
                }
                if (lastCheck == errorCode) {
                    lastCheck = -1;
                }
                endDown((int) errorCode);
            }

            @Override
            public void Finished(long id, String FilePath) {
                // Success goes to downFinished, which keeps the in-flight flag until its
                // background work ends.
                downFinished((int) id, FilePath);
            }

            @Override
            public void Canceled(long disParams) {
                endDown((int) disParams);
            }

            @Override
            public void onProgress(long id, int pro) {
            }
        });
    }

    /**
     * Selects the first item whose icon equals iconPath exactly; an empty path or no match leaves
     * the selection unchanged. Unlike setChecked(int), this does not start a download.
     */
    public void setChecked(String iconPath) {
        if (TextUtils.isEmpty(iconPath)) {
            return;
        }
        for (int i = 0; i < mStyleInfoList.size(); i++) {
            if (mStyleInfoList.get(i).icon.equals(iconPath)) {
                super.setChecked(i);
                return;
            }
        }
    }

    /**
     * Linear scan for a matching resourceId, returning -1 when there is none. The footer index is
     * covered by the loop, because getItem returns null there.
     */
    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) return -1;
        int position = -1;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            StyleInfo styleInfo = getItem(i);
            if (styleInfo != null) {
                if (styleInfo.resourceId != null) {
                    if (resourceId.equals(styleInfo.resourceId)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    public void startDown(final int position) {

        // A missing network only shows a toast; the checks below still run.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }

        // Duplicate, out-of-range and over-cap requests return before any state changes.
        if (mDownList.contains(String.valueOf(position)) || position < 0 || position >= mStyleInfoList.size())
            return;
        if (mDownList.size() >= MAX_DOWN) return;
        StyleInfo info = getItem(position);
        if (info != null && !info.isdownloaded && info.pid != 100) {
            // The position is marked busy and rebound before the download starts, so the spinner
            // shows at once.
            mDownList.add(String.valueOf(position));
            notifyDataSetChanged();
            String downPath = info.caption;
            String localPath;
            // The file name comes from a substring test on the URL in caption: one containing
            // "png" is saved as <hashCode>.png, one containing "gif" as <hashCode>.gif, and
            // anything else is treated as a zip named by the URL's MD5.
            if (downPath.indexOf("png") != -1) {
                localPath = PathUtils.getDownloadPath(downPath.hashCode() + ".png");
            } else if (downPath.indexOf("gif") != -1) {
                localPath = PathUtils.getDownloadPath(downPath.hashCode() + ".gif");
            } else {
                localPath = PathUtils.getDownloadZip(MD5.getMD5(downPath));
            }
            downFile(position, downPath, localPath);
        }
    }

    private void downFinished(final int position, final String localPath) {

        // A completed download clears any earlier failure. A position that no longer fits the list
        // just ends the download.
        mDownFailList.remove(String.valueOf(position));
        if (position < 0 || position >= mStyleInfoList.size()) {
            endDown(position);
            return;
        }
        final StyleInfo styleInfo = mStyleInfoList.get(position);
        // File work runs in onBackground; onEnd then updates the failure list and rebinds.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private volatile boolean mFailed;

            @Override
            public void onBackground() {
                String path = styleInfo.caption;
                // The same png/gif test as startDown picks the branch, so a zip is only unpacked
                // when it was saved as a zip.
                if (path.indexOf("png") == -1 && path.indexOf("gif") == -1) {
                    File file = new File(localPath);
                    if (FileUtils.isExist(file)) {
                        try {
                            // The archive is unpacked into a sticker folder named by the local
                            // path's hash. Then config.json in the result is parsed into
                            // styleInfo, and the zip is deleted.
                            String toPath = PathUtils.getFilePath(PathUtils.getStickerPath(), String.valueOf(localPath.hashCode()));
                            String zipPath = PathUtils.getFilePath(file);
                            zipPath = FileUtils.unzip(zipPath, toPath);
                            if (!TextUtils.isEmpty(zipPath)) {
                                File config = new File(zipPath, "config.json");
                                styleInfo.mlocalpath = config.getParent();
                                CommonStyleUtils.getConfig(config, styleInfo);
                                FileUtils.deleteAll(file);
                                // Marked downloaded only after unpacking succeeds, then saved to
                                // StickerData and added to the download list in StickerUtils.
                                styleInfo.isdownloaded = true;
                                StickerData.getInstance().replace(styleInfo);

                                StickerUtils.getInstance().appendDownload(styleInfo);

                                // Only the currently selected item announces success, carrying its
                                // position, so listeners can apply it at once.
                                if (position == lastCheck) {
                                    Intent intent = new Intent(ACTION_SUCCESS_STICKER);
                                    intent.putExtra(DOWNLOADED_ITEM_POSITION, position);
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException flags a failure for onEnd. An empty unzip result or a
                            // missing file leaves the item undownloaded without setting the flag.
                            mFailed = true;
                        }
                    }
                } else {
                    // A png or gif needs no unpacking; the downloaded file itself becomes the
                    // local path.
                    styleInfo.mlocalpath = localPath;
                    styleInfo.isdownloaded = true;
                    StickerData.getInstance().replace(styleInfo);
                    StickerUtils.getInstance().appendDownload(styleInfo);
                    if (position == lastCheck) {
                        Intent intent = new Intent(ACTION_SUCCESS_STICKER);
                        intent.putExtra(DOWNLOADED_ITEM_POSITION, position);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The failure is added once, and endDown then clears the in-flight flag in either
                // outcome.
                if (mFailed && !mDownFailList.contains(String.valueOf(position))) {
                    mDownFailList.add(String.valueOf(position));
                }
                endDown(position);
            }
        });
    }

    /**
     * Lets the footer span the whole row of a grid.
     *
     * @param recyclerView recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // For grid layouts, any position past the data (the footer) takes the full span count;
        // every sticker takes one span.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return position >= mStyleInfoList.size() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull StickerDataHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // For staggered grids, the same full-width rule is applied through layout params,
            // keyed on the view type.
            params.setFullSpan(holder.getItemViewType() == TYPE_FOOTER);
            holder.itemView.setLayoutParams(params);
        }
    }

    /**
     * Common holder type so one adapter can bind sticker, import and footer rows.
     */
    class StickerDataHolder extends RecyclerView.ViewHolder {
        StickerDataHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class StickerItemHolder extends StickerDataHolder {
        ImageView ivCollect, mIvFailAgain, ivAudio, ivDelete;
        LoadingView mLoadingView;
        ShapeableImageView mSelect;
        ShapeableImageView mIcon;

        StickerItemHolder(View itemView) {
            super(itemView);
            ivCollect = itemView.findViewById(R.id.iv_collect);
            mIcon = itemView.findViewById(R.id.icon);
            mSelect = itemView.findViewById(R.id.ic_select);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = (ImageView) Utils.$(itemView, R.id.iv_fail_again);
            ivAudio = (ImageView) Utils.$(itemView, R.id.ic_audio);
            ivDelete = (ImageView) Utils.$(itemView, R.id.iv_delete);
            // The retry icon is loaded once per holder; bind only toggles its visibility.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }

    class StickerImportHolder extends StickerDataHolder {
        View itemImport;

        StickerImportHolder(View itemView) {
            super(itemView);
            // The import layout is looked up here, but the bind attaches its click listener to the
            // whole itemView.
            itemImport = Utils.$(itemView, R.id.importLayout);
        }
    }

    class StickerFootHolder extends StickerDataHolder {
        StickerFootHolder(View itemView) {
            super(itemView);
        }
    }
}
