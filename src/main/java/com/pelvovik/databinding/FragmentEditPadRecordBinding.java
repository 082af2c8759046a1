/*
 * Wraps the fragment_edit_pad_record layout, rooted in a RelativeLayout, with three RadioButton
 * children, a LinearLayout, a CheckBox and two TextViews. Callers inflate through either inflate
 * overload or pass an existing root to bind. Every path resolves all seven children by id once in
 * bind and stores them in final fields through the private constructor.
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

public final class FragmentEditPadRecordBinding implements ViewBinding {
  /**
   * The same view bind received; getRoot returns it to satisfy ViewBinding.
   */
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

  private FragmentEditPadRecordBinding(@NonNull RelativeLayout rootView,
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
    return rootView;
  }

  /**
   * No parent is given, so no container layout params are applied to the root, and the caller must
   * attach it.
   */
  @NonNull
  public static FragmentEditPadRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return this layout's root rather than parent, which the
    // cast in bind relies on.
    View root = inflater.inflate(R.layout.fragment_edit_pad_record, parent, false);
    // addView is called on parent directly, so parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow field order. For example, if the three buttons and llTemp are found but
    // sw_cutout is not, id is sw_cutout at the break, and the two TextView lookups never run.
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

      // Reached only when all seven views were found; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentEditPadRecordBinding((RelativeLayout) rootView, btnRecord, btnReset,
          btnSave, llTemp, swCutout, tvCountDown, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
