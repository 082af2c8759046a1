/*
 * Assigns IntegralDescriptionActivity's recycler view and web view from a view tree and clears
 * them again on unbind. No click handlers are attached, so the binding keeps only the target, and
 * both ids must be present in the layout.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class IntegralDescriptionActivity_ViewBinding implements Unbinder {
    
    private IntegralDescriptionActivity target;
    
    public IntegralDescriptionActivity_ViewBinding(IntegralDescriptionActivity activity) {
        // Starts from the decor view so the lookup covers the whole window.
        this(activity, activity.getWindow().getDecorView());
    }
    
    public IntegralDescriptionActivity_ViewBinding(IntegralDescriptionActivity target, View view) {
        this.target = target;
        
        // Throws IllegalStateException if the layout has no recyclerview id or that view is not a
        // RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mWebView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'mWebView'", WebView.class);
    }
    
    @Override
    public void unbind() {
        IntegralDescriptionActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so that a second unbind throws instead of silently clearing again.
        this.target = null;
        
        target.mRecyclerView = null;
        target.mWebView = null;
    }
}
