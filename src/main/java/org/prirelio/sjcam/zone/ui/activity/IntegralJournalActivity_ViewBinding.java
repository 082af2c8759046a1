/*
 * Assigns IntegralJournalActivity's tab layout and view pager from a view tree and nulls them on
 * unbind. With no listeners, the only state kept is the target. Both ids must exist in the layout,
 * or construction throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.prirelio.sjcam.zone.R;

public class IntegralJournalActivity_ViewBinding implements Unbinder {
    
    private IntegralJournalActivity target;
    
    public IntegralJournalActivity_ViewBinding(IntegralJournalActivity activity) {
        // Delegates with the window's decor view as the root of every lookup.
        this(activity, activity.getWindow().getDecorView());
    }
    
    public IntegralJournalActivity_ViewBinding(IntegralJournalActivity target, View view) {
        this.target = target;
        
        // Requires a TabLayout at R.id.tab; an absent view or a different type raises
        // IllegalStateException naming mTabLayout.
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }
    
    @Override
    public void unbind() {
        IntegralJournalActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Doubles as the once-only guard: after this, any further unbind call throws.
        this.target = null;
        
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
