/*
 * Connects DraftBoxActivity's toolbar, list, delete button and manager text view to views found
 * under a root view, and sends clicks on the delete button and the manager text to the activity's
 * onClick. Every lookup is required, so the activity's layout must already hold these ids when the
 * binding is built. unbind undoes the work exactly once: it clears the four activity fields and
 * detaches both listeners.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class DraftBoxActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and unbind uses null to detect a second call.
     */
    private DraftBoxActivity target;

    private View view7f0a0126;

    private View view7f0a004c;

    public DraftBoxActivity_ViewBinding(DraftBoxActivity target) {
        // Starts every lookup from the window's decor view, so any view set as the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    public DraftBoxActivity_ViewBinding(final DraftBoxActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        view7f0a0126 = view;
        // The anonymous listener captures target, which keeps the activity reachable from the
        // button until unbind detaches it. The debouncing base class ignores a further click that
        // arrives before its posted reset runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_manager, "field 'mManagerTextView' and method 'onClick'");
        target.mManagerTextView = Utils.castView(view, R.id.action_manager, "field 'mManagerTextView'", TextView.class);
        view7f0a004c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DraftBoxActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mBtnDelete = null;
        target.mManagerTextView = null;

        // Removing the listeners drops the activity reference captured by each of them, even if
        // the views outlive the activity.
        view7f0a0126.setOnClickListener(null);
        view7f0a0126 = null;
        view7f0a004c.setOnClickListener(null);
        view7f0a004c = null;
    }
}
