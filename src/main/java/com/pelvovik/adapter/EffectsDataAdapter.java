/*
 * Shows a list of effects in a RecyclerView, optionally followed by one footer row, and downloads
 * and registers the effect a user taps. A tap moves the checked position and either hands a local
 * effect to OnCallBack, or starts a download through startDown, downFile and downFinished, which
 * unzips the archive and calls registerFilter. In-progress and failed downloads are kept as
 * decimal position strings in mDownList and mDownFailList, and updateItem reads them to show the
 * loading or retry icon. Check changes are sent with a "check" payload so that only updateItem
 * reruns. For effects of the special type, createThumb renders a frame on a worker thread and
 * mHandler posts the result back before registering.
 */
package com.pelvovik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.EffectData;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.CollectUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EffectsDataAdapter extends BaseRVAdapter<EffectsDataAdapter.EffectsHolder> {
    private final Context mContext;
    private final boolean mIsPad;
    private final RequestManager mRequestManager;
    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();
    /**
     * Positions of downloads in progress, as String.valueOf(position), so contains and remove
     * compare by value and not by index.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final int mColorSelected;
    private final int mColorNormal;
    private final int ROUNDED_CORNER;
    /**
     * Cap on simultaneous entries in mDownList; startDown silently ignores requests beyond it.
     */
    private static final int MAX_DOWN = 10;
    private OnCallBack mCallback;

    private boolean enableFooter = false;
    /**
     * Bound to the Looper of the thread that builds the adapter; posts from the worker thread in
     * createThumb run registerFilter back on that thread.
     */
    private final Handler mHandler = new Handler(msg -> false);

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public EffectsDataAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mIsPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mRequestManager = requestManager;
        mColorNormal = ContextCompat.getColor(mContext, R.color.transparent_white);
        mColorSelected = ContextCompat.getColor(mContext, R.color.main_orange);
        ROUNDED_CORNER = CoreUtils.dip2px(mContext, 4);
    }

    @NonNull
    @Override
    public EffectsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            // Pad and phone layouts differ, and EffectsItemHolder looks up a different set of
            // image views for each.
            View view = mIsPad ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pad_item_effect, viewGroup, false)
                    : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_effect, viewGroup, false);
            return new EffectsItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collect_foot, viewGroup, false);
            return new EffectsFootHolder(view);
        }
        // Any unknown view type falls back to a footer row instead of returning null.
        return new EffectsFootHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collect_foot, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer enabled, the last position is the footer: with 3 effects the count is 4,
        // and position 3 gives 3 + 1 >= 4, so TYPE_FOOTER.
        if (enableFooter && (position + 1) >= getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    @Override
    public void onBindViewHolder(@NonNull EffectsHolder holder, int i) {
        if (holder instanceof EffectsItemHolder) {
            EffectsItemHolder itemHolder = (EffectsItemHolder) holder;
            // The listener captures the bind-time position i, so after data changes it relies on a
            // later rebind to stay correct.
            itemHolder.mLlEffect.setOnClickListener(v -> {
                if (lastCheck == i && !enableRepeatClick) return;
                int last = lastCheck;
                lastCheck = i;
                // Both the old and the new checked rows get the "check" payload, so the payload
                // overload only recolours them and does not reload covers.
                notifyItemChanged(last, "check");
                notifyItemChanged(i, "check");
                EffectFilterInfo info = getItem(i);
                // An effect that is already on disk is used at once; otherwise the two built-in
                // time effects skip downloading, and every other effect is fetched.
                if (FileUtils.isExist(info.getLocalPath())) {
                    // Effects of this type need a still frame of the current video, made off the
                    // main thread, and are registered without persisting (update false), because
                    // they are already downloaded.
                    if (TextUtils.equals("定格", info.getType())) {
                        createThumb(thumb -> {
                            if (!((Activity) mContext).isDestroyed()) {
                                mHandler.post(() -> {
                                    registerFilter(info, i, thumb, false);
                                });
                            }
                        });
                    } else {
                        mCallback.onItemClick(i, null);
                    }
                } else {
                    if (info.getName().equals(mContext.getString(R.string.effect_time_slow))
                            || info.getName().equals(mContext.getString(R.string.effect_time_repeat))) {
                        mCallback.onItemClick(i, null);
                    } else {
                        startDown(i);
                    }
                }
            });
            itemHolder.mLlEffect.setOnLongClickListener(v -> {
                EffectFilterInfo info = mEffectList.get(i);
                if (!CollectUtils.isCollectEffect(info)) {
                    CollectUtils.collectEffect(info);
                    onToast(mContext, mContext.getString(R.string.vemultitrack_collection_successful));
                } else {
                    // When a favourite is removed, the callback gets position -1 with no thumb.
                    CollectUtils.deleteEffect(info);
                    onToast(mContext, mContext.getString(R.string.vemultitrack_cancel_favorite));
                    if (mCallback != null)
                        mCallback.onItemClick(-1, null);
                }
                CollectUtils.vibration();
                // A full refresh is used because the collect icon of this row changes, and the row
                // may also need to appear in or vanish from a favourites list.
                notifyDataSetChanged();
                return true;
            });
            EffectFilterInfo info = mEffectList.get(i);
            itemHolder.mText.setText(info.getName());
            ImageView imageView = mIsPad ? itemHolder.mImageView2 : itemHolder.mImageView;
            // For time effects the cover string holds a numeric drawable id, so it is parsed to an
            // int; other covers are URLs or paths, and a "gif" suffix selects the animated loader.
            if (mContext.getString(R.string.effcet_time).equals(info.getType())) {
                GlideUtils.setCover(mRequestManager, imageView, Integer.parseInt(info.getCover()), 5);
            } else if (!TextUtils.isEmpty(info.getCover()) && (info.getCover().toLowerCase().endsWith("gif"))) {
                GlideUtils.setCoverGif(mRequestManager, imageView, info.getCover(), 5);
            } else {
                GlideUtils.setCover(mRequestManager, imageView, info.getCover(), 5);
            }
            updateItem(itemHolder, i);
        } else if (holder instanceof EffectsFootHolder) {
            EffectsFootHolder footHolder = (EffectsFootHolder) holder;
            // The footer shows the tip text with the effect menu name twice when there are no
            // effects, and a shorter tip otherwise.
            if (mEffectList.size() < 1) {
                footHolder.tv_prompt.setText(mContext.getString(R.string.collect_tipss,
                        mContext.getString(R.string.edit_menu_effect),
                        mContext.getString(R.string.edit_menu_effect)));
            } else {
                footHolder.tv_prompt.setText(mContext.getString(R.string.collect_tips));
            }
        }
    }


    @Override
    public int getItemCount() {
        if (enableFooter) {
            return mEffectList.size() + 1;
        }
        return mEffectList.size();
    }

    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mEffectList.size()) {
            startDown(lastCheck);
        }
    }

    /**
     * Decides the row state in priority order: a running download shows the loader, a failed one
     * shows the retry icon, and only then can the adjust panel appear, for the checked item whose
     * effect has parameters.
     */
    private void updateItem(EffectsItemHolder holder, int i) {
        EffectFilterInfo info = mEffectList.get(i);
        holder.ivCollect.setVisibility(CollectUtils.isCollectEffect(info) ? View.VISIBLE : View.GONE);
        if (lastCheck == i) {
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mText.setTextColor(mColorNormal);
        }
        // Pad rows mark the check on the rounded image, and phone rows mark it on the border view;
        // the other view is null for that mode.
        if (mIsPad) {
            holder.mImageView2.setChecked(lastCheck == i);
        } else {
            holder.mBorder.setSelected(lastCheck == i);
        }
        if (holder.mIvAdjust != null) {
            holder.mIvAdjust.setVisibility(View.GONE);
        }
        String pos = String.valueOf(i);
        if (mDownList.contains(pos)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(pos)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
                //有参数
                if (lastCheck == i && info.isAdjust()) {
                    if (holder.mIvAdjust != null)
                        holder.mIvAdjust.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the index of the first effect with this resource id, or -1 when the id is empty or
     * no effect has it.
     */
    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return -1;
        }
        int position = -1;
        for (int i = 0, count = mEffectList.size(); i < count; i++) {
            EffectFilterInfo info = getItem(i);
            if (resourceId.equals(info.getResourceId())) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Replaces the whole list, and a null or empty list simply clears it. The checked position is
     * taken as given, without a range check.
     */
    public void addAll(ArrayList<EffectFilterInfo> list, int position) {
        mEffectList.clear();
        if (null != list && list.size() > 0) {
            mEffectList.addAll(list);
        }
        lastCheck = position;
        notifyDataSetChanged();
    }

    public EffectFilterInfo getItem(int position) {
        if (position < 0 || position > mEffectList.size() - 1) {
            return null;
        }
        return mEffectList.get(position);
    }

    public void setCallback(OnCallBack callback) {
        mCallback = callback;
    }

    /**
     * Registers a ready effect with EffectManager and stores the frame path on it, which may be
     * null. update is true only after a fresh download, so that only then is the record replaced
     * in EffectData. The callback fires only if the position is still checked, because the user
     * may have picked another item during the download or the snapshot.
     */
    private void registerFilter(EffectFilterInfo info, final int position, final String free, final boolean update) {
        EffectManager.getInstance().init(info);
        EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
        info.setFreeZePath(free);
        if (update) {
            EffectData.getInstance().replace(info);
        }
        EffectManager.getInstance().setFilterList(mEffectList);
        if (position == lastCheck)
            mCallback.onItemClick(position, free);
    }

    private interface IThumbCallBack {
        void onSuccess(String path);
    }

    /**
     * Runs on a pool thread and reports the saved JPEG path through call, or null when the
     * snapshot fails. The callback is invoked on that same pool thread.
     */
    private void createThumb(IThumbCallBack call) {
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo mVirtualVideo = mCallback.getThumbVirtualVideo();
            float time = mCallback.getPlayer().getCurrentPosition();
            // The aspect ratio is width/height and falls back to 1 if reading the player throws.
            float ratio;
            try {
                ratio = (1f * mCallback.getPlayer().getVideoWidth()) / (mCallback.getPlayer().getVideoHeight());
            } catch (Exception e) {
                e.printStackTrace();
                ratio = 1;
            }
            int videoSide = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            // The shorter side stays at the configured minimum: with 720 and a 1920x1080 video,
            // ratio 1.777... makes the width 1280 and the height 1280 / 1.777... = 720. A
            // 1080x1920 video gives ratio 0.5625, so 720 x 1280.
            if (ratio > 1) {
                videoSide *= ratio;
            }
            Bitmap bitmap = Bitmap.createBitmap(videoSide, (int) (videoSide / ratio), Bitmap.Config.ARGB_8888);
            String bitmapPath = null;
            if (mVirtualVideo.getSnapshot(mContext, time, bitmap, false)) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(bitmap.getWidth(), 0);
                // If copying through the Matrix runs out of memory, the unmodified snapshot is
                // saved instead.
                Bitmap dstBmp = null;
                try {
                    dstBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                bitmapPath = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
                if (null != dstBmp)
                    BitmapUtils.saveBitmapToFile(dstBmp, bitmapPath);
                else
                    BitmapUtils.saveBitmapToFile(bitmap, bitmapPath);
            }
            // The source bitmap is recycled only after saving, because either it or its copy is
            // written to disk.
            bitmap.recycle();
            call.onSuccess(bitmapPath);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull EffectsHolder holder, int position, @Nullable List<Object> payloads) {
        // Any non-empty payload only refreshes the state views through updateItem, keeping the
        // listeners and cover from the last full bind.
        if (payloads != null && payloads.size() > 0) {
            if (holder instanceof EffectsItemHolder) {
                EffectsItemHolder item = (EffectsItemHolder) holder;
                updateItem(item, position);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    /**
     * A full refresh is used because download state affects the loader and retry icons and can
     * also clear the checked row.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * The fail list is kept, so rows that already failed still show the retry icon.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    private void downFile(int position, String url, String filePath) {
        (new DownLoadUtils(mContext, position, url, filePath)).DownFile(new IDownListener() {
            @Override
            public void onProgress(long index, int progress) {

            }

            @Override
            public void onFailed(long index, int error) {
                String pos = String.valueOf(index);
                if (!mDownFailList.contains(pos)) {
                    mDownFailList.add(pos);
                }
                if (lastCheck == index) {
                    lastCheck = -1;
                }
                endDown((int) index);
            }

            @Override
            public void Finished(long index, String Url) {
                downFinished((int) index, Url);
            }

            @Override
            public void Canceled(long index) {
                endDown((int) index);
            }
        });
    }

    /**
     * Treats the path from Finished as the downloaded zip. It clears an earlier failure first,
     * then unzips into a folder named after the zip path's hashCode, deletes the zip and loads the
     * effect's parameter and repeat lists from the unzipped folder.
     */
    private void downFinished(int position, String filePath) {
        mDownFailList.remove(String.valueOf(position));
        if (position < 0 || position >= mEffectList.size()) {
            endDown(position);
            return;
        }
        EffectFilterInfo info = mEffectList.get(position);
        String resultPath = PathUtils.getFilePath(PathUtils.getRdEffects(),
                String.valueOf(filePath.hashCode()));
        String unzipPath = null;
        try {
            unzipPath = FileUtils.unzip(filePath, resultPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If unzipping failed or returned an empty path, the zip is left in place and the row just
        // stops loading.
        if (null == info || TextUtils.isEmpty(unzipPath)) {
            endDown(position);
            return;
        }
        FileUtils.deleteAll(filePath);
        info.setLocalPath(unzipPath);
        info.setParamList(EffectManager.getInstance().getParamList(unzipPath));
        info.setEffectRepeats(EffectManager.getInstance().getRepeatParamList(unzipPath));
        if (TextUtils.equals(info.getType(), "定格")) {
            createThumb(thumb -> {
                if (!((Activity) mContext).isDestroyed()) {
                    mHandler.post(() -> {
                        registerFilter(info, position, thumb, true);
                    });
                }
            });
        } else {
            registerFilter(info, position, null, true);
        }
        // Runs right away, so the loader disappears before the asynchronous frame for the special
        // type is ready.
        endDown(position);
    }

    /**
     * Checks the first effect whose file URL equals file. It calls the base setChecked directly,
     * so unlike setChecked(int) it never starts a download; an unknown or empty file leaves the
     * selection unchanged.
     */
    public void setChecked(String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mEffectList.size(); i++) {
            if (file.equals(mEffectList.get(i).getFile())) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        super.setChecked(position);
    }

    public void startDown(int position) {
        // With no network only a toast is shown; the download attempt still goes ahead.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // Duplicate or out-of-range requests are ignored, and so are requests made while MAX_DOWN
        // downloads are already running.
        if (mDownList.contains(String.valueOf(position)) || position < 0 || position >= mEffectList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        EffectFilterInfo info = getItem(position);
        if (info == null || info.isExistFile(mContext))
            return;
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        // The zip is named after the MD5 of the effect URL, so the same URL always reuses the same
        // download path.
        String filePath = PathUtils.getDownloadZip(MD5.getMD5(info.getFile()));
        downFile(position, info.getFile(), filePath);
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions past the effect list (the footer) span the full grid row; effects
                    // take one cell.
                    return position >= mEffectList.size() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull EffectsHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // In a staggered grid the footer is made full-span, which the span lookup above cannot
            // do.
            params.setFullSpan(holder.getItemViewType() == TYPE_FOOTER);
            holder.itemView.setLayoutParams(params);
        }
    }

    //==============================================================================================

    class EffectsHolder extends RecyclerView.ViewHolder {

        EffectsHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one effect row. Depending on mIsPad, either mImageView2 or mImageView and
     * mBorder are looked up, and the others stay null.
     */
    class EffectsItemHolder extends EffectsHolder {
        ImageView ivCollect;
        LinearLayout mLlEffect;
        TextView mText;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;
        LinearLayout mIvAdjust;

        ExtRoundRectSimpleDraweeView mImageView2;
        ImageView mImageView;
        ExtListItemStyle mBorder;

        EffectsItemHolder(View view) {
            super(view);
            ivCollect = Utils.$(view, R.id.iv_collect);
            mLlEffect = Utils.$(view, R.id.ll_effect);

            mText = Utils.$(view, R.id.tvItemCaption);
            mLoadingView = view.findViewById(R.id.loading);
            mIvFailAgain = view.findViewById(R.id.iv_fail_again);
            // llAdjust may not be in the inflated layout, which is why updateItem null-checks it.
            mIvAdjust = view.findViewById(R.id.llAdjust);
            mLoadingView.setRound(ROUNDED_CORNER);

            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);

            if (mIsPad) {
                mImageView2 = view.findViewById(R.id.ivItemImage2);
                mImageView2.setCornersRadius(ROUNDED_CORNER);
            } else {
                mImageView = Utils.$(view, R.id.icon);
                mBorder = Utils.$(view, R.id.ivBorder);
            }
        }
    }

    class EffectsFootHolder extends EffectsHolder {
        TextView tv_prompt;

        EffectsFootHolder(View view) {
            super(view);
            tv_prompt = view.findViewById(R.id.tv_prompt);
        }
    }

    /**
     * getThumbVirtualVideo and getPlayer are called from the pool thread in createThumb;
     * onItemClick gets the position, or -1 after a favourite is removed, and a frame path or null.
     */
    public interface OnCallBack {
        VirtualVideo getThumbVirtualVideo();

        VirtualVideoView getPlayer();

        void onItemClick(int position, String thumb);
    }
}
