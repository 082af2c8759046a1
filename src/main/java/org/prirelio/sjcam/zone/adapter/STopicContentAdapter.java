/*
 * Lists a topic's posts in a staggered grid under a single header row. Adapter position 0 is the
 * topic header, and position n shows mDatas entry n - 1. The header shows the background, title,
 * description, join count and follow state from the TopicModel passed to setTopic. Each post card
 * loads its cover with Glide and sizes the cover to the image's shape. addDatas merges new pages
 * into the list, and notifyLikeStatus updates one post's like count and state. Taps on cards or on
 * the header follow label reach the callback as ACTION_* codes with adapter positions that count
 * the header.
 */
package org.prirelio.sjcam.zone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;

public class STopicContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 2;

    private final Context mContext;
    /**
     * Codes sent to the callback. ACTION_FOLLOW comes from the header's follow label. The others
     * come from post cards, where ACTION_CONTENT covers both cover and description taps.
     */
    public final static int ACTION_FOLLOW = 0;
    public final static int ACTION_LIKE = 1;
    public final static int ACTION_AVATAR = 2;
    public final static int ACTION_CONTENT = 4;
    /**
     * Public and mutated in place by addDatas. getItemCount and getContentIndexByContentID
     * dereference it without a null check.
     */
    public List<SContentModel.ItemsBean> mDatas;

    private final
    @Nullable
    IActionClickCallBack mActionClickCallBack;
    private final LayoutInflater mLayoutInflater;
    /**
     * Cover height factors applied to the measured card width: 11/12 for landscape images and 4/3
     * for portrait images.
     */
    private final float scalex=(float) 11 / 12;
    private final float scaley=(float) 4 / 3;
    private TopicModel mTopicModel;

    public STopicContentAdapter(Context context, List<SContentModel.ItemsBean> datas, @Nullable IActionClickCallBack actionClickCallBack) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mActionClickCallBack = actionClickCallBack;
    }

    /**
     * Until this is called, the header binds nothing from a model and keeps its layout defaults.
     */
    public void setTopic(TopicModel topicModel) {
        this.mTopicModel = topicModel;
        notifyDataSetChanged();
    }

    /**
     * Trace with mDatas [c] and res [a, b]. With isMore true the result is [c, a, b]. With isMore
     * false each item is inserted at index 0 in turn, giving [b, a, c], so that batch lands in
     * reverse order. Any item for which contains() is already true is skipped, including a repeat
     * within res once its first copy has been added.
     */
    public void addDatas(List<SContentModel.ItemsBean> res, boolean isMore) {
        for (SContentModel.ItemsBean xs : res) {
            if (!mDatas.contains(xs)) {
                if (isMore){
                    mDatas.add(xs);
                } else {
                    mDatas.add(0, xs);
                }
            }
        }
        // Redraws the whole list because items may have been inserted at both ends.
        notifyDataSetChanged();
    }

    /**
     * Finds the post by content ID rather than by position, so it still works after the list has
     * shifted. An ID that is not in the list is ignored.
     */
    public void notifyLikeStatus( SContentDetailedModel detailedModel ){
        int index=getContentIndexByContentID(detailedModel.getContentID());
        if (index < 0) {
            return;
        }
        SContentModel.ItemsBean itemsBean = mDatas.get(index);
        if(null!=itemsBean) {
            itemsBean.setPraise(detailedModel.getLikeCount());
            itemsBean.setIs_praise(detailedModel.isLike());
            // Adds 1 because the header occupies adapter position 0.
            notifyItemChanged(index+1);
        }
    }

    /**
     * Linear scan that returns the first matching index, or -1 when no post has that ID.
     */
    private int  getContentIndexByContentID(int contentID){
        for(int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).getContent_id()==contentID){
                return i ;
            }
        }
        return -1;
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_NORMAL) {
            final View view = mLayoutInflater.inflate(R.layout.layout_s_hot_item_new_v2, parent, false);
            return new ViewHolder(view, mActionClickCallBack);
        } else if (viewType == TYPE_HEADER) {
            final View view = mLayoutInflater.inflate(R.layout.activity_topic_detail_hearer, parent, false);
            return new HeaderViewHolder(view);
        } else {
            // getItemViewType returns only the two known types, so this fallback just reuses the
            // header layout.
            final View view = mLayoutInflater.inflate(R.layout.activity_topic_detail_hearer, parent, false);
            return new HeaderViewHolder(view);
        }
    }


    @SuppressLint({"CheckResult", "ResourceAsColor", "NewApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_NORMAL:

                // Uses the holder's layout position minus one to skip the header, not the position
                // argument.
                final SContentModel.ItemsBean dataBean = mDatas.get(holder.getLayoutPosition() - 1);
                ViewHolder viewHolder = (ViewHolder) holder;
                // A recycled holder may still have a cover request in flight. Clearing it stops a
                // late image from an earlier bind from landing in this card.
                if (viewHolder.coverTarget != null) {
                    Glide.with(viewHolder.niv_cover.getContext()).clear(viewHolder.coverTarget);
                }
                // RESOURCE caching keeps the decoded, transformed image on disk. thumbnail(0.2f)
                // first shows the same image at a fifth of the target size while the full one
                // loads.
                viewHolder.coverTarget = Glide.with(viewHolder.niv_cover.getContext())
                        .load(dataBean.getContent_image())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .thumbnail(0.2f)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {

                                int width = resource.getIntrinsicWidth();
                                int height = resource.getIntrinsicHeight();
                                ViewGroup.LayoutParams params = viewHolder.niv_cover.getLayoutParams();
                                // Example with a measured card width of 360: a landscape image
                                // gets height 330, a square image 360, and a portrait image 480.
                                if (width > height) {
                                    params.height = (int) (viewHolder.getWidth() * scalex);
                                } else if (width == height) {
                                    //防止有部分正方形图片错误
                                    params.height = viewHolder.getWidth();
                                } else {
                                    params.height = (int) (viewHolder.getWidth() * scaley);
                                }
                                viewHolder.niv_cover.setLayoutParams(params);
                                viewHolder.niv_cover.setImageDrawable(resource);
                            }
                        });
                // Icon precedence is panorama first, then video, and picture otherwise.
                viewHolder.iv_play.setImageResource(dataBean.isIs_panoram() ? R.mipmap.ic_panoram_ico : (dataBean.isVideo() ? R.drawable.ic_hot_video : R.mipmap.ic_hot_picture));
                viewHolder.tv_title.setVisibility(TextUtils.isEmpty(dataBean.getContent_desc()) ? View.GONE : View.VISIBLE);
                viewHolder.tv_title.setText(dataBean.getContent_desc());
                // Appending "" turns the count into text. Passing an int straight to setText would
                // treat it as a string resource id.
                viewHolder.tv_like_count.setText(dataBean.getPraise() + "");
                viewHolder.iv_like.setSelected(dataBean.isIs_praise());
                viewHolder.tv_watch.setText(dataBean.getWatch() + "");
                viewHolder.tv_nickname.setText(dataBean.getNickname());
                viewHolder.bi_avatar.setLoadUrl(dataBean.getAvatar());
                // The like count is grey for a post the user has liked and near-black otherwise.
                viewHolder.tv_like_count.setTextColor( (dataBean.isIs_praise() ? Color.parseColor("#999999") : Color.parseColor("#FF222222")));

                break;

            case TYPE_HEADER:
                // Full span makes the header stretch across every grid column. The null check
                // covers a holder whose layout params are not set yet.
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                if (params != null) {
                    params.setFullSpan(true);
                }
                HeaderViewHolder view = (HeaderViewHolder) holder;
                if (mTopicModel != null) {
                    Glide.with(mContext).load(mTopicModel.getBackground_url()).into(view.bgImageView);
                    view.titleTextView.setText(mTopicModel.getTitle());
                    // Only CRLF pairs are removed, with no space put in their place. A lone "\n"
                    // stays in the text.
                    if (mTopicModel.getDescription().contains("\r\n")) {
                        String _des = mTopicModel.getDescription().replace("\r\n", "");
                        view.desTextView.setText(_des);
                    } else {
                        view.desTextView.setText(mTopicModel.getDescription());
                    }
                    // The join count is followed by a localized suffix string with no separator
                    // added in code.
                    view.joinTextView.setText(mTopicModel.getJoin_count() + mContext.getString(R.string.join_in));
                    view.followTextView.setSelected(mTopicModel.isFocus());
                    view.followTextView.setText(mTopicModel.isFocus() ? R.string.follow_yes : R.string.my_tab_follow);
                    // The click listener is attached only when a topic is set. It reports
                    // ACTION_FOLLOW with the bound position, which is 0 for the header.
                    view.followTextView.setOnClickListener(l -> {
                        if (mActionClickCallBack != null) {
                            mActionClickCallBack.onActionClick(ACTION_FOLLOW, position, "");
                        }
                    });
                }
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Adds 1 for the header, so the header still shows when there are no posts.
        return mDatas.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for the header, for an empty list and for any position past the last post.
        // Otherwise it returns the content ID of post position - 1.
        if(mDatas == null || mDatas.size() == 0
                || position > mDatas.size()|| position == 0) {
            return 0;
        }
        return mDatas.get(position - 1).getContent_id();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        TextView tv_watch;
        ImageView iv_play;
        TextView tv_like_count;
        BezelImageView bi_avatar;
        TextView tv_nickname;
        ImageView iv_like;
        ImageView iv_placeholder;
        ImageView niv_cover;
        TextView tv_title;
        SimpleTarget<Drawable> coverTarget;


        private final int width;

        public int getWidth() {
            return width;
        }

        private final IActionClickCallBack mActionClickCallBack;

        public ViewHolder(View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            // Measures the inflated card before it is attached, using unconstrained specs. The
            // resulting width is fixed for the holder's lifetime and drives the cover height in
            // onBindViewHolder.
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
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

            // Four views forward taps. All of them share the onClick dispatch below.
            bi_avatar.setOnClickListener(this);
            tv_title.setOnClickListener(this);
            iv_like.setOnClickListener(this);
            niv_cover.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no callback, card taps are ignored.
            if (mActionClickCallBack == null) return;
            switch (v.getId()) {
                // Positions passed here are adapter positions that include the header, so the
                // matching mDatas index is one less.
                case R.id.iv_avatar:
                    mActionClickCallBack.onActionClick(ACTION_AVATAR, getLayoutPosition(), "");
                    break;
                case R.id.niv_cover:
                case R.id.content:
                case R.id.tv_description:
                    mActionClickCallBack.onActionClick(ACTION_CONTENT, getLayoutPosition(), "");
                    break;
                case R.id.iv_like:
                    mActionClickCallBack.onActionClick(ACTION_LIKE, getLayoutPosition(), "");
                    break;
            }


        }
    }


    /**
     * Only looks up the header views. Content and the follow listener are applied in
     * onBindViewHolder once a TopicModel is set.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView bgImageView;
        public TextView titleTextView;
        public TextView desTextView;
        public TextView joinTextView;
        public TextView followTextView;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            bgImageView = (ImageView) itemView.findViewById(R.id.iv_bg);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            desTextView = (TextView) itemView.findViewById(R.id.tv_description);
            joinTextView = (TextView) itemView.findViewById(R.id.tv_join);
            followTextView = (TextView) itemView.findViewById(R.id.tv_follow);

        }

    }

}
