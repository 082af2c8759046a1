/*
 * Lets the user pick a crop proportion from a RadioGroup and stores the choice as an integer mode
 * in an activity-scoped ProportionFragmentViewModel. On creation it reads the stored mode and
 * checks the matching button through restoreUI. Only afterwards, in onViewCreated, is the change
 * listener attached; it turns each checked button back into a mode code and posts it. The two
 * mappings mirror each other, and both fall back to the rbProportion916 button and mode -2 for
 * anything unmatched. Two other crop buttons in the layout are hidden, so the user cannot choose
 * them.
 */
package com.pelvovik.demo.text.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.demo.text.vm.ProportionFragmentViewModel;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * 切换比例 Fragment
 */
public class ProportionFragment extends BaseFragment {
    private final boolean bhideMenu = true;
    /**
     * Holds the mode read from the view model when the view is created. -2 is also the button that
     * restoreUI falls back to.
     */
    private int mCropMode = -2;


    /**
     * Obtained from the activity's ViewModelProvider, so every fragment in the same activity that
     * asks for this class shares the same proportion LiveData.
     */
    private ProportionFragmentViewModel mViewModel;

    private RadioGroup mRGCrop;

    public ProportionFragment() {

    }


    /**
     * use this method to create the fragment bundle.
     */
    public static ProportionFragment newInstance() {
        Bundle args = new Bundle();
        ProportionFragment fragment = new ProportionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.vemultitrack_text_anim_proportion_layout, container, false);

        // Scoping to requireActivity keeps the view model and its mode alive beyond this
        // fragment's view. requireActivity throws if the fragment is not attached.
        mViewModel = new ViewModelProvider(requireActivity()).get(ProportionFragmentViewModel.class);

        mRGCrop = $(R.id.rgCropProportionLine);
        $(R.id.rbCropOriginal).setVisibility(View.GONE);
        $(R.id.rbCropFree).setVisibility(View.GONE);
        // The stored value is unboxed into an int, so the LiveData must already hold a non-null
        // value here.
        mCropMode = mViewModel.getProportionMode().getValue();
        // restoreUI runs before onViewCreated attaches the listener, so checking a button here
        // does not post the mode back to the view model.
        restoreUI();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each checked button posts its mode code; for example, choosing rbProportion67 posts 5.
        // postValue delivers the value later on the main thread, so observers see it after this
        // callback returns.
        mRGCrop.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbProportion916) {
                mViewModel.getProportionMode().postValue(-2);
            } else if (checkedId == R.id.rbProportion169) {
                mViewModel.getProportionMode().postValue(-1);
            } else if (checkedId == R.id.rbProportion1x1) {
                mViewModel.getProportionMode().postValue(2);
            } else if (checkedId == R.id.rbProportion67) {
                mViewModel.getProportionMode().postValue(5);
            } else if (checkedId == R.id.rbProportion45) {
                mViewModel.getProportionMode().postValue(6);
            } else if (checkedId == R.id.rbProportion43) {
                mViewModel.getProportionMode().postValue(3);
            } else if (checkedId == R.id.rbProportion34) {
                mViewModel.getProportionMode().postValue(4);
            } else if (checkedId == R.id.rbProportion1851) {
                mViewModel.getProportionMode().postValue(7);
            } else if (checkedId == R.id.rbProportion21) {
                mViewModel.getProportionMode().postValue(8);
            } else if (checkedId == R.id.rbProportion23) {
                mViewModel.getProportionMode().postValue(9);
            } else if (checkedId == R.id.rbProportion2351) {
                mViewModel.getProportionMode().postValue(10);
            } else if (checkedId == R.id.rbProportion32) {
                mViewModel.getProportionMode().postValue(11);
            } else if (checkedId == R.id.rbProportion35) {
                mViewModel.getProportionMode().postValue(12);
            } else if (checkedId == R.id.rbProportion57) {
                mViewModel.getProportionMode().postValue(13);
            } else if (checkedId == R.id.rbProportion58) {
                mViewModel.getProportionMode().postValue(14);
            } else {
                mViewModel.getProportionMode().postValue(-2);
            }
        });
        
    }

    /**
     * Reverses the listener's mapping: mode 5 checks rbProportion67, and any code not listed
     * checks rbProportion916, the same button that mode -2 selects.
     */
    private void restoreUI() {
        if (mCropMode == 2) {
            mRGCrop.check(R.id.rbProportion1x1);
        } else if (mCropMode == -1) {
            mRGCrop.check(R.id.rbProportion169);
        } else if (mCropMode == -2) {
            mRGCrop.check(R.id.rbProportion916);
        } else if (mCropMode == 3) {
            mRGCrop.check(R.id.rbProportion43);
        } else if (mCropMode == 4) {
            mRGCrop.check(R.id.rbProportion34);
        } else if (mCropMode == 5) {
            mRGCrop.check(R.id.rbProportion67);
        } else if (mCropMode == 6) {
            mRGCrop.check(R.id.rbProportion45);
        } else if (mCropMode == 7) {
            mRGCrop.check(R.id.rbProportion1851);
        } else if (mCropMode == 8) {
            mRGCrop.check(R.id.rbProportion21);
        } else if (mCropMode == 9) {
            mRGCrop.check(R.id.rbProportion23);
        } else if (mCropMode == 10) {
            mRGCrop.check(R.id.rbProportion2351);
        } else if (mCropMode == 11) {
            mRGCrop.check(R.id.rbProportion32);
        } else if (mCropMode == 12) {
            mRGCrop.check(R.id.rbProportion35);
        } else if (mCropMode == 13) {
            mRGCrop.check(R.id.rbProportion57);
        } else if (mCropMode == 14) {
            mRGCrop.check(R.id.rbProportion58);
        } else {
            mRGCrop.check(R.id.rbProportion916); //默认
        }
    }
}
