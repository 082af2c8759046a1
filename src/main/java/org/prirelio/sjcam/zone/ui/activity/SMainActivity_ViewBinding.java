/*
 * Attaches SMainActivity's drawer, frame layout, tab layout, menu group, slide panel, profile
 * texts and recycler view to eleven fields. Clicks on the nickname, signature, integral and
 * log-out texts are routed to target.onViewClick(View). Those four views are also remembered here,
 * so that unbind can strip their listeners after nulling the activity fields. Binding needs the
 * content view to be set first, and unbind may be called only once.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.CustomMenuGroup;

public class SMainActivity_ViewBinding implements Unbinder {
  private SMainActivity target;

  /**
   * These click targets are kept for unbind; each is the same view object that is stored in the
   * matching activity field.
   */
  private View tvNicknameView;
  private View tvSignatureView;
  private View tvIntegralView;
  private View loginOutView;

  public SMainActivity_ViewBinding(SMainActivity target) {
    // Uses the decor view as the root, so it depends on setContentView having run.
    this(target, target.getWindow().getDecorView());
  }

  public SMainActivity_ViewBinding(final SMainActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws IllegalStateException if the id is missing from source or the view
    // is of another class; the quoted text goes into that message.
    target.mDlLeftMenu = Utils
        .findRequiredViewAsType(source, R.id.dl_left_menu, "field 'mDlLeftMenu'", DrawerLayout.class);
    target.mContainer = Utils
        .findRequiredViewAsType(source, R.id.framelayout, "field 'mContainer'", FrameLayout.class);
    target.mTabLayout = Utils
        .findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mMenuGroup = Utils
        .findRequiredViewAsType(source, R.id.custom_menu, "field 'mMenuGroup'", CustomMenuGroup.class);
    target.slideView = Utils
        .findRequiredViewAsType(source, R.id.slideView, "field 'slideView'", ConstraintLayout.class);
    // The view is looked up once untyped and then cast for the field, so the field and the click
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname' and method 'onViewClick'");
    target.mTvNickname = Utils.castView(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    tvNicknameView = view;
    // The debouncing listener collapses taps that arrive before the main thread re-enables clicks
    // into one onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tvSignature' and method 'onViewClick'");
    target.tvSignature = Utils.castView(view, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    tvSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // tvSex is display-only: it gets no listener, so unbind has nothing to detach for it.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral' and method 'onViewClick'");
    target.tvIntegral = Utils.castView(view, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    tvIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // tv_login_out goes to the same onViewClick as the profile texts, which must tell them apart
    // by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'loginOut' and method 'onViewClick'");
    target.loginOut = Utils.castView(view, R.id.tv_login_out, "field 'loginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SMainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDlLeftMenu = null;
    target.mContainer = null;
    target.mTabLayout = null;
    target.mMenuGroup = null;
    target.slideView = null;
    target.mTvNickname = null;
    target.tvSignature = null;
    target.tvSex = null;
    target.tvIntegral = null;
    target.loginOut = null;
    target.mRecyclerView = null;

    // The listeners hold the final target, so they are removed to stop these views from keeping
    // the activity reachable.
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    tvSignatureView.setOnClickListener(null);
    tvSignatureView = null;
    tvIntegralView.setOnClickListener(null);
    tvIntegralView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
  }
}
