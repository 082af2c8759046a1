/*
 * Shows camera media files in a square-cell grid with date headers, and tracks which files are
 * checked while edit mode is on. The constructor sizes each cell from the screen width. Binding
 * reads each MultiPbItemInfo from the shared list to set the type icon, download mark, size, check
 * state and thumbnail. The selection methods write isItemChecked straight onto those same list
 * objects and then call notifyDataSetChanged so every visible cell rebinds. Click listeners must
 * be set before holders are created, because each holder keeps the callback it was built with.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.LinkedList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.icatch.data.entity.MultiPbItemInfo;
import org.prirelio.sjcam.zone.icatch.utils.imageloader.TutkUriUtil;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.HGridAdapter2;
import org.prirelio.sjcam.zone.utils.ListUtils;

/**
 * Grid adapter whose header and item hooks are the underscore-prefixed overrides below; the item
 * list is held by reference, not copied.
 */
public class MultiPbRecyclerViewAdapter extends HGridAdapter2 {

    private static final String TAG = MultiPbRecyclerViewAdapter.class.getSimpleName();

    private boolean editEnable;
    /**
     * Same list object the caller passed in; selection state lives on its elements, so callers
     * that keep the list see every check change.
     */
    private final List<MultiPbItemInfo> mDatas;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private IActionClickCallBack mActionClickCallBack;
    private IActionClickCallBack mHeaderActionClickCallBack;
    /**
     * Side length in pixels of each square cell: screen width divided by ITEM_COLUMN with integer
     * division, e.g. 1080 / 3 = 360 and 1081 / 3 = 360.
     */
    private final int itemWidth;

    private static final int ITEM_COLUMN = 3;


    public MultiPbRecyclerViewAdapter(Context context, List<MultiPbItemInfo> datas) {
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // The display size is read once here, so itemWidth is fixed for the adapter's lifetime and
        // does not follow later width changes.
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // 设置照片格子的大小
        itemWidth = point.x / ITEM_COLUMN;
    }

    @Override
    protected RecyclerView.ViewHolder _onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_cameralib_item, parent, false);
        // 设置照片格子的大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height both use itemWidth, so cells stay square and three of them fill the
        // screen width.
        layoutParams.height = itemWidth;
        layoutParams.width = itemWidth;
        view.setPadding(5, 5,5, 5);
        view.setLayoutParams(layoutParams);
        // The holder captures mActionClickCallBack as it is now; a listener set after this holder
        // exists never reaches it.
        return new ItemViewHolder(view, mActionClickCallBack);
    }

    @Override
    protected void _onBindViewViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null or empty data, or a position past the end of the list, leaves the holder showing
        // whatever it was last bound with.
        if (ListUtils.isEmpty(mDatas) || position >= mDatas.size()) {
            return;
        }
        MultiPbItemInfo multiPbItemInfo = mDatas.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // 视频或照片
        viewHolder.iv_placeholder.setImageResource(multiPbItemInfo.iCatchFile.getFileType() == 2 ? R.mipmap.media_video : R.mipmap.media_photo);
        // The check icon shows only in edit mode; its selected state below is still set from the
        // item either way.
        viewHolder.iv_check.setVisibility(editEnable ? View.VISIBLE : View.GONE);
        // 选中状态
        viewHolder.iv_check.setSelected(multiPbItemInfo.isItemChecked);
        // 下载标记
        viewHolder.tv_mark.setVisibility(multiPbItemInfo.isDownloaded ? View.VISIBLE : View.GONE);
        // 文件大小
        viewHolder.tv_size.setText(multiPbItemInfo.getFileSize());
        // The click handler in ItemViewHolder reads this tag back as the item position, so the tag
        // must be set on every bind.
        viewHolder.item.setTag(position);
        // A file type of 2 selects the video placeholder, the video badge and the video Glide
        // placeholder; any other value gets the photo resources.
        viewHolder.iv_videotype.setVisibility(multiPbItemInfo.iCatchFile.getFileType() == 2 ? View.VISIBLE : View.GONE);
        // 缩略图
        String url = TutkUriUtil.getTutkThumbnailUri(multiPbItemInfo.iCatchFile);
        RequestManager manager = Glide.with(mContext);
        // Glide shows the same type-based placeholder while the thumbnail URI loads, then draws
        // the result into iv_bg.
        RequestBuilder<Drawable> builder = manager.load(url).placeholder(multiPbItemInfo.iCatchFile.getFileType() == 2 ? R.mipmap.media_video : R.mipmap.media_photo);
        builder.into(viewHolder.iv_bg);
    }

    @Override
    protected RecyclerView.ViewHolder _onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.media_gv_header, parent, false);
        return new HeaderViewHolder(view, mHeaderActionClickCallBack);
    }

    @Override
    protected void _onBindViewHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header binding uses the same range guard as item binding and takes its title text from
        // that item's file date.
        if (ListUtils.isEmpty(mDatas) || position >= mDatas.size()) {
            return;
        }
        MultiPbItemInfo multiPbItemInfo = mDatas.get(position);
        String dateStr = multiPbItemInfo.getFileDate();
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.tv_title.setText(dateStr);
    }

    @Override
    protected int _getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    protected long _getHeaderId(int position) {
        // The header id is the item's fileDateLong, so items with equal values produce equal
        // header ids.
        return mDatas.get(position).fileDateLong;
    }

    /* 自定义成员方法 */
    // 修改选中索引的组件状态
    public void changeSelectState(int pos) {
        // Flips one item's check; an index outside the list makes List.get throw
        // IndexOutOfBoundsException, and the full rebind refreshes the check icon.
        boolean curState = mDatas.get(pos).isItemChecked;
        mDatas.get(pos).isItemChecked = !curState;
        notifyDataSetChanged();
    }
    // 设置是否能编辑状态
    public void setEditEnable(boolean enable) {
        this.editEnable = enable;
        // 取消编辑状态下同时设置选中状态为flase
        if (!enable) {
            // Leaving edit mode clears every check, so getSelectedCount is 0 right after
            // setEditEnable(false); a null list is skipped here.
            if (mDatas != null) {
                for (MultiPbItemInfo item : mDatas) {
                    item.isItemChecked = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    // 获取选中的个数
    public int getSelectedCount() {
        int count = 0;
        // Counts by a full scan; this and the other select-all, cancel and checked-list loops
        // require a non-null list.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isItemChecked) {
                count++;
            }
        }
        return count;
    }

    // 设置所有选中
    public void selectAllItems() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isItemChecked = true;
        }
        notifyDataSetChanged();
    }

    // 取消所有选中
    public void cancelAllSelections() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isItemChecked = false;
        }
        notifyDataSetChanged();
    }

    // 获取选中的列表
    public List<MultiPbItemInfo> getCheckedItemsList() {
        // The result holds the same item objects as mDatas, in list order, so changing them also
        // changes the adapter's data.
        List<MultiPbItemInfo> checkedItems = new LinkedList<MultiPbItemInfo>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isItemChecked) {
                checkedItems.add(mDatas.get(i));
            }
        }
        return checkedItems;
    }
    // 添加监听
    public void setOnItemClickListener(IActionClickCallBack actionClickCallBack) {
        mActionClickCallBack = actionClickCallBack;
    }

    // 添加header监听
    public void setOnHeaderItemClickListener(IActionClickCallBack actionClickCallBack) {
        mHeaderActionClickCallBack = actionClickCallBack;
    }


    public List<MultiPbItemInfo> getData() {
        return mDatas;
    }

    /* 子类定义 */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_bg;
        public ImageView iv_check;
        public ImageView iv_videotype;
        public TextView tv_mark;
        public TextView tv_size;
        public ImageView iv_placeholder;
        public View item;
        private final IActionClickCallBack mActionClickCallBack;

        /**
         * Each cell reports clicks with action 0 and the position tag set at bind time.
         */
        public ItemViewHolder(View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            mActionClickCallBack = actionClickCallBack;
            iv_placeholder = itemView.findViewById(R.id.iv_placeholder);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_check = itemView.findViewById(R.id.iv_check);
            tv_mark = itemView.findViewById(R.id.tv_d_mark);
            tv_size = itemView.findViewById(R.id.tv_size);
            iv_videotype = itemView.findViewById(R.id.iv_videotype);
            item = itemView;

            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionClickCallBack != null) {
                        mActionClickCallBack.onActionClick(0, (Integer) v.getTag(), "");
                    }
                }
            });
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        private final IActionClickCallBack mActionClickCallBack;

        public HeaderViewHolder(View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.header);
            itemView.setClickable(true);
            mActionClickCallBack = actionClickCallBack;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionClickCallBack != null) {
                        // Header clicks report action 1 with the holder's layout position, not an
                        // index into mDatas.
                        mActionClickCallBack.onActionClick(1, getLayoutPosition(), "");
                    }
                }
            });
        }
    }
}
