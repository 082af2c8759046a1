/*
 * Shows each word as a row with its start time and a nested TextAdapter holding one bean per
 * character, so single characters can be selected. addAll builds the beans for every word on a
 * background thread, keyed by row index in mMap, and swaps mList and mMap together in onEnd so
 * their indices agree; an empty or null list clears both at once. Each bind creates a fresh
 * TextAdapter and TextSelectHelper on the row's beans, wiring in the view model and the Callback.
 * A footer row after the words is sized to the RecyclerView height minus the tallest row, as in
 * ImportantAdapter.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.databinding.VemultitrackItemImportantEditLayoutBinding;
import com.pelvovik.fragment.subtitle.identify.vm.ImportantFragmentViewModel;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportantSelectAdapter extends BaseRVAdapter<ImportantSelectAdapter.VHolderBase> {

    private final List<WordBaseExt> mList = new ArrayList<>();
    /**
     * Maps a row index to that row's character beans; addAll replaces it as a whole, so it stays
     * aligned with mList.
     */
    private HashMap<Integer, List<TextAdapter.Bean>> mMap = new HashMap<>();

    private Callback mCallback;
    private RecyclerView mRecyclerView;
    /**
     * Tallest word row measured so far; together with nRVHeight it sets the footer height.
     */
    private int nItemHeight;
    private int nRVHeight;
    /**
     * Passed to every TextSelectHelper made in onBindViewHolder.
     */
    private ImportantFragmentViewModel mViewModel;

    public ImportantSelectAdapter(ImportantFragmentViewModel viewModel, Callback callback) {
        mCallback = callback;
        mViewModel = viewModel;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the one position past the last word.
        if (position == mList.size()) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public ImportantSelectAdapter.VHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new VHolderFooter(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vemultitrack_important_footer_layout, parent, false));
        }
        VemultitrackItemImportantEditLayoutBinding binding = VemultitrackItemImportantEditLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VHolder(binding);
    }

    public void setRV(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ImportantSelectAdapter.VHolderBase holder, int position) {
        if (getItemViewType(position) == 1) {
            if (nRVHeight == 0) {
                // Read once a non-zero height is seen; setRV must come first.
                nRVHeight = mRecyclerView.getHeight();
            }
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // For a 600-high RecyclerView and rows up to 100, the footer is 500 tall.
            int targetHeight = nRVHeight - nItemHeight;
            if (layoutParams.height != targetHeight) {
                layoutParams.height = targetHeight;
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else {
            VHolder vHolder = (VHolder) holder;
            final WordBaseExt item = mList.get(position);
            vHolder.mBinding.getRoot().setBackgroundResource(
                    lastCheck == position ? R.drawable.vemultitrack_item_important_bg_p : R.drawable.vemultitrack_item_important_bg_n);
            vHolder.mBinding.tvTime.setText(DateTimeUtils.stringForMillisecondTime(item.getStart(), false, true));
            // A new adapter and helper are made on every bind, but both get the same bean list
            // from mMap, so select flags set on those beans carry over to the next bind.
            TextAdapter adapter = new TextAdapter(vHolder.mBinding.getRoot().getContext());
            vHolder.mBinding.rvText.setAdapter(adapter);
            List<TextAdapter.Bean> beans = mMap.get(position);
            adapter.addData(beans);
            //处理文字选择
            TextSelectHelper helper = new TextSelectHelper(mViewModel, item, adapter, position, beans, mCallback);
            helper.init(vHolder.mBinding.rvText);
            nItemHeight = Math.max(nItemHeight, vHolder.mBinding.getRoot().getMeasuredHeight());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    public WordBaseExt getItem(int position) {
        // Null for the footer and any index outside the words.
        if (position >= 0 && position <= mList.size() - 1) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * @param index 选中的
     */
    public void addAll(List<WordBaseExt> tmp, int index) {
        // The highlight index applies immediately, even though the new rows arrive only in onEnd.
        lastCheck = index;
        // Null or empty input clears rows and beans synchronously, without the background step.
        if (tmp != null && !tmp.isEmpty()) {
            // Built off-thread and published in onEnd together with the new rows.
            HashMap<Integer, List<TextAdapter.Bean>> map = new HashMap<>();
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    // tmp becomes mList in onEnd, so i is the same index in mList and in mMap.
                    for (int i = 0, size = tmp.size(); i < size; i++) {
                        CaptionItem captionItem = tmp.get(i).getCaptionItem();
                        ArrayList<TextAdapter.Bean> list = init(captionItem);
                        map.put(i, list);
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    mList.clear();
                    // mList copies the elements of tmp; later edits to tmp show up only after the
                    // next addAll.
                    mList.addAll(tmp);
                    mMap = map;
                    notifyDataSetChanged();
                }
            });
        } else {
            this.mList.clear();
            mMap.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Builds one bean per UTF-16 char, skipping newlines; bean.index keeps the char's offset in
     * the text. Label styles then mark beans by bean.index. For text "ab", a newline, then "cd",
     * the beans are a(0) b(1) c(3) d(4), and a style from 3 to 5 selects c and d.
     */
    public ArrayList<TextAdapter.Bean> init(CaptionItem item) {
        String textContent = item.getTextContent();
        ArrayList<TextAdapter.Bean> list = new ArrayList<>();
        // Null or empty text yields no beans, and the style pass below then has nothing to mark.
        if (!TextUtils.isEmpty(textContent)) {
            for (int index = 0, length = textContent.length(); index < length; index++) {
                TextAdapter.Bean bean = new TextAdapter.Bean();
                bean.text = textContent.substring(index, index + 1);
                bean.index = index;
                if (!bean.text.equals("\n")) {
                    list.add(bean);
                }
            }
        }
        List<CaptionTextStyle> labelStyleList = item.getLabelStyleList();
        if (labelStyleList != null && !labelStyleList.isEmpty()) {
            for (CaptionTextStyle style : labelStyleList) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    int index = list.get(i).index;
                    // Start is inclusive and end exclusive; overlapping styles only set select
                    // again, and no style clears it.
                    if (index >= style.getStart() && index < style.getEnd()) {
                        list.get(i).select = true;
                    }
                }
            }
        }
        return list;
    }

    class VHolderBase extends RecyclerView.ViewHolder {

        VHolderBase(@NonNull View itemView) {
            super(itemView);
        }
    }

    class VHolder extends VHolderBase {
        VemultitrackItemImportantEditLayoutBinding mBinding;

        VHolder(@NonNull VemultitrackItemImportantEditLayoutBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    class VHolderFooter extends VHolderBase {

        VHolderFooter(@NonNull View itemView) {
            super(itemView);
        }
    }
}
