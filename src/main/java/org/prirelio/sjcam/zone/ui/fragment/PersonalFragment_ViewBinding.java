/*
 * Binds PersonalFragment's profile screen. Fifteen view fields are filled from the layout root,
 * and eight views send clicks to the fragment's one method, click: search icon, nickname,
 * signature, integral, avatar and the fans, follow and like rows. Each clickable view is also kept
 * in a private field so unbind can detach its listener after the fragment fields are nulled. Fans,
 * follow and like clicks come from rlFans, rlFollow and rlLike, not from the tv count labels.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.SUserHomeContentDisplayWeidgetSelf;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * unbind nulls this as the marker that the bindings are cleared.
   */
  private PersonalFragment target;

  /**
   * The fragment stores this same view as ivSetting; the id is iv_search.
   */
  private View viewSearch;

  private View viewNickname;

  private View viewSignature;

  private View viewIntegral;

  private View viewAvatar;

  private View viewFans;

  private View viewFollow;

  private View viewLike;

  /**
   * target is final so the anonymous listeners can capture it, and they keep the fragment
   * reachable until unbind removes them.
   */
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // For each clickable view, the view is found, then cast to the field's type, then given a
    // listener. The listener is attached only once the view is known to exist and to fit the
    // field.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSetting' and method 'click'");
    target.ivSetting = Utils.castView(view, R.id.iv_search, "field 'ivSetting'", ImageView.class);
    viewSearch = view;
    // DebouncingOnClickListener ignores a click that comes before it re-enables after the previous
    // one. A quick double tap on a view such as the avatar therefore calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'click'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tvSignature' and method 'click'");
    target.tvSignature = Utils.castView(view, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // tvSex has no listener, so taps on it never reach click.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral' and method 'click'");
    target.tvIntegral = Utils.castView(view, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    viewIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These three count labels get no listener. The rows bound below carry the fans, follow and
    // like clicks.
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'click'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", BezelImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'click'");
    target.rlFans = Utils.castView(view, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_follow, "field 'rlFollow' and method 'click'");
    target.rlFollow = Utils.castView(view, R.id.rl_follow, "field 'rlFollow'", RelativeLayout.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_like, "field 'rlLike' and method 'click'");
    target.rlLike = Utils.castView(view, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The list is typed as SUserHomeContentDisplayWeidgetSelf, and the required lookup throws if
    // exrlv_list holds another type.
    target.mEXRecyclerView = Utils.findRequiredViewAsType(source, R.id.exrlv_list, "field 'mEXRecyclerView'", SUserHomeContentDisplayWeidgetSelf.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.tv_works = Utils.findRequiredViewAsType(source, R.id.tv_works, "field 'tv_works'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // target is copied and nulled before anything is cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.tvNickname = null;
    target.tvSignature = null;
    target.tvSex = null;
    target.tvIntegral = null;
    target.tvFans = null;
    target.tvFollow = null;
    target.tvLike = null;
    target.ivAvatar = null;
    target.rlFans = null;
    target.rlFollow = null;
    target.rlLike = null;
    target.mEXRecyclerView = null;
    target.ll_count = null;
    target.tv_works = null;

    // Removing each listener releases the fragment it captured. The fragment's fields are already
    // null, so only these private copies can reach the views, and they are nulled after use.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewIntegral.setOnClickListener(null);
    viewIntegral = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
  }
}
