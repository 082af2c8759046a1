/*
 * Edits the blur of one media: the pip's media when setCollage gave one, else the first media of
 * the current scene. Three radio buttons choose which group of bars is visible. Gaussian and
 * radial map to those blur types, while edges is a radial blur with an inner radius. apply builds
 * a new BlurConfig from the visible group on every change. refreshView reads the media's config
 * back, infers the type from it, and loads all bars while mIsInit keeps the radio listener from
 * saving or applying.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.databinding.FragmentEditBlurryBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;

/**
 * 模糊：高斯、径向、边缘（边缘为带内半径的径向模糊）
 */
public class BlurryFragment extends BaseFragment {
    /**
     * Bar groups in the layout; TYPE_EDGES has no blur type of its own, it is RADIAL with an inner
     * radius.
     */
    private static final int TYPE_GAUSSIAN = 0;
    private static final int TYPE_RADIAL = 1;
    private static final int TYPE_EDGES = 2;

    private VideoHandlerListener mListener;
    private FragmentEditBlurryBinding mBinding;
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    private int mType = TYPE_GAUSSIAN;
    private boolean mIsChange = false;
    /**
     * True only while refreshView fills the views, so programmatic radio checks do not save a step
     * or apply.
     */
    private boolean mIsInit = false;

    public static BlurryFragment newInstance() {
        return new BlurryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditBlurryBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.rgMenu.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == mBinding.btnRadial.getId()) {
                showType(TYPE_RADIAL);
            } else if (checkedId == mBinding.btnEdges.getId()) {
                showType(TYPE_EDGES);
            } else {
                showType(TYPE_GAUSSIAN);
            }
            // A user's tap saves a step, then applies the newly visible group's current values;
            // e.g. switching to a group whose strength bar is 0 removes the blur.
            if (!mIsInit) {
                saveStep();
                apply();
            }
        });
        // All eight bars run 0..100 and map to 0..1.
        SeekBar[] bars = {mBinding.sbGaussian, mBinding.sbRadialStrength, mBinding.sbRedialCenterX,
                mBinding.sbRedialCenterY, mBinding.sbEdgesStrength, mBinding.sbEdgesCenterX,
                mBinding.sbEdgesCenterY, mBinding.sbEdgesInnerRadius};
        for (SeekBar bar : bars) {
            bar.setMax(100);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Only user drags apply; refreshView's setProgress calls must not rewrite
                        // the media.
                        apply();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    saveStep();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        switchScene();
        refreshView();
        return mRoot;
    }

    private void showType(int type) {
        mType = type;
        mBinding.llGaussian.setVisibility(type == TYPE_GAUSSIAN ? View.VISIBLE : View.GONE);
        mBinding.llRadial.setVisibility(type == TYPE_RADIAL ? View.VISIBLE : View.GONE);
        mBinding.llEdges.setVisibility(type == TYPE_EDGES ? View.VISIBLE : View.GONE);
    }

    private MediaObject getMedia() {
        // A pip target takes precedence over the scene media.
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    private void saveStep() {
        if (mIsChange || getMedia() == null) {
            return;
        }
        mIsChange = true;
        // The step code is 5 for a pip and 1 for scene media.
        mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_blurry), mCollageInfo != null ? 5 : 1);
    }

    /**
     * Builds the blur config from the visible group's bars and applies it to the target media.
     */
    private void apply() {
        MediaObject media = getMedia();
        if (media == null || mBinding == null) {
            return;
        }
        VisualFilterConfig.BlurConfig config;
        if (mType == TYPE_GAUSSIAN) {
            config = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN);
            config.setIntensity(mBinding.sbGaussian.getProgress() / 100f);
        } else if (mType == TYPE_RADIAL) {
            config = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.RADIAL);
            config.setIntensity(mBinding.sbRadialStrength.getProgress() / 100f);
            // Centre from the bars, e.g. 50 and 25 give (0.5, 0.25).
            config.setCenterPointF(mBinding.sbRedialCenterX.getProgress() / 100f, mBinding.sbRedialCenterY.getProgress() / 100f);
        } else {
            // Edges is stored as RADIAL plus an inner radius; refreshView tells it apart from
            // radial by that radius alone.
            config = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.RADIAL);
            config.setIntensity(mBinding.sbEdgesStrength.getProgress() / 100f);
            config.setCenterPointF(mBinding.sbEdgesCenterX.getProgress() / 100f, mBinding.sbEdgesCenterY.getProgress() / 100f);
            config.setInnerRadius(mBinding.sbEdgesInnerRadius.getProgress() / 100f);
        }
        // Zero strength removes the blur config entirely, so refreshView will then show the
        // gaussian group with 0.
        media.setBlurConfig(config.getIntensity() > 0 ? config : null);
        media.refresh();
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        mIsInit = true;
        MediaObject media = getMedia();
        VisualFilterConfig.BlurConfig config = media == null ? null : media.getBlurConfig();
        int type = TYPE_GAUSSIAN;
        if (config != null && config.getBlurType() == VisualFilterConfig.BlurConfig.BlurType.RADIAL) {
            // An inner radius above 0 means edges, e.g. 0.3 selects edges and 0 selects radial.
            type = config.getInnerRadius() > 0 ? TYPE_EDGES : TYPE_RADIAL;
        }
        int strength = config == null ? 0 : Math.round(config.getIntensity() * 100);
        // With no config both centre pairs start in the middle, (0.5, 0.5).
        PointF center = config == null ? new PointF(0.5f, 0.5f) : config.getCenterPointF();
        // Only the active group's strength bar gets the strength; the others read 0. Both centre
        // pairs get the same centre.
        mBinding.sbGaussian.setProgress(type == TYPE_GAUSSIAN ? strength : 0);
        mBinding.sbRadialStrength.setProgress(type == TYPE_RADIAL ? strength : 0);
        mBinding.sbEdgesStrength.setProgress(type == TYPE_EDGES ? strength : 0);
        mBinding.sbRedialCenterX.setProgress(Math.round(center.x * 100));
        mBinding.sbRedialCenterY.setProgress(Math.round(center.y * 100));
        mBinding.sbEdgesCenterX.setProgress(Math.round(center.x * 100));
        mBinding.sbEdgesCenterY.setProgress(Math.round(center.y * 100));
        mBinding.sbEdgesInnerRadius.setProgress(config == null ? 0 : Math.round(config.getInnerRadius() * 100));
        // check fires the radio listener only when the selection changes, and mIsInit keeps that
        // from saving or applying.
        mBinding.rgMenu.check(type == TYPE_RADIAL ? mBinding.btnRadial.getId() : type == TYPE_EDGES ? mBinding.btnEdges.getId() : mBinding.btnGaussian.getId());
        // Called directly because check does not fire the listener when the button is already
        // checked.
        showType(type);
        mIsInit = false;
    }

    public void setCollage(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        // A pip target stays across scene switches.
        if (mCollageInfo != null || mListener == null) {
            return;
        }
        Scene scene = mListener.getCurrentScene();
        mMediaObject = scene == null ? null : scene.getAllMedia().get(0);
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            refreshView();
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // On phones the pip is selected again after leaving; tablets skip this.
        if (mCollageInfo != null && !SdkEntry.getSdkService().getUIConfig().isPad()) {
            mListener.onSelectData(mCollageInfo.getId());
        }
        // Cleared so the next switchScene falls back to the scene media.
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }
}
