/*
 * Hosts a filter screen with two tabs, a lookup filter list and a parameter adjustment panel, and
 * swaps one child fragment into a single container as the radio buttons are tapped. The hosting
 * Context must implement Callback. The adjustment panel reads the live media parameters through it
 * and asks it to apply them on every slider change and release. The starting tab comes from the
 * newInstance argument, which is read in onCreate before the view is built. Child fragments are
 * created lazily, reused across tab switches and dropped when the view is destroyed, while
 * confirmation goes to an optional OnFilterGroupListener.
 */
package com.dalrivio.publik.fragment.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.FilterConfigFragment;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import com.dalrivio.publik.utils.IMediaFilter;
import com.dalrivio.camera.utils.IMediaParamImp;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.util.List;

public class FilterGroupFragment extends BaseFragment {
    /**
     * Bundle key for the starting-tab flag, written by newInstance and read back in onCreate.
     */
    private final static String FILTER = "filter";
    private FilterConfigFragment mFilterConfigFragment;
    private FilterFragmentLookup mFilterFragmentLookup;
    private RadioButton rbFilter;
    private RadioButton rbFilterConfig;
    private TextView mBtnReset;

    private Callback mCallback;

    private OnFilterGroupListener mOnFilterGroupListener;

    /**
     * True opens on the lookup tab and false opens on the parameter tab.
     */
    private boolean mIsFilter = false;

    public static FilterGroupFragment newInstance(boolean isFilter) {
        FilterGroupFragment fragment = new FilterGroupFragment();
        Bundle b = new Bundle();
        b.putBoolean(FILTER, isFilter);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Only read in onCreateView, so it must be set before the view is created to have any effect.
     */
    private boolean mHideBottomMenu = false;

    public void setHideBottomMenu(boolean hideBottomMenu) {
        this.mHideBottomMenu = hideBottomMenu;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callback; onFilterConfig
        // depends on this reference being set.
        mCallback = (Callback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.filter);
        // Requires arguments set by newInstance; otherwise getArguments() returns null and this
        // line throws.
        mIsFilter = getArguments().getBoolean(FILTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_filter_group, container, false);
        rbFilter = $(R.id.rbFilterLookup);
        mBtnReset = $(R.id.btnReset);
        rbFilter.setOnClickListener(v -> {
            onFilter();
        });
        rbFilterConfig = $(R.id.rbFilterConfig);
        rbFilterConfig.setOnClickListener(view -> {
            onFilterConfig();
        });
        // Checked states are set explicitly so the radio pair matches the child shown. For
        // example, newInstance(false) checks rbFilterConfig, shows the parameter panel and makes
        // reset visible.
        if (mIsFilter) {
            rbFilter.setChecked(true);
            rbFilterConfig.setChecked(false);
            onFilter();
        } else {
            rbFilter.setChecked(false);
            rbFilterConfig.setChecked(true);
            onFilterConfig();
        }
        $(R.id.rlBottomMenu).setVisibility(mHideBottomMenu ? View.GONE : View.VISIBLE);
        mBtnReset.setOnClickListener(view -> {
            // Reset is visible only while the parameter tab is active, and that tab creates
            // mFilterConfigFragment before showing the button, so the reference is set when this
            // runs.
            mFilterConfigFragment.setReset();
        });
        return mRoot;
    }

    public void onFilterConfig() {
        mBtnReset.setVisibility(View.VISIBLE);
        if (mFilterConfigFragment == null) {
            mFilterConfigFragment = FilterConfigFragment.newInstance(true);
            mFilterConfigFragment.setEnableApplyToAll(false);
        }
        // A copy is taken each time the tab opens, so the child receives the values as they were
        // at that moment, separate from the live object returned by getFilterConfig.
        IMediaParamImp oldParam = this.mCallback.getMediaParamImp().copy();
        mFilterConfigFragment.setOld(oldParam);
        mFilterConfigFragment.setIMediaFilter(new IMediaFilter() {
            @Override
            public IMediaParamImp getFilterConfig() {
                return mCallback.getMediaParamImp();
            }

            @Override
            public void onStartTrackingTouch(int i, float progress) {
            }

            @Override
            public void onProgressChanged(float progress) {
                // Each slider move and each release asks the host to reapply the live parameters;
                // touch start does nothing.
                mCallback.apply();
            }

            @Override
            public void onStopTrackingTouch() {
                mCallback.apply();
            }
        });
        mFilterConfigFragment.setListener(new FilterConfigFragment.OnBackOrSureListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure() {
            }
        });
        // Replaces whatever child is in fragmentChild; the reused instance keeps its state between
        // tab switches.
        changeFragment2(R.id.fragmentChild, mFilterConfigFragment);
    }

    private void onFilter() {
        mBtnReset.setVisibility(View.GONE);
        if (mFilterFragmentLookup == null) {
            // The filter list URL is read from the SDK UI config only when the child is first
            // created.
            mFilterFragmentLookup = FilterFragmentLookup.newInstance(BaseSdkEntry.getSdkService().getUIConfig().filterUrl, true);
        }
        changeFragment2(R.id.fragmentChild, mFilterFragmentLookup);
    }

    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                (dialogInterface, i) -> {

                },
                mContext.getString(R.string.sure),
                (dialog, which) -> {
                    dialog.dismiss();

                }, false, null).show();
    }

    @Override
    public int onBackPressed() {
        // If the lookup tab is active and its child reports a nonzero result, returning -1
        // consumes the back press without showing the alert.
        if (rbFilter != null && rbFilter.isChecked()) {
            if (mFilterFragmentLookup != null && mFilterFragmentLookup.onBackPressed() != 0) {
                return -1;
            }
        }
        // Otherwise the alert is shown and the base result is returned; neither dialog button
        // changes any state.
        onShowAlert();
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view builds fresh children instead of reusing the old ones.
        mFilterConfigFragment = null;
        mFilterFragmentLookup = null;
    }

    /**
     * 确认
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps are ignored unless setOnFilterGroupListener has been called.
        $(R.id.ivSure).setOnClickListener(view1 -> {
            if (mOnFilterGroupListener != null) {
                mOnFilterGroupListener.onSure();
            }
        });
    }

    public void setOnFilterGroupListener(OnFilterGroupListener listener) {
        this.mOnFilterGroupListener = listener;
    }

    /**
     * getMediaParamImp must not return null, because onFilterConfig calls copy() on its result.
     */
    public interface Callback {
        IMediaParamImp getMediaParamImp();

        void apply();
    }

    public interface OnFilterGroupListener {
        void onSure();

        void onStopTrackingTouch(List<VisualFilterConfig> configs);

        void onProgressChanged(List<VisualFilterConfig> configs);
    }

}
