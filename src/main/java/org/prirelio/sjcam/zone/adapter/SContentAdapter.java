/*
 * Shows a feed of content items in a RecyclerView with three row kinds: a full content card, a
 * compact tile used in simple mode, and a header row holding a horizontal list of recommended
 * users. getItemViewType gives each position a type, onCreateViewHolder picks the layout and
 * holder class from it, and onBindViewHolder fills the views from the matching ItemsBean; the
 * payload overload refreshes only translation text and counters. Taps inside the holders become
 * action codes passed to the callback given at construction. The adapter is also the callback of
 * the nested recommend-user adapter, and its onActionClick opens a user screen or forwards the tap
 * to the outer callback. setSimpleModel, setActivityMarkEnable and setDatas each end with a full
 * notifyDataSetChanged.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.UserHomeActivityNew;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.view.NineGridTestLayout;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

/**
 * Implements IActionClickCallBack so it can be handed to the SRecommendUserAdapter built for the
 * header row.
 */
public class SContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IActionClickCallBack {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, not copied, and positions index it directly; onActionClick reads the
     * recommended-user list from element 0.
     */
    private List<SContentModel.ItemsBean> mDatas;
    private final IActionClickCallBack mActionClickCallBack;
    /**
     * When true, type-2 rows use the compact tile, and onBindViewHolder casts the holder to
     * SimpleViewHolder and skips the full-card path.
     */
    private boolean isSimpleModel;
    /**
     * Action codes sent by ViewHolder.onClick; SimpleViewHolder sends only ACTION_CONTENT.
     */
    public static final int ACTION_CONTENT = 1;
    public static final int ACTION_AVATAR = 2;
    public static final int ACTION_LIKE = 3;
    public static final int ACTION_SHARE = 4;
    public static final int ACTION_TRANSLATE = 5;
    private boolean mActivityMarkEnable;
    /**
     * Each ViewHolder copies this value when it is created and subtracts it from its layout
     * position on click, so a later change does not reach holders that already exist.
     */
    private int mHeaderCount;
    private int rawY;
    private int rawX;

    private int flag = 0;
    private SRecommendUserAdapter sRecommendUserAdapter;
    /**
     * The value 3 sits outside the item types 1 and 2, so the remapped type cannot clash with a
     * real item type.
     */
    private static final int TYPE_SIMPLE_CONTENT = 3;

    public void setRawX(int rawX) {
        this.rawX = rawX;
    }

    public void setRawY(int rawY) {
        this.rawY = rawY;
    }


    /**
     * A null list gives zero rows through getItemCount, so no lookup into it happens.
     */
    public SContentAdapter(Context context, List<SContentModel.ItemsBean> mDatas, IActionClickCallBack mActionClickCallBack, boolean isSimpleModel) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mActionClickCallBack = mActionClickCallBack;
        this.isSimpleModel = isSimpleModel;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public SContentAdapter(Context context, List<SContentModel.ItemsBean> mDatas, IActionClickCallBack mActionClickCallBack) {
        this(context, mDatas, mActionClickCallBack, false);
    }

    /**
     * A full rebind is needed because the flag changes the view type of type-2 rows, so their
     * holders must be recreated with the other layout.
     */
    public void setSimpleModel(boolean simpleModel) {
        isSimpleModel = simpleModel;
        notifyDataSetChanged();
    }

    public void setActivityMarkEnable(boolean activityMarkEnable) {
        mActivityMarkEnable = activityMarkEnable;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference and rebinds every row.
     */
    public void setDatas(List<SContentModel.ItemsBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The item's own type must be 1 or 2; in simple mode type 2 is reported as TYPE_SIMPLE_CONTENT.
     * onCreateViewHolder returns null for any other type.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: type 2 returns 3 in simple mode and 2 otherwise; type 1 stays 1 in both modes.
        int viewType = mDatas.get(position).getViewType();
        return isSimpleModel && viewType == 2 ? TYPE_SIMPLE_CONTENT : viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout and holder class are chosen by the view type. Simple content rows have their
        // own type, so setSimpleModel's notifyDataSetChanged creates holders of the matching class.
        if (viewType == 2 || viewType == TYPE_SIMPLE_CONTENT) {
            View view = mLayoutInflater.inflate(viewType == TYPE_SIMPLE_CONTENT ? R.layout.layout_scontent_item_simple_view : R.layout.layout_scontent_item_view_v2, parent, false);
            if (viewType == TYPE_SIMPLE_CONTENT) {
                return new SimpleViewHolder(view, mActionClickCallBack);
            } else {
                return new ViewHolder(view, mActionClickCallBack, mHeaderCount);
            }
        } else if (viewType == 1) {
            View viewHead = mLayoutInflater.inflate(R.layout.recommend_user_layout, parent, false);
            return new HeadViewHolder(viewHead);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, so the work goes to the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);

        } else {
            //局部刷新：翻译状态和计数
            if (!isSimpleModel && holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Only the first payload is read, and it must be the updated ItemsBean itself or
                // the cast fails.
                SContentModel.ItemsBean mo = (SContentModel.ItemsBean) payloads.get(0);
                if (mo.isTranslated()) {
                    // An empty translation falls back to the original text, so a row marked
                    // translated with an empty translateDes still shows contentDesc.
                    viewHolder.tv_Desc.setContent(!TextUtils.isEmpty(mo.getTranslateDes()) ? mo.getTranslateDes() : mo.getContentDesc());
                    viewHolder.tv_translate.setText(R.string.see_content);
                } else {
                    viewHolder.tv_Desc.setContent(mo.getContentDesc());
                    viewHolder.tv_translate.setText(R.string.see_translate);
                }
                // The empty string turns each count into text; an int passed straight to setText
                // would be read as a string resource id.
                viewHolder.tv_WatchCount.setText(mo.getWatch() + "");
                viewHolder.tv_content_count.setText(mo.getComment() + "");
                viewHolder.tv_LikeCount.setText(mo.getPraise() + "");
                viewHolder.tv_ShareCount.setText(mo.getShare() + "");
                viewHolder.iv_Share.setSelected(mo.isShare());
                viewHolder.iv_Like.setSelected(mo.isIs_praise());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter position indexes mDatas directly, with no header offset.
        SContentModel.ItemsBean itemsBean = mDatas.get(position);
        if (isSimpleModel) {
            // In simple mode the holder is assumed to be a SimpleViewHolder, which
            // onCreateViewHolder makes only for type-2 items.
            SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
            String tag = (String) simpleViewHolder.iv_Play.getTag();
            simpleViewHolder.nv_Content.setAspectRatio(itemsBean.getContent_image_size());
            simpleViewHolder.nv_Content.setImageUrl(itemsBean.getContent_image());
            // The tag on the play icon now holds this item's image URL, replacing the one from the
            // holder's previous bind.
            simpleViewHolder.iv_Play.setTag(itemsBean.getContent_image());
            simpleViewHolder.iv_Play.setVisibility(itemsBean.isVideo() ? View.VISIBLE : View.GONE);
            int statusIco;
            // Status 2 picks the under-review icon and 4 the not-passed icon; any other status
            // yields 0, which hides the status frame.
            switch (itemsBean.contentStatus) {
                case 2:
                    statusIco = R.mipmap.icon_under_review;
                    break;
                case 4:
                    statusIco = R.mipmap.icon_not_pass;
                    break;
                default:
                    statusIco = 0;
                    break;
            }
            simpleViewHolder.v_status.setVisibility(0 != statusIco ? View.VISIBLE : View.GONE);
            // With statusIco 0 no drawable is set, so a recycled holder loses its old status icon.
            simpleViewHolder.iv_status.setImageResource(statusIco);
            simpleViewHolder.tv_title.setText(itemsBean.getContent_desc());
        } else {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.bi_Avatar.setLoadUrl(itemsBean.getAvatar());
                viewHolder.tv_Nickname.setText(itemsBean.getNickname());
                viewHolder.tv_Country.setText(CountryUtils.getArea(itemsBean.getArea_code()));
                viewHolder.iv_CountryIco.setImageBitmap(CountryUtils.getCountryIco(itemsBean.getArea_code()));
                viewHolder.tv_Date.setText(StrUtils.getStandardDate(itemsBean.getPublish_time()));
                viewHolder.nv_Content.setIsShowAll(true);

                // A video is shown as one cell holding its cover image, and the default background
                // is visible for it.
                if (itemsBean.isVideo()) {
                    //视频
                    viewHolder.nv_Content.setUrlList(Collections.singletonList(itemsBean.getContent_image()));
                    viewHolder.nv_Content.setThumbList(Collections.singletonList(itemsBean.getContent_image()));
                    viewHolder.iv_default_bg.setVisibility(View.VISIBLE);
                } else {
                    List<SContentModel.ItemsBean.ItemImage> view_content_details = mDatas.get(position).getView_content_details();
                    // With no detail images the row falls back to the single cover image, as the
                    // video case does.
                    if (ListUtils.isEmpty(view_content_details)) {
                        viewHolder.iv_default_bg.setVisibility(View.VISIBLE);
                        viewHolder.nv_Content.setUrlList(Collections.singletonList(itemsBean.getContent_image()));
                        viewHolder.nv_Content.setThumbList(Collections.singletonList(itemsBean.getContent_image()));
                    } else {
                        // The default background is hidden only for posts with two or more images;
                        // one image keeps it visible.
                        if (view_content_details.size() == 1) {
                            viewHolder.iv_default_bg.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_default_bg.setVisibility(View.GONE);
                        }

                        // Both lists get the same content URL for each image, so the full-size and
                        // thumbnail lists match.
                        List<String> urlList = new ArrayList<>();
                        List<String> thumbList = new ArrayList<>();
                        for (int i = 0; i < view_content_details.size(); i++) {
                            urlList.add(view_content_details.get(i).getContent_url());
                            thumbList.add(view_content_details.get(i).getContent_url());
                        }
                        viewHolder.nv_Content.setUrlList(urlList);
                        viewHolder.nv_Content.setThumbList(thumbList);
                    }
                }

                viewHolder.nv_Content.setVideo(itemsBean.isVideo());
                viewHolder.nv_Content.setSize(itemsBean.getContent_image_size());
                viewHolder.nv_Content.setModel(itemsBean.getContentDetailedModel());
                viewHolder.nv_Content.setPanoram(itemsBean.isIs_panoram());
                viewHolder.nv_Content.setFlag(itemsBean.isVideo() ? 2 : 0);
                viewHolder.nv_Content.setContext(mContext);
                viewHolder.nv_Content.setForceToRefresh(true);
                viewHolder.nv_Content.setFullScreen(false);
                // The description is hidden when content_desc is empty; the translate link shows
                // only outside the China area and only when there is text to translate.
                viewHolder.tv_Desc.setVisibility(TextUtils.isEmpty(itemsBean.getContent_desc()) ? View.GONE : View.VISIBLE);
                viewHolder.tv_translate.setVisibility(!CountryUtils.isChinaArea() && !TextUtils.isEmpty(itemsBean.getContent_desc()) ? View.VISIBLE : View.GONE);
                viewHolder.tv_Desc.setTag(itemsBean.getContent_image());
                // Same translation and counter logic as the payload path, so a partial refresh and
                // a full bind show the same result.
                if (itemsBean.isTranslated()) {
                    viewHolder.tv_Desc.setContent(!TextUtils.isEmpty(itemsBean.getTranslateDes()) ? itemsBean.getTranslateDes() : itemsBean.getContentDesc());
                    viewHolder.tv_translate.setText(R.string.see_content);
                } else {
                    viewHolder.tv_Desc.setContent(itemsBean.getContentDesc());
                    viewHolder.tv_translate.setText(R.string.see_translate);
                }
                viewHolder.tv_WatchCount.setText(itemsBean.getWatch() + "");
                viewHolder.tv_content_count.setText(itemsBean.getComment() + "");
                viewHolder.tv_LikeCount.setText(itemsBean.getPraise() + "");
                viewHolder.tv_ShareCount.setText(itemsBean.getShare() + "");
                viewHolder.iv_Share.setSelected(itemsBean.isShare());
                viewHolder.iv_Like.setSelected(itemsBean.isIs_praise());
                // The play icon shows for videos and panoramas; a panorama gets the panorama icon
                // even if it is also a video.
                viewHolder.iv_Play.setVisibility(itemsBean.isVideo() || itemsBean.isIs_panoram() ? View.VISIBLE : View.GONE);
                viewHolder.iv_Play.setImageResource(itemsBean.isIs_panoram() ? R.mipmap.ic_panoram_ico : R.drawable.ic_hot_video);
                // A liked item shows its like count in grey (#999999), otherwise in near-black.
                viewHolder.tv_LikeCount.setTextColor(itemsBean.isIs_praise() ? Color.parseColor("#999999") : Color.parseColor("#ff222222"));
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headerViewHolder = (HeadViewHolder) holder;
                // A new layout manager and a new SRecommendUserAdapter are made on every bind of
                // the header; getRecommendAdapter returns the latest one.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                headerViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
                // Passing this as the callback sends taps from the recommended-user list to
                // onActionClick below.
                sRecommendUserAdapter = new SRecommendUserAdapter(mContext, itemsBean.getRecommendUserList(), this);
                headerViewHolder.mRecyclerView.setAdapter(sRecommendUserAdapter);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot in the list rather than a particular item.
        return position;
    }

    @Override
    public void onActionClick(int action, int position, Object... params) {
        // Item 0 is read whatever the action; here position indexes that item's recommended-user
        // list, not mDatas, and mDatas must not be empty.
        SContentModel.ItemsBean bean = mDatas.get(0);
        switch (action) {
            // 579 opens the tapped user's home screen, passing id, nickname and avatar and marking
            // the source as FOLLOW.
            case 579: {
                if (bean != null) {
                    if (!bean.getRecommendUserList().isEmpty()) {
                        // The position must lie inside the recommended-user list; only an empty
                        // list is checked.
                        SRecommendModel recommendModel = bean.getRecommendUserList().get(position);
                        Intent intent = new Intent(mContext, UserHomeActivityNew.class);
                        intent.putExtra(UserHomeActivityNew.EX_UID, recommendModel.getId());
                        intent.putExtra(UserHomeActivityNew.EX_NAME, recommendModel.getNickname());
                        intent.putExtra(UserHomeActivityNew.EX_AVATAR, recommendModel.getAvatar());
                        intent.putExtra(UserHomeActivityNew.FROM, "FOLLOW");
                        mContext.startActivity(intent);
                    }
                }
            }
            break;
            // 582 is forwarded to the outer callback with the list index as both position and
            // extra parameter, and only when the list is not empty; other codes do nothing.
            case 582: {
                if (bean != null) {
                    if (!bean.getRecommendUserList().isEmpty()) {
                        if (mActionClickCallBack != null)
                            mActionClickCallBack.onActionClick(582, position, position);
                    }
                }
            }
            break;
        }
    }

    /**
     * Full content card holder; it maps taps on its child views to action codes and reports them
     * with the header-adjusted position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NineGridTestLayout nv_Content;
        ImageView iv_Play;
        BezelImageView bi_Avatar;
        TextView tv_Nickname;
        TextView tv_Country;
        ImageView iv_CountryIco;
        TextView tv_Date;
        ExpandableTextView tv_Desc;
        ImageView iv_Watch;
        TextView tv_WatchCount;
        TextView tv_content_count;
        ImageView iv_Like;
        TextView tv_LikeCount;
        ImageView iv_Share;
        TextView tv_ShareCount;
        ImageView iv_default_bg;
        TextView tv_translate;

        private final IActionClickCallBack mActionClickCallBack;
        private final int headerCount;

        public ViewHolder(@NonNull View itemView, IActionClickCallBack actionClickCallBack, int headerCount) {
            super(itemView);
            nv_Content = itemView.findViewById(R.id.iv_nineGrid);
            iv_Play = itemView.findViewById(R.id.iv_play);
            bi_Avatar = itemView.findViewById(R.id.iv_avatar);
            tv_Nickname = itemView.findViewById(R.id.tv_nickname);
            tv_Country = itemView.findViewById(R.id.tv_country);
            iv_CountryIco = itemView.findViewById(R.id.iv_country_ico);
            tv_Date = itemView.findViewById(R.id.tv_date);
            tv_Desc = itemView.findViewById(R.id.tv_desc);
            iv_Watch = itemView.findViewById(R.id.iv_watch);
            tv_WatchCount = itemView.findViewById(R.id.tv_watch_count);
            tv_content_count = itemView.findViewById(R.id.tv_content_count);
            iv_Like = itemView.findViewById(R.id.iv_like);
            tv_LikeCount = itemView.findViewById(R.id.tv_like_count);
            iv_Share = itemView.findViewById(R.id.iv_share);
            tv_ShareCount = itemView.findViewById(R.id.tv_share_count);
            iv_default_bg = itemView.findViewById(R.id.iv_default_bg);
            tv_translate = itemView.findViewById(R.id.tv_translate);
            this.mActionClickCallBack = actionClickCallBack;
            this.headerCount = headerCount;
            // Eight child views share the single onClick below, which tells them apart by view id.
            itemView.findViewById(R.id.content_layout).setOnClickListener(this);
            itemView.findViewById(R.id.iv_avatar).setOnClickListener(this);
            itemView.findViewById(R.id.like_layout).setOnClickListener(this);
            itemView.findViewById(R.id.share_layout).setOnClickListener(this);
            itemView.findViewById(R.id.watch_layout).setOnClickListener(this);
            itemView.findViewById(R.id.tv_translate).setOnClickListener(this);
            itemView.findViewById(R.id.tv_date).setOnClickListener(this);

            itemView.findViewById(R.id.content).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Example: with headerCount 1, a tap on the card at layout position 3 reports position
            // 2.
            int position = getLayoutPosition() - headerCount;
            int action;
            // Taps on watch_layout, tv_date, content or any other id fall to the default and
            // report ACTION_CONTENT.
            switch (v.getId()) {
                case R.id.content_layout:
                    action = ACTION_CONTENT;
                    break;
                case R.id.iv_avatar:
                    action = ACTION_AVATAR;
                    break;
                case R.id.like_layout:
                    action = ACTION_LIKE;
                    break;
                case R.id.share_layout:
                    action = ACTION_SHARE;
                    break;
                case R.id.tv_translate:
                    action = ACTION_TRANSLATE;
                    break;
                default:
                    action = ACTION_CONTENT;
                    break;
            }
            if (mActionClickCallBack != null) {
                // The extra parameter is always an empty string.
                mActionClickCallBack.onActionClick(action, position, "");
            }
        }
    }

    /**
     * Compact tile holder: only the image is clickable, and it reports ACTION_CONTENT at the raw
     * layout position with no header offset.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        NetImageView nv_Content;
        ImageView iv_Play;
        View v_status;
        ImageView iv_status;
        TextView tv_title;

        private final IActionClickCallBack mActionClickCallBack;

        public SimpleViewHolder(@NonNull View itemView, IActionClickCallBack actionClickCallBack) {
            super(itemView);
            nv_Content = itemView.findViewById(R.id.iv_content);
            iv_Play = itemView.findViewById(R.id.iv_play);
            v_status = itemView.findViewById(R.id.fl_status);
            iv_status = itemView.findViewById(R.id.iv_status);
            tv_title = itemView.findViewById(R.id.tv_title);
            this.mActionClickCallBack = actionClickCallBack;
            nv_Content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionClickCallBack != null) {
                        mActionClickCallBack.onActionClick(ACTION_CONTENT, getLayoutPosition(), "");
                    }
                }
            });
        }
    }

    /**
     * Header row holder; its horizontal list gets a layout manager and adapter only in
     * onBindViewHolder.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mRecyclerView;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.recyclerview);
        }
    }


    /**
     * Returns the adapter from the latest header bind, or null if no header has been bound yet.
     */
    public SRecommendUserAdapter getRecommendAdapter() {
        return sRecommendUserAdapter;
    }


}
