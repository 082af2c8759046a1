/*
 * Shows each word as a row with its start time and caption text, making label-styled ranges bold
 * and white, and ends the list with a footer row. The footer's height is the RecyclerView's height
 * minus the tallest row measured, so the last word can still scroll up to the top. addAll builds
 * the styled text on a background thread and swaps it into mList in onEnd. mPending makes a later
 * call win over an earlier one that is still running. Delete taps on a row go to the Callback with
 * that row's position.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.databinding.VemultitrackItemImportantLayoutBinding;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

public class ImportantAdapter extends BaseRVAdapter<ImportantAdapter.VHolderBase> {

    /**
     * Word rows only; the footer sits at index mList.size(), which is why getItemCount adds one.
     */
    private final List<WordBaseExt> mList = new ArrayList<>();
    /**
     * The result list of the newest addAll call; an older call whose result no longer matches is
     * dropped in onEnd.
     */
    private List<WordBaseExt> mPending;

    private Callback mCallback;
    private RecyclerView mRecyclerView;
    /**
     * Tallest row height seen so far, updated on each word bind.
     */
    private int nItemHeight;
    /**
     * RecyclerView height, read on the first footer bind that sees a non-zero value and kept
     * afterwards.
     */
    private int nRVHeight;

    public ImportantAdapter(Context context) {

    }

    @Override
    public int getItemViewType(int position) {
        if (position == mList.size()) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public ImportantAdapter.VHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new VHolderFooter(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vemultitrack_important_footer_layout, parent, false));
        }
        VemultitrackItemImportantLayoutBinding binding = VemultitrackItemImportantLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VHolder(binding);
    }

    public void setRV(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ImportantAdapter.VHolderBase holder, int position) {
        if (getItemViewType(position) == 1) {
            if (nRVHeight == 0) {
                // setRV must have been called before the footer binds, since mRecyclerView is read
                // here.
                nRVHeight = mRecyclerView.getHeight();
            }
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // With an 800-high RecyclerView and a tallest row of 120, the footer gets 680, leaving
            // room to scroll the last row to the top; setLayoutParams runs only when the height
            // changes.
            int targetHeight = nRVHeight - nItemHeight;
            if (layoutParams.height != targetHeight) {
                layoutParams.height = targetHeight;
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else {
            VHolder vHolder = (VHolder) holder;
            final WordBaseExt item = mList.get(position);
            // lastCheck, set by addAll, picks the highlighted background; -1 matches no row.
            vHolder.mBinding.getRoot().setBackgroundResource(
                    lastCheck == position ? R.drawable.vemultitrack_item_important_bg_p : R.drawable.vemultitrack_item_important_bg_n);
            vHolder.mBinding.tvTime.setText(DateTimeUtils.stringForMillisecondTime(item.getStart(), false, true));
            // The span-built text from addAll is used when present, otherwise the plain caption
            // text.
            Object tag = item.getTAG();
            if (tag instanceof SpannableStringBuilder) {
                vHolder.mBinding.tvText.setText((SpannableStringBuilder) tag);
            } else {
                vHolder.mBinding.tvText.setText(item.getCaptionItem().getTextContent());
            }
            vHolder.mBinding.ivDelete.setOnClickListener(v -> {
                if (mCallback != null) {
                    // The position captured at bind time is reported.
                    mCallback.onDelete(position);
                }
            });
            // Measured height can be 0 before the row is laid out, so only the maximum is kept.
            nItemHeight = Math.max(nItemHeight, vHolder.mBinding.getRoot().getMeasuredHeight());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    public WordBaseExt getItem(int position) {
        // Null outside the word rows, including the footer position.
        if (position >= 0 && position <= mList.size() - 1) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * @param index 选中的
     */
    public void addAll(List<WordBaseExt> tmp, int index) {
        // Old rows stay until onEnd. New ones are built on a background thread and replace them
        // only when onEnd calls notifyDataSetChanged.
        final List<WordBaseExt> result = new ArrayList<>();
        mPending = result;
        // The highlight index applies at once, before the new rows arrive.
        lastCheck = index;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // Each item's TAG is overwritten on the same WordBaseExt object the caller passed
                // in.
                for (WordBaseExt item : tmp) {
                    CaptionItem captionItem = item.getCaptionItem();
                    SpannableStringBuilder builder = new SpannableStringBuilder(captionItem.getTextContent());
                    List<CaptionTextStyle> list = captionItem.getLabelStyleList();
                    if (list != null && !list.isEmpty()) {
                        for (CaptionTextStyle style : list) {
                            // Every style range is made white and bold; for the text hello world
                            // with a style from 6 to 11, world gets both spans.
                            builder.setSpan(new ForegroundColorSpan(Color.WHITE),
                                    style.getStart(), style.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new StyleSpan(Typeface.BOLD), style.getStart(), style.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    item.setTAG(builder);
                    result.add(item);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // If addAll ran twice, first for list A and then for list B, mPending now points
                // to B's result, so A's late finish returns without touching mList.
                if (mPending != result) {
                    return;
                }
                mList.clear();
                mList.addAll(result);
                notifyDataSetChanged();
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    class VHolderBase extends RecyclerView.ViewHolder {

        VHolderBase(@NonNull View itemView) {
            super(itemView);
        }
    }

    class VHolder extends VHolderBase {
        VemultitrackItemImportantLayoutBinding mBinding;

        VHolder(@NonNull VemultitrackItemImportantLayoutBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    class VHolderFooter extends VHolderBase {

        VHolderFooter(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface Callback {
        /**
         * 删除字词
         */
        void onDelete(int position);
    }
}
