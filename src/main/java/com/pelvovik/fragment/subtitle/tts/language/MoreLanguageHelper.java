/*
 * Adds a search box on top of LanguageMoreHandler: text typed into etSearch filters the full
 * language list by name and pushes the result into the handler, and an OnSubGlobalLayoutListener
 * moves the search row with the soft keyboard. init schedules controlKeyboardLayout 200 ms later,
 * which attaches the text watcher and the layout listener. removeInputListener detaches both, and
 * controlKeyboardLayout calls it first so repeated setup never stacks listeners. The keyboard
 * listener keeps isInputShow current so onBackPressed can hide the keyboard instead of passing the
 * back press on.
 */
package com.pelvovik.fragment.subtitle.tts.language;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvovik.R;
import com.pelvovik.listener.KeyboardListener;
import com.pelvovik.listener.OnSubGlobalLayoutListener;
import com.pelvovik.model.ISortApi;
import com.alvaza.base.lib.utils.InputUtls;

import java.util.ArrayList;
import java.util.List;

public class MoreLanguageHelper {
    private boolean isInputShow = false;
    private View mTreeView;
    private View mRoot;
    private ViewGroup mLlText;
    private View mLlWordEdit;
    private EditText mClearEditText;
    /**
     * Default Y position of the search row, taken from the first layout listener and handed to
     * later ones; zero or less means it has not been taken yet.
     */
    private int mDefaultY;
    private List<ISortApi> mSortApis;

    private LanguageMoreHandler mLanguageMoreHandler;
    private OnSubGlobalLayoutListener mGlobalLayoutListener;

    public MoreLanguageHelper(View rootView, List<ISortApi> previousList) {
        mRoot = rootView;
        mClearEditText = mRoot.findViewById(R.id.etSearch);
        mSortApis = previousList;
    }

    public void init(View treeView, ViewGroup llText, MoreCallback callback) {
        mTreeView = treeView;
        mLlText = llText;

        mLlWordEdit = mRoot.findViewById(R.id.thelocation);//搜索框

        // Cleared before the text watcher is attached, so this does not start a filter pass.
        mClearEditText.setText("");

        // Wraps the caller's callback in a new MoreCallback whose three methods forward each call
        // unchanged.
        mLanguageMoreHandler = new LanguageMoreHandler(mRoot, mSortApis, new MoreCallback() {
            @Override
            public void onItem(int position, ISortApi iSortApi) {
                callback.onItem(position, iSortApi);
            }

            @Override
            public ISortApi getCurrent() {
                return callback.getCurrent();
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
        mLanguageMoreHandler.reset();
        isInputShow = false;
        mRoot.postDelayed(this::controlKeyboardLayout, 200);
    }

    /**
     * Returns -1 when the back press was used to hide the keyboard, and 0 when the caller should
     * handle it.
     */
    public int onBackPressed() {
        if (isInputShow) {
            InputUtls.hideKeyboard(mClearEditText);
            return -1;
        }
        return 0;
    }

    /**
     * 筛选效果
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text restores the unfiltered list, so clearing the box undoes any filter.
            String keyword = s.toString();
            if (!TextUtils.isEmpty(keyword)) {
                mLanguageMoreHandler.update(searchSort(keyword));
            } else {
                mLanguageMoreHandler.update(mSortApis);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 查询分类数据
     */
    private List<ISortApi> searchSort(String key) {
        // Case-insensitive substring match on getName that keeps the list order; for example the
        // key "en" keeps an item named "English". Names must be non-null.
        List<ISortApi> mSearchSortCaption = new ArrayList<>();
        int size = mSortApis.size();
        for (int i = 0; i < size; i++) {
            ISortApi sortCaption = mSortApis.get(i);
            if (sortCaption.getName().toLowerCase().contains(key.toLowerCase())) {
                mSearchSortCaption.add(sortCaption);
            }
        }
        return mSearchSortCaption;
    }

    /**
     * 控制键盘跟随
     */
    public void controlKeyboardLayout() {
        removeInputListener();
        if (mTreeView == null || mLlText == null || mLlWordEdit == null)
            return;
        if (null != mTextWatcher && null != mClearEditText) {
            mClearEditText.addTextChangedListener(mTextWatcher);
        }
        // The listener gets the root height minus the input_edit_parent_height dimension as its
        // reference height.
        mGlobalLayoutListener = new OnSubGlobalLayoutListener(mTreeView,
                mLlText, mLlWordEdit, (mRoot.getHeight() - mRoot.getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.input_edit_parent_height)), true);
        mGlobalLayoutListener.setHideWordEditor(false);
        mGlobalLayoutListener.setListener(new KeyboardListener() {
            @Override
            public void onShow() {
                isInputShow = true;
            }

            @Override
            public void onHide() {
                isInputShow = false;
                mClearEditText.clearFocus();
            }

            @Override
            public void onChange() {

            }
        });
        // The first run stores the listener's own default Y; later runs push the stored value into
        // the new listener so the row returns to the same place after the listener is rebuilt.
        if (mDefaultY <= 0) {
            mDefaultY = mGlobalLayoutListener.getDefaultY();
        } else {
            mGlobalLayoutListener.setDefaultY(mDefaultY);
        }
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * 控制输入框
     */
    public void removeInputListener() {
        if (null != mClearEditText)
            mClearEditText.removeTextChangedListener(mTextWatcher);
        if (null != mTreeView && null != mGlobalLayoutListener) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            // resetUI runs before the reference is dropped, and the field is then nulled so a
            // second call skips this block.
            mGlobalLayoutListener.resetUI();
            mGlobalLayoutListener = null;
        }
    }
}
