/*
 * Sets anti-shake strength for one media item: either a picture-in-picture item from
 * setCollageInfo or the first media of the current scene from switchScene, with a collage taking
 * priority. The seek bar index doubles as the grade. At 0 the shake config is removed. At 1 to 3
 * an existing valid config only gets its grade changed; otherwise an analysis builds a new config
 * from a trf path. The host activity must implement VideoHandlerListener, since onAttach casts to
 * it. refreshView reads the media's config back into the seek bar and masks the control for
 * images.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditShakeBinding;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.AntiShakeHelper;

import java.util.ArrayList;

/**
 * 防抖：0 关闭，1-3 强度；首次开启先分析视频生成 trf
 */
public class ShakeFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private FragmentEditShakeBinding mBinding;
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;

    public static ShakeFragment newInstance() {
        return new ShakeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditShakeBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.none));
        data.add("1");
        data.add("2");
        data.add("3");
        mBinding.lsbShake.setData(data, 0);
        mBinding.lsbShake.setListener((index, value) -> onGrade(index));
        switchScene();
        refreshView();
        return mRoot;
    }

    private MediaObject getMedia() {
        return mCollageInfo != null ? mCollageInfo.getMediaObject() : mMediaObject;
    }

    /**
     * The undo step is saved before any change, with code 5 for a collage item and 1 otherwise.
     */
    private void onGrade(int grade) {
        final MediaObject media = getMedia();
        if (media == null) {
            return;
        }
        mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_anti_shake), mCollageInfo != null ? 5 : 1);
        if (grade <= 0) {
            media.setShakeConfig(null);
            media.refresh();
            return;
        }
        // A valid existing config only needs its grade changed, so no new analysis runs.
        VisualFilterConfig.AntiShake config = media.getShakeConfig();
        if (config != null && config.isValid()) {
            config.setGrade(grade);
            media.refresh();
            return;
        }
        // Playback is paused and a loading dialog is shown while the analysis runs; both the
        // success and error callbacks close it.
        mListener.onVideoPause();
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
        new AntiShakeHelper(new AntiShakeHelper.OnAntiShakeListener() {
            @Override
            public void onSuccess(String trfPath) {
                // Callbacks are posted to the UI thread, and only while getActivity is not null.
                runOnUi(() -> {
                    SysAlertDialog.cancelLoadingDialog();
                    media.setShakeConfig(new VisualFilterConfig.AntiShake(true, trfPath).setGrade(grade));
                    media.refresh();
                });
            }

            @Override
            public void onError(String message) {
                runOnUi(() -> {
                    SysAlertDialog.cancelLoadingDialog();
                    // refreshView puts the seek bar back to the media's real state, since the
                    // chosen grade was not applied.
                    refreshView();
                    onToast(message);
                });
            }

            @Override
            public boolean onCancel(float progress) {
                // Returning true asks the analysis to stop, which happens once isRunning is false.
                return !isRunning;
            }
        }).generate(getContext(), media);
    }

    private void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private void refreshView() {
        if (mBinding == null) {
            return;
        }
        MediaObject media = getMedia();
        boolean image = media == null || media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mBinding.mask.setVisibility(image ? View.VISIBLE : View.GONE);
        VisualFilterConfig.AntiShake config = media == null ? null : media.getShakeConfig();
        // An enabled config with grade 0 still shows as 1; a missing or disabled config shows 0.
        mBinding.lsbShake.setIndex(config != null && config.isEnabled() ? Math.max(1, config.getGrade()) : 0);
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mMediaObject = null;
        refreshView();
    }

    @Override
    public void switchScene() {
        if (mCollageInfo != null || mListener == null) {
            return;
        }
        Scene scene = mListener.getCurrentScene();
        // Only the scene's first media is used.
        mMediaObject = scene == null ? null : scene.getAllMedia().get(0);
        refreshView();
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
        mListener.onSure(false);
        // After this, getMedia returns null until setCollageInfo or switchScene sets a target
        // again; onHiddenChanged only refreshes.
        mCollageInfo = null;
        mMediaObject = null;
        return -1;
    }
}
