/*
 * Lists comments in a RecyclerView with one extra load-more footer row after the last comment.
 * Each comment row shows the avatar, nickname, formatted time, the reply prefix joined to either
 * the original or the translated text, and a translate toggle. The caller drives the footer
 * through changeMoreStatus and grows the list with AddHeaderItem or AddFooterItem. It reports the
 * header count through headerCount so that click positions map back onto comment indices, and
 * holders report taps on the avatar, body and translate link through the shared callback.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.view.expandabletextview.ExpandableTextView;

/**
 * 评论列表适配器
 */
public class SCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SHeaderViewAdapterWrapper.SHeaderAdapter {

    private static final int TYPE_ITEM   = 0;
    private static final int TYPE_FOOTER = 1;
    //关于评论项回调说明的常量
    public static final int CLICK_TYPE_AVATAR    = 1;//点击头像
    public static final int CLICK_TYPE_ITEM      = 2;//点击条目
    public static final int CLICK_TYPE_TRANSLATE = 3;//点击翻译

    //关于没有更多常量说明
    public static final int LOADING_MORE    = 1;
    public static final int NO_LOAD_MORE    = 2;
    public static final int PULLUP_LOAD_MORE = 0;

    private Context               mContext;
    private List<SCommentModel.ItemsBean> mDatas;
    private final LayoutInflater  mLayoutInflater;
    private       int             mRplyFontColor; //回复文字颜色
    private final IActionClickCallBack mListener;
    /**
     * Number of rows a wrapping adapter puts ahead of this one; it is read only when a comment
     * holder is created.
     */
    private int mHeaderCount;
    /**
     * Holds PULLUP_LOAD_MORE, LOADING_MORE or NO_LOAD_MORE, starting at PULLUP_LOAD_MORE.
     */
    private int mLoadMoreStatus = 0;

    public SCommentAdapter(Context context, List<SCommentModel.ItemsBean> datas, IActionClickCallBack clickListener) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        mListener = clickListener;
    }

    /**
     * Leaves the context and the list null, so the adapter shows no rows, not even the footer,
     * until setDatas supplies a list.
     */
    public SCommentAdapter(Context context, IActionClickCallBack callBack) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mListener = callBack;
    }

    public void setDatas(List<SCommentModel.ItemsBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.layout_scomment_item_new_v2, parent, false);
            // The holder keeps this header count, so a later headerCount call affects only holders
            // created after it.
            holder = new SCommentAdapter.ViewHolder(view, mListener, mHeaderCount);
        } else {
            View view = mLayoutInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            SCommentAdapter.ViewHolder commentHolder = (ViewHolder) holder;

            // Positions here are local to this adapter, without the wrapper's headers. Only the
            // footer position lies past the list, and it takes the other branch.
            SCommentModel.ItemsBean data = mDatas.get(position);
            commentHolder.bi_avatar.setLoadUrl(data.getAvatar());
            commentHolder.tv_nickname.setText(data.getNickName());
            commentHolder.tv_date.setText(StrUtils.getStandardDate(data.getTime()));

            // The translated flag decides whether the reply prefix is followed by the translation
            // or by the original description.
            if (data.isTranslated()) {
                commentHolder.tv_comment.setContent(data.getReplyComment() + data.getTranslateValue());
            } else {
                commentHolder.tv_comment.setContent(data.getReplyComment() + data.getDesc());
            }

           // The translate link is hidden inside the China area and for comments with an empty
           // description, since there is nothing to translate.
           commentHolder.tv_translate.setVisibility((CountryUtils.isChinaArea()|| TextUtils.isEmpty(data.getDesc()))?View.GONE: View.VISIBLE);
            // The label flips between showing the original and showing the translation, matching
            // the text chosen above.
            commentHolder.tv_translate.setText(data.isTranslated() ? R.string.see_content : R.string.see_translate);
        }else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            // Footer holders are recycled, so each status sets the height explicitly; a footer
            // collapsed by NO_LOAD_MORE must regain its height before it shows text again.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    restoreFooterHeight(footerViewHolder);
                    footerViewHolder.mTvLoadText.setText(R.string.load_more);
                    break;
                case LOADING_MORE:
                    restoreFooterHeight(footerViewHolder);
                    footerViewHolder.mTvLoadText.setText(R.string.loading);
                    break;
                // Hides the footer by giving it zero height instead of removing the row, so the
                // item count and the footer's position do not change.
                case NO_LOAD_MORE:
                    ViewGroup.LayoutParams layoutParams = footerViewHolder.mLoadLayout.getLayoutParams();
                    layoutParams.height = 0;
                    footerViewHolder.mLoadLayout.setLayoutParams(layoutParams);
                    break;
            }
        }
    }

    /**
     * Writes new layout params only when the height differs, which avoids a layout request on
     * every bind.
     */
    private void restoreFooterHeight(FooterViewHolder footerViewHolder) {
        ViewGroup.LayoutParams layoutParams = footerViewHolder.mLoadLayout.getLayoutParams();
        if (layoutParams.height != footerViewHolder.mLoadHeight) {
            layoutParams.height = footerViewHolder.mLoadHeight;
            footerViewHolder.mLoadLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemViewType(int position) {
        //尾部返回1
        int lastPosition = position + 1;
        // With 3 comments the count is 4, so position 3 gives 3 + 1 == 4 and becomes the footer,
        // while positions 0 to 2 are comments.
        if (lastPosition == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        //这里需要多加1个，不然原始的集合长度，不够添加footLoad View
        return  mDatas == null ? 0 : mDatas.size() + 1;
    }

    /**
     * Color value written into the font tag that getFormatComment wraps around the reply name.
     */
    public void setReplyFontColor(int rplyFontColor) {
        mRplyFontColor = rplyFontColor;
    }

    /**
     * 根据昵称和内容拼接备注的颜色和内容
     *
     * @param content
     * @param replyName
     * @return
     */
    private Spanned getFormatComment(String content, String replyName) {
        // For reply name N and content C this builds <font color=COLOR>N</font>:C, which
        // Html.fromHtml turns into text with the name colored.
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("<font color=");
        mStringBuilder.append(mRplyFontColor);
        mStringBuilder.append(">");
        mStringBuilder.append(replyName);
        mStringBuilder.append("</font>:");
        mStringBuilder.append(content);
        return Html.fromHtml(mStringBuilder.toString());
    }

    @Override
    public void headerCount(int headerCount) {
        mHeaderCount = headerCount;
    }

    public void AddHeaderItem(List<SCommentModel.ItemsBean> replyModels) {
        // Inserts at the front of the list, so a list must already be set, and the whole list is
        // redrawn.
        mDatas.addAll(0, replyModels);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<SCommentModel.ItemsBean> replyModels) {
        mDatas.addAll(replyModels);
        notifyDataSetChanged();
    }

    /**
     * Expects one of the load-more constants; the change shows when the footer is rebound.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        BezelImageView bi_avatar;

        TextView tv_nickname;

        ExpandableTextView tv_comment;

        TextView tv_date;

        TextView tv_translate;

        private final IActionClickCallBack mListener;
        /**
         * A copy of the adapter's header count taken when this holder was built.
         */
        private final int              headerCount;


        public ViewHolder(View view, IActionClickCallBack mListener, int headerCount) {
            super(view);
            bi_avatar = view.findViewById(R.id.bi_avatar);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_comment = view.findViewById(R.id.tv_comment);
            tv_date = view.findViewById(R.id.tv_date);
            tv_translate = view.findViewById(R.id.tv_translate);

            this.mListener = mListener;
            this.headerCount= headerCount;
            bi_avatar.setOnClickListener(this);
            view.findViewById(R.id.content_layout).setOnClickListener(this);
            tv_translate.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }
            int clickType;
            int id = view.getId();
            if (id == R.id.bi_avatar) {
                clickType = CLICK_TYPE_AVATAR;
            } else if (id == R.id.tv_translate) {
                clickType = CLICK_TYPE_TRANSLATE;
            } else {
                clickType = CLICK_TYPE_ITEM;
            }
            // With one header row, a tap at layout position 3 reports comment index 2. The clicked
            // view and the comment text view are passed along with it.
            mListener.onActionClick(clickType, getLayoutPosition() - headerCount, view,tv_comment);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLoadLayout;

        ProgressBar mPbLoad;

        TextView mTvLoadText;

        /**
         * Height taken from the inflated layout params, used as the baseline that
         * restoreFooterHeight puts back after a collapse.
         */
        final int mLoadHeight;

        public  FooterViewHolder(View view) {
            super(view);
            mLoadLayout = (LinearLayout) view.findViewById(R.id.loadLayout);
            mPbLoad = (ProgressBar) view.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) view.findViewById(R.id.tvLoadText);
            mLoadHeight = mLoadLayout.getLayoutParams().height;
        }
    }

}
