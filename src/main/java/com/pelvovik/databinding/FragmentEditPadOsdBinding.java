/*
 * Binds the fragment_edit_pad_osd layout, rooted at a LinearLayout, to seven children: an
 * ImageView, a plain View, three RadioButtons, a RadioGroup and an ExtSeekBar2. The inflate
 * overloads and direct callers all reach bind. bind resolves each id in order and constructs the
 * binding only when none is missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditPadOsdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Held as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RadioButton rbBlur;

  @NonNull
  public final RadioButton rbOsd;

  @NonNull
  public final RadioButton rbPixl;

  /**
   * The RadioGroup and the three RadioButtons are each found by their own id; bind does not check
   * that the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup rgMosaic;

  @NonNull
  public final ExtSeekBar2 sbarStrength;

  private FragmentEditPadOsdBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull View mask, @NonNull RadioButton rbBlur, @NonNull RadioButton rbOsd,
      @NonNull RadioButton rbPixl, @NonNull RadioGroup rgMosaic,
      @NonNull ExtSeekBar2 sbarStrength) {
    this.rootView = rootView;
    this.icon = icon;
    this.mask = mask;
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
  public static FragmentEditPadOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added to parent
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_pad_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadOsdBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the first absent view; with rb_osd missing, icon, mask and
    // rb_blur were found and rb_osd is reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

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

      // Casting to LinearLayout throws ClassCastException for a root of another class.
      return new FragmentEditPadOsdBinding((LinearLayout) rootView, icon, mask, rbBlur, rbOsd,
          rbPixl, rgMosaic, sbarStrength);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
