/*
 * Offers a horizontal list of aspect ratios and sets the chosen one on the editor. The drawables,
 * the names and ASPECTS are parallel lists, so a tapped position indexes the ratio directly.
 * refreshView() finds the position of the handler's current ratio and marks it checked.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvovik.R;
import com.pelvovik.adapter.ProportionAdapter;
import com.pelvovik.databinding.FragmentEditPadProportionBinding;
import com.pelvovik.listener.VideoHandlerListener;

import java.util.ArrayList;

/**
 * 画面比例（平板菜单）：原始、1:1、16:9 ……
 */
public class ProportionFragment extends BaseFragment {
    /** 0 keeps the clips' own ratio. */
    private static final float[] ASPECTS = {0f, 1f, 16 / 9f, 9 / 16f, 4 / 3f, 3 / 4f, 2f, 1.85f, 2.35f};
    private VideoHandlerListener mListener;
    private FragmentEditPadProportionBinding mBinding;
    private ProportionAdapter mAdapter;

    public static ProportionFragment newInstance() {
        return new ProportionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditPadProportionBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        // Must follow the order of ASPECTS, because the adapter position is used as the index into
        // it.
        ArrayList<Integer> drawables = new ArrayList<>();
        drawables.add(R.drawable.proportion_original);
        drawables.add(R.drawable.proportion_1_1);
        drawables.add(R.drawable.proportion_16_9);
        drawables.add(R.drawable.proportion_9_16);
        drawables.add(R.drawable.proportion_4_3);
        drawables.add(R.drawable.proportion_3_4);
        drawables.add(R.drawable.proportion_2_1);
        drawables.add(R.drawable.proportion_185_1);
        drawables.add(R.drawable.proportion_235_1);
        // Names follow the same order as the drawables and ASPECTS.
        ArrayList<Integer> names = new ArrayList<>();
        names.add(R.string.original);
        names.add(R.string.proportion_1_1);
        names.add(R.string.proportion_16_9);
        names.add(R.string.proportion_9_16);
        names.add(R.string.proportion_4_3);
        names.add(R.string.proportion_3_4);
        names.add(R.string.proportion_2_1);
        names.add(R.string.proportion_185_1);
        names.add(R.string.proportion_235_1);
        mAdapter = new ProportionAdapter(getContext(), drawables, names);
        mAdapter.setOnItemClickListener((position, item) -> {
            // The undo step is recorded before the ratio changes.
            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 2);
            mListener.setAsp(ASPECTS[position]);
        });
        mBinding.data.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.data.setAdapter(mAdapter);
        refreshView();
        return mRoot;
    }

    private void refreshView() {
        if (mAdapter == null) {
            return;
        }
        float asp = mListener.getParamHandler().getAsp();
        int checked = -1;
        for (int i = 0; i < ASPECTS.length; i++) {
            // A tolerance of 0.001 absorbs float rounding, e.g. a stored 1.7777778 matches 16/9 at
            // index 2; a ratio not in the list leaves -1, so nothing is checked.
            if (Math.abs(ASPECTS[i] - asp) < 0.001f) {
                checked = i;
            }
        }
        mAdapter.setChecked(checked);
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
        // The ratio is already applied on tap, so leaving only confirms.
        mListener.onSure(true);
        return -1;
    }
}
