/*
 * Binds seven text views of FAQListActivity to views under a root view and routes every click on
 * them to one onClick, which must branch on the clicked view's id. Each view is also held in a
 * field here so that unbind can remove its listener after clearing the activity's seven fields.
 * All lookups are required, so a missing view fails construction, and a second unbind throws.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class FAQListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind, and it is the only guard against a repeated
     * unbind.
     */
    private FAQListActivity target;

    /**
     * Keeps the mTvConnec view for listener removal. The six view fields after it do the same for
     * the other text views, in the same order as the bindings.
     */
    private View view7f0a094b;

    private View view7f0a0937;

    private View view7f0a092c;

    private View view7f0a09e2;

    private View view7f0a0935;

    private View view7f0a09a8;

    private View view7f0a0993;

    public FAQListActivity_ViewBinding(FAQListActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public FAQListActivity_ViewBinding(final FAQListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent, and castView fails if the view is not a
        // TextView. The same view is then reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_connec, "field 'mTvConnec' and method 'onClick'");
        target.mTvConnec = Utils.castView(view, R.id.tv_connec, "field 'mTvConnec'", TextView.class);
        view7f0a094b = view;
        // The listener captures target, so the activity stays reachable from this view until
        // unbind. Clicks that come before the debounce reset are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera, "field 'mTvCamera' and method 'onClick'");
        target.mTvCamera = Utils.castView(view, R.id.tv_camera, "field 'mTvCamera'", TextView.class);
        view7f0a0937 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_app, "field 'mTvApp' and method 'onClick'");
        target.mTvApp = Utils.castView(view, R.id.tv_app, "field 'mTvApp'", TextView.class);
        view7f0a092c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'mTvUpgrade' and method 'onClick'");
        target.mTvUpgrade = Utils.castView(view, R.id.tv_upgrade, "field 'mTvUpgrade'", TextView.class);
        view7f0a09e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_battery, "field 'mTvBattery' and method 'onClick'");
        target.mTvBattery = Utils.castView(view, R.id.tv_battery, "field 'mTvBattery'", TextView.class);
        view7f0a0935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_other, "field 'mTvOther' and method 'onClick'");
        target.mTvOther = Utils.castView(view, R.id.tv_other, "field 'mTvOther'", TextView.class);
        view7f0a09a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the last binding. Like the others, a click here reaches onClick with the clicked
        // view, so the activity can tell which one was tapped.
        view = Utils.findRequiredView(source, R.id.tv_manual, "field 'mTvManual' and method 'onClick'");
        target.mTvManual = Utils.castView(view, R.id.tv_manual, "field 'mTvManual'", TextView.class);
        view7f0a0993 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FAQListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these stops the activity from holding its views after unbind, and any later use
        // of them gets null.
        target.mTvConnec = null;
        target.mTvCamera = null;
        target.mTvApp = null;
        target.mTvUpgrade = null;
        target.mTvBattery = null;
        target.mTvOther = null;
        target.mTvManual = null;

        // Setting each listener to null lets the captured activity be released even while the
        // views survive.
        view7f0a094b.setOnClickListener(null);
        view7f0a094b = null;
        view7f0a0937.setOnClickListener(null);
        view7f0a0937 = null;
        view7f0a092c.setOnClickListener(null);
        view7f0a092c = null;
        view7f0a09e2.setOnClickListener(null);
        view7f0a09e2 = null;
        view7f0a0935.setOnClickListener(null);
        view7f0a0935 = null;
        view7f0a09a8.setOnClickListener(null);
        view7f0a09a8 = null;
        view7f0a0993.setOnClickListener(null);
        view7f0a0993 = null;
    }
}
