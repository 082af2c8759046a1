/*
 * Lets the user choose how the live picture is segmented: smart mode, green curtain, a picked
 * colour, or none. The radio buttons write the choice into the activity-scoped LiveRoomViewModel,
 * then after a 100 ms delay swap between the green-screen panel run by GreenHandler and the mode
 * panel run by ModeHandler. restore() copies the view model back into the radio group when the
 * view is built and whenever the fragment is shown again.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.listener.LiveMenuListener;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.ui.ColorpickerView;

public class SegmentFragment extends BaseFragment {

    public static SegmentFragment newInstance() {
        return new SegmentFragment();
    }

    private LiveRoomViewModel mViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context is cast to both listener types, so attaching to an activity that lacks
        // either interface throws ClassCastException.
        mListener = (OnRecorderFragmentListener) context;
        mMenuListener = (LiveMenuListener) context;
    }

    private View mGreenParentLayout;

    private View mModeLayout;

    private RadioGroup mRadioGroup;

    private GreenHandler mGreenHandler;
    private ModeHandler mModeHandler;

    private OnRecorderFragmentListener mListener;
    private LiveMenuListener mMenuListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs initView to have assigned mViewModel first. The observer is bound to the view
        // lifecycle, so it is dropped with the view; each change refreshes the mode list once the
        // mode layout has been found.
        mViewModel.mLiveSelectModeAfter.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (mModeLayout != null)
                    mModeHandler.refresh();
            }
        });
    }

    @Override
    public void initView(View view) {
        // The model is scoped to the activity, so segmentation state is shared with the activity
        // and with any fragment that asks for the same model.
        mViewModel = new ViewModelProvider(requireActivity()).get(LiveRoomViewModel.class);

        mRadioGroup = (RadioGroup) $(R.id.rgMenu);
        mGreenParentLayout = mRoot.findViewById(R.id.vsGreenLayout);
        mModeLayout = mRoot.findViewById(R.id.vsModeLayout);

        $(R.id.iv_color_sure).setOnClickListener(v -> onBackPressed());

        // checkSegment acts only while segmentation is off. It then switches segmentation on and
        // checks green curtain for true or pick colour for false; an existing selection is left as
        // it is.
        mGreenHandler = new GreenHandler(mRoot, mViewModel, new GreenHandler.Callback() {
            @Override
            public void checkSegment(boolean green) {
                if (!mViewModel.getSegmentLiveData().getValue()) {
                    mViewModel.setSegment(true);
                    mRadioGroup.check(green ? R.id.btnGreenCurtain : R.id.btnPickColor);
                }
            }

            @Override
            public ColorpickerView getColorPickerView() {
                return mMenuListener.getColorPickerView();
            }
        });

        mModeHandler = new ModeHandler(mRoot, mViewModel, () -> {
            mRadioGroup.check(R.id.btnSmart);
            mViewModel.setSegment(true);
        });

        // Smart mode updates the view model at once. The panel swap waits 100 ms on the root
        // view's message queue.
        $(R.id.btnSmart).setOnClickListener(v -> {
            mViewModel.setGreenScreen(false);
            mViewModel.setSegment(true);
            mRoot.postDelayed(() -> {
                onModeLayout();
                if (mGreenHandler != null)
                    mGreenHandler.gone();
            }, 100);
        });

        $(R.id.btnGreenCurtain).setOnClickListener(v -> onGreen(false));

        $(R.id.btnPickColor).setOnClickListener(v -> onGreen(true));

        // None switches segmentation off, then clears the radio group and the mode selection and
        // hides the green panel.
        $(R.id.btnNone).setOnClickListener(v -> {
            mViewModel.setSegment(false);
            mRoot.postDelayed(() -> {
                restore();
                if (mModeHandler != null)
                    mModeHandler.clearSelect();
                if (mGreenHandler != null)
                    mGreenHandler.gone();
            }, 100);
        });

        restore();
    }


    /**
     * color true opens the colour picker and false opens the green curtain. Both first switch
     * green screen and segmentation on, then the delayed swap shows the green panel and hides the
     * mode panel.
     */
    private void onGreen(boolean color) {
        mViewModel.setGreenScreen(true);
        mViewModel.setSegment(true);

        mRoot.postDelayed(() -> {
            if (color) {
                mGreenHandler.onColor();
            } else {
                mGreenHandler.onGreen();
            }
            mGreenParentLayout.setVisibility(View.VISIBLE);
            mModeLayout.setVisibility(View.GONE);
        }, 100);
    }

    private void onModeLayout() {
        mModeLayout.setVisibility(View.VISIBLE);
        mGreenParentLayout.setVisibility(View.GONE);
        mModeHandler.refresh();
    }

    /**
     * With segmentation and green screen on, cut mode 1 checks pick colour and any other value,
     * such as 0, checks green curtain. Without green screen it checks smart and refreshes the
     * modes. With segmentation off, check(-1) clears the group.
     */
    private void restore() {
        if (mViewModel.getSegmentLiveData().getValue()) {
            if (mViewModel.isGreenScreen()) {
                if (1 == mViewModel.getLiveRoomData().getCutMode()) {
                    mRadioGroup.check(R.id.btnPickColor);
                } else {
                    mRadioGroup.check(R.id.btnGreenCurtain);
                }
            } else {
                mRadioGroup.check(R.id.btnSmart);
                mModeHandler.refresh();
            }
        } else {
            mRadioGroup.check(-1);
            if (mModeHandler != null)
                mModeHandler.clearSelect();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_segment;
    }


    /**
     * Confirms the choice to the host, hides the green panel, and returns the base class's result.
     */
    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }

        if (mGreenHandler != null)
            mGreenHandler.gone();

        return super.onBackPressed();
    }

    /**
     * Hiding closes the green panel; showing again resyncs the buttons from the view model.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (mGreenHandler != null)
                mGreenHandler.gone();
        } else {
            restore();
        }
    }
}
