/*
 * Lets the user place a tracking box over the editor preview and then run object tracking over a
 * tracker's time range. On attach, the host context is taken as both the video handler and the
 * tracker listener. Creating the view, and showing the fragment again, call initTrack. It builds a
 * magnifier or rectangle helper sized to the preview container and lays its view on top; hiding
 * the fragment removes that view and drops the helper. Starting a track copies the scenes and
 * collages into a new VirtualVideo and hands a normalized rect to TrackProcessHelper, whose
 * callback writes per-frame rects into the tracker. Stored track rects are fractions of
 * cameraWidth x cameraHeight, while the helper works in pixels.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.magnifier.MagnifierTrackHelper;
import com.pelvovik.fragment.track.ITrackHelper;
import com.pelvovik.fragment.track.RectTrackHelper;
import com.pelvovik.fragment.track.TrackProcessHelper;
import com.pelvovik.fragment.track.TrackingProcessing;
import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.ui.TrackToast;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.dialog.AlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.List;

public class TrackFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private TextView mTvRest;
    private SeekBar sb_bar;

    public static TrackFragment newInstance() {
        return new TrackFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = "TrackFragment";
        // Both casts throw ClassCastException unless the host implements VideoHandlerListener and
        // ITrackerListener.
        mListener = (VideoHandlerListener) context;
        mITrackerListener = (ITrackerListener) context;
    }

    /**
     * The click handlers, startTrack and onTrackEnd use mTracker without a null check, so it must
     * be set before the user can act on this view.
     */
    public void setTracker(ITracker mTracker) {
        this.mTracker = mTracker;
        Log.e(TAG, "setTracker: " + mTracker);
    }

    private boolean isPad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_track, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_track, container, false);
            fixMenuTopLayout();
        }
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.vemultitrack_tracking);
        sb_bar = (SeekBar) $(R.id.sb_bar);
        initView();
        initTrack();
        return mRoot;
    }

    private void initTrack() {
        // A fresh TrackingProcessing per init, so showing the fragment again starts tracking state
        // from scratch.
        mTrackingProcessing = new TrackingProcessing();
        if (mFrameLayout == null)
            mFrameLayout = mListener.getContainer();
        // The container size read here becomes cameraWidth/cameraHeight, the divisor for every
        // later conversion between pixels and fractions.
        int width = mFrameLayout.getWidth();
        int height = mFrameLayout.getHeight();

        cameraWidth = width;
        cameraHeight = height;
        nLastCoreRect = null;
        if (mTracker != null) {
            // Scaled to pixels in a new rect, so later edits by the helper don't change the tracker's stored rect.
            RectF scaleRect = new RectF(mTracker.getTrackRectF());
            // Fractions to pixels, e.g. (0.25, 0.25, 0.75, 0.5) on 720x1280 gives (180, 320, 540,
            // 640).
            nLastCoreRect = new RectF(scaleRect.left * cameraWidth, scaleRect.top * cameraHeight,
                    scaleRect.right * cameraWidth, scaleRect.bottom * cameraHeight);
        }

        if (mTracker instanceof MagnifierEffectInfo) {
            MagnifierTrackHelper magnifierTrackHelper = new MagnifierTrackHelper(getViewLifecycleOwner(), (MagnifierEffectInfo) mTracker, mListener.getEditorVideo());
            mITrackHelper = magnifierTrackHelper;
            magnifierTrackHelper.init(getContext(), width, height, mITrackerListener);
            // The float segment view, offset and bitmap are set up only inside an
            // AbstractEditActivity, whose context must also implement IShotFrame.
            if (requireActivity() instanceof AbstractEditActivity) {
                AbstractEditActivity requireActivity = (AbstractEditActivity) requireActivity();
                IShotFrame iShotFrame = (IShotFrame) requireContext();
                magnifierTrackHelper.initFloatSegmentView(requireActivity, iShotFrame);
                magnifierTrackHelper.initOffSet(mRoot);
                magnifierTrackHelper.loadBitmap();
            }

            // The no-argument init runs last, after the optional activity-specific setup.
            magnifierTrackHelper.init();
        } else {
            mITrackHelper = new RectTrackHelper();
            mITrackHelper.init(getContext(), width, height, mITrackerListener);
        }

        // For rectangles, a non-empty stored rect is restored; otherwise the box is centred.
        // nLastCoreRect is then re-read from the helper, so the reset check compares against what
        // the helper really shows, including int truncation.
        if (mITrackHelper instanceof RectTrackHelper) {//如果是矩形追踪
            if (nLastCoreRect != null && !nLastCoreRect.isEmpty()) {
                setCoreRect(mTracker.getTrackRectF());
                nLastCoreRect = new RectF(mITrackHelper.getCoreRect());
            } else {
                // Integer division: on 720x1280 the centre is (360, 640).
                mITrackHelper.updateCorePoint(width / 2, height / 2);
                nLastCoreRect = new RectF(mITrackHelper.getCoreRect());
            }
        }
        mFrameLayout.addView(mITrackHelper.getTrackView());
        // Dragging in the main view stays off while the tracking view is on top; onHiddenChanged
        // turns it back on.
        mITrackerListener.onMainDragEnable(false);

        updateItemRectF();
    }

    private ITracker mTracker;
    private FrameLayout mFrameLayout;

    private RectF nLastCoreRect = null;

    private TrackingProcessing mTrackingProcessing;

    /**
     * Fractions become pixels truncated toward zero, e.g. 0.333 * 720 = 239.76 gives 239.
     */
    private void setCoreRect(RectF scaleRect) {
        if (scaleRect != null) {
            Rect rect = new Rect((int) (scaleRect.left * cameraWidth),
                    (int) (scaleRect.top * cameraHeight),
                    (int) (scaleRect.right * cameraWidth),
                    (int) (scaleRect.bottom * cameraHeight));
            mITrackHelper.updateCoreRect(rect);
        }
    }

    /**
     * Skipped while no helper exists, as after the fragment is hidden.
     */
    public void updateItemRectF() {
        if (mITrackHelper != null && mITrackerListener != null) {
            mITrackHelper.setBaseRect(mITrackerListener.getEditDragViewRectF());
        }
    }


    private ITrackHelper mITrackHelper;
    private ITrackerListener mITrackerListener;
    private TrackToast mTrackToast;
    private TextView tvStart;

    /**
     * Returns null when the helper's view is not a TrackView, as with helpers that draw another
     * view.
     */
    public TrackView getTackView() {
        View trackView = mITrackHelper.getTrackView();
        if (trackView instanceof TrackView) {
            return (TrackView) trackView;
        }
        return null;
    }

    /**
     * Pixel coordinates in the container, unlike the fractional rect stored in the tracker; null
     * while hidden.
     */
    public RectF getTrackViewRectF() {
        if (mITrackHelper != null) {
            return mITrackHelper.getCoreRect();
        }
        return null;
    }

    /**
     * Keyframes and the stored rect are cleared before the editor is refreshed, so the refresh
     * sees an empty tracker. The baseline is read last so it reflects the helper's post-reset box.
     */
    private void resetTracker() {
        resetKey();
        mTracker.setEnableTracking(false);
        mITrackHelper.reset();
        mTracker.setTrackRectF(null);
        freshTracker();
        mListener.freshDataGroup();
        nLastCoreRect = new RectF(mITrackHelper.getCoreRect());
    }

    /**
     * Treats rects as equal when their areas differ by under 100 square pixels and their left
     * edges by under 10 pixels; top, right and bottom are not compared. For example, 100x100 and
     * 100x100.9 at the same left count as equal. A null rect gives false.
     */
    private boolean isSame(RectF rect1, RectF rect2) {
        boolean isSame = false;
        if (rect1 != null && rect2 != null) {
            float area1 = rect1.width() * rect1.height();
            float area2 = rect2.width() * rect2.height();
            float areaDiff = Math.abs(area1 - area2);
            float left = Math.abs(rect1.left - rect2.left);
            if (areaDiff < 100 && left < 10) {
                isSame = true;
            }
        }
        return isSame;
    }


    private void initView() {
        mTvRest = (TextView) $(R.id.btnApplyAll);
        mTvRest.setVisibility(View.VISIBLE);
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so they use the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvRest.setCompoundDrawables(drawable, null, null, null);
        mTvRest.setText(R.string.reset);
        tvStart = (TextView) $(R.id.tvStart);
        // Confirm stores the current box as fractions before closing.
        $(R.id.btnSure).setOnClickListener(v -> {
            saveTrackRectF();
            onBackPressed();
        });
        mTvRest.setOnClickListener(view -> {
            // The reset dialog appears only if tracking results exist or the box has moved from
            // its baseline; otherwise the tap does nothing.
            if (mTracker.isEnableTracking() || !isSame(nLastCoreRect, mITrackHelper.getCoreRect())) {
                AlertDialog.showAlert(mContext, "", mContext.getString(R.string.vemultitrack_dialog_reset_tracker),
                        mContext.getString(R.string.sure)).setPositiveButton((dialog, which) -> {
                    resetTracker();
                });
            }
        });
        // With existing results the user confirms through the toast first, because a new run
        // replaces them.
        tvStart.setOnClickListener(v -> {
            if (mTracker.isEnableTracking()) {
                showTrackLoading();
            } else {
                startTrack();
            }
        });

    }

    /**
     * Scenes and collages are copied into a separate VirtualVideo for tracking. The 1.0f forces
     * float division, e.g. 1920/1080 gives about 1.78 instead of 1.
     */
    private VirtualVideo loadMedia() {
        VirtualVideo virtualVideo = new VirtualVideo();
        List<Scene> singleMediaList = mListener.getSceneList();
        for (Scene scene : singleMediaList) {
            virtualVideo.addScene((scene.copy()));
        }
        List<CollageInfo> floatMediaLists = mListener.getCollageList();
        for (CollageInfo info : floatMediaLists) {
            virtualVideo.addPIPMediaObject(info.copy().getMediaObject());
        }
        virtualVideo.setPreviewAspectRatio(1.0f * mListener.getEditor().getVideoWidth() / mListener.getEditor().getVideoHeight());
        return virtualVideo;
    }

    /**
     * Placeholders only; initTrack replaces them with the container size.
     */
    private int cameraWidth = 720;
    private int cameraHeight = 1280;

    /**
     * Pauses playback and tracks from the current position over the tracker's timeline range.
     * Keep-screen-on stays set until onTrackEnd clears it.
     */
    private void startTrack() {
        mListener.onVideoPause();
        RectF trackRectF = mITrackHelper.getCoreRect();
        mTrackingProcessing.reSetParam(trackRectF);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        float mTsInS = Utils.ms2s(mListener.getCurrentPosition());
        TrackProcessHelper trackProcessHelper = new TrackProcessHelper(getActivity(),
                mTracker.getTimeLineFrom(), mTracker.getTimeLineTo(),
                this::onTrackEnd, mTrackingProcessing);
        VirtualVideo videoObject = loadMedia();
        RectF coreRectF;
        // Non-rectangle helpers report pixels; normalize to the view size
        if (mITrackHelper instanceof RectTrackHelper) {
            coreRectF = mITrackerListener.getEditDragViewRectF();
        } else {
            // This local shadows the field, so the stored baseline is unchanged. E.g. (180, 320,
            // 540, 640) / 720x1280 gives (0.25, 0.25, 0.75, 0.5).
            RectF nLastCoreRect = trackRectF;
            coreRectF = new RectF(nLastCoreRect.left / cameraWidth, nLastCoreRect.top / cameraHeight,
                    nLastCoreRect.right / cameraWidth, nLastCoreRect.bottom / cameraHeight);
        }
        // The last argument is the seek bar's fraction, e.g. progress 30 of max 100 passes 0.3.
        trackProcessHelper.startTrack(videoObject, mTsInS, cameraWidth, cameraHeight, coreRectF, sb_bar.getProgress() * 1.0f / sb_bar.getMax());
    }

    private void onTrackEnd(List<ITrackFrameParam> params) {
        // Posted to the UI thread because it changes window flags, views and editor state.
        getActivity().runOnUiThread(() -> {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mListener.onVideoPause();
            // Old keyframes are cleared first, so the new results replace earlier ones instead of
            // adding to them.
            resetKey();
            mTracker.setEnableTracking(true);
            if (mITrackHelper instanceof MagnifierTrackHelper) {//追踪结束的时候,存入当前是否开启offset的状态
                ((MagnifierEffectInfo) mTracker).setEnableOffset(((MagnifierTrackHelper) mITrackHelper).isChecked());
            }
            // Each frame param becomes one keyframe, in list order.
            for (int index = 0, size = params.size(); index < size; index++) {
                ITrackFrameParam param = params.get(index);
                mTracker.addFrameRect(param.atTime, param.baseRectF,
                        param.trackRectF, param.dx, param.dy, param.scale);
            }

            // The rect is saved and the editor refreshed before the fragment closes, so the host
            // sees the updated tracker.
            saveTrackRectF();
            freshTracker();
            mListener.freshDataGroup();
            onBackPressed();
        });
    }

    /**
     * Divides by the size captured at init; does nothing while the helper is null.
     */
    private void saveTrackRectF() {
        if (mITrackHelper != null && mTracker != null) {
            RectF rectF = mITrackHelper.getCoreRect();
            //记录比例
            mTracker.setTrackRectF(new RectF(rectF.left / cameraWidth,
                    rectF.top / cameraHeight,
                    rectF.right / cameraWidth,
                    rectF.bottom / cameraHeight));
        }
    }

    private void showTrackLoading() {
        // One toast is built and reused while open; both buttons dismiss it and drop the
        // reference, so the next tap builds a new one.
        if (mTrackToast == null) {
            mTrackToast = new TrackToast.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setListener(new TrackToast.OnLoadingListener() {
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
                    })
                    .create();
        }

        // Prevents showing the same toast twice on repeated taps.
        if (!mTrackToast.isShowing()) {
            mTrackToast.show();
        }
    }

    private void resetKey() {//清除数据
        mTracker.clearAllKeyFrame();
    }

    /**
     * Pauses first, then applies the tracker to the editor's video and refreshes playback.
     */
    private void freshTracker() {
        mListener.onVideoPause();
        mTracker.trackerRefresh(mListener.getEditorVideo());
        mListener.getEditor().refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//释放资源
            // Hiding undoes initTrack: it frees magnifier resources, removes the view, re-enables
            // main dragging and drops the container. Showing again then fetches the container
            // anew.
            if (mITrackHelper != null) {
                if (mITrackHelper instanceof MagnifierTrackHelper) {
                    ((MagnifierTrackHelper) mITrackHelper).recycle();
                }
                mFrameLayout.removeView(mITrackHelper.getTrackView());
                mITrackerListener.onMainDragEnable(true);
                mFrameLayout = null;
                mITrackHelper = null;
            }
        } else {
            initTrack();
        }
    }

    @Override
    public int onBackPressed() {
        // Closes via the host's onSure(false) and returns -1 to the caller.
        mListener.onSure(false);
        return -1;
    }
}
