/*
 * Looks up IntegralActivity's check-in panel and six text fields in a view tree, and wires five
 * clickable views to the activity's single onClick. The clickable views are the rule icon, the
 * exchange icon, the details, exchange records and ranking. The constructor binds everything in
 * one pass, so the layout must hold all twelve ids. unbind then nulls the fields and detaches the
 * listeners, and each binding object serves exactly one bind and unbind cycle.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.CheckInPanel;

public class IntegralActivity_ViewBinding implements Unbinder {
    
    private IntegralActivity target;
    /**
     * These five fields exist only so unbind can remove the click listeners; the panel and text
     * views are reachable through target and need no copy here.
     */
    private View integralRuleView;
    private View exchangeView;
    private View integralDetailsView;
    private View exchangeRecordsView;
    private View rankingView;
    
    public IntegralActivity_ViewBinding(IntegralActivity activity) {
        // Binds against the decor view, so every id is looked up across the whole window.
        this(activity, activity.getWindow().getDecorView());
    }
    
    public IntegralActivity_ViewBinding(IntegralActivity target, View view) {
        this.target = target;
        
        // findRequiredViewAsType throws IllegalStateException if the layout has no cip id or the
        // view is not a CheckInPanel; the quoted description names the field in that error.
        target.mCheckInPanel = Utils.findRequiredViewAsType(view, R.id.cip, "field 'mCheckInPanel'", CheckInPanel.class);
        target.mTvTotalPoints = Utils.findRequiredViewAsType(view, R.id.tv_total_points, "field 'mTvTotalPoints'", TextView.class);
        target.mTvPublishDesc = Utils.findRequiredViewAsType(view, R.id.tv_publish_desc, "field 'mTvPublishDesc'", TextView.class);
        target.mTvShareDesc = Utils.findRequiredViewAsType(view, R.id.tv_share_desc, "field 'mTvShareDesc'", TextView.class);
        target.mTvLikeDesc = Utils.findRequiredViewAsType(view, R.id.tv_like_desc, "field 'mTvLikeDesc'", TextView.class);
        target.mTvCommentDesc = Utils.findRequiredViewAsType(view, R.id.tv_comment_desc, "field 'mTvCommentDesc'", TextView.class);
        target.mTvCollectDesc = Utils.findRequiredViewAsType(view, R.id.tv_collect_desc, "field 'mTvCollectDesc'", TextView.class);
        // The rule icon has no field on the activity; it is looked up only to attach a listener.
        View view1 = Utils.findRequiredView(view, R.id.iv_integral_rule, "method 'onClick'");
        integralRuleView = view1;
        // DebouncingOnClickListener drops a repeat click that arrives before its reset runs, so a
        // quick double tap reaches onClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All five views funnel into the same onClick, so the activity has to branch on
                // clickedView's id to know which one was tapped.
                target.onClick(clickedView);
            }
        });
        
        View view2 = Utils.findRequiredView(view, R.id.iv_exchange, "method 'onClick'");
        exchangeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.tv_integral_details, "method 'onClick'");
        integralDetailsView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.tv_exchange_records, "method 'onClick'");
        exchangeRecordsView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.tv_ranking, "method 'onClick'");
        rankingView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
    
    @Override
    public void unbind() {
        IntegralActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field before the clears below means a second call throws, even if the first
        // one failed partway through.
        this.target = null;
        
        // After these lines the activity no longer holds the view tree, and any use of these
        // fields after unbind fails with a NullPointerException.
        target.mCheckInPanel = null;
        target.mTvTotalPoints = null;
        target.mTvPublishDesc = null;
        target.mTvShareDesc = null;
        target.mTvLikeDesc = null;
        target.mTvCommentDesc = null;
        target.mTvCollectDesc = null;
        // Listeners capture the activity through target, so each one is detached before its
        // reference is dropped; otherwise the views would keep the activity reachable.
        integralRuleView.setOnClickListener(null);
        integralRuleView = null;
        exchangeView.setOnClickListener(null);
        exchangeView = null;
        integralDetailsView.setOnClickListener(null);
        integralDetailsView = null;
        exchangeRecordsView.setOnClickListener(null);
        exchangeRecordsView = null;
        rankingView.setOnClickListener(null);
        rankingView = null;
    }
}
