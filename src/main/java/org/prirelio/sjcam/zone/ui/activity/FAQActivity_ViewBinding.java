/*
 * Connects FAQActivity's eight card views to views under a root view and sends a click on any of
 * them to one onClick method, which has to branch on the view id. Seven of the cards are also
 * stored as fields on the activity, but the cv_sj8 card only gets a listener. Because of that,
 * unbind nulls seven fields yet detaches eight listeners. The view fields here keep each clickable
 * view so that its listener can still be removed after the activity's fields are cleared.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class FAQActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and a second unbind sees that null and throws IllegalStateException.
     */
    private FAQActivity target;

    /**
     * Holds the mCvSj4000 card so that unbind can detach its listener. Each view field below pairs
     * with one card in the same way, in binding order.
     */
    private View view7f0a01c7;

    private View view7f0a01c8;

    private View view7f0a01c9;

    private View view7f0a01ca;

    private View view7f0a01c4;

    private View view7f0a01c5;

    private View view7f0a01c6;

    /**
     * Holds the cv_sj8 view, which has no field on the activity. This is the only reference unbind
     * can use to remove that view's listener.
     */
    private View view7f0a01cb;

    public FAQActivity_ViewBinding(FAQActivity target) {
        // Searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FAQActivity_ViewBinding(final FAQActivity target, View source) {
        this.target = target;

        View view;
        // Each card is looked up once, cast to CardView for the activity field, and given a
        // listener. A view with this id that is not a CardView fails at the cast.
        view = Utils.findRequiredView(source, R.id.cv_sj4000, "field 'mCvSj4000' and method 'onClick'");
        target.mCvSj4000 = Utils.castView(view, R.id.cv_sj4000, "field 'mCvSj4000'", CardView.class);
        view7f0a01c7 = view;
        // The listener captures the final target, keeping the activity reachable from the card
        // until unbind. The debouncing base class ignores a second click before its posted reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_sj5000, "field 'mCvSj5000' and method 'onClick'");
        target.mCvSj5000 = Utils.castView(view, R.id.cv_sj5000, "field 'mCvSj5000'", CardView.class);
        view7f0a01c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_sj6, "field 'mCvSj6' and method 'onClick'");
        target.mCvSj6 = Utils.castView(view, R.id.cv_sj6, "field 'mCvSj6'", CardView.class);
        view7f0a01c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_sj7, "field 'mCvSj7' and method 'onClick'");
        target.mCvSj7 = Utils.castView(view, R.id.cv_sj7, "field 'mCvSj7'", CardView.class);
        view7f0a01ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_m10, "field 'mCvM10' and method 'onClick'");
        target.mCvM10 = Utils.castView(view, R.id.cv_m10, "field 'mCvM10'", CardView.class);
        view7f0a01c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_m20, "field 'mCvM20' and method 'onClick'");
        target.mCvM20 = Utils.castView(view, R.id.cv_m20, "field 'mCvM20'", CardView.class);
        view7f0a01c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_sj360, "field 'mCvSj360' and method 'onClick'");
        target.mCvSj360 = Utils.castView(view, R.id.cv_sj360, "field 'mCvSj360'", CardView.class);
        view7f0a01c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This card is needed only for its click. The description names just the method, and the
        // view is never cast, so any View type is accepted here.
        view = Utils.findRequiredView(source, R.id.cv_sj8, "method 'onClick'");
        view7f0a01cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FAQActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Seven fields are cleared, because the cv_sj8 card has no field to clear.
        target.mCvSj4000 = null;
        target.mCvSj5000 = null;
        target.mCvSj6 = null;
        target.mCvSj7 = null;
        target.mCvM10 = null;
        target.mCvM20 = null;
        target.mCvSj360 = null;

        // All eight listeners, including the cv_sj8 one, are removed so that none of them keeps
        // the activity reachable.
        view7f0a01c7.setOnClickListener(null);
        view7f0a01c7 = null;
        view7f0a01c8.setOnClickListener(null);
        view7f0a01c8 = null;
        view7f0a01c9.setOnClickListener(null);
        view7f0a01c9 = null;
        view7f0a01ca.setOnClickListener(null);
        view7f0a01ca = null;
        view7f0a01c4.setOnClickListener(null);
        view7f0a01c4 = null;
        view7f0a01c5.setOnClickListener(null);
        view7f0a01c5 = null;
        view7f0a01c6.setOnClickListener(null);
        view7f0a01c6 = null;
        view7f0a01cb.setOnClickListener(null);
        view7f0a01cb = null;
    }
}
