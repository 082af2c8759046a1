/*
 * Lets the user pick an image for a caption jump animation: it shows loaded images plus ones
 * picked from the device, and turns the chosen image into an AnimInfo through
 * CaptionJumpMergeHelper. The image list and the current selection live in a view model scoped to
 * the parent fragment, so they outlive this view; LiveData observers fill the grid and enable or
 * disable the controls. Each chosen animation gets scale and repeat-count params from the seek bar
 * and drag switch, is posted to the view model and is handed to the AnimEffectCallback.
 * setCallback and setSortId must be called before the view is created, since onViewCreated and the
 * pick handlers read them.
 */
package com.pelvovik.fragment.subtitle.effect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.AnimJumpAdapter;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.databinding.VemultitrackCaptionEffectJumpBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.vm.EffectJumpFragmentViewModel;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ImageBean;
import com.pelvovik.utils.UriUtils;
import com.pelvovik.utils.manager.CaptionAnimManager;
import com.pelvovik.utils.manager.CaptionJumpMergeHelper;
import com.alvaza.models.ScriptParam;

import java.util.ArrayList;

/**
 * 跳入跳出
 */
public class EffectJumpFragment extends BaseFragment {

    /**
     * Param keys written into AnimInfo; the same strings name the ScriptParam built for each.
     */
    private static final String KEY_SCALE = "imageScale";
    private static final String KEY_COUNT = "imageRepeatCount";
    /**
     * Id of the jump category, set by DataPageAdapter and passed to every
     * CaptionJumpMergeHelper.merge call.
     */
    private String mSortId;

    private VemultitrackCaptionEffectJumpBinding mBinding;
    private EffectJumpFragmentViewModel mViewModel;
    private AnimEffectCallback mCallback;
    private ActivityResultLauncher mAlbumLauncher;
    private AnimJumpAdapter mAdapter;
    private ApplyEffectAllHandler mApplyEffectAllHandler;

    public static EffectJumpFragment newInstance() {
        Bundle args = new Bundle();
        EffectJumpFragment fragment = new EffectJumpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(AnimEffectCallback callback) {
        this.mCallback = callback;
    }

    public void setSortId(String sortId) {
        this.mSortId = sortId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackCaptionEffectJumpBinding.inflate(inflater, container, false);
        mApplyEffectAllHandler = new ApplyEffectAllHandler(mBinding.menuLayout.cbApplyAll);
        // Scoped to the parent fragment, so the same instance is returned for any other request on
        // that owner and survives this view; getParentFragment() must be non-null here.
        mViewModel = new ViewModelProvider(getParentFragment()).get(EffectJumpFragmentViewModel.class);
        Log.e(TAG, "onCreateView: " + this + " " + mViewModel);
        // Registered during view creation, before the fragment is started, as
        // registerForActivityResult requires.
        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(), result -> {
            if (null == result || result.isEmpty())
                return;
            // Only the first returned path is used; its absolute form fills both image fields and
            // the local path.
            String path = result.get(0);
            String localPath = UriUtils.getAbsolutePath(getContext(), path);
            ImageBean imageBean = new ImageBean(localPath, localPath);
            // The id is derived from the path's hashCode, so picking the same file again gives the
            // same id.
            imageBean.setResourceId("id_" + localPath.hashCode());
            imageBean.setLocalPath(localPath);
            AnimInfo animInfo = CaptionJumpMergeHelper.merge(getContext(), mSortId, imageBean.getResourceId(), localPath);
            // The image joins the local list even when apply() below drops an animation that is
            // not registered.
            mViewModel.appendLocal(imageBean);
            apply(animInfo);
        });
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), data -> {
            Log.e(TAG, "onCreateView: " + mAdapter + " " + data);
            // Null or empty data shows the load error and leaves the grid as it was.
            if (null == data || data.isEmpty()) {
                mBinding.loadingLayout.loading.loadError(getString(R.string.load_http_failed));
                mBinding.loadingLayout.loading.setVisibility(View.VISIBLE);
                return;
            }
            mBinding.loadingLayout.loading.setVisibility(View.GONE);

            // mAdapter is null on the first delivery and after onDestroyView, so a rebuilt view
            // gets a fresh adapter; later deliveries refill the existing one with the index of the
            // selected animation's resource id, or -1 when nothing is selected.
            if (null == mAdapter) {
                initData(data);
            } else {
                AnimInfo animInfo = mViewModel.getSelectAnim().getValue();
                if (null != animInfo) {
                    int index = mViewModel.index(data, animInfo.getResourceId());
                    mAdapter.addAll(data, index);
                } else {
                    mAdapter.addAll(data, -1);
                }
            }
        });
        // Starts loading before the selection observer is attached; results arrive through the
        // data observer above.
        mViewModel.loadSort(getContext());
        mViewModel.getSelectAnim().observe(getViewLifecycleOwner(), animInfo -> {

            // With no selection the drag switch and apply-all box are disabled and the bar is
            // hidden with INVISIBLE, which keeps its space in the layout.
            if (null == animInfo) {
                mBinding.menuLayout.swDrag.setEnabled(false);

                mBinding.barLayout.setVisibility(View.INVISIBLE);
                mBinding.menuLayout.cbApplyAll.setEnabled(false);
            } else {
                mBinding.menuLayout.swDrag.setEnabled(true);
                mBinding.barLayout.setVisibility(View.VISIBLE);
                mBinding.menuLayout.cbApplyAll.setEnabled(true);
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mCallback must already be set; the box is shown only when the callback allows apply-all.
        mApplyEffectAllHandler.check(mCallback.enableApplyAll());
        mBinding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only releasing the thumb updates the animation, so each drag applies once. Scale is
            // progress over max, e.g. 30 of 100 gives 0.3.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AnimInfo animInfo = mViewModel.getSelectAnim().getValue();
                if (null != animInfo) {
                    animInfo.addParam(KEY_SCALE, scaleParam(seekBar.getProgress() * 1.0f / seekBar.getMax()));
                    // As in apply(), both the view model and the callback are updated.
                    mViewModel.postAnim(animInfo);
                    mCallback.apply(0, animInfo);
                }
            }
        });
        mBinding.menuLayout.cbApplyAll.setOnClickListener(v -> {

        });
        mBinding.menuLayout.swDrag.setOnClickListener(v -> {
            // The repeat count is read from the switch when the 50 ms delay fires, not at click
            // time; unlike the seek bar path, the view model is not posted here.
            v.postDelayed(() -> {
                AnimInfo animInfo = mViewModel.getSelectAnim().getValue();
                if (null != animInfo) {
                    animInfo.addParam(KEY_COUNT, countParam());
                    mCallback.apply(0, animInfo);
                }
            }, 50);
        });
    }

    private void initData(ArrayList<ImageBean> data) {
        mAdapter = new AnimJumpAdapter(getContext(), Glide.with(this));
        // Two rows that scroll horizontally.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        mBinding.rvData.setLayoutManager(layoutManager);
        mBinding.rvData.setAdapter(mAdapter);
        mAdapter.addAll(data, -1);
        mAdapter.setOnItemClickListener((OnItemClickListener<ImageBean>) (position, obj) -> {
            // Item 0 clears the animation in both the view model and the callback; item 2 opens
            // the media picker, whose result goes to mAlbumLauncher; every other item, item 1
            // included, merges its image into an AnimInfo.
            if (position == 0) {
                mViewModel.postAnim(null);
                mCallback.apply(0, null);
            } else if (position == 2) {
                mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
            } else {
                AnimInfo animInfo = CaptionJumpMergeHelper.merge(getContext(),
                        mSortId, obj.getResourceId(), obj.getLocalPath());
                apply(animInfo);
            }
        });
        // Deleting the selected image first clears the selection in the view model and the
        // callback; the image is then removed from the local list whether or not it was selected.
        mAdapter.setOnImAgeDeleteListener(position -> {
            ImageBean imageBean = mAdapter.getItem(position);
            AnimInfo animInfo = mViewModel.getSelectAnim().getValue();
            if (null != animInfo && animInfo.getResourceId().equals(imageBean.getResourceId())) {
                mViewModel.postAnim(null);
                mCallback.apply(0, null);
            }
            mViewModel.removeLocal(imageBean);
        });
    }

    /**
     * A single float keyframe at time 0 carries the scale value.
     */
    private ScriptParam scaleParam(float scale) {
        ScriptParam scriptParam = new ScriptParam(KEY_SCALE, "float");
        scriptParam.addFrame(new ScriptParam.Frame(0.0f, scale));

        return scriptParam;
    }

    /**
     * Repeat count: 5 when the drag switch is on, otherwise 1.
     */
    private ScriptParam countParam() {
        ScriptParam scriptParam = new ScriptParam(KEY_COUNT, "int");
        scriptParam.addFrame(new ScriptParam.Frame(0.0f, mBinding.menuLayout.swDrag.isChecked() ? 5.0f : 1.0f));
        return scriptParam;
    }

    private void apply(AnimInfo animInfo) {
        // Animations not registered with CaptionAnimManager are dropped without posting or calling
        // back. Type 0 is the value of CaptionAnimType.ANIM_TYPE_OTHER.
        if (CaptionAnimManager.getInstance().registered(animInfo)) {
            // The current seek bar and switch state are added to every new animation, e.g.
            // progress 50 of max 100 gives scale 0.5 and a checked switch gives count 5.
            animInfo.addParam(KEY_SCALE, scaleParam(mBinding.seekbar.getProgress() * 1.0f / mBinding.seekbar.getMax()));
            animInfo.addParam(KEY_COUNT, countParam());
            mViewModel.postAnim(animInfo);
            mCallback.apply(0, animInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " + hidden + " " + this);
        // When the page becomes visible, it re-checks apply-all visibility and reloads only if no
        // images are held yet.
        if (!hidden) {
            mApplyEffectAllHandler.check(mCallback.enableApplyAll());
            ArrayList<ImageBean> value = mViewModel.getLiveData().getValue();
            if (null == value || value.isEmpty()) {
                mViewModel.loadSort(getContext());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: " + this);
        // Clearing mAdapter makes the data observer call initData again for the next view.
        mBinding = null;
        mAdapter = null;
    }
}
