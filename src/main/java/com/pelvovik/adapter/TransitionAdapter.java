/*
 * Shows transition effects in a RecyclerView, loads each cover (GIF covers after a staggered
 * delay), tracks the selected row, and downloads transition files that are not on disk yet. A
 * click either reports the item through the inherited item-click listener, when its file exists or
 * is built in, or starts a download. mDownList and mDownFailList hold row positions as strings, so
 * onBindViewHolder can show a loading view or a retry icon. When a download finishes, zip archives
 * are unpacked and classified as glsl, json or jpg. The item's local path is then stored and the
 * item saved in TransitionData, and the listener fires if the row is still selected. addData fills
 * the list and sets the selection before anything is shown.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.TransitionData;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 转场列表
 */
public class TransitionAdapter extends BaseRVAdapter<TransitionAdapter.ViewHolder> {

    private final Context mContext;
    private final boolean isPad;
    /**
     * Backing list for the rows; addData replaces its contents and the download keys index into it
     * by position.
     */
    private final ArrayList<TransitionInfo> mTransitionList;
    /**
     * Positions with a download in flight, stored as decimal strings; startDown refuses new work
     * once this holds MAX_DOWN entries, and binding shows the loading view for these rows.
     */
    private final ArrayList<String> mDownList;
    /**
     * Positions whose last download failed; a key is added once per failure and removed when a
     * later download of that row finishes.
     */
    private final ArrayList<String> mDownFailList;
    private final RequestManager mRequestManager;

    private final static int MAX_DOWN = 10;
    private final static int ROUNDED_CORNER = 10;

    public TransitionAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        // Chooses both the row layout and which cover view (mIcon2 on pad, mIcon with mBorderView
        // otherwise) the holder binds.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mTransitionList = new ArrayList<>();
        mDownList = new ArrayList<>();
        mDownFailList = new ArrayList<>();
        this.mRequestManager = requestManager;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The pad and phone layouts carry different view ids, so ViewHolder looks up a different
        // set of views for each.
        View itemView = isPad ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pad_item_transiton_layout, parent, false) : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transiton_layout, parent,
                        false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransitionInfo item = mTransitionList.get(position);
        // A recycled holder may still have a GIF load queued for the row it showed before;
        // removing it keeps that old cover from appearing here later.
        holder.itemView.removeCallbacks(holder.mGifTask);
        holder.mGifTask = null;
        if (item != null) {
            holder.mText.setText(item.getName());
            String cover = item.getCover();
            int delay = 0;
            // The first six rows are staggered 230 ms apart (position 3 waits 690 ms); later rows
            // wait a random 0 to 1999 ms, since Math.random() is below 1.
            if (position < 6) {
                delay = position * 230;
            } else {
                delay = (int) (Math.random() * 2000);
            }
            if (isPad) {
                // Only cover URLs containing "gif" in any case are deferred through the posted
                // task; other covers load at once. Pad rows use a corner radius of 5 here, phone
                // rows ROUNDED_CORNER.
                if (!TextUtils.isEmpty(cover) && cover.toLowerCase().contains("gif")) {
                    holder.mGifTask = () -> {
                        GlideUtils.setCoverGif(mRequestManager, holder.mIcon2, cover, 5);
                    };
                    holder.itemView.postDelayed(holder.mGifTask, delay);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIcon2, cover, 5);
                }
                holder.mIcon2.setChecked(lastCheck == position);
            } else {
                if (!TextUtils.isEmpty(cover) && cover.toLowerCase().contains("gif")) {
                    holder.mGifTask = () -> {
                        GlideUtils.setCoverGif(mRequestManager, holder.mIcon, cover, ROUNDED_CORNER);
                    };
                    holder.itemView.postDelayed(holder.mGifTask, delay);
                } else {
                    GlideUtils.setCover(mRequestManager, holder.mIcon, cover, ROUNDED_CORNER);
                }
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
        holder.mText.setChecked(lastCheck == position);
        // Marks the row selected, then reports or downloads it; notifyDataSetChanged redraws every
        // row so the highlight moves from the old selection.
        holder.itemView.setOnClickListener(v -> {
            lastCheck = position;
            if (item.isExistFile(mContext) || item.isBuiltIn()) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, mTransitionList.get(position));
            } else {
                startDown(position);
            }
            notifyDataSetChanged();
        });

        // Keys use the same string form of the position as startDown, endDown and the download
        // callbacks.
        String key = String.valueOf(position);
        // A row in flight shows only the loading view; otherwise the retry icon appears only if
        // that row's last download failed.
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
    public int getItemCount() {
        return mTransitionList.size();
    }

    /**
     * A null or empty list leaves the adapter empty; the given selection index is stored as is.
     */
    public void addData(List<TransitionInfo> transitionList, int lastCheck) {
        mTransitionList.clear();
        if (transitionList != null && transitionList.size() > 0)
            mTransitionList.addAll(transitionList);
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end return null; a negative position reaches ArrayList.get, which
     * throws.
     */
    public TransitionInfo getItem(int position) {
        if (position < getItemCount())
            return mTransitionList.get(position);

        return null;
    }

    /**
     * Linear scan by resource id; returns -1 for an empty id or when no row matches.
     */
    public int getPosition(String resId) {
        if (TextUtils.isEmpty(resId))
            return -1;

        int len = getItemCount();
        for (int i = 0; i < len; i++) {
            if (resId.equals(getItem(i).getResourceId()))
                return i;
        }
        return -1;
    }

    /**
     * Guards run in this order: network toast (which does not stop the call), already downloading,
     * position out of range, download cap, null item. The target path is stored on the item before
     * the existence check, and the download is written to that same path.
     */
    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }

        if (mDownList.contains(String.valueOf(position)))
            return;

        if (position < 0 || position >= mTransitionList.size())
            return;

        if (mDownList.size() >= MAX_DOWN)
            return;

        TransitionInfo item = mTransitionList.get(position);


        if (item == null) {
            return;
        }

        String transitionPath = getTransitionPath(item);

        item.setLocalPath(transitionPath);

        if (item.isExistFile(mContext) || item.isBuiltIn())
            return;

        // Registering the key and redrawing before the download starts makes the loading view
        // appear at once.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        String url = item.getFile();
        downFile(position, url, transitionPath);
    }

    /**
     * Shared ending for failure, cancel and success; removes the in-flight key and redraws so the
     * loading view goes away.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Clears the in-flight keys and cancels every DownLoadUtils download; no redraw is triggered
     * here.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * The row position is passed as the download id, so each callback gets it back as a long and
     * casts it to int to find the row.
     */
    private void downFile(int id, String url, String dstPath) {

        DownLoadUtils mDownLoadUtils = new DownLoadUtils(mContext, id, url,
                dstPath);
        mDownLoadUtils.setConfig(0, 50, 100);
        mDownLoadUtils.DownFile(new IDownListener() {

            @Override
            public void onFailed(long id, int errorCode) {
                String key = String.valueOf(id);
                if (!mDownFailList.contains(key))
                    mDownFailList.add(key);
                if (lastCheck == id) {
                    lastCheck = 0;
                }
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Finished(long id, String path) {
                downFinished((int) id, path);
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }
        });
    }

    /**
     * The failure key is cleared first. If the list was replaced by a shorter one while
     * downloading, the position no longer exists and the download just ends.
     */
    private void downFinished(int position, String path) {
        String key = String.valueOf(position);
        mDownFailList.remove(key);
        if (position < 0 || position >= mTransitionList.size()) {
            endDown(position);
            return;
        }

        String localPath = path;
        TransitionInfo item = mTransitionList.get(position);
        String transitionPath = getTransitionPath(item);
        // Only zip targets are unpacked, into a folder under the transition directory named by the
        // download path's hashCode.
        if (transitionPath.toLowerCase().contains("zip".toLowerCase()))
            try {
                String disFile = PathUtils.getFilePath(PathUtils.getRdTransitionPath(),
                        String.valueOf(path.hashCode()));
                localPath = FileUtils.unzip(path, disFile);

                File[] childList = new File(localPath).listFiles();
                if (childList != null) {
                    // The downloaded archive is deleted once extraction gives a listable folder.
                    FileUtils.deleteAll(path);
                    // Contents are tried in priority order: a glsl file (its name appended to the
                    // path), a nested zip (unpacked into the same folder, typed json), a json file
                    // (path stays the folder), then a jpg or jfif file. If none matches, the path
                    // stays the folder and no type is set.
                    boolean isAnim = false;
                    for (File f : childList) {
                        if (f.getName().toLowerCase().contains("glsl")) {
                            item.setGlsl();
                            localPath += f.getName();
                            isAnim = true;
                            break;
                        }
                    }
                    if (!isAnim) {
                        for (File f : childList) {
                            if (f.getName().toLowerCase().contains("zip")) {
                                item.setJson();
                                String filePath = PathUtils.getFilePath(f);
                                localPath = FileUtils.unzip(filePath, disFile);
                                isAnim = true;
                                break;
                            }
                        }
                    }

                    if (!isAnim) {
                        for (File f : childList) {
                            if (f.getName().toLowerCase().contains("json")) {
                                item.setJson();
                                isAnim = true;
                                break;
                            }
                        }
                    }

                    if (!isAnim) {
                        for (File f : childList) {
                            if (f.getName().toLowerCase().contains("jpg") || f.getName().toLowerCase().contains("jfif")) {
                                item.setJpg();
                                localPath += f.getName();
                                break;
                            }
                        }
                    }

                }
            } catch (IOException e) {
                // On failure the row is marked as failed, the item is not saved, and the loading
                // state ends.
                e.printStackTrace();
                if (!mDownFailList.contains(key))
                    mDownFailList.add(key);
                endDown(position);
                return;
            }

        // Glsl and jpg downloads skip unpacking and keep the path the downloader returned.
        item.setLocalPath(localPath);
        // If the user is still on this row, it is reported now that its file exists, so the caller
        // can apply it without a second click.
        if (lastCheck == position && null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(position, mTransitionList.get(position));
        }
        TransitionData.getInstance().replace(item);
        endDown(position);

    }

    private String getTransitionPath(TransitionInfo item) {
        // The extension comes from the file URL: "glsl" wins, then "jpg", otherwise ".zip", so
        // "x.JPG" gives ".jpg". The name is the MD5 of item.getUrl(), so one item always maps to
        // one file.
        String postf = item.getFile().toLowerCase().contains("glsl".toLowerCase()) ? ".glsl" :
                item.getFile().toLowerCase().contains("jpg".toLowerCase()) ? ".jpg" : ".zip";
        return PathUtils.getRdTransitionPath() + "/" + MD5.getMD5(item.getUrl()) + postf;

    }

    /**
     * Only one set of cover views is looked up, depending on isPad; the other stays null, which is
     * why onBindViewHolder branches on isPad too.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ExtRoundRectSimpleDraweeView mIcon2;
        ImageView mIcon;
        ExtListItemStyle mBorderView;
        CheckedTextView mText;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;
        Runnable mGifTask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.transition_item_text);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            // The retry icon is loaded once per holder, not on every bind.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
            if (isPad) {
                mIcon2 = itemView.findViewById(R.id.ivItemImage2);
                mIcon2.setCornersRadius(ROUNDED_CORNER);
            } else {
                mBorderView = itemView.findViewById(R.id.item_border);
                mBorderView.setRoundRadius(ROUNDED_CORNER);
                mIcon = itemView.findViewById(R.id.iv_icon);
            }
            // Marquee scrolling needs the text view selected and focusable, so long names scroll
            // instead of being cut off.
            mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mText.setSingleLine(true);
            mText.setSelected(true);
            mText.setFocusable(true);
            mText.setFocusableInTouchMode(true);
        }
    }
}
