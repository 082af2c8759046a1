/*
 * Binds the three items of the search type popup menu to mItem1, mItem2 and mItem3, and sends a
 * click on any of them to the menu's single onClick, which uses the clicked view to tell them
 * apart. Only a constructor that takes an explicit source view exists, so the caller chooses the
 * root holding item_1 to item_3. unbind nulls the three fields and removes all three listeners,
 * and it throws if called twice.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;

public class SSearchTypePopupMenu_ViewBinding implements Unbinder {
  private SSearchTypePopupMenu target;

  private View view7f0a035c;

  private View view7f0a035d;

  private View view7f0a035e;

  /**
   * target is final so the anonymous listeners can call it; they keep a reference to the menu
   * until unbind removes them.
   */
  public SSearchTypePopupMenu_ViewBinding(final SSearchTypePopupMenu target, View source) {
    this.target = target;

    View view;
    // The local view is reused for each item, and each one is saved in its own field before being
    // overwritten.
    view = Utils.findRequiredView(source, R.id.item_1, "field 'mItem1' and method 'onClick'");
    target.mItem1 = Utils.castView(view, R.id.item_1, "field 'mItem1'", LinearLayout.class);
    view7f0a035c = view;
    // The debouncing state is shared by all such listeners, so a quick tap on a second item right
    // after the first may be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_2, "field 'mItem2' and method 'onClick'");
    target.mItem2 = Utils.castView(view, R.id.item_2, "field 'mItem2'", LinearLayout.class);
    view7f0a035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_3, "field 'mItem3' and method 'onClick'");
    target.mItem3 = Utils.castView(view, R.id.item_3, "field 'mItem3'", LinearLayout.class);
    view7f0a035e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SSearchTypePopupMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItem1 = null;
    target.mItem2 = null;
    target.mItem3 = null;

    // Each listener is removed before its reference is dropped; otherwise the item views would
    // still hold the menu through the listener.
    view7f0a035c.setOnClickListener(null);
    view7f0a035c = null;
    view7f0a035d.setOnClickListener(null);
    view7f0a035d = null;
    view7f0a035e.setOnClickListener(null);
    view7f0a035e = null;
  }
}
