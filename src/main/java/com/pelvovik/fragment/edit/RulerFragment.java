/*
 * Edits the preview grid held by a RulerView obtained through OnRulerMenuListener: the horizontal
 * and vertical cell counts, visibility, locking and the safe area. Each control changes the
 * RulerInfo read from the view and pushes it back through update(), which shows the view and
 * re-reads the controls. Without a listener or a ruler view, every control does nothing.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.databinding.FragmentEditRulerBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.RulerView;

import java.util.ArrayList;

/**
 * 标尺：预览上的网格（横、竖格数）、安全区与锁定
 */
public class RulerFragment extends BaseFragment {
    /**
     * Counts run from 1 to this value.
     */
    private static final int MAX_NUM = 10;
    private VideoHandlerListener mListener;
    private FragmentEditRulerBinding mBinding;
    private OnRulerMenuListener mMenuListener;
    /**
     * Set while refreshView() fills the check boxes, so their listeners do not write the values
     * back.
     */
    private boolean mIsInit = false;

    public static RulerFragment newInstance() {
        return new RulerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    public void setListener(OnRulerMenuListener listener) {
        mMenuListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditRulerBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        ArrayList<String> data = new ArrayList<>();
        for (int i = 1; i <= MAX_NUM; i++) {
            data.add(String.valueOf(i));
        }
        // Labels run from 1 to 10, so a bar index is the count minus one.
        mBinding.lsbValue.setData(data, 0);
        mBinding.lsbValue.setListener((index, value) -> {
            RulerInfo info = getInfo();
            if (info == null) {
                return;
            }
            // The same bar edits the vertical or the horizontal count, depending on the selected
            // tab.
            if (mBinding.rbVertical.isChecked()) {
                info.setVerticalNum(index + 1);
            } else {
                info.setHorizontalNum(index + 1);
            }
            // Changing a count also turns the grid on.
            info.setVisible(true);
            update(info);
        });
        mBinding.rgMenu.setOnCheckedChangeListener((group, checkedId) -> showMenu());
        mBinding.cbVisible.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RulerInfo info = getInfo();
            if (info != null && !mIsInit) {
                info.setVisible(isChecked);
                update(info);
            }
        });
        mBinding.cbLocking.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RulerInfo info = getInfo();
            if (info != null && !mIsInit) {
                info.setLocking(isChecked);
                update(info);
            }
        });
        mBinding.cbArea.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RulerInfo info = getInfo();
            if (info != null && !mIsInit) {
                info.setVisibleArea(isChecked);
                update(info);
            }
        });
        mBinding.btnSure.setOnClickListener(v -> onBackPressed());
        refreshView();
        return mRoot;
    }

    private RulerInfo getInfo() {
        RulerView rulerView = mMenuListener == null ? null : mMenuListener.getRulerView();
        return rulerView == null ? null : rulerView.getRulerInfo();
    }

    /**
     * mMenuListener is non-null here, since callers reach this only after getInfo() has returned
     * an info.
     */
    private void update(RulerInfo info) {
        RulerView rulerView = mMenuListener.getRulerView();
        // The view is made visible even when the info is set to hidden.
        rulerView.setVisibility(View.VISIBLE);
        rulerView.updateRulerInfo(info);
        refreshView();
    }

    /**
     * The bar edits the horizontal or vertical count; the area page shows the safe-area switch.
     */
    private void showMenu() {
        boolean area = mBinding.rbArea.isChecked();
        mBinding.llArea.setVisibility(area ? View.VISIBLE : View.GONE);
        mBinding.lsbValue.setVisibility(area ? View.GONE : View.VISIBLE);
        // Re-read because the bar must show the count of the newly chosen direction.
        refreshView();
    }

    private void refreshView() {
        RulerInfo info = getInfo();
        if (mBinding == null || info == null) {
            return;
        }
        mIsInit = true;
        int num = mBinding.rbVertical.isChecked() ? info.getVerticalNum() : info.getHorizontalNum();
        // Clamped into the bar: a count of 0 gives index 0, and 12 gives index 9.
        mBinding.lsbValue.setIndex(Math.max(0, Math.min(MAX_NUM, num) - 1));
        mBinding.cbVisible.setChecked(info.isVisible());
        mBinding.cbLocking.setChecked(info.isLocking());
        mBinding.cbArea.setChecked(info.isVisibleArea());
        mIsInit = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(true);
        return -1;
    }

    /**
     * Supplies the ruler view to edit and the editor's drag view.
     */
    public interface OnRulerMenuListener {
        RulerView getRulerView();

        EditDragView getDragView();
    }
}
