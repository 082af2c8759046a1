/*
 * Fills LiveDesActivity's description input, count text, and delete and start texts from a view
 * tree, and hangs a debounced listener on the two clickable texts. The input and count text are
 * plain fields, while delete and start are also kept here for listener cleanup. unbind nulls all
 * four fields, then detaches both listeners, and throws if it is called twice.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

/**
 * Binds the description input, a count text, and delete and start texts. Both texts call onClick(),
 * which must tell them apart by id.
 */
public class LiveDesActivity_ViewBinding implements Unbinder {
    
    private LiveDesActivity target;
    /**
     * Only the two clickable views get a copy here, since unbind must reach them after the
     * activity's fields are nulled.
     */
    private View deleteView;
    private View startView;
    
    public LiveDesActivity_ViewBinding(LiveDesActivity activity) {
        // Delegates with the window's decor view, so every id is searched in the whole window.
        this(activity, activity.getWindow().getDecorView());
    }
    
    public LiveDesActivity_ViewBinding(LiveDesActivity target, View view) {
        this.target = target;
        
        // If et_value is absent or is not an EditText, an IllegalStateException naming desEditView
        // is thrown.
        target.desEditView = Utils.findRequiredViewAsType(view, R.id.et_value, "field 'desEditView'", EditText.class);
        // Looked up once, then cast: the first step checks that the id exists, the second that the
        // view is a TextView.
        View view1 = Utils.findRequiredView(view, R.id.tv_delete, "field 'delete' and method 'click'");
        target.delete = Utils.castView(view1, R.id.tv_delete, "field 'delete'", TextView.class);
        this.deleteView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The count text is bound between the two clickable views; it has no listener, so no copy
        // is kept for unbind.
        target.countTextView = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'countTextView'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.tv_start, "field 'mTvstart' and method 'click'");
        target.mTvstart = Utils.castView(view2, R.id.tv_start, "field 'mTvstart'", TextView.class);
        this.startView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
    
    @Override
    public void unbind() {
        LiveDesActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulled before anything else so that a repeated unbind fails at the check above.
        this.target = null;
        
        target.desEditView = null;
        target.delete = null;
        target.countTextView = null;
        target.mTvstart = null;
        // Listeners hold the activity through the captured target; detaching them before dropping
        // the views keeps the views from pinning it.
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.startView.setOnClickListener(null);
        this.startView = null;
    }
}
