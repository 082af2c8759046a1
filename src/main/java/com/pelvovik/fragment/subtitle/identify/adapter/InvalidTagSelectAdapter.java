/*
 * Lists caption entries and halt entries in one RecyclerView, followed by a footer row that fills
 * the remaining height. addAll splits each caption into per-character beans on a background
 * thread, marking the labelled characters as selected. It then replaces the item list and the bean
 * map together when that work ends. Each bound caption row gets a new TextAdapter filled with the
 * beans for its position; halt rows show a time, a type and a message. The footer height depends
 * on the last bound row and on the RecyclerView passed to setRV, which must be set before the
 * footer binds.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.databinding.VemultitrackItemHaltLayoutBinding;
import com.pelvovik.databinding.VemultitrackItemInvalidTextLayoutBinding;
import com.pelvovik.fragment.subtitle.identify.bean.HaltBean;
import com.pelvovik.fragment.subtitle.identify.vm.InvalidTagFragmentViewModel;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvalidTagSelectAdapter extends BaseRVAdapter<InvalidTagSelectAdapter.VHolderBase> {
    private final List<Object> mList = new ArrayList<>();
    private InvalidTagFragmentViewModel mViewModel;
    private RecyclerView mRecyclerView;
    private int nItemHeight;
    private int nRVHeight;
    /**
     * Character beans keyed by list index. Only indices holding a WordBaseExt have an entry,
     * because the map is built with the same indices as the list.
     */
    private HashMap<Integer, List<TextAdapter.Bean>> mMap = new HashMap<>();
    private Callback mCallback;


    public InvalidTagSelectAdapter(InvalidTagFragmentViewModel viewModel, Callback callback) {
        this.mCallback = callback;
        this.mViewModel = viewModel;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is the footer and 0 a caption entry; -1 covers anything else, which is inflated as a
        // halt row and cast to HaltBean when bound, so the list may hold only WordBaseExt and
        // HaltBean items.
        if (position == mList.size()) {
            return 1;
        }
        Object item = getItem(position);
        if (item instanceof WordBaseExt) {
            return 0;
        }

        return -1;
    }

    @Override
    public VHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new VHolderFooter(LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.vemultitrack_important_footer_layout, viewGroup, false));
        } else if (viewType == -1) {
            VemultitrackItemHaltLayoutBinding mBinding = VemultitrackItemHaltLayoutBinding
                    .inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new VHaltHolder(mBinding);
        } else {
            VemultitrackItemInvalidTextLayoutBinding mBinding = VemultitrackItemInvalidTextLayoutBinding.
                    inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new VHolder(mBinding);
        }
    }

    public void setRV(RecyclerView rv) {
        this.mRecyclerView = rv;
    }

    @Override
    public void onBindViewHolder(final VHolderBase viewHolder, final int i) {
        if (viewHolder instanceof VHolder) {
            final VHolder viewHolder1 = (VHolder) viewHolder;
            WordBaseExt wordBaseExt = (WordBaseExt) mList.get(i);

            // The entry at the lastCheck position given to addAll gets the highlighted background.
            viewHolder1.mBinding.getRoot().setBackgroundResource(lastCheck == i ? R.drawable.vemultitrack_item_important_bg_p :
                    R.drawable.vemultitrack_item_important_bg_n);
            viewHolder1.mBinding.tvTime.setText(DateTimeUtils.stringForMillisecondTime(wordBaseExt.getStart(), false, true));

            // A new inner adapter is created on every bind and filled with this position's beans
            // from mMap.
            TextAdapter mAdapter = new TextAdapter(viewHolder1.mBinding.getRoot().getContext());
            viewHolder1.mBinding.rvText.setAdapter(mAdapter);
            mAdapter.addData(mMap.get(i));
            //测量
            nItemHeight = viewHolder1.mBinding.getRoot().getMeasuredHeight();
        } else if (viewHolder instanceof VHaltHolder) {
            final VHaltHolder haltBean = (VHaltHolder) viewHolder;
            // The item is cast to HaltBean because every non-caption item gets a halt row.
            HaltBean bean = (HaltBean) mList.get(i);
            haltBean.mBinding.tvTime.setText(DateTimeUtils.stringForMillisecondTime(bean.start, false, true));
            haltBean.mBinding.tvType.setText(bean.type);
            haltBean.mBinding.tvMsg.setText(bean.msg);
            // Overwritten on every bind, so the footer uses the height of the most recently bound
            // row, which is 0 if that row has not been measured yet.
            nItemHeight = haltBean.mBinding.getRoot().getMeasuredHeight();
        } else if (viewHolder instanceof VHolderFooter) {
            if (nRVHeight == 0) {
                // Needs setRV to have been called; a height of 0 is read again on the next footer
                // bind.
                nRVHeight = mRecyclerView.getHeight();
            }
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            // Example: a 1000 px view whose last bound row measured 120 px gives an 880 px footer.
            int fullSpanHeight = nRVHeight - nItemHeight;
            if (layoutParams.height != fullSpanHeight) {
                layoutParams.height = fullSpanHeight;
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1 + this.mList.size();
    }

    public Object getItem(int i) {
        // Returns null for the footer position and for anything out of range.
        if (i < 0 || i > this.mList.size() - 1) {
            return null;
        }
        return this.mList.get(i);
    }

    /**
     * Both collections are replaced together. For null or empty input the list is redrawn straight
     * away with only the footer; otherwise the beans are prepared on a background thread and the
     * collections are replaced when it ends.
     */
    public void addAll(final List<Object> tmp, int last) {
        // lastCheck changes right away, even when the list itself is swapped later in onEnd.
        lastCheck = last;
        // Null or empty input clears both collections at once, with no background step.
        if (tmp == null || tmp.isEmpty()) {
            this.mList.clear();
            this.mMap.clear();
            notifyDataSetChanged();
            return;
        }
        // Built off-thread and published only in onEnd, so mList and mMap always change together.
        final HashMap<Integer, List<TextAdapter.Bean>> map = new HashMap<>();
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {

                int size = tmp.size();
                for (int i = 0; i < size; i++) {
                    Object o = tmp.get(i);
                    if (o instanceof WordBaseExt) {
                        WordBaseExt bean = (WordBaseExt) o;
                        map.put(i, init(bean.getCaptionItem()));
                    }

                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mList.clear();
                // tmp is read both in the background step and here, so the caller must not change
                // it until the swap is done.
                mList.addAll(tmp);
                mMap.clear();
                mMap.putAll(map);
                notifyDataSetChanged();
            }
        });


    }

    /**
     * Produces one bean per character, skipping newlines, each holding its offset in the text.
     * Beans whose offset falls inside any label range [start, end) are marked selected. Example:
     * "ab\ncd" gives beans a(0), b(1), c(3), d(4), and a label 1..4 selects b and c.
     */
    public ArrayList<TextAdapter.Bean> init(CaptionItem item) {
        String textContent = item.getTextContent();
        ArrayList<TextAdapter.Bean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(textContent)) {
            int length = textContent.length();
            for (int i = 0; i < length; ) {
                TextAdapter.Bean bean = new TextAdapter.Bean();
                // substring(i, ++i) takes one character and moves i forward, so i - 1 is that
                // character's offset.
                bean.text = textContent.substring(i, ++i);
                bean.index = i - 1;
                // A skipped newline still uses up an offset, so bean indexes stay true text
                // offsets.
                if (!bean.text.equals("\n")) {
                    list.add(bean);
                }
            }
        }

        List<CaptionTextStyle> list1 = item.getLabelStyleList();
        if (list1 != null && !list1.isEmpty()) {
            for (CaptionTextStyle style : list1) {
                // Every bean is checked against every label, so the cost is beans times labels.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // The range test uses the character offset stored in the bean.
                    int index = list.get(i).index;
                    if (index >= style.getStart() && index < style.getEnd()) {
                        list.get(i).select = true;
                    }
                }

            }
        }
        return list;
    }

    /**
     * 必须继承的 用于判断
     */
    class VHolderBase extends RecyclerView.ViewHolder {
        VHolderBase(View view) {
            super(view);
        }
    }


    /**
     * 分割线
     */
    class VHaltHolder extends VHolderBase {
        VemultitrackItemHaltLayoutBinding mBinding;

        VHaltHolder(VemultitrackItemHaltLayoutBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }

    /**
     * 字文時间
     */
    class VHolder extends VHolderBase {
        VemultitrackItemInvalidTextLayoutBinding mBinding;

        VHolder(VemultitrackItemInvalidTextLayoutBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }

    /**
     * 底部占位 高度填满列表剩余空间
     */
    class VHolderFooter extends VHolderBase {
        VHolderFooter(View view) {
            super(view);
        }
    }

}
