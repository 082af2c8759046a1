/*
 * Binds LiveCenterActivity's background image, five PreferenceSubWidget rows and start text, and
 * routes taps on all of them to the activity's click method. A choose-background container also
 * routes its taps there. Seven views serve both as a field and as a click source, so each is
 * looked up once with findRequiredView and then type-checked with castView; the eighth has only a
 * listener. The constructor wires all eight in one pass, and unbind reverses it, clearing fields
 * first and then detaching every listener.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.PreferenceSubWidget;

public class LiveCenterActivity_ViewBinding implements Unbinder {
    
    private LiveCenterActivity target;
    /**
     * One field per view with a listener, eight in all, kept so unbind can detach them; the typed
     * copies on target are cleared separately.
     */
    private View bgView;
    private View desView;
    private View platformView;
    private View netView;
    private View qualityView;
    private View rateView;
    private View startView;
    private View chooseBgView;
    
    public LiveCenterActivity_ViewBinding(LiveCenterActivity activity) {
        // Convenience form that binds against the decor view of the activity's own window.
        this(activity, activity.getWindow().getDecorView());
    }
    
    public LiveCenterActivity_ViewBinding(LiveCenterActivity target, View view) {
        this.target = target;
        
        // One lookup serves both the field and the listener, and the description names both uses,
        // so an absent id is reported with both roles in the error.
        View view2 = Utils.findRequiredView(view, R.id.rl_bg, "field 'startBgPhoto' and method 'click'");
        // castView throws IllegalStateException if rl_bg is not an ImageView, so the element type
        // in the layout must match the field type.
        target.startBgPhoto = Utils.castView(view2, R.id.rl_bg, "field 'startBgPhoto'", ImageView.class);
        this.bgView = view2;
        // Debouncing drops a fast second tap before it reaches click.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every view here calls the same click method, so click has to tell the views
                // apart by clickedView's id.
                target.click(clickedView);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.ps_live_des, "field 'desPreferenceSubWidget' and method 'click'");
        target.desPreferenceSubWidget = Utils.castView(view3, R.id.ps_live_des, "field 'desPreferenceSubWidget'", PreferenceSubWidget.class);
        this.desView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.ps_live_platform, "field 'platPreferenceSubWidget' and method 'click'");
        target.platPreferenceSubWidget = Utils.castView(view4, R.id.ps_live_platform, "field 'platPreferenceSubWidget'", PreferenceSubWidget.class);
        this.platformView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.ps_cam_netwrok, "field 'netPreferenceSubWidget' and method 'click'");
        target.netPreferenceSubWidget = Utils.castView(view5, R.id.ps_cam_netwrok, "field 'netPreferenceSubWidget'", PreferenceSubWidget.class);
        this.netView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.ps_live_quality, "field 'qualityPreferenceSubWidget' and method 'click'");
        target.qualityPreferenceSubWidget = Utils.castView(view6, R.id.ps_live_quality, "field 'qualityPreferenceSubWidget'", PreferenceSubWidget.class);
        this.qualityView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.ps_code_rate, "field 'ratePreferenceSubWidget' and method 'click'");
        target.ratePreferenceSubWidget = Utils.castView(view7, R.id.ps_code_rate, "field 'ratePreferenceSubWidget'", PreferenceSubWidget.class);
        this.rateView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // Lookup order carries no dependency: each id is searched independently in the same root.
        View view8 = Utils.findRequiredView(view, R.id.tv_start, "field 'mTv_start' and method 'click'");
        target.mTv_start = Utils.castView(view8, R.id.tv_start, "field 'mTv_start'", TextView.class);
        this.startView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // This view gets only a listener: the activity has no field for ll_choose_bg, yet its taps
        // reach the same click method as the rest.
        View view9 = Utils.findRequiredView(view, R.id.ll_choose_bg, "method 'click'");
        this.chooseBgView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }
    
    @Override
    public void unbind() {
        LiveCenterActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Set before the clears so that any second unbind fails at the check above.
        this.target = null;
        
        // Fields are cleared first, then listeners; after this the activity's view fields are null
        // and must not be used.
        target.startBgPhoto = null;
        target.desPreferenceSubWidget = null;
        target.platPreferenceSubWidget = null;
        target.netPreferenceSubWidget = null;
        target.qualityPreferenceSubWidget = null;
        target.ratePreferenceSubWidget = null;
        target.mTv_start = null;
        // Removing the listener matters because it holds the activity through the captured target;
        // dropping only the field would leave the view pointing at the activity.
        this.bgView.setOnClickListener(null);
        this.bgView = null;
        this.desView.setOnClickListener(null);
        this.desView = null;
        this.platformView.setOnClickListener(null);
        this.platformView = null;
        this.netView.setOnClickListener(null);
        this.netView = null;
        this.qualityView.setOnClickListener(null);
        this.qualityView = null;
        this.rateView.setOnClickListener(null);
        this.rateView = null;
        this.startView.setOnClickListener(null);
        this.startView = null;
        // chooseBgView has no matching target field, so detaching its listener here is the only
        // cleanup it needs.
        this.chooseBgView.setOnClickListener(null);
        this.chooseBgView = null;
    }
}
