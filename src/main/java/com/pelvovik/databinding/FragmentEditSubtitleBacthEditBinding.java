/*
 * Inflates R.layout.fragment_edit_subtitle_bacth_edit and holds typed references to its
 * RelativeLayout root and nine required child views. Both inflate overloads end in bind, and bind
 * can also be called on a tree that is already inflated. bind looks up each child by id and either
 * returns a binding with every child field set or throws. The private constructor only stores what
 * bind found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditSubtitleBacthEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RelativeLayout llBacth;

  @NonNull
  public final RelativeLayout rlSubtitle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final EditText subtitleEt;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSelect;

  private FragmentEditSubtitleBacthEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivClear,
      @NonNull RelativeLayout llBacth, @NonNull RelativeLayout rlSubtitle,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvData, @NonNull EditText subtitleEt,
      @NonNull TextView tvDelete, @NonNull TextView tvNum, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivClear = ivClear;
    this.llBacth = llBacth;
    this.rlSubtitle = rlSubtitle;
    this.rlTitle = rlTitle;
    this.rvData = rvData;
    this.subtitleEt = subtitleEt;
    this.tvDelete = tvDelete;
    this.tvNum = tvNum;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitleBacthEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitleBacthEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and is done by addView below, so the returned view is the layout's own
    // root. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_bacth_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitleBacthEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so a break carries the id of the view that
    // failed. For example, if ivBackground and ivClear are found but rl_subtitle is not, the
    // exception names rl_subtitle and the later views are never searched.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // The root is taken by cast, with no id lookup. A root that is not a RelativeLayout fails
      // here with ClassCastException once the first two views have been found.
      RelativeLayout llBacth = (RelativeLayout) rootView;

      id = R.id.rl_subtitle;
      RelativeLayout rlSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rlSubtitle == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.subtitle_et;
      EditText subtitleEt = ViewBindings.findChildViewById(rootView, id);
      if (subtitleEt == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new FragmentEditSubtitleBacthEditBinding((RelativeLayout) rootView, ivBackground,
          ivClear, llBacth, rlSubtitle, rlTitle, rvData, subtitleEt, tvDelete, tvNum, tvSelect);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
