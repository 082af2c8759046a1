/*
 * Fills LiveCustomActivity's input field and its start and delete texts from a view tree, and
 * attaches one debounced listener to each text. The constructor does all lookups in one go, so the
 * layout must contain et_value, tv_start and tv_delete. unbind later nulls the three fields and
 * removes both listeners, and it may run only once.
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
 * Binds the input field and two texts, start and delete. Both texts call onClick(), which has to
 * tell them apart by id.
 */
public class LiveCustomActivity_ViewBinding implements Unbinder {
    
    private LiveCustomActivity target;
    /**
     * Listener-bearing views are stored again here so unbind can detach their listeners after it
     * has nulled the activity's fields.
     */
    private View startView;
    private View deleteView;
    
    public LiveCustomActivity_ViewBinding(LiveCustomActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }
    
    public LiveCustomActivity_ViewBinding(LiveCustomActivity target, View view) {
        this.target = target;
        
        // The input gets no listener; if et_value is absent or is not an EditText, an
        // IllegalStateException naming editText is thrown.
        target.editText = Utils.findRequiredViewAsType(view, R.id.et_value, "field 'editText'", EditText.class);
        View view1 = Utils.findRequiredView(view, R.id.tv_start, "field 'mTvstart' and method 'click'");
        target.mTvstart = Utils.castView(view1, R.id.tv_start, "field 'mTvstart'", TextView.class);
        this.startView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // tv_delete goes through the same lookup-then-cast pair as tv_start: an absent id and a
        // wrong type each raise IllegalStateException.
        View view2 = Utils.findRequiredView(view, R.id.tv_delete, "field 'delete' and method 'click'");
        target.delete = Utils.castView(view2, R.id.tv_delete, "field 'delete'", TextView.class);
        this.deleteView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
    
    @Override
    public void unbind() {
        LiveCustomActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so that a second call is rejected by the check above.
        this.target = null;
        
        target.editText = null;
        target.mTvstart = null;
        target.delete = null;
        // Both listeners capture the activity; removing them stops the views from keeping it
        // reachable after unbind.
        this.startView.setOnClickListener(null);
        this.startView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
    }
}
