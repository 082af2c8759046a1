/*
 * Fills HisMediaPreActivity's toolbar and view pager fields from a view tree, and forwards
 * debounced taps on the delete and download buttons to the activity's onClick. The constructor
 * does every lookup at once. unbind undoes that work and may run only once afterwards.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class HisMediaPreActivity_ViewBinding implements Unbinder {
    
    private HisMediaPreActivity target;
    /**
     * Only views that got a listener are kept here, because unbind needs them to detach it; plain
     * field views are reached through target.
     */
    private View deleteView;
    private View downloadView;
    
    public HisMediaPreActivity_ViewBinding(HisMediaPreActivity activity) {
        // Uses the window's decor view as root, so ids are searched across the whole window rather
        // than one content layout.
        this(activity, activity.getWindow().getDecorView());
    }
    
    public HisMediaPreActivity_ViewBinding(HisMediaPreActivity target, View view) {
        this.target = target;
        
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // Throws IllegalStateException, quoting the description string, if the layout has no such
        // id, so a renamed id fails at bind time rather than on the first tap.
        View view1 = Utils.findRequiredView(view, R.id.ib_delete, "method 'onClick'");
        deleteView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.ib_download, "method 'onClick'");
        downloadView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
    
    @Override
    public void unbind() {
        HisMediaPreActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that a second unbind hits the check above and throws.
        this.target = null;
        
        target.mToolbar = null;
        target.mViewPager = null;
        // Each listener captures the activity, so leaving it set would keep the destroyed activity
        // reachable from the view.
        deleteView.setOnClickListener(null);
        deleteView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
