package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.database.FontData;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.CollectUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

public class FontNewAdapter extends BaseRVAdapter<FontNewAdapter.CategoryHolder> {

    //item 下载最多
    private static final int MAX_DOWN = 10;//大于n个，不允许下载
    //圆角
    private static final int ROUNDED_CORNER = 3;
    /**
     * View types; the footer always takes the last adapter position.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;

    private final Context mContext;//上下文
    private final CategoryConfig mConfig;//配置信息
    private final List<ICategoryApi> mCategoryList = new ArrayList<>();//集合信息
    private final RequestManager mRequestManager;//glide请求管理

    /**
     * Labels read from string resources in the constructor; they are compared with item ids or
     * names to recognise the built-in entries.
     */
    private String mDefaultTTF;//默认字体
    private String mImport;//导入字体
    private String mLocal;//本地字体
    /**
     * Positions, as strings, of rows whose download is running; the size is capped at MAX_DOWN in
     * startDown.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();//索引
    /**
     * Positions, as strings, whose last download failed; bind shows the retry icon for them until
     * downFinished clears the mark.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();//索引

    public FontNewAdapter(Context context, CategoryConfig config, RequestManager requestManager) {
        this.mContext = context;
        this.mConfig = config;
        this.mRequestManager = requestManager;
        mDefaultTTF = context.getString(R.string.default_ttf);
        mImport = context.getString(R.string.vemultitrack_import_ttf);
        mLocal = context.getString(R.string.local);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets a footer holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_new, parent, false);
            return new FontItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_foot, parent, false);
            return new FontFootHolder(view);
        }
        return new FontFootHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        if (holder instanceof FontItemHolder) {
            FontItemHolder categoryHolder = (FontItemHolder) holder;
            // Set on every bind and captures the position. It acts only for a row that is not
            // already selected unless the inherited enableRepeatClick allows it. The selection
            // moves even while a download starts, so downFinished can then notify the listener
            // because lastCheck still equals that row.
            categoryHolder.ic_select.setOnClickListener(v -> {
                if (lastCheck != position || enableRepeatClick) {
                    ICategoryApi categoryApi = getItem(position);
                    if (!PathUtils.fileExists(categoryApi.getLocalPath())) {
                        // Entries whose id equals the default or local label have no file to
                        // fetch, so the listener is told directly.
                        if (!categoryApi.getId().equals(mDefaultTTF) && !categoryApi.getId().equals(mLocal)) {//默认字体
                            startDown(position);
                        } else if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, categoryApi);
                        }
                    } else if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, categoryApi);
                    }
                    lastCheck = position;
                    notifyDataSetChanged();
                }
            });
            categoryHolder.ic_select.setOnLongClickListener(v -> {
                ICategoryApi item = mCategoryList.get(position);//数据
                // The import and default entries cannot be collected; returning true still
                // consumes the long press.
                if (item.getName().equals(mImport) || item.getName().equals(mDefaultTTF)) {
                    return true;
                }
                if (!CollectUtils.isCollectFont(item)) {//未收藏添加收藏
                    CollectUtils.collectFont(item);
                    FontData.getInstance().replace(item);
                    onToast(mContext, mContext.getString(R.string.vemultitrack_collection_successful));
                } else {
                    CollectUtils.deleteFont(item);
                    onToast(mContext, mContext.getString(R.string.vemultitrack_cancel_favorite));
                    FontData.getInstance().delete(item.getFile(), item.getUpdatetime());
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(-1, null);
                    }
                }
                CollectUtils.vibration();
                notifyDataSetChanged();
                return true;
            });
            ICategoryApi categoryApi = mCategoryList.get(position);
            categoryHolder.ivCollect.setVisibility(CollectUtils.isCollectFont(categoryApi) ? View.VISIBLE : View.GONE);
            categoryHolder.mName.setVisibility(View.GONE);
            categoryHolder.mIcon.setVisibility(View.VISIBLE);
            // The cover URL wins, then a drawable resource id; with neither, the font name is
            // shown as text.
            if (!TextUtils.isEmpty(categoryApi.getCover())) {
                GlideUtils.setGlideCover(mRequestManager, categoryHolder.mIcon, categoryApi.getCover());
            } else if (categoryApi.getCoverId() != 0) {
                GlideUtils.setGlideCover(mRequestManager, categoryHolder.mIcon, categoryApi.getCoverId());
            } else {
                categoryHolder.mName.setVisibility(View.VISIBLE);
                categoryHolder.mIcon.setVisibility(View.GONE);
                categoryHolder.mName.setText(categoryApi.getName());
            }
            // Orange stroke marks the selected row, transparent otherwise.
            categoryHolder.ic_select.setStrokeColor(lastCheck == position
                    ? AppCompatResources.getColorStateList(mContext, R.color.main_orange)
                    : AppCompatResources.getColorStateList(mContext, R.color.transparent));
            // Running beats failed: a row in both lists shows only the loading view.
            String pos = String.valueOf(position);
            if (mDownList.contains(pos)) {
                categoryHolder.mLoadingView.setVisibility(View.VISIBLE);
                categoryHolder.mIvFailAgain.setVisibility(View.GONE);
            } else {
                categoryHolder.mLoadingView.setVisibility(View.GONE);
                if (mDownFailList.contains(pos)) {
                    categoryHolder.mIvFailAgain.setVisibility(View.VISIBLE);
                } else {
                    categoryHolder.mIvFailAgain.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof FontFootHolder) {
            FontFootHolder footHolder = (FontFootHolder) holder;
            // In the collection category with fewer than 2 fonts the footer shows the formatted
            // add-to-collection prompt; otherwise the generic tip.
            if ("_collect_id".equals(mConfig.sortApi.getId()) && mCategoryList.size() < 2) {//添加收藏
                footHolder.tv_prompt.setText(mContext.getString(R.string.collect_tipss, mContext.getString(R.string.subtitle_font_style), mContext.getString(R.string.subtitle_font_style)));
            } else {
                footHolder.tv_prompt.setText(mContext.getString(R.string.collect_tips));
            }
        }
    }

    /**
     * After the base call, a valid lastCheck starts a download; startDown does nothing more when
     * the file already exists or is already downloading.
     */
    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mCategoryList.size()) {
            startDown(lastCheck);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 fonts the count is 6, so positions 0–4 are items and 5 is the footer.
        if (position + 1 >= getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size() + 1;
    }

    public ICategoryApi getItem(int position) {
        // Returns null outside the font list, which includes the footer position.
        if (position < 0 || position > mCategoryList.size() - 1) {
            return null;
        }
        return mCategoryList.get(position);
    }

    /**
     * Linear search by id; an empty id or no match gives -1.
     */
    public int getPosition(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        int pos = -1;
        int count = mCategoryList.size();
        for (int i = 0; i < count; i++) {
            ICategoryApi iCategoryApi = getItem(i);
            if (id.equals(iCategoryApi.getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * 刷新适配器
     *
     * @param pos         默认选中
     */
    public void addAll(List<ICategoryApi> newDataList, int pos) {
        // Replaces the contents; a null or empty input leaves only the footer, and pos becomes the
        // selection.
        mCategoryList.clear();
        if (newDataList != null && newDataList.size() > 0) {
            mCategoryList.addAll(newDataList);
        }
        lastCheck = pos;
        notifyDataSetChanged();
    }

    /**
     * 下载
     */
    public void startDown(final int position) {
        // Checks run in order: network, already running, range, the MAX_DOWN cap, then the item
        // itself; with 10 running, an eleventh request returns here.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            //没有网络不允许下载
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mCategoryList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        ICategoryApi data = getItem(position);
        if (data == null) {
            return;
        }
        //下载路径
        String downloadPath = getDownPath(data);
        // The target path is stored on the item before any download, so later fileExists checks
        // and the listener see where the file will be.
        data.setLocalPath(downloadPath);
        String url = data.getFile();
        // A null URL or an existing file ends here with only the path set; otherwise the row is
        // marked running and redrawn with the loading view.
        if (url != null && !FileUtils.isExist(downloadPath)) {//未下载
            mDownList.add(String.valueOf(position));
            notifyDataSetChanged();
            if (url.startsWith("asset://")) {//asset 文件
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        CoreUtils.assetRes2File(mContext.getAssets(), url.substring("asset://".length()), downloadPath);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        downFinished(position, downloadPath);
                    }
                });
                return;
            }
            downFile(position, url, downloadPath);
        }
    }

    private void endDown(int position) {
        // Passing a String picks ArrayList.remove(Object), removing the first equal entry instead
        // of treating the position as a list index.
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * 外部关闭下载线程
     */
    public void closeDown() {
        // Forgets running rows and cancels every DownLoadUtils download; no redraw is made here.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载资源
     */
    private void downFile(final int position, String url, String downloadPath) {
        // The row position is passed as the download id, so each callback's id is that position.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, downloadPath);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int code) {
                // A failure is recorded once per position; if the failed row was selected, the
                // selection falls back to 0 when mConfig.isNone is set, else to -1.
                String pos = String.valueOf(id);
                if (!mDownFailList.contains(pos)) {
                    mDownFailList.add(pos);
                }
                if (lastCheck == id) {
                    lastCheck = mConfig.isNone ? 0 : -1;//不可为空选择默认字体
                }
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String local_path) {
                downFinished((int) id, local_path);
            }

            // A cancelled download just stops showing as running, without a failure mark.
            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {

            }
        });
    }

    /**
     * Clears any failure mark and stores the path on a valid row; the listener hears of it only if
     * that row is still selected, and the running mark is always removed.
     */
    private void downFinished(int position, String local_path) {
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mCategoryList.size()) {
            mCategoryList.get(position).setLocalPath(local_path);
            if (lastCheck == position && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
            endDown(position);
        } else {
            endDown(position);
        }
    }

    /**
     * 下载路径
     */
    private String getDownPath(ICategoryApi data) {
        // The local path is derived from the file URL by PathUtils.getDownloadZip.
        String url = data.getFile();
        return PathUtils.getDownloadZip(url);
    }

    /**
     * 找到位置
     */
    public void setChecked(String localPath) {//直接设置
        // Null leaves the selection untouched; any other value first resets it to 0 or -1 by
        // mConfig.isNone, then selects the first item whose id equals the argument.
        if (localPath == null) {//无字体状态
            return;
        }
        lastCheck = mConfig.isNone ? 0 : -1;//不可为空选择默认字体
        if (!TextUtils.isEmpty(localPath)) {
            for (int i = 0; i < mCategoryList.size(); i++) {
                ICategoryApi iCategoryApi = mCategoryList.get(i);
                if (localPath.equals(iCategoryApi.getId())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position >= mCategoryList.size()) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(CategoryHolder holder) {
        // In a staggered grid only the footer is set to span the full width.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            params.setFullSpan(holder.getItemViewType() == TYPE_FOOTER);
            holder.itemView.setLayoutParams(params);
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        CategoryHolder(View view) {
            super(view);
        }
    }

    //item定义
    class FontItemHolder extends CategoryHolder {
        ImageView ivCollect;

        ShapeableImageView mIcon;

        ShapeableImageView ic_select;

        TextView mName;

        ImageView mIvFailAgain;

        LoadingView mLoadingView;

        FontItemHolder(View view) {
            super(view);
            ivCollect = Utils.$(view, R.id.iv_collect);
            mIcon = view.findViewById(R.id.icon);
            ic_select = view.findViewById(R.id.ic_select);
            mLoadingView = view.findViewById(R.id.loading);
            mIvFailAgain = Utils.$(view, R.id.iv_fail_again);
            mName = Utils.$(view, R.id.tv_name);

            // The retry icon and loading view get their rounded corners once, when the holder is
            // created.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }

    //尾部定义
    class FontFootHolder extends CategoryHolder {

        private TextView tv_prompt;

        FontFootHolder(View view) {
            super(view);
            tv_prompt = view.findViewById(R.id.tv_prompt);
        }
    }
}
