/*
 * Binds the topic screen's views into its activity by resource id: a recycler view, a floating
 * action menu, and three floating action buttons. The three buttons share one debouncing listener
 * path into the activity's click(View), and the clicked view passed in is how that method tells
 * them apart. unbind() nulls the five fields and detaches the three listeners, and works only
 * once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.fab.FloatingActionButton;
import org.prirelio.sjcam.zone.ui.widget.fab.FloatingActionMenu;

public class TopicActivity_ViewBinding implements Unbinder {
    private TopicActivity target;

    private View fab1ClickView;
    private View fab2ClickView;
    private View fab3ClickView;

    /**
     * Searches the window's decor view, so the content view must be set before binding.
     */
    public TopicActivity_ViewBinding(TopicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopicActivity_ViewBinding(TopicActivity target, View source) {
        this.target = target;

        target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", EXRecyclerView.class);
        // The menu is only assigned to a field; no click handler is attached to it here.
        target.fam = Utils.findRequiredViewAsType(source, R.id.fam, "field 'fam'", FloatingActionMenu.class);
        View view = Utils.findRequiredView(source, R.id.fab1, "field 'fab1' and method 'click'");
        target.fab1 = Utils.castView(view, R.id.fab1, "field 'fab1'", FloatingActionButton.class);
        fab1ClickView = view;
        // The listener holds the constructor's target, so it keeps the activity referenced until
        // unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab2, "field 'fab2' and method 'click'");
        target.fab2 = Utils.castView(view, R.id.fab2, "field 'fab2'", FloatingActionButton.class);
        fab2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab3, "field 'fab3' and method 'click'");
        target.fab3 = Utils.castView(view, R.id.fab3, "field 'fab3'", FloatingActionButton.class);
        fab3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    /**
     * A second call throws, since this.target is cleared first.
     */
    @Override
    public void unbind() {
        TopicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEXRecyclerView = null;
        target.fam = null;
        target.fab1 = null;
        target.fab2 = null;
        target.fab3 = null;

        // Removing the listeners releases their captured activity reference; nulling the fields
        // alone would not.
        fab1ClickView.setOnClickListener(null);
        fab1ClickView = null;
        fab2ClickView.setOnClickListener(null);
        fab2ClickView = null;
        fab3ClickView.setOnClickListener(null);
        fab3ClickView = null;
    }
}
