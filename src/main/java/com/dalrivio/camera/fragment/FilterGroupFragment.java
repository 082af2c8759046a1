/*
 * Hosts a panel with three radio tabs that swap a single child container, fragmentChild, between a
 * lookup filter list, an adjustment panel and an effects list. The arguments from newInstance pick
 * which of the first two tabs opens. They also supply the type and data URLs that the lookup and
 * effects children load from. Each child fragment is created on the first click of its tab and
 * reused afterwards. The adjustment tab shares one IMediaParamImp with its child and posts it to
 * the activity-scoped CameraViewModel as sliders move. Both confirm buttons report to
 * OnFilterClickListener.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;

import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.utils.IMediaFilter;
import com.dalrivio.camera.utils.IMediaParamImp;
import com.dalrivio.camera.viewmodel.CameraViewModel;

/**
 * desc ：  滤镜 和特效分组
 */
public class FilterGroupFragment extends BaseFragment {
    private NetWorkConfiguration mUIConfig;
    private static final String CONFIGURATION = "configuration";
    /**
     * Chooses the opening tab. It is read from the arguments in onCreate, so onCreateView relies
     * on onCreate having run first.
     */
    private boolean mIsFilterLookup = false;

    public static final String FILTERLOOKUP = "filterlookup";
    private RadioButton rbFilterLookup;
    private RadioButton rbFilterConfig;
    private RadioButton rbEffects;
    private FilterFragmentLookup mFilterFragmentLookup;
    private EffectsFragment mEffectsFragment;
    private FilterConfigFragment mFilterConfigFragment;
    public OnFilterClickListener mOnFilterClickListener;
    /**
     * The same instance is handed out through getFilterConfig and posted on every slider change.
     * Its values therefore persist across tab switches for as long as this fragment lives.
     */
    private IMediaParamImp mMediaParamImp = new IMediaParamImp();
    private CameraViewModel mViewModel;

    public static FilterGroupFragment newInstance(NetWorkConfiguration uiConfig, boolean isFilterLookup) {
        FilterGroupFragment fragment = new FilterGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable(CONFIGURATION, uiConfig);
        args.putBoolean(FILTERLOOKUP, isFilterLookup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.filter);
        // getArguments() must be non-null here, so instances are expected to come from
        // newInstance.
        mIsFilterLookup = getArguments().getBoolean(FILTERLOOKUP);
        mUIConfig = getArguments().getParcelable(CONFIGURATION);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_filter_group, container, false);
        // Scoped to the activity, so the toning values posted below reach anything else that holds
        // this activity's CameraViewModel.
        mViewModel = new ViewModelProvider(requireActivity()).get(CameraViewModel.class);
        $(R.id.btnTempClose).setOnClickListener(view -> {
            if (mOnFilterClickListener != null) {
                mOnFilterClickListener.onSure();
            }
        });
        // Setting even an empty listener makes the panel clickable, so taps on its background are
        // consumed here instead of passing through.
        $(R.id.ll_filter).setOnClickListener(view -> {
            //防穿透
        });
        rbFilterLookup = (RadioButton) $(R.id.rbFilterLookup);
        rbFilterLookup.setOnClickListener(view -> onFilterLookup());
        rbFilterConfig = (RadioButton) $(R.id.rbFilterConfig);
        rbFilterConfig.setOnClickListener(view -> onFilterConfig());
        rbEffects = (RadioButton) $(R.id.rbEffects);
        rbEffects.setOnClickListener(view -> onEffects());

        // The child is shown first. The matching radio state is applied afterwards through post,
        // which queues it to run after onCreateView has returned.
        if (mIsFilterLookup) {
            onFilterLookup();
        } else {
            onFilterConfig();
        }
        rbFilterLookup.post(() -> {
            if (mIsFilterLookup) {
                rbFilterLookup.setChecked(true);
                rbFilterConfig.setChecked(false);
            } else {
                rbFilterLookup.setChecked(false);
                rbFilterConfig.setChecked(true);
            }
        });
        $(R.id.ivSures).setOnClickListener(view -> {
            if (mOnFilterClickListener != null) {
                mOnFilterClickListener.onSure();
            }
        });

        return mRoot;
    }

    /**
     * 参数调整
     */
    public void onFilterConfig() {
        // Created once and reused. The IMediaFilter below is replaced on every call, and each
        // replacement reads and posts the same mMediaParamImp.
        if (mFilterConfigFragment == null) {
            mFilterConfigFragment = FilterConfigFragment.newInstance();
        }
        mFilterConfigFragment.setIMediaFilter(new IMediaFilter() {
            @Override
            public IMediaParamImp getFilterConfig() {
                return mMediaParamImp;
            }

            @Override
            public void onStartTrackingTouch(int filterIndex, float progress) {

            }

            @Override
            public void onProgressChanged(float progress) {
                // The posted object is always the same instance, so observers see the latest
                // slider values even if several postValue calls collapse into one dispatch.
                mViewModel.getLiveToning().postValue(mMediaParamImp);
            }

            @Override
            public void onStopTrackingTouch() {
                mViewModel.getLiveToning().postValue(mMediaParamImp);
            }
        });
        changeFragment2(R.id.fragmentChild, mFilterConfigFragment);
    }

    /**
     * 专业滤镜
     */
    private void onFilterLookup() {
        if (mFilterFragmentLookup == null) {
            mFilterFragmentLookup = FilterFragmentLookup.newInstance();
            // URLs are passed only when the child is first created, and mUIConfig must be non-null
            // here.
            mFilterFragmentLookup.setUrl(mUIConfig.mTypeUrl, mUIConfig.mAppDataUrl);
        }
        changeFragment2(R.id.fragmentChild, mFilterFragmentLookup);
    }

    /**
     * 特效
     */
    private void onEffects() {
        if (mEffectsFragment == null) {
            mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mTypeUrl, mUIConfig.mAppDataUrl);
        }

        changeFragment2(R.id.fragmentChild, mEffectsFragment);
    }

    @Override
    public int onBackPressed() {
        // A back press reaches the lookup child first only while the lookup tab is checked. A
        // non-zero answer from the child makes this return -1 instead of using the base handling.
        if (rbFilterLookup != null && rbFilterLookup.isChecked()) {
            if (mFilterFragmentLookup != null && mFilterFragmentLookup.onBackPressed() != 0) {
                return -1;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so the next onCreateView builds fresh config and lookup children.
        mFilterConfigFragment = null;
        mFilterFragmentLookup = null;
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        mOnFilterClickListener = onFilterClickListener;
    }

    /**
     * Called by both the close button and the confirm button, and it cannot tell which of the two
     * was pressed.
     */
    public interface OnFilterClickListener {
        void onSure();
    }
}
