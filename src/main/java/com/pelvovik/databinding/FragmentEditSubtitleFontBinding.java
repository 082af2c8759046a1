/*
 * Inflates R.layout.fragment_edit_subtitle_font and binds five children of its RelativeLayout
 * root: two ImageViews, the RelativeLayout rlTips, the RecyclerView rvFont and the ViewPager2
 * vpData. The inflate overloads hand the inflated tree to bind, and bind can also be called on a
 * view that is already inflated. Either way, bind searches the children one by one by id. It
 * returns a binding only when all five are present; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditSubtitleFontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ImageView icIcon;

  @NonNull
  public final RelativeLayout rlTips;

  @NonNull
  public final RecyclerView rvFont;

  @NonNull
  public final ViewPager2 vpData;

  private FragmentEditSubtitleFontBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icClose, @NonNull ImageView icIcon, @NonNull RelativeLayout rlTips,
      @NonNull RecyclerView rvFont, @NonNull ViewPager2 vpData) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.icIcon = icIcon;
    this.rlTips = rlTips;
    this.rvFont = rvFont;
    this.vpData = vpData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_font, parent, false);
    // The tree was inflated with attachToRoot false, so attaching happens here through addView. A
    // null parent with attachToParent true throws at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleFontBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The search order is ic_close, ic_icon, rl_tips, rv_font, vp_data. A missing rl_tips stops
    // the search, so rv_font and vp_data are never checked and only rl_tips appears in the
    // message.
    missingId: {
      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ic_icon;
      ImageView icIcon = ViewBindings.findChildViewById(rootView, id);
      if (icIcon == null) {
        break missingId;
      }

      id = R.id.rl_tips;
      RelativeLayout rlTips = ViewBindings.findChildViewById(rootView, id);
      if (rlTips == null) {
        break missingId;
      }

      id = R.id.rv_font;
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.vp_data;
      ViewPager2 vpData = ViewBindings.findChildViewById(rootView, id);
      if (vpData == null) {
        break missingId;
      }

      return new FragmentEditSubtitleFontBinding((RelativeLayout) rootView, icClose, icIcon, rlTips,
          rvFont, vpData);
    }
    // getResourceName converts the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
