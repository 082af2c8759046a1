/*
 * Shows a grid of background images, marks the selected one, and downloads an image's file before
 * reporting a click on it. Clicks go through a per-row listener that either reports the item at
 * once or calls startDown, which records the position in mDownPosition, shows that row's loading
 * view, and starts a DownLoadUtils job whose id is the row position. When the job finishes,
 * downFinished stores the saved path on the bean and, if that row is still selected, reports the
 * click then. lastCheck, enableRepeatClick and mOnItemClickListener are inherited fields shared
 * with the base adapter.
 */
package com.pelvovik.adapter;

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
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.ImageBean;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class ImageAdapter extends BaseRVAdapter<ImageAdapter.ImageHolder> {
        private final Context mContext;
        private final ArrayList<ImageBean> mIStyleList = new ArrayList<>();
        /**
         * Positions with a download in progress, kept as strings so remove(Object) deletes by
         * value instead of by index.
         */
        private final ArrayList<String> mDownPosition = new ArrayList<>();

        /**
         * Upper limit on simultaneous downloads; startDown ignores requests while 10 positions are
         * tracked.
         */
        private static final int MAX_DOWN = 10;

        private final RequestManager mRequestManager;

        public ImageAdapter(Context context, RequestManager requestManager) {
            mContext = context;
            mRequestManager =  requestManager;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View holder;
            if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                holder = LayoutInflater.from(mContext).inflate(R.layout.item_image_layout_pad, parent, false);
            } else {
                holder = LayoutInflater.from(mContext).inflate(R.layout.item_image_layout, parent, false);
            }
            // One listener per created view, kept in the view's tag so onBindViewHolder can update
            // its position when the holder is reused.
            BaseItemClickListener temp = new BaseItemClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Row 1 never becomes lastCheck and always passes, so it can be clicked again
                    // and again; other rows pass only when newly selected unless enableRepeatClick
                    // is set.
                    if (lastCheck != position || position == 1 || enableRepeatClick) {
                        if (position != 1)
                            lastCheck = position;
                        notifyDataSetChanged();
                        if (mOnItemClickListener != null) {
                            ImageBean bean = getItem(position);
                            // Rows 0 and 1 are reported without a local file; any other row is
                            // reported only once its file exists, otherwise it is downloaded and
                            // reported later by downFinished.
                            if (FileUtils.isExist(bean.getLocalPath()) || position <= 1)
                                mOnItemClickListener.onItemClick(position, bean);
                            else {
                                startDown(position);
                            }
                        }
                    }
                }
            };
            holder.setOnClickListener(temp);
            holder.setTag(temp);
            return new ImageHolder(holder);
        }

        @Override
        public int getItemCount() {
            return mIStyleList.size();
        }
        public void addAll(ArrayList<ImageBean> list, int lastCheck) {
            mIStyleList.clear();
            if (list != null && list.size() > 0) {
                mIStyleList.addAll(list);
            }
            // The caller supplies the selected index; it is not checked against the new list size.
            this.lastCheck = lastCheck;
            notifyDataSetChanged();
        }
        /**
         * Selects the first item whose local path equals localPath and returns its index; a null
         * or empty path, or no match, selects index 0.
         */
        public int setCheck(String localPath) {
            lastCheck = 0;
            if (!TextUtils.isEmpty(localPath)) {
                for (int i = 0; i < mIStyleList.size(); i++) {
                    if (localPath.equals(mIStyleList.get(i).getLocalPath()) ) {
                        lastCheck = i;
                        break;
                    }
                }
            } else {
                lastCheck = 0;
            }
            notifyDataSetChanged();
            return lastCheck;
        }

        private ImageBean getItem(int position) {
            return mIStyleList.get(position);
        }

        /**
         * 开始下载
         * @param position 目标
         */
        public void startDown(int position) {
            // With no network this only shows a toast; the checks and the download request below
            // still run.
            if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                Utils.autoToastNormal(mContext, R.string.please_check_network);
            }
            // Ignores a position that is already downloading or out of range, so repeated clicks
            // start one job at most.
            if (mDownPosition.contains(String.valueOf(position)) || position < 0 || position >= mIStyleList.size()) {
                return;
            }
            if (mDownPosition.size() >= MAX_DOWN) {
                return;
            }
            // Recorded before the download starts so the refresh below shows this row's loading
            // view.
            mDownPosition.add(String.valueOf(position));
            notifyDataSetChanged();
            ImageBean bean = getItem(position);
            if (bean == null) {
                return;
            }

            // The file name comes from the MD5 of the URL, so the same URL always maps to the same
            // local path.
            String signature = MD5.getMD5(bean.getFileUrl());
            String localPath = PathUtils.getBackgroundPath(signature);
            String remotePath = bean.getFileUrl();
            downFile(position, remotePath, localPath);
        }

        private void endDown(int position) {
            mDownPosition.remove(String.valueOf(position));
            notifyDataSetChanged();
        }

        /**
         * Clears all tracking and cancels every download; the rows' loading views stay until the
         * next refresh.
         */
        public void closeDown() {
            mDownPosition.clear();
            DownLoadUtils.forceCancelAll();
        }

        /**
         * 下载文件
         * @param position 目标
         */
        private void downFile(int position, String url, String localFile) {
            // The row position is passed as the job id, which each callback casts back to find the
            // row.
            DownLoadUtils download = new DownLoadUtils(mContext, position, url, localFile);
            download.setConfig(0, 50, 100);
            download.DownFile(new IDownListener() {
                @Override
                public void onFailed(long jobid, int errorno) {
                    endDown((int) jobid);
                }

                @Override
                public void onProgress(long jobid, int percent) {

                }

                @Override
                public void Canceled(long jobid) {
                    endDown((int)jobid);
                }

                @Override
                public void Finished(long jobid, String savePath) {
                    // The item at this position must still be the one whose URL was downloaded.
                    int pos = (int) jobid;
                    // addAll may have replaced the list during the download, so the path is stored
                    // only if the same row still holds this URL; otherwise only the tracking is
                    // cleared.
                    if (pos >= 0 && pos < mIStyleList.size() && url.equals(getItem(pos).getFileUrl()))
                        downFinished(pos, savePath);
                    else
                        endDown(pos);
                }
            });
        }

        private void downFinished(int position, String localPath) {
            if (position < 0 || position >= mIStyleList.size()) {
                endDown(position);
                return;
            }
            ImageBean bean = getItem(position);
            bean.setLocalPath(localPath);
            // The click is reported only if the user has not selected another row while the file
            // was downloading.
            if (lastCheck == position && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, bean);
            }
            // Ends tracking and refreshes, which hides the loading view.
            endDown(position);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // Updates the listener created in onCreateViewHolder so a reused view reports its
            // current position.
            BaseItemClickListener temp = (BaseItemClickListener) holder.itemView.getTag();
            temp.setPosition(position);
            holder.mImage.setStrokeColor(AppCompatResources.getColorStateList(mContext
                    , lastCheck == position ? R.color.main_orange : R.color.transparent));
            ImageBean bean = getItem(position);
            // A file URL starting with "/" is a local path; only such items get a delete button,
            // and only when a delete listener is set.
            if (bean.getFileUrl().startsWith("/") && mOnImAgeDeleteListener != null) {
                holder.mDelete.setVisibility(View.VISIBLE);
            } else
                holder.mDelete.setVisibility(View.GONE);
            // The lambda captures the position at bind time; the button is hidden unless a delete
            // listener exists.
            holder.mDelete.setOnClickListener(view -> mOnImAgeDeleteListener.onDelete(position));

            // A nonzero cover id is loaded as a resource; otherwise the cover path is used.
            if (bean.getCoverId() != 0)
                GlideUtils.setCover(mRequestManager, holder.mImage, bean.getCoverId());
            else
                GlideUtils.setCover(mRequestManager, holder.mImage, bean.getCoverPath());

            // Shows the spinner while this position is in mDownPosition.
            holder.mLoadingView.setVisibility(mDownPosition.contains(String.valueOf(position))
                    ? View.VISIBLE : View.GONE);
        }


        public void setOnImAgeDeleteListener(OnImAgeDeleteListener listener) {
            this.mOnImAgeDeleteListener = listener;
        }

        private OnImAgeDeleteListener mOnImAgeDeleteListener;

        /**
         * Holds the cover image, loading spinner and delete button of one row.
         */
        static class ImageHolder extends RecyclerView.ViewHolder {
            ShapeableImageView mImage;
            LoadingView mLoadingView;
            ImageView mDelete;

            ImageHolder(View itemView) {
                super(itemView);
                mImage = itemView.findViewById(R.id.sdv_src);
                mLoadingView = itemView.findViewById(R.id.loading);
                mDelete = itemView.findViewById(R.id.iv_delete);
            }
        }

        /**
         * Receives the position of the row whose delete button was pressed.
         */
        public interface OnImAgeDeleteListener {
            void onDelete(int position);
        }
    }
