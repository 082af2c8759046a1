/*
 * Shows a horizontal menu of text-editing buttons, sends each click to the Callback given through
 * init, and places the buttons by left margins derived from the screen width. onCreateView
 * inflates the layout, runs initView to measure sizes and attach listeners, then calls
 * menu3Text(1), which hides the eight editing buttons and centers the add button. initView must
 * run before menu3Text because getPadding reads mWidthPixels and mRbWidth, which initView sets.
 */
package com.pelvovik.fragment.pipText;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class PipTextMenuFragment extends BaseFragment {
    private Callback mCallback;
    /**
     * The initial 20 is replaced by 4dp in initView; it is the smallest gap allowed in
     * getPadding's branch for more than three buttons.
     */
    private int mPadding = 20;
    private int mRbWidth = 0;
    private int mWidthPixels;


    public static PipTextMenuFragment newInstance() {
        Bundle args = new Bundle();
        PipTextMenuFragment fragment = new PipTextMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Call before the user can tap anything: every listener set in initView calls mCallback
     * without a null check.
     */
    public void init(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_pip_text_menu_layout, container, false);
        initView();
        // Runs after initView so the width fields are already measured when menu3Text computes the
        // layout.
        menu3Text(1);
        return mRoot;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closes the loading dialog held by SysAlertDialog once the menu's view has been created.
        SysAlertDialog.cancelLoadingDialog();
    }


    public void initView() {
        // Converts to pixels, so every size used by getPadding is in px.
        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics(getContext()).widthPixels;


        // The cancel button is wired to onSure, not to a cancel method.
        $(R.id.rb_cancel_2).setOnClickListener(v -> mCallback.onSure());

        $(R.id.btn_text_edit).setOnClickListener(v -> mCallback.onTextEdit());
        $(R.id.btn_new_text_add).setOnClickListener(v -> mCallback.onAddTextClick());
        $(R.id.btn_text_color).setOnClickListener(v -> mCallback.onTextColor());

        $(R.id.btn_text_copy).setOnClickListener(v -> mCallback.onTextCopy());

        $(R.id.btn_text_level).setOnClickListener(v -> mCallback.onTextLevel());


        $(R.id.btn_text_delete).setOnClickListener(v -> mCallback.onTextDelete());
        $(R.id.btn_text_style).setOnClickListener(v -> mCallback.onTextStyle());
        $(R.id.btn_text_flower).setOnClickListener(v -> mCallback.onTextFlower());
        $(R.id.btn_text_align).setOnClickListener(v -> mCallback.onTextAlign());
    }


    /**
     * A totalType of 1 hides the eight editing buttons, leaving the add and cancel buttons; any
     * other value shows them all. The same value is passed to getPadding as the button count. The
     * add button gets the leading margin (distance[1]), and each other button gets the gap
     * (distance[0]) as its left margin.
     */
    public void menu3Text(int totalType) {
        boolean has = totalType == 1;
        $(R.id.btn_text_style).setVisibility(has ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_edit).setVisibility(has ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_copy).setVisibility(has ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_color).setVisibility(has ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_level).setVisibility(has ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_flower).setVisibility(has ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_align).setVisibility(has ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_delete).setVisibility(has ? View.GONE : View.VISIBLE);


        int[] distance = getPadding(totalType);
        LinearLayout.LayoutParams addLP = (LinearLayout.LayoutParams) $(R.id.btn_new_text_add).getLayoutParams();
        addLP.setMargins(distance[1], 0, 0, 0);
        $(R.id.btn_new_text_add).setLayoutParams(addLP);

        LinearLayout.LayoutParams animationLP = (LinearLayout.LayoutParams) $(R.id.btn_text_style).getLayoutParams();
        animationLP.setMargins(distance[0], 0, 0, 0);
        $(R.id.btn_text_style).setLayoutParams(animationLP);


        LinearLayout.LayoutParams copyLP = (LinearLayout.LayoutParams) $(R.id.btn_text_copy).getLayoutParams();
        copyLP.setMargins(distance[0], 0, 0, 0);
        $(R.id.btn_text_copy).setLayoutParams(copyLP);


        LinearLayout.LayoutParams levelLP = (LinearLayout.LayoutParams) $(R.id.btn_text_level).getLayoutParams();
        levelLP.setMargins(distance[0], 0, 0, 0);
        $(R.id.btn_text_level).setLayoutParams(levelLP);


        LinearLayout.LayoutParams colorLP = (LinearLayout.LayoutParams) $(R.id.btn_text_color).getLayoutParams();
        colorLP.setMargins(distance[0], 0, 0, 0);
        $(R.id.btn_text_color).setLayoutParams(colorLP);

        LinearLayout.LayoutParams flowerLP = (LinearLayout.LayoutParams) $(R.id.btn_text_flower).getLayoutParams();
        flowerLP.setMargins(distance[0], 0, 0, 0);
        $(R.id.btn_text_flower).setLayoutParams(flowerLP);

        LinearLayout.LayoutParams alignLP = (LinearLayout.LayoutParams) $(R.id.btn_text_align).getLayoutParams();
        alignLP.setMargins(distance[0], 0, 0, 0);
        $(R.id.btn_text_align).setLayoutParams(alignLP);


        LinearLayout.LayoutParams deleteLP = (LinearLayout.LayoutParams) $(R.id.btn_text_delete).getLayoutParams();
        deleteLP.setMargins(distance[0], 0, 0, 0);
        $(R.id.btn_text_delete).setLayoutParams(deleteLP);
    }


    /**
     * Returns {gap between buttons, left margin of the first button}. For one button on a 1080px
     * screen at density 3: leftOffset 90, w 990, mRbWidth 156, padding (990-156)/2 = 417,
     * leftMargin 90+417 = 507, so the button sits centered in the space right of the offset.
     */
    private int[] getPadding(int size) {
        int leftOffset = CoreUtils.dip2px(getContext(), 30);
        int w = mWidthPixels - leftOffset;
        int padding;
        int leftMargin;
        if (size <= 1) {
            padding = (w - mRbWidth) / 2;
            leftMargin = leftOffset + padding;
        } else if (size <= 2) {
            leftMargin = CoreUtils.dip2px(getContext(), 90);
            // With two or three buttons, a fixed margin (90dp or 70dp) is reserved on both sides,
            // and the rest of the width is split across the size-1 gaps; integer division drops
            // any remainder.
            padding = (w - mRbWidth * size - leftMargin * 2) / (size - 1);
            leftMargin = leftOffset + leftMargin;
        } else if (size <= 3) {
            leftMargin = CoreUtils.dip2px(getContext(), 70);
            padding = (w - mRbWidth * size - leftMargin * 2) / (size - 1);
            leftMargin = leftOffset + leftMargin;
        } else {
            int pxRbWidth = mRbWidth;
            int pxMiniDistance = mPadding;
            // More than three buttons are spread over size+1 equal gaps, but never closer than
            // mPadding; the gap is then replaced by what Utils.increaseDistance returns.
            int p = (w - pxRbWidth * size) / (size + 1);
            padding = Math.max(pxMiniDistance, p);
            leftMargin = leftOffset + padding;
            padding = increaseDistance(size, pxRbWidth, leftMargin, padding);
        }
        return new int[]{padding, leftMargin};
    }

    private int increaseDistance(int size, int pxRbWidth, int leftMargin, int distance) {
        return Utils.increaseDistance(size, pxRbWidth, leftMargin, distance);
    }

    /**
     * One method per menu button; onSure is fired by rb_cancel_2.
     */
    public interface Callback {

        void onSure();

        void onTextEdit();

        void onAddTextClick();

        void onTextColor();

        void onTextCopy();

        void onTextLevel();

        void onTextDelete();

        void onTextStyle();

        void onTextFlower();

        void onTextAlign();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the inflated view reference so the fragment does not keep the destroyed view tree
        // alive.
        mRoot = null;
    }
}
