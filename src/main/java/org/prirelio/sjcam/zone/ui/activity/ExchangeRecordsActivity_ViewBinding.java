/*
 * Finds ExchangeRecordsActivity's tab layout and view pager under a root view and stores them on
 * the activity. No clicks are bound, so unbind only nulls these two fields, and a second unbind
 * throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.prirelio.sjcam.zone.R;

public class ExchangeRecordsActivity_ViewBinding implements Unbinder {
    private ExchangeRecordsActivity target;

    public ExchangeRecordsActivity_ViewBinding(ExchangeRecordsActivity target) {
        // Starts both lookups from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ExchangeRecordsActivity_ViewBinding(ExchangeRecordsActivity target, View source) {
        this.target = target;

        // Both lookups are required, and each fails with the quoted field name if the view is
        // missing or has another type.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ExchangeRecordsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
