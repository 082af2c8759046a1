/*
 * Backs a RecyclerView grid of filters: each WebFilterInfo row shows its cover and name, marks the
 * selected row through the inherited lastCheck, toggles a favourite on long press, and can
 * download the filter file on demand. setChecked(int) and startDown add a position key to
 * mDownList and start a DownLoadUtils job; its callbacks remove the key, record failures in
 * mDownFailList, and on success store the local path through FilterData. When the finished item is
 * still selected, the item click listener is notified again so the new file is used. On the
 * favourites page an empty list is shown as one full-width footer row with a prompt.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.FilterData;
import com.pelvovik.ui.ExtCircleSimpleDraweeView;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.CollectUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.model.WebFilterInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterLookupAdapter extends BaseRVAdapter<FilterLookupAdapter.FilterLookupHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Only read when an item holder is built, so a new colour from setTvBackColor reaches rows
     * created afterwards, not ones already inflated.
     */
    private int mTvBackColor;
    /**
     * Corner radius in pixels (4dp) shared by covers, the loading view and the retry icon.
     */
    private final int mRoundCover;
    private final RequestManager mRequestManager;
    private final Context mContext;
    private final List<WebFilterInfo> mFilterList = new ArrayList<>();
    /**
     * When true and the list is empty, the adapter reports one footer row instead of zero rows.
     */
    private boolean isCollectPage;

    public FilterLookupAdapter(Context context, RequestManager requestManager, boolean isCollectPage) {
        this.isCollectPage = isCollectPage;
        mContext = context;
        mRequestManager = requestManager;
        mRoundCover = CoreUtils.dip2px(context, 4);
        mTvBackColor = ContextCompat.getColor(context, R.color.vecamera_filter_title_bg);
    }

    @NonNull
    @Override
    public FilterLookupAdapter.FilterLookupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Pads and phones inflate different item layouts; any view type other than item or footer
        // gets a bare holder that onBindViewHolder leaves untouched.
        if (viewType == TYPE_ITEM) {
            View layout;
            if (SdkEntry.getSdkService().getUIConfig().isPad())
                layout  = LayoutInflater.from(parent.getContext()).inflate(com.pelvovik.R.layout.pad_fresco_list_item,
                        parent, false);
            else
                layout  = LayoutInflater.from(parent.getContext()).inflate(com.pelvovik.R.layout.fresco_list_item,
                        parent, false);
            return new FilterItemHolder(layout);
        } else if (viewType == TYPE_FOOTER) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(com.pelvovik.R.layout.item_collect_foot,
                    parent, false);
            return new FilterFootHolder(layout);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(com.pelvovik.R.layout.item_collect_foot,
                parent, false);
        return new FilterLookupAdapter.FilterLookupHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterLookupHolder holder, final int position) {
        if (holder instanceof FilterItemHolder) {
            FilterItemHolder itemHolder = (FilterItemHolder) holder;
            WebFilterInfo info = mFilterList.get(position);

            // Tapping the selected row again is ignored unless enableRepeatClick is set; otherwise
            // the selection moves, every row is redrawn so the old highlight clears, and the
            // listener gets the position with a null argument.
            itemHolder.mImageView2.setOnClickListener(v -> {
                if (lastCheck == position && !enableRepeatClick)
                    return;
                lastCheck = position;
                notifyDataSetChanged();

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, null);
            });

            // Long press toggles the favourite state, shows the matching toast, vibrates and
            // redraws so the favourite badge below follows the new state.
            itemHolder.mImageView2.setOnLongClickListener(v -> {
                WebFilterInfo item = mFilterList.get(position);
                if (!CollectUtils.isCollectFilter(item)) {
                    CollectUtils.collectFilter(item);
                    onToast(mContext, mContext.getString(com.pelvovik.R.string.vemultitrack_collection_successful));
                } else {
                    CollectUtils.deleteFilter(item);
                    onToast(mContext, mContext.getString(com.pelvovik.R.string.vemultitrack_cancel_favorite));
                }
                CollectUtils.vibration();
                notifyDataSetChanged();
                return true;
            });

            itemHolder.ivCollect.setVisibility(CollectUtils.isCollectFilter(info) ? View.VISIBLE : View.GONE);

            itemHolder.mImageView.setVisibility(View.GONE);
            itemHolder.mImageView2.setVisibility(View.VISIBLE);
            // A non-empty cover URL wins; otherwise the bundled resource id is used as the cover.
            String cover = info.getCover();
            if (!TextUtils.isEmpty(cover)) {
                GlideUtils.setCover(mRequestManager,
                        itemHolder.mImageView2, cover, mRoundCover);
            } else {
                GlideUtils.setCover(mRequestManager,
                        itemHolder.mImageView2, info.getResId(), mRoundCover);
            }

            itemHolder.mText.setText(info.getName());

            // mImageView is hidden a few lines above but still gets the checked state, alongside
            // the border that shows the selection.
            itemHolder.mImageView.setChecked(lastCheck == position);

            itemHolder.mBorder.setSelected(lastCheck == position);

            // Download state is keyed by the position as a string, so position 3 is "3" in both
            // mDownList and mDownFailList; a running download shows the spinner and hides the
            // retry icon, which is shown only when not running and the key is in the fail list.
            String prefName = String.valueOf(position);
            if (mDownList.contains(prefName)) {
                itemHolder.mLoadingView.setVisibility(View.VISIBLE);
                itemHolder.mIvFailAgain.setVisibility(View.GONE);
            } else {
                itemHolder.mLoadingView.setVisibility(View.GONE);
                if (mDownFailList.contains(prefName)) {
                    itemHolder.mIvFailAgain.setVisibility(View.VISIBLE);
                } else
                    itemHolder.mIvFailAgain.setVisibility(View.GONE);
            }
        } else if (holder instanceof FilterFootHolder) {
            FilterFootHolder footHolder = (FilterFootHolder) holder;
            // The footer only shows its prompt when there are no items; the filter menu name fills
            // both placeholders of the prompt string.
            if (mFilterList.size() > 0)
                footHolder.tv_prompt.setVisibility(View.GONE);
            else {
                footHolder.tv_prompt.setVisibility(View.VISIBLE);
                footHolder.tv_prompt.setText(mContext.getString(com.pelvovik.R.string.collect_tipss, mContext.getString(com.pelvovik.R.string.edit_menu_filter), mContext.getString(com.pelvovik.R.string.edit_menu_filter)));
            }
        }
    }

    @Override
    public void setChecked(int pos) {
        // After the base class handles pos, the resulting lastCheck must be a real list index
        // before a download is started for it; for example -1 or a value equal to the list size
        // just returns.
        super.setChecked(pos);
        if (lastCheck < 0 || lastCheck >= mFilterList.size())
            return;

        startDown(lastCheck);
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: the single row reported for an empty favourites page is the
        // footer.
        if (isCollectPage && mFilterList.size() == 0) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int size = mFilterList.size();
        if (size == 0 && isCollectPage) {
            return 1;
        }
        return size;
    }

    /**
     * Looks the key up by comparing it with each item's getFile() as a string, selecting only the
     * first match; no match leaves the selection as it was.
     */
    public void setChecked(String key) {
        if (TextUtils.isEmpty(key))
            return;

        for (int i = 0; i < mFilterList.size(); i++) {
            if (("" + mFilterList.get(i).getFile()).equals(key)) {
                super.setChecked(i);
                break;
            }
        }
    }

    /**
     * Replaces the whole list and sets the selection to position without range checks; a null or
     * empty list leaves the adapter empty.
     */
    public void addAll(List<WebFilterInfo> webEffectInfos, int position) {
        mFilterList.clear();
        if (webEffectInfos != null && webEffectInfos.size() > 0)
            mFilterList.addAll(webEffectInfos);
        lastCheck = position;
        notifyDataSetChanged();
    }

    public void setTvBackColor(int color) {
        this.mTvBackColor = color;
    }

    public WebFilterInfo getItem(int position) {
        int count = mFilterList.size();
        // Returns null for any index outside 0..count-1, e.g. with 5 items both -1 and 5 give
        // null.
        if (position < 0 || count <= 0 || position > count - 1)
            return null;
        return mFilterList.get(position);
    }

    // 正在下载的集合
    private final ArrayList<String> mDownList = new ArrayList<>();
    // 下载失败的集合
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * Upper bound on entries in mDownList; startDown refuses a new download once 10 are running.
     */
    private final static int MAX_DOWN = 10;

    /**
     * Removing the key clears the spinner on the next bind; the redraw makes that visible at once.
     */
    private void endDown(int position) {
        String prefName = String.valueOf(position);
        mDownList.remove(prefName);
        notifyDataSetChanged();
    }

    /**
     * Clears the running keys and cancels every download through DownLoadUtils, not only ones
     * started here.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * @param effectid 下载的标识
     * @param url      下载链接
     * @param path     保存路径
     */
    private void downFile(int effectid, String url, String path) {
        // The position is passed as the download id, and each callback below turns its model value
        // back into that position.
        DownLoadUtils downLoadUtils = new DownLoadUtils(
                mContext,
                effectid, url, path);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long model, int progress) {

            }

            @Override
            public void onFailed(long model, int errCode) {
                // A failure is recorded once per position so the retry icon appears, and a
                // selection pointing at the failed item is dropped before the spinner is cleared.
                String fId = String.valueOf(model);
                if (!mDownFailList.contains(fId)) {
                    mDownFailList.add(fId);
                }
                if (lastCheck == model) {
                    lastCheck = -1;
                }
                endDown((int) model);
            }

            @Override
            public void Finished(long model, String downFile) {
                downFinished((int) model, downFile);
            }

            @Override
            public void Canceled(long model) {
                endDown((int) model);
            }
        });
    }

    // 下载完成
    private void downFinished(int position, String path) {
        // Success clears any earlier failure mark first, so a retried item loses its retry icon
        // even if its position is now out of range.
        final String failPrefName = String.valueOf(position);
        mDownFailList.remove(failPrefName);
        if (position < 0 || position >= mFilterList.size()) {
            endDown(position);
            return;
        }

        WebFilterInfo filterInfo = mFilterList.get(position);
        filterInfo.setLocalPath(path);
        // Persists the item with its local path so later checks such as isExistFile can see the
        // file.
        FilterData.getInstance().replace(filterInfo);

        if (lastCheck == position) {
            // 即时刷新
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, null);
            }
        }
        endDown(position);
    }


    private String getFilterFilePath(WebFilterInfo effectInfo) {
        // Files are named by the MD5 of the URL inside the filter directory, so the same URL
        // always maps to the same path.
        return PathUtils.getRdFilterPath() + '/' + MD5.getMD5(
                effectInfo.getUrl());
    }

    public int getPosition(String resId) {
        if (TextUtils.isEmpty(resId))
            return -1;
        int position = -1;

        // getItemCount can be 1 on an empty favourites page; getItem then returns null for the
        // footer row and the check below skips it.
        int count = getItemCount();
        WebFilterInfo filterInfo;
        for (int i = 0; i < count; i++) {
            filterInfo = getItem(i);
            if (filterInfo != null && resId.equals(filterInfo.getResourceId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    // 开始下载
    public void startDown(int position) {
        // 是否有网络
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext,
                    com.pelvovik.R.string.please_check_network);
        }
        String prefName = String.valueOf(position);
        // A position already downloading is not started twice.
        if (mDownList.contains(prefName))
            return;

        // 判断是否下载
        if (position < 0 || position >= mFilterList.size())
            return;
        // 是否超过最大下载数
        if (mDownList.size() >= MAX_DOWN)
            return;
        WebFilterInfo effectInfo = getItem(position);
        if (effectInfo == null)
            return;
        // Nothing is downloaded when the item already has its file or has no URL.
        if (effectInfo.isExistFile())
            return;
        String url = effectInfo.getUrl();

        if (url == null) {
            return;
        }
        // The key is added and rows redrawn before the download starts, so the spinner shows while
        // it runs.
        mDownList.add(prefName);
        notifyDataSetChanged();

        downFile(position, url, getFilterFilePath(effectInfo));
    }


    /**
     * Base holder so item rows, the footer and the fallback view type share one adapter type.
     */
    class FilterLookupHolder extends RecyclerView.ViewHolder {

        FilterLookupHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    class FilterItemHolder extends FilterLookupHolder {
        TextView mText;
        ExtCircleSimpleDraweeView mImageView;
        ImageView mImageView2;
        ExtListItemStyle mBorder;
        ImageView ivCollect;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;
        FilterItemHolder(View view) {
            super(view);
            mText = view.findViewById(com.pelvovik.R.id.tvItemCaption);

            // Assumes the caption background is a GradientDrawable and tints it with the colour
            // current when this holder is built.
            GradientDrawable drawable = (GradientDrawable) mText.getBackground();
            drawable.setColor(mTvBackColor);

            ivCollect = view.findViewById(com.pelvovik.R.id.iv_collect);
            mBorder = view.findViewById(com.pelvovik.R.id.ivBorder);
            mImageView2 = view.findViewById(com.pelvovik.R.id.icon);
            mImageView = view.findViewById(com.pelvovik.R.id.ivItemImage);
            mLoadingView = view.findViewById(com.pelvovik.R.id.loading);

            mIvFailAgain = Utils.$(view, com.pelvovik.R.id.iv_fail_again);

            mLoadingView.setRound(mRoundCover);

            // The retry icon is loaded once per holder; binding only toggles its visibility.
            GlideUtils.setCover(mRequestManager,
                    mIvFailAgain, com.pelvovik.R.drawable.ic_fail_again, mRoundCover);
        }
    }

    //无内容时的提示
    class FilterFootHolder extends FilterLookupHolder {
        TextView tv_prompt;

        FilterFootHolder(View itemView) {
            super(itemView);
            tv_prompt = itemView.findViewById(com.pelvovik.R.id.tv_prompt);
        }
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
                    // Any position past the last item is the footer and takes the whole row; with
                    // an empty list, position 0 spans all columns.
                    if (position >= mFilterList.size()) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FilterLookupHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so the footer is made full-span through its layout
        // params each time it is attached.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            params.setFullSpan(holder.getItemViewType() == TYPE_FOOTER);
            holder.itemView.setLayoutParams(params);
        }
    }
}
