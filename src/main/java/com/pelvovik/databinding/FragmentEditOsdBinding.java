/*
 * Binds the fragment_edit_osd layout: a LinearLayout root plus three RadioButtons, a RadioGroup
 * and an ExtSeekBar2, kept as final public fields. The inflate overloads delegate to bind. bind
 * resolves every child by id and calls the private constructor only when all five are present, so
 * a returned instance never holds a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditOsdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbBlur;

  @NonNull
  public final RadioButton rbOsd;

  @NonNull
  public final RadioButton rbPixl;

  @NonNull
  public final RadioGroup rgMosaic;

  @NonNull
  public final ExtSeekBar2 sbarStrength;

  private FragmentEditOsdBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbBlur,
      @NonNull RadioButton rbOsd, @NonNull RadioButton rbPixl, @NonNull RadioGroup rgMosaic,
      @NonNull ExtSeekBar2 sbarStrength) {
    this.rootView = rootView;
    this.rbBlur = rbBlur;
    this.rbOsd = rbOsd;
    this.rbPixl = rbPixl;
    this.rgMosaic = rgMosaic;
    this.sbarStrength = sbarStrength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the optional addView below is the only place where it
    // joins parent.
    View root = inflater.inflate(R.layout.fragment_edit_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditOsdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss. If rb_blur resolves but rb_osd does
    // not, id still holds R.id.rb_osd at the break and only that name appears in the message;
    // rb_pixl and the later ids are never searched.
    missingId: {
      id = R.id.rb_blur;
      RadioButton rbBlur = ViewBindings.findChildViewById(rootView, id);
      if (rbBlur == null) {
        break missingId;
      }

      id = R.id.rb_osd;
      RadioButton rbOsd = ViewBindings.findChildViewById(rootView, id);
      if (rbOsd == null) {
        break missingId;
      }

      id = R.id.rb_pixl;
      RadioButton rbPixl = ViewBindings.findChildViewById(rootView, id);
      if (rbPixl == null) {
        break missingId;
      }

      id = R.id.rgMosaic;
      RadioGroup rgMosaic = ViewBindings.findChildViewById(rootView, id);
      if (rgMosaic == null) {
        break missingId;
      }

      id = R.id.sbarStrength;
      ExtSeekBar2 sbarStrength = ViewBindings.findChildViewById(rootView, id);
      if (sbarStrength == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentEditOsdBinding((LinearLayout) rootView, rbBlur, rbOsd, rbPixl, rgMosaic,
          sbarStrength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
