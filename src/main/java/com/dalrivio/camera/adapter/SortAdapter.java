/*
 * Shows ISortApi entries in one of three cell styles and keeps a single selection index,
 * lastCheck. That index can be moved by taps, by lookup on id or name, or by stepping up and down.
 * An entry with id "0" shows only a "none" image; mNoneCheck picks its checked or unchecked icon,
 * which is parsed as a resource id. An entry with no checked icon shows its trimmed name, coloured
 * by selection, and any other entry shows its checked or unchecked icon image. Taps and selectSort
 * refresh just the old and new rows with a payload, which routes them through updateItemHolder,
 * while most other setters redraw everything. The item listener receives the entry's id string
 * rather than the entry itself.
 */
package com.dalrivio.camera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.base.BaseRVAdapter;
import com.dalrivio.camera.R;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    private int mColorNormal;
    private int nColorP;
    /**
     * The selected icon cell shows the point marker only when this is true; it starts false.
     */
    private boolean mIsPoint = false;

    /**
     * Chooses which icon the "0" entry shows: true loads getIconUnchecked, false loads
     * getIconChecked.
     */
    private boolean mNoneCheck = true;

    private ArrayList<ISortApi> mISortApis = new ArrayList<>();

    private final RequestManager mRequestManager;

    public SortAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        this.mColorNormal = ContextCompat.getColor(context, R.color.vecamera_item_sort_text_color_n);
        nColorP = ContextCompat.getColor(context, com.dalrivio.music.R.color.vemusic_theme_color);
    }

    /**
     * Delegates to the two-argument constructor first, then overrides its normal text colour; the
     * theme colour for selected text is kept.
     */
    public SortAdapter(Context context, RequestManager requestManager, int colorNormal) {
        this(context, requestManager);
        this.mColorNormal = colorNormal;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are not shown until
     * the adapter is notified.
     */
    public ArrayList<ISortApi> getISortList() {
        return mISortApis;
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vecamera_item_sort_layout, parent, false);

        SortHolder holder = new SortHolder(view);
        ViewClickListener listener = new ViewClickListener();
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setTag(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position, List<Object> payloads) {
        // A payload arrives only from partial updates such as selectSort or a tap; those rebind
        // the row in place, while an empty payload list falls back to the base full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else
            updateItemHolder(holder, position);
    }

    /**
     * 设置是否需要不点击状态
     */
    public void setNoneCheck(boolean check) {
        this.mNoneCheck = check;
        notifyDataSetChanged();
    }

    private void updateItemHolder(SortHolder holder, int position) {
        ISortApi sort = mISortApis.get(position);
        ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
        listener.setPosition(position);

        if ("0".equals(sort.getId())) {
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);

            try {
                // The chosen icon string must hold a numeric resource id; a non-numeric value is
                // caught, and no image is loaded.
                String resource = mNoneCheck ? sort.getIconUnchecked() : sort.getIconChecked();
                int resId = Integer.parseInt(resource);
                GlideUtils.setCover(mRequestManager, holder.mNone, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(sort.getIconChecked())) {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mNone.setVisibility(View.GONE);
            holder.mTvName.setText(sort.getName().trim());
            if (lastCheck == position) {
                holder.mTvName.setTextColor(nColorP);
            } else {
                holder.mTvName.setTextColor(mColorNormal);
            }
        } else {
            holder.mTvName.setVisibility(View.GONE);
            holder.mFlIcon.setVisibility(View.VISIBLE);
            holder.mNone.setVisibility(View.GONE);
            holder.mSrc.setVisibility(View.VISIBLE);

            // Selected icon cells load the checked icon, and unselected ones load the unchecked
            // icon and always hide the point.
            if (lastCheck == position) {
                if (mIsPoint)
                    holder.mIvPoint.setVisibility(View.VISIBLE);
                GlideUtils.setCover(mRequestManager, holder.mSrc, sort.getIconChecked());

            } else {
                holder.mIvPoint.setVisibility(View.GONE);
                GlideUtils.setCover(mRequestManager, holder.mSrc, sort.getIconUnchecked());

            }
        }
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        updateItemHolder(holder, position);
    }

    public void addAll(List<ISortApi> list, int check) {
        mISortApis.clear();
        if (list != null && list.size() > 0)
            mISortApis.addAll(list);
        lastCheck = check;
        notifyDataSetChanged();
    }

    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    public ISortApi get(int position) {
        if (position >= 0 && position < mISortApis.size())
            return mISortApis.get(position);
        else
            return null;
    }

    public String getCurrent() {
        if (mISortApis.size() > 0) {
            if (lastCheck == -1 || lastCheck >= mISortApis.size())
                return mISortApis.get(0).getId();

            return mISortApis.get(lastCheck).getId();
        } else
            return null;
    }

    public void setCurrent(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < mISortApis.size(); i++) {
                if (id.equals(mISortApis.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setCurrent(int index) {
        this.lastCheck = index;
        notifyDataSetChanged();
    }

    /**
     * Matches on the entry's name, not its id, and fires the item listener for the first match;
     * the list is refreshed even when nothing matches.
     */
    public void setSelect(String id) {
        for (int i = 0; i < mISortApis.size(); i++) {
            if (id.equals(mISortApis.get(i).getName())) {
                lastCheck = i;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the selection without calling the item listener; for example, going from 2 to 5
     * rebinds only rows 5 and 2, and a previous value of -1 rebinds only the new row.
     */
    public void selectSort(int check) {
        if (lastCheck != check) {
            int pre = lastCheck;
            lastCheck = check;

            notifyItemChanged(lastCheck, "" + lastCheck);
            if (pre >= 0) {
                notifyItemChanged(pre, "" + lastCheck);
            }
        }
    }

    public void loadUp() {
        // Steps up one row unless already at the top or the row above has id "0", so stepping up
        // never lands on the "none" entry; for example, with lastCheck 1 and entry 0 being "0",
        // nothing changes.
        if (lastCheck > 0 && !"0".equals(getItem(lastCheck - 1))) {
            lastCheck--;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));

            notifyDataSetChanged();
        }
    }

    public void loadDown() {
        // Steps down unless on the last row; with a non-empty list and lastCheck -1, this selects
        // row 0.
        if (lastCheck < mISortApis.size() - 1) {
            lastCheck++;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    class SortHolder extends RecyclerView.ViewHolder {
        private ImageView mSrc;
        private ImageView mNone;
        private TextView mTvName;
        private FrameLayout mFlIcon;
        private ImageView mIvPoint;

        SortHolder(View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.sdv_src);
            mNone = itemView.findViewById(R.id.sdv_none);
            mTvName = itemView.findViewById(R.id.tv_name);
            mFlIcon = itemView.findViewById(R.id.fl_icon);
            mIvPoint = itemView.findViewById(R.id.point);

        }
    }

    class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // Does the same two-row refresh as selectSort, but also reports the tapped position
            // and that entry's id to the item listener.
            if (lastCheck != position) {
                int pre = lastCheck;
                lastCheck = position;

                notifyItemChanged(lastCheck, "" + position);
                if (pre >= 0) {
                    notifyItemChanged(pre, "" + position);
                }

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

}
