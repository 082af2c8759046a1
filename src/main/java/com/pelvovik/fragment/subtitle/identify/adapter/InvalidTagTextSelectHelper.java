/*
 * Lets the user select characters of one caption in a TextAdapter and turns the selected beans
 * into label ranges. A tap flips one bean and calls applySelect. On a background thread,
 * applySelect groups consecutive selected beans into CaptionTextStyle runs, configures each
 * through the view model and passes the list through LabelSortHelper. A main-thread Handler acts
 * on DELAY_REFRESH messages using the package-visible start and position fields: equal values
 * toggle one item as onItemClick does, and different values select the whole range between them.
 * The bean list is shared with the adapter and changed in place.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelvovik.fragment.subtitle.helper.LabelSortHelper;
import com.pelvovik.fragment.subtitle.identify.vm.InvalidTagFragmentViewModel;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.WordBaseExt;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 无效标记的帮助类
 */
public class InvalidTagTextSelectHelper {
    /**
     * Message what code handled by mHandler; ARG1_CLICK sent in arg1 suppresses the single-item
     * toggle.
     */
    private final int DELAY_REFRESH = 100;
    private final int ARG1_CLICK = 1;
    private WordBaseExt mWordBaseExt;
    private TextAdapter mTextAdapter;
    private InvalidTagFragmentViewModel mViewModel;
    private List<TextAdapter.Bean> mBeans;
    private Callback mCallback;
    private int mIndex;
    private String TAG = "TextSelectHelper";

    public InvalidTagTextSelectHelper(InvalidTagFragmentViewModel viewModel, WordBaseExt word, TextAdapter adapter,
                                      int index, List<TextAdapter.Bean> beans, Callback callback) {
        this.mWordBaseExt = word;
        this.mViewModel = viewModel;
        this.mTextAdapter = adapter;
        this.mCallback = callback;
        this.mBeans = beans;
        this.mIndex = index;
        mTextAdapter.setEnableRepeatClick(true);
        mTextAdapter.setOnItemClickListener((OnItemClickListener<TextAdapter.Bean>) (position, textBean) -> {
            // The shared bean is flipped in place, so the adapter and applySelect both see the new
            // state.
            textBean.select = !textBean.select;
            Log.e(TAG, "TextSelectHelper: "+position+" "+textBean);
            applySelect();
        });
    }

    private void applySelect() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Runs collected by onBackground; each run of the runnable has its own list.
            List<CaptionTextStyle> list = new ArrayList<>();

            @Override
            public void onBackground() {
                CaptionTextStyle mLabelStyle = null;
                CaptionItem captionItem = mWordBaseExt.getCaptionItem();
                for (int i = 0; i < mBeans.size(); i++) {
                    TextAdapter.Bean bean = mBeans.get(i);
                    Log.e(TAG, "onBackground: " + i + "/" + mBeans.size() + ">" + bean);
                    if (bean.select) {
                        // A run opens at the first selected bean after an unselected one, starting
                        // at that bean's offset.
                        if (mLabelStyle == null) {
                            mLabelStyle = new CaptionTextStyle(0, 0);
                            //配置标签信息
                            mViewModel.apply2Label(captionItem, mLabelStyle);
                            mLabelStyle.setStart(bean.index);
                            mLabelStyle.setEnd(bean.index + 1);
                        }
                    } else {
                        if (mLabelStyle != null) {
                            // The run closes at the offset of the first unselected bean. Example:
                            // beans 0..4 with 1 and 2 selected close when bean 3 is reached,
                            // giving range [1, 3).
                            mLabelStyle.setEnd(bean.index);
                            list.add(mLabelStyle);
                            mLabelStyle = null;
                        }
                    }
                }
                if (mLabelStyle != null) {
                    // mBeans cannot be empty here, because an open run exists; a run that reaches
                    // the last bean ends one past that bean's offset.
                    mLabelStyle.setEnd(mBeans.get(mBeans.size() - 1).index + 1);
                    list.add(mLabelStyle);
                }
                // The list is replaced by the result from LabelSortHelper.
                list = new LabelSortHelper().fixLabelStyleList(list);
            }

            @Override
            public void onEnd() {
                super.onEnd();

            }
        });
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY_REFRESH) {
                Log.e(TAG, "run: " + start + " " + position+" "+msg.arg1);
                // Nothing happens unless both start and position are 0 or more.
                if (position >= 0 && start >= 0) {
                    if (start == position) {
                        // Equal values with arg1 set to ARG1_CLICK do nothing; any other arg1
                        // toggles that single item.
                        if (msg.arg1 != ARG1_CLICK) {
                            onItemClick(position);
                        }
                    } else {
                        int size = mBeans.size();
                        int a;
                        int b;
                        // The indexes are ordered so the range can be given either way; it is
                        // inclusive and only adds selections. Example: start 5 and position 2
                        // select beans 2 through 5 and leave the rest unchanged.
                        if (start <= position) {
                            a = start;
                            b = position;
                        } else {
                            a = position;
                            b = start;
                        }
                        Log.e(TAG, "run: " + "ab:" + a + " " + b);

                        for (int i = 0; i < size; i++) {
                            if (i >= a && i <= b) {
                                mBeans.get(i).select = true;
                            }
                        }
                        mTextAdapter.notifyDataSetChanged();
                        //执行保存的.
                        applySelect();
                    }
                }
            }
        }
    };


    /**
     * 点击item
     */
    private void onItemClick(int i) {
        // Flips bean i, then keeps only the selected run directly before i; everything before that
        // run is cleared. If i is now selected, the selected run right after it is kept and the
        // rest cleared; if i is now unselected, every bean after it is cleared. Example: with
        // {1,2,5,7,8} selected, a click on 3 leaves {1,2,3}, and a click on 7 leaves nothing
        // selected.
        boolean wasSelected = mBeans.get(i).select;
        mBeans.get(i).select = !wasSelected;
        boolean pastRun = false;
        for (int k = i - 1; k >= 0; k--) {
            if (mBeans.get(k).select && !pastRun) {

            } else {
                pastRun = true;
                mBeans.get(k).select = false;

            }
        }
        int size = mBeans.size();
        boolean isSelect = mBeans.get(i).select;
        pastRun = false;
        for (int k = i + 1; k < size; k++) {
            if (mBeans.get(k).select == isSelect && !pastRun) {

            } else {
                pastRun = true;
                mBeans.get(k).select = false;
            }
        }
        mTextAdapter.notifyDataSetChanged();
        applySelect();
    }

    /**
     * Range anchor and current index read by mHandler; both are package-visible and start at 0.
     */
    int start;
    int position;

}
