/*
 * Shows subtitle caption entries in a RecyclerView, each with a timestamp, its text with labelled
 * ranges drawn bold and white, and a check toggle, followed by one footer row. addAll builds the
 * styled text on a background thread, stores it in each entry's tag and swaps the list when that
 * work ends; onBindViewHolder then reads the prepared text from the tag. Check state lives in a
 * position-keyed map: the click handlers write to it and pass it to the Callback, and selectAll
 * and getSelectList read it. The footer height is the RecyclerView height minus the tallest
 * measured row, so setRV must be called before the footer is bound.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.databinding.VemultitrackItemImportantStyleLayoutBinding;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportantStyleAdapter extends BaseRVAdapter<ImportantStyleAdapter.VHolderBase> {
    private final List<WordBaseExt> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Tallest measured height of any bound entry row; it only grows, and the footer height is
     * derived from it.
     */
    private int nItemHeight;
    /**
     * RecyclerView height, read on a footer bind while this is still 0 and then reused.
     */
    private int nRVHeight;
    /**
     * Check state keyed by adapter position, where a missing key means unchecked. addAll does not
     * clear it, so a stored value stays tied to its position when the list is replaced.
     */
    private HashMap<Integer, Boolean> mMap = new HashMap<>();
    private Callback mCallback;

    public ImportantStyleAdapter(Context mContext) {

    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last entry is the footer, so with an empty list position 0 is
        // the footer alone.
        if (position == mList.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public VHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new VHolderFooter(LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.vemultitrack_important_footer_layout, viewGroup, false));
        } else {
            VemultitrackItemImportantStyleLayoutBinding mBinding = VemultitrackItemImportantStyleLayoutBinding.
                    inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new VHolder(mBinding);
        }
    }

    public void setRV(RecyclerView rv){
        this.mRecyclerView = rv;
    }

    @Override
    public void onBindViewHolder(final VHolderBase viewHolder, final int i) {
        if (getItemViewType(i) == 1) {
            //说明是footer
            if (nRVHeight == 0) {
                // Needs setRV to have been called. A RecyclerView that has not been laid out yet
                // reports 0, and in that case the height is read again on the next footer bind.
                nRVHeight = mRecyclerView.getHeight();
            }
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            // Example: a 1200 px RecyclerView with a tallest row of 150 px gives a 1050 px footer,
            // so the last entry plus the footer fill the view and the last entry can scroll to the
            // top.
            int fullSpanHeight = nRVHeight - nItemHeight;

            Log.e(TAG, "onBindViewHolder: "+nRVHeight+" "+nItemHeight+" "+layoutParams.height);
            // Layout params are reassigned only when the height changes, which avoids a layout
            // request on every rebind.
            if (layoutParams.height != fullSpanHeight) {
                layoutParams.height = fullSpanHeight;
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
        } else {
            final VHolder viewHolder1 = (VHolder) viewHolder;
            final WordBaseExt bean = mList.get(i);

            // The entry at the lastCheck position passed to addAll gets the highlighted
            // background.
            viewHolder1.mBinding.getRoot().setBackgroundResource(lastCheck == i ? R.drawable.vemultitrack_item_important_bg_p :
                    R.drawable.vemultitrack_item_important_bg_n);
            viewHolder1.mBinding.tvTime.setText(DateTimeUtils.stringForMillisecondTime(bean.getStart(), false, true));


            // The tag holds the SpannableStringBuilder built in addAll; plain caption text is the
            // fallback when it is missing.
            Object tag = bean.getTAG();
            if (tag instanceof SpannableStringBuilder) {
                viewHolder1.mBinding.tvText.setText((SpannableStringBuilder) tag);
            } else {
                viewHolder1.mBinding.tvText.setText(bean.getCaptionItem().getTextContent());
            }

            viewHolder1.mBinding.ivChecked.setOnClickListener(v -> {
                // The toggle state is read 50 ms after the click and stored under position i,
                // which was captured when the row was bound.
                v.postDelayed(()->{
                    boolean checked = viewHolder1.mBinding.ivChecked.isChecked();
                    mMap.put(i,checked);
                    if(mCallback != null){
                        mCallback.checked(mMap);
                    }
                },50);
            });

            // A click on the row flips the toggle itself and updates the map and the widget
            // together.
            viewHolder1.mBinding.getRoot().setOnClickListener(v -> {
                boolean checked = viewHolder1.mBinding.ivChecked.isChecked();
                mMap.put(i,!checked);
                viewHolder1.mBinding.ivChecked.setChecked(!checked);
                if(mCallback != null){
                    mCallback.checked(mMap);
                }
            });

            // Rows are recycled, so the state must always be set explicitly, including false for a
            // missing key; otherwise a reused view would keep the previous entry's check.
            Boolean checked = mMap.get(i);
            if(checked != null){
                viewHolder1.mBinding.ivChecked.setChecked(checked);
            }else{
                viewHolder1.mBinding.ivChecked.setChecked(false);
            }
            // A row measures 0 until it has been laid out, so this maximum only becomes meaningful
            // as rows are bound again.
            nItemHeight = Math.max(nItemHeight,viewHolder1.mBinding.getRoot().getMeasuredHeight());
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer.
        return 1 + this.mList.size();
    }

    public WordBaseExt getItem(int i) {
        // Returns null for the footer position and for anything out of range.
        if (i < 0 || i > this.mList.size() - 1) {
            return null;
        }
        return this.mList.get(i);
    }

    /**
     * The rows are prepared on a background thread. The list is only replaced and redrawn in
     * onEnd, once preparing has finished.
     */
    public void addAll(final List<WordBaseExt> tmp,int lastCheck) {
        // Filled only by the background step; mList stays unchanged until onEnd, so the adapter
        // never sees a half-built list.
        final List<WordBaseExt> newList = new ArrayList<>();
        this.lastCheck = lastCheck;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {

                for (WordBaseExt bean : tmp) {
                    CaptionItem item = bean.getCaptionItem();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getTextContent());
                    List<CaptionTextStyle> tempList = item.getLabelStyleList();
                    if (tempList != null && !tempList.isEmpty()) {
                        for (CaptionTextStyle style : tempList) {
                            // Each labelled range [start, end) becomes white and bold; setSpan
                            // throws if the offsets fall outside the text. The exclusive flags
                            // keep text inserted at either edge unstyled.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), style.getStart(), style.getEnd(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), style.getStart(), style.getEnd(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // The styled text is cached on the bean for onBindViewHolder.
                    bean.setTAG(spannableStringBuilder);
                    newList.add(bean);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mList.clear();
                mList.addAll(newList);
                notifyDataSetChanged();
            }
        });

    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public HashMap<Integer, Boolean> getMap(){
        return this.mMap;
    }


    public void selectAll(boolean bool) {
        // Marks only the positions of current entries; the footer position is never put in the
        // map.
        for (int i = 0; i < mList.size(); i++) {
            mMap.put(i, bool);
        }

        notifyDataSetChanged();
    }

    /**
     * Walks positions in order and keeps entries whose map value is TRUE; null and false are both
     * skipped.
     */
    public List<WordBaseExt> getSelectList() {
        int size = mList.size();
        List<WordBaseExt> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if(Boolean.TRUE.equals(mMap.get(i))){
                list.add(mList.get(i));
            }
        }
        return list;
    }

    class VHolderBase extends RecyclerView.ViewHolder {
        VHolderBase(View view) {
            super(view);
        }
    }

    class VHolder extends VHolderBase {
        VemultitrackItemImportantStyleLayoutBinding mBinding;
        VHolder(VemultitrackItemImportantStyleLayoutBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }

    class VHolderFooter extends VHolderBase {
        VHolderFooter(View view) {
            super(view);
        }
    }

    /**
     * Receives the whole position map after every toggle, not just the entry that changed.
     */
    public interface Callback {
        void checked(HashMap<Integer, Boolean> mMap);
    }

}
