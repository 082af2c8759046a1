/*
 * Binds the fragment_edit_record layout, whose root is a RelativeLayout holding three
 * RadioButtons, a LinearLayout, a CheckBox and two TextViews. Callers use an inflate overload or
 * call bind directly. bind looks up the seven ids one after another, and if all are present it
 * wraps them in a binding whose fields never change. Otherwise it throws a NullPointerException
 * naming the first id missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton btnRecord;

  @NonNull
  public final RadioButton btnReset;

  @NonNull
  public final RadioButton btnSave;

  @NonNull
  public final LinearLayout llTemp;

  @NonNull
  public final CheckBox swCutout;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvTip;

  /**
   * Only bind calls this, after each of the seven lookups has succeeded.
   */
  private FragmentEditRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton btnRecord, @NonNull RadioButton btnReset, @NonNull RadioButton btnSave,
      @NonNull LinearLayout llTemp, @NonNull CheckBox swCutout, @NonNull TextView tvCountDown,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.llTemp = llTemp;
    this.swCutout = swCutout;
    this.tvCountDown = tvCountDown;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is narrowed to RelativeLayout, so callers get the layout-specific type
    // without casting.
    return rootView;
  }

  @NonNull
  public static FragmentEditRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root's layout params come from that
    // container while deferring attachment. The addView branch then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnRecord;
      RadioButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnReset;
      RadioButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSave;
      RadioButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.llTemp;
      LinearLayout llTemp = ViewBindings.findChildViewById(rootView, id);
      if (llTemp == null) {
        break missingId;
      }

      id = R.id.sw_cutout;
      // findChildViewById casts to the declared type without checking it, so a view under
      // sw_cutout that is not a CheckBox throws a ClassCastException at this assignment instead of
      // breaking out.
      CheckBox swCutout = ViewBindings.findChildViewById(rootView, id);
      if (swCutout == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // This cast requires the root passed to bind to be a RelativeLayout.
      return new FragmentEditRecordBinding((RelativeLayout) rootView, btnRecord, btnReset, btnSave,
          llTemp, swCutout, tvCountDown, tvTip);
    }
    // Because the block is left at the first failed lookup, id holds that lookup's value. For
    // example, a layout lacking only tvTip reports tvTip's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
