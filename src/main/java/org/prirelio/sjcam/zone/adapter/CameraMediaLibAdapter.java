/*
 * Shows camera media files as a grid of square tiles with date headers, built on HGridAdapter2,
 * which calls the underscore-prefixed hooks for items, headers, item count and header ids. Each
 * FileBean supplies its type, size, download mark, selected state and thumbnail url, and the
 * header for a position shows that file's time text. Item taps toggle the check mark and report
 * code 0 with the position, while header taps report code 1. Both callbacks are captured when view
 * holders are created, so they must be set before the grid builds its views.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.HGridAdapter2;
import org.prirelio.sjcam.zone.utils.ListUtils;

public class CameraMediaLibAdapter extends HGridAdapter2 {

    private static final int ITEM_COLUMN = 3;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<FileBean> mDatas;
    private boolean editEnable;
    /**
     * A third of the screen width in pixels, measured once in the constructor; a 1080-pixel-wide
     * display gives 360-pixel tiles.
     */
    private final int itemWidth;
    private IActionClickCallBack mActionClickCallBack;
    private IActionClickCallBack mHeaderActionClickCallBack;
    private Boolean isSJ8Star=false;

    public CameraMediaLibAdapter(Context context, List<FileBean> datas) {
        this.mDatas = datas;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        itemWidth = point.x / 3;
    }

    public void setSJ8Star(Boolean SJ8Star) {
        isSJ8Star = SJ8Star;
    }

    @Override
    protected RecyclerView.ViewHolder _onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_cameralib_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Both dimensions are forced to itemWidth, so tiles are square, and the 5-pixel padding
        // leaves a gap between neighbours.
        layoutParams.height = itemWidth;
        layoutParams.width = itemWidth;
        view.setPadding(5,5,5,5);
        view.setLayoutParams(layoutParams);
        // The current item callback is fixed into the holder here; setting a new one later does
        // not reach holders that already exist.
        return new ItemViewHolder(view, mActionClickCallBack);
    }

    @Override
    protected void _onBindViewViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions return early and leave the holder showing whatever it was last
        // bound to.
        if (ListUtils.isEmpty(mDatas) || position >= mDatas.size()) {
            return;
        }
        FileBean fileBean = mDatas.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Type 1 gets the video placeholder icon, and every other type gets the photo one.
        itemViewHolder.iv_placeholder.setImageResource(fileBean.getType() == 1 ? R.mipmap.media_video : R.mipmap.media_photo);
        itemViewHolder.iv_check.setVisibility(editEnable ? View.VISIBLE : View.GONE);
        itemViewHolder.iv_check.setSelected(fileBean.isSelect());
        String thumbUrl;
        itemViewHolder.tv_mark.setVisibility(fileBean.isDown() ? View.VISIBLE : View.GONE);
        itemViewHolder.tv_size.setText(fileBean.getSize());
        itemViewHolder.item.setTag(position);
        // Type 0 hides the type badge; any other type shows it, with its image chosen below.
        itemViewHolder.iv_videotype.setVisibility(fileBean.getType()==0?View.GONE:View.VISIBLE);
        // the last loaded thumbnail url is cached in the mark's tag to avoid reloading
        thumbUrl = (String) itemViewHolder.tv_mark.getTag();
        // Type 2 never goes through Glide and always gets fixed images; for other types a load
        // starts only when the url differs from the one last stored on this holder, and on a match
        // iv_videotype keeps its previous image.
        if (2 == fileBean.getType() || TextUtils.equals(thumbUrl, fileBean.getThumbUrl())) {
            if (2 == fileBean.getType()) {
                // Clearing cancels any pending Glide request for this view, so a late thumbnail
                // from the file this holder showed before cannot replace the fixed image.
                Glide.with(mContext).clear(itemViewHolder.iv_bg);
                itemViewHolder.iv_bg.setImageResource(R.mipmap.audio);
                itemViewHolder.iv_videotype.setImageResource(R.mipmap.sound_mini);
            }
        } else {
            Glide
                    .with(mContext)
                    .load(fileBean.getThumbUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().fitCenter()
                    ).into(itemViewHolder.iv_bg);
            itemViewHolder.iv_videotype.setImageResource(R.mipmap.media_camera);
        }
        // Stored after every bind, type 2 included, so the next bind of the same url on this
        // holder skips loading.
        itemViewHolder.tv_mark.setTag(fileBean.getThumbUrl());
    }

    @Override
    protected RecyclerView.ViewHolder _onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.media_gv_header, parent, false);
        return new HeaderViewHolder(view, mHeaderActionClickCallBack);
    }

    @Override
    protected void _onBindViewHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions leave the header text as it was last bound.
        if (ListUtils.isEmpty(mDatas) || position >= mDatas.size()) {
            return;
        }
        FileBean fileBean = mDatas.get(position);
        String timecode = fileBean.getTime();
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.tv_title.setText(timecode);
    }

    @Override
    protected int _getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    protected long _getHeaderId(int position) {
        // The file's timecode serves as the header id; there is no bounds check here, so the
        // position must be valid.
        return mDatas.get(position).getTimecode();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView iv_bg;
        public ImageView iv_check;
        public ImageView iv_placeholder;
        public TextView tv_mark;
        public TextView tv_size;
        public ImageView iv_videotype;
        private final IActionClickCallBack mActionClickCallBack;

        public ItemViewHolder(View view, IActionClickCallBack callBack) {
            super(view);
            this.mActionClickCallBack = callBack;
            iv_placeholder = view.findViewById(R.id.iv_placeholder);
            iv_bg = view.findViewById(R.id.iv_bg);
            iv_check = view.findViewById(R.id.iv_check);
            tv_mark = view.findViewById(R.id.tv_d_mark);
            tv_size = view.findViewById(R.id.tv_size);
            iv_videotype = view.findViewById(R.id.iv_videotype);
            item = view;
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the view's checked look is toggled; the FileBean's select flag is not
                    // touched, so the callback has to update it or the next bind restores the old
                    // state.
                    iv_check.setSelected(!iv_check.isSelected());
                    if(mActionClickCallBack !=null){
                        // The position comes from the tag set during binding, and 0 is the code
                        // for an item tap.
                        mActionClickCallBack.onActionClick(0, (Integer) v.getTag(),"");
                    }
                }
            });
        }
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        private final IActionClickCallBack mActionClickCallBack;
        public HeaderViewHolder(View itemView, IActionClickCallBack callBack) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.header);
            itemView.setClickable(true);
            this.mActionClickCallBack = callBack;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mActionClickCallBack!=null){
                        // 1 is the code for a header tap, sent with the header's position as
                        // currently drawn.
                        mActionClickCallBack.onActionClick(1, getLayoutPosition(), "");
                    }
                }
            });
        }
    }


    /**
     * Leaving edit mode clears select on every file, while entering it keeps existing selections;
     * the full refresh shows or hides every check mark.
     */
    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
        if(!editEnable && mDatas!=null){
            for(FileBean fileBean:mDatas){
                fileBean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setOnItemClickListener(IActionClickCallBack clickCallBack){
        this.mActionClickCallBack=clickCallBack;
    }

    public void setOnHeaderItemClickListener(IActionClickCallBack clickCallBack){
        this.mHeaderActionClickCallBack=clickCallBack;
    }

}
