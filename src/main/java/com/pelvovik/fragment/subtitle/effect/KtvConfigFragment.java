/*
 * Lets the user edit karaoke caption colors in two palette groups. Group 0 sets the caption's text
 * or outline color through AnimEffectCallback. Group 1 sets the karaoke color or its outline in a
 * view model shared by the activity. The host must call setSortId, setEnableKtvScale and
 * setAnimEffectCallback before the view is created, because onCreateView reads all three and
 * dereferences the callback. The group field records which group last started the eyedropper or
 * swatch picker, so later host calls to applyColorPickerEnd, applyColor and setStarawColor land on
 * that group.
 */
package com.pelvovik.fragment.subtitle.effect;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.databinding.VemultitrackFragmentCaptionKtvLayoutBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.vm.KtvConfigFragmentViewModel;
import com.alvaza.models.caption.CaptionItem;

public class KtvConfigFragment extends BaseFragment {
    /**
     * Copied into the view model at view creation and again each time the fragment is shown, so a
     * change made while hidden takes effect on the next show.
     */
    private boolean enableKtvScale = false;

    private VemultitrackFragmentCaptionKtvLayoutBinding mBinding;
    private String mSortId;
    private KtvConfigFragmentViewModel mViewModel;

    private Callback mCallback;
    private AnimEffectCallback mAnimEffectCallback;
    /**
     * Last value sent to onSwatchesColor: either the color in the clicked group's eyedropper row,
     * or -2 when that row is hidden.
     */
    private int mSwatcheColor;

    private static int GROUP_0 = 0;
    private static int GROUP_1 = 1;
    /**
     * Group that the next applyColor, setStarawColor or applyColorPickerEnd call targets; only the
     * straw and swatch buttons change it, and it starts at group 0.
     */
    private int group = GROUP_0;

    public static KtvConfigFragment newInstance() {
        Bundle args = new Bundle();
        KtvConfigFragment fragment = new KtvConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSortId(String sortId) {
        mSortId = sortId;
    }

    public void setEnableKtvScale(boolean enable) {
        this.enableKtvScale = enable;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setAnimEffectCallback(AnimEffectCallback callback) {
        this.mAnimEffectCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackFragmentCaptionKtvLayoutBinding.inflate(inflater, container, false);
        // Scoped to the activity, so this fragment shares one view model instance with every other
        // fragment of the activity that requests it.
        mViewModel = new ViewModelProvider(requireActivity()).get(KtvConfigFragmentViewModel.class);
        mViewModel.setEnableKtvScale(enableKtvScale);
        mViewModel.init(getContext(), mSortId);

        // Each non-empty text posted by the view model makes the callback apply the view model's
        // current destination animation info; empty or null text is ignored.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), text -> {
            if (!TextUtils.isEmpty(text)) {
                mAnimEffectCallback.apply(3, mViewModel.getDstAnimInfo());
            }
        });

        // Only loads the view model here; the restore call in onViewCreated repeats this and also
        // syncs the palette selections.
        CaptionItem captionItem = mAnimEffectCallback.getCaptionItem();
        if (null != captionItem) {
            mViewModel.restore(captionItem);
        }
        return mBinding.getRoot();
    }

    /**
     * Routes a group 0 color by radio button: text color alone, or outline color together with the
     * view model's current outline size.
     */
    private void applyGroupOColor(int color) {
        if (mBinding.rbText.isChecked()) {
            mAnimEffectCallback.onTextColor(color);
        } else {
            mAnimEffectCallback.onTextStrokeColor(color,mViewModel.getOutlineSize());
        }
    }

    /**
     * Group 1 colors only update the view model; nothing goes to the callback here.
     */
    private void applyGroup1Color(int color) {
        if (mBinding.rbKtvColor.isChecked()) {
            mViewModel.setKtvColor(color);
        } else {
            mViewModel.setKtvOutlineColor(color);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.btnSure.setOnClickListener(v -> {
            mCallback.sure();
        });

        mBinding.color.setShowSelect(true);
        // Picking a palette color clears the eyedropper row's selection mark, so only one choice
        // in the group shows as selected.
        mBinding.color.setColorChangedListener((color, position) -> {
            mBinding.starawColor.setShowSelect(false);
            applyGroupOColor(color);
        });

        mBinding.color1.setShowSelect(true);
        mBinding.color1.setColorChangedListener((color, position) -> {
            mBinding.starawColor1.setShowSelect(false);
            applyGroup1Color(color);
        });

        // Starts the eyedropper for group 0; the picked color returns through applyColorPickerEnd,
        // which also unselects this button.
        mBinding.colorStraw.setOnClickListener(v -> {
            group = GROUP_0;
            mBinding.colorStraw.setSelected(true);
            mAnimEffectCallback.onStrawColor();
            mBinding.llColorSelect.setVisibility(View.VISIBLE);
            mBinding.starawColor.setShowSelect(false);
        });
        mBinding.colorSwatches.setOnClickListener(v -> {
            group = GROUP_0;
            // Hands the eyedropper row's color to the swatch picker when that row is visible,
            // otherwise -2.
            if (mBinding.llColorSelect.getVisibility() == View.VISIBLE)
                mSwatcheColor = mBinding.starawColor.getColor();
            else
                mSwatcheColor = -2;
            mAnimEffectCallback.onSwatchesColor(mSwatcheColor);
            mBinding.colorStraw.setSelected(false);
        });

        mBinding.colorStraw1.setOnClickListener(v -> {
            group = GROUP_1;
            mBinding.colorStraw1.setSelected(true);
            mAnimEffectCallback.onStrawColor();
            mBinding.llColorSelect1.setVisibility(View.VISIBLE);
            mBinding.starawColor1.setShowSelect(false);
        });
        mBinding.colorSwatches1.setOnClickListener(v -> {
            group = GROUP_1;
            if (mBinding.llColorSelect1.getVisibility() == View.VISIBLE)
                mSwatcheColor = mBinding.starawColor1.getColor();
            else
                mSwatcheColor = -2;
            mAnimEffectCallback.onSwatchesColor(mSwatcheColor);
            mBinding.colorStraw1.setSelected(false);
        });

        // Always acts on group 1, whatever the group field holds: it makes the karaoke color or
        // outline fully transparent and marks transparent in the palette.
        mBinding.btnColorNone.setOnClickListener(v -> {
            mBinding.colorStraw1.setSelected(false);
            mBinding.starawColor1.setShowSelect(false);
            applyGroup1Color(Color.TRANSPARENT);
            mBinding.color1.setSelectColor(Color.TRANSPARENT);
        });

        restore();

        // Each radio button posts restoreUI 50 ms later on the view's queue, so the palette
        // reselects from whichever buttons are checked at that point.
        mBinding.rbText.setOnClickListener(view1 -> view1.postDelayed(() -> restoreUI(), 50));
        mBinding.rbStroke.setOnClickListener(view1 -> view1.postDelayed(() -> restoreUI(), 50));
        mBinding.rbKtvColor.setOnClickListener(view1 -> view1.postDelayed(() -> restoreUI(), 50));
        mBinding.rbKtvStroke.setOnClickListener(view1 -> view1.postDelayed(() -> restoreUI(), 50));
    }

    /**
     * Routes a color by the group that last started a picker; for example, after a tap on
     * colorStraw1 the color goes to applyGroup1Color.
     */
    public void applyColor(int color) {
        if (group == GROUP_0) {
            applyGroupOColor(color);
        } else {
            applyGroup1Color(color);
        }
    }

    /**
     * When true, the picked color is shown and marked in the group's eyedropper row, and the
     * palette selection is set to -2, the same value the swatch button sends when that row is
     * hidden. When false, the row is only hidden.
     */
    public void setStarawColor(boolean isStarktEyedropperColor, int color) {
        if (group == GROUP_0) {
            if (isStarktEyedropperColor) {
                mBinding.llColorSelect.setVisibility(View.VISIBLE);
                mBinding.starawColor.setColor(color);
                mBinding.starawColor.setShowSelect(true);
                mBinding.color.setSelectColor(-2);
            } else {
                mBinding.llColorSelect.setVisibility(View.GONE);
            }
        } else {
            if (isStarktEyedropperColor) {
                mBinding.llColorSelect1.setVisibility(View.VISIBLE);
                mBinding.starawColor1.setColor(color);
                mBinding.starawColor1.setShowSelect(true);
                mBinding.color1.setSelectColor(-2);
            } else {
                mBinding.llColorSelect1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finishes an eyedropper pick: unselects the group's straw button, applies the color, then
     * shows it in that group's eyedropper row.
     */
    public void applyColorPickerEnd(int color) {
        if (group == GROUP_0) {
            mBinding.colorStraw.setSelected(false);
        } else {
            mBinding.colorStraw1.setSelected(false);
        }
        applyColor(color);
        setStarawColor(true, color);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Binding-based methods such as applyColor and setStarawColor need the view to be
        // recreated after this.
        mBinding = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only notifies the callback, if one is set; showing again re-pushes the scale flag
        // and reloads from the caption item.
        Log.e(TAG, "onHiddenChanged: " + hidden + ">" + this);
        if (hidden) {
            if (mAnimEffectCallback != null)
                mAnimEffectCallback.onHideColorStraw();
        } else {
            mViewModel.setEnableKtvScale(enableKtvScale);
            restore();
        }
    }

    private void restore() {
        // With no caption item, both the view model and the palettes keep their current state.
        CaptionItem captionItem = mAnimEffectCallback.getCaptionItem();
        if (null != captionItem) {
            mViewModel.restore(captionItem);
            restoreUI();
        }
    }

    /**
     * If neither button of a group is checked, or group 0 has no caption item, that group's
     * palette selection stays unchanged.
     */
    private void restoreUI() {
        CaptionItem captionItem = mAnimEffectCallback.getCaptionItem();
        if (null != captionItem && mBinding.rbText.isChecked()) {
            mBinding.color.setSelectColor(captionItem.getTextColor());
        } else if (null != captionItem && mBinding.rbStroke.isChecked()) {
            mBinding.color.setSelectColor(captionItem.getOutlineColor());
        }

        // Group 1 reads from the view model, not the caption item, so it still updates when the
        // caption item is null.
        if (mBinding.rbKtvColor.isChecked()) {
            mBinding.color1.setSelectColor(mViewModel.getKtvColor());
        } else if (mBinding.rbKtvStroke.isChecked()) {
            mBinding.color1.setSelectColor(mViewModel.getKtvOutlineColor());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: " + this);
    }

    /**
     * Implemented by the host and called when the confirm button is tapped.
     */
    public interface Callback {
        void sure();
    }

}
