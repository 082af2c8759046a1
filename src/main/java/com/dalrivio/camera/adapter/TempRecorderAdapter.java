/*
 * Shows recorder templates in a RecyclerView with icon, caption, download badge, progress ring and
 * one checked row. Each holder gets a single click listener when created, kept in the icon's tag;
 * binding only updates that listener's position and then updateCheckProgress redraws the whole
 * row. Selection lives in lastCheck and download_progress, set by clicks, addData, setSelectedItem
 * and the down* methods. A click checks its icon at once through mLastSelectView, then, past a 200
 * ms debounce, reports the row and redraws.
 */
package com.dalrivio.camera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.camera.R;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class TempRecorderAdapter extends BaseRVAdapter<TempRecorderAdapter.ImageHolder> {
    private ArrayList<AETemplateInfo> mList = new ArrayList<>();
    /**
     * Icon checked by the last click, so the next click can uncheck it directly; being a recycled
     * view, it may by then show another row.
     */
    private ExtRoundRectSimpleDraweeView mLastSelectView;
    /**
     * Time of the last accepted click, for the 200 ms debounce.
     */
    private long mLastClickTime = 0;
    private final RequestManager mRequestManager;

    public TempRecorderAdapter(RequestManager requestManager, Context context) {
        mRequestManager = requestManager;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View inflate = mInflater.inflate(R.layout.vecamera_item_recorder_temp, parent, false);
        ImageHolder holder = new ImageHolder(inflate);
        // One listener per holder; its position is refreshed on each bind via the tag, so it
        // reports the row the holder was last bound to.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onClick(View v) {
                // The check mark moves immediately, even when the gate below then drops the click.
                if (mLastSelectView != null && mLastSelectView != holder.mIvIcon) {
                    mLastSelectView.setChecked(false);
                }
                holder.mIvIcon.setChecked(true);
                mLastSelectView = holder.mIvIcon;

                if (mOnItemClickListener != null) {
                    AETemplateInfo info = getItem(position);
                    // Accepted only with a listener set, a different row, more than 200 ms since
                    // the last accepted click and no download running on it; e.g. a tap 150 ms
                    // after an accepted one is ignored.
                    if (position != lastCheck && System.currentTimeMillis() - mLastClickTime > 200
                            && !info.isDownLoading()) {
                        lastCheck = position;
                        mOnItemClickListener.onItemClick(position, info);
                        mLastClickTime = System.currentTimeMillis();
                        notifyDataSetChanged();
                    }
                }
            }
        };

        holder.mIvIcon.setOnClickListener(listener);
        // onBindViewHolder casts this tag back to the listener, so the tag must hold nothing else.
        holder.mIvIcon.setTag(listener);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position, @NonNull List<Object> payloads) {
        // The down* methods here send no payload, so they reach the full bind; a non-empty payload
        // redraws without updating the listener's position.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateCheckProgress(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ((BaseItemClickListener) holder.mIvIcon.getTag()).setPosition(position);
        // updateCheckProgress does all drawing here, icon and caption included.
        updateCheckProgress(holder, position);
    }

    public void upItem(AETemplateInfo aeTemplateInfo, int index) {
        mList.set(index, aeTemplateInfo);
        // Only the replaced row is redrawn; index must be within the list.
        notifyItemRangeChanged(index, 1);
    }

    /**
     * Null or empty input leaves the list empty; checkPosition is stored unchecked.
     */
    public void addData(List<AETemplateInfo> templates, int checkPosition) {
        mList.clear();
        if (templates != null && templates.size() > 0) {
            mList.addAll(templates);
        }
        lastCheck = checkPosition;
        notifyDataSetChanged();
    }

    @Override
    public void clearChecked() {
        // Redraws only when a row was selected.
        if (lastCheck != -1) {
            lastCheck = -1;
            notifyDataSetChanged();
        }
    }

    private void updateCheckProgress(@NonNull ImageHolder holder, int position) {
        // Icon and caption are reloaded on every bind, including payload binds.
        AETemplateInfo item = getItem(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getIconPath(), true, 200, 200, 1, R.drawable.vecamera_loading_template);
        holder.mText.setText(item.getName());
        // Badge shows for rows without data, but is hidden on the selected row unless
        // download_progress is exactly 100.
        if (TextUtils.isEmpty(item.getDataPath())) {
            if (lastCheck == position && download_progress != 100) {
                holder.mIvDown.setVisibility(View.GONE);
            } else {
                holder.mIvDown.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mIvDown.setVisibility(View.GONE);
        }

        //restore view state
        if (position == lastCheck) {
            holder.mIvIcon.setChecked(true);
            if (download_progress > 0) {
                holder.mProgressGroup.setVisibility(View.VISIBLE);
                holder.mRoundProgressBar.setProgress(download_progress);
            } else {
                holder.mProgressGroup.setVisibility(View.GONE);
            }
            // Captions of 7 or more characters scroll as a marquee, but only on the selected row.
            if (holder.mText.getText().length() >= 7) {
                holder.mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                holder.mText.setEllipsize(null);
            }
        } else {
            holder.mText.setEllipsize(null);
            holder.mIvIcon.setChecked(false);
            holder.mProgressGroup.setVisibility(View.GONE);
            // Reset so a recycled holder does not show an old ring.
            holder.mRoundProgressBar.setProgress(0);
        }
    }

    /**
     * Progress of the single tracked download on row lastCheck: -1 none, 1 at start, caller values
     * while running, 0 after end or failure.
     */
    private int download_progress = -1;

    public void downStart(int position) {
        int oldPosition = lastCheck;
        getItem(position).setDownLoading(true);
        lastCheck = position;
        download_progress = 1;
        // The previously selected row is refreshed too so its check and ring clear.
        if (oldPosition != -1 && oldPosition != position) {
            notifyItemRangeChanged(oldPosition, 1);
        }
        notifyItemRangeChanged(position, 1);
    }

    public void downProgress(int position, int progress) {
        lastCheck = position;
        download_progress = progress;
        notifyItemRangeChanged(position, 1);
    }

    /**
     * Keeps the row selected; progress 0 hides the ring and every row is redrawn.
     */
    public void downEnd(int position) {
        getItem(position).setDownLoading(false);
        lastCheck = position;
        download_progress = 0;
        notifyDataSetChanged();
    }

    /**
     * The failed row is no longer selected, so tapping it again starts the download anew.
     */
    public void downFailed(int position) {
        getItem(position).setDownLoading(false);
        lastCheck = -1;
        download_progress = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Matches by name, first equal one wins, and info.getName() must not be null; unlike a failed
     * match in the sticker list, this always redraws.
     */
    public void setSelectedItem(AETemplateInfo info) {
        if (info != null) {
            for (int i = 0, size = mList.size(); i < size; i++) {
                if (info.getName().equals(mList.get(i).getName())) {
                    lastCheck = i;
                    download_progress = -1;
                    break;
                }
            }
        } else {
            lastCheck = -1;
            download_progress = -1;
        }
        notifyDataSetChanged();
    }

    public AETemplateInfo getItem(int position) {
        return mList.get(position);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ExtRoundRectSimpleDraweeView mIvIcon;
        ImageView mIvDown;
        TextView mText;
        ViewGroup mProgressGroup;
        RoundProgressBar mRoundProgressBar;

        public ImageHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tvItemCaption);
            mIvDown = itemView.findViewById(R.id.iv_down);
            mIvIcon = itemView.findViewById(R.id.ivItemImage2);
            mProgressGroup = itemView.findViewById(R.id.progressLayout);
            mRoundProgressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
