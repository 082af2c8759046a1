/*
 * Shows a list of ISortApi entries as options with a single selection held in lastCheck. Each
 * holder keeps one BaseItemClickListener as its item view tag. A click moves the selection and
 * refreshes only the old and new rows with a string payload, which routes them through update
 * without resetting the listener's position. update draws each row in one of several modes chosen
 * by flags from the constructors and setters: a checked or unchecked icon pair, a "none" entry
 * whose icon strings hold resource ids, or a trimmed name styled by selection. Callers can read or
 * set the selection by index or by id.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.databinding.ItemPadSortLayoutBinding;
import com.pelvovik.databinding.ItemSortLayoutBinding;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    /**
     * Entries in display order; the getter returns this list itself, so edits made through it are
     * not followed by any notify call.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * When set, the selected icon row shows its point marker.
     */
    private boolean mIsPoint = false;
    /**
     * With this on, a click on position 0 reports the item but leaves the selection where it was;
     * setSelectNone also needs it.
     */
    private boolean mIsNone = false;
    /**
     * When true, the first row counts as the "none" entry and is drawn with its checked icon
     * whatever the selection.
     */
    private boolean mIsSelectNone = false;
    /**
     * Turns on the "none" entry check in update; on by default.
     */
    private boolean mIdZero = true;
    private boolean mIsBold = false;
    private final RequestManager mRequestManager;
    /**
     * Text colour for unselected names, read from the camera resources in every constructor.
     */
    private int mColorNormal;
    /**
     * Text colour for the selected name; two constructors set -1, which as an ARGB int is opaque
     * white.
     */
    private int mColorP;
    /**
     * When set, the selected name shows its underline, and other rows hide theirs while keeping
     * its space.
     */
    private boolean mIsSize = false;

    //适配平板的
    private boolean isPad;

    public ArrayList<ISortApi> getISortApis() {
        return mISortApis;
    }

    /**
     * The constructors differ only in the selected colour and the bold and size flags; both
     * two-argument ones always bold the selected name and leave size styling off.
     */
    public SortAdapter(Context context, RequestManager requestManager, boolean bold,
                       boolean size) {
        mRequestManager = requestManager;
        mColorP = -1;
        mIsBold = bold;
        mIsSize = size;
        mColorNormal = ContextCompat.getColor(context,
                com.dalrivio.camera.R.color.vecamera_item_sort_text_color_n);
    }

    public SortAdapter(Context context, RequestManager requestManager, boolean bold,
                       boolean size, int p) {
        mRequestManager = requestManager;
        mColorP = p;
        mIsBold = bold;
        mIsSize = size;
        mColorNormal = ContextCompat.getColor(context,
                com.dalrivio.camera.R.color.vecamera_item_sort_text_color_n);
    }

    public SortAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mColorP = ContextCompat.getColor(context,
                R.color.vemultitrack_camera_exposure_bg);
        mIsBold = true;
        mColorNormal = ContextCompat.getColor(context,
                com.dalrivio.camera.R.color.vecamera_item_sort_text_color_n);
    }

    public SortAdapter(RequestManager requestManager, Context context) {
        mRequestManager = requestManager;
        mColorP = -1;
        mIsBold = true;
        mColorNormal = ContextCompat.getColor(context, com.dalrivio.camera.R.color.vecamera_item_sort_text_color_n);
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemClickListener listener = new BaseItemClickListener() {

            @Override
            protected void onSingleClick(View v) {
                // Example: with row 2 selected and a click on 4, rows 2 and 4 are refreshed and
                // the listener gets item 4's id. With mIsNone on and a click on 0, lastCheck stays
                // 2, row 2 is refreshed twice, and the listener still gets item 0's id.
                if (lastCheck == position) {
                    return;
                }
                int old = lastCheck;
                if (!mIsNone || position != 0) {
                    lastCheck = position;
                }
                // Skipped when nothing was selected, since -1 names no row.
                if (old >= 0) {
                    notifyItemChanged(old, old + "");
                }
                notifyItemChanged(lastCheck, lastCheck + "");
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };

        // The pad and phone layouts share the same click handling; only the binding class differs.
        if (isPad) {
            ItemPadSortLayoutBinding binding = ItemPadSortLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            SortHolder holder = new SortHolder(binding);
            holder.itemView.setOnClickListener(listener);
            holder.itemView.setTag(listener);
            return holder;
        } else {
            ItemSortLayoutBinding binding = ItemSortLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            SortHolder holder = new SortHolder(binding);
            holder.itemView.setOnClickListener(listener);
            holder.itemView.setTag(listener);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // Any payload means only the selection changed, so the row is redrawn without touching its
        // listener; an empty payload list falls back to the full bind.
        if (payloads != null && !payloads.isEmpty()) {
            update(holder, position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * A full bind first gives the holder's reused click listener its current position and then
     * draws the row.
     */
    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        update(holder, position);
    }

    private boolean mUseIcon = false;

    public void setUseIcon(boolean isUse) {
        this.mUseIcon = isUse;
    }

    /**
     * Picks a drawing mode per row: icon only when mUseIcon is set, otherwise either the "none"
     * entry or the text name.
     */
    private void update(SortHolder holder, int position) {
        ISortApi info = mISortApis.get(position);
        // Uses URLs when the entry has a non-empty checked icon URL and resource ids otherwise;
        // the selected row gets the checked variant.
        if (mUseIcon) {
            holder.tvLayout.setVisibility(View.GONE);
            holder.mFlIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getIconChecked())) {
                String iconUrl = (position == lastCheck ? info.getIconChecked() : info.getIconUnchecked());
                GlideUtils.setCover(mRequestManager, holder.mSrc, iconUrl);
            } else {
                int id = (position == lastCheck ? info.getIconCheckedId() : info.getIconUncheckedId());
                GlideUtils.setCover(mRequestManager, holder.mSrc, id);
            }
        } else {
            holder.tvLayout.setVisibility(View.VISIBLE);
            // The "none" entry is any row whose id is "0", or the first row while mIsSelectNone is
            // set; both cases need mIdZero.
            if (mIdZero && ("0".equals(info.getId()) || (mIsSelectNone && position == 0))) {
                //不选择
                holder.mNone.setVisibility(View.VISIBLE);
                holder.mFlIcon.setVisibility(View.GONE);
                holder.mLlUnderline.setVisibility(View.GONE);
                try {
                    // These icon strings hold resource ids as text, and the checked one is used
                    // when the row is selected or mIsSelectNone is set. Example: with lastCheck 3,
                    // row 0 and mIsSelectNone false, the unchecked icon is shown. A non-numeric
                    // string is caught and logged, and the old image stays.
                    String sp = (lastCheck != position && !mIsSelectNone
                            ? info.getIconUnchecked() : info.getIconChecked());
                    int id = Integer.parseInt(sp);
                    GlideUtils.setCover(mRequestManager, holder.mNone, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mUseIcon && (!TextUtils.isEmpty(info.getIconChecked())
                    || info.getIconCheckedId() != 0)) {
                //图标
                holder.mLlUnderline.setVisibility(View.GONE);
                holder.mFlIcon.setVisibility(View.VISIBLE);
                holder.mNone.setVisibility(View.GONE);
                holder.mSrc.setVisibility(View.VISIBLE);
                if (mIdZero && "sticker_image".equals(info.getId()) && position == 0) {
                    //不选择
                    try {
                        String sp = (lastCheck != position && !mIsSelectNone
                                ? info.getIconUnchecked() : info.getIconChecked());
                        int id = Integer.parseInt(sp);
                        GlideUtils.setCover(mRequestManager, holder.mSrc, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (lastCheck == position) {
                        if (mIsPoint) {
                            holder.mIvPoint.setVisibility(View.VISIBLE);
                        }
                        if (info.getIconCheckedId() != 0) {
                            GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconCheckedId());
                        } else {
                            GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconChecked());
                        }
                    } else {
                        holder.mIvPoint.setVisibility(View.GONE);
                        if (info.getIconUncheckedId() != 0) {
                            GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconUncheckedId());
                        } else {
                            GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconUnchecked());
                        }
                    }

                }

            } else {
                holder.mLlUnderline.setVisibility(View.VISIBLE);
                holder.mTvName.setVisibility(View.VISIBLE);
                holder.mFlIcon.setVisibility(View.GONE);
                holder.mNone.setVisibility(View.GONE);
                holder.mTvName.setText(info.getName().trim());
                // The selected name uses mColorP, bold when mIsBold is set, and an underline when
                // mIsSize is set.
                if (lastCheck == position) {
                    holder.mTvName.setTextColor(mColorP);
                    if (mIsBold) {
                        holder.mTvName.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    if (mIsSize) {
                        holder.mIvUnderline.setVisibility(View.VISIBLE);
                        holder.mTvName.setTextSize(14);
                    }
                } else {
                    // Resetting the colour and typeface undoes the selected style on recycled
                    // rows; INVISIBLE keeps the underline's space so names do not shift.
                    holder.mTvName.setTextColor(mColorNormal);
                    if (mIsBold) {
                        holder.mTvName.setTypeface(null);
                    }
                    if (mIsSize) {
                        holder.mIvUnderline.setVisibility(View.INVISIBLE);
                        holder.mTvName.setTextSize(14);
                    }
                }
            }
        }
    }

    public void setPoint() {
        mIsPoint = true;
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    /**
     * Replaces the entries and stores lastCheck as given, without a range check; getCurrent and
     * getItem cope with values past the end.
     */
    public void addAll(ArrayList<ISortApi> sortAPIS, int lastCheck) {
        mISortApis.clear();
        if (null != sortAPIS && !sortAPIS.isEmpty()) {
            mISortApis.addAll(sortAPIS);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * Returns the id handed to the click callback; throws for an index outside the list.
     */
    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    /**
     * Returns null for indexes outside the list.
     */
    public ISortApi get(int p) {
        if (p < 0 || p >= mISortApis.size())
            return null;
        return mISortApis.get(p);
    }

    /**
     * Falls back to the first entry when the selection is -1 or past the end: with three entries
     * and lastCheck 5 it returns entry 0's id. Returns null when the list is empty.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0) {
            if (lastCheck == -1 || lastCheck >= mISortApis.size())
                return mISortApis.get(0).getId();
            return mISortApis.get(lastCheck).getId();
        }
        return null;
    }

    /**
     * Returns the selected entry, or null when the selection is outside the list.
     */
    public ISortApi getItem() {
        if (lastCheck < 0 || lastCheck >= mISortApis.size())
            return null;
        return mISortApis.get(lastCheck);
    }

    /**
     * Selects the first entry whose id equals sp. An empty sp or no match leaves the selection as
     * it was, and rows are rebound only when it changed.
     */
    public void setCurrent(String sp) {
        if (TextUtils.isEmpty(sp)) {
            return;
        }
        int oldPos = lastCheck;
        for (int i = 0; i < mISortApis.size(); i++) {
            if (sp.equals(mISortApis.get(i).getId())) {
                lastCheck = i;
                break;
            }
        }
        if (lastCheck != oldPos)
            notifyDataSetChanged();
    }

    /**
     * Stores any value without a range check and rebinds all rows.
     */
    public void setLastCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public void setNone(boolean none) {
        mIsNone = none;
    }

    /**
     * Takes effect only after setNone(true); before that, the call is ignored.
     */
    public void setSelectNone(boolean none) {
        if (!mIsNone) {
            return;
        }
        mIsSelectNone = none;
        notifyDataSetChanged();
    }

    public void setIdZero(boolean id) {
        mIdZero = id;
    }

    /**
     * The pad constructor binds only the icon and name views, so the other fields stay null for
     * pad rows.
     */
    static class SortHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlUnderline;
        private ImageView mIvUnderline;
        private ImageView mNone;
        private FrameLayout mFlIcon;
        private ViewGroup tvLayout;
        private ImageView mIvPoint;
        private final ImageView mSrc;
        private TextView mTvName;

        public SortHolder(ItemSortLayoutBinding binding) {
            super(binding.getRoot());
            mLlUnderline = binding.llUnderline;
            mIvUnderline = binding.ivUnderline;
            mSrc = binding.sdvSrc;
            mNone = binding.sdvNone;
            mTvName = binding.tvName;
            mFlIcon = binding.flIcon;
            tvLayout = binding.tvLayout;
            mIvPoint = binding.point;
        }

        public SortHolder(ItemPadSortLayoutBinding binding) {
            super(binding.getRoot());
            mSrc = binding.icon;
            mTvName = binding.tvName;
        }
    }

}
