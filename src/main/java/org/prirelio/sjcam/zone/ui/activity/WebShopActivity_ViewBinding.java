/*
 * Assigns WebShopActivity's web view field from the view with id wv_webview, searching the
 * window's decor view by default, and sets the field back to null on unbind. Calling unbind a
 * second time throws IllegalStateException.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class WebShopActivity_ViewBinding implements Unbinder {
  private WebShopActivity target;

  @UiThread
  public WebShopActivity_ViewBinding(WebShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebShopActivity_ViewBinding(WebShopActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'mWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebShopActivity target = this.target;
    // Clearing target first marks the binding as spent, so a repeat call fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
