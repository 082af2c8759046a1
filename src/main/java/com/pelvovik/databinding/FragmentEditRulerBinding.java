/*
 * Binds the fragment_edit_ruler layout, a LinearLayout root with an ImageView, three CheckBoxes, a
 * nested LinearLayout, a ListSeekBarView, three RadioButtons and a RadioGroup. The inflate
 * overloads create the view tree and hand it to bind. bind resolves all ten ids in a fixed order
 * and builds the binding only when every one is found. Otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id, so callers never get a binding with a null
 * field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.ListSeekBarView;

public final class FragmentEditRulerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final CheckBox cbArea;

  @NonNull
  public final CheckBox cbLocking;

  @NonNull
  public final CheckBox cbVisible;

  @NonNull
  public final LinearLayout llArea;

  @NonNull
  public final ListSeekBarView lsbValue;

  @NonNull
  public final RadioButton rbArea;

  @NonNull
  public final RadioButton rbHorizontal;

  @NonNull
  public final RadioButton rbVertical;

  @NonNull
  public final RadioGroup rgMenu;

  /**
   * Private and reached only from bind. The ten fields are final, so they keep the references
   * found at bind time for the binding's whole life.
   */
  private FragmentEditRulerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSure,
      @NonNull CheckBox cbArea, @NonNull CheckBox cbLocking, @NonNull CheckBox cbVisible,
      @NonNull LinearLayout llArea, @NonNull ListSeekBarView lsbValue, @NonNull RadioButton rbArea,
      @NonNull RadioButton rbHorizontal, @NonNull RadioButton rbVertical,
      @NonNull RadioGroup rgMenu) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.cbArea = cbArea;
    this.cbLocking = cbLocking;
    this.cbVisible = cbVisible;
    this.llArea = llArea;
    this.lsbValue = lsbValue;
    this.rbArea = rbArea;
    this.rbHorizontal = rbHorizontal;
    this.rbVertical = rbVertical;
    this.rgMenu = rgMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditRulerBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflation: there is no container, so the root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditRulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so a non-null parent only shapes the root's layout
    // params. When attachToParent is true, the branch below adds the view and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_edit_ruler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRulerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnSure;
      // Each lookup is checked right away, so later ids are not searched once one fails.
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.cbArea;
      CheckBox cbArea = ViewBindings.findChildViewById(rootView, id);
      if (cbArea == null) {
        break missingId;
      }

      id = R.id.cbLocking;
      CheckBox cbLocking = ViewBindings.findChildViewById(rootView, id);
      if (cbLocking == null) {
        break missingId;
      }

      id = R.id.cbVisible;
      CheckBox cbVisible = ViewBindings.findChildViewById(rootView, id);
      if (cbVisible == null) {
        break missingId;
      }

      id = R.id.llArea;
      LinearLayout llArea = ViewBindings.findChildViewById(rootView, id);
      if (llArea == null) {
        break missingId;
      }

      id = R.id.lsbValue;
      ListSeekBarView lsbValue = ViewBindings.findChildViewById(rootView, id);
      if (lsbValue == null) {
        break missingId;
      }

      id = R.id.rbArea;
      RadioButton rbArea = ViewBindings.findChildViewById(rootView, id);
      if (rbArea == null) {
        break missingId;
      }

      id = R.id.rbHorizontal;
      RadioButton rbHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (rbHorizontal == null) {
        break missingId;
      }

      id = R.id.rbVertical;
      RadioButton rbVertical = ViewBindings.findChildViewById(rootView, id);
      if (rbVertical == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      // rgMenu is looked up last, after the three RadioButtons. Its lookup is a separate search by
      // id and does not depend on where those buttons sit in the tree.
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      // All ten lookups succeeded. The cast still requires the view passed to bind to be a
      // LinearLayout, or it throws a ClassCastException.
      return new FragmentEditRulerBinding((LinearLayout) rootView, btnSure, cbArea, cbLocking,
          cbVisible, llArea, lsbValue, rbArea, rbHorizontal, rbVertical, rgMenu);
    }
    // id holds the value set just before the failed lookup. For example, a layout missing both
    // cbVisible and rgMenu reports cbVisible, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
