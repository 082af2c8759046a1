/*
 * Shows the camera effect list in a RecyclerView and drives each item from tap to ready-to-use. A
 * tap on an item whose files are on disk (or on one of the two time effects) is reported through
 * OnCallBack; otherwise startDown fetches its zip. Downloads are tracked by list position in
 * mDownList and mDownFailList, with one progress value shared by all of them. On finish the zip is
 * unzipped, the item's parameters are read from the folder, and registerFilter adds it to
 * EffectManager, persists it, and reports it only if it is still the selected item. Selection
 * changes repaint just the touched rows through the "check" payload, which updateItem handles.
 */
package com.dalrivio.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.camera.database.CameraEffectData;
import com.dalrivio.camera.model.EffectFilterInfo;
import com.dalrivio.camera.model.EffectManager;
import com.dalrivio.camera.ui.ExtListItemStyle;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.common.R;
import com.dalrivio.helper.GlideUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 特效
 *
 */

public class EffectsDataAdapter extends BaseRVAdapter<EffectsDataAdapter.EffectsHolder> {

    /**
     * Upper bound on entries in mDownList; once ten are in flight, further startDown calls do
     * nothing.
     */
    private static final int MAX_DOWN = 10;

    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();

    /**
     * Positions are stored as strings, so remove(String.valueOf(id)) removes by value rather than
     * treating the number as an index.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download or unzip failed; updateItem shows the retry icon for them
     * while they are not downloading.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * Uses the looper of the thread that creates the adapter; registerFilter is posted through it
     * from thumbnail callbacks.
     */
    private final Handler mHandler = new Handler(message -> false);

    private final Context mContext;
    private OnCallBack mCallback;
    private final RequestManager mRequestManager;
    private final  int mColorNormal;
    private final  int mColorSelected;
    private final int ROUNDED_CORNER;

    public EffectsDataAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
        // Caption color for unselected items; the next color marks the selected one.
        mColorNormal = ContextCompat.getColor(context, com.dalrivio.common.R.color.transparent_white);
        mColorSelected = ContextCompat.getColor(context, com.dalrivio.camera.R.color.camera_exposure_bg);
        ROUNDED_CORNER = CoreUtils.dip2px(context, 4.0F);
    }

    @Override
    public EffectsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectsHolder(LayoutInflater.from(parent.getContext()).inflate(com.dalrivio.camera.R.layout.vecamera_item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, final int position) {
        // The listener is reattached on every full bind with the bound position. It only acts on a
        // new position or when enableRepeatClick is set, and notifies both the old and new rows
        // with a payload so only their selection state is redrawn.
        holder.mLlEffect.setOnClickListener(view -> {
            if (lastCheck != position || enableRepeatClick) {
                final int formerCheck = lastCheck;
                lastCheck = position;
                notifyItemChanged(formerCheck, "check");
                notifyItemChanged(lastCheck, "check");
                final EffectFilterInfo model = getItem(position);
                // Items with files on disk are ready to use. Of the rest, only the slow and repeat
                // time effects go straight to the callback without a download.
                if (FileUtils.isExist(model.getLocalPath())) {
                    if (TextUtils.equals("定格", model.getType())) {
                        createThumb(s -> {
                            // mContext must be an Activity here, since it is cast to check
                            // isDestroyed.
                            if (!((Activity) mContext).isDestroyed())
                                mHandler.post(() -> registerFilter(model, position, s, false));
                        });
                    } else {
                        mCallback.onItemClick(position, model);
                    }
                } else {
                    if (model.getName().equals(mContext.getString(com.dalrivio.camera.R.string.vecamera_effect_time_slow))
                            || model.getName().equals(mContext.getString(com.dalrivio.camera.R.string.vecamera_effect_time_repeat))) {
                        mCallback.onItemClick(position, model);
                    } else {
                        startDown(position);
                    }
                }
            }
        });
        final EffectFilterInfo model = mEffectList.get(position);
        holder.mText.setText(model.getName());

        // For time-type effects the cover string holds a drawable resource id, so it must be
        // numeric or parseInt throws NumberFormatException.
        if (mContext.getString(com.dalrivio.camera.R.string.vecamera_effcet_time).equals(model.getType())) {
            GlideUtils.setCover(mRequestManager, holder.mImageView, Integer.parseInt(model.getCover()), 5);
        } else if (!TextUtils.isEmpty(model.getCover()) && model.getCover().toLowerCase().endsWith("gif")) {
            // The GIF check ignores case, so "a.GIF" also loads as an animation.
            GlideUtils.setCoverGif(mRequestManager, holder.mImageView, model.getCover(), 5);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImageView, model.getCover(), 5);
        }
        updateItem(holder, position);
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position, List<Object> payloads) {
        // A null or empty payload list falls through to the full bind; any payload, such as
        // "check" or a progress refresh, only updates selection and download state.
        if (payloads == null || payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateItem(holder, position);
        }
    }

    /**
     * Repaints selection and download state without reloading the cover.
     */
    private void updateItem(EffectsHolder holder, int position) {

        final EffectFilterInfo model = mEffectList.get(position);

        if (lastCheck == position) {
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mText.setTextColor(mColorNormal);
        }
        holder.mBorder.setSelected(lastCheck == position);
        if (holder.mIvAdjust != null) {
            holder.mIvAdjust.setVisibility(View.GONE);
        }
        if (mDownList.contains(String.valueOf(position))) {
            // The ring appears only once the shared progress rises above zero; because that value
            // is shared, every downloading row shows the same percentage.
            if (mDownloadProgress > 0) {
                holder.mLoading.setVisibility(View.VISIBLE);
                holder.mLoading.setProgress(mDownloadProgress);
            } else {
                holder.mLoading.setVisibility(View.GONE);
                holder.mLoading.setProgress(0);
            }
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoading.setVisibility(View.GONE);
            holder.mLoading.setProgress(0);
            // The retry icon is shown only for failed items that are not currently downloading.
            if (mDownFailList.contains(String.valueOf(position))) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    public void setChecked(String file) {

        // Selection is cleared first, so an empty name or one with no match leaves nothing
        // selected.
        lastCheck = -1;
        if (!TextUtils.isEmpty(file)) {
            for (int i = 0; i < mEffectList.size(); i++) {
                // Concatenating with "" turns a null file into the text "null" instead of
                // throwing.
                if (file.equals("" + mEffectList.get(i).getFile())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search by resource id returning the first match, or -1 for an empty id or no match.
     */
    public int getPosition(String id) {
        if (TextUtils.isEmpty(id))
            return -1;

        int ret = -1;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (id.equals(getItem(i).getResourceId())) {
                ret = i;
                break;
            }
        }
        return ret;
    }


    public void addAll(ArrayList<EffectFilterInfo> list, int nCurrentChecked) {
        mEffectList.clear();
        if (list != null && list.size() > 0)
            mEffectList.addAll(list);
        // The checked index is stored as given, without a range check against the new list.
        lastCheck = nCurrentChecked;
        notifyDataSetChanged();
    }

    public EffectFilterInfo getItem(int position) {
        // Returns null for any position outside 0..size-1, so callers must handle null.
        if (position >= 0 && position <= getItemCount() - 1) {
            return mEffectList.get(position);
        }
        return null;
    }

    /**
     * Progress from 0 to 100 shared by every active download.
     */
    private int mDownloadProgress = 0;

    public void setCallback(OnCallBack callback) {
        mCallback = callback;
    }

    /**
     * 注册特效
     */
    private void registerFilter(EffectFilterInfo model, int itemId, String path, boolean isDown) {
        //注册特效
        EffectManager.getInstance().init(model);
        // The effect is initialised and added to EffectManager under its file and core filter id
        // before the freeze path is set.
        EffectManager.getInstance().add(model.getFile(), model.getCoreFilterId());

        model.setFreeZePath(path);
        // Only freshly downloaded effects are written to the local cache; items already on disk
        // are not persisted again.
        if (isDown) {
            //缓存到本地
            CameraEffectData.getInstance().replace(model);
        }

        // The manager receives the whole current list, not just this item.
        EffectManager.getInstance().setFilterList(mEffectList);
        //选中
        if (itemId == lastCheck && mCallback != null) {
            // The callback fires only if this item is still selected, because the user may have
            // picked another effect while it was downloading.
            mCallback.onItemClick(itemId, model);
        }
    }

    /**
     * 开始下载
     */
    public void startDown(int resId) {
        CoreUtils.checkNetworkInfo(mContext);
        // resId is a list position. The request is dropped if that position is already
        // downloading, is out of range, or MAX_DOWN downloads are active; the next check also
        // skips items already present.
        if (!mDownList.contains(String.valueOf(resId))
                && resId >= 0
                && resId < mEffectList.size()
                && mDownList.size() < MAX_DOWN) {
            EffectFilterInfo info = getItem(resId);
            if (info != null && !info.isExistFile(mContext)) {
                mDownList.add(String.valueOf(resId));
                // Resetting the shared progress keeps the ring hidden until the first onProgress
                // above zero.
                mDownloadProgress = 0;
                notifyDataSetChanged();
                // The zip name comes from the MD5 of the url, so the same url always maps to the
                // same file.
                String savePath = PathUtils.getDownloadZip(MD5.getMD5(info.getFile()));
                downFile(resId, info.getFile(), savePath);
            }
        }
    }

    /**
     * 结束下载
     */
    private void endDown(int resId) {
        // Clears the shared progress and this position's downloading mark, then redraws all rows.
        mDownloadProgress = 0;
        mDownList.remove(String.valueOf(resId));
        notifyDataSetChanged();
    }

    /**
     * 停止所有下载
     */
    public void closeDown() {
        // Clears tracking before cancelling; any Canceled callbacks then reach endDown with
        // nothing left to remove.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载特效
     */
    private void downFile(final int resId, String url, String savePath) {
        // The download id is the list position, so the listener's long id is cast back to an
        // index.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, resId, url, savePath);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int ret) {
                String pId = String.valueOf(id);
                // A failure is recorded only once per position; if the failed item was selected,
                // the selection is cleared.
                if (!mDownFailList.contains(pId))
                    mDownFailList.add(pId);
                if (lastCheck == id)
                    lastCheck = -1;
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int pro) {
                Log.e("TAG", "onProgress: ===" + pro);
                mDownloadProgress = pro;
                notifyDataSetChanged();
            }

            @Override
            public void Finished(long id, String name) {
                // Progress is shown as complete before the unzip starts.
                mDownloadProgress = 100;
                notifyDataSetChanged();
                downFinished((int) id, name);
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }
        });
    }

    /**
     * 下载完成
     */
    private void downFinished(int id, String zipPath) {
        // The failure mark is cleared before processing and added back if the unzip produces no
        // folder.
        mDownFailList.remove(String.valueOf(id));
        if (id >= 0 && id < mEffectList.size()) {
            final EffectFilterInfo info = mEffectList.get(id);
            //解压zip
            String descPath = PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(zipPath.hashCode()));
            String path = null;
            try {
                // An IOException leaves path null, which sends the item to the failure branch.
                path = FileUtils.unzip(zipPath, descPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (info != null && !TextUtils.isEmpty(path)) {
                // On success the zip is deleted and the item's parameters are read from the
                // unzipped folder.
                FileUtils.deleteAll(zipPath);
                info.setLocalPath(path);
                info.setParamList(EffectManager.getInstance().getParamList(path));
                info.setRepeat(EffectManager.getInstance().isRepeat(path));
                info.setEffectRepeats(EffectManager.getInstance().getRepeatParamList(path));

                if (TextUtils.equals(info.getType(), "定格")) {
                    createThumb(s -> {
                        if (!((Activity) mContext).isDestroyed())
                            mHandler.post(() -> registerFilter(info, id, s, true));
                    });
                } else {
                    registerFilter(info, id, null, true);
                }
            } else {
                mDownFailList.add(String.valueOf(id));
            }
            // endDown runs in every branch; for the freeze-frame type, registerFilter runs later
            // through the posted task.
            endDown(id);
        } else {
            endDown(id);
        }
    }

    private interface IThumbCallBack {
        /**
         * The path becomes the freeze path passed to registerFilter.
         */
        void onSuccess(String path);
    }

    private void createThumb(IThumbCallBack callback) {

    }

    public interface OnCallBack {
        /**
         * Receives the position and item once it can be applied.
         */
        void onItemClick(int itemPosition, EffectFilterInfo model);
    }

    /**
     * updateItem null-checks mIvAdjust, since that view is looked up without a cast and may be
     * absent from the layout.
     */
    class EffectsHolder extends RecyclerView.ViewHolder {

        LinearLayout mLlEffect;
        TextView mText;
        ImageView mImageView;
        ImageView mIvFailAgain;
        LinearLayout mIvAdjust;
        RoundProgressBar mLoading;
        ExtListItemStyle mBorder;

        EffectsHolder(View itemView) {
            super(itemView);
            mLlEffect = (LinearLayout) Utils.$(itemView, com.dalrivio.camera.R.id.ll_effect);
            mText = (TextView) Utils.$(itemView, com.dalrivio.camera.R.id.tvItemCaption);
            mIvFailAgain = itemView.findViewById(com.dalrivio.camera.R.id.iv_fail_again);
            mIvAdjust = itemView.findViewById(com.dalrivio.camera.R.id.llAdjust);
            mImageView = (ImageView) Utils.$(itemView, com.dalrivio.camera.R.id.icon);
            mBorder = (ExtListItemStyle) Utils.$(itemView, com.dalrivio.camera.R.id.ivBorder);
            mLoading = (RoundProgressBar) Utils.$(itemView, com.dalrivio.camera.R.id.loading);
        }
    }
}
