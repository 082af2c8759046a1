/*
 * Binds the points-list fragment's month description text and list widget onto its fields, and
 * nulls them in unbind. Both views are required, so a missing id or wrong type throws while the
 * binding is being built.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class PointsListFragment_ViewBinding implements Unbinder {
    private PointsListFragment target;

    public PointsListFragment_ViewBinding(PointsListFragment target, View source) {
        this.target = target;

        target.mTvMonthDesc = Utils.findRequiredViewAsType(source, R.id.tv_month_desc, "field 'mTvMonthDesc'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", EXRecyclerView.class);
    }

    @Override
    public void unbind() {
        PointsListFragment target = this.target;
        // Calling unbind twice throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMonthDesc = null;
        target.mRecyclerView = null;
    }
}
