/*
 * Binds the control screen's layout to its activity: views are found by resource id, checked
 * against their expected class where one is given, and stored in the activity's fields. Twelve of
 * them, the GPS view among them, get a debouncing click listener that forwards to the activity's
 * one onClick(View). All binding happens in the constructor; unbind() undoes it by nulling each
 * field it set and removing each listener it added. The private click-view fields are what carries
 * the listeners from the constructor to unbind(), which may be called only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.videolan.integrate.MediaView;

public class SjcamControlActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind() nulls it, and a null here means the bindings were already
     * released.
     */
    private SjcamControlActivity target;

    /**
     * Each view holding a listener, saved so unbind() can remove it even after the matching
     * activity field has been set to null.
     */
    private View mediaClickView;
    private View availableClickView;
    private View unavailableClickView;
    private View settingClickView;
    private View mediaLibClickView;
    private View resolutionClickView;
    private View parameterClickView;
    private View shutdownClickView;
    private View backClickView;
    private View back2ClickView;
    private View gimbalClickView;
    private View gpsClickView;

    /**
     * Uses the window's decor view as the search root, so the content view must be set before this
     * runs, or the first required view is not found and construction throws.
     */
    public SjcamControlActivity_ViewBinding(SjcamControlActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id or a view whose class differs from the requested one throws
     * IllegalStateException with the quoted description in the message, so the fault shows up at
     * bind time.
     */
    public SjcamControlActivity_ViewBinding(SjcamControlActivity target, View source) {
        this.target = target;

        target.mDiscreteScrollView = Utils.findRequiredViewAsType(source, R.id.model_picker, "field 'mDiscreteScrollView'", DiscreteScrollView.class);
        // The view is fetched untyped first and then cast, so one lookup supplies both the field
        // and the view the listener is attached to.
        View view = Utils.findRequiredView(source, R.id.media, "field 'mPlayer' and method 'onClick'");
        target.mPlayer = Utils.castView(view, R.id.media, "field 'mPlayer'", MediaView.class);
        mediaClickView = view;
        // Every listener captures the target parameter and calls onClick(v) with the clicked view,
        // so that one method receives all twelve click sources and must branch on v; the capture
        // also keeps the activity reachable until unbind() removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only the field is bound here; the progress bar gets no click handler.
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoading'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_available, "field 'mIvAvailable' and method 'onClick'");
        target.mIvAvailable = Utils.castView(view, R.id.iv_available, "field 'mIvAvailable'", ImageView.class);
        availableClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mivUnavailable is the activity's field name exactly as written.
        view = Utils.findRequiredView(source, R.id.iv_unavailable, "field 'mivUnavailable' and method 'onClick'");
        target.mivUnavailable = Utils.castView(view, R.id.iv_unavailable, "field 'mivUnavailable'", ImageView.class);
        unavailableClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mIvBattery'", ImageView.class);
        target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'mTvRecordTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClick'");
        target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
        settingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_medialib, "field 'mIvMediaLib' and method 'onClick'");
        target.mIvMediaLib = Utils.castView(view, R.id.iv_medialib, "field 'mIvMediaLib'", ImageView.class);
        mediaLibClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Clicks are bound on text views as well; a tap on the resolution text arrives at onClick
        // as mTvResolution.
        view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'mTvResolution' and method 'onClick'");
        target.mTvResolution = Utils.castView(view, R.id.tv_resolution, "field 'mTvResolution'", TextView.class);
        resolutionClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_parameter, "field 'mTvParameter' and method 'onClick'");
        target.mTvParameter = Utils.castView(view, R.id.tv_parameter, "field 'mTvParameter'", TextView.class);
        parameterClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'mIvRedPoint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_shutdown, "field 'mIVshutdown' and method 'onClick'");
        target.mIVshutdown = Utils.castView(view, R.id.iv_shutdown, "field 'mIVshutdown'", ImageView.class);
        shutdownClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTimelapseBg = Utils.findRequiredViewAsType(source, R.id.fl_timelapse_bg, "field 'mTimelapseBg'", FrameLayout.class);
        // Stored as an untyped View, so no class check is made for this id.
        target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoFrame'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'backView' and method 'onClick'");
        target.backView = Utils.castView(view, R.id.iv_back, "field 'backView'", ImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both back controls are separate views with separate listeners, and both land in the same
        // onClick.
        view = Utils.findRequiredView(source, R.id.iv_back2, "field 'backView2' and method 'onClick'");
        target.backView2 = Utils.castView(view, R.id.iv_back2, "field 'backView2'", ImageView.class);
        back2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gimbal, "field 'gimbalView' and method 'onClick'");
        target.gimbalView = Utils.castView(view, R.id.iv_gimbal, "field 'gimbalView'", ImageView.class);
        gimbalClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Shadow views are taken from ids view1 and view2 without any type check.
        target.bottomShadowview = Utils.findRequiredView(source, R.id.view1, "field 'bottomShadowview'");
        target.topShadowview = Utils.findRequiredView(source, R.id.view2, "field 'topShadowview'");
        target.mCoverView = Utils.findRequiredView(source, R.id.cover_view, "field 'mCoverView'");
        target.mActionZoomIn = Utils.findRequiredViewAsType(source, R.id.action_zoom_in, "field 'mActionZoomIn'", ImageView.class);
        target.mActionZoomOut = Utils.findRequiredViewAsType(source, R.id.action_zoom_out, "field 'mActionZoomOut'", ImageView.class);
        // Bound last, after the zoom views; if any lookup above throws, the GPS field and its
        // listener are never set, and unbind() would then fail on the null gpsClickView.
        view = Utils.findRequiredView(source, R.id.iv_gps, "field 'mGpsView' and method 'onClick'");
        target.mGpsView = Utils.castView(view, R.id.iv_gps, "field 'mGpsView'", ImageView.class);
        gpsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reverses the constructor once; a second call throws because this.target is null by then.
     */
    @Override
    public void unbind() {
        SjcamControlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target before the work makes any later call hit the guard, while the local
        // variable still reaches the activity's fields.
        this.target = null;

        // Clears the 25 fields assigned in the constructor so no view stays referenced by the
        // activity.
        target.mDiscreteScrollView = null;
        target.mPlayer = null;
        target.mLoading = null;
        target.mIvAvailable = null;
        target.mivUnavailable = null;
        target.mIvBattery = null;
        target.mTvRecordTime = null;
        target.mIvSetting = null;
        target.mIvMediaLib = null;
        target.mTvResolution = null;
        target.mTvParameter = null;
        target.mIvRedPoint = null;
        target.mIVshutdown = null;
        target.mTimelapseBg = null;
        target.topView = null;
        target.videoFrame = null;
        target.backView = null;
        target.backView2 = null;
        target.gimbalView = null;
        target.bottomShadowview = null;
        target.topShadowview = null;
        target.mCoverView = null;
        target.mActionZoomIn = null;
        target.mActionZoomOut = null;
        target.mGpsView = null;

        // Removing each listener drops the activity reference it captured; without this the views
        // would keep calling onClick on a released activity.
        mediaClickView.setOnClickListener(null);
        mediaClickView = null;
        availableClickView.setOnClickListener(null);
        availableClickView = null;
        unavailableClickView.setOnClickListener(null);
        unavailableClickView = null;
        settingClickView.setOnClickListener(null);
        settingClickView = null;
        mediaLibClickView.setOnClickListener(null);
        mediaLibClickView = null;
        resolutionClickView.setOnClickListener(null);
        resolutionClickView = null;
        parameterClickView.setOnClickListener(null);
        parameterClickView = null;
        shutdownClickView.setOnClickListener(null);
        shutdownClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        back2ClickView.setOnClickListener(null);
        back2ClickView = null;
        gimbalClickView.setOnClickListener(null);
        gimbalClickView = null;
        gpsClickView.setOnClickListener(null);
        gpsClickView = null;
    }
}
