/*
 * Gives LiveNetWorkActivity its list and start text from a view tree, and forwards debounced taps
 * on the start text to onClick. Construction binds both at once. unbind clears the fields and the
 * listener, and it is allowed only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

/**
 * Binds the list and the start text. tv_start is both the mTextView field and the trigger for
 * onClick().
 */
public class LiveNetWorkActivity_ViewBinding implements Unbinder {
    
    private LiveNetWorkActivity target;
    /**
     * This copy of the start view lets unbind remove the listener after target.mTextView has been
     * nulled.
     */
    private View startView;
    
    public LiveNetWorkActivity_ViewBinding(LiveNetWorkActivity activity) {
        // The root is the decor view, so both ids are searched throughout the window.
        this(activity, activity.getWindow().getDecorView());
    }
    
    public LiveNetWorkActivity_ViewBinding(LiveNetWorkActivity target, View view) {
        this.target = target;
        
        // An absent recyclerview id or a view that is not a RecyclerView raises
        // IllegalStateException naming mRecyclerview.
        target.mRecyclerview = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        View view1 = Utils.findRequiredView(view, R.id.tv_start, "field 'mTextView' and method 'click'");
        target.mTextView = Utils.castView(view1, R.id.tv_start, "field 'mTextView'", TextView.class);
        this.startView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
    
    @Override
    public void unbind() {
        LiveNetWorkActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Once this is null, the check above rejects further unbind calls.
        this.target = null;
        
        target.mRecyclerview = null;
        target.mTextView = null;
        // Detaching the listener drops the view's hold on the activity, which the listener
        // captured.
        this.startView.setOnClickListener(null);
        this.startView = null;
    }
}
