/*
 * Binds the like fragment's list and its three wait-state views, the container, icon and text,
 * onto the fragment, and nulls them in unbind. The ids match those the comment fragment binds, so
 * both layouts must keep this set of ids with these types.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class SLikeFragment_ViewBinding implements Unbinder {
    private SLikeFragment target;

    public SLikeFragment_ViewBinding(SLikeFragment target, View source) {
        this.target = target;

        target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", EXRecyclerView.class);
        target.ll_wait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'll_wait'", LinearLayout.class);
        // Each of these lookups is required, so any missing or retyped wait view makes
        // construction throw.
        target.iv_wait = Utils.findRequiredViewAsType(source, R.id.iv_wait, "field 'iv_wait'", ImageView.class);
        target.tv_wait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tv_wait'", TextView.class);
    }

    @Override
    public void unbind() {
        SLikeFragment target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEXRecyclerView = null;
        target.ll_wait = null;
        target.iv_wait = null;
        target.tv_wait = null;
    }
}
