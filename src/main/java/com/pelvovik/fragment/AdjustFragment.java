/*
 * Fills its seek bar list from the listener's getMenuList when the view is built, after a reset,
 * and each time the panel is shown again. Each bar change is forwarded to onChange. Both the
 * confirm button and back go through onBackPressed, which calls onSure whenever a listener is set.
 * The maximum height may arrive before or after the view exists, so it is stored and applied in
 * both cases.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.AdjustAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AdjustMenu;
import com.pelvovik.utils.helper.EffectAdjustHelper;

import java.util.ArrayList;

/**
 * Panel tuning an effect's parameters: one seek bar per AdjustMenu the listener supplies, a reset
 * and a confirm button. Opened from the edit menu (fromMenu true) its height is capped by
 * setMaxHeight; inside the effects panel (false) the layout decides.
 */
public class AdjustFragment extends BaseFragment implements AdjustAdapter.AdjustListener {

    private static final String PARAM_FROM_MENU = "param_from_menu";

    /**
     * The flag goes in the arguments bundle, so it is restored with the fragment.
     */
    public static AdjustFragment newInstance(boolean fromMenu) {
        AdjustFragment fragment = new AdjustFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_FROM_MENU, fromMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    private OnAdjustListener mListener;
    private EffectAdjustHelper mEffectAdjustHelper;
    private AdjustAdapter mAdjustAdapter;
    private int mMaxHeight = 0;

    public void setListener(OnAdjustListener listener) {
        mListener = listener;
    }

    public void setEffectAdjustHelper(EffectAdjustHelper helper) {
        mEffectAdjustHelper = helper;
    }

    public EffectAdjustHelper getEffectAdjustHelper() {
        return mEffectAdjustHelper;
    }

    private boolean isFromMenu() {
        // With no arguments it counts as not from the menu, so no height cap applies.
        return getArguments() != null && getArguments().getBoolean(PARAM_FROM_MENU, false);
    }

    /**
     * Largest height of the panel in pixels (0: no limit); only when opened from the edit menu.
     */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        applyMaxHeight();
    }

    private void applyMaxHeight() {
        // Needs a view, the menu case and a positive limit; otherwise the layout height stays
        // untouched.
        if (mRoot == null || !isFromMenu() || mMaxHeight <= 0) return;
        // Posted so the check sees the measured height after layout; before layout getHeight is 0
        // and nothing would be capped.
        mRoot.post(() -> {
            if (mRoot == null) return;
            ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
            // Only shrinks the panel: at 600 px with a limit of 500 it becomes 500, while at 300
            // px it keeps its own height.
            if (lp != null && mRoot.getHeight() > mMaxHeight) {
                lp.height = mMaxHeight;
                mRoot.setLayoutParams(lp);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_adjust, container, false);
        $(R.id.btnReset).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReset();
                // The bars are reloaded so they show the values after the reset.
                refresh();
            }
        });
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = $(R.id.rvData);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdjustAdapter = new AdjustAdapter(this));
        refresh();
        // A limit set before the view existed is applied now that mRoot is set.
        applyMaxHeight();
        return mRoot;
    }

    /**
     * Reloads the seek bars from the listener's menu list.
     */
    public void refresh() {
        // Does nothing before the view is built or while no listener is set.
        if (mAdjustAdapter != null && mListener != null) {
            mAdjustAdapter.addAll(mListener.getMenuList());
        }
    }

    @Override
    public void onProgressChanged(AdjustMenu adjustMenu, boolean stop) {
        if (mListener != null) {
            mListener.onChange(adjustMenu, stop);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again the bars are reloaded, since the values may have changed while hidden.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
            // With a listener, it handles leaving through onSure and -1 is returned; without one,
            // the base class decides.
            return -1;
        }
        return super.onBackPressed();
    }

    public interface OnAdjustListener {

        void onSure();

        void onReset();

        /**
         * @param finish the touch ended (a key frame may be made)
         */
        void onChange(AdjustMenu adjustMenu, boolean finish);

        ArrayList<AdjustMenu> getMenuList();
    }
}
