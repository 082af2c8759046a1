/*
 * Finds FAQDetailedActivity's web view and loading progress bar under a root view and assigns them
 * to the activity. There are no click bindings, so unbind just nulls both fields and throws if it
 * runs twice.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class FAQDetailedActivity_ViewBinding implements Unbinder {
    private FAQDetailedActivity target;

    public FAQDetailedActivity_ViewBinding(FAQDetailedActivity target) {
        // The root for both lookups is the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FAQDetailedActivity_ViewBinding(FAQDetailedActivity target, View source) {
        this.target = target;

        // Both lookups are required, so a missing or wrongly typed view throws an error that names
        // the field.
        target.mWvWebview = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'mWvWebview'", WebView.class);
        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FAQDetailedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWvWebview = null;
        target.mPbLoading = null;
    }
}
