/*
 * Binds R.layout.fragment_edit_pad_subtitle_bacth_edit, a RelativeLayout root with nine required
 * children including an EditText and a RecyclerView, to typed fields. Both inflate overloads end
 * in bind, which finds each child by ID below the root in declaration order. It returns an
 * instance only when all nine are present; otherwise it throws a NullPointerException naming the
 * first ID it could not find.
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

public final class FragmentEditPadSubtitleBacthEditBinding implements ViewBinding {
  /**
   * Root of the bound tree, available through getRoot and required to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivClear;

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

  /**
   * Private; bind is the single caller and passes only views it has found.
   */
  private FragmentEditPadSubtitleBacthEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivClear,
      @NonNull RelativeLayout rlSubtitle, @NonNull RelativeLayout rlTitle,
      @NonNull RecyclerView rvData, @NonNull EditText subtitleEt, @NonNull TextView tvDelete,
      @NonNull TextView tvNum, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivClear = ivClear;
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
  public static FragmentEditPadSubtitleBacthEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSubtitleBacthEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the layout root, whatever the
    // flag says.
    View root = inflater.inflate(R.layout.fragment_edit_pad_subtitle_bacth_edit, parent, false);
    // Attaching requires a non-null parent; addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadSubtitleBacthEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Children are checked in the order ivBackground, ivClear, rl_subtitle, rlTitle, rvData,
    // subtitle_et, tvDelete, tvNum, tvSelect. If both ivClear and tvSelect are missing, ivClear is
    // the one reported.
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

      // If the root is not a RelativeLayout, this cast throws even though all nine children were
      // found.
      return new FragmentEditPadSubtitleBacthEditBinding((RelativeLayout) rootView, ivBackground,
          ivClear, rlSubtitle, rlTitle, rvData, subtitleEt, tvDelete, tvNum, tvSelect);
    }
    // id names the lookup that failed, since it is assigned just before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
