/*
 * Gives typed access to the twelve required child views of the
 * vemultitrack_fragment_pip_text_menu_layout layout, whose root is a RelativeLayout. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves each child by ID in a
 * fixed order and constructs the binding only once all of them are found. The public final fields
 * are assigned once in the private constructor, and getRoot returns that same root. A caller can
 * therefore add the root to a screen and wire listeners onto the fields in any order.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.ReboundHScrollView;

public final class VemultitrackFragmentPipTextMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nine EditMenuView fields start here, and each comes from the layout ID spelled in snake case:
   * btnNewTextAdd is bound from btn_new_text_add, and btnTextStyle from btn_text_style.
   */
  @NonNull
  public final EditMenuView btnNewTextAdd;

  @NonNull
  public final EditMenuView btnTextAlign;

  @NonNull
  public final EditMenuView btnTextColor;

  @NonNull
  public final EditMenuView btnTextCopy;

  @NonNull
  public final EditMenuView btnTextDelete;

  @NonNull
  public final EditMenuView btnTextEdit;

  @NonNull
  public final EditMenuView btnTextFlower;

  @NonNull
  public final EditMenuView btnTextLevel;

  @NonNull
  public final EditMenuView btnTextStyle;

  @NonNull
  public final ReboundHScrollView hsvLevelTwo;

  @NonNull
  public final LinearLayout llMenu3Text;

  @NonNull
  public final ImageView rbCancel2;

  /**
   * Private, because the only caller is bind, which passes non-null views it has already found
   * under rootView.
   */
  private VemultitrackFragmentPipTextMenuLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditMenuView btnNewTextAdd, @NonNull EditMenuView btnTextAlign,
      @NonNull EditMenuView btnTextColor, @NonNull EditMenuView btnTextCopy,
      @NonNull EditMenuView btnTextDelete, @NonNull EditMenuView btnTextEdit,
      @NonNull EditMenuView btnTextFlower, @NonNull EditMenuView btnTextLevel,
      @NonNull EditMenuView btnTextStyle, @NonNull ReboundHScrollView hsvLevelTwo,
      @NonNull LinearLayout llMenu3Text, @NonNull ImageView rbCancel2) {
    this.rootView = rootView;
    this.btnNewTextAdd = btnNewTextAdd;
    this.btnTextAlign = btnTextAlign;
    this.btnTextColor = btnTextColor;
    this.btnTextCopy = btnTextCopy;
    this.btnTextDelete = btnTextDelete;
    this.btnTextEdit = btnTextEdit;
    this.btnTextFlower = btnTextFlower;
    this.btnTextLevel = btnTextLevel;
    this.btnTextStyle = btnTextStyle;
    this.hsvLevelTwo = hsvLevelTwo;
    this.llMenu3Text = llMenu3Text;
    this.rbCancel2 = rbCancel2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentPipTextMenuLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no parent layout params and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentPipTextMenuLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return parent rather than
    // the inflated layout, and bind would search and cast the wrong view. parent is still passed
    // so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_pip_text_menu_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentPipTextMenuLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block lets any failed lookup break straight to the error lines after it. id is
    // reassigned before each lookup, so after a break it still holds the ID that came back null.
    missingId: {
      id = R.id.btn_new_text_add;
      // Each result is assigned to a typed local, so a view found with this ID but of an unrelated
      // class throws ClassCastException here instead of returning null.
      EditMenuView btnNewTextAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnNewTextAdd == null) {
        break missingId;
      }

      id = R.id.btn_text_align;
      EditMenuView btnTextAlign = ViewBindings.findChildViewById(rootView, id);
      if (btnTextAlign == null) {
        break missingId;
      }

      id = R.id.btn_text_color;
      EditMenuView btnTextColor = ViewBindings.findChildViewById(rootView, id);
      if (btnTextColor == null) {
        break missingId;
      }

      id = R.id.btn_text_copy;
      EditMenuView btnTextCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnTextCopy == null) {
        break missingId;
      }

      id = R.id.btn_text_delete;
      EditMenuView btnTextDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnTextDelete == null) {
        break missingId;
      }

      id = R.id.btn_text_edit;
      EditMenuView btnTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnTextEdit == null) {
        break missingId;
      }

      id = R.id.btn_text_flower;
      EditMenuView btnTextFlower = ViewBindings.findChildViewById(rootView, id);
      if (btnTextFlower == null) {
        break missingId;
      }

      id = R.id.btn_text_level;
      EditMenuView btnTextLevel = ViewBindings.findChildViewById(rootView, id);
      if (btnTextLevel == null) {
        break missingId;
      }

      id = R.id.btn_text_style;
      EditMenuView btnTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnTextStyle == null) {
        break missingId;
      }

      id = R.id.hsv_level_two;
      ReboundHScrollView hsvLevelTwo = ViewBindings.findChildViewById(rootView, id);
      if (hsvLevelTwo == null) {
        break missingId;
      }

      id = R.id.ll_menu3_text;
      LinearLayout llMenu3Text = ViewBindings.findChildViewById(rootView, id);
      if (llMenu3Text == null) {
        break missingId;
      }

      id = R.id.rb_cancel_2;
      ImageView rbCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (rbCancel2 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a rootView that is not a RelativeLayout
      // fails at this cast.
      return new VemultitrackFragmentPipTextMenuLayoutBinding((RelativeLayout) rootView,
          btnNewTextAdd, btnTextAlign, btnTextColor, btnTextCopy, btnTextDelete, btnTextEdit,
          btnTextFlower, btnTextLevel, btnTextStyle, hsvLevelTwo, llMenu3Text, rbCancel2);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // names, for example, btn_text_copy rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
