/*
 * Shows animation styles in a grid and downloads a style's archive when it is checked, unzipping
 * it before the style is applied. Clicks check a position through setChecked, which starts a
 * download for the checked index; downFile tracks it by position in mDownList and, when done,
 * downFinished unzips off the main thread, marks the style downloaded and repeats the item click
 * so the caller can use the files. mDownList and mDownFailList hold positions as strings and drive
 * the loading and retry icons in onBindViewHolder; download callbacks drop results when the item
 * at their index has been replaced.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.AnimInfo;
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
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;

public class AnimDataAdapter extends BaseRVAdapter<AnimDataAdapter.AnimHolder> {
    /**
     * Holds positions as strings for downloads in progress; a position here shows a spinner and
     * ignores row clicks.
     */
    private final ArrayList<AnimInfo> mArrStyleInfo = new ArrayList<>();
    private final RequestManager mRequestManager;
    private final Context mContext;
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose download or unzip failed; they show the retry icon until a later download of
     * that position finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * Item name that marks the custom entry, shown with the llCustom container instead of a cover
     * image.
     */
    public static final String CUSTOM_KEY = "custom";
    private int layoutId;

    /**
     * layoutId 0 selects the pad or phone item layout from the UI config; any other value is
     * inflated as given. The corner radius is written into a static field, so every instance
     * shares the last computed value.
     */
    public AnimDataAdapter(Context context, RequestManager requestManager, int layoutId) {
        this.mContext = context;
        this.mRequestManager = requestManager;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 4);
        if (layoutId == 0) {
            this.layoutId =  SdkEntry.getSdkService().getUIConfig().isPad() ? R.layout.item_pad_anim : R.layout.item_anim;
        } else {
            this.layoutId = layoutId;
        }
    }

    @Override
    public AnimHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Created once per holder and kept as the view's tag so onBindViewHolder can update its
        // position on each bind instead of making a new listener.
        BaseItemClickListener o = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // A row whose download is running ignores taps, so the user cannot re-check it or
                // fire a second click for the same style.
                if (mDownList.contains(String.valueOf(position))) {
                    return;
                }

                setChecked(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        view.setOnClickListener(o);
        view.setTag(o);
        AnimHolder viewHolder = new AnimHolder(view);
        // The change-paint button checks and reports the item like a row tap but skips the
        // in-progress download check.
        BaseItemClickListener o1 = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View view) {
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        viewHolder.tvChange.setOnClickListener(o1);
        viewHolder.tvChange.setTag(o1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AnimHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        holder.mIvIcon.setChecked(lastCheck == position);
        holder.mTvName.setSelected(lastCheck == position);
        ((BaseItemClickListener) holder.tvChange.getTag()).setPosition(position);

        AnimInfo animInfo = mArrStyleInfo.get(position);
        if (animInfo != null) {
            if (holder.custom != null) {
                holder.custom.setVisibility(View.GONE);
            }
            // The change-paint button appears only on the checked item and only when that item is
            // in paint mode.
            holder.tvChange.setVisibility(lastCheck == position && animInfo.isPaintMode() ? View.VISIBLE : View.GONE);
            holder.mTvName.setText(animInfo.getName());

            // Position 0 is treated as the no-animation entry and always gets the none drawable
            // rather than the item's cover.
            if (position == 0) {
                GlideUtils.setCover(mRequestManager, holder.mIvIcon, R.drawable.none_gray, ROUNDED_CORNER);
            } else {
                if (CUSTOM_KEY.equals(animInfo.getName())) {
                    // Clearing the image stops a recycled holder from showing the previous row's
                    // cover behind the custom container.
                    holder.mIvIcon.setImageResource(0);
                    if (holder.custom != null) {
                        holder.custom.setVisibility(View.VISIBLE);
                    }
                } else {
                    GlideUtils.setCoverGif(mRequestManager, holder.mIvIcon, animInfo.getCover(), ROUNDED_CORNER);
                }
            }
        }

        // Spinner takes priority: a position in both lists shows loading, and the retry icon
        // appears only once no download is running.
        String pos = String.valueOf(position);
        if (mDownList.contains(pos)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(pos)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    /**
     * After the base class records the check, the new lastCheck is handed to startDown, which
     * returns early for items already downloaded or without a URL.
     */
    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mArrStyleInfo.size()) {
            startDown(lastCheck);
        }
    }

    public void addStyles(ArrayList<AnimInfo> animInfos) {
        // Replacing the list resets the check to the first entry and forgets download state;
        // downloads still running are not cancelled, but their callbacks ignore the replaced
        // items.
        lastCheck = 0;
        mDownList.clear();
        mDownFailList.clear();
        mArrStyleInfo.clear();
        if (animInfos != null && !animInfos.isEmpty()) {
            mArrStyleInfo.addAll(animInfos);
        }

        notifyDataSetChanged();
    }

    public AnimInfo getItem(int position) {
        AnimInfo animInfo = null;
        if (position >= 0 && position < mArrStyleInfo.size()) {
            animInfo = mArrStyleInfo.get(position);
        }
        return animInfo;
    }

    /**
     * Linear scan by resource id; returns the first match, or -1 when the id is empty or absent.
     */
    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return -1;
        }
        int position = -1;
        final int itemCount = getItemCount();
        AnimInfo item = null;
        for (int i = 0; i < itemCount; i++) {
            item = getItem(i);
            if (resourceId.equals(item.getResourceId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Upper bound on simultaneous downloads; startDown drops further requests once ten are
     * running.
     */
    private static final int MAX_DOWN = 10;

    public void startDown(int position) {
        // A missing network only raises a toast; the method still goes on and lets the download
        // attempt fail through its callbacks.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // already downloading
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }

        if (position < 0 || position >= mArrStyleInfo.size()) {
            return;
        }

        if (mDownList.size() >= MAX_DOWN) {
            return;
        }

        final AnimInfo animInfo = getItem(position);
        // Nothing is fetched for an already downloaded item or one without a remote file.
        if (animInfo == null || animInfo.isDownloaded() || TextUtils.isEmpty(animInfo.getInternetFile())) {
            return;
        }

        mDownList.add(String.valueOf(position));
        // Recording the position and redrawing before the download starts shows the spinner at
        // once.
        notifyDataSetChanged();
        // The zip is named from the MD5 of the item name, so two items with the same name share
        // one download path.
        String localPath = PathUtils.getDownloadZip(MD5.getMD5(animInfo.getName()));
        downFile(position, animInfo.getInternetFile(), localPath);
    }

    public void updateItem(String sid, int animId, boolean needPosition, boolean paintMode, int writeMode) {
        int curPosition = getPosition(sid);
        if (curPosition >= 0) {
            AnimInfo animInfo = getItem(curPosition);
            animInfo.setAnimId(animId, needPosition);
            animInfo.setPaintMode(paintMode);
            animInfo.setWriteMode(writeMode);
            // The position string is passed as a payload; with only the two-argument
            // onBindViewHolder overridden, the row is still fully rebound.
            notifyItemChanged(curPosition, curPosition + "");
        }
    }

    /**
     * Ends tracking for a position and redraws so its spinner goes away; the fail list is left as
     * the caller set it.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Forgets all download state and cancels every transfer through DownLoadUtils, not just those
     * this adapter started.
     */
    public void closeDown() {
        mDownList.clear();
        mDownFailList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * The position is passed to DownLoadUtils as the index echoed back in each callback; item
     * captures the entry now at that position.
     */
    private void downFile(int position, String url, String localPath) {
        final AnimInfo item = getItem(position);
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, localPath);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long index, int error) {
                // If the list was replaced since the download began, the index now points at
                // another item, so the result is ignored.
                if (getItem((int) index) != item) {
                    return;
                }
                String key = String.valueOf(index);
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                // A failed download of the checked item moves the check back to position 0, the
                // no-animation entry.
                if (lastCheck == index) {
                    lastCheck = 0;
                }

                endDown((int) index);
            }

            @Override
            public void onProgress(long index, int progress) {

            }

            @Override
            public void Finished(long index, String utl) {
                if (getItem((int) index) != item) {
                    return;
                }
                downFinished((int) index, utl);
            }

            @Override
            public void Canceled(long index) {
                if (getItem((int) index) != item) {
                    return;
                }
                endDown((int) index);
            }
        });
    }

    /**
     * Clears any earlier failure first, then unzips off the main thread; an index outside the list
     * just ends tracking.
     */
    private void downFinished(final int position, final String localPath) {
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mArrStyleInfo.size()) {
            final AnimInfo animInfo = mArrStyleInfo.get(position);

            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                // Carries the unzip result from onBackground to onEnd for this single task.
                private boolean mUnzipFailed;

                @Override
                public void onBackground() {
                    try {
                        // The archive is extracted into the item's local folder and then deleted;
                        // the downloaded flag is set only when both steps finish without an
                        // IOException.
                        FileUtils.unzip(localPath, animInfo.getLocalFilePath());
                        FileUtils.deleteAll(localPath);
                        animInfo.setDownloaded(true);
                    } catch (IOException e) {
                        mUnzipFailed = true;
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // The list may have been replaced while unzipping, so a mismatch here drops
                    // the result without touching state.
                    if (getItem(position) != animInfo) {
                        return;
                    }
                    if (mUnzipFailed) {
                        if (!mDownFailList.contains(String.valueOf(position))) {
                            mDownFailList.add(String.valueOf(position));
                        }
                    } else if (lastCheck == position) {
                        // Repeating the click for a still-checked item lets the listener apply the
                        // style now that its files are on disk.
                        mOnItemClickListener.onItemClick(position, animInfo);
                    }
                    endDown(position);
                }
            });
        } else {
            endDown(position);
        }
    }

    /**
     * Corner radius shared by all instances and holders; the constructor sets it to 4 dp in
     * pixels.
     */
    private static int ROUNDED_CORNER = 0;

    class AnimHolder extends RecyclerView.ViewHolder {
        ExtShapeableImageView mIvIcon;
        TextView mTvName;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;
        TextView tvChange;
        ViewGroup custom;

        AnimHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) Utils.$(itemView, R.id.tvItemCaption);
            mIvIcon = (ExtShapeableImageView) Utils.$(itemView, R.id.iv_icon);
            mLoadingView = (LoadingView) Utils.$(itemView, R.id.loading);
            mIvFailAgain = (ImageView) Utils.$(itemView, R.id.iv_fail_again);
            tvChange = (TextView) Utils.$(itemView, R.id.tvChangePaint);
            custom = (ViewGroup) Utils.$(itemView, R.id.llCustom);
            // The retry icon gets its drawable once per holder; onBindViewHolder only switches its
            // visibility.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
        }
    }
}
