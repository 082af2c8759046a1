/*
 * Holds typed references to the views of the activity_edit_pic layout, so callers need not look
 * them up by id. Callers either inflate the layout through one of the two inflate methods or pass
 * an already inflated tree to bind. Both paths end in bind, which finds each required child by id
 * and throws at the first absent one. Otherwise it hands all fourteen views, plus the LinearLayout
 * root, to the private constructor. Every field is final, so a binding keeps pointing at the views
 * found when it was built.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtColorPicker;
import com.pelvovik.ui.ExtEditPic;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class ActivityEditPicBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind received, narrowed
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtColorPicker bgColorPicker;

  @NonNull
  public final ExtEditPic etEditPic;

  @NonNull
  public final GridView gvTTF;

  @NonNull
  public final RadioButton rbBackgroundColor;

  @NonNull
  public final RadioButton rbLeftSide;

  @NonNull
  public final RadioButton rbMidSide;

  @NonNull
  public final RadioButton rbRightSide;

  @NonNull
  public final RadioButton rbTTF;

  @NonNull
  public final RadioButton rbTextColor;

  @NonNull
  public final RadioGroup rgMainType;

  @NonNull
  public final RadioGroup rgTextSide;

  @NonNull
  public final PreviewFrameLayout rlPreviewLevel1;

  @NonNull
  public final FrameLayout theFrame;

  @NonNull
  public final ExtColorPicker txColorPicker;

  /**
   * Only bind calls this, and only after every lookup returned a view, so no argument is null
   * here; the constructor just stores the references.
   */
  private ActivityEditPicBinding(@NonNull LinearLayout rootView,
      @NonNull ExtColorPicker bgColorPicker, @NonNull ExtEditPic etEditPic,
      @NonNull GridView gvTTF, @NonNull RadioButton rbBackgroundColor,
      @NonNull RadioButton rbLeftSide, @NonNull RadioButton rbMidSide,
      @NonNull RadioButton rbRightSide, @NonNull RadioButton rbTTF, @NonNull RadioButton rbTextColor,
      @NonNull RadioGroup rgMainType, @NonNull RadioGroup rgTextSide,
      @NonNull PreviewFrameLayout rlPreviewLevel1, @NonNull FrameLayout theFrame,
      @NonNull ExtColorPicker txColorPicker) {
    this.rootView = rootView;
    this.bgColorPicker = bgColorPicker;
    this.etEditPic = etEditPic;
    this.gvTTF = gvTTF;
    this.rbBackgroundColor = rbBackgroundColor;
    this.rbLeftSide = rbLeftSide;
    this.rbMidSide = rbMidSide;
    this.rbRightSide = rbRightSide;
    this.rbTTF = rbTTF;
    this.rbTextColor = rbTextColor;
    this.rgMainType = rgMainType;
    this.rgTextSide = rgTextSide;
    this.rlPreviewLevel1 = rlPreviewLevel1;
    this.theFrame = theFrame;
    this.txColorPicker = txColorPicker;
  }

  /**
   * Returns the stored root itself, the object that was passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is attached nowhere.
   */
  @NonNull
  public static ActivityEditPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Hands false to the inflater and attaches by hand afterwards, so the returned binding's root is
   * always the layout's own top view rather than the parent. When attachToParent is true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityEditPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even when not attaching lets the inflater build the root's layout params from
    // that parent.
    View root = inflater.inflate(R.layout.activity_edit_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order, from bgColorPicker to txColorPicker, and id always
   * holds the id currently being looked up.
   */
  @NonNull
  public static ActivityEditPicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its id is reported.
    int id;
    // Example: if etEditPic is absent, the twelve lookups after it never run, the bgColorPicker
    // already found is dropped, and the error names etEditPic.
    missingId: {
      id = R.id.bgColorPicker;
      // findChildViewById searches beneath rootView, and assigning its result to a typed variable
      // checks the class, so a view with this id but of another class throws ClassCastException
      // instead of being reported missing.
      ExtColorPicker bgColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (bgColorPicker == null) {
        break missingId;
      }

      id = R.id.etEditPic;
      ExtEditPic etEditPic = ViewBindings.findChildViewById(rootView, id);
      if (etEditPic == null) {
        break missingId;
      }

      id = R.id.gvTTF;
      GridView gvTTF = ViewBindings.findChildViewById(rootView, id);
      if (gvTTF == null) {
        break missingId;
      }

      id = R.id.rbBackgroundColor;
      RadioButton rbBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (rbBackgroundColor == null) {
        break missingId;
      }

      id = R.id.rbLeftSide;
      RadioButton rbLeftSide = ViewBindings.findChildViewById(rootView, id);
      if (rbLeftSide == null) {
        break missingId;
      }

      id = R.id.rbMidSide;
      RadioButton rbMidSide = ViewBindings.findChildViewById(rootView, id);
      if (rbMidSide == null) {
        break missingId;
      }

      id = R.id.rbRightSide;
      RadioButton rbRightSide = ViewBindings.findChildViewById(rootView, id);
      if (rbRightSide == null) {
        break missingId;
      }

      id = R.id.rbTTF;
      RadioButton rbTTF = ViewBindings.findChildViewById(rootView, id);
      if (rbTTF == null) {
        break missingId;
      }

      id = R.id.rbTextColor;
      RadioButton rbTextColor = ViewBindings.findChildViewById(rootView, id);
      if (rbTextColor == null) {
        break missingId;
      }

      id = R.id.rgMainType;
      RadioGroup rgMainType = ViewBindings.findChildViewById(rootView, id);
      if (rgMainType == null) {
        break missingId;
      }

      id = R.id.rgTextSide;
      RadioGroup rgTextSide = ViewBindings.findChildViewById(rootView, id);
      if (rgTextSide == null) {
        break missingId;
      }

      id = R.id.rlPreviewLevel1;
      PreviewFrameLayout rlPreviewLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (rlPreviewLevel1 == null) {
        break missingId;
      }

      id = R.id.theFrame;
      FrameLayout theFrame = ViewBindings.findChildViewById(rootView, id);
      if (theFrame == null) {
        break missingId;
      }

      id = R.id.txColorPicker;
      ExtColorPicker txColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (txColorPicker == null) {
        break missingId;
      }

      // The cast runs only once every child was found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityEditPicBinding((LinearLayout) rootView, bgColorPicker, etEditPic, gvTTF,
          rbBackgroundColor, rbLeftSide, rbMidSide, rbRightSide, rbTTF, rbTextColor, rgMainType,
          rgTextSide, rlPreviewLevel1, theFrame, txColorPicker);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
