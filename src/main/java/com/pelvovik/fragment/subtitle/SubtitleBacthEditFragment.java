/*
 * Builds the subtitle list from the editor's subtitles, which it reaches through the host
 * activity's VideoHandlerListener. freshData rebuilds mShowList, and the adapter positions in
 * every row callback are indexes into that list. Deletes go through the editor's parameter handler
 * and then reload the list. mIsSelectMode is shared by the select button, the delete button, back
 * handling and onHiddenChanged; each of them calls freshSelect afterwards to update the count and
 * the buttons. Once the view is destroyed, mAdapter and mTvNum are null, and that turns the
 * refresh methods into no-ops.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BacthEditAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.databinding.FragmentEditPadSubtitleBacthEditBinding;
import com.pelvovik.databinding.FragmentEditSubtitleBacthEditBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量编辑字幕: lists every subtitle by start time. A tap on a row's text opens it in the text
 * editor (through the item click listener); delete removes one row; "select" switches to
 * checkbox mode (all checked), where delete removes the checked rows. The edit box filters the
 * list by text. The row under the play position is highlighted.
 */
public class SubtitleBacthEditFragment extends BaseFragment {

    public static SubtitleBacthEditFragment newInstance() {
        return new SubtitleBacthEditFragment();
    }

    private VideoHandlerListener mListener;
    private EditDragHandler mDragHandler;
    private OnItemClickListener<Object> mOnItemClickListener;
    private BacthEditAdapter mAdapter;
    /**
     * Rows as shown (after the text filter), in the adapter's order.
     */
    private final ArrayList<WordInfoExt> mShowList = new ArrayList<>();
    private boolean mIsSelectMode = false;
    private TextView mTvSelect;
    private TextView mTvDelete;
    private TextView mTvNum;
    private EditText mEtFilter;

    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; otherwise this cast throws
        // ClassCastException when the fragment is attached.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvData;
        View ivBackground;
        View ivClear;
        // Tablets and phones use different layouts, but both bindings expose the same views, so
        // the rest of the class does not depend on which one is used.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            FragmentEditPadSubtitleBacthEditBinding binding = FragmentEditPadSubtitleBacthEditBinding.inflate(inflater, container, false);
            mRoot = binding.getRoot();
            rvData = binding.rvData;
            ivBackground = binding.ivBackground;
            ivClear = binding.ivClear;
            mEtFilter = binding.subtitleEt;
            mTvDelete = binding.tvDelete;
            mTvNum = binding.tvNum;
            mTvSelect = binding.tvSelect;
        } else {
            FragmentEditSubtitleBacthEditBinding binding = FragmentEditSubtitleBacthEditBinding.inflate(inflater, container, false);
            mRoot = binding.getRoot();
            rvData = binding.rvData;
            ivBackground = binding.ivBackground;
            ivClear = binding.ivClear;
            mEtFilter = binding.subtitleEt;
            mTvDelete = binding.tvDelete;
            mTvNum = binding.tvNum;
            mTvSelect = binding.tvSelect;
        }
        mAdapter = new BacthEditAdapter(getContext());
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvData.setAdapter(mAdapter);
        mAdapter.setOnBacthEditListener(new BacthEditAdapter.OnBacthEditListener() {
            @Override
            public void onCb(boolean isEnable) {
                freshSelect();
            }

            @Override
            public void onDelete(int position) {
                // The position is checked against mShowList so that a position from an outdated
                // row cannot index past the list.
                if (position >= 0 && position < mShowList.size()) {
                    List<WordInfoExt> list = new ArrayList<>();
                    list.add(mShowList.get(position));
                    delete(list);
                }
            }

            @Override
            public void onEdit(int position) {
                if (position < 0 || position >= mShowList.size()) {
                    return;
                }
                WordInfoExt info = mShowList.get(position);
                // Playback is paused and moved to the subtitle's start before the item listener
                // opens the editor.
                mListener.onVideoPause();
                mListener.onSeekTo(info.getStart(), false);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, info);
                }
            }
        });
        mTvSelect.setOnClickListener(v -> {
            // Toggles checkbox mode; entering it checks every row.
            mIsSelectMode = !mIsSelectMode;
            if (mIsSelectMode) {
                mAdapter.setSelectAll(true);
            } else {
                mAdapter.onBackground();
            }
            freshSelect();
        });
        mTvDelete.setOnClickListener(v -> {
            if (!mIsSelectMode) {
                return;
            }
            // Checked rows come back as subtitle ids and are matched against the shown rows, so
            // only checked rows that pass the current filter are deleted.
            ArrayList<Integer> ids = mAdapter.getCbNum();
            List<WordInfoExt> list = new ArrayList<>();
            for (WordInfoExt info : mShowList) {
                if (ids.contains(info.getId())) {
                    list.add(info);
                }
            }
            delete(list);
            // delete has already refreshed the list while still in select mode, so select mode is
            // cleared here and the counts are refreshed a second time.
            mIsSelectMode = false;
            mAdapter.onBackground();
            freshSelect();
        });
        ivBackground.setOnClickListener(v -> onBackPressed());
        ivClear.setOnClickListener(v -> mEtFilter.setText(""));
        mEtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit to the filter text reloads and refilters the whole list.
                freshData();
            }
        });
        freshData();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mAdapter != null) {
            // Coming back to the panel always leaves select mode and reloads the rows, so the list
            // matches the editor's current subtitles.
            mIsSelectMode = false;
            mAdapter.onBackground();
            freshData();
        }
    }

    /**
     * Reloads the rows from the editor's subtitles, sorted by start and filtered by the edit box.
     */
    private void freshData() {
        // mAdapter is null before the view is created and after it is destroyed.
        if (mAdapter == null) {
            return;
        }
        // The filter is trimmed and matched as a case-sensitive substring, so "Hi" matches "Hi
        // there" but not "hi". An empty filter keeps every row.
        String filter = mEtFilter.getText() != null ? mEtFilter.getText().toString().trim() : "";
        mShowList.clear();
        for (WordInfoExt info : mListener.getParamHandler().getWordNewList()) {
            String text = info.getText();
            if (TextUtils.isEmpty(filter) || (text != null && text.contains(filter))) {
                mShowList.add(info);
            }
        }
        // Rows are sorted by start time in ascending order; List.sort is stable, so subtitles with
        // the same start keep the editor's order.
        mShowList.sort((a, b) -> Integer.compare(a.getStart(), b.getStart()));
        // After this call the adapter's positions match the indexes of mShowList, which onDelete
        // and onEdit depend on.
        mAdapter.addAll(mShowList);
        mAdapter.setCurrentPosition(mListener.getCurrentPosition());
        freshSelect();
    }

    private void freshSelect() {
        if (mTvNum == null) {
            return;
        }
        // In select mode the count reads checked/shown, for example "2/5"; otherwise it shows only
        // the number of shown rows, "5". Delete is enabled only in select mode with at least one
        // row checked.
        int checked = mAdapter.getCbNum().size();
        mTvNum.setText(mIsSelectMode ? checked + "/" + mShowList.size() : String.valueOf(mShowList.size()));
        mTvDelete.setEnabled(mIsSelectMode && checked > 0);
        mTvSelect.setSelected(mIsSelectMode);
    }

    /**
     * Removes the subtitles from the editor as one undo step and saves the draft.
     */
    private void delete(List<WordInfoExt> list) {
        // An empty list returns before pausing, so no undo step and no draft save are made.
        if (list.isEmpty()) {
            return;
        }
        mListener.onVideoPause();
        if (mDragHandler != null) {
            mDragHandler.onSave();
        }
        // Each subtitle is removed from the parameter handler, and the caption object it holds is
        // removed as well.
        for (WordInfoExt info : list) {
            mListener.getParamHandler().deleteWordNewInfo(info);
            info.getCaption().removeListLiteObject();
        }
        // The undo step is recorded once, after the loop, so deleting several checked rows is
        // undone as a single step. The draft is then saved and the editor refreshed before the
        // list is reloaded.
        mListener.getParamHandler().onDeleteStep();
        mListener.getParamHandler().onSaveDraft(3002);
        mListener.getEditor().refresh();
        freshData();
    }

    /**
     * Play position from the editor (s): highlights the row it falls in.
     */
    public void onGetCurrentPosition(float position) {
        if (mAdapter != null && !isHidden()) {
            // Seconds are converted to milliseconds for the adapter. Updates are dropped while the
            // panel is hidden or its view is gone.
            mAdapter.setCurrentPosition(Utils.s2ms(position));
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onVideoPause();
        // The first back press only leaves select mode; the next one calls onSure(false). Both
        // cases return -1.
        if (mIsSelectMode) {
            mIsSelectMode = false;
            mAdapter.onBackground();
            freshSelect();
            return -1;
        }
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are cleared so that freshData, freshSelect and onGetCurrentPosition return early
        // if they are called after the view is gone.
        mAdapter = null;
        mTvNum = null;
    }
}
