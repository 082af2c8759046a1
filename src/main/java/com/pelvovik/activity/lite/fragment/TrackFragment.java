/*
 * Shows a panel for running motion tracking on the item being edited over its timeline range, then
 * stores the per-frame results in the ITracker supplied through setTracker. The host activity must
 * implement both VideoHandlerListener and ITrackerListener, and setTracker and setCallback must be
 * called before the confirm button is tapped, because startTrack and onTrackEnd use mTracker and
 * mCallback directly. Confirming either starts tracking at once or first asks through a TrackToast
 * when tracking data already exists. startTrack hands a separately built VirtualVideo to
 * TrackProcessHelper. onTrackEnd replaces the tracker's key frames with the result, refreshes the
 * editor and closes the panel.
 */
package com.pelvovik.activity.lite.fragment;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.activity.lite.model.EditLiteActivityViewModel;
import com.pelvovik.databinding.VemultitrackLiteFragmentTrackBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.track.TrackProcessHelper;
import com.pelvovik.fragment.track.TrackingProcessing;
import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.ui.TrackToast;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.List;

public class TrackFragment extends BaseFragment {

    private VemultitrackLiteFragmentTrackBinding mBinding;
    private VideoHandlerListener mVideoHandlerListener;
    private EditLiteActivityViewModel mViewModel;
    private TrackToast mTrackToast;
    private ITrackerListener mITrackerListener;
    private TrackingProcessing mTrackingProcessing;
    private ITracker mTracker;
    private FrameLayout mFrameLayout;
    /**
     * Fallback frame size for tracking until initTrack overwrites both fields with the preview
     * container's size; they are passed to TrackProcessHelper.startTrack.
     */
    private int cameraWidth = 720;
    private int cameraHeight = 1280;
    private Callback mCallback;
    private RectF mLastRectF;


    public static TrackFragment newInstance() {
        Bundle args = new Bundle();
        TrackFragment fragment = new TrackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to both listener interfaces, so a host that lacks either one fails
        // here with a ClassCastException.
        mVideoHandlerListener = (VideoHandlerListener) context;
        mITrackerListener = (ITrackerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = VemultitrackLiteFragmentTrackBinding.inflate(inflater, container, false);
        mViewModel = new ViewModelProvider(requireActivity()).get(EditLiteActivityViewModel.class);
        // initView runs before initTrack, and both run before the root view is returned to the
        // framework.
        initView();
        initTrack();
        return mBinding.getRoot();
    }

    private void pauseVideo() {
        mVideoHandlerListener.onVideoPause();
    }

    private void seekTo(long position) {
        mVideoHandlerListener.onSeekTo((int) position, false);
    }

    public void setTracker(ITracker tracker) {
        this.mTracker = tracker;
    }

    /**
     * Runs on creation and again each time the fragment is unhidden, so every time it replaces the
     * TrackingProcessing instance and re-reads the container size. A container that has not been
     * laid out yet reports 0 for width and height.
     */
    private void initTrack() {
        mTrackingProcessing = new TrackingProcessing();
        if (null == mFrameLayout)
            mFrameLayout = mVideoHandlerListener.getContainer();
        int width = mFrameLayout.getWidth();
        int height = mFrameLayout.getHeight();
        cameraWidth = width;
        cameraHeight = height;
        mITrackerListener.onMainDragEnable(false);
        updateItemRectF();
    }

    public RectF getTrackViewRectF() {
        return null;
    }

    public void updateItemRectF() {

    }

    /**
     * Clears key frames, turns tracking off, drops the stored track rect, then refreshes the
     * editor so the item shows without tracking.
     */
    private void resetTracker() {
        resetKey();
        mTracker.setEnableTracking(false);
        mTracker.setTrackRectF(null);
        freshTracker();
        mVideoHandlerListener.freshDataGroup();
    }

    private void initView() {
        mBinding.sbBar.setHidePrompt();
        mBinding.tvSure.setOnClickListener(v -> {
            // If the tracker already holds tracking data, a confirmation toast is shown first,
            // because a new run clears all existing key frames in onTrackEnd.
            if (mTracker.isEnableTracking()) {
                showTrackLoading();
            } else {
                startTrack();
            }
        });

        mBinding.tvCancel.setOnClickListener(v -> mVideoHandlerListener.onSure(false));
        IPip ipip = mViewModel.getLiveEditItem().getValue();
        if (ipip instanceof StickerInfo) {
            StickerInfo stickerInfo = (StickerInfo) ipip;
            stickerInfo.getDuration();
        } else {
            mVideoHandlerListener.getDuration();
        }
    }

    /**
     * Builds a VirtualVideo for the tracking pass from copy() of every scene and every collage's
     * media object, rather than adding the editor's own lists. The 1.0f factor forces float
     * division: a 1920x1080 video gives 1.777…, whereas int division would give 1.
     */
    private VirtualVideo loadMedia() {
        VirtualVideo virtualVideo = new VirtualVideo();
        List<Scene> scenes = mVideoHandlerListener.getSceneList();
        for (Scene scene : scenes) {
            virtualVideo.addScene(scene.copy());
        }
        List<CollageInfo> collageInfoList = mVideoHandlerListener.getCollageList();
        for (CollageInfo collageInfo : collageInfoList) {
            CollageInfo collaget = collageInfo.copy();
            virtualVideo.addPIPMediaObject(collaget.getMediaObject());
        }
        virtualVideo.setPreviewAspectRatio(1.0f * mVideoHandlerListener.getEditor().getVideoWidth() / mVideoHandlerListener.getEditor().getVideoHeight());
        return virtualVideo;
    }

    /**
     * Keeps the screen on for the length of the run; onTrackEnd clears the flag. The start time is
     * the current playback position converted to seconds, and the range comes from the tracker's
     * timeline. The final argument is the seek bar's fraction, for example progress 30 of max 100
     * gives 0.3.
     */
    private void startTrack() {
        mVideoHandlerListener.onVideoPause();
        // The processing state is reset to the sticker's current rect before each run.
        mTrackingProcessing.reSetParam(mCallback.getStickerRectF());
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        float startTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition());
        TrackProcessHelper trackProcessHelper = new TrackProcessHelper(getActivity(),
                mTracker.getTimeLineFrom(), mTracker.getTimeLineTo(),
                trackFrameParam -> onTrackEnd(trackFrameParam), mTrackingProcessing);
        VirtualVideo virtualVideo = loadMedia();
        RectF rectF = mITrackerListener.getEditDragViewRectF();
        trackProcessHelper.startTrack(virtualVideo, startTime, cameraWidth, cameraHeight, rectF,
                mBinding.sbBar.getProgress() * 1.0f / mBinding.sbBar.getMax());
    }

    /**
     * The helper may report from a worker thread, so all handling is posted to the UI thread.
     */
    private void onTrackEnd(List<ITrackFrameParam> result) {
        requireActivity().runOnUiThread(() -> {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mVideoHandlerListener.onVideoPause();
            // Old key frames are cleared before the new frames are added, so the result replaces
            // earlier tracking instead of merging with it.
            resetKey();
            mTracker.setEnableTracking(true);
            for (int i = 0, count = result.size(); i < count; i++) {
                ITrackFrameParam frameRectInfo = result.get(i);
                mTracker.addFrameRect(frameRectInfo.atTime, frameRectInfo.baseRectF, frameRectInfo.trackRectF, frameRectInfo.dx, frameRectInfo.dy, frameRectInfo.scale);
            }
            saveTrackRectF();
            freshTracker();
            mVideoHandlerListener.freshDataGroup();
            // After the data is stored the panel closes itself the same way as a back press.
            onBackPressed();
        });
    }

    /**
     * Stores a new RectF built from the callback's rect, so later changes to the callback's rect
     * object don't alter the tracker's copy.
     */
    private void saveTrackRectF() {
        if (null != mTracker)
            mTracker.setTrackRectF(new RectF(mCallback.getStickerRectF()));
    }

    /**
     * The toast is created lazily. Both buttons dismiss it and null the field, so the next call
     * builds a fresh one. Only onSure goes on to start tracking, and the isShowing check prevents
     * showing it twice.
     */
    private void showTrackLoading() {
        if (null == mTrackToast) {
            mTrackToast = new TrackToast.Builder(mContext).setCancelable(false).setCanceledOnTouchOutside(true).setListener(new TrackToast.OnLoadingListener() {
                @Override
                public void onCancel() {
                    mTrackToast.dismiss();
                    mTrackToast = null;
                }

                @Override
                public void onSure() {
                    mTrackToast.dismiss();
                    mTrackToast = null;
                    startTrack();
                }
            }).create();
        }

        if (!mTrackToast.isShowing()) {
            mTrackToast.show();
        }
    }

    private void resetKey() {
        mTracker.clearAllKeyFrame();
    }

    /**
     * Pauses playback before pushing tracker state into the editor video and refreshing the
     * editor.
     */
    private void freshTracker() {
        mVideoHandlerListener.onVideoPause();
        mTracker.trackerRefresh(mVideoHandlerListener.getEditorVideo());
        mVideoHandlerListener.getEditor().refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, tracking setup is redone so the container size is current.
        if (!hidden) {
            initTrack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view and must not be used after this point.
        mBinding = null;
    }

    @Override
    public int onBackPressed() {
        mVideoHandlerListener.onSure(false);
        return -1;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Supplies the sticker rect, which is used both to reset tracking before a run and as the
     * stored track rect after it.
     */
    public interface Callback {
        RectF getStickerRectF();
    }

}
