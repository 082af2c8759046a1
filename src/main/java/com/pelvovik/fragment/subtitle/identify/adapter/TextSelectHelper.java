/*
 * Links a TextAdapter of character beans to one caption item. A tap toggles a bean's select flag,
 * then applySelect turns each run of selected beans into a CaptionTextStyle range on a worker.
 * When the worker finishes, the ranges are stored on the caption item and the callback receives
 * mIndex and the WordBaseExt. A main-looper Handler offers a second path: it reads the start and
 * position fields and either toggles one bean under contiguity rules or selects every bean between
 * the two. applySelect reads mBeans, so taps only reach the styles when the adapter's beans are
 * the objects held in mBeans.
 */
package com.pelvovik.fragment.subtitle.identify.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.fragment.subtitle.helper.LabelSortHelper;
import com.pelvovik.fragment.subtitle.identify.vm.ImportantFragmentViewModel;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.WordBaseExt;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionTextStyle;

import java.util.ArrayList;
import java.util.List;

public class TextSelectHelper {
    /**
     * Used as the Message what code that handleMessage checks, not as a time value.
     */
    private final int DELAY_REFRESH = 100;
    /**
     * A message with this arg1 does not toggle the single item when start equals position.
     */
    private final int ARG1_CLICK = 1;
    private ImportantFragmentViewModel mViewModel;
    private WordBaseExt mWordBaseExt;
    private TextAdapter mTextAdapter;
    private List<TextAdapter.Bean> mBeans;
    private int mIndex;
    private com.pelvovik.fragment.subtitle.identify.adapter.Callback mCallback;

    public TextSelectHelper(ImportantFragmentViewModel viewModel, WordBaseExt wordBaseExt, TextAdapter textAdapter, int index, List<TextAdapter.Bean> beans,
                            com.pelvovik.fragment.subtitle.identify.adapter.Callback callback) {
        this.mWordBaseExt = wordBaseExt;
        this.mViewModel = viewModel;
        mTextAdapter = textAdapter;
        mCallback = callback;
        mBeans = beans;
        mIndex = index;
        textAdapter.setEnableRepeatClick(true);
        textAdapter.setOnItemClickListener(new OnItemClickListener<TextAdapter.Bean>() {
            @Override
            public void onItemClick(int position, TextAdapter.Bean msg) {
                // The adapter's click listener calls notifyDataSetChanged after this returns, so
                // the redraw is left to it.
                msg.select = !msg.select;
                Log.e(TAG, "TextSelectHelper: " + position + " " + msg);
                applySelect();
            }
        });

    }

    /**
     * Instance initializers run before the constructor body whatever their textual order, so TAG
     * is already set when the listener logs.
     */
    private String TAG = "TextSelectHelper";

    public void init(RecyclerView recyclerView) {

    }

    /**
     * position and start are indices into mBeans that bound a range gesture; a negative value in
     * either one makes handleMessage do nothing.
     */
    int position;
    int start;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY_REFRESH) {
                Log.e(TAG, "run: " + start + " " + position + " " + msg.arg1);
                if (position < 0 || start < 0) return;
                if (start == position) {
                    if (msg.arg1 != ARG1_CLICK) {
                        onItemClick(position);
                    }
                } else {
                    // a and b sort the two ends so the range works in either direction. For
                    // example, start 5 and position 2 select beans 2 through 5. Selections outside
                    // that range are left as they are.
                    int size = mBeans.size();
                    int a;
                    int b;
                    if (start <= position) {
                        a = start;
                        b = position;
                    } else {
                        a = position;
                        b = start;
                    }
                    Log.e(TAG, "run: ab:" + a + " " + b);
                    for (int i = 0; i < size; i++) {
                        if (i < a || i > b) continue;
                        mBeans.get(i).select = true;
                    }
                    mTextAdapter.notifyDataSetChanged();
                    applySelect();
                }

            }
        }
    };

    /**
     * Toggles the tapped bean, then keeps only the selected run that touches it. Going backwards,
     * selected beans stay until the first unselected one, and everything before that is cleared.
     * Going forwards, beans stay while they match the new value, and everything from the first
     * mismatch on is cleared. Example: T F T T F T F T with index 4 tapped gives F F T T T T F F.
     */
    private void onItemClick(int position) {
        boolean before = mBeans.get(position).select;
        mBeans.get(position).select = !before;
        int size = mBeans.size();
        boolean check = false;
        for (int i = position - 1; i >= 0; i--) {
            if (!mBeans.get(i).select || check) {
                check = true;
                mBeans.get(i).select = false;
            }
        }
        check = false;
        boolean current = mBeans.get(position).select;
        for (int i = position + 1; i < size; i++) {
            if (mBeans.get(i).select != current || check) {
                check = true;
                mBeans.get(i).select = false;
            }
        }
        mTextAdapter.notifyDataSetChanged();
        applySelect();
    }

    /**
     * Each maximal run of selected beans becomes one style. It starts at the first bean's index
     * and ends at the index of the next unselected bean. The anonymous runnable's list field
     * carries the result from onBackground to onEnd.
     */
    private void applySelect() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private List<CaptionTextStyle> list = new ArrayList<>();

            @Override
            public void onBackground() {
                final CaptionItem label = mWordBaseExt.getCaptionItem();
                CaptionTextStyle style = null;
                for (int i = 0; i < mBeans.size(); i++) {
                    TextAdapter.Bean bean = mBeans.get(i);
                    Log.e(TAG, "onBackground: " + i + "/" + mBeans.size() + ">" + bean);
                    if (bean.select) {
                        if (style == null) {
                            style = new CaptionTextStyle(0, 0);
                            // The new style gets its font size and preset from the view model
                            // before its range is set; its end of index+1 holds only until the run
                            // closes.
                            mViewModel.apply2Label(label, style);
                            style.setStart(bean.index);
                            style.setEnd(bean.index + 1);
                        }
                    } else if (style != null) {
                        style.setEnd(bean.index);
                        list.add(style);
                        style = null;
                    }
                }
                if (style != null) {
                    // A run that reaches the last bean closes at that bean's index + 1. For
                    // example, with indices 0–4 and beans 3 and 4 selected, the range is [3,5).
                    style.setEnd(mBeans.get(mBeans.size() - 1).index + 1);
                    list.add(style);
                }
                LabelSortHelper labelSortHelper = new LabelSortHelper();
                list = labelSortHelper.fixLabelStyleList(list);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Replaces the caption item's whole style list, so earlier styles are not kept
                // alongside the new ones.
                mWordBaseExt.getCaptionItem().setLabelStyleList(list);
                mCallback.onCheck(mIndex, mWordBaseExt);
            }
        });
    }
}
