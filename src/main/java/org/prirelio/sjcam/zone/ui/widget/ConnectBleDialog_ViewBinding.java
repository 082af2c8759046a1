/*
 * Binds a ConnectBleDialog to its layout. Three image views (iv_progress, iv_yt, iv_state) are
 * bound only as fields. tv_state, tv_cancel and tv_help are stored as fields and each forwards
 * debounced clicks to the dialog's click method, which gets the clicked view. ll_progress is bound
 * as a LinearLayout. The recyclerview id is bound into mListView. The constructor does every
 * lookup against one source view, and unbind clears all eight fields and the three listeners
 * exactly once.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class ConnectBleDialog_ViewBinding implements Unbinder {
  private ConnectBleDialog target;

  private View stateClickView;
  private View cancelClickView;
  private View helpClickView;

  public ConnectBleDialog_ViewBinding(ConnectBleDialog target) {
    // Requires the dialog's content to be set first, since the decor view is searched for every
    // required id.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectBleDialog_ViewBinding(final ConnectBleDialog target, View source) {
    this.target = target;

    View view;
    // These three image views take no clicks. The dialog only needs references to change their
    // images.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'progressView'", ImageView.class);
    target.ytImageView = Utils.findRequiredViewAsType(source, R.id.iv_yt, "field 'ytImageView'", ImageView.class);
    target.stateImageView = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'stateImageView'", ImageView.class);
    // tv_state is clickable as well as holding text, so a tap on the state label reaches click
    // along with cancel and help.
    view = Utils.findRequiredView(source, R.id.tv_state, "field 'stateTextView' and method 'click'");
    target.stateTextView = Utils.castView(view, R.id.tv_state, "field 'stateTextView'", TextView.class);
    stateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // All three click views call the same method. The passed view is the only thing that tells
    // cancel, help and state apart.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTextView' and method 'click'");
    target.cancelTextView = Utils.castView(view, R.id.tv_cancel, "field 'cancelTextView'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'helpTextView' and method 'click'");
    target.helpTextView = Utils.castView(view, R.id.tv_help, "field 'helpTextView'", TextView.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // ll_progress is bound as a field only, with no listener.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mProgressLayout'", LinearLayout.class);
    // mListView is bound as a ListView; castView throws if the recyclerview id holds another
    // type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ConnectBleDialog target = this.target;
    // The null check makes a second unbind throw rather than hit the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.ytImageView = null;
    target.stateImageView = null;
    target.stateTextView = null;
    target.cancelTextView = null;
    target.helpTextView = null;
    target.mProgressLayout = null;
    target.mListView = null;

    // Listeners are detached one by one because each captures target and would otherwise keep the
    // dialog alive through its views.
    stateClickView.setOnClickListener(null);
    stateClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
  }
}
