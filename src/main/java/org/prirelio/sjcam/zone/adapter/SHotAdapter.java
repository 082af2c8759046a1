/*
 * Binds a list of SContentModel.ItemsBean entries to feed cards built from one layout, showing a
 * cover image, media-type icon, description, like and watch counts and author. The cover is loaded
 * with Glide into a custom target that sets the cover height from the image orientation and the
 * holder's measured width before showing it. A payload-based bind refreshes only the like and
 * watch views. Taps on avatar, like button, cover, description or card are forwarded to
 * IActionClickCallBack as one of the ACTION_ codes, with the data position found by subtracting a
 * header count.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ext.UtilsKt;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.utils.ActivityManager;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SHotAdapter extends RecyclerView.Adapter<SHotAdapter.ViewHolder> {
    /**
     * Action codes passed as the first argument of onActionClick; they run from 0 to 5, and the
     * ViewHolder emits only COVER, LIKE, AVATAR and CONTENT.
     */
    public static final int ACTION_COVER = 0;
    public static final int ACTION_LIKE = ACTION_COVER + 1;
    public static final int ACTION_AVATAR = ACTION_LIKE + 1;
    public static final int ACTION_TRANSLATE = ACTION_AVATAR + 1;
    public static final int ACTION_CONTENT = ACTION_TRANSLATE + 1;
    public static final int ACTION_SHARE = ACTION_CONTENT + 1;
    public List<SContentModel.ItemsBean> mDatas;
    /**
     * Copied into each ViewHolder at creation and subtracted from its layout position on click; a
     * holder keeps the value it was created with.
     */
    private int mHeaderCount;
    private final LayoutInflater mLayoutInflater;
    private final IActionClickCallBack mActionClickCallBack;
    private final Context mContext;

    public SHotAdapter(Context context, List<SContentModel.ItemsBean> datas, IActionClickCallBack actionClickCallBack) {
        this.mContext = context;
        this.mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
        this.mActionClickCallBack = actionClickCallBack;
    }

    @NonNull
    @Override
    public SHotAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used: every view type inflates the same layout.
        View view = mLayoutInflater.inflate(R.layout.layout_s_hot_item_new_v3, parent, false);
        return new SHotAdapter.ViewHolder(view, mActionClickCallBack, mHeaderCount);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own view type, which RecyclerView uses to pool holders even though
        // all types share one layout.
        return mDatas.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull SHotAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // 便于优化点赞和观看
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be an ItemsBean; only the like count,
            // like state and watch count are updated, so the cover is not reloaded.
            SContentModel.ItemsBean data = (SContentModel.ItemsBean) payloads.get(0);
            holder.tv_like_count.setText("" + data.getPraise());
            holder.iv_like.setSelected(data.isIs_praise());
            holder.tv_watch.setText("" + data.getWatch());
        }
    }


    /**
     * Cover height factors applied to the holder's width: for a width of 360, landscape images get
     * 330, square ones 360 and portrait ones 480.
     */
    private final float scalex = 0.9166667f;
    private final float scaley = 1.3333334f;

    @Override
    public void onBindViewHolder(@NonNull SHotAdapter.ViewHolder holder, int position) {
        SContentModel.ItemsBean bean = mDatas.get(position);

        // No Glide load is started when UtilsKt.isDestroy reports the current activity as
        // destroyed.
        if (!UtilsKt.isDestroy(ActivityManager.getInstance().getCurrentActivity())) {
            // Bypasses the memory cache, caches decoded resources on disk, requests the original
            // size and shows a thumbnail at 20% size first.
            Glide.with(holder.niv_cover.getContext())
                    .load(bean.getContent_image()).apply(new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(Target.SIZE_ORIGINAL))
                    .thumbnail(0.2f).into(new DrawableImageViewTarget(holder.niv_cover) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    ViewGroup.LayoutParams layoutParams = holder.niv_cover.getLayoutParams();
                    // Only the orientation of the intrinsic size picks the factor, not the exact
                    // ratio, so 1000x800 and 2000x200 both give the width times scalex.
                    if (width > height) {
                        layoutParams.height = (int) (holder.getWidth() * scalex);
                    } else if (width == height) {
                        layoutParams.height = holder.getWidth();
                    } else {
                        layoutParams.height = (int) (holder.getWidth() * scaley);
                    }
                    holder.niv_cover.setLayoutParams(layoutParams);
                    holder.niv_cover.setImageDrawable(resource);
                }
            });
        }

        // Panorama takes priority over video, and anything else gets the picture icon.
        holder.iv_play.setImageResource(bean.isIs_panoram() ? R.mipmap.ic_panoram_ico :
                bean.isVideo() ? R.drawable.ic_hot_video : R.mipmap.ic_hot_picture);
        // An empty or null description hides the title row.
        holder.tv_title.setVisibility(TextUtils.isEmpty(bean.getContent_desc()) ? View.GONE : View.VISIBLE);
        holder.tv_title.setText(bean.getContent_desc());

        holder.tv_like_count.setText("" + bean.getPraise());

        holder.iv_like.setSelected(bean.isIs_praise());
        holder.tv_watch.setText("" + bean.getWatch());

        holder.tv_nickname.setText(bean.getNickname());
        holder.bi_avatar.setLoadUrl(bean.getAvatar());
        // Liked items show their count in gray, others in near-black.
        holder.tv_like_count.setTextColor(bean.isIs_praise() ? Color.parseColor("#999999")
                : Color.parseColor("#ff222222"));
        LogUtils.d("点赞：" + bean.isIs_praise());
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        final ImageView niv_cover = holder.niv_cover;
        if (holder.niv_cover != null && mContext != null) {
            // Cancels pending loads on the recycled views so that a late result cannot land on a
            // holder that is now bound to another item.
            Glide.with(mContext).clear(niv_cover);
        }

        final BezelImageView bi_avatar = holder.bi_avatar;
        if (holder.bi_avatar != null && mContext != null) {
            Glide.with(mContext).clear(bi_avatar);
        }

        // Glide's whole memory cache is emptied on every recycle, not only this holder's images.
        if (mContext != null) Glide.get(mContext).clearMemory();
    }

    @Override
    public int getItemCount() {
        return null == mDatas ? 0 : mDatas.size();
    }


    @Override
    public long getItemId(int position) {
        // The content id serves as the item id; RecyclerView relies on it only when stable ids are
        // enabled.
        return mDatas.get(position).getContent_id();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private final int width;

        public int getWidth() {
            return width;
        }

        TextView tv_watch;
        ImageView iv_play;
        TextView tv_like_count;
        BezelImageView bi_avatar;
        TextView tv_nickname;
        ImageView iv_like;
        ImageView iv_placeholder;
        ImageView niv_cover;
        TextView tv_title;
        private final IActionClickCallBack mActionClickCallBack;
        private final int headerCount;

        public ViewHolder(View itemView, IActionClickCallBack actionClickCallBack, int headerCount) {
            super(itemView);
            // 测量 item 以取得封面缩放所用的宽度
            itemView.measure(0, 0);
            // A measure spec of 0 is UNSPECIFIED, so this is the width the item wants without
            // parent limits, not the column width it is later laid out at.
            width = itemView.getMeasuredWidth();
            tv_watch = (TextView) itemView.findViewById(R.id.tv_watch_count);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            tv_like_count = (TextView) itemView.findViewById(R.id.tv_like_count);
            bi_avatar = (BezelImageView) itemView.findViewById(R.id.iv_avatar);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            iv_placeholder = (ImageView) itemView.findViewById(R.id.iv_placeholder);
            niv_cover = (ImageView) itemView.findViewById(R.id.niv_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_description);

            mActionClickCallBack = actionClickCallBack;
            this.headerCount = headerCount;

            // All five views share this holder as their listener; onClick tells them apart by id.
            itemView.findViewById(R.id.iv_avatar).setOnClickListener(this);
            itemView.findViewById(R.id.tv_description).setOnClickListener(this);
            itemView.findViewById(R.id.iv_like).setOnClickListener(this);
            itemView.findViewById(R.id.niv_cover).setOnClickListener(this);
            itemView.findViewById(R.id.rootview).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null == mActionClickCallBack) return;
            // Converts the adapter position to a data index: layout position 3 with headerCount 1
            // reports index 2.
            int position = getLayoutPosition() - headerCount;
            switch (v.getId()) {
                case R.id.iv_avatar:
                    mActionClickCallBack.onActionClick(SHotAdapter.ACTION_AVATAR, position, "");
                    break;
                case R.id.iv_like:
                    mActionClickCallBack.onActionClick(SHotAdapter.ACTION_LIKE, position, "");
                    break;
                case R.id.niv_cover:
                    mActionClickCallBack.onActionClick(SHotAdapter.ACTION_COVER, position, "");
                    break;
                case R.id.tv_description:
                // The description and the card background both report ACTION_CONTENT; the third
                // argument is always empty.
                case R.id.rootview:
                case R.id.content:
                    mActionClickCallBack.onActionClick(SHotAdapter.ACTION_CONTENT, position, "");
                    break;
            }
        }
    }
}
