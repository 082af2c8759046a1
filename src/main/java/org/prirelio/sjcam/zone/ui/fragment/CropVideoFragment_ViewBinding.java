/*
 * Connects a CropVideoFragment to its view tree. The constructor looks up each required view by id
 * and stores it in the fragment's field. It also routes clicks on two of the views to the
 * fragment's click method through debouncing listeners. The binding keeps the fragment and the two
 * clickable views so unbind can null every bound field and remove the listeners. unbind works
 * once; a second call throws.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.DraggableGridView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.DraggedTrashLayout;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.DraggedView;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.PriviewLayout;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ui.PriviewLinearLayout;

/**
 * Binds the @BindView fields of CropVideoFragment in fragment_crop_video, and ivParteditAdd and
 * tv_is_use to click(). Made by ButterKnife.bind(this, mRoot) in onCreateView.
 */
public class CropVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CropVideoFragment target;
  /**
   * Kept only so unbind can remove its click listener.
   */
  private View addView;
  /**
   * Kept only so unbind can remove its click listener.
   */
  private View isUseView;

  @UiThread
  public CropVideoFragment_ViewBinding(final CropVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.mParentFrame = Utils.findRequiredViewAsType(source, R.id.mroot_priview_layout, "field 'mParentFrame'", PriviewLayout.class);
    target.mPriviewLinearLayout = Utils.findRequiredViewAsType(source, R.id.the_priview_layout_content, "field 'mPriviewLinearLayout'", PriviewLinearLayout.class);
    target.mDraggedLayout = Utils.findRequiredViewAsType(source, R.id.thelinearDraggedLayout, "field 'mDraggedLayout'", DraggedTrashLayout.class);
    target.mDraggedView = Utils.findRequiredViewAsType(source, R.id.dragged_info_trash_View, "field 'mDraggedView'", DraggedView.class);
    target.mMainView = Utils.findRequiredView(source, R.id.preview_edit_layout, "field 'mMainView'");
    target.mGridVideosArray = Utils.findRequiredViewAsType(source, R.id.gridVideosDstArray, "field 'mGridVideosArray'", DraggableGridView.class);
    // One lookup serves both the field and the click listener.
    View view = Utils.findRequiredView(source, R.id.ivParteditAdd, "field 'addPart' and method 'click'");
    target.addPart = view;
    addView = view;
    // A DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so
    // quick repeat taps reach click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_is_use, "field 'mNoUse' and method 'click'");
    // This field has a type, so the view is cast with castView, which throws if it is not a
    // TextView.
    target.mNoUse = Utils.castView(view, R.id.tv_is_use, "field 'mNoUse'", TextView.class);
    isUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropVideoFragment target = this.target;
    // A second call finds target null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentFrame = null;
    target.mPriviewLinearLayout = null;
    target.mDraggedLayout = null;
    target.mDraggedView = null;
    target.mMainView = null;
    target.mGridVideosArray = null;
    target.addPart = null;
    target.mNoUse = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    addView.setOnClickListener(null);
    addView = null;
    isUseView.setOnClickListener(null);
    isUseView = null;
  }
}
