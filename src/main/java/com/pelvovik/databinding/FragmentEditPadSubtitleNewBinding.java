/*
 * Binds the fragment_edit_pad_subtitle_new layout to typed fields under a RelativeLayout root.
 * Four fields come from id lookups: a FrameLayout, a LinearLayout and two ViewStubs.
 * llSubtitleEdit is also looked up by id. llSubtitle is the root itself. inflate builds the view
 * tree and passes it to bind, which resolves the children in a fixed order. bind throws a
 * NullPointerException naming the first id it cannot find. The two ViewStubs are stored as stubs;
 * nothing here inflates them, so the caller decides when their content is created.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditPadSubtitleNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout llFragment;

  /**
   * Same object as rootView: bind fills both from the one root, so this field can never name a
   * different view than getRoot returns.
   */
  @NonNull
  public final RelativeLayout llSubtitle;

  @NonNull
  public final LinearLayout llSubtitleEdit;

  @NonNull
  public final ViewStub vStubApplyAll;

  @NonNull
  public final ViewStub vsTextMenu;

  private FragmentEditPadSubtitleNewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragment, @NonNull LinearLayout llFragment,
      @NonNull RelativeLayout llSubtitle, @NonNull LinearLayout llSubtitleEdit,
      @NonNull ViewStub vStubApplyAll, @NonNull ViewStub vsTextMenu) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.llFragment = llFragment;
    this.llSubtitle = llSubtitle;
    this.llSubtitleEdit = llSubtitleEdit;
    this.vStubApplyAll = vStubApplyAll;
    this.vsTextMenu = vsTextMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadSubtitleNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout parameters, with attach forced to false;
   * addView attaches the root only when asked. A null parent with attachToParent true throws in
   * addView.
   */
  @NonNull
  public static FragmentEditPadSubtitleNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_subtitle_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSubtitleNewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ll_fragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      // Taken from the root instead of from a lookup, so there is no id to record and no null
      // check that could fail at this step.
      RelativeLayout llSubtitle = (RelativeLayout) rootView;

      id = R.id.ll_subtitle_edit;
      LinearLayout llSubtitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (llSubtitleEdit == null) {
        break missingId;
      }

      id = R.id.vStubApplyAll;
      ViewStub vStubApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (vStubApplyAll == null) {
        break missingId;
      }

      id = R.id.vsTextMenu;
      ViewStub vsTextMenu = ViewBindings.findChildViewById(rootView, id);
      if (vsTextMenu == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout, the same cast already made for llSubtitle.
      return new FragmentEditPadSubtitleNewBinding((RelativeLayout) rootView, fragment, llFragment,
          llSubtitle, llSubtitleEdit, vStubApplyAll, vsTextMenu);
    }
    // Only reached via a break, so id holds the id of the lookup that returned null. The message
    // names that view and not any later ones that may also be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
