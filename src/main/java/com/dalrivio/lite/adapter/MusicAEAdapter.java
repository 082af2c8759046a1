/*
 * Lists music-effect templates with a cover, a name, and either a download icon, a download
 * progress ring or a selection highlight. An item whose data path is empty is not downloaded yet;
 * its progress is read on every bind from the callback's map keyed by template URL. When that map
 * lists the last clicked item, downing is set, and while it is set the downloaded cells keep
 * highlighting the previous selection oldCheck instead of selectCheck, so the highlight does not
 * move to an item that is still loading. Binding writes lastCheck as a side effect, so the
 * selection fields must be set before the notify that rebinds.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：音乐特效
 */
public class MusicAEAdapter extends BaseRVAdapter<MusicAEAdapter.AnimHolder> {

    /**
     * Owned list; addStyles copies into it and getList hands out this same instance.
     */
    private ArrayList<AETemplateInfo> mList = new ArrayList<>();

    private String mGroupId;
    private final RequestManager mRequestManager;
    private CallBack mCallBack;
    private int mColorNormal;
    private int mColorSelected;
    /**
     * 上一个选择的位置
     */
    public int lastPosition;
    /**
     * 上一次选中的状态Id
     */
    private int oldCheck;
    /**
     * 本次选中的状态Id
     */
    private int selectCheck;
    /**
     * 是否正在下载
     */
    private boolean downing;

    /**
     * Time of the last accepted selection tap, used to ignore selection taps that come less than
     * 200 ms after it.
     */
    private long nLastTime;

    /**
     * The normal colour is used for names of unselected or not yet downloaded items, the selected
     * colour for the highlighted one; lastCheck starts at 0.
     */
    public MusicAEAdapter(Context context, CallBack callBack, RequestManager mRequestManager) {
        this.mRequestManager = mRequestManager;
        lastCheck = 0;

        this.mCallBack = callBack;
        mColorNormal = ContextCompat.getColor(context, R.color.veliteuisdk_borderline_color);
        mColorSelected = ContextCompat.getColor(context, com.dalrivio.publik.R.color.vepub_veliteuisdk_negativeColor);
    }

    /**
     * Static, so one restart listener is shared by every instance; it must be set before a tap on
     * the selected downloaded item, which calls it.
     */
    private static reStartCallBack reStartCallBack;

    /**
     * getDownload maps a template URL to its progress; a listed URL shows the progress ring
     * instead of the download icon.
     */
    public interface CallBack {
        HashMap<String, Integer> getDownload();
    }

    public interface reStartCallBack {
        void onReStart();
    }

    public static void setReStartCallBack(MusicAEAdapter.reStartCallBack reStartCallBack) {
        MusicAEAdapter.reStartCallBack = reStartCallBack;
    }

    public ArrayList<AETemplateInfo> getList() {
        return mList;
    }

    @Override
    public MusicAEAdapter.AnimHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.veliteuisdk_ae_item, parent, false);
        // The same listener handles taps on the whole cell and on the download icon, so both
        // select the item.
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        AnimHolder holder = new AnimHolder(view);
        holder.ivDown.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(MusicAEAdapter.AnimHolder holder, int postion) {
        ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
        if (listener != null)
            listener.setPosition(postion);
        updateCheckProgress(holder, postion);
    }

    /**
     * Non-empty payloads, as sent by setdownProgress, only refresh the cell's content and check
     * state and keep the listener position set by the last full bind.
     */
    @Override
    public void onBindViewHolder(AnimHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            updateCheckProgress(holder, position);
        } else
            super.onBindViewHolder(holder, position, payloads);
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    /**
     * Replaces the list and points every selection field, lastPosition included, at position, so
     * no selection is pending.
     */
    public void addStyles(List<AETemplateInfo> animList, int position) {

        this.lastCheck = position;
        mList.clear();
        if (animList != null && animList.size() > 0) {
            mList.addAll(animList);
        }
        lastPosition = position;
        oldCheck = position;
        selectCheck = position;
        notifyDataSetChanged();
    }

    public AETemplateInfo getItem(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * A downloaded item is always selected, even when it already is, and clears downing; an item
     * not yet downloaded is selected only when it differs from lastCheck. Example: with 2
     * selected, a tap on undownloaded 5 sets lastPosition 5, oldCheck 2, selectCheck 5 and
     * lastCheck 5. The position must be in range, since getItem returns null otherwise.
     */
    public void setCheckItem(int position) {
        if (!TextUtils.isEmpty(getItem(position).getDataPath())) {
            downing = false;
            lastPosition = position;
            oldCheck = lastCheck;
            selectCheck = position;
            lastCheck = position;
        } else if (position != lastCheck) {
            lastPosition = position;
            oldCheck = lastCheck;
            selectCheck = position;
            lastCheck = position;
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the template by URL, the last match winning, and then applies the same rules as the
     * position overload; an unknown URL is ignored.
     */
    public void setCheckItem(AETemplateInfo cover) {
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUrl().equals(cover.getUrl())) {
                position = i;
            }
        }
        if (position < 0) return;
        if (!TextUtils.isEmpty(getItem(position).getDataPath())) {
            downing = false;
            lastPosition = position;
            oldCheck = lastCheck;
            selectCheck = position;
            lastCheck = position;
        } else if (position != lastCheck) {
            lastPosition = position;
            oldCheck = lastCheck;
            selectCheck = position;
            lastCheck = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearChecked() {
        // -1 matches no position, so after the rebind no downloaded cell is highlighted.
        oldCheck = -1;
        selectCheck = -1;
        super.clearChecked();
    }

    private void updateCheckProgress(final AnimHolder holder, final int position) {
        AETemplateInfo temp = mList.get(position);
        if (temp != null) {
            holder.mText.setText(temp.getName());
            GlideUtils.setGlideCover(mRequestManager, holder.mImageView, temp.getCoverUrl());

            if (TextUtils.isEmpty(temp.getDataPath())) {
                if (mCallBack.getDownload().containsKey(temp.getUrl())) {
                    int progress = mCallBack.getDownload().get(temp.getUrl());
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setProgress(progress);
                    holder.ivDown.setVisibility(View.GONE);
                    // downing is only set for lastPosition, the item last picked through
                    // setCheckItem or addStyles.
                    if (lastPosition == position) {
                        downing = true;
                    }
                } else {
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.ivDown.setVisibility(View.VISIBLE);
                }
                holder.mImageView.setChecked(false);
                holder.mText.setTextColor(mColorNormal);
            } else {
                holder.progressLayout.setVisibility(View.GONE);
                holder.ivDown.setVisibility(View.GONE);
                // Continuing the example, while item 5 is still downloading, lastCheck is put back
                // to 2, so item 2 stays highlighted; once downing is cleared, lastCheck becomes
                // selectCheck 5.
                if (downing) {
                    lastCheck = oldCheck;
                } else {
                    lastCheck = selectCheck;
                }
                if (position == lastCheck) {
                    holder.mImageView.setChecked(true);
                    holder.mText.setTextColor(mColorSelected);
                } else {
                    holder.mImageView.setChecked(false);
                    holder.mText.setTextColor(mColorNormal);
                }
            }
        }
    }

    /**
     * Marks the downloading position as lastCheck and rebinds; downloaded cells then reset
     * lastCheck from oldCheck or selectCheck during that bind.
     */
    public void setdownStart(int position) {
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Only clears downing and triggers no rebind, so the highlight moves on the next notify.
     */
    public void setdownEnd(int position) {
        if (position == lastPosition) {
            downing = false;
        }
    }

    /**
     * Rebinds a single cell with a payload, so only the partial bind path runs for it.
     */
    public void setdownProgress(int position, int progress) {
        this.lastCheck = position;
        notifyItemRangeChanged(position, 1, position + "");
    }

    public void setdownFailed(int position) {
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    class ViewClickListener extends BaseItemClickListener {

        /**
         * A tap on the selected downloaded item while nothing is pending calls the static restart
         * callback; a tap on another item selects it and reports it, subject to the 200 ms gap;
         * any other tap on the selected item does nothing.
         */
        @Override
        public void onClick(View v) {
            //   当前  ！=  那么选  else 重启
            if (lastCheck == position && !downing && !TextUtils.isEmpty(mList.get(position).getDataPath()))
                reStartCallBack.onReStart();
            else if (lastCheck != position) {
                if (System.currentTimeMillis() - nLastTime > 200) {
                    setCheckItem(position);
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    nLastTime = System.currentTimeMillis();
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class AnimHolder extends RecyclerView.ViewHolder {

        TextView mText;
        ExtRoundRectSimpleDraweeView mImageView;
        RoundProgressBar mProgressBar;
        View ivDown;
        View progressLayout;

        public AnimHolder(View itemView) {
            super(itemView);
            mText = Utils.$(itemView, R.id.tvItemCaption);
            mImageView = Utils.$(itemView, R.id.ivItemImage);
            mProgressBar = Utils.$(itemView, R.id.progressBar);
            ivDown = Utils.$(itemView, R.id.ivDown);
            progressLayout = Utils.$(itemView, R.id.progressLayout);
        }
    }
}
