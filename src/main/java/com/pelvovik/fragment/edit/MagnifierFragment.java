/*
 * Shows the screen for adding or editing a magnifier effect on a video clip. The host context must
 * implement IShotFrame, VideoHandlerListener and ISelect. The view model's live data holds the
 * current MagnifierEffectInfo, and its observer drives the editor. The first non-null value adds a
 * new picture-in-picture layer, later values update it, and a null value deletes the last one
 * pushed. Preset taps, the two seek bars and the colour helper write into the view model. A
 * magnifier overlay view is added to the host's video container while the fragment is shown and
 * removed when it is hidden or destroyed.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.adapter.MagnifierAdapter;
import com.pelvovik.fragment.edit.magnifier.ColorHelper;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.edit.magnifier.MagnifierManager;
import com.pelvovik.fragment.magnifier.MagnifierHelper;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.MagnifierView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EffectTagHelper;
import com.pelvovik.utils.pop.PopMagnifierHelper;
import com.pelvovik.vm.MagnifierFragmentVM;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MagnifierFragment extends BaseFragment {
    /**
     * Minimum gap in milliseconds between seek-bar pushes to the view model. A jump of more than
     * 0.1 of the bar's range passes sooner.
     */
    private final int LIMIT = 150;
    private ViewGroup mBarParent;
    private ExtSeekBar2 mBarScale, mBarStroke;
    private CustomLoadingView mCustomLoadingView;
    private MagnifierFragmentVM mVM;
    private VideoHandlerListener mVideoHandlerListener;
    private IShotFrame mIShotFrame;
    private ISelect mISelect;
    private MagnifierAdapter mAdapter;
    /**
     * True while the next non-null live-data value should create a new layer rather than update an
     * existing one.
     */
    private boolean isAdd = true;
    private TextView tvReset;
    /**
     * mMagnifierEffectInfo is the effect opened for editing and is null when adding. mLast is the
     * info last sent to the editor, which the null branch of the observer deletes.
     */
    private MagnifierEffectInfo mMagnifierEffectInfo, mLast;
    private ColorHelper mColorHelper;
    private MagnifierView mMagnifierView;
    private ViewGroup mEditConfig;
    private MagnifierHelper magnifierHelper;
    private TextColorpickerView mTextColorpickerView;
    /**
     * Used both as the preferences file name and as the boolean key. The value defaults to true,
     * meaning the offset hint popup has not been shown yet.
     */
    private static final String KEY_OFFSET = "key_offset";
    private SharedPreferences mPreferences;

    private PopMagnifierHelper mPopMagnifierHelper;

    public static MagnifierFragment newInstance() {
        return new MagnifierFragment();
    }

    /**
     * Call this before the view is created or shown again, because onCreateView and
     * onHiddenChanged read the field to decide between add and edit. Clearing mLast keeps a later
     * null value from deleting the previous effect.
     */
    public void setMagnifierEffectInfo(MagnifierEffectInfo info) {
        this.mLast = null;
        this.mMagnifierEffectInfo = info;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host does not implement that interface.
        mIShotFrame = (IShotFrame) context;
        mVideoHandlerListener = (VideoHandlerListener) context;
        mISelect = (ISelect) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "MagnifierFragment";
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_magnifier, container, false);
        tvReset = (TextView) $(R.id.tv_reset);
        mBarParent = (ViewGroup) $(R.id.llSeekbar);
        mVM = new ViewModelProvider(this).get(MagnifierFragmentVM.class);
        isAdd = mMagnifierEffectInfo == null;
        mPreferences = getContext().getSharedPreferences(KEY_OFFSET, Context.MODE_PRIVATE);
        mColorHelper = new ColorHelper(requireContext(), mRoot, mVideoHandlerListener, mVM, new ColorHelper.Callback() {
            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }

            @Override
            public boolean enableColor() {
                return true;
            }

        });
        // The live data is seeded before observing it. LiveData hands the current value to the
        // observer once the view lifecycle is started, which is after initView has created
        // mAdapter.
        mVM.getLiveData().setValue(mMagnifierEffectInfo);
        mVM.getLiveData().observe(getViewLifecycleOwner(), info -> {
            // With no effect, the seek bars are hidden and the last pushed effect is removed from
            // the editor, so the reset button and hiding both clear the preview.
            if (info == null) {
                if(mBarParent != null) {
                    mBarParent.setVisibility(View.GONE);
                }
                LogUtil.i(TAG, "onCreateView: it is null, " + this);
                if (mLast != null) {
                    mVideoHandlerListener.getParamHandler().deleteEffectMagnifier(mLast, true);
                    mVideoHandlerListener.getEditor().refresh();
                    mLast = null;
                }
                return;
            } else {
                if(mBarParent != null) {
                    mBarParent.setVisibility(View.VISIBLE);
                    // The first time an effect appears, the offset hint pops up next to tvOffset.
                    // The flag is stored as false so the hint never returns, and the popup closes
                    // itself after 3000 ms.
                    if(mPreferences.getBoolean(KEY_OFFSET, true)) {
                        if(mPopMagnifierHelper == null) {
                            mPopMagnifierHelper = new PopMagnifierHelper();
                            mPopMagnifierHelper.show(getContext(), $(R.id.tvOffset),() -> {
                                dismiss();
                            });
                        }
                        mPreferences.edit().putBoolean(KEY_OFFSET, false).apply();
                        mRoot.postDelayed(this::dismiss, 3000);
                    }else {
                        if(mPopMagnifierHelper != null) {
                            mPopMagnifierHelper.dismiss();
                        }
                    }
                }
            }
            // Tags the info with the currently checked preset and the view model's directory
            // before it reaches the editor.
            EffectTagHelper.initEffectTag(info, mAdapter.getItem(mAdapter.getChecked()), mVM.getDir());

            if (!isAdd) {
                mVideoHandlerListener.getEditorVideo().updatePip(info, false);
                mVideoHandlerListener.getEditor().refresh();
            } else {
                isAdd = false;

                // Gives a new effect a range of at most 3 seconds from the playhead, clipped to
                // the video length. For example, a start of 5 s on a 6.5 s video gives 5 to 6.5,
                // and on a 20 s video it gives 5 to 8.
                float start = Utils.ms2s(mVideoHandlerListener.getCurrentPosition());
                info.setTimelineRange(start, Math.min(3.0f + start, Utils.ms2s(mVideoHandlerListener.getDuration())));

                // The pip may be null, in which case addPip receives null for the layer.
                IPip pip = mVideoHandlerListener.getParamHandler().addEffectMagnifier(info, true);

                mVideoHandlerListener.getEditorVideo().addPip(info, pip != null ? pip.getPip() : null);
            }
            mLast = info;
            // The reset button stays disabled after a reset until an effect is applied again.
            tvReset.setEnabled(true);
        });
        mBarScale = (ExtSeekBar2) $(R.id.sbStrokeScale);
        // The progress is the view model's fraction times the bar maximum. For example, a scale of
        // 0.5 on a bar with a maximum of 100 gives 50.
        mBarScale.setProgress((int) (mVM.getScale() * mBarScale.getMax()));
        mBarScale.setAlwaysPrompt();
        mBarScale.setShowCenterPrompt();
        mBarScale.setHideTextBg(true);
        mBarScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float nLast;
            long st;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = progress * 1.0f / seekBar.getMax();
                    // Throttles drag updates. With nLast at 0.30, a value of 0.35 arriving 100 ms
                    // later is skipped, while 0.45, or any value after more than 150 ms, is
                    // applied.
                    if (Math.abs(value - nLast) > 0.1f
                            || System.currentTimeMillis() - st > LIMIT) {
                        nLast = value;
                        st = System.currentTimeMillis();
                        MagnifierEffectInfo info = mVM.getLiveData().getValue();
                        // With no keyframes the scale is set directly on the UI thread. With
                        // keyframes, the update goes to a ThreadPoolUtils worker.
                        if (info != null && (info.getKeyFrames() == null || info.getKeyFrames().size() == 0)) {
                            refresh(value);
                        } else {
                            ThreadPoolUtils.executeEx(() -> refresh(value));
                        }
                    }
                }
            }

            private void refresh(float value) {
                mVM.setScale(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Always pushes the final position, so a step dropped by the throttle is not lost
                // when the finger lifts.
                ThreadPoolUtils.executeEx(() -> refresh(seekBar.getProgress() * 1.0f / seekBar.getMax()));
            }
        });

        initStub();
        mColorHelper.initView();
        initView();
        initMagnifierView();
        init();
        return mRoot;
    }

    private void dismiss() {
        if(mPopMagnifierHelper != null) {
            mPopMagnifierHelper.dismiss();
            mPopMagnifierHelper = null;
        }
    }

    private void initStub() {
        mEditConfig = (ViewGroup) $(R.id.editConfig);
        mBarStroke = (ExtSeekBar2) $(R.id.sBarStroke);
        mBarStroke.setProgress((int) (mVM.getSize() * mBarScale.getMax()));
        // Same throttling as the scale bar, but this one writes the radius.
        mBarStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float nLast;
            long st;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float value = progress * 1.0f / seekBar.getMax();
                    if (Math.abs(value - nLast) > 0.1f
                            || System.currentTimeMillis() - st > LIMIT) {
                        nLast = value;
                        st = System.currentTimeMillis();
                        MagnifierEffectInfo info = mVM.getLiveData().getValue();
                        if (info != null && (info.getKeyFrames() == null || info.getKeyFrames().size() == 0)) {
                            refresh(value);
                        } else {
                            ThreadPoolUtils.executeEx(() -> refresh(value));
                        }
                    }
                }
            }

            private void refresh(float value) {
                mVM.setRadius(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ThreadPoolUtils.executeEx(() -> refresh(seekBar.getProgress() * 1.0f / seekBar.getMax()));
            }
        });
        // Leaves the stroke bar showing the radius, scaled by its own maximum.
        mBarStroke.setProgress((int) (mVM.getRadius() * mBarStroke.getMax()));
        // Both buttons only close the config panel, because radius changes were already written
        // while dragging.
        $(R.id.btnConfigCancel).setOnClickListener(v -> onConfigSure());
        $(R.id.btnConfigSure).setOnClickListener(v -> onConfigSure());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Commits only when an effect exists. Otherwise it simply backs out.
        $(R.id.btnSure).setOnClickListener(v -> {
            MagnifierEffectInfo info = mVM.getLiveData().getValue();
            if (null != info) {
                save();
            } else {
                onBackPressed();
            }
        });
        mColorHelper.setTextColorpickerView(mTextColorpickerView);
    }

    private void save() {
        // Pauses playback and refreshes the data group before leaving, so the new layer is
        // reflected.
        mVideoHandlerListener.onVideoPause();
        mVideoHandlerListener.freshDataGroup();
        onBackPressed();
    }

    private void init() {
        mBarScale.setProgress((int) (mVM.getScale() * mBarScale.getMax()));
        // When presets arrive, the checked index is found from the resource id in the edited
        // effect's tag, or stays 0. The adapter is filled even when the list is empty or null, and
        // in that case the loading view shows an error.
        mVM.getLiveDataList().observe(getViewLifecycleOwner(), data -> {
            List<ICategoryApi> list = mVM.getCategoryApiList();
            int checked = 0;
            if (list != null && list.size() > 0) {
                if (mMagnifierEffectInfo != null) {
                    Object object = mMagnifierEffectInfo.getTag();
                    if (object instanceof EffectsTag) {
                        EffectsTag tag = (EffectsTag) object;
                        String resourceId = tag.getResourceId();
                        checked = mVM.getIndex(list, resourceId);
                    }
                }
                restoreCheck();
                mCustomLoadingView.setVisibility(View.GONE);
            } else {
                mCustomLoadingView.loadError();
            }
            mAdapter.addAll(list, checked);
        });
        loadData();
    }

    private void initView() {
        initRV();
        mCustomLoadingView = (CustomLoadingView) $(R.id.loading);
        mCustomLoadingView.setHideCancel(true);
        mCustomLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                loadData();
                return true;
            }

            @Override
            public void onCancel() {
            }
        });
        // Reset removes the effect by way of onNone, then checks the "none" item at position 0.
        tvReset.setOnClickListener(v -> {
            tvReset.setEnabled(false);
            onNone();
            mAdapter.setChecked(0);
        });
    }

    private void initMagnifierView() {
        // Removes any earlier overlay first, so showing the fragment again never stacks two views
        // in the container.
        removeMagnifier();
        // The overlay is sized to the container's current width and height, which are 0 if it has
        // not been laid out yet.
        int cW = mVideoHandlerListener.getContainer().getWidth();
        int cH = mVideoHandlerListener.getContainer().getHeight();
        magnifierHelper = new MagnifierHelper(mVM);
        mMagnifierView = magnifierHelper.init(getContext(), cW, cH, false);
        mVideoHandlerListener.getContainer().addView(mMagnifierView);
        if (requireActivity() instanceof AbstractEditActivity) {
            magnifierHelper.initFloatSegmentView((AbstractEditActivity) requireActivity(), mIShotFrame);
        }
        // Turning the offset switch on also marks the hint as seen.
        magnifierHelper.initOffSet(mRoot, enable-> {
            if(enable) {
                mPreferences.edit().putBoolean(KEY_OFFSET, false).apply();
            }
        });
    }

    private void initRV() {
        RecyclerView recyclerView = (RecyclerView) $(R.id.rvData);
        recyclerView.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        CategoryConfig config = new CategoryConfig();
        config.isHorizontal = true;
        config.backgroundColor = Color.parseColor("#282828");
        mAdapter = new MagnifierAdapter(getContext(), config, Glide.with(this));
        mAdapter.setOnItemClickListener((OnItemClickListener<ICategoryApi>) (position, item) -> {
            // Position 0 is the "none" entry. Any other item is ignored until its zip has been
            // downloaded.
            if (position == 0) {
                onNone();
            } else {
                if (!FileUtils.isExist(PathUtils.getDownloadZip(item.getFile()))) {
                    return;
                }
                onSelectedConfig(item);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void onNone() {
        // Setting isAdd makes the next chosen preset create a new layer, and resetting the view
        // model sets the live data to null, which deletes the current one.
        isAdd = true;
        mVM.reset();
        mVM.refreshConfig();
        magnifierHelper.clear();
        magnifierHelper.reset();
    }

    private void onSelectedConfig(ICategoryApi item) {
        if (null != mVM) {
            // Uses the unpacked folder if it exists. Otherwise it unzips the downloaded archive
            // and registers its config with MagnifierManager. If the unzip fails, the stack trace
            // is printed and lookup continues with the original path.
            String path = PathUtils.getMagnifierFile(item.getFile());
            if (!FileUtils.isExist(path)) {
                String bn = PathUtils.getDownloadZip(item.getFile());
                if (!FileUtils.isExist(bn)) {
                    Log.e(TAG, "onSelectedConfig: >" + bn);
                    return;
                }
                try {
                    path = FileUtils.unzip(bn, path);
                    MagnifierManager.getInstance().parsingConfig(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File file = new File(path);
            // The resource root is whichever of the folder or its nested "file" folder holds the
            // config.
            if (new File(file, "config.json").exists()) {
                path = file.getAbsolutePath();
            } else {// fall back to the nested "file" folder
                file = new File(file, "file");
                if (file.exists()) {
                    path = file.getAbsolutePath();
                }
            }
            // MagnifierManager returns -1 for a path it has no config for, and the selection is
            // then dropped.
            int filId = MagnifierManager.getInstance().getId(path);
            if (filId == -1) {
                Log.e(TAG, "onSelectedConfig: id is  " + filId);
                return;
            }
            // Tapping the preset that is already active opens its settings panel instead of
            // reloading it.
            if (mVM.getCoreId() == filId) {
                onEditItem();
                return;
            }
            // The helper receives the view model's current centres before setId switches the
            // config, and only then is the bitmap loaded.
            magnifierHelper.init(mVM.getCenter(), mVM.getMaskCenter());
            mVM.setId(filId, path);
            mVM.refreshConfig();
            magnifierHelper.loadBitmap();
        }
    }

    /**
     * Swaps the preset list for the settings panel and syncs the stroke bar to the current radius.
     */
    private void onEditItem() {
        $(R.id.magnifierLayout).setVisibility(View.GONE);
        mEditConfig.setVisibility(View.VISIBLE);
        mBarStroke.setProgress((int) (mVM.getRadius() * mBarStroke.getMax()));
    }

    private void onConfigSure() {
        $(R.id.magnifierLayout).setVisibility(View.VISIBLE);
        mEditConfig.setVisibility(View.GONE);
    }

    /**
     * 选中
     */
    private void restoreCheck() {
        // For an effect opened for editing, the view model is restored from its filter id, local
        // path and uniform parameters, and the helper's offset switch is restored from the effect.
        // Otherwise the view model is set to no filter. In both cases the colour and scale bar are
        // synced afterwards.
        if (mMagnifierEffectInfo != null) {
            Object object = mMagnifierEffectInfo.getTag();
            if (object instanceof EffectsTag) {
                EffectsTag effectsTag = (EffectsTag) object;
                mVM.restoreParam(mMagnifierEffectInfo.getFilterId(), effectsTag.getLocalPath(), mMagnifierEffectInfo.getUniformParamList());
                magnifierHelper.setSWOffSet(mMagnifierEffectInfo.isEnableOffset());
            } else {
                magnifierHelper.reset();
            }
            magnifierHelper.init(mVM.getCenter(), mVM.getMaskCenter());
            magnifierHelper.loadBitmap();

        } else {
            magnifierHelper.reset();
            mVM.restoreParam(-1, null, null);
        }
        mColorHelper.setColor(mVM.getOutlineColor());
        mBarScale.setProgress((int) (mVM.getScale() * mBarScale.getMax()));
    }

    private void loadData() {
        // A cached preset list is shown at once with position 0 checked. Otherwise the view model
        // fetches it, and the result arrives through the list observer in init.
        List<ICategoryApi> list = mVM.getCategoryApiList();
        if (list != null && list.size() > 0) {
            mAdapter.addAll(list, 0);
            restoreCheck();
            mCustomLoadingView.setVisibility(View.GONE);
        } else {
            mVM.loadData();
        }
    }

    @Override
    public int onBackPressed() {
        // Returns -1 when the colour helper or the settings panel consumed the press. Only a real
        // exit tells the host onSure(false).
        if (mColorHelper != null && !mColorHelper.onBackPressed()) {
            return -1;
        }
        if (mEditConfig != null && mEditConfig.getVisibility() == View.VISIBLE) {
            onConfigSure();
            return -1;
        }
        mVideoHandlerListener.onSure(false);
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeMagnifier();
        // Dropping the root here pairs with onCreateView inflating a fresh one.
        mRoot = null;
    }

    private void restore() {
        // When editing, it records an adjust step before re-seeding the live data, which makes the
        // observer update the existing layer.
        if (mVM != null) {
            if (mMagnifierEffectInfo != null) {
                mVideoHandlerListener.getParamHandler().onSaveAdjustStep(20);
            }
            mVM.getLiveData().setValue(mMagnifierEffectInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mLast is cleared before the live data is set to null, so hiding keeps the effect in the
        // editor instead of deleting it.
        mLast = null;
        if (hidden) {
            MagnifierEffectInfo info = mVM.getLiveData().getValue();
            if (info != null) {
                // Hands the effect's id back to the host's selection before the fragment lets go
                // of it.
                mISelect.setSelectData(info.getId());
                mVM.getLiveData().setValue(null);
            }
            mLast = null;
            mMagnifierEffectInfo = null;
            removeMagnifier();
        } else {
            // When shown again, the overlay is rebuilt and the live data re-seeded, then add or
            // edit mode and the checked preset are chosen from whether an effect was set.
            initMagnifierView();
            restore();
            if (mMagnifierEffectInfo == null) {
                isAdd = true;
                mAdapter.setChecked(0);
                mVM.reset();
            } else {
                isAdd = false;
                Object object = mMagnifierEffectInfo.getTag();
                if (object instanceof EffectsTag) {
                    mAdapter.setChecked(((EffectsTag) object).getResourceId());
                }
            }
            restoreCheck();
        }
    }

    /**
     * The helper is recycled even when no overlay view is attached.
     */
    private void removeMagnifier() {
        if (mMagnifierView != null) {
            mVideoHandlerListener.getContainer().removeView(mMagnifierView);
            mMagnifierView = null;
        }
        if (magnifierHelper != null) {
            magnifierHelper.recycle();
        }
    }

    /**
     * Must be called before onViewCreated, which passes this picker on to the colour helper.
     */
    public void setTextColorpickerView(TextColorpickerView textColorpickerView) {
        this.mTextColorpickerView = textColorpickerView;
    }


}
