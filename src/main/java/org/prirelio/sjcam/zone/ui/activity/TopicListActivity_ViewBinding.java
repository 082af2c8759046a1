/*
 * Binds the topic list screen's single recycler view into its activity by resource id and clears
 * it again in unbind(), which can run only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;

public class TopicListActivity_ViewBinding implements Unbinder {
    private TopicListActivity target;

    public TopicListActivity_ViewBinding(TopicListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopicListActivity_ViewBinding(TopicListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", EXRecyclerView.class);
    }

    /**
     * Throws if already called, because this.target is nulled on the first call.
     */
    @Override
    public void unbind() {
        TopicListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
