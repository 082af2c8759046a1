/*
 * Lists timed text entries (WordInfoExt) with start time and text, in either a normal mode with a
 * delete button or a batch mode with checkboxes. The ids of checked entries live in mNum.
 * setSelectAll, the checkbox and text clicks and onBackground keep mNum in step with mIsSelectAll
 * and mIsCdDisplay, and each change to the checked set is reported through onCb. mCurrentPosition,
 * set from outside or by a text click, highlights every entry whose start–end range contains it.
 * In normal mode only a highlighted entry shows its delete button.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;

public class BacthEditAdapter extends BaseRVAdapter<BacthEditAdapter.BacthEditHolder> {
    private ArrayList<WordInfoExt> mWordInfoExts = new ArrayList<>();
    /**
     * Ids of checked entries, not list positions; getCbNum returns this list itself, not a copy.
     */
    private ArrayList<Integer> mNum = new ArrayList<>();
    private boolean mIsSelectAll = false;
    /**
     * True while batch mode is on, which replaces each row's delete button with a checkbox.
     */
    private boolean mIsCdDisplay = false;
    private Context mContext;
    private int mCurrentPosition = 0;
    private int mEditPosition = -1;
    private OnBacthEditListener mOnBacthEditListener;

    public int getEditPosition() {
        return mEditPosition;
    }

    /**
     * Only stores the index and rebinds; onBindViewHolder does not read mEditPosition, which is
     * read back through getEditPosition.
     */
    public void setEditPosition(int editPosition) {
        mEditPosition = editPosition;
        notifyDataSetChanged();
    }

    /**
     * Select-all fills mNum with every entry's id and deselect clears it; both switch batch mode
     * on.
     */
    public void setSelectAll(boolean selectAll) {
        mIsSelectAll = selectAll;
        mNum.clear();
        if (selectAll) {
            for (int i = 0; i < mWordInfoExts.size(); i++) {
                mNum.add(mWordInfoExts.get(i).getId());
            }
        }
        mIsCdDisplay = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves batch mode and drops every check.
     */
    public void onBackground() {
        mNum.clear();
        mIsSelectAll = false;
        mIsCdDisplay = false;
        notifyDataSetChanged();
    }

    public BacthEditAdapter(Context context) {
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<WordInfoExt> WordInfoExts) {
        mWordInfoExts.clear();
        // Replaces the entries but keeps mNum, so ids checked before stay checked when they
        // reappear.
        mWordInfoExts.addAll(WordInfoExts);
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getCbNum() {
        return mNum;
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updaInfo(WordInfoExt wordInfoExt) {
        for (int i = 0; i < mWordInfoExts.size(); i++) {
            if (mWordInfoExts.get(i).getId() == wordInfoExt.getId()) {
                mEditPosition = i;
                mWordInfoExts.set(i, wordInfoExt);
                break;
            }
        }
        notifyDataSetChanged();
    }

    class BacthEditHolder extends RecyclerView.ViewHolder {

        View mTop;
        TextView mTvTime;
        TextView mTvText;
        TextView mTvDelete;
        View mLine;
        View mBottom;
        CheckBox mCbSelect;
        LinearLayout mBacthEdit;


        BacthEditHolder(View view) {
            super(view);
            mBacthEdit = view.findViewById(R.id.ll_bacth_edit);
            mTvTime = view.findViewById(R.id.tvTime);
            mTvText = view.findViewById(R.id.tvText);
            mTvDelete = view.findViewById(R.id.tvDelete);
            mTop = view.findViewById(R.id.vTop);
            mLine = view.findViewById(R.id.vLine);
            mBottom = view.findViewById(R.id.vBottom);
            mCbSelect = view.findViewById(R.id.cbSelect);
        }
    }

    @Override
    public BacthEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Tablets, per the UI config, get their own row layout; both layouts must supply the same
        // view ids.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_item_bacth_edit, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bacth_edit, parent, false);
        }
        return new BacthEditHolder(view);
    }

    @Override
    public void onBindViewHolder(final BacthEditHolder holder, final int position) {

        final WordInfoExt wordInfoExt = mWordInfoExts.get(position);
        holder.mTvText.setText(wordInfoExt.getText());
        if (position == 0) {
            holder.mTop.setVisibility(View.VISIBLE);
        } else {
            holder.mTop.setVisibility(View.GONE);
        }
        // Only the last row shows the bottom spacer, and it drops the divider line.
        if (position == mWordInfoExts.size() - 1) {
            holder.mBottom.setVisibility(View.VISIBLE);
            holder.mLine.setVisibility(View.GONE);

        } else {
            holder.mBottom.setVisibility(View.GONE);
            holder.mLine.setVisibility(View.VISIBLE);
        }

        if (mIsCdDisplay) {
            holder.mCbSelect.setVisibility(View.VISIBLE);
            holder.mTvDelete.setVisibility(View.GONE);
        } else {
            holder.mCbSelect.setVisibility(View.GONE);
            holder.mTvDelete.setVisibility(View.VISIBLE);
        }

        // The checkbox state comes from mNum by id, so recycled rows show the right check.
        holder.mCbSelect.setChecked(mNum.contains(wordInfoExt.getId()));

        holder.mTvTime.setText(DateTimeUtils.stringForTime(wordInfoExt.getStart()));

        // An entry is current when start <= mCurrentPosition <= end, both ends inclusive; with
        // start 1000, end 2000 and position 2000 it is highlighted. Current entries get white
        // 14dip text; others get 12dip text and lose the delete button.
        if (wordInfoExt.getStart() <= mCurrentPosition && wordInfoExt.getEnd() >= mCurrentPosition) {
            holder.mTvText.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (!mIsCdDisplay) {
                holder.mTvDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mTvText.setTextColor(mContext.getResources().getColor(R.color.pad_btn_text_color));
            holder.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.mTvDelete.setVisibility(View.GONE);
        }

        // The CheckBox has already toggled itself when onClick runs, so isChecked gives the new
        // state; lastCheck records the row for onChecked.
        holder.mCbSelect.setOnClickListener(v -> {
            lastCheck = position;
            onChecked(holder.mCbSelect.isChecked());
        });
        holder.mTvText.setOnClickListener(v -> {
            // In normal mode a text tap moves mCurrentPosition to the entry's start so the entry
            // becomes highlighted, then asks the listener to edit it.
            if (mOnBacthEditListener != null && holder.mCbSelect.getVisibility() != View.VISIBLE) {
                mEditPosition = position;
                mCurrentPosition = mWordInfoExts.get(position).getStart();
                mOnBacthEditListener.onEdit(position);
                notifyDataSetChanged();
            } else if (holder.mCbSelect.getVisibility() == View.VISIBLE) {
                lastCheck = position;
                if (holder.mCbSelect.isChecked()) {
                    // Integer.valueOf makes this remove the id value; remove(int) would delete by
                    // index instead.
                    mNum.remove(Integer.valueOf(mWordInfoExts.get(lastCheck).getId()));
                    holder.mCbSelect.setChecked(false);
                } else {
                    holder.mCbSelect.setChecked(true);
                    mNum.add(mWordInfoExts.get(lastCheck).getId());
                }
                if (mOnBacthEditListener != null) {
                    mOnBacthEditListener.onCb(mNum.size() > 0);
                }
            }
        });
        holder.mTvDelete.setOnClickListener(v -> {
            Log.e(TAG, "====>: " + position);
            if (mOnBacthEditListener != null) {
                mOnBacthEditListener.onDelete(position);
                notifyDataSetChanged();
            }

        });
    }

    private void onChecked(boolean ischeck) {
        if (ischeck) {
            mNum.add(mWordInfoExts.get(lastCheck).getId());
        } else {
            mNum.remove(Integer.valueOf(mWordInfoExts.get(lastCheck).getId()));
        }
        if (mOnBacthEditListener != null) {
            // onCb receives whether at least one entry is checked.
            mOnBacthEditListener.onCb(mNum.size() > 0);
        }
    }

    @Override
    public int getItemCount() {
        return mWordInfoExts.size();
    }

    public void setOnBacthEditListener(OnBacthEditListener onBacthEditListener) {
        mOnBacthEditListener = onBacthEditListener;
    }

    public interface OnBacthEditListener {
        void onCb(boolean isEnable);

        void onDelete(int position);//删除

        void onEdit(int position);//进入编辑
    }
}
