/*
 * Assigns eleven views of SActivityDetailedActivity's layout to its fields, searching the decor
 * view of its window. Every lookup is required and typed. If an id is missing or its view has
 * another class, the constructor throws, and the fields assigned before that point stay set. There
 * are no click handlers, so unbind only clears the fields, and it refuses to run twice.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.NetImageView;
import org.prirelio.sjcam.zone.ui.widget.NoScrollView;
import org.prirelio.sjcam.zone.ui.widget.dragtoplayout.DragTopLayout;

public class SActivityDetailedActivity_ViewBinding implements Unbinder {
  private SActivityDetailedActivity target;

  /**
   * Must run after the content view is set, or the decor view does not yet hold these ids.
   */
  public SActivityDetailedActivity_ViewBinding(SActivityDetailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SActivityDetailedActivity_ViewBinding(SActivityDetailedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both checks that the view exists and casts it to the class given.
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", NetImageView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    // The web view is bound like any other view; nothing here loads content into it.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NoScrollView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mDrag = Utils.findRequiredViewAsType(source, R.id.drag, "field 'mDrag'", DragTopLayout.class);
    target.mAttend = Utils.findRequiredViewAsType(source, R.id.attend, "field 'mAttend'", RelativeLayout.class);
    target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mLoadingPb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SActivityDetailedActivity target = this.target;
    // A non-null target means the binding is live; it is nulled before the fields so that a repeat
    // call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity object from keeping the view tree reachable after
    // unbind.
    target.mHeadImg = null;
    target.mTvNum = null;
    target.mTvState = null;
    target.mWebview = null;
    target.mScrollView = null;
    target.mTab = null;
    target.mViewpager = null;
    target.mContentLayout = null;
    target.mDrag = null;
    target.mAttend = null;
    target.mLoadingPb = null;
  }
}
