/*
 * Shows a list of image items, each bound from an ImageBean, and downloads an item's file the
 * first time it is picked. A click updates the shared selection index lastCheck and then either
 * hands the item to the click listener or, when its local file is missing, calls startDown.
 * startDown records the position in mDownPosition, shows that row's loading view and starts a
 * DownLoadUtils task whose id is the list position. When the task ends, the callbacks map the id
 * back to a row and store the local path. They re-send the click if that row is still selected,
 * then clear the loading mark through endDown.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.ImageBean;
import com.pelvovik.ui.ExtShapeableImageView;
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

public class AnimJumpAdapter extends BaseRVAdapter<AnimJumpAdapter.ImageHolder> {

    /**
     * Upper bound on downloads tracked at once in mDownPosition; startDown ignores further
     * requests until one of them ends.
     */
    private final static int MAX_DOWN = 10;
    private final RequestManager mRequestManager;
    private final ArrayList<ImageBean> mIStyleList = new ArrayList<>();
    /**
     * Positions with a download in progress, kept as strings so that remove(Object) deletes the
     * value rather than the element at that index; onBindViewHolder shows the loading view for
     * each listed row.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    private final Context mContext;
    private OnImAgeDeleteListener mOnImAgeDeleteListener;

    public AnimJumpAdapter(Context context, RequestManager requestManager) {
        this.mContext = context;
        this.mRequestManager = requestManager;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.vemultitrack_item_caption_jump_layout, parent, false);
        // One listener per view holder; onBindViewHolder refreshes its position through the view
        // tag, so a recycled view reports the row it currently shows.
        BaseItemClickListener mItemClickListener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Position 2 is always handled, even when already selected, and never becomes the
                // selection; other rows react only when not already selected, unless
                // enableRepeatClick is set.
                if (lastCheck != position || position == 2 || enableRepeatClick) {
                    if (position != 2) {
                        lastCheck = position;
                        notifyDataSetChanged();
                    }
                    // Without a click listener a click changes only the selection and starts no
                    // download.
                    if (mOnItemClickListener != null) {
                        ImageBean imageBean = getItem(position);
                        // Rows 0 and 2 go straight to the listener; any other row whose local file
                        // is absent is downloaded first, and downFinished delivers the click later
                        // if the row is still selected.
                        if (position != 0 && position != 2 && !FileUtils.isExist(imageBean.getLocalPath())) {
                            startDown(position);
                        } else {
                            mOnItemClickListener.onItemClick(position, imageBean);
                        }
                    }
                }
            }
        };
        itemLayoutView.setOnClickListener(mItemClickListener);
        itemLayoutView.setTag(mItemClickListener);
        return new ImageHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {

        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        holder.mImage.setChecked(lastCheck == position);
        ImageBean imageBean = getItem(position);
        // File URLs starting with "/" mark local items; only these get a delete button, and only
        // when a delete listener is set, which keeps the handler below from calling a null
        // listener through a visible button.
        if ((imageBean.getFileUrl().startsWith("/")) && mOnImAgeDeleteListener != null) {
            holder.mDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mDelete.setVisibility(View.GONE);
        }
        holder.mDelete.setOnClickListener(view -> mOnImAgeDeleteListener.onDelete(position));

        // A cover resource id wins; local items load coverPath into the overlay ivCover; remote
        // items hide the overlay and load the cover into mImage itself. Clearing mImage in the
        // first two cases stops a recycled view from keeping another row's picture.
        if (imageBean.getCoverId() != 0) {
            holder.ivCover.setImageResource(imageBean.getCoverId());
            holder.ivCover.setVisibility(View.VISIBLE);
            holder.mImage.setImageResource(0);
        } else if (imageBean.getFileUrl().startsWith("/")) {
            GlideUtils.setCover(mRequestManager, holder.ivCover, imageBean.getCoverPath());
            holder.ivCover.setVisibility(View.VISIBLE);
            holder.mImage.setImageResource(0);
        } else {
            holder.ivCover.setVisibility(View.GONE);
            GlideUtils.setCover(mRequestManager, holder.mImage, imageBean.getCoverPath());
        }
        holder.mLoadingView.setVisibility(mDownPosition.contains(String.valueOf(position)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mIStyleList.size();
    }

    /**
     * 添加数据
     *
     * @param data
     * @param check
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<ImageBean> data, int check) {
        // Replaces the whole list; a null or empty input leaves it empty, and check becomes the
        // selected index without any bounds check.
        mIStyleList.clear();
        if (data != null && data.size() > 0) {
            mIStyleList.addAll(data);
        }
        lastCheck = check;
        notifyDataSetChanged();
    }

    /**
     * path
     *
     * @param path
     * @return
     */
    public int setCheck(String path) {
        // Selects the first item whose local path equals path and returns its index; an empty path
        // or no match falls back to 0, so a path held only by item 3 returns 3 and an unknown path
        // returns 0.
        lastCheck = 0;
        if (!TextUtils.isEmpty(path)) {
            for (int i = 0; i < mIStyleList.size(); i++) {
                if (path.equals(mIStyleList.get(i).getLocalPath())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();

        return lastCheck;
    }

    /**
     * @param position
     * @return
     */
    public ImageBean getItem(int position) {
        // Throws for a position outside the list, so callers check the range first, as the
        // download callbacks do.
        return mIStyleList.get(position);
    }

    /**
     * 开始下载
     *
     * @param position item position
     */
    public void startDown(final int position) {
        // A missing network only shows a toast; the download is still attempted, and its failure
        // callback clears the row's loading mark.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // A position already downloading or out of range is ignored, so repeated clicks on a
        // pending row start only one task.
        if (!mDownPosition.contains(String.valueOf(position)) && position >= 0 && position < mIStyleList.size()) {
            if (mDownPosition.size() >= MAX_DOWN) {
                return;
            }
            mDownPosition.add(String.valueOf(position));
            notifyDataSetChanged();
            ImageBean bg = getItem(position);
            if (bg == null) {
                return;
            }
            // The save name is the MD5 of the URL, so the same URL always maps to the same path in
            // the background folder.
            String id = MD5.getMD5(bg.getFileUrl());
            String savePath = PathUtils.getBackgroundPath(id);

            downFile(position, bg.getFileUrl(), savePath);
        }
    }

    /**
     * 结束下载
     *
     * @param position item
     */
    private void endDown(int position) {
        // Removes the string value, not an index, then rebinds so the row's loading view
        // disappears.
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    public void closeDown() {
        // Clears every loading mark at once, then cancels all downloads through DownLoadUtils; a
        // callback that still arrives only removes a mark that is already gone.
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载文件
     *
     * @param position item position
     * @param fromPath 下载的文件路径
     * @param savePath 保存路径
     */
    private void downFile(int position, String fromPath, String savePath) {

        // The position doubles as the task id, which each callback casts back to an int to find
        // the row.
        DownLoadUtils downLoadUtils =
                new DownLoadUtils(mContext, position, fromPath, savePath);
        // The bean is captured now, so the finish callback can tell whether the list was replaced
        // during the download.
        final ImageBean downBean = getItem(position);

        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int errCode) {
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Finished(long id, String downloadPath) {
                int pos = (int) id;
                // If the row still holds the same ImageBean instance, the normal finish path runs;
                // otherwise, for example after addAll swapped the list, the path is stored on the
                // captured bean and only the loading mark at that position is cleared.
                if (pos >= 0 && pos < mIStyleList.size() && getItem(pos) == downBean) {
                    downFinished(pos, downloadPath);
                } else {
                    downBean.setLocalPath(downloadPath);
                    endDown(pos);
                }
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }
        });
    }

    /**
     * 下载完成
     *
     * @param position     item position
     * @param downloadPath 下载路径
     */
    private void downFinished(int position, String downloadPath) {
        if (position < 0 || position >= mIStyleList.size()) {
            endDown(position);
            return;
        }
        ImageBean imageBean = getItem(position);
        imageBean.setLocalPath(downloadPath);//download local
        // Re-sends the click only if the user has not picked another row meanwhile, so the
        // downloaded item is applied only while it is still the choice.
        if (lastCheck == position) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, imageBean);//更新当前选中
        }

        endDown(position);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ExtShapeableImageView mImage;
        ImageView ivCover;
        LoadingView mLoadingView;
        ImageView mDelete;

        ImageHolder(View layoutView) {
            super(layoutView);
            mImage = (ExtShapeableImageView) layoutView.findViewById(R.id.sdv_src);
            ivCover = (ImageView) layoutView.findViewById(R.id.ivCover);
            mLoadingView = layoutView.findViewById(R.id.loading);
            mDelete = layoutView.findViewById(R.id.iv_delete);
        }
    }

    public void setOnImAgeDeleteListener(OnImAgeDeleteListener mOnImAgeDeleteListener) {
        this.mOnImAgeDeleteListener = mOnImAgeDeleteListener;
    }

    public interface OnImAgeDeleteListener {
        void onDelete(int position);
    }

}
